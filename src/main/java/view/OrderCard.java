/*
 * Inflates the card and handles its refuse and accept clicks itself. startCountDown starts a
 * 30-second CountDownHelper countdown whose ticks write the seconds label. mDone is the shared
 * latch: the first click or time-up that finds a listener sets it. After that, ticks stop updating
 * the label, and further clicks and time-ups are dropped.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forhappy.R;

import utils.CountDownHelper;

/**
 * An incoming order: title, text, the seconds left, and refuse/accept buttons. The first of
 * refuse, accept or time-out is reported; later ones are ignored.
 */
public class OrderCard extends LinearLayout implements View.OnClickListener {
	private static final int SECONDS = 30;
	private TextView mTitle, mContent, mSecond;
	private OnOrderListener mListener;
	private boolean mDone;

	public OrderCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_order_card, this);
		mTitle = (TextView) findViewById(R.id.tv_order_card_title);
		mContent = (TextView) findViewById(R.id.tv_order_card_content);
		mSecond = (TextView) findViewById(R.id.tv_order_card_second);
		findViewById(R.id.bt_order_card_refuse).setOnClickListener(this);
		findViewById(R.id.bt_order_card_receive).setOnClickListener(this);
	}

	public void setInfo(String title, String content) {
		mTitle.setText(title);
		mContent.setText(content);
	}

	public void setOrderListener(OnOrderListener listener) {
		mListener = listener;
	}

	public void startCountDown() {
		CountDownHelper.startCountDown(SECONDS, new CountDownHelper.onCountDownListener() {
			@Override
			public void onCountDown(int second) {
				if (!mDone)
					mSecond.setText(second + "秒");
			}
		}, new CountDownHelper.OnTimeUpListener() {
			@Override
			public void onTimeUp() {
				if (!mDone && mListener != null) {
					mDone = true;
					mListener.onTimeOut();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click is ignored without setting mDone, so a later click still
		// counts.
		if (mDone || mListener == null)
			return;
		mDone = true;
		// Any other id, which can only be the refuse button, counts as a refuse.
		if (v.getId() == R.id.bt_order_card_receive)
			mListener.onReceive();
		else
			mListener.onRefuse();
	}

	public interface OnOrderListener {
		void onRefuse();

		void onReceive();

		void onTimeOut();
	}
}
