/*
 * Fills a user-center panel from a layout resource and routes taps on its rows to other screens.
 * The constructor must inflate and bind the views in init before addListener registers this view
 * as their click listener, and only after that does it call notifyUserInformation from the base
 * class. Some taps check the stored access token and send users without one to login, while the
 * rest open their screen directly.
 */
package view;

import activity.BaseActivity;
import activity.exam.BeListenerActivity;
import activity.user.FeedBackActivity;
import activity.user.TalkerInformationActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import utils.GuideHelper;

public class TalkerUserView extends BaseUserCenterView {

	private LinearLayout ll_icon;
	private LinearLayout ll_switch;
	private TextView tv_my_listener,tv_settings,tv_heartcount,tv_give_help,tv_why_be,tv_tucao;
	public TalkerUserView(Context context) {
		this(context, null);
	}

	public TalkerUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		addListener();
		notifyUserInformation();
	}
	private void init() {
		// tv_username, iv_icon and switchRole are inherited fields, bound here from this layout.
		View root = inflate(activity, R.layout.usercenter_right_whisper, null);
		ll_icon = (LinearLayout) root.findViewById(R.id.ll_icon_usercenter_right_whisper);
		tv_username = (TextView) root.findViewById(R.id.tv_username_usercenter_right_whisper);
		iv_icon = (CircleImage) root.findViewById(R.id.iv_icon_usercenter_right_whisper);
		tv_my_listener = (TextView) root.findViewById(R.id.tv_my_listener_usercenter_right_whisper);
		tv_heartcount = (TextView) root.findViewById(R.id.tv_my_heart_usercenter_right_whisper);
		tv_settings = (TextView) root.findViewById(R.id.tv_settings_usercenter_right_whisper);
		tv_give_help = (TextView) root.findViewById(R.id.tv_give_help_usercenter_right_whisper);
		tv_why_be = (TextView) root.findViewById(R.id.tv_why_be_usercenter_right_whisper);
		tv_tucao = (TextView) root.findViewById(R.id.tv_tucao);
		ll_switch = (LinearLayout) root.findViewById(R.id.ll_switch_role_usercenter_right_whisper);
		switchRole = (TextView) root.findViewById(R.id.tv_swith_role_usercenter_right_whisper);
		// The root is inflated without a parent, so it is attached here to fill this view.
		addView(root,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void addListener() {
		ll_icon.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		tv_heartcount.setOnClickListener(this);
		tv_my_listener.setOnClickListener(this);
		tv_settings.setOnClickListener(this);
		tv_give_help.setOnClickListener(this);
		tv_why_be.setOnClickListener(this);
		tv_tucao.setOnClickListener(this);
		ll_switch.setOnClickListener(this);
	}

	/**
	 * GuideHelper decides whether the guide appears, keyed by help_reward in the shared preference
	 * store and anchored on the why-be row.
	 */
	public void showGuide() {
		GuideHelper.showGuideIfNeed(activity,
				OperateSharePreferences.getInstance(), "help_reward", tv_why_be);
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The token is read on each click, so logging in or out takes effect on the next tap; an
		// empty or null token counts as not logged in.
		String token = OperateSharePreferences.getInstance().getAccessToken();
		switch (v.getId()) {
		case R.id.ll_icon_usercenter_right_whisper:
			if (TextUtils.isEmpty(token)) {
				activity.startLoginActivity();
			} else {
				intent.setClass(activity, TalkerInformationActivity.class);
				// The row opens the information screen for a result under
				// REQUESTCODE_EDIT_USERINFO, while the avatar below opens the same screen without
				// requesting one.
				activity.startActivityForResult(intent,REQUESTCODE_EDIT_USERINFO);
			}
			break;
		case R.id.iv_icon_usercenter_right_whisper:
			if (TextUtils.isEmpty(token)) {
				activity.startLoginActivity();
			} else {
				intent.setClass(activity, TalkerInformationActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.tv_my_heart_usercenter_right_whisper:
			if (TextUtils.isEmpty(token)) {
				activity.startLoginActivity();
			} else {
				startWealthActivity();
			}
			break;
		// Settings, the why-be and give-help rows, feedback and the role switch all open without
		// any token check.
		case R.id.tv_settings_usercenter_right_whisper:
			startSettingsActivity();
			break;
		case R.id.tv_why_be_usercenter_right_whisper:
			intent.setClass(activity, BeListenerActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.tv_give_help_usercenter_right_whisper:
			startSharedActivity();
			break;
		case R.id.tv_tucao:
			intent.setClass(activity, FeedBackActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.ll_switch_role_usercenter_right_whisper:
			// MODE_LISTENER is passed as is to the base class.
			startSwitchRoleActivity(BaseActivity.MODE_LISTENER);
			break;
		}
	}
}
