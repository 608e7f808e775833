/*
 * Creates the app's dialogs in one place, so each gets its owner activity and its touch-outside
 * rule, and shows or dismisses dialogs without letting an exception escape. Callers take the
 * single instance from getInstance, build a dialog with a create method, then pass it to
 * showDialog and later dismissDialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.forhappy.R;

public class DialogFactory {

	private DialogFactory() {
	}

	private static volatile DialogFactory mInstance;

	public static DialogFactory getInstance() {
		// Double-checked locking: the volatile field lets the unsynchronized first check see a
		// fully built instance, and the second check inside the lock stops two threads from each
		// creating one.
		if (null == mInstance) {
			synchronized (DialogFactory.class) {
				if (null == mInstance) {
					mInstance = new DialogFactory();
				}
			}
		}
		return mInstance;
	}

	public ProgressDialog createLoadingDialog(Activity activity) {
		ProgressDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setOwnerActivity(activity);
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}

	public ExpressMoodDialog createExpressDialog(Activity activity,
			ExpressMoodDialog.OnExpressMoodClickListener listener) {
		ExpressMoodDialog dialog = new ExpressMoodDialog(activity, listener);
		// The owner activity is what ExpressMoodDialog looks up in dismiss to hide the keyboard.
		dialog.setOwnerActivity(activity);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public Dialog createSingleButtonDialog(Activity activity, String content,
			String buttonText, SingleButtonDialog.OnSingleButtonClickListener listener) {
		SingleButtonDialog dialog = new SingleButtonDialog(activity, content,
				buttonText, listener);
		dialog.setOwnerActivity(activity);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public Dialog createSingleButtonDialog(Activity activity, String content) {
		// Falls back to the confirm string as the button label and a null listener, so the button
		// simply dismisses the dialog.
		return createSingleButtonDialog(activity,
				content,
				activity.getResources().getString(R.string.confirm),
				null);
	}

	public Dialog createSimpleDialog(Activity activity, String contentText,
			View.OnClickListener confirmListener) {
		// Null cancel and confirm texts make SimpleDialog keep the button labels from its layout.
		return createSimpleDialog(activity, contentText, null, null,
				confirmListener);
	}

	public SimpleDialog createSimpleDialog(Activity activity,
			String contentText, String cancelText, String confirmText,
			View.OnClickListener confirmListener) {
		SimpleDialog simpleDialog = new SimpleDialog(activity, contentText,
				confirmText, cancelText, confirmListener);
		simpleDialog.setOwnerActivity(activity);
		return simpleDialog;
	}

	public void dismissDialog(Dialog dialog) {
		try {
			// Any exception, including the NullPointerException from a null dialog, is printed and
			// swallowed.
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog(Dialog dialog) {
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
