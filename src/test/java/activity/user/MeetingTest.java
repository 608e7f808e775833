/*
 * Drives the app's meeting, course, topic and hot-post screens end to end under Robolectric
 * against the Server test backend: list rows, web pages, share menus, payment and group chat. Each
 * test seeds users and items on Server, signs in through the AppTest login helper, starts
 * activities and then starts the intents they recorded. Web pages never really load, so helpers
 * call the WebView's client and JavaScript bridge directly. Results are checked in toasts,
 * dialogs, started intents and server API replies. Payment and share answers are static state, set
 * inside a test and put back after each one.
 */
package activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.chat.ChatActivity;
import activity.login.LoginActivity;
import activity.resonance.PopularActivity;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.Constants;
import cn.beecloud.BCPay;
import cn.sharesdk.framework.Platform;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.ui.EaseChatFragment;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.ShareFragment;
import fragment.SubjectFragment;
import fragment.main.ClassFragment;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import service.EaseLoginService;
import support.AppTest;

public class MeetingTest extends AppTest {
	/**
	 * Start times for seeded items. The wait screen shows FUTURE verbatim, and the course test
	 * expects it back as the starttime extra.
	 */
	static final String PAST = "2020-01-01 10:00", FUTURE = "2099-06-01 20:00";

	@Before
	public void reset() {
		// Constants.paysuccess is static and survives between tests. Clearing it keeps a payment
		// from an earlier test from steering a later test's screens.
		Constants.paysuccess = false;
	}

	@After
	public void restoreStandIns() {
		// Both answers are static. Putting them back to null and CANCEL means a test that wants a
		// paid or completed share must set that itself, as the payment and share steps do.
		BCPay.setAnswer(null);
		Platform.setShareAnswer(Platform.CANCEL);
	}

	/** Logs in through the app and runs the chat login service that login started. */
	static int chatLogin(String mobile, String name) throws Exception {
		// Seeds a user with password "pw" and signs in as them. The returned uid is also the chat
		// user name that chatIn waits for.
		int uid = Server.seedListener(mobile, "pw", name, 0, 0);
		chatIn(mobile, uid);
		return uid;
	}

	static void chatIn(String mobile, int uid) throws Exception {
		login(mobile, "pw");
		// Robolectric only records startService calls. This loop drains the recorded starts and
		// runs each EaseLoginService by hand; other recorded services are dropped from the queue.
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (EaseLoginService.class.getName().equals(s.getComponent().getClassName()))
				Robolectric.buildService(EaseLoginService.class, s).create().startCommand(0, 1);
		// Chat login counts as done only once the chat manager's current user equals the uid as a
		// string, e.g. "12" for uid 12.
		waitFor(() -> String.valueOf(uid).equals(EMChatManager.getInstance().getCurrentUser()));
	}

	/** Taps the clickable view holding a text (dialog button, share menu cell). */
	static void tap(View root, String text) {
		// Looks the view up by its text, with the text as the assertion message. The loop then
		// climbs to the first clickable ancestor, because the label inside a dialog button or menu
		// cell is often not clickable itself.
		View v = find(root, text);
		assertNotNull(text, v);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
	}

	static View dialog() {
		// The latest dialog any screen showed. Callers open it first and wait until it is showing.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static EaseChatFragment chat(ChatActivity a) {
		// Returns the first EaseChatFragment attached to the room, or null before one is added.
		for (Object f : a.getSupportFragmentManager().getFragments())
			if (f instanceof EaseChatFragment) return (EaseChatFragment) f;
		return null;
	}

	static WebView web(Activity a) {
		// Every web screen tested here keeps its page in popular_web_view.
		return (WebView) a.findViewById(R.id.popular_web_view);
	}

	/** The page navigates to url (what the web page does when its button is pressed). */
	static void pageAt(Activity a, String url) {
		// Robolectric's WebView loads nothing, so the screen's own WebViewClient is told the page
		// finished at url. For example, a #session=g<id> fragment makes the meeting screen show
		// its entry dialog.
		shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
	}

	/** Opens the page's share window and taps copy; returns the link the clipboard holds. */
	public static String copied(Activity a) {
		// Opens the menu through share and taps the copy-link cell. The first clipboard item holds
		// the copied link.
		share(a, "复制链接");
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	static Object bridge(Activity a) {
		// Returns the object the screen registered for JavaScript under OCModel. It is null once
		// none is registered, which the topic test checks after leaving the page.
		return shadowOf(web(a)).getJavascriptInterface("OCModel");
	}

	/** Waits for a tab's list to load and clicks its row index; returns the intent it started. */
	static Intent clickRow(ShareClassFragmentActivity tabs, Class<?> type, int listId, int index) throws Exception {
		// A one-element array lets the lambda hand the found list out of waitFor.
		ListView[] lv = new ListView[1];
		waitFor(() -> {
			for (Object f : tabs.getSupportFragmentManager().getFragments())
				if (type.isInstance(f) && ((Fragment) f).getView() != null)
					lv[0] = ((PullToRefreshListView) ((Fragment) f).getView().findViewById(listId)).getRefreshableView();
			// Row 0 is the pull indicator, so data row index needs a count above index + 1.
			// Clicking row 0 therefore waits for at least two adapter items.
			return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() > index + 1;
		});
		clickRow(lv[0], index);
		// Returns the intent the row click started.
		return next(tabs);
	}

	/** Clicks data row index of a pull-to-refresh list (its row 0 is the pull indicator). */
	static void clickRow(ListView lv, int index) {
		// populateItems makes the shadow lay out the adapter's rows so getChildAt finds them. The
		// click then goes to position index + 1, past the indicator.
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getChildAt(index + 1), index + 1, 0);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void meetingShareEntersGroupChatAndHostEndsIt() throws Exception {
		// The host logs into chat first; its uid becomes the group's owner below.
		int host = chatLogin("13918000001", "主持人");
		int meet = Server.seedItem("meeting", host, 1, "周末减压分享会", PAST, 10);
		// The meeting's group is created locally as "g" plus the meeting id, owned by the host,
		// with the host as its only member. A join then shows up as a new member.
		EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup("g" + meet, "周末减压分享会", "分享会", "" + host));
		EMGroupManager.getInstance().getGroup("g" + meet).getMembers().add("" + host);
		// Signing in as the listener switches both the app user and the chat user away from the
		// host.
		int user = chatLogin("13918000002", "听众");

		ShareClassFragmentActivity tabs = start(ShareClassFragmentActivity.class, null);
		// Row 0 of the share tab's list opens the seeded meeting's info page.
		Intent open = clickRow(tabs, ShareFragment.class, R.id.resonance_list_view, 0);
		assertEquals(ApplyInfoActivity.class.getName(), open.getComponent().getClassName());
		ApplyInfoActivity info = start(ApplyInfoActivity.class, open);
		assertTrue(shadowOf(web(info)).getLastLoadedUrl().contains("front/discovery.html?keyId=" + meet + "&uid=" + host));

		// Reaching the same URL with #session=g<id> makes the screen show its entry dialog.
		pageAt(info, shadowOf(web(info)).getLastLoadedUrl() + "#session=g" + meet);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// With sharing set to complete, the share option in the dialog leads into the group chat
		// with extra type "1".
		Platform.setShareAnswer(Platform.COMPLETE);
		tap(dialog(), "分享到朋友圈");
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent chat = next(info);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("type"));
		// Joining adds the listener's uid to the local group's members.
		waitFor(() -> EMGroupManager.getInstance().getGroup("g" + meet).getMembers().contains("" + user));

		ChatActivity room = start(ChatActivity.class, chat);
		// The input menu must be visible before the room's buttons are used.
		waitFor(() -> chat(room).inputMenu.getVisibility() == View.VISIBLE);
		// the question button mentions the host, whose name the room has to fetch first
		click(room, R.id.wait_close);
		click(room, R.id.tv_tiwen);
		waitFor(() -> "@主持人".equals(chat(room).inputMenu.chatPrimaryMenu.editText.getText().toString()));

		// the host ends the meeting from the group's settings
		chatIn("13918000001", host);
		// The host signs back into chat and opens the room from the same intent the listener used.
		ChatActivity hostRoom = start(ChatActivity.class, chat);
		// The title bar's right side opens the group settings dialog.
		chat(hostRoom).titleBar.rightLayout.performClick();
		tap(dialog(), "结束群聊");
		waitFor(() -> chat(hostRoom).linear_endGroup.getVisibility() == View.VISIBLE);
		assertEquals("分享会已结束，您暂时不能发送消息", chat(hostRoom).tv_endGroup.getText().toString());
		// The server then reports status 2 for the group, asked with type "1" and no token.
		assertEquals(2, api("", "sys/getstatus", new JSONObject().put("groupId", "g" + meet).put("type", "1")).getJSONObject("data").getInt("status"));
	}

	static ApplyInfoActivity meetingPage(int meet, int host) throws Exception {
		// Builds the page intent directly: keyId as an int extra, uid as a string, plus a title.
		Intent i = new Intent().putExtra("keyId", meet).putExtra("uid", "" + host).putExtra("title", "周三夜谈");
		ApplyInfoActivity info = start(ApplyInfoActivity.class, i.setClass(RuntimeEnvironment.getApplication(), ApplyInfoActivity.class));
		// Brings up the entry dialog the same way the share test does.
		pageAt(info, shadowOf(web(info)).getLastLoadedUrl() + "#session=g" + meet);
		return info;
	}

	@Test
	public void meetingEntryRefusalsAndWaitScreen() throws Exception {
		int host = Server.seedListener("13918000011", "pw", "主持", 1, 0);
		// The two meetings differ in time and price: live is in the past and priced 10, later is
		// in the future and priced 0.
		int live = Server.seedItem("meeting", host, 1, "周三夜谈", PAST, 10);
		int later = Server.seedItem("meeting", host, 1, "周三夜谈", FUTURE, 0);
		ApplyInfoActivity guest = meetingPage(live, host);
		// Opened while signed out, the page sends the guest to LoginActivity.
		waitFor(() -> shadowOf(guest).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
		pageAt(guest, "https://api.share-meet.example/front/discovery.html?session=1");
		// A fresh page with web_url "h5" copies the page link carrying only keyId and uid.
		assertEquals("https://api.share-meet.example/front/discovery.html?keyId=" + live + "&uid=" + host,
				copied(start(ApplyInfoActivity.class, new Intent(guest.getIntent()).putExtra("web_url", "h5"))));

		Server.seedListener("13918000012", "pw", "听众", 0, 0);
		// A newly seeded listener pays for the live meeting. The result is the refusal toast and
		// no started activity.
		login("13918000012", "pw");
		ApplyInfoActivity info = meetingPage(live, host);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		tap(dialog(), "支付爱心值");
		waitFor(() -> "爱心值不足".equals(toast()));
		assertNull(next(info));

		// The later meeting costs 0, so paying finishes the page and opens ApplyWaitActivity. That
		// screen shows FUTURE as the start time.
		ApplyInfoActivity free = meetingPage(later, host);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		tap(dialog(), "支付爱心值");
		waitFor(free::isFinishing);
		Intent wait = next(free);
		assertEquals(ApplyWaitActivity.class.getName(), wait.getComponent().getClassName());
		ApplyWaitActivity w = start(ApplyWaitActivity.class, wait);
		assertEquals("您已加入分享会\n" + FUTURE + "准时参加", ((TextView) w.findViewById(R.id.tv_starttime)).getText().toString());
	}

	@Test
	public void coursePaymentUnpaidThenPaidLeadsToWaitScreen() throws Exception {
		int host = Server.seedListener("13918000021", "pw", "讲师", 1, 0);
		// The price 1990 is in hundredths. The row passes 1990.0 as price, and the pay screen asks
		// for 1990 / 100 = 19.9.
		int course = Server.seedItem("course", host, 1, "情绪管理七讲", FUTURE, 1990);
		int user = Server.seedListener("13918000022", "pw", "学员", 0, 0);
		login("13918000022", "pw");
		ShareClassFragmentActivity tabs = start(ShareClassFragmentActivity.class, null);
		Intent open = clickRow(tabs, ClassFragment.class, R.id.resonance_list_view, 0);
		assertEquals(1990.0, open.getDoubleExtra("price", 0), 0);
		// Built with a controller rather than start, so the test can later pause and resume it.
		org.robolectric.android.controller.ActivityController<AppClassInfoActivity> c = Robolectric.buildActivity(AppClassInfoActivity.class, open).setup();
		AppClassInfoActivity info = c.get();
		assertTrue(shadowOf(web(info)).getLastLoadedUrl().contains("front/course.html?keyId=" + course + "&uid=" + host));
		// #course=g<id> brings up the course's payment dialog.
		pageAt(info, shadowOf(web(info)).getLastLoadedUrl() + "#course=g" + course);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("https://api.appserver.example/front/course.html?keyId=" + course + "&uid=" + host,
				copied(start(AppClassInfoActivity.class, new Intent(open).putExtra("web_url", "h5"))));
		// The pay-money option starts NewPayActivity with the amount and the first bill number the
		// server recorded for this user.
		tap(dialog(), "支付金钱");
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent pay = next(info);
		assertEquals(NewPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(19.9, pay.getDoubleExtra("money", 0), 1e-9);
		assertEquals(Server.billsOf(user).get(0), pay.getStringExtra("billNo"));

		NewPayActivity p = start(NewPayActivity.class, pay);
		// With no pay answer set, the first attempt fails: failure toast, the screen stays open
		// and the flag stays false.
		p.findViewById(R.id.btn_pay_new_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		assertFalse(p.isFinishing() || Constants.paysuccess);
		// Once the answer is SUCCESS, the second tap finishes the screen with the success toast.
		// payBill must then report true for that bill.
		BCPay.setAnswer("SUCCESS");
		p.findViewById(R.id.btn_pay_new_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals("支付成功", toast());
		assertTrue(Server.payBill(pay.getStringExtra("billNo")));

		// Resuming the info screen after payment makes it start ApplyWaitActivity with FUTURE as
		// starttime.
		c.pause().resume();
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent wait = next(info);
		assertEquals(ApplyWaitActivity.class.getName(), wait.getComponent().getClassName());
		assertEquals(FUTURE, wait.getStringExtra("starttime"));
	}

	@Test
	public void topicListOpensPageAndItsBridge() throws Exception {
		int host = Server.seedListener("13918000031", "pw", "答主", 1, 0);
		int topic = Server.seedItem("topic", host, 1, "失眠怎么办", PAST, 0);
		Server.seedListener("13918000032", "pw", "提问者", 0, 0);
		login("13918000032", "pw");
		ShareClassFragmentActivity tabs = start(ShareClassFragmentActivity.class, null);
		// The second tab holds the topic list.
		tabs.findViewById(R.id.rb_tab2).performClick();
		Intent open = clickRow(tabs, SubjectFragment.class, R.id.findfragment_subject, 0);
		// The topic id travels as a string extra.
		assertEquals("" + topic, open.getStringExtra("intent_popular_hotId"));
		AppZhuantiInfoActivity page = start(AppZhuantiInfoActivity.class, open);
		assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("front/QA_q_detail.html?topicId=" + topic + "&"));

		AppZhuantiInfoActivity.JavaScriptObj js = (AppZhuantiInfoActivity.JavaScriptObj) bridge(page);
		// A question with empty text is refused by toast.
		js.someOneAskedMeAQuestion("{\"uid\":\"" + host + "\",\"text\":\"\"}");
		assertEquals("问题不能为空哦!", toast());
		// The answer call starts KnowledgeStarActivity.
		js.IAlseComeToAnswerTheQuestion("{\"topicId\":\"" + topic + "\"}");
		assertEquals(KnowledgeStarActivity.class.getName(), next(page).getComponent().getClassName());
		// Navigating the page to another address removes the OCModel bridge.
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://elsewhere.example/");
		assertNull(bridge(page));
	}

	/**
	 * Fills all five form fields, with a fixed WeChat id, and presses apply. It returns the toast
	 * read right after the click, which is where the form's refusals appear; callers wait
	 * separately for server outcomes.
	 */
	static String fill(Activity a, String title, String content, String date, String phone) {
		((EditText) a.findViewById(R.id.edt_class_title)).setText(title);
		((EditText) a.findViewById(R.id.edt_class_content)).setText(content);
		((EditText) a.findViewById(R.id.edt_date)).setText(date);
		((EditText) a.findViewById(R.id.edt_class_weixin)).setText("wx_helper");
		((EditText) a.findViewById(R.id.edt_class_phone)).setText(phone);
		a.findViewById(R.id.btn_shenqing_class).performClick();
		return toast();
	}

	/**
	 * Long enough to pass the 50-character content minimum that applyFormRefusals checks.
	 */
	static final String LONG = "我想和大家分享如何在忙碌的工作中照顾自己的情绪，包括作息、运动、倾诉和记录心情的一些小方法，希望能帮到更多人。";

	/**
	 * Reads the first 100 entries of path with an empty token and searches the data array's JSON
	 * text. Passing a JSON fragment checks several stored fields at once.
	 */
	static boolean listed(String path, String title) throws Exception {
		return api("", path, new JSONObject().put("start", 0).put("size", 100)).getJSONArray("data").toString().contains(title);
	}

	@Test
	public void applyForMeetingCourseAndTopic() throws Exception {
		// The seeded topic supplies the row clicked in the topic list below.
		Server.seedItem("topic", 1, 1, "亲子沟通", PAST, 0);
		Server.seedListener("13918000041", "pw", "申请人", 0, 0);
		login("13918000041", "pw");
		ApplyActivity meeting = start(ApplyActivity.class, null);
		// The date is free text, e.g. with a double space; the course check shows it stored
		// unchanged.
		fill(meeting, "职场压力怎么排解分享会", LONG, "2099-07-01  20:0:25", "13918000041");
		waitFor(meeting::isFinishing);
		assertEquals("申请已提交，我们会尽快与您联系", toast());
		assertTrue(listed("meeting/apply_list", "职场压力怎么排解分享会"));

		AppClassActivity course = start(AppClassActivity.class, null);
		((EditText) course.findViewById(R.id.edt_class_money)).setText("30.5");
		fill(course, "零基础正念冥想入门课程", LONG, "2099-07-02  20:0:25", "13918000041");
		waitFor(course::isFinishing);
		assertTrue(listed("course/apply_list", "\"title\":\"零基础正念冥想入门课程\",\"startTime\":\"2099-07-02  20:0:25\",\"background\":\"\",\"expectCost\":3050"));

		ClassListActivity topics = start(ClassListActivity.class, null);
		ListView lv = ((PullToRefreshListView) topics.findViewById(R.id.findfragment_subject)).getRefreshableView();
		// More than one item means the pull indicator plus the seeded topic.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		AppZhuantiActivity topic = start(AppZhuantiActivity.class, next(topics));
		((EditText) topic.findViewById(R.id.edt_zhuanti_title)).setText("如何走出失恋的阴影专题");
		((EditText) topic.findViewById(R.id.edt_zhuanti_content)).setText(LONG);
		topic.findViewById(R.id.btn_shenqing_zhuanti).performClick();
		waitFor(topic::isFinishing);
		assertTrue(listed("symposium/list", "如何走出失恋的阴影专题"));
	}

	@Test
	public void applyFormRefusals() throws Exception {
		// The test runs signed out; these refusals appear as toasts straight from the click.
		ApplyActivity a = start(ApplyActivity.class, null);
		// A 3-character title falls below the 8-character minimum.
		assertEquals("申请主题不能少于8个字", fill(a, "分享会", LONG, "2099-07-01", "13918000042"));
		assertEquals("申请内容不能少于50个字", fill(a, "职场压力怎么排解分享会", "内容太短", "2099-07-01", "13918000042"));
		assertEquals("请完整填写申请信息", fill(a, "职场压力怎么排解分享会", LONG, "", "13918000042"));
		// The number has 11 digits but is still refused.
		assertEquals("请输入正确的手机号", fill(a, "职场压力怎么排解分享会", LONG, "2099-07-01", "12345678901"));
		AppClassActivity course = start(AppClassActivity.class, null);
		((EditText) course.findViewById(R.id.edt_class_money)).setText("99999999999");
		// An eleven-digit expected amount is refused.
		assertEquals("请输入正确的期望金额", fill(course, "零基础正念冥想入门课程", LONG, "2099-07-02", "13918000042"));
		// None of the refusals started an activity.
		assertNull(next(a));
		// not logged in: the server refuses and the app opens its login screen
		fill(a, "职场压力怎么排解分享会", LONG, "2099-07-01", "13918000042");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// The form stays open behind the login screen.
		assertFalse(a.isFinishing());
		AppZhuantiActivity t = start(AppZhuantiActivity.class, null);
		((EditText) t.findViewById(R.id.edt_zhuanti_title)).setText("如何走出失恋的阴影专题");
		((EditText) t.findViewById(R.id.edt_zhuanti_content)).setText("太短");
		// Content shorter than the minimum is refused on the topic form too.
		t.findViewById(R.id.btn_shenqing_zhuanti).performClick();
		assertEquals("申请内容不能少于50个字", toast());
	}

	static int forwardNum(int id) throws Exception {
		// Reads the first 100 share-list entries and returns forwardNum of the entry whose hotId
		// matches id. It returns -1 if there is no match.
		JSONArray l = api("", "share/list", new JSONObject().put("start", 0).put("size", 100)).getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < l.length(); i++)
			if (l.getJSONObject(i).getString("hotId").equals("" + id)) return l.getJSONObject(i).getInt("forwardNum");
		return -1;
	}

	static void share(Activity a, String target) {
		// ll_right_layout_title opens the share menu. The target cell is then found by its text
		// anywhere in the window.
		a.findViewById(R.id.ll_right_layout_title).performClick();
		tap(a.getWindow().getDecorView(), target);
	}

	@Test
	public void hotPostShareAndReward() throws Exception {
		int host = Server.seedListener("13918000051", "pw", "作者", 1, 0);
		int post = Server.seedItem("article", host, 1, "如何面对焦虑", PAST, 0);
		int user = Server.seedListener("13918000052", "pw", "读者", 0, 0);
		login("13918000052", "pw");
		// The intent carries the page URL, title and post id that PopularActivity reads.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PopularActivity.class)
				.putExtra("intent_popular_url", Server.host() + "front/mind_detail.html").putExtra("intent_popular_title", "如何面对焦虑")
				.putExtra("intent_popular_hotId", "" + post).putExtra("backbg", "");
		PopularActivity page = start(PopularActivity.class, i);
		// The loaded URL adds shareId, the reader's uid and a token. The copied link below stops
		// before the token.
		assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith(Server.host() + "front/mind_detail.html?shareId=" + post + "&uid=" + user + "&token="));
		assertEquals(Server.host() + "front/mind_detail.html?shareId=" + post + "&uid=" + user,
				copied(start(PopularActivity.class, new Intent(i).putExtra("web_url", "h5"))));
		share(page, "微信好友");
		waitFor(() -> true);
		// With sharing left at CANCEL, the share to WeChat friends leaves the forward count at 0.
		// A completed share raises it to 1.
		assertEquals(0, forwardNum(post));
		Platform.setShareAnswer(Platform.COMPLETE);
		share(page, "朋友圈");
		waitFor(() -> forwardNum(post) == 1);

		((PopularActivity.JavaScriptObj) bridge(page)).clickHotPraise("{\"shareId\":\"" + post + "\"}");
		// clickHotPraise with the post's shareId starts the reward screen.
		PraiseMoneyPayActivity praise = start(PraiseMoneyPayActivity.class, next(page));
		praise.findViewById(R.id.ll_right_layout_title).performClick();
		// Submitting with no amount is refused.
		assertEquals("请输入赞赏金额", toast());
		((EditText) praise.findViewById(R.id.et_money_praise_money_pay)).setText("5");
		praise.findViewById(R.id.ll_right_layout_title).performClick();
		waitFor(praise::isFinishing);
		Intent pay = next(praise);
		// An amount of 5 becomes money 5.0 on the pay intent.
		assertEquals(5.0, pay.getDoubleExtra("money", 0), 1e-9);
		NewPayActivity p = start(NewPayActivity.class, pay);
		p.findViewById(R.id.btn_pay_new_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		BCPay.setAnswer("SUCCESS");
		p.findViewById(R.id.btn_pay_new_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals("赞赏成功，谢谢你的支持", toast());
		assertTrue(Server.payBill(pay.getStringExtra("billNo")));
		login("13918000051", "pw");
		String token = app.OperateSharePreferences.getInstance().getAccessToken();
		// After a reward of 5, the author's account reads 500, in the same hundredths as course
		// prices.
		assertEquals(500, api(token, "account/current", new JSONObject()).getJSONObject("data").getInt("money"));

		// a post the page names no id for, and one the server does not hold
		((PopularActivity.JavaScriptObj) bridge(page)).clickHotPraise("{}");
		PraiseMoneyPayActivity none = start(PraiseMoneyPayActivity.class, next(page));
		// With no shareId, the reward screen finishes at once with the not-found toast.
		assertTrue(none.isFinishing());
		assertEquals("内容不存在", toast());
		// A voiceId the server lacks opens normally. Only submitting brings the not-found toast,
		// and the screen stays open.
		PraiseMoneyPayActivity gone = start(PraiseMoneyPayActivity.class, new Intent().putExtra("voiceId", 999999).putExtra("type", 4)
				.setClass(RuntimeEnvironment.getApplication(), PraiseMoneyPayActivity.class));
		((EditText) gone.findViewById(R.id.et_money_praise_money_pay)).setText("5");
		gone.findViewById(R.id.ll_right_layout_title).performClick();
		waitFor(() -> "内容不存在".equals(toast()) && !gone.isFinishing());
	}
}
