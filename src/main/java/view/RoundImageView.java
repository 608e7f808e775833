/*
 * Renders the image inside a rounded rectangle that covers the whole view and strokes a rounded
 * border over it. onLayout keeps roundRect equal to the view's size, draw uses that rectangle both
 * as layer bounds and as the clip shape, and the setters store a value and post a redraw.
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

public class RoundImageView extends ImageView {
	/**
	 * Default corner radius, scaled by density in the constructor; at density 3.0 the 10 becomes
	 * 30 px.
	 */
	private float rect_angle=10;
	private RectF roundRect;
	private Paint maskPaint;
	private Paint zonePaint;
	private Paint borderPaint;
	private int mBorderWidth=2;
	/**
	 * A color resource id that draw resolves through getResources().getColor, so setBorderColor
	 * must be given an id rather than a color value.
	 */
	private int mBorderColor=R.color.transparent;
	/**
	 * Field initializers run after the ImageView constructor returns, so getResources is already
	 * available here.
	 */
	private float density=getResources().getDisplayMetrics().density;
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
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
	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public RoundImageView(Context context) {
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
		// The first layer receives a white rounded rectangle that acts as the mask for everything
		// drawn afterwards.
		canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(roundRect, rect_angle, rect_angle,zonePaint);
		// With SRC_IN, the image and border drawn into this layer survive only where the white
		// shape lies beneath them.
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		// With the 30 px radius and the width of 2, the border radius is 28, while the stroke is 2
		// times density wide.
		canvas.drawRoundRect(roundRect, rect_angle-mBorderWidth, rect_angle-mBorderWidth,borderPaint);
		canvas.restore();
	}
	/**
	 * The argument is taken as pixels and is not scaled by density.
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
