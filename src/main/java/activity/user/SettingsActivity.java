/*
 * Offers feedback, the service terms page, the app version and logout. Logout is shown only to a
 * logged-in user. A tap on it posts the logout request, and after the server agrees, the code
 * clears the saved user data, opens TalkerActivity and calls ActivityUtils.finishAll.
 */
package activity.user;

import activity.BaseActivity;
import activity.TalkerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ActivityUtils;
import utils.GetVersions;

/**
 * Feedback, terms, version and logout.
 */
public class SettingsActivity extends BaseActivity {
	private TextView tv_feedback, tv_rule, tv_version, tv_logout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "设置");
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_feedback = (TextView) findViewById(R.id.tv_feedback_settings);
		tv_rule = (TextView) findViewById(R.id.tv_rule_settings);
		tv_version = (TextView) findViewById(R.id.tv_version_settings);
		tv_logout = (TextView) findViewById(R.id.tv_logout_settings);
	}

	@Override
	public void initData() {
		tv_version.setText("当前版本 " + GetVersions.getVersionName());
		tv_logout.setVisibility(userIsOnLine() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void addListener() {
		tv_feedback.setOnClickListener(this);
		tv_rule.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. The version row has no listener, so only the three rows
		// registered in addListener reach this switch.
		switch (v.getId()) {
		case R.id.tv_feedback_settings:
			startActivity(new Intent(context, FeedBackActivity.class));
			break;
		case R.id.tv_rule_settings:
			startAgreeMentWebViewActivity("服务条款", URL_SERVER_RULE);
			break;
		case R.id.tv_logout_settings:
			logout();
			break;
		}
	}

	private void logout() {
		showLoadingDialog();
		// The request carries no parameters. Saved user data is cleared only on success; on
		// failure the user stays logged in and sees the server's message.
		NetReqManager.getInstance().post(LOG_OUT, new HashMap<String, Object>(),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
					@Override
					public void onSuccess(int code, String msg) {
						dismissLoadingDialog();
						OperateSharePreferences.getInstance().clearUserInformation();
						startActivity(new Intent(context, TalkerActivity.class));
						ActivityUtils.finishAll();
					}

					@Override
					public void onFailure(String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}
				}));
	}
}
