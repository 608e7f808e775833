/*
 * Builds a two-tab screen with a ViewPager holding GoldenListenerFragment at index 0 and
 * PsychicFragment at index 1, kept in step with a RadioGroup. Checking a radio button moves the
 * pager. Selecting a page slides the underline image view_tab by one button width and checks the
 * matching button. The width `one` is measured only when the window gains focus, so the slide
 * distance depends on that callback having run. The list-click and refresh callbacks required by
 * the implemented interfaces do nothing here.
 */
package activity.user;

import activity.BaseActivity;

import adapters.FindViewPagerAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import fragment.main.GoldenListenerFragment;
import fragment.main.PsychicFragment;

public class ConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final int SIZE = 10;
    private ImageView view_tab, iv_back;
    private String mExpertGender = "0";
    private int mExpertPrice = 0;
    private int mExpertType = -1;
    private RadioGroup radioGroup;
    private RadioButton rb_share;
    private ViewPager viewPager_main;
    private FindViewPagerAdapter mAdapter;
    private RelativeLayout iv_right;
    private int offset = 0;
    /**
     * Page the underline currently sits under; it is the start point of the next slide animation.
     */
    private int currIndex = 0;
    private int bmpW;
    /**
     * Width in pixels of one radio button, set in onWindowFocusChanged; while it is still 0, page
     * changes animate from 0 to 0 and the underline does not move.
     */
    private int one;
    private int screenWidth;
    private int mPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_find);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void initView() {
        this.viewPager_main = (ViewPager) findViewById(R.id.viewPager_main);
        this.radioGroup = (RadioGroup) findViewById(R.id.rb_findFragment);
        this.iv_back = (ImageView) findViewById(R.id.share_left_back);
        this.iv_right = (RelativeLayout) findViewById(R.id.fragment_find_consult);
        this.rb_share = (RadioButton) findViewById(R.id.rb_secondquestin);
        this.view_tab = (ImageView) findViewById(R.id.view_line);
        this.mAdapter = new FindViewPagerAdapter(getSupportFragmentManager());
        psychicFragment = new PsychicFragment();
        goldenFragment = new GoldenListenerFragment();
        // The order of addItem fixes the page indices: golden listener page 0, psychic page 1,
        // matching the radio mapping below.
        mAdapter.addItem(goldenFragment);
        mAdapter.addItem(psychicFragment);
        this.viewPager_main.setAdapter(this.mAdapter);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_secondquestin:
                                // rb_secondquestin selects page 0 and rb_gongming selects page 1;
                                // other ids are ignored.
                                viewPager_main.setCurrentItem(0);
                                break;
                            case R.id.rb_gongming:
                                viewPager_main.setCurrentItem(1);
                                break;
                            default:
                                break;
                        }
                    }
                });

        this.viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageSelected(int position) {
                // Slides from the old tab to the new one, e.g. with one = 300 going from page 0 to
                // 1 translates x from 0 to 300.
                Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
                // Updated only after the animation is built, because the start offset needs the
                // previous index.
                currIndex = position;
                // 动画时长200毫秒，fillAfter让下划线停在新页下方而不是回弹。
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);
                view_tab.startAnimation(animation);
                // Relies on the radio group's child index equalling the page index; checking the
                // button calls onCheckedChanged, which sets the already-current page again.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取单个RadioButton的宽度
        one = rb_share.getWidth();
        Log.e("TAG", "WWW:" + rb_share.getWidth());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void initData() {
        ((RadioButton) this.radioGroup.getChildAt(0)).setText("关怀者");
        ((RadioButton) this.radioGroup.getChildAt(1)).setText("咨询师");
        // INVISIBLE hides the right-hand consult area while keeping its space in the layout.
        this.iv_right.setVisibility(View.INVISIBLE);
        this.iv_back.setVisibility(View.VISIBLE);
    }

    private PsychicFragment psychicFragment;
    private GoldenListenerFragment goldenFragment;

    @Override
    public void addListener() {
        // The back image simply finishes this activity.
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
