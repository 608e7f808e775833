/*
 * Hosts two mood fragments in a ViewPager, with a two-button RadioGroup kept in step with the page
 * shown. Page 0 is the hot list and page 1 the choice list, following the order in which they are
 * added to the adapter. A header icon reflects the global Constants.type, read on create and again
 * on every resume, and onDestroy resets that global to 0.
 */
package activity.resonance;

import adapters.FindViewPagerAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.Constants;
import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.main.MoodChoiceFragment;
import fragment.main.MoodHotFragment;

import utils.GuideUtil;

/**
 * @描述: 新-情绪---共鸣页面
 */

public class SameMoodFragmentActivity extends FragmentActivity implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Holds this activity itself, assigned at the start of InitView.
     */
    private Activity context;
    private RelativeLayout rel_left_back;
    private ImageView iv_choice_moodtype;
    private RelativeLayout rel_mood_kind;
    private RadioGroup rg_mood_choic;
    private ViewPager viewpager_same_mood;
    private FindViewPagerAdapter mAdapter;
    private MoodChoiceFragment moodchoice;
    private MoodHotFragment moodhot;
    /**
     * Copy of Constants.type that initType maps to an icon.
     */
    public int type;
    private OperateSharePreferences mSharePreferences;
    private GuideUtil guideutil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_mood_fragment);
        InitView();
        InitData();

    }

    private void InitView() {
        context = this;
        mSharePreferences = OperateSharePreferences.getInstance();
        // Read before initType runs so the first icon matches the current global value.
        type = Constants.type;
        guideutil = new GuideUtil();
        iv_choice_moodtype = (ImageView) findViewById(R.id.iv_choice_moodtype);
        rel_left_back = (RelativeLayout) findViewById(R.id.rel_same_mood_back);
        rel_mood_kind = (RelativeLayout) findViewById(R.id.rel_same_mood_kind);
        rg_mood_choic = (RadioGroup) findViewById(R.id.rb_same_mood);
        viewpager_same_mood = (ViewPager) findViewById(R.id.viewpage_same_mood);
        // Runs before the adapter is set up; it only needs iv_choice_moodtype, which was just
        // looked up.
        initType();

        mAdapter = new FindViewPagerAdapter(getSupportFragmentManager());
        moodhot = new MoodHotFragment();
        moodchoice = new MoodChoiceFragment();
        // Add order fixes page indexes: moodhot is page 0 and moodchoice is page 1, matching the
        // radio button cases below.
        mAdapter.addItem(moodhot);
        mAdapter.addItem(moodchoice);
        viewpager_same_mood.setAdapter(mAdapter);
    }

    private void InitData() {
        rel_left_back.setOnClickListener(this);
        rel_mood_kind.setOnClickListener(this);
        rg_mood_choic.setOnCheckedChangeListener(this);
        // Listeners are attached only after InitView, because the views and the adapter must
        // already exist.
        viewpager_same_mood.setOnPageChangeListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the global on every resume shows any change made to Constants.type while
        // another screen was on top.
        type = Constants.type;
        Log.e("tag", "type---" + type);
        initType();
    }


    /**
     * 根据标识选择图标显示
     */
    private void initType() {

        // Values 1 to 5 each select their own icon; any other value, including the 0 set in
        // onDestroy, shows the default select icon.
        if (type == 1) {
            iv_choice_moodtype.setImageResource(R.drawable.family_icon);
        } else if (type == 2) {
            iv_choice_moodtype.setImageResource(R.drawable.job_icon);
        } else if (type == 3) {
            iv_choice_moodtype.setImageResource(R.drawable.qingan_icon);
        } else if (type == 4) {
            iv_choice_moodtype.setImageResource(R.drawable.qipa_icon);
        } else if (type == 5) {
            iv_choice_moodtype.setImageResource(R.drawable.xinli_icon);
        } else {
            iv_choice_moodtype.setImageResource(R.drawable.ic_select_mood);
        }

    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_same_mood_back://返回
                finish();
                break;
            case R.id.rel_same_mood_kind://类型
                break;
        }
    }

    /**
     * RadioGroup选择事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio button to page: hot goes to index 0 and choice to index 1, the same order the
        // fragments were added in.
        switch (checkedId) {

            case R.id.rb_same_mood_hot: {
                viewpager_same_mood.setCurrentItem(0);
                break;
            }
            case R.id.rb_same_mood_choice: {
                viewpager_same_mood.setCurrentItem(1);
                break;
            }
        }
    }

    /**
     * ViewPager 滚动事件
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager 选择事件
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) rg_mood_choic.getChildAt(position)).setChecked(true);
    }

    /**
     * onPageSelected casts the RadioGroup child at the page index, so the group's children must be
     * RadioButtons in page order.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the global means the next screen that reads Constants.type sees 0 and shows the
        // default icon.
        Constants.type = 0;
    }
}
