/*
 * Stacks three children top to bottom: a row of listener avatars, a row of hug avatars, and a
 * close text that reports onClose. Each avatar is a CircleImage sized in dp and handed to a
 * ThumbnailManager to load. The listener row can be reset to one avatar or appended to, and only
 * the most recently added listener avatar can get a click listener.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;

/**
 * The panel under a posted mood: the listeners who came (avatars ringed in a colour resource),
 * the avatars of those who hugged, and a close button.
 */
public class ListenerContainerView extends LinearLayout {
	private LinearLayout mListeners, mHugs;
	private CircleImage mLast;
	private OnContainerListener mListener;
	private float mDensity = getResources().getDisplayMetrics().density;

	public ListenerContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mListeners = new LinearLayout(context);
		mHugs = new LinearLayout(context);
		TextView close = new TextView(context);
		close.setText("关闭");
		close.setPadding(0, (int) (10 * mDensity), 0, 0);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onClose();
			}
		});
		addView(mListeners);
		addView(mHugs);
		addView(close);
	}

	public void setOnContainerListener(OnContainerListener listener) {
		mListener = listener;
	}

	private CircleImage avatar(LinearLayout row, int dp, String url, ThumbnailManager tm) {
		CircleImage image = new CircleImage(getContext());
		LayoutParams params = new LayoutParams((int) (dp * mDensity), (int) (dp * mDensity));
		// Margins are raw pixels, unlike the size: a 30 dp avatar at density 3 is 90 px, with 4 px
		// margins.
		params.setMargins(4, 4, 4, 4);
		row.addView(image, params);
		tm.loadThumbnail(image, url);
		return image;
	}

	public void addHugItem(String profileUrl) {
		avatar(mHugs, 30, profileUrl, ThumbnailManager.getInstance());
	}

	public void removeAllHugItems() {
		mHugs.removeAllViews();
	}

	public void showListener(int colorRes, String url, ThumbnailManager tm) {
		mListeners.removeAllViews();
		addSameMoodListener(colorRes, url, tm);
	}

	public void addSameMoodListener(int colorRes, String url, ThumbnailManager tm) {
		// mLast tracks only the latest listener avatar; setChatToListener called before any is
		// added does nothing.
		mLast = avatar(mListeners, 60, url, tm);
		mLast.setBorderColor(colorRes);
	}

	public void setChatToListener(View.OnClickListener listener) {
		if (mLast != null)
			mLast.setOnClickListener(listener);
	}

	public interface OnContainerListener {
		void onMoveOut();

		void onClose();
	}
}
