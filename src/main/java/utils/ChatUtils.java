/*
 * Tags outgoing chat messages with the sender's name, head, sex, role, a talk id and a stop flag,
 * and sends a text message that ends a talk. sendStopMessage asks the local ChatDao whether the
 * talk is already stopped and skips it if so. Otherwise it builds the message through
 * createStopMessage, which reads the profile fields from saved user information. It records the
 * stop in the DAO only when the send succeeds.
 */
package utils;

import activity.chat.ChatConstants;

import app.MyApplication;
import app.OperateSharePreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.database.ChatDao;
import com.easemob.exceptions.EaseMobException;

import model.RegisterBean;

import net.NetReqAddress;

public class ChatUtils implements ChatConstants, NetReqAddress {
	public static final String ACTION_REMIND_PAY = "action_remind_pay";
	public static final String ACTION_STOP_CHAT_MONEY_OUT = "action_stop_chat_money_out";
	public static final String ACTION_STOP_CHAT_TIME_OUT = "action_stop_chat_time_out";

	/** 即将发送的消息的消息体添加自定义属性 */
	public static EMMessage parseMessage(EMMessage message, String head,
			String userName, int sex, String talkId, int roleType, int stop) {

		message.setAttribute("head", head);
		message.setAttribute("name", userName);
		message.setAttribute("sex", sex);
		message.setAttribute("talkId", talkId);
		message.setAttribute("type", roleType);
		message.setAttribute("stop", stop);
		return message;
	}

	public static boolean isStopMessage(EMMessage msg) {
		try {
			// A missing or unreadable stop attribute is caught and counted as not stopped.
			int stop = msg.getIntAttribute("stop");
			if (stop == 1) {
				return true;
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void sendStopMessage(String talkerId, String talkId) {
		sendStopMessage(talkerId, talkId, "对话已结束");
	}

	public static void sendStopMessage(
			final String talkerId, 
			final String talkId, 
			final String msg) {
		final ChatDao chatDao = ChatDao.getInstance(MyApplication
				.getAppContext());

		boolean hasStop = chatDao.selectStopState(talkId);
		if (!hasStop) {
			EMChatManager.getInstance().sendMessage(
					createStopMessage(talkerId, talkId, msg), new EMCallBack() {

						@Override
						public void onSuccess() {
							// The stop is saved only on success, so after a failed send the talk
							// stays unmarked and a later call sends again.
							chatDao.updatePayTalkHasStop(talkId);
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String error) {
						}
					});
		}
	}

	public static EMMessage createStopMessage(String talkerId, String talkId, String msg) {
		// A stop flag of 1 is what isStopMessage checks for.
		return parseMessage( EMMessage.createTxtSendMessage(msg, talkerId),
				talkId, 1);
	}
	

	/** 自定义消息体，app中的，注册之后初始化的用户数据 */
	public static EMMessage parseMessage(EMMessage message, String talkId,int stop) {

		// Profile fields come from saved preferences, and the role is sent under the "type"
		// attribute.
		RegisterBean bean = OperateSharePreferences.getInstance()
				.getUserInformation();
		String userName = bean.getName();
		String head = bean.getHead();
		int sex = bean.getSex();
		int role = bean.getRole();

		return parseMessage(message, head, userName, sex, talkId, role, stop);
	}
}
