/*
 * Static factories that turn arguments into the key/value maps sent as request bodies. All of them
 * go through map, which pairs alternating arguments, so each factory is its key names in order.
 * Every call returns a new mutable HashMap, so callers and appclassParams can add keys. Values
 * keep their Java types, so one key can carry an int in one map and a String in another, as uid
 * does.
 */
package utils;

import java.util.HashMap;

/**
 * Request bodies for NetReqManager.post; shareContent builds the map ShareWindow reads.
 */
public class ParamsUtils {

	/**
	 * Even positions are String keys and odd positions their values: map("a", 1, "b", 2) gives
	 * {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, a non-String
	 * key throws ClassCastException, and a repeated key keeps the later value.
	 */
	private static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	public static HashMap<String, Object> shareContent(String title, String content, String url, String headUrl) {
		// Null arguments are stored as null values, not dropped.
		return map("title", title, "content", content, "url", url, "headUrl", headUrl);
	}

	public static HashMap<String, Object> createMobileLoginParams(String mobile, String pwd) {
		return map("mobile", mobile, "pwd", pwd);
	}

	public static HashMap<String, Object> createThirdLoginParams(String openId, int type) {
		return map("openId", openId, "type", type);
	}

	public static HashMap<String, Object> upLodingThirdInfo(String uid, String name, String headUrl, String openId) {
		// headUrl is stored under head, unlike shareContent, which uses headUrl.
		return map("uid", uid, "name", name, "head", headUrl, "openId", openId);
	}

	public static HashMap<String, Object> createRegisterParams(String mobile, String pwd, String checkCode, String inviteCode) {
		// inviteCode is sent as given, even when null or empty.
		return map("mobile", mobile, "pwd", pwd, "checkCode", checkCode, "inviteCode", inviteCode);
	}

	public static HashMap<String, Object> createFindPwdParams(String mobile, String pwd, String checkCode) {
		return map("mobile", mobile, "pwd", pwd, "checkCode", checkCode);
	}

	public static HashMap<String, Object> createCheckCodeParams(String mobile, int type) {
		// Same type key as createCheckCodeCheckParams, which adds the entered code.
		return map("mobile", mobile, "type", type);
	}

	public static HashMap<String, Object> createCheckCodeCheckParams(String mobile, int type, String checkCode) {
		return map("mobile", mobile, "type", type, "checkCode", checkCode);
	}

	public static HashMap<String, Object> createCheckInviteCodeParams(String code) {
		return map("inviteCode", code);
	}

	public static HashMap<String, Object> createListenerInfoParams() {
		// Returns an empty map, not null.
		return map();
	}

	public static HashMap<String, Object> QueryUserInfo(String id) {
		return map("uid", id);
	}

	public static HashMap<String, Object> createFeedBackParams(String content, String contact) {
		return map("content", content, "contact", contact);
	}

	public static HashMap<String, Object> createReportParams(String talkId, int type, String uid, String content) {
		// talkId and uid are Strings here, while reportPrams takes uid as an int.
		return map("talkId", talkId, "type", type, "uid", uid, "content", content);
	}

	public static HashMap<String, Object> reportPrams(int uid) {
		return map("uid", uid);
	}

	public static HashMap<String, Object> createCurrentAccountParams() {
		return map();
	}

	public static HashMap<String, Object> createValidateParams() {
		return map();
	}

	public static HashMap<String, Object> createAccountTraceParams(int start, int size) {
		return map("start", start, "size", size);
	}

	public static HashMap<String, Object> getNotice(int uid, int start, int size) {
		return map("uid", uid, "start", start, "size", size);
	}

	public static HashMap<String, Object> getContents(String uid, int start, int size) {
		return map("uid", uid, "start", start, "size", size);
	}

	public static HashMap<String, Object> createCommandParams(String talkerId, String talkId, int score, String text) {
		// talkerId goes under uid and score under degree.
		return map("uid", talkerId, "talkId", talkId, "degree", score, "text", text);
	}

	/**
	 * money in fen
	 */
	public static HashMap<String, Object> createRewardParams(String talkerId, int money) {
		// 500 here means 5 yuan.
		return map("uid", talkerId, "money", money);
	}

	public static HashMap<String, Object> EndChat(String talkId, int endType) {
		return map("talkId", talkId, "endType", endType);
	}

	public static HashMap<String, Object> createStopChatParams(String talkId, int endType, long startTime) {
		// startTime stays a Long in the map; EndChat sends the same keys without it.
		return map("talkId", talkId, "endType", endType, "startTime", startTime);
	}

	public static HashMap<String, Object> mequestion(int type, int start, int size) {
		return map("type", type, "start", start, "size", size);
	}

	public static HashMap<String, Object> mylistener(int start, int size) {
		return map("start", start, "size", size);
	}

	public static HashMap<String, Object> accept(int voiceId, double price) {
		// price is a double here, while reward money is an int.
		return map("voiceId", voiceId, "price", price);
	}

	public static HashMap<String, Object> question_closely(int uid, String text, int worryId) {
		return map("uid", uid, "text", text, "worryId", worryId);
	}

	public static HashMap<String, Object> getSecond(int type, int start, int size, int uid) {
		return map("type", type, "start", start, "size", size, "uid", uid);
	}

	public static HashMap<String, Object> insert_voice(int worryId, String key, String voiceTime, int topicId, int questionId) {
		// voiceTime is sent as a String, not a number.
		return map("worryId", worryId, "key", key, "voiceTime", voiceTime, "topicId", topicId, "questionId", questionId);
	}

	public static HashMap<String, Object> PersonHomePay(int uid, String text) {
		return map("uid", uid, "text", text);
	}

	public static HashMap<String, Object> updateOrder(int orderId, int status) {
		return map("orderId", orderId, "status", status);
	}

	public static HashMap<String, Object> CareList(int start, int size) {
		return map("start", start, "size", size);
	}

	public static HashMap<String, Object> PsyList(int start, int size, int type) {
		return map("start", start, "size", size, "type", type);
	}

	public static HashMap<String, Object> applyParams(String title, String dates, String weixin, String phone, String content, int category) {
		// dates is a single String; nothing here parses or formats it.
		return map("title", title, "dates", dates, "weixin", weixin, "phone", phone, "content", content, "category", category);
	}

	/**
	 * money in fen
	 */
	public static HashMap<String, Object> appclassParams(String title, String dates, int money, String weixin, String phone, String content, int category) {
		// Starts from applyParams' six keys and adds money, so the two bodies differ only by that
		// key; 9900 is sent as 9900.
		HashMap<String, Object> map = applyParams(title, dates, weixin, phone, content, category);
		map.put("money", money);
		return map;
	}

	public static HashMap<String, Object> appzhuantiParams(int pid, String title, String content, int category) {
		return map("pid", pid, "title", title, "content", content, "category", category);
	}

	public static HashMap<String, Object> applydoorrenzhen(int meetId, String uid, String type) {
		// The only difference from the next method is meetId versus courseId; type is a String in
		// both.
		return map("meetId", meetId, "uid", uid, "type", type);
	}

	public static HashMap<String, Object> classdoorrenzhen(int courseId, String uid, String type) {
		return map("courseId", courseId, "uid", uid, "type", type);
	}

	public static HashMap<String, Object> groupparams(String groupId, String type) {
		return map("groupId", groupId, "type", type);
	}

	public static HashMap<String, Object> coursepay(String uid, String courseId, double price) {
		// courseId is a String here, while classdoorrenzhen takes it as an int.
		return map("uid", uid, "courseId", courseId, "price", price);
	}
}
