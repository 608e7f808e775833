/*
 * Shows a message with one button, both texts given at construction and applied in onCreate. A
 * listener, if given, receives the dialog and decides whether to dismiss it; without one, the
 * button dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.forhappy.R;

public class SingleButtonDialog extends Dialog {
	private TextView mContent;
	private TextView mButton;
	private OnSingleButtonClickListener mListener;
	private String mContentText;
	private String mButtonText;

	public interface OnSingleButtonClickListener {
		void onSingleButtonClick(Dialog dialog);
	}

	public SingleButtonDialog(Context context, String contentText, String buttonText, OnSingleButtonClickListener listener) {
		// R.style.DefaultDialog themes the window in place of the platform's default dialog theme.
		super(context, R.style.DefaultDialog);
		mContentText = contentText;
		mButtonText = buttonText;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_single_button);
		mContent = (TextView) findViewById(R.id.single_button_dialog_content);
		mContent.setText(mContentText);

		mButton = (TextView) findViewById(R.id.single_button_dialog_button);
		mButton.setText(mButtonText);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSingleButtonClick(SingleButtonDialog.this);
				} else {
					SingleButtonDialog.this.dismiss();
				}
			}
		});
	}

	/**
	 * Only usable after onCreate, because mContent and mButton are assigned there and are null
	 * before that.
	 */
	public void setContentText(CharSequence text) {
		mContent.setText(text);
	}

	public void setButtonText(CharSequence text) {
		mButton.setText(text);
	}
}
