package view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundImageView whose corner radius is half its shorter side, so it clips to a circle.
 */
public class CircleImage extends RoundImageView {

	public CircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImage(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs after the base class has taken the new size; e.g. 120 by 80 gives radius 40.
		setRectAdius(Math.min(w, h) / 2f);
	}
}
