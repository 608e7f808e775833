/*
 * Main screen: a bottom radio group swaps one container among resonance, find, message and "me"
 * fragments, and the message tab is reachable only when logged in. On creation it records whisper
 * mode in the shared preferences, loads three notification flags that decide the dot on the "me"
 * tab, and sends an update check to the server. Initialization chains up to three one-time guide
 * dialogs, and a draggable floating button opens the mood wait screen. onStart and onStop keep a
 * shared task counter in step with this activity being started.
 */
package activity;

import activity.mood.MoodWaitActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.easeui.widget.AlertDialog;
import com.forhappy.R;

import fragment.FindFragment;
import fragment.main.MeFragment;
import fragment.main.MsgAndGroupFragment;
import fragment.main.ResonanceFragment;

import java.util.HashMap;

import model.UserInfoBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.DownloadUtils;
import utils.GetVersions;
import utils.GuideHelper;
import utils.GuideUtil;
import utils.ProcessJson;
import utils.ToastUtils;

import view.BaseUserCenterView;
import view.RadioGroup;

public class TalkerActivity extends SlidingActivity implements RadioGroup.OnCheckedChangeListener {



    private final static int PAGE_MESSAGE = 0;
    private final static int PAGE_CONSULT = 1;
    /**
     * Last content tab chosen: 1 for resonance, 2 for find. The message and "me" tabs leave it
     * unchanged, so it tells the message tab which tab to restore when login is missing.
     */
    private int buttonId = 1;
    private int loginResultPage;
    private OperateSharePreferences mSharePreferences;
    private MsgAndGroupFragment msgandgroupfragment;
    private ResonanceFragment resonanceFragment;
    private MeFragment meFragment;
    private FindFragment findFragment;
    private Fragment curFragment;
    private TextView tv_my;
    private String guide;
    private GuideUtil guideutil;

    private ImageView img_xuanfu;

    private ImageView iv_talker_center_main;
    private FrameLayout mFramelayout;
    /**
     * Read from the "TypeView" intent extra; 100 or 300 opens on the find tab, any other value,
     * including the default 0, opens on resonance.
     */
    public int TypeView;
    private boolean showXuanfu = false;
    private int answerDotFlag;
    private int wealthDotFlag;
    private int askDotFlag;
    /**
     * Static, so it always holds the dot view from the most recent instance whose initView ran.
     */
    public static ImageView iv_me_tips_dot;
    public static String OPEN_ZHUYE = "openzhuye";
    private NetReqManager mNetReqManager;


    @TargetApi(21)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        initTitle(true, DRAWER_TALKER, true);
        setContentView(R.layout.activity_talker);
        // Whisper mode is saved both as the switch type and the mode type before anything else
        // reads them.
        modeType = MODE_WHISPER;
        mNetReqManager = NetReqManager.getInstance();
        OperateSharePreferences.getInstance().setSwitchType(modeType);
        OperateSharePreferences.getInstance().setModeType(MODE_WHISPER);

        // initView reads these three flags to show or hide the "me" dot.
        answerDotFlag = OperateSharePreferences.getInstance().getNotifyOnclick();
        wealthDotFlag = OperateSharePreferences.getInstance().getNotifyCaifuOnclick();
        askDotFlag = OperateSharePreferences.getInstance().getNotifyWOwenOnclick();
        Log.e("tag", "我答--" + answerDotFlag);
        Log.e("tag", "财富---" + wealthDotFlag);
        Log.e("tag", "我问---" + askDotFlag);
        Log.i("modeType", "" + modeType);
        // The update check is asynchronous; its result is handled later in the request callback.
        CheckUpData();


        // Every field above is assigned before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Delegates to GuideHelper, anchored on the resonance tab button; mSharePreferences is only
     * set in init, so this must not run before init.
     */
    public void showGuide(String type) {
        GuideHelper.showGuideIfNeed(this, mSharePreferences, type, findViewById(R.id.rb_heart_activity_main));
    }

    @Override
    protected void init() {
        super.init();
        guideutil = new GuideUtil();
        mSharePreferences = OperateSharePreferences.getInstance();
        TypeView = getIntent().getIntExtra("TypeView", 0);
        // The guide string is read once and tested with contains, so it acts as a list of keys for
        // the guides already seen.
        guide = mSharePreferences.getGuide();
        Log.e("tag", "guide-------" + guide);
        // Show the guide pages one after another, skipping those already seen
        if (!guide.contains("change_role")) {
            // Each later dialog is shown only from the previous one's dismiss listener, and the
            // listener on guideutil is replaced at each step. So if "change_role" is already in
            // the string, none of the three dialogs is shown from here.
            guideutil.showGuide(context, "change_role", mSharePreferences, R.drawable.img_user_guide_changerole);
            guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
                @Override
                public void onDismiss() {
                    guideutil.dialog.dismiss();
                    if (!guide.contains("circle_guide")) {
                        guideutil.showGuide(context, "circle_guide", mSharePreferences, R.drawable.img_user_guide_chooseresonance);
                        guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                guideutil.dialog.dismiss();
                                if (!guide.contains("sendmood")) {
                                    guideutil.showGuide(context, "sendmood", mSharePreferences, R.drawable.img_user_guide_sendmood);
                                    guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            guideutil.dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    protected void onStart() {
        // Incremented here and decremented in onStop, so the counter rises by one while this
        // activity is started.
        Constants.TASK_NUMBER++;
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_talk_change_role:
                BaseUserCenterView.startSwitchRoleActivity(MODE_LISTENER);
                break;
            case R.id.img_xuanfu:
                Intent intent = new Intent(TalkerActivity.this, MoodWaitActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_main);
        iv_talker_center_main = (ImageView) findViewById(R.id.iv_talk_change_role);
        // Reassigning the static field here makes it point at this instance's view.
        iv_me_tips_dot = (ImageView) findViewById(R.id.iv_me_tips_dot);
        iv_talker_center_main.setOnClickListener(this);

        img_xuanfu = (ImageView) findViewById(R.id.img_xuanfu);
        showXuanfu = getIntent().getBooleanExtra("xf", false);
        // The hide test runs first: with wealth 4 and ask 5 the dot stays hidden. With flags
        // matching neither test, for example both 0, the visibility from the layout is kept.
        if (wealthDotFlag == 3 || askDotFlag == 5) {
            iv_me_tips_dot.setVisibility(View.GONE);
        } else if (wealthDotFlag == 4 || askDotFlag == 6) {
            iv_me_tips_dot.setVisibility(View.VISIBLE);
        }
        // The floating button appears only when the launching intent carries "xf" set to true.
        if (showXuanfu) {
            img_xuanfu.setVisibility(View.VISIBLE);
        } else {
            img_xuanfu.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        switchFragment(new ResonanceFragment());
    }

    @Override
    public void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);

        // The floating button can be dragged; a touch that barely moves counts as a click
        img_xuanfu.setOnTouchListener(new View.OnTouchListener() {
            // Offset of the touch point inside the view, taken on ACTION_DOWN so the view keeps
            // that offset under the finger while it moves.
            int[] temp = {0, 0};
            // Screen position at ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
            int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getAction();

                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (eventaction) {
                    case MotionEvent.ACTION_DOWN:
                        temp[0] = (int) event.getX();
                        temp[1] = y - v.getTop();
                        startX = x;
                        startY = y;
                        break;

                    case MotionEvent.ACTION_UP:
                        // A tap is a release less than 5 pixels from the press on both axes:
                        // pressed at (100, 200) and released at (103, 198) counts as a tap, but
                        // released at (106, 200) does not.
                        if (Math.abs(x - startX) < 5 && Math.abs(y - startY) < 5) {
                            Intent intent = new Intent(TalkerActivity.this, MoodWaitActivity.class);
                            // Forwards the "worryId" extra this activity was started with to the
                            // mood wait screen.
                            intent.putExtra("worryId", getIntent().getStringExtra("worryId"));
                            startActivity(intent);
                            finish();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves the view so its top-left corner sits at the raw touch point minus
                        // the stored offset, keeping its width and height.
                        v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y - temp[1] + v.getHeight());
                        break;
                    default:
                        break;
                }

                // Consuming every event means the button handles down, move and up itself rather
                // than through a click listener.
                return true;
            }
        });

        // The starting tab is chosen by calling onCheckedChanged directly, which also checks the
        // matching radio button.
        if (TypeView == 300 || TypeView == 100) {
            onCheckedChanged(mRadioGroup, R.id.rb_same_activity_main);
        } else
            onCheckedChanged(mRadioGroup, R.id.rb_heart_activity_main);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // getIntent still returns the intent that launched this activity unless setIntent replaced
        // it, so this normally re-reads the same value.
        TypeView = getIntent().getIntExtra("TypeView", 0);
        Log.e("tag", "主页---" + TypeView);
    }

    /**
     * replace removes whatever fragment is in the container. commitAllowingStateLoss lets the swap
     * run even after state has been saved, but such a swap is not kept if the activity is later
     * restored.
     */
    private void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_activity_talker, fragment).commitAllowingStateLoss();
    }

    /**
     * Selects the find tab from outside the radio group, the same path a TypeView of 100 or 300
     * takes.
     */
    public void toPopularFragment() {
        onCheckedChanged(mRadioGroup, R.id.rb_same_activity_main);
    }


    @Override
    public void onLoginSuccess(Intent data) {
        super.onLoginSuccess(data);
    }

    @Override
    public void onLoginFailed(Intent data) {
        super.onLoginFailed(data);
    }

    @Override
    protected void onStop() {
        Constants.TASK_NUMBER--;
        super.onStop();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        getSupportFragmentManager().beginTransaction();

        // Each branch checks the button itself because this method is also called directly. Every
        // switch builds a new fragment instance, so a tab's earlier state is not reused.
        switch (checkedId) {
            case R.id.rb_heart_activity_main:
                group.check(checkedId);
                switchFragment(new ResonanceFragment());
                buttonId = 1;
                break;

            case R.id.rb_same_activity_main:
                group.check(checkedId);
                switchFragment(new FindFragment());
                buttonId = 2;
                break;
            case R.id.rb_message_activity_main://消息
                OperateSharePreferences.getInstance().setModeType(MODE_WHISPER);
                Log.i("modeType", "" + modeType);
                group.check(checkedId);
                // Recorded before the login check, so it is set whether or not the user turns out
                // to be logged in.
                loginResultPage = PAGE_MESSAGE;
                // 检测登录
                boolean hasLogin = userIsOnLine();
                if (hasLogin) {
                    msgandgroupfragment = new MsgAndGroupFragment();
                    switchFragment(msgandgroupfragment);
                    hideDotIfNeed();
                } else {
                    // After opening login, selection goes back to the tab in buttonId. With
                    // buttonId 1 the resonance button is checked again, and the message fragment
                    // is never shown.
                    startLoginActivity();
                    // Not logged in: go back to the previously selected tab
                    if (buttonId == 1) {
                        mRadioGroup.check(R.id.rb_heart_activity_main);
                    }
                    if (buttonId == 2) {
                        mRadioGroup.check(R.id.rb_same_activity_main);
                    }

                }
                break;

            case R.id.rb_me_activity_main://个人中心
                // Opening the "me" tab clears the dot regardless of the notification flags.
                iv_me_tips_dot.setVisibility(View.GONE);
                group.check(checkedId);
                meFragment = new MeFragment();
                Bundle bundles = new Bundle();
                // Passes a mode value of 110 to the "me" fragment under the key "modechange".
                bundles.putInt("modechange", 110);
                meFragment.setArguments(bundles);
                switchFragment(meFragment);
                break;
            default:
                break;

        }
    }

    /*
     * 版本更新检查
     */
    private void CheckUpData() {
        // Posts empty parameters to "sys/check_update". A success callback whose parsed code is
        // not CODE_SUCCESS is dropped silently, and a failure shows the message as a toast.
        HashMap<String, Object> params = new HashMap<String, Object>();
        mNetReqManager.post("sys/check_update", params,
                new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {

                        UserInfoBean checkupdata = ProcessJson.processMyJson(resultObject.toString(),
                                UserInfoBean.class);
                        if (checkupdata.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            String Serviceversions = checkupdata.getData().getVersions();
                            String myversion = GetVersions.getVersionName();

                            // The versions are compared as exact strings, so any difference
                            // prompts an update, including a server version older than the local
                            // one, or "1.2" against "1.2.0".
                            if (myversion.equals(Serviceversions)) {
                                Log.e("tag", "最新版本");

                            } else {

                                new AlertDialog(context).builder().setTitle("温馨提示：").setMsg("有最新的版本更新！").setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming downloads the APK from a fixed path under the
                                        // host address; cancelling only closes the dialog.
                                        DownloadUtils.downloadFile(context, net.NetReqAddress.HOST_ADDRESS + "download/android.apk");
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            }


                        }

                    }

                    @Override
                    public void onFailure(String msg) {

                        ToastUtils.Toast(context, msg);
                    }

                }));

    }


}
