/*
 * A TextView that draws a divider line or frame before its text, and lineGravity chooses the
 * edges. All drawing is done inline in onDraw. readXML fills the settings from the
 * GrayLineTextView styleable, and init builds the paint from them and also centers the text
 * vertically. With dealOnTouch set, pressing paints both the line and the text black_full, and
 * releasing sets both to the XML line color.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.forhappy.R;

import utils.NormalUtils;

public class GrayLineTextView extends TextView {

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_RIGHT = 1;
    public static final int GRAVITY_TOP = 2;
    public static final int GRAVITY_BOTTOM = 3;
    public static final int GRAVITY_ALL = 4;
    /**
     * Values for lineGravity; GRAVITY_BOTH_VERTICAL draws both the top and the bottom line.
     */
    public static final int GRAVITY_BOTH_VERTICAL = 5;

    //线条颜色
    private int lineColor;
    // 线条粗细
    private int lineWidth;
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
    //线条距离左边距离
    private int linePaddingLeft;

    public GrayLineTextView(Context context) {
        this(context, null);
    }

    public GrayLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readXML(context, attrs);
        init(context);
    }

    private void readXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GrayLineTextView, 0, 0);
        lineColor = ta.getColor(R.styleable.GrayLineTextView_lineColor,
                getResources().getColor(R.color.divider_b3));
        // A plain integer used as the stroke width and as the pixel offset for the right, bottom
        // and frame lines.
        lineWidth = ta.getInt(R.styleable.GrayLineTextView_lineWidth, 1);
        lineGravity = ta.getInt(R.styleable.GrayLineTextView_lineGravity, GRAVITY_BOTTOM);
        dealOnTouch = ta.getBoolean(R.styleable.GrayLineTextView_dealOnTouch, false);
        linePaddingLeft = ta.getDimensionPixelSize(R.styleable.GrayLineTextView_linePaddingLeft, 0);
    }

    private void init(final Context context) {
        // Set before any drawing, so text sits vertically centered between top and bottom lines.
        setGravity(Gravity.CENTER_VERTICAL);
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);

        if (dealOnTouch) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            GrayLineTextView.this.setLineColor(NormalUtils.getColor(context, R.color.black_full));
                            break;
                        case MotionEvent.ACTION_UP:
                            // setLineColor(int) also sets the text color, so after release the
                            // text takes the line color, not the color it had before the press.
                            GrayLineTextView.this.setLineColor(lineColor);
                            break;
                    }
                    // Returning false lets the TextView's own touch handling still run.
                    return false;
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
                canvas.drawLine(0, 0, 0, height, paint);
                break;
            case GRAVITY_RIGHT:
                // Two line widths in from the right edge, e.g. width 300 and lineWidth 1 give x
                // 298.
                canvas.drawLine(width - lineWidth * 2, 0, width - lineWidth * 2, height, paint);
                break;
            case GRAVITY_TOP:
                canvas.drawLine(0, 0, width, 0, paint);
                break;
            case GRAVITY_BOTTOM:
                canvas.drawLine(linePaddingLeft, height - lineWidth, width, height - lineWidth, paint);
                break;
            case GRAVITY_ALL:
                // Sets STROKE on the shared paint for every later draw as well.
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(lineWidth, lineWidth, width - lineWidth * 2, height - lineWidth * 2, paint);
                break;
            case GRAVITY_BOTH_VERTICAL:
                canvas.drawLine(0, 0, width, 0, paint);
                // Example: height 40, lineWidth 1 and linePaddingLeft 12 draw the bottom line from
                // (12, 39) to (width, 39).
                canvas.drawLine(linePaddingLeft, height - lineWidth, width, height - lineWidth, paint);
                break;
        }
        // Runs after the lines so the text is painted over them.
        super.onDraw(canvas);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setLineColor(int lineColor) {
        setLineColor(lineColor, true);
    }

    /**
     * Changes the paint only, never the lineColor field, which keeps the XML value for restoring.
     */
    public void setLineColor(int lineColor, boolean isSetTextColor) {
        paint.setColor(lineColor);
        if (isSetTextColor) {
            setTextColor(lineColor);
        }
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineGravity(int lineGravity) {
        this.lineGravity = lineGravity;
    }

}
