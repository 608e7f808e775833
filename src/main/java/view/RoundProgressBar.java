/*
 * setProgress stores the value, capped at 60, and asks for a redraw. onDraw paints a full
 * background ring and then a progress arc, both on one stroked oval inset by the stroke width.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.forhappy.R;

/**
 * A ring filled clockwise from the top by progress out of 60 (the recording limit in seconds).
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 60;
	/**
	 * Volatile so that a value set on another thread is seen by onDraw on the UI thread.
	 */
	private volatile int mProgress;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private float mWidth = 4 * getResources().getDisplayMetrics().density;

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mWidth);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public void setProgress(int progress) {
		mProgress = Math.min(progress, MAX);
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the stroke width from half the shorter side: a 200x160 view at density 2 has a
		// stroke of 8 and r = 72, so the oval spans 28..172 by 8..152.
		float r = Math.min(getWidth(), getHeight()) / 2f - mWidth;
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		mPaint.setColor(getResources().getColor(R.color.replay_circle));
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(getResources().getColor(R.color.blue_shape));
		// Starts at 12 o'clock; progress 15 sweeps 360 * 15 / 60 = 90 degrees clockwise.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
	}
}
