/*
 * Inflates the selection layout and gives the caller's listener to the photo and album buttons, so
 * the caller tells them apart by view id and decides itself whether to dismiss; cancel only
 * dismisses. The window spans the screen width and wraps its height.
 */
package view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.forhappy.R;

/**
 * 底部弹出的头像来源选择：拍照、相册、取消。
 */
public class CoverSelelctPopupWindow extends PopupWindow {

	public CoverSelelctPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_cover_select, null);
		view.findViewById(R.id.btn_photo_graph).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_album).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel_cover_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focus lets the window take key presses such as back.
		setFocusable(true);
		// 有背景时点击外部才会消失
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
