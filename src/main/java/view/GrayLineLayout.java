/*
 * A LinearLayout that draws a divider line or frame in its own onDraw, and lineGravity chooses
 * which edges. The constructor keeps the context, and init reads the GrayLineTextView attributes,
 * builds the paint and enables drawing. When dealOnTouch is set, a touch listener paints the line
 * black_full on press and the XML color on release, and the normal click handling still goes on.
 * setLineColorDefault and clearLine switch the shared paint to the XML color or to the
 * bg_full_parent color.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.forhappy.R;

import utils.NormalUtils;

public class GrayLineLayout extends LinearLayout {

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_RIGHT = 1;
    public static final int GRAVITY_TOP = 2;
    public static final int GRAVITY_BOTTOM = 3;
    public static final int GRAVITY_ALL = 4;
    public static final int GRAVITY_TOP_BOTTOM = 5;

    /**
     * Stored before init runs, since readXML and the touch listener read it.
     */
    protected Context context;

    //线条颜色
    protected int lineColor;
    // 线条粗细
    protected int lineWidth;
    //文字与线条的位置关系,默认为底部
    protected int lineGravity;
    //是否需要做触摸处理
    protected boolean dealOnTouch;
    //画笔 (画矩形)
    protected Paint paint;
    //组件的宽度
    protected int width;
    //组建的高度
    protected int height;
    //线条距离左边距离
    protected int linePaddingLeft;

    public GrayLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public GrayLineLayout(Context context) {
        this(context, null);
    }

    private void readXML(AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GrayLineTextView, 0, 0);
        lineColor = ta.getColor(R.styleable.GrayLineTextView_lineColor,
                getResources().getColor(R.color.divider_d9));
        // Default width is 2 here; it serves as both stroke width and pixel offset for the lines.
        lineWidth = ta.getInt(R.styleable.GrayLineTextView_lineWidth, 2);
        lineGravity = ta.getInt(R.styleable.GrayLineTextView_lineGravity, GRAVITY_BOTTOM);
        dealOnTouch = ta.getBoolean(R.styleable.GrayLineTextView_dealOnTouch, false);
        linePaddingLeft = ta.getDimensionPixelSize(R.styleable.GrayLineTextView_linePaddingLeft, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each bound is shifted by lineWidth, so the width (right minus left) and the height
        // (bottom minus top) stay as given.
        super.onLayout(changed, l + lineWidth, t + lineWidth, r + lineWidth, b + lineWidth);
    }

    private void init(AttributeSet attrs) {
        readXML(attrs);
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        // A layout skips onDraw unless told otherwise, and the lines are drawn there.
        setWillNotDraw(false);
        if (dealOnTouch) {
            // Being clickable makes the layout accept ACTION_DOWN, so later events keep arriving,
            // including the ACTION_UP that restores the color. The listener returns false so that
            // this handling still runs.
            setClickable(true);
            setFocusable(true);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setLineColor(NormalUtils.getColor(context, R.color.black_full));
                            break;
                        case MotionEvent.ACTION_UP:
                            setLineColor(lineColor);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so they cover the lines where they overlap.
        super.onDraw(canvas);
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
    }

    // 画顶线
    public void drawTopLine(Canvas canvas, int height, int width) {
        // The top line sits lineWidth pixels down, e.g. at y 2 with the default width.
        canvas.drawLine(0, lineWidth, width, lineWidth, paint);
    }

    // 画底部分割线
    public void drawBottomLine(Canvas canvas, int height, int width) {
        // Example: height 60, lineWidth 2 and linePaddingLeft 16 draw from (16, 58) to (width,
        // 58).
        canvas.drawLine(linePaddingLeft, height - lineWidth, width, height - lineWidth, paint);
    }

    // 画左线
    public void drawLeftLine(Canvas canvas, int height, int width) {
        canvas.drawLine(0, 0, 0, height, paint);
    }

    // 画右线
    public void drawRightLine(Canvas canvas, int height, int width) {
        canvas.drawLine(width - lineWidth * 2, 0, width - lineWidth * 2, height, paint);
    }

    // 画矩形
    public void drawRect(Canvas canvas, int height, int width) {
        paint.setStyle(Paint.Style.STROKE);
        // Example: a 200 by 80 layout with lineWidth 2 gives the rectangle (2, 2, 196, 76); this
        // also sets STROKE on the shared paint for later draws.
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
     * Restores the XML color, since setLineColor never overwrites the lineColor field.
     */
    public void setLineColorDefault() {
        paint.setColor(lineColor);
        invalidate();
    }

    public void clearLine() {
        // Hides the line by painting it in the bg_full_parent color rather than skipping the draw.
        paint.setColor(getResources().getColor(R.color.bg_full_parent));
        invalidate();
    }

    public void setLinePaddingLeft(int linePaddingLeft) {
        this.linePaddingLeft = linePaddingLeft;
        invalidate();
    }

    /**
     * Takes effect at the next layout or draw; the paint's stroke width stays at the value set in
     * init.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineGravity(int lineGravity) {
        this.lineGravity = lineGravity;
    }

}
