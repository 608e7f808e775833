/*
 * Checks the profile side of the app under Robolectric against the Server test backend. It covers
 * the me tab, name editing, phone binding by SMS code, feedback, invite sharing, avatar upload and
 * personal tags. Tests sign in through AppTest helpers, start screens from the intents earlier
 * screens recorded, and hand results back with receiveResult, because Robolectric does not deliver
 * them. The started helper drains the application's whole queue of started activities, so callers
 * must ask for the screen they expect next. System properties set by tests are shared JVM state
 * and are cleared after each test.
 */
package activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.TalkerActivity;
import activity.login.LoginActivity;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.OperateSharePreferences;
import com.forhappy.R;
import fragment.main.MeFragment;
import net.NetReqAddress;
import utils.FileUtil;
import view.CommonSettingsFrameLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import support.AppTest;

public class ProfileTest extends AppTest {

	@After
	public void reset() {
		// Tests set these for the QQ login and for routing HTTP through the test server. Clearing
		// them keeps later tests on direct connections.
		System.clearProperty("sharesdk.user.id");
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static String value(Activity a, int id) {
		// The row's shown value, such as a name, a mobile number or a prompt.
		return ((CommonSettingsFrameLayout) a.findViewById(id)).getValue();
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** The next started activity of that class (earlier starts of other screens are skipped). */
	static Intent started(Class<?> type) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll drains the whole queue, so intents of other classes are discarded. If
			// several intents match, the last one drained wins.
			for (Intent i = app().getNextStartedActivity(); i != null; i = app().getNextStartedActivity())
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** The talker home's me tab, once it shows the server's name. */
	static MeFragment me(String name) throws Exception {
		// Starts a fresh TalkerActivity on each call, so its me tab loads the profile anew.
		FragmentActivity home = start(TalkerActivity.class, null);
		home.findViewById(R.id.rb_me_activity_main).performClick();
		MeFragment[] me = new MeFragment[1];
		waitFor(() -> {
			for (Fragment f : home.getSupportFragmentManager().getFragments())
				if (f instanceof MeFragment) me[0] = (MeFragment) f;
			// Waits until the nick text equals name, so the returned fragment shows server data.
			return me[0] != null && name.equals(((TextView) me[0].getView().findViewById(R.id.tv_me_nick)).getText().toString());
		});
		return me[0];
	}

	@Test
	public void mePageShowsTheServersProfileAndRenamingChangesIt() throws Exception {
		Server.seedListener("13917000101", "pw", "小我", 0, 0);
		login("13917000101", "pw");
		// Tapping the head starts TalkerInformationActivity.
		me("小我").getView().findViewById(R.id.iv_me_head).performClick();
		Intent open = started(TalkerInformationActivity.class);
		TalkerInformationActivity info = start(TalkerInformationActivity.class, open);
		waitFor(() -> "小我".equals(value(info, R.id.csf_name_talker_information)));
		// An unset sex shows the prompt text.
		assertEquals("请选择", value(info, R.id.csf_sex_talker_information));
		assertEquals("13917000101", value(info, R.id.csf_mobile_talker_information));

		click(info, R.id.csf_name_talker_information);
		Intent ask = started(EditUserInfoActivity.class);
		EditUserInfoActivity edit = start(EditUserInfoActivity.class, ask);
		assertEquals("小我", ((EditText) edit.findViewById(R.id.et_input_activity_edit_user_info)).getText().toString());
		// An empty name is refused with a toast, and the screen stays open.
		type(edit, R.id.et_input_activity_edit_user_info, "");
		click(edit, R.id.btn_right_layout_title);
		assertEquals("输入内容不可为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_input_activity_edit_user_info, "新名字");
		click(edit, R.id.btn_right_layout_title);
		waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The edit screen's result code is handed to info, which then reloads the name from the
		// server.
		shadowOf(info).receiveResult(ask, shadowOf(edit).getResultCode(), null);
		waitFor(() -> "新名字".equals(value(info, R.id.csf_name_talker_information)));
		// A new me tab shows the new name, so the rename reached the server.
		me("新名字");
	}

	@Test
	public void meTabTappedOrLeftBeforeItsProfileArrives() throws Exception {
		Server.seedListener("13917000161", "pw", "小急", 0, 0);
		login("13917000161", "pw");
		FragmentActivity home = start(TalkerActivity.class, null);
		// Two rounds, each leaving the me tab before its profile reply arrives.
		for (int k = 0; k < 2; k++) {
			// the me tab, its personal info at once, then the mood tab: all before the profile reply
			home.findViewById(R.id.rb_me_activity_main).performClick();
			// executePendingTransactions makes the me fragment's view exist before its row is
			// clicked.
			home.getSupportFragmentManager().executePendingTransactions();
			home.getSupportFragmentManager().findFragmentById(R.id.container_activity_talker).getView().findViewById(R.id.rel_me_person).performClick();
			home.findViewById(R.id.rb_heart_activity_main).performClick();
			home.getSupportFragmentManager().executePendingTransactions();
		}
		// Waits one second of wall-clock time so any late replies arrive after the tabs were left.
		long replied = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > replied);
		// After those replies, no receiver may remain registered for action woda.
		assertTrue(app().getReceiversForIntent(new Intent("woda")).isEmpty());
	}

	@Test
	public void thirdPartyUserBindsAPhoneWithAnSmsCode() throws Exception {
		Server.seedListener("13917000112", "pw", "占号", 0, 0);
		// Set before the QQ login and cleared in reset.
		System.setProperty("sharesdk.user.id", "bind-phone-user");
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_thirdlogin_qq_activity_login);
		waitFor(login::isFinishing);
		TalkerInformationActivity info = start(TalkerInformationActivity.class, null);
		// The account made by QQ login has no phone, so the mobile row shows the bind prompt.
		waitFor(() -> "点击绑定".equals(value(info, R.id.csf_mobile_talker_information)));
		click(info, R.id.csf_mobile_talker_information);
		Intent ask = started(ToCashBindPhoneActivity.class);
		ToCashBindPhoneActivity bind = start(ToCashBindPhoneActivity.class, ask);
		// A 7-digit number is refused.
		type(bind, R.id.et_mobile_bind_phone, "1391700");
		click(bind, R.id.btn_right_layout_title);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// This is the number seeded above, so requesting a code for it is refused.
		type(bind, R.id.et_mobile_bind_phone, "13917000112");
		click(bind, R.id.btn_code_bind_phone);
		toast("该手机号已注册");
		type(bind, R.id.et_mobile_bind_phone, "13917000111");
		click(bind, R.id.btn_right_layout_title);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		click(bind, R.id.btn_code_bind_phone);
		toast("验证码已发送");
		// Server.lastSms gives the sent code. The wrong code typed next is whichever of 111111 and
		// 222222 differs from it.
		String code = Server.lastSms("13917000111");
		type(bind, R.id.et_code_bind_phone, code.equals("111111") ? "222222" : "111111");
		click(bind, R.id.btn_right_layout_title);
		toast("验证码错误");
		type(bind, R.id.et_code_bind_phone, code);
		click(bind, R.id.btn_right_layout_title);
		waitFor(bind::isFinishing);
		// Binding finishes with result code 2000, which is handed back to info.
		assertEquals(2000, shadowOf(bind).getResultCode());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		shadowOf(info).receiveResult(ask, 2000, null);
		waitFor(() -> "13917000111".equals(value(info, R.id.csf_mobile_talker_information)));
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		Server.seedListener("13917000121", "pw", "小吐", 0, 0);
		login("13917000121", "pw");
		me("小吐").getView().findViewById(R.id.rel_me_report).performClick();
		FeedBackActivity feed = start(FeedBackActivity.class, started(FeedBackActivity.class));
		// Empty feedback is refused.
		click(feed, R.id.btn_commit_activity_feed_back);
		assertEquals("意见内容不能为空!", ShadowToast.getTextOfLatestToast());
		type(feed, R.id.et_input_activity_feed_back, "希望能换个主题色");
		type(feed, R.id.et_contact_way_activity_feed_back, "qq 123");
		click(feed, R.id.btn_commit_activity_feed_back);
		waitFor(feed::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	/** The share menu's cell with that title. */
	static View menuItem(Activity a, String title) {
		// Searches the whole window, where the share menu's cells sit.
		return find((ViewGroup) a.getWindow().getDecorView(), title);
	}

	/**
	 * Searches depth-first and returns the group that directly holds a TextView with exactly that
	 * title, which is the cell, not the label. It returns null if none matches. A branch holding a
	 * match is searched twice, once to test and once to return.
	 */
	static View find(ViewGroup g, String title) {
		for (int k = 0; k < g.getChildCount(); k++) {
			View c = g.getChildAt(k);
			if (c instanceof TextView && title.equals(((TextView) c).getText().toString())) return g;
			if (c instanceof ViewGroup && find((ViewGroup) c, title) != null) return find((ViewGroup) c, title);
		}
		return null;
	}

	@Test
	public void inviteFriendsShowsTheCodeSharesAndCopiesTheLink() throws Exception {
		Server.seedListener("13917000131", "pw", "小邀", 0, 0);
		login("13917000131", "pw");
		// The invite code arrives with the login; the wait ensures it is set before the screen
		// reads it.
		waitFor(() -> !OperateSharePreferences.getInstance().getInviteCode().isEmpty());
		String code = OperateSharePreferences.getInstance().getInviteCode();
		me("小邀").getView().findViewById(R.id.rel_me_yaoqing).performClick();
		RescueFriendActivity invite = start(RescueFriendActivity.class, started(RescueFriendActivity.class));
		assertEquals("我的邀请码：" + code, ((TextView) invite.findViewById(R.id.tv_code_rescue_friend)).getText().toString());
		click(invite, R.id.btn_share_rescue_friend);
		// Toasts are cleared so the null check below sees only what the QQ share shows.
		ShadowToast.reset();
		menuItem(invite, "QQ").performClick();
		// The menu closes after a pick, leaving no QQ cell.
		waitFor(() -> menuItem(invite, "QQ") == null);
		assertNull(ShadowToast.getTextOfLatestToast());
		click(invite, R.id.btn_share_rescue_friend);
		menuItem(invite, "复制链接").performClick();
		assertEquals("已复制到您的粘贴板里", ShadowToast.getTextOfLatestToast());
		ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://api.app.example/front/share.html?inviteCode=" + code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** What the crop screen writes; returns its size. */
	static long cropped() throws Exception {
		// The file the upload reads after a crop result.
		String path = FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg";
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Writes an 8 by 8 JPEG at quality 90. The returned length is compared with the bytes
			// the server hands back.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return new java.io.File(path).length();
	}

	/** Nothing in the app opens UserInformationActivity: it is started here as it is. */
	@Test
	public void avatarUploadStoresThePictureAndTheProfileShowsItsUrl() throws Exception {
		// Routes HTTP through the test server's port as a proxy, so requests to the upload host
		// reach that server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + Server.port());
		Server.seedListener("13917000141", "pw", "小头", 1, 1000);
		login("13917000141", "pw");
		// the listener home's drawer: the avatar row opens the listener's profile
		activity.ListenerActivity home = start(activity.ListenerActivity.class, null);
		click(home, R.id.ll_icon_usercenter_right_listener);
		// The drawer's avatar row starts UserInformationActivity.
		Intent open = next(home);
		assertEquals(UserInformationActivity.class.getName(), open.getComponent().getClassName());
		UserInformationActivity info = start(UserInformationActivity.class, open);
		waitFor(() -> "小头".equals(value(info, R.id.csf_name_userinformation_activity)));
		click(info, R.id.iv_icon_userinformation_activity);
		// the picker opens while the upload token is fetched (user/upload_image); a pick comes later
		waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(info, "token") != null);
		// The picker is a popup window; its album button starts an ACTION_PICK.
		app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
		Intent pick = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a picked image URI leads to a crop request.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = app().getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the upload host out of reach first: the upload fails and the head stays as it was
		System.setProperty("http.proxyPort", "1");
		cropped();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		toast("上传失败");
		// The stored head stays empty after the failure.
		assertEquals("", OperateSharePreferences.getInstance().getUserInformation().getHead());
		System.setProperty("http.proxyPort", "" + Server.port());
		long size = cropped();
		// The same crop result is delivered again, now with the proxy restored.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		toast("上传成功");
		String head = OperateSharePreferences.getInstance().getUserInformation().getHead();
		assertTrue(head.startsWith(NetReqAddress.QiniuGetURL));
		// Fetched through the same proxy, the body's length must equal the file written.
		HttpURLConnection c = (HttpURLConnection) new URL(head).openConnection(
				new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Server.port())));
		try (InputStream in = c.getInputStream()) {
			assertEquals(size, in.readAllBytes().length);
		}
		me("小头");
	}

	/** Nothing in the app opens CompleteInfoTagActivity: it is started here as a profile editor would. */
	@Test
	public void personalTagRowAndTagScreen() throws Exception {
		// signed out, the profile does not load: the tag row still opens the tag editor, with no label chosen
		UserInformationActivity info = start(UserInformationActivity.class, null);
		// Signed out, the tag row starts CompleteInfo2Activity with intent_labels -1. That value
		// differs from getIntExtra's default of 0, so it is a real extra.
		click(info, R.id.csf_tag_userinformation_activity);
		assertEquals(-1, started(activity.exam.CompleteInfo2Activity.class).getIntExtra("intent_labels", 0));

		int uid = Server.seedListener("13917000151", "pw", "小签", 1, 0);
		login("13917000151", "pw");
		// An editor's intent: edit key tag, right button shown, current label 1.
		Intent ask = new Intent().putExtra("extra_edit_key", "tag").putExtra("extra_show_right_button", true)
				.putExtra("intent_labels", 1);
		activity.exam.CompleteInfoTagActivity back = start(activity.exam.CompleteInfoTagActivity.class, ask);
		find((View) back.findViewById(R.id.complete_info_tag), "知心姐姐").performClick();
		// Leaving with back returns the tapped tag as label 2 without saving.
		back.onBackPressed();
		assertEquals(2, shadowOf(back).getResultIntent().getIntExtra("intent_labels", -1));
		activity.exam.CompleteInfoTagActivity save = start(activity.exam.CompleteInfoTagActivity.class, ask);
		find((View) save.findViewById(R.id.complete_info_tag), "萌妹子").performClick();
		// The right button saves, and the server then reports tag 3 for the tapped tag.
		click(save, R.id.btn_right_layout_title);
		waitFor(save::isFinishing);
		assertEquals(3, api("", "listener/info", new org.json.JSONObject().put("uid", uid)).getJSONObject("data").getInt("tag"));
	}
}
