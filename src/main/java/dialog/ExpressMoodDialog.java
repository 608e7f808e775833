/*
 * Shows a dialog for writing a short text with a public/private toggle and passes both to a
 * listener on send. The toggle state lives in mIsPublish, starts true and is mirrored by the
 * mark's visibility. Sending does not close the dialog. Closing it through dismiss also hides the
 * soft keyboard, using the owner activity that DialogFactory sets.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.forhappy.R;

import utils.NormalUtils;

public class ExpressMoodDialog extends Dialog {
	private Context mContext;
	private ImageView mClose;
	private ImageView mTickPublic;
	private ImageView mMark;
	private EditText mInput;
	private ImageView mExpressButton;
	/**
	 * True means public; the send button reports this value as isPublic.
	 */
	private boolean mIsPublish = true;

	private OnExpressMoodClickListener mListener;

	public interface OnExpressMoodClickListener {
		public void onSend(String content, boolean isPublic);
	}

	public ExpressMoodDialog(Context context,
			OnExpressMoodClickListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_express_mood);

		// A transparent window background means only the layout's own background is drawn.
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		mClose = (ImageView) findViewById(R.id.express_mood_close);
		mTickPublic = (ImageView) findViewById(R.id.express_mood_select_publish);
		mMark = (ImageView) findViewById(R.id.express_mood_mark);
		mInput = (EditText) findViewById(R.id.express_mood_input);
		mExpressButton = (ImageView) findViewById(R.id.express_mood_send);

		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTickPublic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag, then shows the mark when public and hides it with GONE,
				// which takes no space, when not.
				mIsPublish = !mIsPublish;
				mMark.setVisibility(mIsPublish ? View.VISIBLE : View.GONE);
			}
		});
		mExpressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the send button does nothing; the raw, untrimmed text is passed
				// on and may be empty.
				if (mListener != null) {
					String content = mInput.getText().toString();
					mListener.onSend(content, mIsPublish);
				}
			}
		});

		TextView popular = (TextView) findViewById(R.id.express_mood_popular);
		popular.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		popular.getPaint().setAntiAlias(true);
		popular.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the window goes away, using the activity set through
		// setOwnerActivity.
		NormalUtils.hideSoftInput(getOwnerActivity());
		super.dismiss();
	}

	public EditText getInputView() {
		return mInput;
	}
}
