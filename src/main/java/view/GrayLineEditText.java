/*
 * An EditText that draws a divider line or frame with its text, and lineGravity picks which edges.
 * readXML fills color, width, bottom padding, gravity and the focus flag from the GrayLineTextView
 * styleable. init then builds the shared Paint from those values, so it must run second. onDraw
 * picks the draw method from lineGravity and then lets the EditText draw its text over the line.
 * When dealOnTouch is set, gaining focus turns the line text_blue_0092ff and losing focus restores
 * the XML color.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import utils.NormalUtils;

public class GrayLineEditText extends EditText {

    /**
     * Values accepted for lineGravity; any other value draws no line.
     */
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_RIGHT = 1;
    public static final int GRAVITY_TOP = 2;
    public static final int GRAVITY_BOTTOM = 3;
    public static final int GRAVITY_ALL = 4;
    public static final int GRAVITY_TOP_BOTTOM = 5;

    //线条颜色
    private int lineColor;
    // 线条粗细
    private int lineWidth;
    // 线条距底部距离
    private float bottomLinePadding;
    //文字与线条的位置关系,默认为底部
    private int lineGravity;
    //是否需要做触摸处理
    private boolean dealOnTouch;
    //画笔 (画矩形)
    private Paint paint;
    //组件的宽度
    private int width;
    //组建的高度
    private int height;

    /**
     * readXML is skipped here, so every attribute keeps its Java default: lineGravity 0 selects
     * GRAVITY_LEFT, and dealOnTouch false adds no focus listener.
     */
    public GrayLineEditText(Context context) {
        super(context);
        init(context);
    }

    public GrayLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readXML(context, attrs);
        init(context);
    }

    private void readXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GrayLineTextView, 0, 0);
        lineColor = ta.getColor(R.styleable.GrayLineTextView_lineColor,
                getResources().getColor(R.color.divider_d2));
        // lineWidth is read as a plain integer and serves both as the stroke width and as the
        // pixel offset in the draw methods.
        lineWidth = ta.getInt(R.styleable.GrayLineTextView_lineWidth, 1);
        bottomLinePadding = ta.getDimension(R.styleable.GrayLineTextView_bottomLinePadding, 0);
        lineGravity = ta.getInt(R.styleable.GrayLineTextView_lineGravity, GRAVITY_BOTTOM);
        dealOnTouch = ta.getBoolean(R.styleable.GrayLineTextView_dealOnTouch, true);
    }

    private void init(final Context context) {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        if (dealOnTouch) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only the paint color changes; the lineColor field keeps the XML value so
                        // the else branch can restore it.
                        setLineColor(NormalUtils.getColor(context, R.color.text_blue_0092ff));
                    } else {
                        setLineColor(lineColor);
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        height = getHeight();
        width = getWidth();
        switch (lineGravity) {
            case GRAVITY_LEFT:
                drawLeftLine(canvas, height, width);
                break;
            case GRAVITY_RIGHT:
                drawRightLine(canvas, height, width);
                break;
            case GRAVITY_TOP:
                drawTopLine(canvas, height, width);
                break;
            case GRAVITY_BOTTOM:
                drawBottomLine(canvas, height, width);
                break;
            case GRAVITY_ALL:
                drawRect(canvas, height, width);
                break;
            case GRAVITY_TOP_BOTTOM:
                drawTopLine(canvas, height, width);
                drawBottomLine(canvas, height, width);
                break;
        }
        // Called after the lines so the text is drawn on top of them.
        super.onDraw(canvas);
    }


    // 画顶线
    public void drawTopLine(Canvas canvas, int height, int width) {
        canvas.drawLine(0, 0, width, 0, paint);
    }

    // 画底部分割线
    public void drawBottomLine(Canvas canvas, int height, int width) {
        // Example: height 48 and lineWidth 1 put the line at y 47, running from x
        // bottomLinePadding to the right edge.
        canvas.drawLine(bottomLinePadding, height - lineWidth, width, height - lineWidth, paint);
    }

    // 画左线
    public void drawLeftLine(Canvas canvas, int height, int width) {
        canvas.drawLine(0, 0, 0, height, paint);
    }

    // 画右线
    public void drawRightLine(Canvas canvas, int height, int width) {
        // Two line widths in from the right edge, e.g. width 300 and lineWidth 1 give x 298.
        canvas.drawLine(width - lineWidth * 2, 0, width - lineWidth * 2, height, paint);
    }

    // 画矩形
    public void drawRect(Canvas canvas, int height, int width) {
        // Sets STROKE on the shared paint, and it stays set for every later draw.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(lineWidth, lineWidth, width - lineWidth * 2, height - lineWidth * 2, paint);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setLineColor(int lineColor) {
        paint.setColor(lineColor);
        invalidate();
    }

    /**
     * Changes only the field that the draw methods read; the paint's stroke width from init stays
     * as it was, and no redraw is requested.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineGravity(int lineGravity) {
        this.lineGravity = lineGravity;
    }

}
