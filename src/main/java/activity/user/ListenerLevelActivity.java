/*
 * Displays the listener's level and experience progress from the ListenerInfoBean that the base
 * class loads. The level name and the progress maximum are chosen from the gold-listener flag in
 * the locally saved user record. The public methods that take a View open one of three screens:
 * the expert detail screen for the current user's id, or a text page for salary or for upgrade
 * rules, picked by the textType extra.
 */
package activity.user;

import activity.resonance.ExpertDetailActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import model.ListenerInfoBean;

/**
 * 个人中心-听者中心-等级（可跳转至荣耀墙、工资、升级说明）
 */
public class ListenerLevelActivity extends BaseInformationActivity {
	
	private TextView tv_level_name;
	private TextView tv_progress;
	private ProgressBar pb_level;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false,R.string.usercenter_level);
		setContentView(R.layout.activity_listener_level);
		
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void initView() {
		tv_level_name = (TextView) findViewById(R.id.tv_level_name_listener_level);
		tv_progress = (TextView) findViewById(R.id.tv_progess_activity_listener_level);
		pb_level = (ProgressBar) findViewById(R.id.pb_level_listener_level);
	}
	
	@Override
	public void initData() {
		
		super.initData();
	}

	@Override
	protected void onGetUserInformationSuccess(ListenerInfoBean bean) {
		super.onGetUserInformationSuccess(bean);
		
		int exp = bean.getExp();
		// The gold flag is read from the saved user record, not from the freshly loaded bean. So
		// the two can differ until the record is updated.
		boolean isGoldListener = OperateSharePreferences.getInstance().getUserInformation().isGoldListener();
		if(isGoldListener == true) {
			tv_level_name.setText(getResString(R.string.listener_level_2));
			// The next threshold above exp: 500, then 1000, then 2000. For example, exp 300 shows
			// "300/500" and exp 800 shows "800/1000".
			pb_level.setMax(exp > 500 ? (exp > 1000 ? 2000 : 1000) : 500);
		} else {
			tv_level_name.setText(getResString(R.string.listener_level_1));
			// Ordinary listeners always get a fixed maximum of 500, whatever their exp.
			pb_level.setMax(500);
		}
		// Progress is set after the maximum, since ProgressBar clamps progress to the current max.
		pb_level.setProgress(exp);
		// The text pairs exp with the chosen maximum even when exp is above it. For example, a
		// gold listener with exp 2500 shows "2500/2000", and an ordinary listener with exp 700
		// shows "700/500".
		tv_progress.setText(exp + "/" + pb_level.getMax());
	
	}

	@Override
	public void onClick(View v) {
	}
	

	@Override
	public void addListener() {
	}
	
	/**
	 * 跳转至荣耀墙
	 */
	public void toHonorWall(View v) {
		Intent intent = new Intent(context, ExpertDetailActivity.class);
		int uid = OperateSharePreferences.getInstance().getUserInformation().getUid();
		intent.putExtra("extra_title", "倾听者");
		// The current user's uid is sent as a string under expert_id, and the "Activity" extra
		// names this screen as the caller.
		intent.putExtra("expert_id", String.valueOf(uid));
		intent.putExtra("Activity", "ListenerLevel");
		startActivity(intent);
	}
	
	/**
	 * 跳转至工资说明
	 */
	public void toSalary(View v) {
		//跳到常文字页
		Intent intent = new Intent(context, ListenerLevelSecondaryActivity.class);
		intent.putExtra("textType", ListenerLevelSecondaryActivity.TYPE_TREAT_SALARY);
		startActivity(intent);
	}
	
	/**
	 * 跳转至如何升级
	 */
	public void toUpLevel(View v) {
		//跳到常文字页
		Intent intent = new Intent(context, ListenerLevelSecondaryActivity.class);
		intent.putExtra("textType", ListenerLevelSecondaryActivity.TYPE_UP_LEVEL);
		startActivity(intent);
	}


}
