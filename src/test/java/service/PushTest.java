/*
 * Drives the app's push handling end to end: each test seeds and logs in a fresh listener, builds
 * a push body in the JSON shape the app parses, marks the process background or foreground, and
 * hands the body to a newly created FHPushService. In background a push becomes a notification
 * whose tap starts a target screen with extras; in foreground no notification appears and a
 * dialog's positive button starts the same screen. Every helper goes through deliver, which clears
 * notifications and recorded broadcasts first, so each assertion sees only the latest push.
 */
package service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import activity.ListenerActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.mood.MoodTest;
import activity.resonance.PopularActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.user.AppZhuantiInfoActivity;
import activity.user.ListenerWealthActivity;
import activity.user.MyAnswerActivity;
import activity.user.MyAskActivity;
import activity.user.OrderFragmentActivity;
import activity.user.SettingsActivity;

import app.OperateSharePreferences;

import com.forhappy.R;

import java.util.Collections;
import java.util.List;

import model.OrderObj;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import support.AppTest;

public class PushTest extends AppTest {

	/**
	 * Shared across tests and incremented before each one, so every test gets its own account: the
	 * first test uses phone 13913000101 and nickname 推送1.
	 */
	static int seq;

	/** Each test runs as a freshly seeded, logged-in listener. */
	@Before
	public void listener() throws Exception {
		// %02d pads to two digits, so the number stays eleven characters for seq 1 through 99 and
		// grows to twelve at 100.
		String phone = String.format("139130001%02d", ++seq);
		// The account must exist on the server before login, which types these credentials into
		// LoginActivity and waits for it to finish.
		Server.seedListener(phone, "pw", "推送" + seq, 1, 100);
		login(phone, "pw");
	}

	/**
	 * The data argument is spliced in raw, so it must already be a JSON literal such as
	 * {"worryId":42}; alert is not escaped, so it must hold no quotes. headUrl h.png and the
	 * nickname are fixed, and several tests read them back from the resulting intents.
	 */
	static String body(int type, String alert, String data) {
		return "{\"body\":{\"custom\":{\"type\":" + type + ",\"alert\":\"" + alert + "\",\"headUrl\":\"h.png\",\"nickName\":\"小A\",\"data\":" + data + "}}}";
	}

	/** Marks the app's process as foreground or background, as EasyUtils reads it. */
	static void foreground(boolean fg) {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the app's own package name, so this entry is the one the app finds for itself.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		p.importance = fg ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// Replaces the whole process list with this single entry, so no earlier call's state
		// survives.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
	}

	/** The push stand-in hands the body to the app's FHPushService. */
	static void deliver(boolean fg, String body) throws Exception {
		// Must come first: the same body yields a notification in background and a dialog in
		// foreground.
		foreground(fg);
		notifications().cancelAll();
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// Each delivery creates a new service instance and calls deliver on it directly.
		Robolectric.buildService(FHPushService.class).create().get().deliver(body);
		// The condition is true at once, so this idles the main looper a single round, running
		// whatever the delivery posted.
		waitFor(() -> true);
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Background: the notification's tap goes through NotificationClickReceiver; returns the screen it starts. */
	static Intent tapNotification(String body) throws Exception {
		deliver(false, body);
		// Reads the notification posted under id 0; if none was posted, the next line fails with a
		// NullPointerException.
		Notification n = shadowOf(notifications()).getNotification(0);
		n.contentIntent.send();
		waitFor(() -> true);
		// getNextStartedActivity consumes the intent, so a later call in the same test does not
		// see it again.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Every notification tap must carry this extra; the default 0 makes a missing extra fail.
		assertEquals(111, i.getIntExtra("notifi", 0));
		return i;
	}

	/** Foreground: the broadcast reaches PushBroadcastReceiver, whose dialog's "去看看" starts a screen. */
	static Intent tapDialog(String body, String message, Class<? extends Activity> screen) throws Exception {
		deliver(true, body);
		// A foreground push must not post any notification.
		assertEquals(0, shadowOf(notifications()).size());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The dialog's button must start exactly the screen the caller names.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen from its intent and leaves it by its back view (0: the back key); returns where it goes. */
	static String back(Class<? extends Activity> type, Intent i, int backView) throws Exception {
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Building with this intent is what hands its extras to the screen.
		Activity a = start(type, i);
		if (backView == 0) a.onBackPressed();
		else a.findViewById(backView).performClick();
		waitFor(a::isFinishing);
		// Expects the screen to start its destination explicitly on leaving; a screen that only
		// finishes leaves next returning null and this line throwing.
		return next(a).getComponent().getClassName();
	}

	@Test
	public void commentOpensMoodDetail() throws Exception {
		// Type 12 carries an integer worryId; the tap intent takes it as intent_popular_hotId and
		// headUrl as intent_popular_url.
		Intent i = tapNotification(body(12, "有人评论了你", "{\"worryId\":42}"));
		assertEquals(42, i.getIntExtra("intent_popular_hotId", 0));
		assertEquals("h.png", i.getStringExtra("intent_popular_url"));
		assertEquals(TalkerActivity.class.getName(), back(SameMoodDetailActivity.class, i, R.id.ll_left_layout_title));

		// In foreground the dialog message is a fixed prefix followed by the alert.
		Intent f = tapDialog(body(12, "有人评论了你", "{\"worryId\":42}"), "有新的评论，有人评论了你", SameMoodDetailActivity.class);
		assertEquals(42, f.getIntExtra("intent_popular_hotId", 0));
	}

	@Test
	public void moneyMessagesOpenWealth() throws Exception {
		OperateSharePreferences prefs = OperateSharePreferences.getInstance();
		// Types 13, 5 and 15 must all lead to the wealth screen and set the same preference mark,
		// 3, on either path.
		for (int type : new int[] { 13, 5, 15 }) {
			Intent i = tapNotification(body(type, "收入变动", "{}"));
			assertEquals(3, prefs.getNotifyCaifuOnclick());
			assertEquals(TalkerActivity.class.getName(), back(ListenerWealthActivity.class, i, R.id.ll_left_layout_title));
			tapDialog(body(type, "收入变动", "{}"), "收入变动", ListenerWealthActivity.class);
			assertEquals(3, prefs.getNotifyCaifuOnclick());
		}
		// "忽略" keeps the mark for the "me" dot on the home screen
		start(TalkerActivity.class, null);
		deliver(true, body(13, "有人购买了语音", "{}"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(4, prefs.getNotifyCaifuOnclick());
		// also while the talker home has not been created in this process (a listener's)
		waitFor(() -> true);
		// Clearing the static dot reproduces a home screen never created in this process; the
		// dismissal must then send a caifu broadcast instead.
		TalkerActivity.iv_me_tips_dot = null;
		deliver(true, body(15, "有人赞赏了你", "{}"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("caifu", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void questionMessagesOpenMyAnswerAndMyAsk() throws Exception {
		// Types 14, 16 and 18 open MyAnswerActivity and set the mark to 1; type 17 below opens
		// MyAskActivity and sets another mark to 5.
		for (int type : new int[] { 14, 16, 18 }) {
			Intent i = tapNotification(body(type, "有新的问题", "{}"));
			assertEquals(TalkerActivity.class.getName(), back(MyAnswerActivity.class, i, R.id.linear_return_in));
			tapDialog(body(type, "有新的问题", "{}"), "有新的问题", MyAnswerActivity.class);
			assertEquals(1, OperateSharePreferences.getInstance().getNotifyOnclick());
		}
		Intent i = tapNotification(body(17, "你的追问有了回答", "{}"));
		assertEquals(TalkerActivity.class.getName(), back(MyAskActivity.class, i, R.id.linear_return_in));
		tapDialog(body(17, "你的追问有了回答", "{}"), "你的追问有了回答", MyAskActivity.class);
		assertEquals(5, OperateSharePreferences.getInstance().getNotifyWOwenOnclick());
	}

	@Test
	public void buyServiceOpensOrders() throws Exception {
		Intent i = tapNotification(body(4, "有人购买了你的服务", "{}"));
		// Unlike the other screens, leaving the orders screen by the back key returns to
		// ListenerActivity.
		assertEquals(ListenerActivity.class.getName(), back(OrderFragmentActivity.class, i, 0));
		tapDialog(body(4, "有人购买了你的服务", "{}"), "有人购买了你的服务", OrderFragmentActivity.class);
	}

	@Test
	public void topicAndNewsOpenTheirPages() throws Exception {
		// A topic's string topicId becomes intent_popular_hotId and background becomes
		// intent_popular_url.
		String topic = body(19, "新专题", "{\"topicId\":\"77\",\"background\":\"bg.png\"}");
		Intent i = tapNotification(topic);
		assertEquals("77", i.getStringExtra("intent_popular_hotId"));
		assertEquals("bg.png", i.getStringExtra("intent_popular_url"));
		assertEquals(TalkerActivity.class.getName(), back(AppZhuantiInfoActivity.class, i, R.id.ll_left_layout_title));
		assertEquals("77", tapDialog(topic, "新专题", AppZhuantiInfoActivity.class).getStringExtra("intent_popular_hotId"));

		String news = body(98, "今日热门", "{\"hotId\":\"88\",\"background\":\"bg.png\"}");
		i = tapNotification(news);
		assertEquals("88", i.getStringExtra("intent_popular_hotId"));
		// For type 98 the background goes to backbg rather than intent_popular_url.
		assertEquals("bg.png", i.getStringExtra("backbg"));
		assertEquals(TalkerActivity.class.getName(), back(PopularActivity.class, i, R.id.ll_left_layout_title));
		assertEquals("88", tapDialog(news, "有新的热门案例，今日热门", PopularActivity.class).getStringExtra("intent_popular_hotId"));
	}

	@Test
	public void stateMessagesOnlyBroadcast() throws Exception {
		// Type 0 only broadcasts: the OrderObj extra takes its content from text and its creator
		// name from nickName.
		deliver(true, body(0, "新订单", "{\"worryId\":\"5\",\"worryType\":3,\"text\":\"心事\",\"uid\":\"9\"}"));
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("action_order_arrived", order.getAction());
		OrderObj o = (OrderObj) order.getSerializableExtra("order_info");
		assertEquals("心事", o.getContent());
		assertEquals("小A", o.getCreatorName());

		// Type 2 broadcasts even in background and posts no notification.
		deliver(false, body(2, "", "{}"));
		assertEquals("h.png", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("hug_profile_url"));
		assertEquals(0, shadowOf(notifications()).size());

		// a cash-out or reward push sends its own broadcast only
		for (String[] push : new String[][] { { "7", "action_cash_success" }, { "10", "action_reward" } }) {
			deliver(true, body(Integer.parseInt(push[0]), "", "{}"));
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// Exactly one broadcast each, so types 7 and 10 send nothing besides their own action.
			assertEquals(1, sent.size());
			assertEquals(push[1], sent.get(0).getAction());
		}
	}

	@Test
	public void logoutBroadcastOpensLogin() throws Exception {
		// sendMood's intent carries worryId as a string, parsed here for clickRow.
		int worry = Integer.parseInt(MoodTest.sendMood("抱抱我", true).getStringExtra("worryId"));
		SettingsActivity settings = start(SettingsActivity.class, null);
		settings.findViewById(R.id.tv_logout_settings).performClick();
		waitFor(settings::isFinishing);
		// a visitor hugs: the server's "log in first" goes out as content_update_logout
		MoodTest.clickRow(MoodTest.hotView(), worry, R.id.tv_same_mood_feeling);
		// peekNextStartedActivity leaves the intent in place, so polling does not consume a screen
		// started before LoginActivity.
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
		});
	}

	@Test
	public void unknownBrokenAndTestMessages() throws Exception {
		// An unknown type, a non-JSON text, a body without custom and a non-numeric type must each
		// produce neither a notification nor a broadcast.
		for (String b : new String[] { body(55, "?", "{}"), "不是JSON", "{\"body\":{}}", "{\"body\":{\"custom\":{\"type\":\"x\"}}}" }) {
			deliver(false, b);
			assertEquals(0, shadowOf(notifications()).size());
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		}
		// Type 999 posts a notification even in foreground.
		deliver(true, body(999, "", "{}"));
		assertEquals("测试消息已到达Title", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle().toString());
	}
}
