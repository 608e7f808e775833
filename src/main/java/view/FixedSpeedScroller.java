package view;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller that runs every scroll for the same duration (put into a ViewPager by reflection).
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 250;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is ignored here too, so every scroll takes mDuration, 250 ms
		// unless set.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
