/*
 * Hosts two child fragments, messages and groups, in a ViewPager with a two-button radio group and
 * an indicator image that slides under the selected tab. Page index 0 is the message fragment and
 * 1 is the group fragment, matching the rb_message and rb_group buttons and the radio group's
 * child order. The mode type stored in preferences picks the tab color and indicator image, and
 * mode 1 also passes the mode to the message fragment. Selecting a button moves the pager, and a
 * page change slides the indicator and checks the matching button.
 */
package fragment.main;

import adapters.FindViewPagerAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.Constants;
import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.BaseFragment;

import java.util.List;

public class MsgAndGroupFragment extends BaseFragment {

	private View view;
	private RadioButton rb_left,rb_right;
	private ImageView view_tab,right_iv;
	private RadioGroup radioGroup;
	private ViewPager viewPager_main;
	private FindViewPagerAdapter mAdapter;
	private MessageFragment messageFragment;
	private GroupListFragment groupFragment;
	private List<Fragment> fragmentsList;
	private int modeType = 0;
	private int screenWidth;
	/**
	 * Left tab width, measured once after layout; it is zero until then.
	 */
	private int rb_left_w = 0;
	private int offset = 0;
	/**
	 * 当前页卡编号
	 */
	private int currIndex = 0;
	private int bmpW;
	/**
	 * Distance the indicator moves per page, equal to the left tab width.
	 */
	private int one;

	@Override
	public void onAttach( Activity activity ) {
		// The shared task counter goes up on each attach, and context is set before the superclass
		// call runs.
		Constants.TASK_NUMBER++;
		context = activity;
		super.onAttach( activity );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		view = inflater.inflate( R.layout.fragment_msg_group, container, false );
		initViewPager(view);
		return view;
	}

	private void initViewPager( View v ) {
		viewPager_main = (ViewPager)v.findViewById( R.id.viewPager_main );
		rb_left = (RadioButton) v.findViewById( R.id.rb_message);
		rb_right = (RadioButton)v.findViewById( R.id.rb_group );
		radioGroup = (RadioGroup)v.findViewById( R.id.rb_msg_group_Fragment );

		view_tab= (ImageView)v.findViewById( R.id.view_line );
		mAdapter = new FindViewPagerAdapter( this.getChildFragmentManager() );
		messageFragment = new MessageFragment();
		groupFragment = new GroupListFragment();
		modeType = OperateSharePreferences.getInstance().getModeType();
		Log.i("modeType=====", modeType+"");
		// Mode 1 gives blue tabs and a blue indicator and hands the mode to the message fragment
		// as the "modeType" argument; any other value gives red tabs.
		if(modeType == 1){
			Bundle bundle = new Bundle();
			bundle.putInt( "modeType",modeType);
			messageFragment.setArguments( bundle );
			rb_left.setTextColor( getResources().getColor( R.color.blue_shape ) );
			rb_right.setTextColor( getResources().getColor( R.color.blue_shape ) );
			view_tab.setImageResource( R.drawable.ic_blue_bg_i );
		}else{
			rb_left.setTextColor( getResources().getColor( R.color.default_red ) );
			rb_right.setTextColor( getResources().getColor( R.color.default_red ) );
			view_tab.setImageResource( R.drawable.ic_blue_bg_red );
		}
		rb_left.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The width is taken only on the first layout pass where it is non-zero, since
				// global layout callbacks repeat. Until then one is zero and the indicator does
				// not move.
				if (rb_left_w == 0){
					rb_left_w = rb_left.getWidth();
					one = rb_left_w;
				}
			}
		} );
		// Order sets page indices: messages at 0 and groups at 1, as the radio switch and
		// getChildAt expect.
		mAdapter.addItem( messageFragment );
		mAdapter.addItem(groupFragment);
		viewPager_main.setAdapter(mAdapter);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged( RadioGroup group, int checkedId ) {

				switch (checkedId){
					case R.id.rb_message:
						viewPager_main.setCurrentItem(0);
						break;
					case R.id.rb_group:
						viewPager_main.setCurrentItem(1);
						break;
					default:
						break;
				}
			}
		});
		viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The indicator slides from one * currIndex to one * position; with a tab width of
				// 180, going from page 0 to 1 moves it from 0 to 180 px. fillAfter keeps it at the
				// end point.
				Animation animation = new TranslateAnimation(one*currIndex,
						one*position, 0, 0);
				// The index is updated after the start offset is computed, so the next animation
				// starts where this one ends.
				currIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(200);
				view_tab.startAnimation(animation);
				((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});



	}

}
