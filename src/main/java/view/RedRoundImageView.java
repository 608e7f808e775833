/*
 * Draws the image clipped to a rounded rectangle that fills the view and strokes a rounded border
 * over it. onLayout sizes roundRect to the view, draw reads it together with the radius and border
 * fields, and each setter posts a redraw so the next draw uses the new value.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.forhappy.R;

public class RedRoundImageView extends ImageView {
	/**
	 * Corner radius in pixels; the constructor multiplies this 45 by density, so at density 2.0
	 * the corners are 90 px.
	 */
	private float rect_angle=45;
	private RectF roundRect;
	private Paint maskPaint;
	private Paint zonePaint;
	private Paint borderPaint;
	private int mBorderWidth=2;
	/**
	 * Holds a color resource id, not a color value; draw resolves it on every pass.
	 */
	private int mBorderColor=R.color.default_red;
	private float density=getResources().getDisplayMetrics().density;
	public RedRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maskPaint=new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zonePaint=new Paint();
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);
		borderPaint=new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		roundRect=new RectF();
		rect_angle*=density;
	}
	public RedRoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public RedRoundImageView(Context context) {
		this(context, null);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
	    int w=getWidth();
	    int h=getHeight();
	    roundRect.set(0, 0, w, h);
	}
	@Override
	public void draw(Canvas canvas) {
		borderPaint.setStrokeWidth(mBorderWidth*density);
		borderPaint.setColor(getResources().getColor(mBorderColor));
		// The white rounded rectangle drawn into this first layer is the shape that the SRC_IN
		// layer below keeps.
		canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(roundRect, rect_angle, rect_angle,zonePaint);
		// When this layer is restored, SRC_IN keeps only the image and border pixels that fall on
		// the white shape, which cuts off the corners.
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		// The border radius is the corner radius minus the unscaled width, for example 90 - 2 =
		// 88, while the stroke itself is the width times density.
		canvas.drawRoundRect(roundRect, rect_angle-mBorderWidth, rect_angle-mBorderWidth,borderPaint);
		canvas.restore();
	}
	/**
	 * The new radius is used as pixels and is not multiplied by density the way the default is.
	 */
	public void setRectAdius(float angle){
		rect_angle=angle;
		postInvalidate();
	}
	public void setBorderColor(int color){
		this.mBorderColor=color;
		postInvalidate();
	}
	public void setBorderWidth(int width){
		mBorderWidth=width;
		postInvalidate();
	}
}
