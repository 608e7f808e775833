/*
 * User center panel for the listener role. It inflates its layout, binds the views, registers
 * itself as the click handler for each of them, and then calls notifyUserInformation. onClick
 * reads the access token on every click, and the avatar area, the avatar and the heart count send
 * a user without a token to login. Settings, inviting friends, the guide page and the role switch
 * open without a token check. showGuide hands the level text to GuideHelper.showGuideIfNeed as the
 * anchor for the care_reward guide.
 */
package view;

import activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import utils.GuideHelper;

public class ListenerUserView extends BaseUserCenterView {

    private LinearLayout ll_icon;
    private LinearLayout ll_switch;
    private TextView tv_level;
    private TextView tv_heartcount;
    private TextView tv_invitefriend;
    private TextView tv_settings;
    private TextView tv_howtobe;

    public ListenerUserView(Context context) {
        super(context);
        // addListener needs the views that init binds; notifyUserInformation runs last, after
        // both.
        init();
        addListener();
        notifyUserInformation();
    }

    private void init() {
        View view = inflate(activity, R.layout.usercenter_right_listener, null);

        ll_icon = (LinearLayout) view.findViewById(R.id.ll_icon_usercenter_right_listener);
        iv_icon = (CircleImage) view.findViewById(R.id.iv_icon_usercenter_right_listener);
        tv_username = (TextView) view.findViewById(R.id.tv_username_usercenter_right_listener);
        tv_level = (TextView) view.findViewById(R.id.tv_level_usercenter_right_listener);
        tv_heartcount = (TextView) view.findViewById(R.id.tv_heartcount_usercenter_right_listener);
        tv_invitefriend = (TextView) view.findViewById(R.id.tv_invitefriend_usercenter_right_listener);
        tv_settings = (TextView) view.findViewById(R.id.tv_settings_usercenter_right_listener);
        tv_howtobe = (TextView) view.findViewById(R.id.tv_howtobe_usercenter_right_listener);
        ll_switch = (LinearLayout) view.findViewById(R.id.ll_switch_role_usercenter_right_listener);
        switchRole = (TextView) view.findViewById(R.id.tv_swith_role_usercenter_right_listener);

        ll_icon.setBackgroundResource(R.drawable.individual_background);
        // Fills the whole panel, since the inflated view was created without a parent.
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void addListener() {
        ll_icon.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        tv_heartcount.setOnClickListener(this);
        // tv_level has no case in onClick, so its clicks fall to default and do nothing.
        tv_level.setOnClickListener(this);
        tv_invitefriend.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
        tv_howtobe.setOnClickListener(this);
        ll_switch.setOnClickListener(this);
    }

    public void showGuide() {
        GuideHelper.showGuideIfNeed(activity, OperateSharePreferences.getInstance(), "care_reward", tv_level);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // A null or empty token counts as logged out in the checks below.
        String token = OperateSharePreferences.getInstance().getAccessToken();
        switch (v.getId()) {
            case R.id.ll_icon_usercenter_right_listener://头像点击事件
                if (TextUtils.isEmpty(token)) {
                    activity.startLoginActivity();
                } else {
                    int role = OperateSharePreferences.getInstance().getUserInformation().getRole();
                    // Only role 1 opens the user information screen, with a request code for the
                    // result; other roles do nothing here.
                    if (role == 1) {
                        intent.setClass(activity, activity.user.UserInformationActivity.class);
                        activity.startActivityForResult(intent, REQUESTCODE_EDIT_USERINFO);
                    }
                }
                break;
            case R.id.iv_icon_usercenter_right_listener:
                if (TextUtils.isEmpty(token)) {
                    activity.startLoginActivity();
                } else {
                    int role = OperateSharePreferences.getInstance().getUserInformation().getRole();
                    if (role == 3) {
                        intent.putExtra("isfromWork", true);
                    }
                }
                break;
            case R.id.tv_heartcount_usercenter_right_listener:
                if (TextUtils.isEmpty(token)) {
                    activity.startLoginActivity();
                } else {
                    startWealthActivity();
                }
                break;
            case R.id.tv_settings_usercenter_right_listener:
                startSettingsActivity();
                break;
            case R.id.tv_invitefriend_usercenter_right_listener:
                startSharedActivity();
                break;
            case R.id.tv_howtobe_usercenter_right_listener:
                // Opens a web page titled how to become a good listener, at a fixed address.
                activity.startAgreeMentWebViewActivity("如何成为好的倾听者",
                        "http://www.listener-app.example/ueg.html");
                break;
            case R.id.ll_switch_role_usercenter_right_listener:
                //切换身份
                startSwitchRoleActivity(BaseActivity.MODE_WHISPER);
                break;
            default:
                break;
        }
    }
}
