/*
 * Hosts two swipeable pages, a SecondsAskFragment at index 0 and a MoodHotFragment at index 1, in
 * a ViewPager whose tabs are a two-button RadioGroup. An image under the tabs slides by one tab
 * width when the page changes. initViewPager picks the start page, the underline image to animate
 * and which header block to show, based on the host activity's TypeView and two static flags. It
 * also shows first-time guide overlays, whose shown keys are kept in a preferences string. The
 * radio listener moves the pager, and the pager listener re-checks the matching radio button, so
 * the two stay in step.
 */
package fragment;

import activity.TalkerActivity;
import activity.user.ConsultActivity;
import activity.user.MyListenerActivity;

import adapters.FindViewPagerAdapter;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;

import app.Constants;
import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.main.MoodHotFragment;
import fragment.main.ResonanceFragment;
import fragment.main.SecondsAskFragment;

import java.util.List;

import utils.GuideUtil;

public class FindFragment extends BaseFragment {
    private String guide ;

public FindFragment(){}
/**
 * Width in pixels of one tab, copied from rb_share once layout has measured it; it is the step for
 * the underline animation and stays 0 until then, so an early page change animates by zero pixels.
 */
private int one;
private RelativeLayout right_iv; 
/**
 * Zero means "not yet measured"; the global-layout callback fills it once and then leaves it
 * alone.
 */
private int rb_shareWidth = 0;  
//指导
private GuideUtil guideutil;
public int mMoodType;
private RelativeLayout  relativeLayout_xiangwen,relativeLayout_gongming;
private   ImageView  view_gongming; 
private MoodHotFragment moodhot;
private SecondsAskFragment secondsAskFragment;
private FindViewPagerAdapter mAdapter;
private RadioGroup radioGroup;
private RadioButton rb_share;
private int offset = 0;// 动画图片偏移量
private int currIndex = 0;// 当前页卡编号
private int bmpW;// 动画图片宽度
private int screenWidth;
private ViewPager viewPager_main;
private ImageView view_xiangwen;
/**
 * The underline image that onPageSelected animates; it is set to view_gongming or view_xiangwen in
 * initViewPager, before initListener registers the page listener that uses it.
 */
private ImageView view_tab;
private List<Fragment> fragmentsList;
/**
 * True only in the start-on-page-1 branch; it makes onPageSelected use the negated, mirrored
 * translation.
 */
private boolean isGongming ;
/**
 * Copy of the host TalkerActivity's TypeView, compared with 300 and 100 to choose the starting
 * page.
 */
private int DefaultView;
@Override
public void onAttach(Activity activity) {
        // Bumps a shared counter on attach; the activity is stored in context before
        // super.onAttach so the guide dialogs later have it.
        Constants.TASK_NUMBER++;
        context = activity;
        super.onAttach(activity);
        
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_find, container,false);
	initViewPager(view);
	return view;
}

private void initViewPager(View v) {
	
	// The cast requires the host to be a TalkerActivity; any other host throws ClassCastException
	// here.
	TalkerActivity talkerActivity =(TalkerActivity) getActivity();
	    DefaultView = talkerActivity.TypeView;
	
	guideutil = new GuideUtil();
    // A string of guide keys already shown; contains() is used to test for keys such as "toureply"
    // and "comment_reply".
    guide = OperateSharePreferences.getInstance().getGuide();
    
	viewPager_main = (ViewPager) v.findViewById(R.id.viewPager_main);
	radioGroup = (RadioGroup) v.findViewById(R.id.rb_findFragment);
	rb_share = (RadioButton) v.findViewById(R.id.rb_secondquestin);
	right_iv = (RelativeLayout)v.findViewById(R.id.fragment_find_consult);
	
	
	view_xiangwen = (ImageView)v.findViewById(R.id.view_line);
	view_gongming = (ImageView)v.findViewById(R.id.view_line1);
	
	relativeLayout_gongming = (RelativeLayout)v.findViewById(R.id.relativeLayout_gongming);
	relativeLayout_xiangwen = (RelativeLayout)v.findViewById(R.id.relativeLayout_xiangwan);
	
	right_iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ConsultActivity.class);
            startActivity(intent);
        }
    });
	
	 // The child fragment manager makes the two pages belong to this fragment rather than to the
	 // activity.
	 mAdapter = new FindViewPagerAdapter(getChildFragmentManager());
		
       secondsAskFragment = new SecondsAskFragment();
       moodhot = new MoodHotFragment();
       
       // Adding order fixes the page indices, 0 for this fragment and 1 for moodhot; radio
       // children 0 and 1 and the ids in the radio listener must follow the same order.
       mAdapter.addItem(secondsAskFragment);
       mAdapter.addItem(moodhot);
       
       viewPager_main.setAdapter(mAdapter);
         // Both conditions are needed: TypeView 300 with ResonanceFragment.DefaultView set opens
         // page 1 with the second header block and view_gongming as the underline.
         if (DefaultView == 300 &&  ResonanceFragment.DefaultView){
			view_tab = view_gongming;
			isGongming = true;
			relativeLayout_xiangwen.setVisibility(View.GONE);
			relativeLayout_gongming.setVisibility(View.VISIBLE);
       viewPager_main.setCurrentItem(1);
       currIndex = 1;
       
	((RadioButton)radioGroup.getChildAt(1)).setChecked(true);}
         
         else if(DefaultView == 100 &&  MyListenerActivity.Listener) {
			// TypeView 100 with MyListenerActivity.Listener set gives the same page-0 setup as the
			// final else branch.
			view_tab = view_xiangwen;
			currIndex = 0;
			isGongming = false;
				relativeLayout_xiangwen.setVisibility(View.VISIBLE);
				relativeLayout_gongming.setVisibility(View.GONE);
				((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
       viewPager_main.setCurrentItem(0);
     
       //向问指导
       if (! guide.contains("toureply")) {		
           // The guide is shown only when its key is missing from the stored string; the
           // preferences instance is handed to showGuide.
           guideutil.showGuide(context,"toureply", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_touting);
           guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {

               @Override
               public void onDismiss() {
                   // Closing the guide's dialog is left to this fragment's dismiss callback.
                   guideutil.dialog.dismiss();

               }
           });
       }
		}
         else{
        	 // Default case: page 0, first header block, view_xiangwen as the underline, plus the
        	 // same one-time "toureply" guide.
        	 view_tab = view_xiangwen;
     		currIndex = 0;
     		isGongming = false;
     			relativeLayout_xiangwen.setVisibility(View.VISIBLE);
     			relativeLayout_gongming.setVisibility(View.GONE);
     			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
            viewPager_main.setCurrentItem(0);
           
            //向问指导
            if (! guide.contains("toureply")) {		
                guideutil.showGuide(context,"toureply", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_touting);
                guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
 
                    @Override
                    public void onDismiss() {
                        guideutil.dialog.dismiss();
 
                    }
                });
            }
         }    		
          
      // rb_share has width 0 until it is laid out, so the width is read in a layout callback
      // rather than here.
      rb_share.getViewTreeObserver().addOnGlobalLayoutListener(
        	  
        		new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						
							// The check keeps later layout passes from overwriting the width; if
							// the first pass still reports 0, the next pass tries again.
							if(rb_shareWidth == 0){	
								  rb_shareWidth = rb_share.getWidth();
						          one = rb_shareWidth;
							}
							
					}
				});

		
		// Tapping a tab moves the pager. When the pager's own listener checks a button that is
		// already checked, this listener is not fired again, so the two listeners do not loop.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.rb_secondquestin:
					viewPager_main.setCurrentItem(0);
					break;
				case R.id.rb_gongming:
					viewPager_main.setCurrentItem(1);
					break;
				}
			}
		});
		initListener();
}
private void initListener() {
	// Registered last, after view_tab and isGongming are set, because the callback uses both.
	viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			Animation animation;
			Log.e("TAG", "position:"+position);
			
			if (isGongming) {
				// Mirrored case. For example, with one = 200, going from page 1 to page 0 runs
				// from -0 to -200, and going from 0 to 1 runs from -200 to 0.
				animation = new TranslateAnimation(-one* position, -one * currIndex, 0, 0);

			} else {
				// Normal case. For example, with one = 200, going from page 0 to page 1 translates
				// from 0 to 200 px, and going back runs from 200 to 0.
				animation = new TranslateAnimation(one * currIndex, one  * position, 0, 0);

			}
			// currIndex is updated only after the animation is built, because the start offset
			// above needs the previous page.
			currIndex = position;
			// Without fill-after, the underline would jump back to its layout position when the
			// 200 ms animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			view_tab.startAnimation(animation);
			
			// Re-read on every page change so a guide key saved since initViewPager is seen,
			// keeping "comment_reply" to one showing on non-zero pages.
			guide = OperateSharePreferences.getInstance().getGuide();
			//评论回复引导
	        if (position != 0 && !guide.contains("comment_reply")) {		
	            guideutil.showGuide(context,"comment_reply", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_comment);
	            guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
	 
	                @Override
	                public void onDismiss() {
	                    guideutil.dialog.dismiss();
	 
	                }
	            });
	        }
			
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
