/*
 * onDraw dims the whole view except a hole at the target's window position. It then draws each tip
 * line centred, above the target when the target sits in the lower half and below it otherwise.
 * The up event of a touch hides the view and posts onDismiss.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dimmed full-screen overlay that leaves the highlighted view clear and shows a tip beside it.
 * A touch hides it and calls onDismiss.
 */
public class UserGuideView extends View {
	private View mTarget;
	private String mTip;
	private OnDismissListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	private RectF mRect = new RectF();

	public UserGuideView(Context context) {
		super(context);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHighLightView(View target) {
		mTarget = target;
		invalidate();
	}

	public void setTipString(String tip) {
		mTip = tip;
		invalidate();
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// Even-odd fill leaves the target rect unpainted, since it lies inside the full rect.
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		mRect.setEmpty();
		if (mTarget != null) {
			int[] t = new int[2], me = new int[2];
			mTarget.getLocationInWindow(t);
			getLocationInWindow(me);
			// Both locations are window coordinates, so their difference places the target in this
			// view's own coordinates.
			mRect.set(t[0] - me[0], t[1] - me[1], t[0] - me[0] + mTarget.getWidth(), t[1] - me[1] + mTarget.getHeight());
			mPath.addRect(mRect, Path.Direction.CW);
		}
		mPaint.setColor(0xB0000000);
		canvas.drawPath(mPath, mPaint);
		if (mTip != null) {
			mPaint.setColor(Color.WHITE);
			float gap = 2 * mPaint.getTextSize();
			// For example, height 1000 with the target at 700..800 puts the first baseline 2 text
			// sizes above 700. With no target, the empty rect gives 0, so the text starts 2 text
			// sizes from the top.
			float y = mRect.centerY() > getHeight() / 2 ? mRect.top - gap : mRect.bottom + gap;
			for (String line : mTip.split("\n")) {
				canvas.drawText(line, getWidth() / 2f, y, mPaint);
				y += mPaint.getTextSize() * 1.4f;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setVisibility(GONE);
			if (mListener != null)
				post(new Runnable() {
					@Override
					public void run() {
						mListener.onDismiss();
					}
				});
		}
		return true;
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
