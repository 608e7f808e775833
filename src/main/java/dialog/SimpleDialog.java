/*
 * Shows a message with confirm and cancel buttons; the texts and the confirm listener are stored
 * in the constructor and applied in onCreate. Cancel dismisses by default, while confirm runs only
 * the given listener and does not dismiss on its own.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.forhappy.R;

public class SimpleDialog extends Dialog {
	private TextView mContent;
	private TextView mConfirm;
	private TextView mCancel;
	private String mContentText;
	private String mConfirmText;
	private String mCancelText;
	private View.OnClickListener mOnConfirmListener;

	public SimpleDialog(Context context, String contentText, String confirmText, String cancelText, View.OnClickListener confirmListener) {
		super(context);
		mContentText = contentText;
		mConfirmText = confirmText;
		mCancelText = cancelText;
		mOnConfirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must be set
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		mContent = (TextView) findViewById(R.id.simple_dialog_content);
		mConfirm = (TextView) findViewById(R.id.simple_dialog_confirm);
		mCancel = (TextView) findViewById(R.id.simple_dialog_cancel);

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mContent.setText(mContentText);
		mConfirm.setOnClickListener(mOnConfirmListener);
		// An empty or null text keeps the label defined in the layout.
		if (!TextUtils.isEmpty(mCancelText)) {
			mCancel.setText(mCancelText);
		}
		if (!TextUtils.isEmpty(mConfirmText)) {
			mConfirm.setText(mConfirmText);
		}

	}
	public void setOnCancelListener(View.OnClickListener listener) {
		// Replaces the default dismiss handler and is only valid after onCreate has run, since
		// mCancel is assigned there. Its parameter type differs from Dialog's, so this overloads
		// rather than overrides it.
		mCancel.setOnClickListener(null);
		mCancel.setOnClickListener(listener);
	}
}
