/*
 * Attribute keys and the two stop-flag values shared by chat messages; ordinary messages carry
 * CHAT_STOP_FALSE.
 */
package activity.chat;

public interface ChatConstants {

	String ATTRIBUTE_SEX = "sex";
	String ATTRIBUTE_TYPE = "type";
	String ATTRIBUTE_HEAD = "head";
	String ATTRIBUTE_NAME = "name";
	String ATTRIBUTE_TALK_ID = "talkId";
	String ATTRIBUTE_STOP = "stop";
	
	int CHAT_STOP_FALSE = 0x00;
	int CHAT_STOP_TRUE = 0x01;
	
}
