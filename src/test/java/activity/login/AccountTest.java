/*
 * Tests the account flows against the in-process Server and a stubbed third-party Platform. The
 * flows are SMS registration with an invite code, field validation, mobile and QQ login,
 * three-step password recovery, logout, and handling of a stale token. Tests drive real activities
 * with the inherited click, type, toast, start, next, login and waitFor helpers. When one screen
 * was opened for a result, the test hands its result back by hand with receiveResult, following
 * the same chain the app uses. After each test the Platform answer is reset so that tests do not
 * affect one another.
 */
package activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.TalkerActivity;
import activity.mood.SelectMoodActivity;
import activity.user.SettingsActivity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import app.OperateSharePreferences;
import cn.sharesdk.framework.Platform;
import com.forhappy.R;
import model.RegisterBean;
import service.EaseLoginService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import support.AppTest;

public class AccountTest extends AppTest {

	@After
	public void resetShare() {
		// setUserAnswer is a static call, so a test that sets ERROR would otherwise leave
		// third-party login failing for later tests.
		Platform.setUserAnswer(Platform.COMPLETE);
	}

	private static OperateSharePreferences prefs() {
		return OperateSharePreferences.getInstance();
	}

	@Test
	public void registerWithSmsCodeAndInviteCodeLogsIn() throws Exception {
		Server.seedListener("13900000101", "pw1", "邀请人", 1, 500);
		login("13900000101", "pw1");
		// The invite code arrives asynchronously after login. Once it is known, the user
		// information is cleared so that registration runs while logged out.
		waitFor(() -> !prefs().getInviteCode().isEmpty());
		String invite = prefs().getInviteCode();
		prefs().clearUserInformation();

		// from a login prompt of the home: login screen, then its register link
		TalkerActivity home = start(TalkerActivity.class, null);
		home.startLoginActivity();
		// This request and the one to RegisterActivity are kept so that results can be passed back
		// up the same chain: register, then login, then home.
		IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
		LoginActivity loginScreen = start(LoginActivity.class, toLogin.intent);
		click(loginScreen, R.id.tv_toregister_activity_login);
		IntentForResult toRegister = shadowOf(loginScreen).getNextStartedActivityForResult();
		RegisterActivity reg = start(RegisterActivity.class, toRegister.intent);
		click(reg, R.id.btn_right_layout_title);
		Intent ask = next(reg);
		InvationCodeActivity inv = start(InvationCodeActivity.class, ask);
		type(inv, R.id.et_input_invationcode_activity_invationcode, invite);
		click(inv, R.id.btn_right_layout_title);
		// The invite check is asynchronous. After it reports the code as valid, the main looper is
		// idled two seconds so the delayed finish can run.
		waitFor(() -> "邀请码有效".equals(((TextView) inv.findViewById(R.id.btn_invitatecode_useful_activity_invationcode)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(inv.isFinishing());
		assertEquals(InvationCodeActivity.RESULTCODE_INVITATECODE, shadowOf(inv).getResultCode());
		assertEquals(invite, shadowOf(inv).getResultIntent().getStringExtra("invitateCode"));
		// This hands the validated invite code to the register screen, as its onActivityResult
		// would receive it.
		shadowOf(reg).receiveResult(ask, InvationCodeActivity.RESULTCODE_INVITATECODE, shadowOf(inv).getResultIntent());

		type(reg, R.id.et_phone_activity_register, "13900000102");
		click(reg, R.id.btn_getcheckcode_activity_register);
		toast("验证码已发送");
		// Server.lastSms returns the code the server sent to that number, so the test can type the
		// real one.
		type(reg, R.id.et_checkcode_activity_register, Server.lastSms("13900000102"));
		type(reg, R.id.et_pwd_activity_register, "newpw");
		((CheckBox) reg.findViewById(R.id.cb_accept_activity_register)).setChecked(true);
		click(reg, R.id.btn_register_activity_register);
		// Registration is asynchronous, and the screen finishes only once the server has accepted
		// it.
		waitFor(reg::isFinishing);

		assertEquals(LoginActivity.RESULTCODE_LOGIN_SUCCESS, shadowOf(reg).getResultCode());
		// LoginActivity finishes when its register child reports success, and its result is then
		// passed on to the home screen.
		shadowOf(loginScreen).receiveResult(toRegister.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertTrue(loginScreen.isFinishing());
		shadowOf(home).receiveResult(toLogin.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
		assertTrue(home.userIsOnLine());
		RegisterBean me = prefs().getUserInformation();
		assertFalse(me.getToken().isEmpty());
		assertTrue(me.getUid() > 0);
		assertEquals("13900000102", prefs().getLoginMobile());
		// the password is not kept on the phone
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().containsValue("newpw"));
		// A successful registration is expected to start EaseLoginService.
		assertEquals(EaseLoginService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// the server holds the new account: its password logs in as the same user
		prefs().clearUserInformation();
		login("13900000102", "newpw");
		assertEquals(me.getUid(), prefs().getUserInformation().getUid());
	}

	@Test
	public void registerRefusesMissingFieldsUnacceptedTermsWrongCodeAndBadInvite() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, null);
		click(reg, R.id.btn_register_activity_register);
		toast("请完整填写注册信息");
		// A seven-digit number is refused before any code is requested.
		type(reg, R.id.et_phone_activity_register, "1390000");
		click(reg, R.id.btn_getcheckcode_activity_register);
		toast("请输入正确的手机号码");

		Server.seedListener("13900000103", "pw", "老用户", 0, 0);
		type(reg, R.id.et_phone_activity_register, "13900000103");
		click(reg, R.id.btn_getcheckcode_activity_register);
		toast("该手机号已注册");
		// No code is sent to a number that is already registered.
		assertNull(Server.lastSms("13900000103"));

		type(reg, R.id.et_phone_activity_register, "13900000104");
		click(reg, R.id.btn_getcheckcode_activity_register);
		toast("验证码已发送");
		// This picks a code that is certain to differ from the one actually sent.
		String wrong = Server.lastSms("13900000104").equals("111111") ? "222222" : "111111";
		type(reg, R.id.et_checkcode_activity_register, wrong);
		type(reg, R.id.et_pwd_activity_register, "pw");
		click(reg, R.id.btn_register_activity_register);
		// The unaccepted terms are refused before the code is checked, so the wrong code only
		// shows up after the box is ticked.
		toast("请您同意服务协议");
		((CheckBox) reg.findViewById(R.id.cb_accept_activity_register)).setChecked(true);
		click(reg, R.id.btn_register_activity_register);
		toast("验证码错误");
		assertFalse(reg.isFinishing());
		// A failed registration saves no token.
		assertTrue(prefs().getAccessToken().isEmpty());

		InvationCodeActivity inv = start(InvationCodeActivity.class, null);
		click(inv, R.id.btn_right_layout_title);
		toast("邀请码不可为空");
		type(inv, R.id.et_input_invationcode_activity_invationcode, "NOSUCH");
		click(inv, R.id.btn_right_layout_title);
		waitFor(() -> "邀请码无效".equals(((TextView) inv.findViewById(R.id.btn_invitatecode_useful_activity_invationcode)).getText().toString()));
		// After the same two-second wait that finishes the valid path, an invalid code leaves the
		// screen open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(inv.isFinishing());
	}

	@Test
	public void mobileLoginSavesUserAndRefusesBadInput() throws Exception {
		// seedListener returns the new user's uid, which is compared with the saved user after
		// login.
		int uid = Server.seedListener("13900000111", "right", "小明", 0, 0);
		LoginActivity login = start(LoginActivity.class, null);
		// The checks run in order: empty fields, then phone format, then a wrong password from the
		// server, with nothing saved until all pass.
		click(login, R.id.btn_login_activity_login);
		toast("用户名或密码不能为空!");
		type(login, R.id.et_phone_activity_login, "12345");
		type(login, R.id.et_password_activity_login, "right");
		click(login, R.id.btn_login_activity_login);
		toast("请输入正确的手机号");
		type(login, R.id.et_phone_activity_login, "13900000111");
		type(login, R.id.et_password_activity_login, "wrong");
		click(login, R.id.btn_login_activity_login);
		toast("密码错误");
		assertFalse(login.isFinishing());
		assertTrue(prefs().getAccessToken().isEmpty());

		type(login, R.id.et_password_activity_login, "right");
		click(login, R.id.btn_login_activity_login);
		waitFor(login::isFinishing);
		assertEquals(LoginActivity.RESULTCODE_LOGIN_SUCCESS, shadowOf(login).getResultCode());
		// A successful login shows the user's name as a toast.
		assertEquals("小明", ShadowToast.getTextOfLatestToast());
		assertEquals(uid, prefs().getUserInformation().getUid());
		assertEquals("小明", prefs().getUserInformation().getName());
		assertFalse(prefs().getAccessToken().isEmpty());
		// Logging in also fetches the invite code asynchronously.
		waitFor(() -> !prefs().getInviteCode().isEmpty());
	}

	@Test
	public void thirdPartyLoginCreatesAccountWithPlatformProfile() throws Exception {
		// With ERROR set, the stubbed QQ authorisation fails, and the screen stays open with no
		// token saved.
		Platform.setUserAnswer(Platform.ERROR);
		LoginActivity failed = start(LoginActivity.class, null);
		click(failed, R.id.btn_thirdlogin_qq_activity_login);
		toast("登录失败");
		assertFalse(failed.isFinishing());
		assertTrue(prefs().getAccessToken().isEmpty());

		Platform.setUserAnswer(Platform.COMPLETE);
		LoginActivity first = start(LoginActivity.class, null);
		click(first, R.id.btn_thirdlogin_qq_activity_login);
		waitFor(first::isFinishing);
		assertEquals(LoginActivity.RESULTCODE_LOGIN_SUCCESS, shadowOf(first).getResultCode());
		// A third-party login marks itself with "y" under ISTHIRE in the config preferences.
		assertEquals("y", first.getSharedPreferences("config", 0).getString(LoginActivity.ISTHIRE, ""));
		int uid = prefs().getUserInformation().getUid();
		assertTrue(uid > 0);
		// the new account had no name, so the platform's nickname was sent; the next login returns it
		ShadowToast.reset();
		LoginActivity again = start(LoginActivity.class, null);
		click(again, R.id.btn_thirdlogin_qq_activity_login);
		waitFor(again::isFinishing);
		assertEquals("本地用户", ShadowToast.getTextOfLatestToast());
		// The same uid shows that the second QQ login reused the account made by the first.
		assertEquals(uid, prefs().getUserInformation().getUid());
	}

	@Test
	public void findPasswordInThreeStepsThenLogsInWithNewPassword() throws Exception {
		Server.seedListener("13900000121", "old", "忘记", 0, 0);
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_help_pwd_activity_login);
		Intent toStep1 = next(login);
		assertEquals(FindPwdStep1Activity.class.getName(), toStep1.getComponent().getClassName());

		FindPwdStep1Activity step1 = start(FindPwdStep1Activity.class, toStep1);
		type(step1, R.id.et_find_pwd_step1, "139");
		// A three-digit number is refused on the first step.
		click(step1, R.id.btn_right_layout_title);
		toast("请输入正确的手机号");
		type(step1, R.id.et_find_pwd_step1, "13900000121");
		click(step1, R.id.btn_right_layout_title);
		Intent toStep2 = next(step1);

		FindPwdStep2Activity step2 = start(FindPwdStep2Activity.class, toStep2);
		// An empty code is refused before any SMS is requested.
		click(step2, R.id.btn_right_layout_title);
		toast("验证码不能为空");
		click(step2, R.id.btn_find_pwd_step2);
		toast("验证码已发送");
		String code = Server.lastSms("13900000121");
		type(step2, R.id.et_find_pwd_step2, code.equals("111111") ? "222222" : "111111");
		click(step2, R.id.btn_right_layout_title);
		toast("验证码错误");
		assertNull(next(step2));
		type(step2, R.id.et_find_pwd_step2, code);
		click(step2, R.id.btn_right_layout_title);
		// Code verification is asynchronous, and step three is only started after the server
		// accepts the code.
		waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
		Intent toStep3 = next(step2);

		FindPwdStep3Activity step3 = start(FindPwdStep3Activity.class, toStep3);
		type(step3, R.id.et_new_pwd_step3, "new1");
		type(step3, R.id.et_confirm_new_pwd_step3, "new2");
		click(step3, R.id.btn_right_layout_title);
		toast("两次输入的密码不同!");
		type(step3, R.id.et_confirm_new_pwd_step3, "new1");
		click(step3, R.id.btn_right_layout_title);
		waitFor(step3::isFinishing);
		// Step three ends with result code 2000. Each earlier step finishes when it receives 2000
		// and passes it on, so the whole recovery chain closes.
		assertEquals(2000, shadowOf(step3).getResultCode());
		shadowOf(step2).receiveResult(toStep3, 2000, null);
		assertTrue(step2.isFinishing());
		shadowOf(step1).receiveResult(toStep2, 2000, null);
		assertTrue(step1.isFinishing());
		assertEquals(2000, shadowOf(step1).getResultCode());

		// The new password now logs in, so the server holds it in place of the old one.
		login("13900000121", "new1");
		assertFalse(prefs().getAccessToken().isEmpty());
	}

	@Test
	public void logoutClearsUserAndServerDropsToken() throws Exception {
		Server.seedListener("13900000131", "pw", "退出者", 0, 0);
		login("13900000131", "pw");
		String token = prefs().getAccessToken();
		SettingsActivity settings = start(SettingsActivity.class, null);
		// The logout entry is shown only while a user is logged in, as the GONE check after logout
		// confirms.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout_settings).getVisibility());
		click(settings, R.id.tv_logout_settings);
		// Logout is asynchronous; the token is cleared once the server replies, and the home
		// screen is then started.
		waitFor(() -> prefs().getAccessToken().isEmpty());
		assertEquals(TalkerActivity.class.getName(), next(settings).getComponent().getClassName());
		assertTrue(prefs().getUserInformation().getUid() <= 0);
		assertEquals(View.GONE, start(SettingsActivity.class, null).findViewById(R.id.tv_logout_settings).getVisibility());

		// the old token is no longer valid on the server: a post with it is answered as logged out
		prefs().putString(OperateSharePreferences.TOKEN, token);
		SettingsActivity stale = start(SettingsActivity.class, null);
		// Posting a logout with the dropped token gets a logged-out reply, which shows the toast
		// and opens the login screen.
		click(stale, R.id.tv_logout_settings);
		toast("请先登录");
		assertEquals(LoginActivity.class.getName(), next(stale).getComponent().getClassName());
	}

	@Test
	public void staleTokenReplyOpensLogin() throws Exception {
		// A made-up token makes the app think it is logged in, so the first request gets the
		// logged-out reply.
		prefs().putString(OperateSharePreferences.TOKEN, "expired-token");
		SelectMoodActivity select = start(SelectMoodActivity.class, null);
		GridView grid = (GridView) select.findViewById(R.id.select_mood_grid_view);
		// Robolectric does not lay out the grid, so its items are populated by hand before a child
		// can be clicked.
		shadowOf(grid).populateItems();
		// Picking the first mood sends a request with the stale token.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		toast("请先登录");
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other screens may have been started first, so started intents are drained until the
		// login screen is found.
		while (open != null && !LoginActivity.class.getName().equals(open.getComponent().getClassName()))
			open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotEquals(null, open);
	}
}
