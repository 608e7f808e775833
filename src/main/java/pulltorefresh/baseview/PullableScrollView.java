/*
 * ScrollView that answers PullToRefreshLayout's Pullable checks and passes each change of its
 * scroll offset to an optional listener.
 */
package pulltorefresh.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for PullToRefreshLayout that also reports its scroll position.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener mOnScrollListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new vertical offset t is passed on.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t);
		}
	}

	@Override
	public boolean canPullDown() {
		// Pulling down is allowed only at the very top.
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// At the bottom when scrollY reaches content height minus view height: content 1500 and
		// view 800 allow a pull up from scrollY 700. False without a child.
		return getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
