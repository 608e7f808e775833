/*
 * Shows the splash layout, starts a countdown of SPLASH_SCREEN_WAITING_TIME and turns on push
 * messaging. When the countdown reports time up, it routes to the guide screens if the stored
 * welcome value is empty, otherwise to the main talker screen, then finishes itself. The welcome
 * value is written on that first pass, so launches after it skip the guide.
 */
package activity;

import activity.user.GuideActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.OperateSharePreferences;

import com.forhappy.R;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import utils.CountDownHelper;

public class SplashScreenActivity extends BaseActivity implements CountDownHelper.OnTimeUpListener {


    /**
     * Passed to the countdown helper in onCreate; onTimeUp runs when that countdown expires.
     */
    private static final int SPLASH_SCREEN_WAITING_TIME = 3;
    private PushAgent mPushAgent;


    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Push registration callback; it posts the logging of the registration id through the handler
     * so that work runs on the main thread rather than on whichever thread the push library calls
     * back on.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {


        @Override
        public void onRegistered(final String registrationId) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Log.e("tag", "token----" + registrationId);

                }
            });
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_screen);
        super.onCreate(savedInstanceState);

        // The countdown is started before push setup and does not depend on it, so onTimeUp fires
        // whether or not registration has finished.
        CountDownHelper.startCountDown(SPLASH_SCREEN_WAITING_TIME, this);

        initConstants();

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.onAppStart();
        // Enabling with the callback is what eventually delivers the registration id to
        // mRegisterCallback.
        mPushAgent.enable(mRegisterCallback);

    }

    /**
     * Collects the push agent's enabled and registered state, its registration id and the app
     * version code and name, and writes them to the error log under TAG.
     */
    private void updateStatus() {
        String pkgName = getApplicationContext().getPackageName();
        String info = String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
                        + "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.7.0",
                UmengMessageDeviceConfig.getAppVersionCode(this),
                UmengMessageDeviceConfig.getAppVersionName(this));
        Log.e(TAG, "=============================应用包名：" + pkgName + "\n" + info);
        Log.e(TAG, "updateStatus:" + String.format("enabled:%s  isRegistered:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered()));
        Log.e(TAG, "=============================");
    }

    @Override
    public void onTimeUp() {
        Intent intent = new Intent();
        // First launch shows the guide, later launches go straight to the main page
        if (TextUtils.isEmpty(OperateSharePreferences.getInstance().getwelcome())) {
            // Storing a non-empty value here is what sends every following launch into the else
            // branch.
            OperateSharePreferences.getInstance().setwelcome("welcome");
            intent.setClass(this, GuideActivity.class);
        } else {
            intent.setClass(this, TalkerActivity.class);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        this.finish();
    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {


    }

    @Override
    public void onClick(View v) {

    }
}
