/*
 * Abstract LinearLayout base for user-center panels. It fills in the user's name, avatar and
 * role-switch label from stored preferences, and it launches the settings, wealth, rescue-friend
 * and switch-role screens. The constructor stores the hosting BaseActivity in a static field
 * whenever the context is one. notifyUserInformation, the instance launchers and
 * startSwitchRoleActivity all read that field. Subclasses must assign tv_username, switchRole and
 * iv_icon before notifyUserInformation runs.
 */
package view;

import activity.BaseActivity;
import activity.user.ListenerWealthActivity;
import activity.user.RescueFriendActivity;
import activity.user.SettingsActivity;
import activity.user.SwitchRoleActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import utils.Code;

public abstract class BaseUserCenterView extends LinearLayout implements
		View.OnClickListener {
	protected TextView tv_username;
	protected TextView switchRole;
	protected CircleImage iv_icon;
	/**
	 * Static, so it holds the activity from the most recent construction with a BaseActivity
	 * context; methods that read it need at least one such construction first.
	 */
	public static BaseActivity activity;

	public static final int REQUESTCODE_EDIT_USERINFO = 1002;
	public static final int REQUESTCODE_SETTINGS = 1003;

	public BaseUserCenterView(Context context) {
		this(context, null);
	}

	public BaseUserCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 唯一的获取activity的方法
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
	}


	/**
	 * 设置欣听的头像，昵称
	 */
	public void notifyUserInformation() {
		String userName = OperateSharePreferences.getInstance()
				.getUserInformation().getName();
		String head = OperateSharePreferences.getInstance()
				.getUserInformation().getHead();
		tv_username.setText(userName);
		// Online users see the label for the other role: a ListenerUserView offers the whisper
		// role, any other subclass the listener role; offline users get a login prompt and a
		// default icon.
		if (activity.userIsOnLine()) {
			switchRole.setText(this instanceof ListenerUserView ? getResources()
					.getString(R.string.usercenter_swich_whisper)
					: getResources().getString(
							R.string.usercenter_swich_listener));
			ThumbnailManager.getInstance().loadUserProfile(iv_icon, head);
		} else {
			switchRole.setText("登录或注册账号");
			iv_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_login));
		}
	}

	/**
	 * 启动设置页面
	 */
	protected void startSettingsActivity() {
		Intent intent = new Intent(activity, SettingsActivity.class);
		// Mode 0 for a ListenerUserView, 1 for any other subclass; the static overload takes the
		// mode from the caller and starts without expecting a result.
		intent.putExtra("extra_mode", this instanceof ListenerUserView ? 0 : 1);
		activity.startActivityForResult(intent, REQUESTCODE_SETTINGS);
	}
	
	public static void startSettingsActivity(Activity context,int mode){
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("extra_mode", mode);
		context.startActivity(intent);
	}

	/**
	 * 启动我的金币
	 */
	protected void startWealthActivity() {
		Intent intent = new Intent(activity, ListenerWealthActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 启动营救好友界面
	 */
	protected void startSharedActivity() {
		Intent intent = new Intent(activity, RescueFriendActivity.class);
		activity.startActivity(intent);
	}
	
	public static void startSharedActivity(Context context){
		Intent intent = new Intent(context, RescueFriendActivity.class);
		context.startActivity(intent);
	}
	
	public static void startSwitchRoleActivity(int modeType){
		if(activity.userIsOnLine()){
			Intent intent = new Intent(activity, SwitchRoleActivity.class);
			intent.putExtra("modeType", modeType);
			// CLEAR_TOP removes activities above an existing SwitchRoleActivity in the task
			// instead of stacking another; offline users are sent to login instead.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, Code.REQUESTCODE_SWITH_ROLE);
		}else{
			activity.startLoginActivity();
		}
	}
	
}
