/*
 * A rotary dial view. It draws data.length spokes from a centre at (mRadius, mRadius) and writes
 * each label along the chord between neighbouring spoke ends, and rotating the wheel means
 * changing mStartAngle. A touch move adds the change in touch angle to mStartAngle. On release an
 * AutoFlingRunnable spins the wheel with decaying speed, then steps it in small increments to a
 * snapped angle, after which getDate maps the snapped slot to currentIndex and reports it through
 * onTableChangeCallBack. setData must be called before layout and drawing, because the layout
 * listener, onDraw and both runnables divide by data.length.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.forhappy.R;

/**
 * 自定义控件，转盘式的
 */
public class CircleAnimation extends View {
	/**
	 * Selected slot: 5 after first layout, or whatever setIndex or getDate last assigned.
	 */
	private int currentIndex = 0;
	/**
	 * 绘制文字时用到的最大纵坐标
	 */
	public float textH = 0f;
    
	/**
	 * Shared paint; each drawing helper resets it when done so styles do not leak between them.
	 */
	Paint paint;
	/**
	 * 记录上一次点的位置
	 */
	private float mLastX;
	private float mLastY;
	private float downX;
	private float downY;
	/**
	 * 自动滚动的Runnable
	 */
	private AutoFlingRunnable mFlingRunnable;

	/**
	 * 当每秒移动角度达到该值时，认为是快速移动
	 */
	private static final int FLINGABLE_VALUE = 200;
	/**
	 * 如果移动角度达到该值，则屏蔽点击
	 */
	private static final int NOCLICK_VALUE = 3;

	/**
	 * 当每秒移动角度达到该值时，认为是快速移动
	 */
	private int mFlingableValue = FLINGABLE_VALUE;
	/**
	 * 控件的半径
	 */
	private int mRadius;
	/**
	 * 转盘上显示的文字
	 */
	private String[] data;
	/**
	 * 用来记录中间园中的引导图片
	 */
	private Bitmap[] bitmap;
	/**
	 * 记录按下的时间，控制惯性滚动
	 */
	private long mDownTime;
	/**
	 * 判断是否正在自动滚动
	 */
	private boolean isFling;
	private boolean isInterface;
	private boolean isEnding;
	private float startX;
	private float startY;
	private float stopY;
	private float stopX;
	private float mTmpAngle;
	private float mStartAngle;


	/**
	 * Smaller of screenWidth/1080 and screenHeight/1920, used to scale the 40 px label size: a
	 * 720x1280 screen gives 0.667, so text size 27.
	 */
	private float RATIO;
	private int viewHeight;
	private int viewWeight;

	/**
	 * End of the previous spoke, the far end of each label's chord; both zero means not yet
	 * seeded.
	 */
	private float lastX = 0f ,lastY = 0f;

	public CircleAnimation(Context context) {
		super(context);
		init(context);
	}

	public CircleAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
    private void init(Context context){
    	paint = new Paint();
    	adapterTextSize(context);
    }
    private void adapterTextSize(Context context) {  
	    DisplayMetrics dm = new DisplayMetrics();  
	    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	    windowManager.getDefaultDisplay().getMetrics(dm);  
	    int screenWidth = dm.widthPixels;  
	    int screenHeihgt = dm.heightPixels;  
	    
	    float widthRatio = screenWidth / 1080f;
	    float heightRatio = screenHeihgt / 1920f;
	    RATIO = Math.min(widthRatio, heightRatio);
   
	}  
    @Override  
    protected void onFinishInflate() {  
        super.onFinishInflate();  
        ViewTreeObserver treeObserver = getViewTreeObserver(); //获取ViewTreeObserver实例  
		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// 重写OnGlobalLayoutListener中的onGlobalLayout()方法来监听控件的大小或可见性等变化
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass until a nonzero width and height have been recorded,
				// then does nothing on later passes.
				if (viewWeight == 0 || viewHeight == 0) {
					viewHeight = CircleAnimation.this.getHeight(); // 获取高度
					viewWeight = CircleAnimation.this.getWidth(); // 获取宽度
					// Radius is half the shorter side minus 30: a 600x800 view gives 270.
					mRadius = viewWeight / 2 < viewHeight / 2 ? viewWeight / 2 - 30
							: viewHeight / 2 - 30;
					// Integer division: 6 items give 60, 7 give 51, not 51.43.
					float angleDelay = 360 / data.length;
					
				    // With 6 items angleDelay is 60, so the wheel starts at 240 degrees.
				    mStartAngle = 4 * angleDelay -(60.0f - angleDelay);
					currentIndex  = 5;
					invalidate();
					}         
				}
		});
    }
    /**
     * Sets currentIndex and redraws without rotating the wheel or firing the callback.
     */
    public void setIndex(int index){
		currentIndex = index;
		Log.e("tag", "currentIndex---"+currentIndex + index);
		invalidate();
	}
    public void setData(String[] list) {
		data = list;
	}
    public void setBitmap(Bitmap[] bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		startX = mRadius ;
		startY = mRadius ;
		Paint  paint1 = new Paint();
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(getResources().getColor(R.color.color_light));
		canvas.drawCircle(startX, startY, mRadius, paint1);
		float angleDelay = 360 / data.length;
		for (int i = 0; i < data.length; i++) {
			// Keeps the angle's magnitude under 360; Java's % keeps the sign, so negative angles
			// stay negative.
			mStartAngle %= 360;
			// Spoke end from rounded cosine and sine; screen y grows downward, so increasing
			// angles turn clockwise.
			stopX = mRadius+(int)Math.round(mRadius *Math.cos(Math.toRadians(mStartAngle)));
			stopY = mRadius+(int)Math.round(mRadius * Math.sin(Math.toRadians(mStartAngle)));
			//绘制线(主要是绘制过程中的线性渐变效果)
			drawLine(canvas);
			// Only on the first draw is the previous point seeded from the last spoke so label 0
			// has a chord; later draws reuse the last spoke of the prior draw.
			if(lastX ==0 && lastY == 0){
				float ms = mStartAngle + (data.length-1) * angleDelay;
				ms %= 360;
				lastX  = mRadius+(int)Math.round(mRadius *Math.cos(Math.toRadians(ms)));
				lastY  = mRadius +(int)Math.round(mRadius*Math.sin(Math.toRadians(ms)));
			}
			drawText(canvas,i);
			lastX = stopX;
			lastY = stopY;
			// Each draw adds data.length * angleDelay in total; with 6 items that is 360, so 240
			// becomes 600 and the next draw's %= returns it to 240.
			mStartAngle += angleDelay;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(startX, startY, mRadius, paint);
	}

	/**
	 * 绘制文字
	 */
	private void drawText(Canvas canvas,int i) {
		int textsize = 40;
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(Color.WHITE);
	    // textH only grows: it keeps the largest y of any chord end drawn so far.
	    textH = textH > stopY ? textH : stopY;
	    textH = textH > lastY ? textH : lastY;
		Path path = new Path();
		path.moveTo(stopX,stopY);
		path.lineTo(lastX, lastY);
		paint.setTextSize(Math.round(textsize * RATIO));
		int w = getTextWidth(paint, data[i]);
		double dis = getTwoPointDis(stopX, stopY, lastX, lastY);
		// Offset centres the text on the chord: a 200 px chord with 80 px of text starts at 60.
		canvas.drawTextOnPath(data[i],path, (float) (dis / 2 - (w / 2)), 0.0f,paint);
		paint.reset();
	}

	/**
	 * 根据三角形的特性计算两点的距离
	 */
	public double getTwoPointDis(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow((y1 - y2), 2));
	}

	/**
	 * 获取到字符串的长度
	 */
	public int getTextWidth(Paint paint, String str) {
		// Sums per-glyph widths, each rounded up; a null or empty string gives 0.
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				// 向上取整后的宽度
				int nowWidth = (int) Math.ceil(widths[j]);
				iRet += nowWidth;
			}
		}
		return iRet;
	}

	/**
	 * 绘制渐变线段
	 */
	private void drawLine(Canvas canvas) {
		// The first two colour ints have a zero alpha byte, so the line fades from transparent at
		// the centre to opaque white at the rim; null positions spread the colours evenly.
		Shader mShader = new LinearGradient(startX, startY, stopX, stopY,
				new int[] { 0xB1E0E6, 0xB1E0E6, 0xFFFFFFFF }, null,
				Shader.TileMode.REPEAT);
		paint.setShader(mShader);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
		paint.reset();
	}

	// 代码设置图片的参数
	public void drawImages(Canvas canvas, Bitmap blt, int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAlpha(50);

		int s;
		// 绘制圆形的图片对比的圆
		Rect dst = new Rect();
		// Bitmap fills a centred square 3/4 of the shorter side over a translucent circle of half
		// the longer side: w=80, h=60 gives a 45 px square and radius 40.
		if (w > h) {
			s = h * 3 / 4;
		} else {
			s = w * 3 / 4;

		}
		dst.left = x - s / 2;
		dst.top = y - s / 2;
		dst.right = s / 2 + x;
		dst.bottom = s / 2 + y;

		canvas.drawCircle(x, y, (w > h ? w / 2 : h / 2), paint);
		canvas.drawBitmap(blt, null, dst, null);

		paint.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			mLastX = x;
			mLastY = y;
			mDownTime = System.currentTimeMillis();
			mTmpAngle = 0;
			// 移除自动滚动（快速滚动或对齐）的回调
			removeCallbacks(mFlingRunnable);
			// 如果当前已经在快速滚动
			if (isFling) {
				isFling = false;
				return true;

			}
			break;
		case MotionEvent.ACTION_MOVE:
			float start = getAngle(mLastX, mLastY);
			float end = getAngle(x, y);
			// 如果是一、四象限，则直接 end-start，角度值都是正值
			if (getQuadrant(x, y) == 1 || getQuadrant(x, y) == 4) {
				mStartAngle += end - start;
				mTmpAngle += end - start;
			} else
			// 二、三象限，角度值是负值
			{
				mStartAngle += start - end;
				mTmpAngle += start - end;
			}
			invalidate();
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// 计算，每秒移动的角度
			float anglePerSecond = mTmpAngle * 1000
					/ (System.currentTimeMillis() - mDownTime);

			post(mFlingRunnable = new AutoFlingRunnable(anglePerSecond));
			if (Math.abs(mTmpAngle) > NOCLICK_VALUE) {
				
			}
			break;
		}
		return true;
	}
	
    private class ClickRunnable implements Runnable {
		private float speed = 1.06f;
		private float tagetAngle;
		private float mAngle;
		private float dealAngle;

		public ClickRunnable(float speed ,float tagetAngle){
			this.speed = speed;
			this.tagetAngle = tagetAngle;
			mAngle =  360 / data.length;
		}
		@Override
		public void run() {
			// 逐步转向目标角度，到达后触发切换
			dealAngle = tagetAngle-mStartAngle;
			if(Math.abs(dealAngle)<1){
				int ang = Math.round((mStartAngle +(90.0f -mAngle))/mAngle);
				getDate(ang);
			}else{
					if (dealAngle < 0) {
						mStartAngle -= speed;
						postDelayed(this, 30);
					} else if (dealAngle > 0) {
						mStartAngle += speed;
						postDelayed(this, 30);
					} else {
						int ang = Math
								.round((mStartAngle + (90.0f - mAngle)) / mAngle);
						getDate(ang);
						return;
					}
					invalidate();
			}
	
		}
	}

	private void dealClick(float x, float y) {
		float clicnAngle = getAngle(x, y);
		float angle = 360 / data.length;
		// Taps left of centre below the slot centred on 90 degrees turn back one slot, right of
		// centre forward one; speed angle/15 gives 4-degree steps for 60-degree slots.
		float start = 90 - angle / 2;
		float end = 90 + angle / 2;
		if (clicnAngle < start && x < startX) {
			if (currentIndex == 0) {
				post(new ClickRunnable(angle / 15, 414f));
			} else {
				post(new ClickRunnable(angle / 15, mStartAngle - angle * 1));
			}
		} else if (clicnAngle < start && x > startX) {
			if (currentIndex == 1) {
				mStartAngle-=360;
				invalidate();
			} else {
				post(new ClickRunnable(angle / 15, mStartAngle + angle * 1));
			}
		}
	}

	/**
	 * 根据停止的位置确定当前选中项，并通知回调
	 * 
	 * @param pos
	 */
	private void getDate(int pos) {
		// Slot to index runs in reverse: 1..3 give 2..0, 4..6 give 5..3, 7 gives 2 like slot 1,
		// any other value gives 0.
		switch (pos) {
		case 1:
			currentIndex = 2;
			break;
		case 2:
			currentIndex = 1;
			break;
		case 3:
			currentIndex = 0;
			break;
		case 4:
			currentIndex = 5;
			break;
		case 5:
			currentIndex = 4;
			break;
		case 6:
			currentIndex = 3;
			break;
		case 7:
			currentIndex = 2;
			break;
		default :
			 currentIndex=0;
			break;
		}
		invalidate();
		
		if(onTableChangeCallBack!=null){
			onTableChangeCallBack.onChange(currentIndex);
		}


	}

	private class AutoFlingRunnable implements Runnable {

		private float angelPerSecond;
		private float mAngle;
		private float tagetAngle;
		private float dealAngle;
		private boolean isClick;
		private float speed = 1.06f;

		public AutoFlingRunnable(float velocity) {
			this.angelPerSecond = velocity;
			mAngle = 360 / data.length;
		}

		@Override
		public void run() {
			// 速度较小时，对齐到最近的分区
			if ((int) Math.abs(angelPerSecond) < 50) {
				int ang = Math.round((mStartAngle + (60.0f - mAngle)) / mAngle);
				tagetAngle = (ang * mAngle - (60.0f - mAngle));
				dealAngle = tagetAngle - mStartAngle;
				if (Math.abs(dealAngle) < 1) {
					getDate(ang);
					return;
				}
				if (dealAngle < 0) {
					mStartAngle -= speed;
					postDelayed(this, 30);
				} else if (dealAngle > 0) {
					mStartAngle += speed;
					postDelayed(this, 30);
				} else {
					getDate(ang);
					return;
				}

			} else {
				isFling = true;
				// 不断改变mStartAngle，让其滚动，/30为了避免滚动太快
				mStartAngle += (angelPerSecond / 30);
				// 逐渐减小这个值
				angelPerSecond /= 1.1666f;

				postDelayed(this, 30);
			}
			invalidate();

		}
	}

	/**
	 * 根据触摸的位置，计算角度
	 */
	private float getAngle(float xTouch, float yTouch) {
		double x = xTouch - (mRadius);
		double y = yTouch - (mRadius);
		// asin of vertical offset over distance, in degrees from -90 (above centre) to 90 (below);
		// mirror points left and right give the same value.
		return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
	}

	/**
	 * 根据当前位置计算象限
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private int getQuadrant(float x, float y) {
		// Screen-axis quadrants: 1 top-right, 2 top-left, 3 bottom-left, 4 bottom-right; points on
		// an axis count as right or bottom.
		int tmpX = (int) (x - mRadius);
		int tmpY = (int) (y - mRadius);
		if (tmpX >= 0) {
			return tmpY >= 0 ? 4 : 1;
		} else {
			return tmpY >= 0 ? 3 : 2;
		}

	}
	
	//抽出回调函数
	public onTableChangeCallBack onTableChangeCallBack;
	/**
	 * Receives currentIndex each time getDate sets it after a snap.
	 */
	public  interface onTableChangeCallBack{
		public void onChange(int index);
	}
	
	public void setOnTableChangeCallBack( onTableChangeCallBack onTableChangeCallBack){
		this.onTableChangeCallBack = onTableChangeCallBack;
	}

}
