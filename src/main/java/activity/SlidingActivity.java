/*
 * Base for the main role screens. It adds a double back press that closes all screens, a red
 * new-message dot, and finishing itself when a role switch reports a change. initView registers a
 * receiver that shows the dot on "message" broadcasts, and onDestroy unregisters it. The dot view
 * is held statically so that hideDotIfNeed can be called without an instance.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.OperateSharePreferences;

import com.easemob.chat.EMMessage;
import com.forhappy.R;
import com.umeng.update.UmengUpdateAgent;

import fragment.main.MsgAndGroupFragment;

import utils.ActivityUtils;
import utils.Code;

import view.RadioGroup;

public class SlidingActivity extends BaseActivity {

	/**
	 * Starts at 0, so the first back press only shows the toast.
	 */
	private long lastClickTimeMills;

	protected MsgAndGroupFragment mMessageFragment;
	protected RadioGroup mRadioGroup;// 底部BUTTON展开

	protected int modeType;

	/**
	 * Static, so it refers to the dot of whichever instance ran initView last.
	 */
	private static ImageView iv_dot;
	private OperateSharePreferences mSharePreferences;
	private ReceiveBroadCast messageReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
	}

	@Override
	public void initView() {
		iv_dot = (ImageView) findViewById(R.id.tips_dot);

		messageReceiver = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("message");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULTCODE_SWITH_ROLE_CHANGED result from a role switch finishes this screen. Every
		// result still goes on to BaseActivity for login handling.
		switch (requestCode) {
		case Code.REQUESTCODE_SWITH_ROLE:
			switch (resultCode) {
			case Code.RESULTCODE_SWITH_ROLE_CHANGED:
				finish();
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoginSuccess(Intent data) {
		super.onLoginSuccess(data);
	}

	@Override
	public void onBackPressed() {
		long curTime = System.currentTimeMillis();
		// Two presses less than 1000 ms apart close every screen through ActivityUtils. For
		// example, presses at 5000 and 5600 ms close everything, while presses at 5000 and 6200 ms
		// only show the toast again and restart the window.
		if (curTime - lastClickTimeMills < 1000) {
			ActivityUtils.finishAll();
		} else {
			lastClickTimeMills = curTime;
			showToast("再点击一次退出伐开心");
		}
	}

	// 得到新消息时的回调。这里要修改小红点
	protected void onGetNewMessage(EMMessage message) {
		iv_dot.setVisibility(View.VISIBLE);
	}

	// 当切换到消息界面时，让小红点为隐藏。前提是小红点为可视状态
	public static void hideDotIfNeed() {
		// iv_dot stays null until some instance runs initView.
		if (iv_dot != null && iv_dot.getVisibility() == View.VISIBLE) {
			iv_dot.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		mSharePreferences = OperateSharePreferences.getInstance();

	}

	@Override
	public void addListener() {
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(messageReceiver);
		} catch (IllegalArgumentException e) {
			Log.e("tag", "广播没有注册");
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("message")) {
				iv_dot.setVisibility(View.VISIBLE);
			}
		}
	}

}
