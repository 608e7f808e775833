/*
 * Turns vertical drags on its first child into a pull-down refresh or a pull-up load-more gesture,
 * shown by a text bar above and below that child. dispatchTouchEvent tracks the finger, moves
 * mPullDownY or mPullUpY and steps a small state machine, and onLayout shifts the bars and child
 * by those offsets. When the finger is released past the threshold, onRefresh or onLoadMore fires
 * and the offsets animate to keep the bar in view. The caller must then call refreshFinish or
 * loadmoreFinish, which shows the result text and animates back to INIT.
 */
package pulltorefresh.baseview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps one Pullable child with a pull-down refresh header and a pull-up load-more footer.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as
	 * a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * INIT and the two RELEASE states change while dragging, REFRESHING and LOADING last until the
	 * matching finish call, and DONE lasts until the closing animation ends.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	/**
	 * First child; it must implement Pullable, because every move event casts it.
	 */
	private View mPullableView;
	private TextView mRefreshView;
	private TextView mLoadmoreView;
	private int mState = INIT;
	/** header offset (>= 0) and footer offset (<= 0) */
	private float mPullDownY;
	private float mPullUpY;
	/**
	 * Y of the previous touch event; each move takes its delta from it and then overwrites it.
	 */
	private float mLastY;
	/**
	 * True once this gesture has moved an offset; the child then gets one ACTION_CANCEL, and the
	 * final up or cancel is consumed here.
	 */
	private boolean mPulling;
	/**
	 * Bar height and trigger threshold in pixels, 60dp: at density 2 that is 120px.
	 */
	private float mDist;
	/**
	 * Running hold or close animation; a new touch or a new animation cancels it so two never
	 * fight over the offsets.
	 */
	private ValueAnimator mAnimator;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPullableView = getChildAt(0);
		// mDist must be set before addBar, which uses it as the bar height.
		mDist = 60 * getResources().getDisplayMetrics().density;
		// Bars are added after the inflated child, so getChildAt(0) above is still the pullable
		// view.
		mRefreshView = addBar();
		mLoadmoreView = addBar();
		changeState(INIT);
	}

	private TextView addBar() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mDist));
		return tv;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Header just above the child, footer just below, all shifted by the offset: with mDist
		// 120 and mPullDownY 50 the header spans -70..50 and the child starts at 50.
		int offset = (int) (mPullDownY + mPullUpY);
		int h = mPullableView.getMeasuredHeight();
		mRefreshView.layout(0, offset - (int) mDist, getMeasuredWidth(), offset);
		mPullableView.layout(0, offset, mPullableView.getMeasuredWidth(), offset + h);
		mLoadmoreView.layout(0, offset + h, getMeasuredWidth(), offset + h + (int) mDist);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts from its own y and stops any running animation, so the finger
			// takes over from where the bars are now.
			mLastY = ev.getY();
			mPulling = false;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 阻力：手指移动距离的一半
			float dy = (ev.getY() - mLastY) / 2;
			// Updated before the branches, so the next delta is measured from this event even when
			// it is ignored. A 40px finger move shifts an offset by 20px.
			mLastY = ev.getY();
			// Throws ClassCastException if the first child is not Pullable.
			Pullable pullable = (Pullable) mPullableView;
			if (dy == 0) {
				break;
			} else if (mPullDownY > 0 || (mPullUpY == 0 && dy > 0 && mState != LOADING && pullable.canPullDown())) {
				// Clamped at 0, so pushing back up closes the header without opening the footer in
				// the same step.
				mPullDownY = Math.max(0, mPullDownY + dy);
				// While REFRESHING, LOADING or DONE the offset still moves, but the state and text
				// stay.
				if (mState == INIT || mState == RELEASE_TO_REFRESH) {
					// With mDist 120 the state becomes RELEASE_TO_REFRESH once the offset reaches
					// 120, and falls back to INIT below it.
					changeState(mPullDownY >= mDist ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (mPullUpY < 0 || (dy < 0 && mState != REFRESHING && pullable.canPullUp())) {
				mPullUpY = Math.min(0, mPullUpY + dy);
				if (mState == INIT || mState == RELEASE_TO_LOAD) {
					changeState(-mPullUpY >= mDist ? RELEASE_TO_LOAD : INIT);
				}
			} else {
				// Neither direction applies, so the event reaches the child unchanged.
				break;
			}
			// On the first pulling move the child gets a copy of the event turned into
			// ACTION_CANCEL, so it drops its own press or scroll; the copy is recycled after
			// dispatch.
			if (!mPulling) {
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// Re-runs onLayout with the new offsets; a pulling move is consumed and never reaches
			// the child.
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release with a bar open: a RELEASE state becomes REFRESHING or LOADING and fires its
			// callback.
			if (mPullDownY > 0 || mPullUpY < 0) {
				if (mState == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (mState == RELEASE_TO_LOAD) {
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				// A release in INIT or DONE closes to 0; one in REFRESHING or LOADING, new or
				// ongoing, holds the bar at mDist or -mDist.
				animateTo(mState == REFRESHING ? mDist : 0, mState == LOADING ? -mDist : 0);
			}
			// A gesture that pulled is consumed here; the child already got its cancel.
			if (mPulling) {
				mPulling = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void refreshFinish(int result) {
		// Ignored unless a refresh is running, so a late or repeated call does nothing.
		if (mState == REFRESHING) {
			finish(mRefreshView, result == SUCCEED ? "刷新成功" : "刷新失败");
		}
	}

	public void loadmoreFinish(int result) {
		if (mState == LOADING) {
			finish(mLoadmoreView, result == SUCCEED ? "加载成功" : "加载失败");
		}
	}

	private void finish(TextView bar, String text) {
		// DONE stops drag-driven state changes until animateTo finishes and sets INIT.
		mState = DONE;
		bar.setText(text);
		// The result text stays visible for 800ms before the bars close.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animateTo(0, 0);
			}
		}, 800);
	}

	private void changeState(int state) {
		mState = state;
		// INIT resets both texts; every other state changes only its own bar.
		switch (state) {
		case INIT:
			mRefreshView.setText("下拉刷新");
			mLoadmoreView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			mRefreshView.setText("释放立即刷新");
			break;
		case REFRESHING:
			mRefreshView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			mLoadmoreView.setText("释放立即加载");
			break;
		case LOADING:
			mLoadmoreView.setText("正在加载...");
			break;
		}
	}

	private void animateTo(final float down, final float up) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Start values are captured so each frame blends from where the bars were when the
		// animation began.
		final float down0 = mPullDownY;
		final float up0 = mPullUpY;
		mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				// Linear blend by fraction: from 120 to 0, a fraction of 0.25 gives 90.
				mPullDownY = down0 + (down - down0) * f;
				mPullUpY = up0 + (up - up0) * f;
				// Only the last frame of a close after finish returns to INIT and restores the
				// texts.
				if (f == 1f && mState == DONE) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		mAnimator.start();
	}
}
