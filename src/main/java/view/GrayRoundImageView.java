/*
 * An ImageView drawn inside a rounded rectangle with a border. draw first paints a white rounded
 * rect into a layer. It then draws the image and the border into a second layer whose SRC_IN paint
 * keeps only the pixels inside that shape. onLayout sizes the rounded rect to the view, and the
 * corner radius starts at 45 dp converted to pixels.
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

/**
 * 圆角ImageView
 */
public class GrayRoundImageView extends ImageView {

    private float rect_angle = 45f;
    private int mBorderWidth = 2;
    /**
     * Holds a color resource id, resolved to a color on every draw.
     */
    private int mBorderColor = R.color.white_gray;
    private float density = getResources().getDisplayMetrics().density;

    private Paint maskPaint = new Paint();
    private Paint zonePaint;
    private Paint borderPaint;
    private RectF roundRect;

    public GrayRoundImageView(Context context) {
        this(context, null);
    }

    public GrayRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrayRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint = new Paint();
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        roundRect = new RectF();
        // Converts the 45 dp radius to pixels, e.g. 90 at density 2.
        rect_angle *= density;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Until the first layout the rect is empty, so draw has no area to show the image in.
        roundRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The border width is in dp here, e.g. 2 becomes a 4 pixel stroke at density 2.
        borderPaint.setStrokeWidth(mBorderWidth * density);
        borderPaint.setColor(getResources().getColor(mBorderColor));
        canvas.saveLayer(roundRect, zonePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_angle, rect_angle, zonePaint);
        canvas.saveLayer(roundRect, maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);
        // The border radius subtracts the raw mBorderWidth from the pixel radius, e.g. 90 - 2 =
        // 88.
        canvas.drawRoundRect(roundRect, rect_angle - mBorderWidth, rect_angle - mBorderWidth, borderPaint);
        canvas.restore();
    }

    /*
     * 设置圆角大小
     */
    public void setRectAdius(float angle) {
        // The new radius is used as given in pixels, without the density scaling done in the
        // constructor.
        rect_angle = angle;
        this.postInvalidate();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int resId) {
        this.mBorderColor = resId;
        this.postInvalidate();
    }

    public void setBorderWidth(int width) {
        this.mBorderWidth = width;
        this.postInvalidate();
    }

}
