/*
 * Shows the user's questions on three swipeable pages and keeps a radio-button tab bar, a sliding
 * indicator and a ViewPager in step. InitView builds the views, the adapter and a GuideUtil, and
 * reads the stored guide string. InitData then wires the listeners and computes the indicator
 * geometry. Selecting a page animates the indicator and checks the matching tab. On page 1 it also
 * shows a guide overlay while the stored string lacks "renke". Leaving by the return row or the
 * back key first opens TalkerActivity when the intent carried notifi 111.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.main.MyAskAllFragment;
import fragment.main.WaitAcceptFragment;
import fragment.main.WaitReplyFragment;

import utils.GetScreenWidth;
import utils.GuideUtil;

public class MyAskActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {

	private Activity context;
	
	private RadioGroup rg_myask;
	private ImageView view_tab;
	
	private ViewPager viewPager_myask;
	private LinearLayout linear_return_in;
	
	 // tab切换动画
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    private int screenWidth;//手机屏幕宽度
	
	//适配器
	private FindViewPagerAdapter mAdapter;
	//ViewPager显示的组件
	private MyAskAllFragment allFragment;// 全部页卡
	private WaitAcceptFragment acceptFragment;// 待接受页卡
	private WaitReplyFragment replyFragment;// 待回复页卡
	/**
	 * The per-page shift of the indicator, equal to one third-width tab.
	 */
	private int one;//偏移量
	private TextView tv_title_layout_title;
	//判断是否从通知栏进入
	private int notify;
	
	private GuideUtil guideutil;
	/**
	 * onPageSelected re-reads this before each check, so the value read in InitView is only
	 * logged.
	 */
	private String guide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ask);
		InitView();
		InitData();
	}

	private void InitView() {
		context = this;
	    // A missing extra gives 0, which leads to a plain finish on return.
	    notify = getIntent().getIntExtra("notifi",0);
		rg_myask = (RadioGroup) findViewById(R.id.rg_my_ask);

		view_tab = (ImageView) findViewById(R.id.view_line);
		viewPager_myask = (ViewPager) findViewById(R.id.viewpage_my_ask);
		linear_return_in = (LinearLayout) findViewById(R.id.linear_return_in);
		tv_title_layout_title = (TextView) findViewById(R.id.tv_title_layout_title);
		guideutil = new GuideUtil();
		guide = OperateSharePreferences.getInstance().getGuide();
		Log.e("tag", "guide-----"+guide);
		tv_title_layout_title.setText("我问");
		mAdapter = new FindViewPagerAdapter(getSupportFragmentManager());
		allFragment = new MyAskAllFragment();
		acceptFragment = new WaitAcceptFragment();
		replyFragment = new WaitReplyFragment();
		mAdapter.addItem(allFragment);
		mAdapter.addItem(acceptFragment);
		// The pages take indices 0, 1 and 2 in this order, matching the three radio ids in
		// onCheckedChanged.
		mAdapter.addItem(replyFragment);
		viewPager_myask.setAdapter(mAdapter);
	}

	private void InitData() {
		linear_return_in.setOnClickListener(this);
		rg_myask.setOnCheckedChangeListener(this);
		viewPager_myask.setOnPageChangeListener(this);
		
		screenWidth = new GetScreenWidth(context).GetWidth(); //获取手机屏幕宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blue_bg_i).getWidth();// 获取图片宽度
		// Uses third-width tabs. For example, width 1080 and bmpW 100 give (360 - 100)/2 = 130,
		// and one = 260 + 100 = 360.
		offset = (screenWidth/3 - bmpW)/2;// 计算偏移量
		
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		//初始化动画
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		view_tab.setImageMatrix(matrix);// 设置动画初始位置
		viewPager_myask.setCurrentItem(0);//设置默认页卡
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_myask_all:
			viewPager_myask.setCurrentItem(0);
			break;
		case R.id.rb_myask_accept:
			viewPager_myask.setCurrentItem(1);
			break;
		case R.id.rb_myask_waitreply:
			viewPager_myask.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_return_in:
			//从通知栏进入判断吧
			if(notify == 111){
				// TalkerActivity is started before finish, so the user lands there rather than on
				// the screen below.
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
		// From-X uses the previous currIndex. For example, jumping from page 0 to 2 with one = 360
		// slides the indicator from 0 to 720 px.
		Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);//Y坐标始终为0
		currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		// The radio button at the same index is checked at the end of this method, which keeps the
		// tab bar in step with swipes.
		view_tab.startAnimation(animation);
		
		// Read again on every selection, so a guide key stored after onCreate is seen here.
		guide =  OperateSharePreferences.getInstance().getGuide();
		// Only page 1 can trigger the overlay, and only while the stored string does not contain
		// "renke".
		if(position == 1 && !guide.contains("renke")){
			guideutil.showGuide(context, "renke", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_renke);
			// A new dismiss listener is attached each time the overlay is shown, and it closes the
			// helper's dialog.
			guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					guideutil.dialog.dismiss();
				}
			});
		}
		((RadioButton) rg_myask.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//从通知栏进入判断吧
			if(notify == 111){
				Intent current_intent = new Intent(context,TalkerActivity.class);
				startActivity(current_intent);
				finish();
			}else{
				finish();
			}
			// Consumes the back key so the default back handling does not also finish the
			// activity. Other keys go to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
