/*
 * Shows a full-screen image guide in a dialog sized to the screen in pixels, and records the guide
 * type as shown right away, before display. A touch anywhere on the dialog content forwards to the
 * listener, so setOnDismissListener must be called before the first touch.
 */
package utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.OperateSharePreferences;

import com.forhappy.R;

import view.MyDialog;

public class GuideUtil {

	public OnDismissListener onDismissListener;

	public ImageView iv_bg;
	public MyDialog dialog;
	
	public void showGuide(Context context,String GuideType,OperateSharePreferences mSharePreferences,int drawable) {
		
		// Recorded before showing, so the guide counts as seen even if the dialog never appears.
		mSharePreferences.putGuide(GuideType);
		
		View v = android.widget.LinearLayout.inflate(context,
				R.layout.dialog_guide, null);
		iv_bg = (ImageView) v.findViewById(R.id.dialog_guide);
		iv_bg.setBackgroundResource(drawable);
		android.widget.LinearLayout.LayoutParams mBack_parames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each GetScreenWidth instance reads the display metrics again, and both require context
		// to be an Activity.
		mBack_parames.height = new GetScreenWidth(context).GetHeight();
		mBack_parames.width = new GetScreenWidth(context).GetWidth();
		iv_bg.setLayoutParams(mBack_parames);
		dialog = new MyDialog(context, v, R.style.MyDialogGuide);
		dialog.show();
		
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The dialog is not dismissed here; closing it is left to the listener, and
				// returning true consumes the touch.
				onDismissListener.onDismiss();
				return true;
			}
		});
		
		
	}

	public void setOnDismissListener(OnDismissListener onDismissListener){
		this.onDismissListener = onDismissListener;
	}
	
	public interface OnDismissListener{
		void onDismiss();
	}
}
