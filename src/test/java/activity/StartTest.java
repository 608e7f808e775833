package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.login.LoginActivity;
import activity.user.GuideActivity;
import activity.user.KnowledgeStarActivity;
import activity.user.SwitchRoleActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.MyApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.forhappy.R;
import fragment.FindFragment;
import fragment.main.CareFragment;
import fragment.main.MeFragment;
import fragment.main.MoodHotFragment;
import fragment.main.MsgAndGroupFragment;
import fragment.main.ResonanceFragment;
import fragment.main.SecondsAskFragment;
import fragment.main.WorkFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import view.TurnImages;
import support.AppTest;
import utils.Code;

/**
 * End-to-end launch, home tab and role-switch flows run against a seeded Server.
 */
public class StartTest extends AppTest {

	private static Fragment shown(FragmentActivity a, int container) {
		// Fragment transactions commit on the main looper, so it is drained before the lookup.
		idle();
		return a.getSupportFragmentManager().findFragmentById(container);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View withText(Dialog d, String text) {
		// Returns null for a missing or hidden dialog, so waitFor polls can keep trying.
		return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text);
	}

	private static Intent launch() throws Exception {
		SplashScreenActivity splash = start(SplashScreenActivity.class, null);
		// Three seconds of looper time lets the splash finish and start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	@Test
	public void firstLaunchShowsGuideThenTalkerHomeLaterLaunchGoesHome() throws Exception {
		Intent guide = launch();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity g = start(GuideActivity.class, guide);
		((ViewPager) g.findViewById(R.id.vp_guide)).setCurrentItem(2);
		// On page index 2 the enter button must be visible.
		View enter = g.findViewById(R.id.btn_enter_guide);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		Intent home = next(g);
		assertEquals(TalkerActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(g.isFinishing());
		TalkerActivity t = start(TalkerActivity.class, home);
		assertTrue(shown(t, R.id.container_activity_talker) instanceof ResonanceFragment);

		// A second launch skips the guide and goes straight to the talker home.
		assertEquals(TalkerActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void bannerStopsTurningWhenTheHomeCloses() throws Exception {
		int host = Server.seedListener("13910000104", "pw", "轮播", 1, 0);
		// Two topics give the banner at least two images to turn between.
		Server.seedItem("topic", host, 1, "轮播的第一个专题", "2020-01-01 10:00", 0);
		Server.seedItem("topic", host, 1, "轮播的第二个专题", "2020-01-01 10:00", 0);
		ActivityController<TalkerActivity> home = Robolectric.buildActivity(TalkerActivity.class).setup();
		TurnImages banner = home.get().findViewById(R.id.turnimgs);
		waitFor(() -> banner.ImageList.size() >= 2);
		home.pause().stop().destroy();
		int shown = banner.currentItem;
		// Six seconds of looper time after destroy must leave the current banner item unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(shown, banner.currentItem);
	}

	@Test
	public void talkerTabsAndOfflineMessagesAskForLogin() throws Exception {
		TalkerActivity t = start(TalkerActivity.class, null);
		View decor = t.getWindow().getDecorView();
		// A positive width shows the role-switch icon has been laid out.
		assertTrue(t.findViewById(R.id.iv_talk_change_role).getWidth() > 0);
		find(decor, "发现").performClick();
		FindFragment find = (FindFragment) shown(t, R.id.container_activity_talker);
		List<Fragment> pages = find.getChildFragmentManager().getFragments();
		assertTrue(pages.get(0) instanceof SecondsAskFragment);
		assertTrue(pages.get(1) instanceof MoodHotFragment);

		find(decor, "消息").performClick();
		// Offline, the messages tab asks for login with REQUESTCODE_LOGIN and the find tab stays
		// shown.
		ShadowActivity.IntentForResult login = shadowOf(t).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(BaseActivity.REQUESTCODE_LOGIN, login.requestCode);
		assertTrue(shown(t, R.id.container_activity_talker) instanceof FindFragment);

		find(decor, "我的").performClick();
		Fragment me = shown(t, R.id.container_activity_talker);
		assertTrue(me instanceof MeFragment);
		// MeFragment must get a "modechange" argument of 110 from the talker home.
		assertEquals(110, me.getArguments().getInt("modechange"));
	}

	@Test
	public void newerServerVersionOffersUpdateAndDownloadsApk() throws Exception {
		PackageInfo info = shadowOf(MyApplication.getAppContext().getPackageManager())
				.getInternalMutablePackageInfo(MyApplication.getAppContext().getPackageName());
		// A low installed version makes the server's version newer, so the update dialog appears.
		info.versionName = "0.9";
		TalkerActivity t = start(TalkerActivity.class, null);
		waitFor(() -> withText(ShadowDialog.getLatestDialog(), "有最新的版本更新！") != null);
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		// The download finishes later; polling ends once an install intent for a non-empty APK
		// file is started.
		waitFor(() -> {
			Intent i = next(t);
			if (i == null) return false;
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("application/vnd.android.package-archive", i.getType());
			assertTrue(new java.io.File(i.getData().getPath()).length() > 0);
			return true;
		});
	}

	private static Activity switchRole(Activity home, int request) throws Exception {
		ShadowActivity.IntentForResult sw = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SwitchRoleActivity.class.getName(), sw.intent.getComponent().getClassName());
		assertEquals(request, sw.requestCode);
		SwitchRoleActivity s = start(SwitchRoleActivity.class, sw.intent);
		assertTrue(s.isFinishing());
		// Feeds the SwitchRoleActivity result back to the home as if it had returned.
		shadowOf(home).receiveResult(sw.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		return s;
	}

	@Test
	public void switchRoleToListenerHomeAndBack() throws Exception {
		Server.seedListener("13910000101", "pw0101", "倾听者甲", 1, 1000);
		login("13910000101", "pw0101");
		TalkerActivity t = start(TalkerActivity.class, null);
		t.findViewById(R.id.iv_talk_change_role).performClick();
		Activity s = switchRole(t, Code.REQUESTCODE_SWITH_ROLE);
		assertEquals(Code.RESULTCODE_SWITH_ROLE_CHANGED, shadowOf(s).getResultCode());
		assertTrue(t.isFinishing());
		Intent li = next(s);
		assertEquals(ListenerActivity.class.getName(), li.getComponent().getClassName());

		ListenerActivity l = start(ListenerActivity.class, li);
		assertTrue(shown(l, R.id.listener_container) instanceof CareFragment);
		int[] tabs = { R.id.listener_work, R.id.listener_message, R.id.listeners_me };
		Class<?>[] types = { WorkFragment.class, MsgAndGroupFragment.class, MeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			l.findViewById(tabs[i]).performClick();
			idle();
			// The visible tab is the last fragment found that is not hidden.
			Fragment f = null;
			for (Fragment x : l.getSupportFragmentManager().getFragments())
				if (!x.isHidden()) f = x;
			assertTrue(types[i].isInstance(f));
		}

		l.findViewById(R.id.iv_listen_center_main).performClick();
		s = switchRole(l, Code.REQUESTCODE_SWITH_ROLE);
		assertTrue(l.isFinishing());
		assertEquals(TalkerActivity.class.getName(), next(s).getComponent().getClassName());
	}

	@Test
	public void switchRoleSendsNonListenerToOpenProfileAndOfflineToLogin() throws Exception {
		TalkerActivity offline = start(TalkerActivity.class, null);
		offline.findViewById(R.id.iv_talk_change_role).performClick();
		// Offline, the role icon leads straight to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(offline).getComponent().getClassName());

		Server.seedListener("13910000102", "pw0102", "倾诉者乙", 0, 0);
		login("13910000102", "pw0102");
		TalkerActivity t = start(TalkerActivity.class, null);
		t.findViewById(R.id.iv_talk_change_role).performClick();
		Activity s = switchRole(t, Code.REQUESTCODE_SWITH_ROLE);
		// A non-listener gets RESULT_CANCELED, the talker home stays open, and the next screen
		// gets extra "1" set to 333.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
		assertFalse(t.isFinishing());
		Intent ks = next(s);
		assertEquals(KnowledgeStarActivity.class.getName(), ks.getComponent().getClassName());
		assertEquals(333, ks.getIntExtra("1", 0));
	}

	@Test
	public void unreadChatMessageShowsDotUntilMessagesTab() throws Exception {
		Server.seedListener("13910000103", "pw0103", "倾诉者丙", 1, 0);
		login("13910000103", "pw0103");
		TalkerActivity t = start(TalkerActivity.class, null);
		View dot = t.findViewById(R.id.tips_dot);
		assertEquals(View.GONE, dot.getVisibility());
		EMMessage m = EMMessage.createTxtSendMessage("在吗", "me");
		m.setFrom("peer103");
		// Sender details travel as message attributes; the test checks only that the dot appears.
		m.setAttribute("head", "");
		m.setAttribute("type", 1);
		m.setAttribute("name", "丁");
		m.setAttribute("talkId", "t103");
		EMChatManager.getInstance().receiveMessage(m);
		// Idling runs the queued message handling before the dot is checked.
		idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		t.findViewById(R.id.rb_message_activity_main).performClick();
		assertTrue(shown(t, R.id.container_activity_talker) instanceof MsgAndGroupFragment);
		// Opening the messages tab must hide the dot again.
		assertEquals(View.GONE, dot.getVisibility());
	}
}
