/*
 * Indeterminate progress dialog preset with a fixed loading message, so callers only pass a
 * Context.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 通用加载对话框（不确定进度的转圈）。
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setMessage("加载中...");
	}
}
