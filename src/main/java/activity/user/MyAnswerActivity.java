/*
 * Shows the user's answers on two swipeable pages and keeps a radio-button tab bar, a sliding
 * indicator image and a ViewPager in step. onCreate builds the views and adapter, then wires the
 * listeners and measures the indicator. Checking a tab moves the pager. Selecting a page animates
 * the indicator and checks the matching tab. Leaving by the return row or the back key first opens
 * TalkerActivity when the launching intent carried notifi 111; otherwise it only finishes.
 */
package activity.user;

import activity.TalkerActivity;

import adapters.FindViewPagerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.forhappy.R;

import fragment.main.AnswerAllFragment;
import fragment.main.AnswerWaitFragment;

import utils.GetScreenWidth;

public class MyAnswerActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private Activity context;
	
	private RadioGroup rg_myask;
	private ImageView view_tab;
	
	private ViewPager viewPager_myask;
	private LinearLayout linear_return_in;
	
	// tab切换动画
	private int offset = 0;// 动画图片偏移量
	/**
	 * The page the indicator sits on now. onPageSelected uses it as the animation's start and then
	 * overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int screenWidth;//手机屏幕宽度
	
	//适配器
	private FindViewPagerAdapter mAdapter;
	
	//ViewPager显示的组件
	private AnswerAllFragment answerHotFragment;// 回答热门页卡
	private AnswerWaitFragment answerNewFragment;// 回答最新页卡
	
	/**
	 * The horizontal distance the indicator moves per page, which is twice offset plus bmpW.
	 */
	private int one;//偏移量
	
	//判断是否从通知栏进入
	private int notify;
	private TextView tv_title_layout_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer);

		// InitView must run first, because InitData uses the context, views and adapter that it
		// assigns.
		InitView();
		InitData();
	}

	private void InitView() {
		context = this;
		rg_myask = (RadioGroup) findViewById(R.id.rg_my_answer);
		view_tab = (ImageView) findViewById(R.id.view_answer_line);
		viewPager_myask = (ViewPager) findViewById(R.id.viewpage_my_answer);
		linear_return_in = (LinearLayout) findViewById(R.id.linear_return_in);
		tv_title_layout_title = (TextView) findViewById(R.id.tv_title_layout_title);
		// A missing extra gives 0, which takes the plain finish path on return.
		notify = getIntent().getIntExtra("notifi", 0);
		tv_title_layout_title.setText("我答");
		mAdapter = new FindViewPagerAdapter(getSupportFragmentManager());
        answerHotFragment = new AnswerAllFragment();
        answerNewFragment = new AnswerWaitFragment();
        mAdapter.addItem(answerHotFragment);
        // The adapter order fixes the page indices: this fragment is 0 and the next is 1, matching
        // the two radio ids in onCheckedChanged.
        mAdapter.addItem(answerNewFragment);
		viewPager_myask.setAdapter(mAdapter);
	}

	private void InitData() {
		linear_return_in.setOnClickListener(this);
		rg_myask.setOnCheckedChangeListener(this);
		viewPager_myask.setOnPageChangeListener(this);
		
		screenWidth = new GetScreenWidth(context).GetWidth();//获取手机屏幕宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blue_bg_i).getWidth();// 获取图片宽度
		// Centres the indicator inside the first half-width tab. For example, width 1080 and bmpW
		// 100 give (540 - 100)/2 = 220, and one below becomes 440 + 100 = 540, one tab's width.
		offset = (screenWidth/2 - bmpW)/2;// 计算偏移量
		
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		//初始化动画
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Only the start position is set through the matrix. Later moves use a TranslateAnimation
		// on the view, measured from this start.
		view_tab.setImageMatrix(matrix);// 设置动画初始位置
		viewPager_myask.setCurrentItem(0);//设置默认页卡
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_answer_hot:
			viewPager_myask.setCurrentItem(0);
			break;
		case R.id.rb_answer_new:
			viewPager_myask.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_return_in:
			// Only the value 111 opens TalkerActivity; any other value, including the default 0,
			// just closes this screen.
			if(notify == 111){
				Intent current_intent = new Intent(context,TalkerActivity.class);
				startActivity(current_intent);
				finish();
			}else{
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// From-X uses the old currIndex, so it has to be built before the next line updates it.
		// For example, going from page 0 to 1 with one = 540 slides the indicator from 0 to 540
		// px.
		Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);//Y坐标始终为0
		currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		// After the animation starts, the radio button at the same index is checked so a swipe
		// keeps the tab bar in step. This relies on the group's children being RadioButtons in
		// page order.
		view_tab.startAnimation(animation);
		((RadioButton) rg_myask.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(notify == 111){
				Intent current_intent = new Intent(context,TalkerActivity.class);
				startActivity(current_intent);
				finish();
			}else{
				finish();
			}
			// Returning true consumes the back key so the default back handling does not also run.
			// Other keys fall through to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
