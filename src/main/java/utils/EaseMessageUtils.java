/*
 * Reads the head, name, talk id and type attributes that ChatUtils.parseMessage writes, and puts
 * them with the sender id into a ChatObj.
 */
package utils;

import activity.chat.ChatConstants;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.model.ChatObj;
import com.easemob.exceptions.EaseMobException;

public class EaseMessageUtils implements ChatConstants {
	/** 获取即将接收的消息的集成属性 */
	public static ChatObj parseMessage(EMMessage message) {
		String head, name;
		int type;
		String talkId;
		ChatObj chatObj = null;
		try {
			head = message.getStringAttribute("head");
			name = message.getStringAttribute("name");
			talkId = message.getStringAttribute("talkId");
			type = message.getIntAttribute("type");
			String fromStr = message.getFrom();
			chatObj = new ChatObj(head, name, type, fromStr, talkId);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		return chatObj;
	}
}
