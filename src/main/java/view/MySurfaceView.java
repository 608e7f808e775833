/*
 * An ImageView that fills itself black and draws a bitmap from a raw resource centered on the last
 * touch point, and it keeps the screen on while shown. Each touch event stores the coordinates and
 * asks for a redraw.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.forhappy.R;

import java.io.InputStream;

public class MySurfaceView extends ImageView {
    private Canvas canvas;
    private Bitmap bmp;
    private float x = 0.0f;
    private float y = 0.0f;

    public MySurfaceView(Context context) {
        super(context);
        this.setKeepScreenOn(true);// 保持屏幕
        InputStream is = this.getResources().openRawResource(
                R.raw.xuanfu_btn);
        // 初始画bmp
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        bmp = bmpDraw.getBitmap();
    }

    // 画图方法
    private void draw() {
        try {
            // Fills after super.onDraw, so it covers whatever image the ImageView drew.
            canvas.drawColor(Color.BLACK);
            // Integer halves center the bitmap: an 80 by 80 bitmap touched at (200, 300) is drawn
            // from (160, 260). Before any touch it centers on (0, 0).
            canvas.drawBitmap(bmp, x - (bmp.getWidth() / 2), y
                            - (bmp.getHeight() / 2),
                    null);
        } catch (Exception e) {
        } finally {
            if (canvas != null)
                ;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        draw();
    }

    // 重写触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        invalidate();
        // Returning true keeps move events coming, so the bitmap follows the finger.
        return true;
    }
}
