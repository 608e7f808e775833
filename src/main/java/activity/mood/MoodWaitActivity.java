/*
 * Shows a waiting screen after a mood is recorded. A pager moves forward every three seconds
 * through six tip texts over a looping page count, while a moon image keeps growing and fading.
 * Three buttons lead onward. The close button asks MoodManager to close the worry named by the
 * worryId extra, and on success opens TalkerActivity with xf false. The other two buttons open the
 * consult screen, or TalkerActivity with xf true and the worryId passed along, and each finishes
 * this screen. The Handler loop goes on until onDestroy clears isRunning.
 */
package activity.mood;

import activity.BaseActivity;
import activity.TalkerActivity;
import activity.user.ConsultActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import mood.MoodManager;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ToastUtils;

import view.SecretTextView;

/**
 * 记录心情等待界面
 *
 */
public class MoodWaitActivity extends BaseActivity {

    private List<ChatObj> talkList = new ArrayList<>();
    private LinearLayout llShouqi;
    private ImageView imgYueLiang;
    private SecretTextView secretTextView;
    /**
     * Index of the tip now shown, 0 to 5, which onPageSelected sets from the virtual page
     * position.
     */
    protected int lastPosition = 0;
    private RelativeLayout rltuijian;
    AnimationSet animationSet;
    private LinearLayout mLlmoodClose;
    private ChatObj chatObjListener;
    private String mWorryId;
    private boolean isClosed;//是否已关闭

    public static boolean mIsWaitingListener = false;
    private static final int NORMAL = 0;
    private static final int WAITING_LISTENER = 1;
    private static final int LISTENER_ARRIVED = 2;
    private ImageView mNormal;
    private LinearLayout llWaitBj;

    private EMChatManager mEMChatManager;
    private MoodManager mMoodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mood_wait);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imgYueLiang = (ImageView) findViewById(R.id.img_yueliang);
        rltuijian = (RelativeLayout) findViewById(R.id.rl_tuijian);
        mLlmoodClose = (LinearLayout) findViewById(R.id.mood_close);
        llShouqi = (LinearLayout) findViewById(R.id.ll_shouqi);
        llWaitBj = (LinearLayout) findViewById(R.id.wait_bj);

        // One TextView is built per tip, and only once; the adapter reuses these same instances
        // for every virtual page.
        textViewList = new ArrayList<>();
        for (String tip : tips) {
            TextView textView = new TextView(this);
            textView.setText(tip);
            textView.setTextColor(getResources().getColor(R.color.default_blue));
            textView.setGravity(Gravity.CENTER);
            textViewList.add(textView);
        }

        viewPager.setAdapter(new MyPageAdapter());
        // Starts near the middle of the virtual range so the user can swipe either way almost
        // without end. The start is rounded down to a multiple of the tip count so the first tip
        // shows: Integer.MAX_VALUE / 2 is 1073741823, which leaves 3 modulo 6, giving item
        // 1073741820.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % textViewList.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position back to a tip index; position 1073741821 gives index
                // 1.
                lastPosition = position % textViewList.size();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the auto-advance loop; the first page turn comes three seconds after creation.
        handler.sendEmptyMessageDelayed(0, 3000);
        // A target of 20 makes the moon grow to twenty times its size while it fades.
        startMoonAnimation(20);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the Handler from rescheduling; a message already queued still fires once more.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Runs a three-second accelerating animation that scales the moon about its centre from normal
     * size to animation_size, while alpha fades from 0.5 to 0. Starting the same set again when it
     * ends makes it loop for as long as the view keeps it.
     */
    private void startMoonAnimation(float animation_size) {
        // 声明AnimationSet
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, animation_size, 1f, animation_size, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0f);
        alphaAnimation.setDuration(3000);
        animationSet.addAnimation(alphaAnimation);
        // Holds the final, fully transparent frame after each round instead of snapping back to
        // the unanimated image.
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgYueLiang.startAnimation(animationSet);
            }
        });
        imgYueLiang.startAnimation(animationSet);
    }

    @Override
    protected void init() {
        // The singleton that moodClose uses to send the close request.
        mMoodManager = MoodManager.getInstance();
        super.init();
    }

    @Override
    public void initView() {
        mNormal = (ImageView) findViewById(R.id.normal);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        llShouqi.setOnClickListener(this);
        rltuijian.setOnClickListener(this);
        mLlmoodClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mood_close:
                // The worry to close is read from the launching Intent at click time.
                String worryId = getIntent().getStringExtra("worryId");
                moodClose(worryId);
                break;
            case R.id.rl_tuijian:
                // Opens the consult screen and finishes, so Back does not return to this waiting
                // screen.
                intent = new Intent(MoodWaitActivity.this, ConsultActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_shouqi:
                    intent = new Intent(MoodWaitActivity.this, TalkerActivity.class);
                    // Passes xf true and the current worryId, unlike the close path, which passes
                    // xf false and no worryId.
                    intent.putExtra("xf", true);
                    intent.putExtra("worryId", getIntent().getStringExtra("worryId"));
                    startActivity(intent);
                    finish();
                break;

        }
    }

    /**
     * Sends the close request through MoodManager. Only a successful response moves on to
     * TalkerActivity and finishes this screen. A failure shows the server message as a toast and
     * leaves this screen open.
     */
    private void moodClose(String worryId) {
        mMoodManager.closeMood(worryId, new CustomRequestCallback(context){

            @Override
            protected void onSuccess(PojoContainer container) {
                Intent intent = new Intent(MoodWaitActivity.this, TalkerActivity.class);
                intent.putExtra("xf", false);
                startActivity(intent);
                finish();
            }

            @Override
            protected PojoContainer parseJsonObject(JSONObject object) throws JSONException {
                // No response body is parsed; onSuccess does not use its container.
                return null;
            }

            @Override
            protected void onFailure(int code, String msg, HttpException error, String errorMsg) {
                ToastUtils.Toast(MoodWaitActivity.this.context, msg);
            }
        });
    }

    private ViewPager viewPager;
    private ArrayList<TextView> textViewList;
    private boolean isRunning = true;
    private final String[] tips = {"关怀师会在5分钟内响应", "匿名安全，放心倾诉", "平台会提供经过筛选和培训的关怀师", "每次成功倾诉都会消耗爱心值", "成为关怀师获取爱心值", "下面有向你推荐的关怀师"};
    /**
     * Each message turns the pager one page forward. While isRunning is true it queues the next
     * message three seconds later, so one message at a time is pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (isRunning)
                handler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    private class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A near-endless virtual page count lets the pager loop through the tips; each
            // position is reduced modulo the tip count wherever it is used.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Adds the shared TextView for this tip and returns that same view as the page key,
            // which isViewFromObject compares by identity.
            container.addView(textViewList.get(position % textViewList.size()));
            return textViewList.get(position % textViewList.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view lets the same TextView be added again when its tip comes round.
            container.removeView((View) object);
        }
    }
}
