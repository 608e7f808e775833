/*
 * Base screen for the app's activities. onCreate runs a fixed chain of hooks (init, initView,
 * putTitleExtra, initData, addListener, onRefresh) that subclasses fill in. setContentView can
 * wrap the layout with a shared title bar and a right-hand sliding drawer, both configured
 * beforehand through initTitle. The drawer's animations are built in init and share the
 * drawerLayout and userCenterView fields with the touch handler that closes the drawer. Login
 * results return through onActivityResult and are routed to the three onLogin callbacks, and a
 * single loading dialog is tracked under a lock.
 */
package activity;

import activity.login.LoginActivity;
import activity.resonance.PopularActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import app.Constants;
import app.OperateSharePreferences;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import dialog.DialogFactory;

import net.NetReqAddress;

import service.EaseLoginService;
import service.FHPushService;

import utils.ActivityUtils;
import utils.NormalUtils;

import view.BaseUserCenterView;
import view.ListenerUserView;
import view.TalkerUserView;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, NetReqAddress {

	/**
	 * Set to the runtime subclass's simple name at the start of onCreate, so it is null before
	 * then.
	 */
	protected String TAG;

	protected Button btn_left;
	protected Button btn_right;
	protected TextView tv_title;
	protected ImageView iv_right;
	protected LinearLayout ll_left;
	protected LinearLayout ll_right;
	/**
	 * Any non-zero value makes startLoginActivity do nothing.
	 */
	public int NoLogin = 0;
	public Context context = this;

	protected TranslateAnimation drawerInAnim;
	protected TranslateAnimation drawerOutAnim;

	protected static final int DRAWER_NONE = 0;
	protected static final int DRAWER_LISTENER = 1;
	protected static final int DRAWER_TALKER = 2;

	/**
	 * Holds DRAWER_NONE, DRAWER_LISTENER or DRAWER_TALKER. addTitle and getDrawerLayout read it,
	 * so it must be set through initTitle before setContentView.
	 */
	private int drawerLayoutType;
	private Dialog mLoadingDialog;
	/**
	 * Guards mLoadingDialog so that showLoadingDialog and dismissLoadingDialog do not interleave
	 * replacing and clearing it.
	 */
	private final Object mLockObject = new Object();
	private String title;
	private boolean showLeftButton;
	private boolean showRightButton;
	/**
	 * When false, setContentView passes straight to the platform and none of the title views are
	 * looked up.
	 */
	private boolean addTitle;
	private boolean noViewTop;

	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_BACK_TITLE = "extra_back_title";
	public static final int REQUESTCODE_LOGIN = 1002;

	protected BaseUserCenterView userCenterView;

	public int loginsuccess;
	public static final int MODE_LISTENER = 0;
	public static final int MODE_WHISPER = 1;

	protected Intent extraIntent;
	protected LinearLayout drawerLayout;
	protected DialogFactory mDialogFactory;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// TAG is set before anything else so that hooks run during onCreate can log with it.
		TAG = getClass().getSimpleName();

		super.onCreate(savedInstanceState);

		// init builds the animations before any view work. initView then finds views in the layout
		// the subclass already set, and putTitleExtra overrides title text. initData and
		// addListener follow, so data is in place before listeners fire. Subclasses therefore call
		// setContentView before super.onCreate.
		init();
		initView();
		putTitleExtra();
		initData();
		addListener();
		onRefresh();
		PushAgent.getInstance(this).setPushIntentServiceClass(
				FHPushService.class);
		// Registers this activity with ActivityUtils; finish removes it again by class name.
		ActivityUtils.put(this);
	}

	/**
	 * Extras override whatever initTitle set. A non-empty EXTRA_TITLE replaces the title text, and
	 * a non-empty EXTRA_BACK_TITLE replaces the left button text. Missing or empty extras leave
	 * both unchanged. This reads tv_title and btn_left, which are bound only when addTitle built
	 * the title bar.
	 */
	private void putTitleExtra() {
		extraIntent = getIntent();

		String title = extraIntent.getStringExtra(EXTRA_TITLE);
		String backTitle = extraIntent.getStringExtra(EXTRA_BACK_TITLE);

		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		if (!TextUtils.isEmpty(backTitle)) {
			btn_left.setText(backTitle);
		}
	}

	@Override
	public void finish() {
		ActivityUtils.remove(this.getClass().getName());
		super.finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only the layout-id overload is intercepted. addTitle finishes by calling the View
		// overload, so this does not recurse.
		if (addTitle) {
			addTitle(layoutResID);
		} else {
			super.setContentView(layoutResID);
		}
	}

	/**
	 * add this method for override
	 */
	protected void onRefresh() {

	}

	/**
	 * Inflates the page and the shared title bar separately and stacks them in a vertical
	 * LinearLayout. The page gets weight 1, so it takes all the height the bar leaves. With
	 * noViewTop the bar is still inflated and its views still bound, but it is not added.
	 */
	protected void addTitle(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(layoutResID, null);
		View titleView = inflater.inflate(R.layout.layout_title, null);// 引用标题部分布局文件
		ll_left = (LinearLayout) titleView
				.findViewById(R.id.ll_left_layout_title);
		ll_right = (LinearLayout) titleView
				.findViewById(R.id.ll_right_layout_title);
		btn_right = (Button) titleView
				.findViewById(R.id.btn_right_layout_title);
		btn_left = (Button) titleView.findViewById(R.id.btn_left_layout_title);
		tv_title = (TextView) titleView
				.findViewById(R.id.tv_title_layout_title1);
		iv_right = (ImageView) titleView
				.findViewById(R.id.iv_right_layout_title1);
		if (showLeftButton)
			ll_left.setVisibility(View.VISIBLE);
		if (showRightButton)
			ll_right.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);
		LinearLayout contentView = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		contentView.setOrientation(LinearLayout.VERTICAL);
		if (!noViewTop) {
			contentView.addView(titleView);
		}
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0f));
		root.setBackgroundColor(getResColor(R.color.default_bg_grey));
		contentView.addView(root);
		// For any drawer type other than DRAWER_NONE, a FrameLayout draws the drawer overlay on
		// top of the whole content, title bar included.
		switch (drawerLayoutType) {
		case DRAWER_NONE:
			setContentView(contentView);
			break;
		default:
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.addView(contentView);
			frameLayout.addView(getDrawerLayout());
			setContentView(frameLayout);
			break;
		}
	}

	/**
	 * Only the overlay's visibility counts here. The overlay stays VISIBLE during the hide
	 * animation until drawerOutAnim ends.
	 */
	protected boolean isDrawerLayoutShowing() {
		return userCenterView != null
				&& drawerLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Builds a full-screen dimmed overlay with the user-center panel on its right edge,
	 * sliding_width wide, and returns it hidden. Only DRAWER_LISTENER and DRAWER_TALKER create a
	 * panel; any other type leaves userCenterView unset.
	 */
	private LinearLayout getDrawerLayout() {
		drawerLayout = new LinearLayout(context);
		drawerLayout.setClickable(true);

		drawerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// a tap left of the drawer closes it
					if (event.getRawX() < userCenterView.getX()) {
						drawerLayout
								.setBackgroundColor(getResColor(R.color.bg_full_parent));
						userCenterView.startAnimation(drawerOutAnim);
						// Clickability is off while the panel slides out; drawerOutAnim's end
						// handler turns it back on.
						drawerLayout.setClickable(false);
					}
					break;
				}
				// Returning false leaves the event to the overlay's own handling. While the
				// overlay is clickable, that handling consumes the touch, so the page underneath
				// does not receive it.
				return false;
			}
		});

		drawerLayout.setBackgroundColor(getResColor(R.color.black_35));
		drawerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		switch (drawerLayoutType) {
		case DRAWER_LISTENER:
			userCenterView = new ListenerUserView(context);
			break;
		case DRAWER_TALKER:
			userCenterView = new TalkerUserView(context);
			break;
		}

		userCenterView.setLayoutParams(new LayoutParams(getResources()
				.getDimensionPixelOffset(R.dimen.sliding_width),
				LayoutParams.MATCH_PARENT));

		// Right gravity pins the panel to the right edge, matching the animations that move it
		// along x by the drawer width.
		drawerLayout.setGravity(Gravity.RIGHT);
		drawerLayout.addView(userCenterView);
		drawerLayout.setVisibility(View.GONE);
		return drawerLayout;
	};

	/**
	 * Null or empty text shows nothing.
	 */
	public void showToast(String toast) {
		if (!TextUtils.isEmpty(toast)) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 右侧按钮点击事件处理
	 * 
	 * @param v
	 */
	public void rightButtonClick(View v) {
		finish();
	}

	/**
	 * 返回按钮点击事件处理
	 * 
	 * @param v
	 */
	public void leftButtonClick(View v) {
		back();
	}

	protected void init() {
		LogUtils.e(getClass().getName());
		mDialogFactory = DialogFactory.getInstance();

		// The drawer width in pixels. Both animations move the panel by exactly this amount, so it
		// starts or ends fully off the right edge.
		float drawerWidth = getResources().getDimensionPixelSize(
				R.dimen.sliding_width);

		// init animation;
		drawerInAnim = new TranslateAnimation(drawerWidth, 0, 0, 0);
		drawerInAnim.setDuration(250);
		drawerInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		drawerInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				drawerLayout.setBackgroundColor(getResColor(R.color.black_35));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// Slides the panel out over 150 ms. The overlay is cleared at the start and hidden at the
		// end, and its tag is true only while this animation runs.
		drawerOutAnim = new TranslateAnimation(0, drawerWidth, 0, 0);
		drawerOutAnim.setDuration(150);
		drawerOutAnim.setInterpolator(new DecelerateInterpolator());
		drawerOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				drawerLayout.setBackgroundColor(getResColor(R.color.bg_full_parent));
                drawerLayout.setTag(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Turning clickability back on here undoes the switch-off in the touch handler,
				// ready for the next open.
				drawerLayout.setVisibility(View.GONE);
				drawerLayout.setClickable(true);
                drawerLayout.setTag(false);
			}
		});
	}

	/**
	 * The resource-id overloads resolve the string and pass it on; overloads without a drawer type
	 * use DRAWER_NONE. All of them must be called before setContentView.
	 */
	protected void initTitle(boolean addTitle, boolean showLeftButton,
			boolean showRightButton, int stringId, int drawerLayoutType) {
		initTitle(addTitle, showLeftButton, showRightButton,
				getResString(stringId), drawerLayoutType);
	}

	protected void initTitle(boolean addTitle, boolean showLeftButton,
			boolean showRightButton, int stringId) {
		initTitle(addTitle, showLeftButton, showRightButton,
				getResString(stringId), DRAWER_NONE);
	}

	/**
	 * 自定义标题
	 * 
	 * @param addTitle
	 * @param showLeftButton
	 * @param showRightButton
	 * @param title
	 */
	protected void initTitle(boolean addTitle, boolean showLeftButton,
			boolean showRightButton, String title) {
		initTitle(addTitle, showLeftButton, showRightButton, title, DRAWER_NONE);
	}

	protected void initTitle(boolean addTitle, boolean showLeftButton,
			boolean showRightButton, String title, int drawerLayoutType) {
		this.addTitle = addTitle;
		this.showLeftButton = showLeftButton;
		this.showRightButton = showRightButton;
		this.title = title;
		this.drawerLayoutType = drawerLayoutType;
	}

	/**
	 * Unlike the other overloads, this one sets noViewTop and leaves the button flags and title
	 * untouched.
	 */
	public void initTitle(boolean addTitle, int drawerLayoutType,
			boolean noViewTop) {
		this.addTitle = addTitle;
		this.drawerLayoutType = drawerLayoutType;
		this.noViewTop = noViewTop;
	}

	public int getResColor(int resId) {
		return NormalUtils.getColor(context, resId);
	}

	public String getResString(int resId) {
		return NormalUtils.getString(context, resId);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示加载框
	 */
	public void showLoadingDialog() {
		// 防止线程竟态条件的发生
		synchronized (mLockObject) {
			// Any dialog still showing is dismissed first, so at most one is tracked at a time.
			dismissLoadingDialog();

			mLoadingDialog = mDialogFactory.createLoadingDialog((Activity) context);
			mDialogFactory.showDialog(mLoadingDialog);
		}
		mDialogFactory.showDialog(mLoadingDialog);
	}

	/**
	 * 为TouchView provide 一个延伸到hit区域超出正常area的类似touchDelegate的功能
	 * <p>touchDelegate 需要自定义布局处理hit area，比较麻烦，直接利用外层的父控件
	 * 取处理hit area的范围不能超过自身
	 * 
	 * @param view
	 */
	protected void delegateTouchView(final View view) {
		// Posted so it runs after layout, when getHitRect reports the view's real bounds in its
		// parent.
		view.post(new Runnable() {

			@Override
			public void run() {
				Rect delegateArea = new Rect();
				final View delegate = view;
				delegate.getHitRect(delegateArea);

				Rect candidateRect = new Rect();
				view.getHitRect(candidateRect);

				int titleCornerWidth = getResources().getDimensionPixelSize(
						R.dimen.large);

				// Each side grows by half the width minus the large dimension, and the top grows
				// by the full height. Example: a view 100 px wide and 40 px high with large = 20
				// px gets 30 px added on the left and right and 40 px added on top. If large
				// exceeds half the width, the sides shrink instead.
				delegateArea.left -= Math.abs(candidateRect.width()) / 2
						- titleCornerWidth;

				delegateArea.right += Math.abs(candidateRect.width()) / 2
						- titleCornerWidth;

				delegateArea.top -= Math.abs(candidateRect.height());

				TouchDelegate expandedArea = new TouchDelegate(delegateArea,
						view);
				// Only a parent that is a View can take the delegate, and the touch area stays
				// limited to that parent's bounds.
				if (View.class.isInstance(delegate.getParent())) {
					((View) delegate.getParent())
							.setTouchDelegate(expandedArea);
				}
			}
		});
	}

	/**
	 * 隐藏加载框
	 */
	public void dismissLoadingDialog() {
		synchronized (mLockObject) {
			if ((mLoadingDialog != null)) {
				mDialogFactory.dismissDialog(mLoadingDialog);
				mLoadingDialog = null;
			}
		}
	}

	/**
	 * The user counts as online when a non-empty access token is stored.
	 */
	public boolean userIsOnLine() {
		String token = OperateSharePreferences.getInstance().getAccessToken();
		return !TextUtils.isEmpty(token);
	}

	/**
	 * By default a successful login just reloads through onRefresh.
	 */
	public void onLoginSuccess(Intent data) {
		onRefresh();
	}

	public void onLoginCancel(Intent data) {
	}

	public void onLoginFailed(Intent data) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		switch (requestCode) {
		case REQUESTCODE_LOGIN:
			switch (resultCode) {
			case LoginActivity.RESULTCODE_LOGIN_SUCCESS:
				// When this extra equals 100, a "login_success" broadcast is sent before
				// onLoginSuccess runs.
				int loginsuccess = data.getIntExtra("login_success", 0);
				Log.e("tag", "base登录----" + loginsuccess);
				if (loginsuccess == 100) {
					Intent intent = new Intent();
					intent.setAction("login_success");
					sendBroadcast(intent);

				}
				onLoginSuccess(data);
				break;
			case LoginActivity.RESULTCODE_LOGIN_FAILED:
				onLoginFailed(data);
				break;
			case LoginActivity.RESULTCODE_LOGIN_CANCEL:
				onLoginCancel(data);
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Whether url is a web page (http or https) of the app's own site, the host of appUrl.
	 */
	protected static boolean isAppPage(String appUrl, String url) {
		Uri target = Uri.parse(url);
		String host = Uri.parse(appUrl).getHost();
		String scheme = target.getScheme();
		return host != null && host.equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/**
	 * Gives the page bridge "OCModel" to the app's own pages only; a page elsewhere loads without it.
	 */
	protected static void bridgeOwnPagesOnly(WebView view, String appUrl, String url, Object bridge) {
		// Removing the bridge on other pages means it is not left attached after the view moves on
		// from one of the app's own pages.
		if (isAppPage(appUrl, url)) {
			view.addJavascriptInterface(bridge, "OCModel");
		} else {
			view.removeJavascriptInterface("OCModel");
		}
	}

	/**
	 * Uses REQUESTCODE_LOGIN, so the login result returns through onActivityResult here.
	 */
	public void startLoginActivity() {
		if (NoLogin == 0) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent, REQUESTCODE_LOGIN);
		}
	}

	public void startAgreeMentWebViewActivity(String title, String url) {
		Intent intent = new Intent(context, PopularActivity.class);
		intent.putExtra("intent_popular_url", url);
		intent.putExtra(EXTRA_TITLE, title);
		// The current title becomes the next screen's back-button text through EXTRA_BACK_TITLE.
		intent.putExtra(EXTRA_BACK_TITLE, tv_title.getText());
		intent.putExtra("web_url", "http://api.service.example/");
		startActivity(intent);
	}
	
	protected void startEaseloginService(){
		Intent intent = new Intent(context, EaseLoginService.class);
		startService(intent);
	}

	protected void back() {
		onBackPressed();
	}

	/**
	 * Copies the default display's height, width and density into the shared Constants fields.
	 */
	public void initConstants() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Constants.SCREEN_HEIGHT = metric.heightPixels;
		Constants.SCREEN_WIDTH = metric.widthPixels;
		Constants.SCREEN_SCALE = metric.density;
	}

	/**
	 * Abstract hooks that onCreate calls in the order initView, initData, addListener.
	 */
	public abstract void addListener();

	public abstract void initData();

	public abstract void initView();

}
