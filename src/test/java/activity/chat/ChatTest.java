package activity.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ListenerActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.OperateSharePreferences;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;
import service.EaseLoginService;
import support.AppTest;
import utils.ChatUtils;

public class ChatTest extends AppTest {

	/** Logs in through the app, then runs the chat login service the login screen started. */
	static int chatLogin(String mobile, String name) throws Exception {
		int uid = Server.seedListener(mobile, "pw123456", name, 1, 2000);
		login(mobile, "pw123456");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (service != null && !EaseLoginService.class.getName().equals(service.getComponent().getClassName()))
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(service);
		Robolectric.buildService(EaseLoginService.class, service).create().startCommand(0, 1);
		waitFor(() -> String.valueOf(uid).equals(EMChatManager.getInstance().getCurrentUser()));
		return uid;
	}

	/** A text message the other side's app sends (its ChatUtils adds the sender's attributes). */
	static EMMessage fromPeer(String peer, String to, String text, String name, String talkId) {
		EMMessage m = EMMessage.createTxtSendMessage(text, to);
		m.setFrom(peer);
		return ChatUtils.parseMessage(m, "", name, 1, talkId, 0, 0);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return null;
	}

	static void send(ChatActivity chat, String text) {
		chat.chatFragment.inputMenu.chatPrimaryMenu.editText.setText(text);
		((ViewGroup) chat.chatFragment.inputMenu.chatPrimaryMenu).getChildAt(1).performClick();
	}

	@Test
	public void incomingMessageStoresPeerNotifiesAndOpensTalk() throws Exception {
		int me = chatLogin("13800001401", "小有甲");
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
		ActivityController<ChatActivity> open0 = Robolectric.buildActivity(ChatActivity.class, tap).setup();
		ChatActivity chat = open0.get();
		assertEquals("9001", ((ChatObj) tap.getSerializableExtra("extra_chat")).getTalkerId());
		send(chat, "我在，请说");
		EMConversation c = EMChatManager.getInstance().getConversation("9001");
		assertEquals(2, c.getAllMessages().size());
		assertEquals(0, c.getUnreadMsgCount());
		EMMessage mine = c.getLastMessage();
		assertEquals("我在，请说", mine.getBody().getMessage());
		assertEquals("7001", mine.getStringAttribute("talkId"));
		assertEquals("小有甲", mine.getStringAttribute("name"));
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		open0.pause().stop().destroy();

		EMChatManager.getInstance().receiveMessage(fromPeer("9001", "" + me, "谢谢你", "倾诉者乙", "7001"));
		ListenerActivity home = start(ListenerActivity.class, null);
		home.findViewById(R.id.listener_message).performClick();
		waitFor(() -> first(home.findViewById(R.id.listener_container), ListView.class) != null);
		ListView list = first(home.findViewById(R.id.listener_container), ListView.class);
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertNotNull(find(row, "倾诉者乙"));
		assertNotNull(find(row, "谢谢你"));
		assertNotNull(find(row, "1"));
		list.performItemClick(row, 0, 0);
		Intent open = next(home);
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7001", ((ChatObj) open.getSerializableExtra("extra_chat")).getTalkId());
	}
}
