/*
 * Builds the dialog with the given theme and view, then stretches its window to fill the screen in
 * both directions.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

/**
 * 以给定视图为内容的全屏对话框（引导图）。
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, View content, int themeResId) {
		super(context, themeResId);
		setContentView(content);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
