/*
 * Drives the app end to end under Robolectric against a seeded test Server, the chat SDK
 * singletons and the app's ChatDao, using AppTest's login, start, next, find and waitFor. The
 * static helpers build the shared steps: chatLogin and chatIn log in and run the queued chat login
 * service, fromPeer forges a message from the other side, buyTalk gets a PayWayActivity intent,
 * and check runs the pay-talk service and cancels its timer. Tests switch users by logging in
 * again, so later steps act as whoever logged in last.
 */
package activity.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ListenerActivity;
import activity.common.PayWayActivity;
import activity.resonance.ExpertDetailActivity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

import model.GroupBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import service.CheckPayTalkService;
import service.EaseLoginService;
import support.AppTest;
import utils.ChatUtils;
import utils.EaseMessageUtils;

public class ChatTest extends AppTest {

	/** Logs in through the app, then runs the chat login service the login screen started. */
	static int chatLogin(String mobile, String name) throws Exception {
		// Seeds the account with the password that chatIn logs in with; the returned id becomes
		// the chat user that chatIn waits for.
		int uid = Server.seedListener(mobile, "pw123456", name, 1, 2000);
		chatIn(mobile, uid);
		return uid;
	}

	static void chatIn(String mobile, int uid) throws Exception {
		login(mobile, "pw123456");
		// Takes the login service's intent from the started-service queue, so it must not have
		// been consumed by an earlier startedService call.
		Intent service = startedService(EaseLoginService.class);
		assertNotNull(service);
		// Runs the service once with the app's own intent, then waits until the SDK reports the
		// user as the id in string form.
		Robolectric.buildService(EaseLoginService.class, service).create().startCommand(0, 1);
		waitFor(() -> String.valueOf(uid).equals(EMChatManager.getInstance().getCurrentUser()));
	}

	/** The next service of that class the app started (MyApplication.onCreate, login). */
	static Intent startedService(Class<?> type) {
		Intent s;
		// Each call removes one intent, so intents of other classes skipped here are lost to later
		// calls. It returns null once the queue is empty.
		do s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (s != null && !type.getName().equals(s.getComponent().getClassName()));
		return s;
	}

	/** A text message the other side's app sends (its ChatUtils adds the sender's attributes). */
	static EMMessage fromPeer(String peer, String to, String text, String name, String talkId) {
		// Built as an outgoing message to the receiver, then given the peer as sender with
		// setFrom, so receiveMessage takes it as the peer's message.
		EMMessage m = EMMessage.createTxtSendMessage(text, to);
		m.setFrom(peer);
		return ChatUtils.parseMessage(m, "", name, 1, talkId, 0, 0);
	}

	static <T extends View> T first(View v, Class<T> type) {
		// Depth-first, checking a view before its children, so the first match in that order is
		// returned.
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return null;
	}

	static void send(ChatActivity chat, String text) {
		chat.chatFragment.inputMenu.chatPrimaryMenu.editText.setText(text);
		// Child 1 of the primary menu is clicked as the send button, so the send button must stay
		// at that index.
		chat.chatFragment.inputMenu.chatPrimaryMenu.getChildAt(1).performClick();
	}

	/** Clicks the view showing that text in the dialog shown last. */
	static void tap(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		// The label is the failure message, so a missing button is named in the report.
		assertNotNull(text, v);
		v.performClick();
	}

	/** Lets replies that change nothing visible arrive. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 300;
		// Passes only after 300 ms of wall time, so waitFor keeps running queued work until then.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** A message from the peer reaches this user; the notification MyApplication posts opens the talk. */
	static ChatActivity openFromNotification(EMMessage m) throws Exception {
		EMChatManager.getInstance().receiveMessage(m);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads notification 341, the id the first test checks, and starts its content intent as
		// the activity.
		return start(ChatActivity.class, shadowOf(shadowOf(nm).getNotification(341).contentIntent).getSavedIntent());
	}

	/** The logged-in user buys the listener's talk on ExpertDetailActivity (as ConsultFragment opens it): the PayWayActivity intent. */
	static Intent buyTalk(int listener) throws Exception {
		ExpertDetailActivity expert = start(ExpertDetailActivity.class, new Intent().putExtra("expert_id", "" + listener));
		// The name field fills once the expert's details load, so buy is not clicked too early.
		waitFor(() -> ((TextView) expert.findViewById(R.id.expert_detail_name)).length() > 0);
		expert.findViewById(R.id.expert_detail_buy).performClick();
		Intent[] pay = new Intent[1];
		// A one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals.
		waitFor(() -> (pay[0] = next(expert)) != null);
		assertEquals(PayWayActivity.class.getName(), pay[0].getComponent().getClassName());
		return pay[0];
	}

	/** Runs CheckPayTalkService from the app's start intent until the condition holds, then ends its poll. */
	static void check(Intent start, Callable<Boolean> until) throws Exception {
		CheckPayTalkService check = Robolectric.buildService(CheckPayTalkService.class, start).create().startCommand(0, 1).get();
		try {
			waitFor(until);
		} finally {
			// The service's private Timer is cancelled by reflection in finally, so its poll stops
			// even when the wait fails.
			Field timer = CheckPayTalkService.class.getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(check)).cancel();
		}
	}

	static void settings(ChatActivity chat, String... taps) {
		// Opens the chat settings from the title bar; each label is then tapped in the dialog
		// shown last.
		chat.chatFragment.titleBar.rightLayout.performClick();
		for (String t : taps) tap(t);
	}

	@Test
	public void incomingMessageStoresPeerNotifiesAndOpensTalk() throws Exception {
		int me = chatLogin("13800001401", "小有甲");
		// Peer 9001 writes in talk 7001. The next checks cover what receiving alone did: it stored
		// the sender and posted a notification.
		EMChatManager.getInstance().receiveMessage(fromPeer("9001", "" + me, "在吗", "倾诉者乙", "7001"));

		ChatObj peer = ChatDao.getInstance(RuntimeEnvironment.getApplication()).selectUser("9001");
		assertEquals("倾诉者乙", peer.getName());
		assertEquals("7001", peer.getTalkId());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(341);
		assertEquals("倾诉者乙", shadowOf(n).getContentTitle().toString());
		assertEquals("在吗", shadowOf(n).getContentText().toString());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
		// setup runs create, start and resume on the notification's intent, as a tap would.
		ActivityController<ChatActivity> open0 = Robolectric.buildActivity(ChatActivity.class, tap).setup();
		ChatActivity chat = open0.get();
		assertEquals("9001", ((ChatObj) tap.getSerializableExtra("extra_chat")).getTalkerId());
		send(chat, "我在，请说");
		EMConversation c = EMChatManager.getInstance().getConversation("9001");
		// The received message and the sent one; opening the chat left none unread.
		assertEquals(2, c.getAllMessages().size());
		assertEquals(0, c.getUnreadMsgCount());
		EMMessage mine = c.getLastMessage();
		assertEquals("我在，请说", mine.getBody().getMessage());
		// The reply carries the talk id taken from the peer, plus this user's own name.
		assertEquals("7001", mine.getStringAttribute("talkId"));
		assertEquals("小有甲", mine.getStringAttribute("name"));
		// the peer's phone acknowledges delivery and reading: nothing arrived, so no notification
		nm.cancelAll();
		EMChatManager.getInstance().ackMessage(mine, false);
		EMChatManager.getInstance().ackMessage(mine, true);
		// Passes on the first poll, giving queued work one turn.
		waitFor(() -> true);
		assertEquals(0, shadowOf(nm).size());
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		// Destroyed, so the next message arrives with no chat open.
		open0.pause().stop().destroy();

		EMChatManager.getInstance().receiveMessage(fromPeer("9001", "" + me, "谢谢你", "倾诉者乙", "7001"));
		ListenerActivity home = start(ListenerActivity.class, null);
		home.findViewById(R.id.listener_message).performClick();
		waitFor(() -> first(home.findViewById(R.id.listener_container), ListView.class) != null);
		ListView list = first(home.findViewById(R.id.listener_container), ListView.class);
		// populateItems builds the rows so that getChildAt returns them.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertNotNull(find(row, "倾诉者乙"));
		assertNotNull(find(row, "谢谢你"));
		assertNotNull(find(row, "1"));
		list.performItemClick(row, 0, 0);
		Intent open = next(home);
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		// The talk id travels from the stored peer into the reopened chat.
		assertEquals("7001", ((ChatObj) open.getSerializableExtra("extra_chat")).getTalkId());

		nm.cancelAll();
		// a stranger's message without the app's attributes is kept, with no notification to name it by
		EMMessage bare = EMMessage.createTxtSendMessage("你好", "" + me);
		bare.setFrom("9003");
		EMChatManager.getInstance().receiveMessage(bare);
		assertEquals(0, shadowOf(nm).size());
		assertEquals(1, EMChatManager.getInstance().getConversation("9003").getUnreadMsgCount());
	}

	@Test
	public void groupTalkFromGroupListEndedByHostLeftByMember() throws Exception {
		int host = chatLogin("13915000001", "主持人甲");
		// The group id is "g" plus the seeded meeting's id. The SDK group is created locally with
		// the host as owner so that the group list has a row for it.
		String gid = "g" + Server.seedItem("meeting", host, 0, "周末分享会", "2020-01-01 10:00", 0);
		EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup(gid, "周末分享会", "分享会", "" + host));
		ListenerActivity home = start(ListenerActivity.class, null);
		home.findViewById(R.id.listener_message).performClick();
		// The message screen loads asynchronously, so the test waits for the group tab before
		// clicking it.
		waitFor(() -> home.findViewById(R.id.rb_group) != null);
		home.findViewById(R.id.rb_group).performClick();
		ListView groups = home.findViewById(R.id.lv_mygroup);
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		int pos = 0;
		while (!gid.equals(((GroupBean) groups.getAdapter().getItem(pos)).getGroupId())) pos++;
		// The adapter position is also passed as the item id; no row view is needed.
		groups.performItemClick(null, pos, pos);
		Intent open = next(home);
		assertEquals("1", open.getStringExtra("type"));
		assertEquals(2, open.getIntExtra("chatType", 0));

		ChatActivity chat = start(ChatActivity.class, open);
		// Waits out the group-state replies before checking that the host can still type.
		settle();
		assertEquals(View.VISIBLE, chat.chatFragment.inputMenu.getVisibility());
		send(chat, "大家好");
		EMConversation c = EMChatManager.getInstance().getConversation(gid);
		assertEquals(EMConversation.EMConversationType.GroupChat, c.getType());
		assertEquals("大家好", c.getLastMessage().getBody().getMessage());
		// When the host ends the group, the input is hidden, the ended banner shows, and a stop
		// message is left last in the conversation.
		settings(chat, "结束群聊");
		waitFor(() -> chat.chatFragment.inputMenu.getVisibility() == View.GONE);
		assertEquals("分享会已结束，您暂时不能发送消息", chat.chatFragment.tv_endGroup.getText().toString());
		assertTrue(ChatUtils.isStopMessage(c.getLastMessage()));
		assertEquals("分享会已结束", c.getLastMessage().getBody().getMessage());

		// Logging in as the member switches the SDK user; the same intent then opens the group
		// that has already ended.
		chatLogin("13915000002", "成员乙");
		ChatActivity member = start(ChatActivity.class, open);
		waitFor(() -> member.chatFragment.linear_endGroup.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, member.chatFragment.inputMenu.getVisibility());
		settings(member, "结束群聊");
		// A member who tries to end the group is refused with a toast.
		waitFor(() -> "只有主持人可以结束".equals(ShadowToast.getTextOfLatestToast()));
		settings(member, "退出群聊", "确定");
		// Leaving, once confirmed, removes the group locally and hides the settings entry.
		waitFor(() -> EMGroupManager.getInstance().getGroup(gid) == null);
		assertEquals(View.GONE, member.chatFragment.titleBar.rightLayout.getVisibility());
	}

	@Test
	public void paidTalkUnpaidThenPaidOpensChatAndStopsWhenUnanswered() throws Exception {
		int listener = Server.seedListener("13915000003", "pw123456", "倾听者丙", 1, 3000);
		chatLogin("13915000004", "倾诉者丁");
		// The talker buys the listener's talk; the talk id comes from the ChatObj extra of the pay
		// intent.
		Intent payIntent = buyTalk(listener);
		String talkId = ((ChatObj) payIntent.getSerializableExtra("chat_obj")).getTalkId();
		PayWayActivity pay = start(PayWayActivity.class, payIntent);
		pay.findViewById(R.id.btn_pay_activity_pay_way).performClick();
		// Paying before choosing a way only shows a toast.
		assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.ll_ali_activity_pay_way).performClick();
		pay.findViewById(R.id.btn_pay_activity_pay_way).performClick();
		settle();
		// Without a success answer from BCPay, the screen stays open and starts nothing.
		assertFalse(pay.isFinishing());
		assertNull(next(pay));
		BCPay.setAnswer("SUCCESS");
		// The answer is reset in finally so later payments see the default again.
		try {
			pay.findViewById(R.id.btn_pay_activity_pay_way).performClick();
			waitFor(pay::isFinishing);
		} finally {
			BCPay.setAnswer(null);
		}
		// The server must then accept the bill number carried by the pay intent.
		assertTrue(Server.payBill(payIntent.getStringExtra("billNo")));

		// Opening the chat sends the automatic purchase message tagged with the talk id and
		// records a pay talk.
		start(ChatActivity.class, next(pay));
		EMConversation c = EMChatManager.getInstance().getConversation("" + listener);
		assertEquals("我购买了你的咨询服务", c.getLastMessage().getBody().getMessage());
		assertEquals(talkId, c.getLastMessage().getStringAttribute("talkId"));
		ChatDao dao = ChatDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dao.selectAllPayTalk().stream().anyMatch(o -> talkId.equals(o.getTalkId())));

		// the listener replied, and the talker renewed before the hour ran out: the check the app started
		// at launch starts a new hour instead of stopping the talk
		dao.updateListenerReplayStateTrue(talkId);
		// A start time 61 minutes back is 3,660,000 ms ago, past one hour, and the renew flag is
		// set.
		dao.getWritableDatabase().execSQL("update tb_chat_user set startTimeMills=?, continueChat=1 where talkId=?",
				new Object[] { System.currentTimeMillis() - 61 * 60000, talkId });
		Intent started = startedService(CheckPayTalkService.class);
		// Done when the renew flag is cleared. The talk is not stopped, and its start time was
		// reset within the last minute.
		check(started, () -> !dao.selectContinueChatState(talkId));
		assertFalse(dao.selectStopState(talkId));
		assertTrue(System.currentTimeMillis() - dao.selectStartTimeMills(talkId) < 60000);

		// had the listener not answered for 26 minutes, the check stops the talk
		dao.getWritableDatabase().execSQL("update tb_chat_user set listenerReplayState=0, insertTimeMills=? where talkId=?",
				new Object[] { System.currentTimeMillis() - 26 * 60000, talkId });
		// Reuses the same start intent. With 26 minutes (1,560,000 ms) and no listener reply, this
		// run sends the stop message, drops the talk from the pay talks and broadcasts the
		// time-out action.
		check(started, () -> dao.selectStopState(talkId));
		assertTrue(ChatUtils.isStopMessage(c.getLastMessage()));
		assertEquals("对话已结束", c.getLastMessage().getBody().getMessage());
		assertTrue(dao.selectAllPayTalk().stream().noneMatch(o -> talkId.equals(o.getTalkId())));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "action_stop_chat_time_out".equals(i.getAction())));
	}

	@Test
	public void listenerEndsTalkAndReportsTalker() throws Exception {
		int listener = Server.seedListener("13915000005", "pw123456", "倾听者戊", 1, 2000);
		int talker = chatLogin("13915000006", "倾诉者己");
		// The talker, logged in by chatLogin, buys the talk; chatIn then switches to the listener.
		String talkId = ((ChatObj) buyTalk(listener).getSerializableExtra("chat_obj")).getTalkId();
		chatIn("13915000005", listener);
		// The talker's first message, with the real talk id, arrives as a notification, and the
		// chat opens from it.
		ChatActivity chat = openFromNotification(fromPeer("" + talker, "" + listener, "我购买了你的咨询服务", "倾诉者己", talkId));
		// The listener ends the talk and confirms; the stop message sent to the talker carries the
		// talk id.
		settings(chat, "结束对话", "确定");
		waitFor(() -> chat.chatFragment.inputMenu.getVisibility() == View.GONE);
		assertEquals("对话已结束，您暂时不能发送消息", chat.chatFragment.tv_endGroup.getText().toString());
		EMMessage stop = EMChatManager.getInstance().getConversation("" + talker).getLastMessage();
		assertTrue(ChatUtils.isStopMessage(stop));
		assertEquals(talkId, stop.getStringAttribute("talkId"));

		settings(chat, "举报");
		ReportActivity report = start(ReportActivity.class, next(chat));
		ListView reasons = report.findViewById(R.id.lv_activity_report);
		shadowOf(reasons).populateItems();
		// Picking this reason passes report type 2, the talk id and the talker's id on to the
		// reason screen.
		find(reasons, "广告骚扰").performClick();
		Intent reasonIntent = next(report);
		assertEquals(2, reasonIntent.getIntExtra(ReportReasonActivity.EXTRA_REPORT_TYPE, -1));
		assertEquals(talkId, reasonIntent.getStringExtra(ReportReasonActivity.EXTRA_TALK_ID));
		assertEquals("" + talker, reasonIntent.getStringExtra("userId"));
		ReportReasonActivity reason = start(ReportReasonActivity.class, reasonIntent);
		// Submitting empty content only shows a toast.
		reason.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
		((EditText) reason.findViewById(R.id.et_input_activity_report_reason)).setText("一直发广告");
		reason.findViewById(R.id.btn_right_layout_title).performClick();
		waitFor(reason::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ReportReasonActivity.RESULTCODE_COMMIT, shadowOf(reason).getResultCode());
		// Handing back the commit result makes the report screen finish too.
		shadowOf(report).receiveResult(reasonIntent, ReportReasonActivity.RESULTCODE_COMMIT, null);
		assertTrue(report.isFinishing());

		// a talk the server does not hold is not ended
		ChatActivity other = openFromNotification(fromPeer("9002", "" + listener, "你好", "路人", "999999"));
		settings(other, "结束对话", "确定");
		waitFor(() -> "会话不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The input stays visible because the server refused to end the talk.
		assertEquals(View.VISIBLE, other.chatFragment.inputMenu.getVisibility());
	}

	@Test
	public void judgeThankPayUnpaidAndListenerSeesNotice() throws Exception {
		int listener = Server.seedListener("13915000007", "pw123456", "倾听者庚", 1, 2000);
		int me = chatLogin("13915000008", "倾诉者辛");
		// MoodFragment opens the judge screen with the ChatObj of the listener's message
		ChatObj heard = EaseMessageUtils.parseMessage(fromPeer("" + listener, "" + me, "你好", "倾听者庚", "1"));
		// The forged message's sender is the listener, so the judge screen names the listener.
		JudgeActivity judge = start(JudgeActivity.class, new Intent().putExtra(JudgeActivity.EXTRA_JUDGE, heard));
		assertEquals("请对倾听者庚进行评价", ((TextView) judge.findViewById(R.id.tv_talker_name_activity_judge)).getText().toString());
		// Submitting with no rating or text shows a toast.
		judge.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
		judge.findViewById(R.id.rb_very_good_activity_judge).performClick();
		((EditText) judge.findViewById(R.id.et_text_activity_judge)).setText("很耐心");
		judge.findViewById(R.id.btn_right_layout_title).performClick();
		waitFor(judge::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		ExpressThanksActivity thanks = start(ExpressThanksActivity.class, next(judge));
		// The custom amount dialog rejects "abc" and is cancelled; then the 20 yuan preset is
		// chosen.
		thanks.findViewById(R.id.tv_other_price_activity_thanks).performClick();
		Dialog other = ShadowDialog.getLatestDialog();
		((EditText) other.findViewById(R.id.et_input_dialog_other_price)).setText("abc");
		other.findViewById(R.id.btn_positive_dialog_other_price).performClick();
		assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());
		other.findViewById(R.id.btn_cancel_dialog_other_price).performClick();
		find(thanks.getWindow().getDecorView(), "20元").performClick();
		waitFor(thanks::isFinishing);
		Intent payIntent = next(thanks);
		assertEquals("2", payIntent.getStringExtra(PayWayActivity.PAY_TYPE));
		assertTrue(Server.billsOf(me).contains(payIntent.getStringExtra(PayWayActivity.EXTRA_BILL_NO)));
		PayWayActivity pay = start(PayWayActivity.class, payIntent);
		assertEquals("倾听者庚", ((TextView) pay.findViewById(R.id.tv_pay_name_activity_pay_way)).getText().toString());
		assertEquals("20元", ((TextView) pay.findViewById(R.id.tv_pay_money_activity_pay_way)).getText().toString());
		pay.findViewById(R.id.ll_wechat_activity_pay_way).performClick();
		pay.findViewById(R.id.btn_pay_activity_pay_way).performClick();
		// Paying by WeChat without a success answer leaves the screen open.
		settle();
		assertFalse(pay.isFinishing());

		// Logs in as the listener without running the chat login service, only to read notices.
		login("13915000007", "pw123456");
		ListenerActivity home = start(ListenerActivity.class, null);
		home.findViewById(R.id.listener_message).performClick();
		waitFor(() -> find(home.findViewById(R.id.listener_container), "系统通知") != null);
		find(home.findViewById(R.id.listener_container), "系统通知").performClick();
		NotificationActivity notes = start(NotificationActivity.class, next(home));
		ListView lv = ((PullToRefreshListView) notes.findViewById(R.id.lv_activity_notification)).getRefreshableView();
		// The PullToRefresh list counts header views, so the test waits for rows beyond them.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		shadowOf(lv).populateItems();
		assertNotNull(find(lv, "你收到了新的评价"));
	}
}
