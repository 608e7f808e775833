/*
 * Main screen for listener mode. A bottom RadioGroup switches among four tab fragments in one
 * container. Each fragment is created on first use; after that the current one is hidden and the
 * chosen one shown, while the title and gray tab line follow the tab. The activity stores
 * MODE_LISTENER in preferences. A "bug_service" broadcast shows a red dot on the work tab, and
 * opening that tab hides it. mCurrentFragment must always point to the visible fragment so that
 * addOrShowFragment can hide it.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.main.CareFragment;
import fragment.main.MeFragment;
import fragment.main.MsgAndGroupFragment;
import fragment.main.WorkFragment;

import view.BaseUserCenterView;
import view.GrayLineLayout;
import view.RadioGroup;

public class ListenerActivity extends SlidingActivity implements
		RadioGroup.OnCheckedChangeListener {

	
	private CareFragment mCareFragment;
	private WorkFragment mWorkFragment;
	private GrayLineLayout mGrayLayout;

	private FragmentManager mFragmentManager;
	/**
	 * initData sets this to the care fragment, and addOrShowFragment updates it on each switch.
	 */
	private Fragment mCurrentFragment; // 当前显示的Fragment.

	private ImageView iv_listen_center_main;
	private ImageView iv_work_red;
	private MeFragment meFragment;

	public static boolean listenerActivity;

	private TextView mMeButton;

	private int modeType = 0;
	private MyBroadcastReceiver mReceiver;
	private static final String TAG = "ListenerActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initTitle must come before setContentView, which reads its flags to add the title bar
		// and listener drawer. Both precede super.onCreate so the hooks it runs can find the
		// views.
		initTitle(true, false, false, R.string.title_order,BaseActivity.DRAWER_LISTENER);
		setContentView(R.layout.activity_listener);

		modeType = BaseActivity.MODE_LISTENER;
		// 存昨模式
		OperateSharePreferences.getInstance().setSwitchType(modeType);
		Log.i("modeType", "" + modeType);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void init() {
		super.init();
		mFragmentManager = getSupportFragmentManager();
		// Registered here and unregistered in onDestroy, which tolerates the receiver not being
		// registered.
		mReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bug_service");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void initView() {
		// super.initView binds the message dot and registers the message receiver from
		// SlidingActivity.
		super.initView();
		mRadioGroup = (RadioGroup) findViewById(R.id.listener_bottom);
		iv_listen_center_main = (ImageView) findViewById(R.id.iv_listen_center_main);
		iv_work_red = (ImageView) findViewById(R.id.tips_dot_work);
		iv_listen_center_main.setOnClickListener(this);
		// The first tab is checked before addListener sets the listener, so onCheckedChanged does
		// not run for it; initData adds the care fragment directly instead.
		mRadioGroup.check(R.id.listener_order);
		mGrayLayout = (GrayLineLayout) findViewById(R.id.grayLineLayout_tab);
	}

	@Override
	public void initData() {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (mCareFragment == null) {
			mCareFragment = new CareFragment();
		}
		// On later calls, such as from onLoginSuccess, the fragment is already added, so nothing
		// is committed and only the gray line is shown again.
		if (!mCareFragment.isAdded()) {
			transaction.add(R.id.listener_container, mCareFragment).commit();
			mCurrentFragment = mCareFragment;
		}

		mGrayLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_listen_center_main:
			BaseUserCenterView.startSwitchRoleActivity(BaseActivity.MODE_WHISPER);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoginSuccess(Intent data) {
		super.onLoginSuccess(data);
		initData();
	}

	/**
	 * Does nothing if the fragment is already current. Otherwise it hides the current one and adds
	 * or shows the target in one committed transaction, so earlier tabs stay alive instead of
	 * being replaced.
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		if (mCurrentFragment == fragment)
			return;
		if (!fragment.isAdded()) {
			transaction.hide(mCurrentFragment).add(R.id.listener_container,
					fragment).commit();
		} else {
			transaction.hide(mCurrentFragment).show(fragment).commit();
		}
		mCurrentFragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		switch (checkedId) {
		case R.id.listener_order:
			group.check(checkedId);
			// The care fragment is created in initData, so this check fails only when initData has
			// not run.
			if (mCareFragment != null) {
				addOrShowFragment(transaction, mCareFragment);
			}
			tv_title.setText(R.string.title_order);
			mGrayLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.listener_work:
			group.check(checkedId);
			if (mWorkFragment == null) {
				mWorkFragment = new WorkFragment();
			}

			addOrShowFragment(transaction, mWorkFragment);
			tv_title.setText(R.string.title_work);
			mGrayLayout.setVisibility(View.VISIBLE);
			iv_work_red.setVisibility(View.GONE);
			break;
		case R.id.listener_message:
			group.check(checkedId);

			// 存昨模式
			OperateSharePreferences.getInstance().setModeType(
					BaseActivity.MODE_LISTENER);
			Log.i("modeType", "" + modeType);
			if (mMessageFragment == null) {
				mMessageFragment = new MsgAndGroupFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("modechange", 200);
				mMessageFragment.setArguments(bundle);
			}
			addOrShowFragment(transaction, mMessageFragment);
			tv_title.setText(R.string.main_message);
			// Opening messages hides the shared new-message dot held by SlidingActivity.
			hideDotIfNeed();
			modeType = OperateSharePreferences.getInstance().getModeType();
			Log.i("modeType=====", "" + modeType);
			mGrayLayout.setVisibility(View.GONE);
			Log.e("tag", "jjjj---");
			break;

		case R.id.listeners_me:
			group.check(checkedId);

			if (meFragment == null) {
				meFragment = new MeFragment();
				Bundle data = new Bundle();
				data.putInt("modechange", 100);// 在aativity给Me赋值
				meFragment.setArguments(data); // me fragments中可以拿到值
			}
			mGrayLayout.setVisibility(View.GONE);

			addOrShowFragment(transaction, meFragment);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			Log.e("tag","广播没有注册");
		}
	}

	/**
	 * Shows the work tab's red dot on each "bug_service" broadcast.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("bug_service")) {
				iv_work_red.setVisibility(View.VISIBLE);
			}

		}

	}

}
