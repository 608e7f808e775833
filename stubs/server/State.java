// Stand-in for the app's backend: the in-memory state the stand-in server keeps and changes.
package server;

import java.text.SimpleDateFormat;
import java.util.*;

class State {

	static class User {
		int uid, sex, role, age, marry, tag, price, level = 1, exp, listenNum, listenTime, praiseRate = 100,
				beatRate, inCome, questions, acceptNumber, love, money, moodType = 3, invitedBy, shares;
		String mobile = "", pwd = "", third = "", name = "", head = "", profession = "", profile = "", honor = "",
				credentials = "", background = "", inviteCode = "", alipay = "", checkIn = "";
		boolean receiving;
		List<Integer> goodAt = new ArrayList<>();
	}

	static class Worry {
		int id, uid, type, sorry, listener;
		String text, time = now();
		boolean open = true, pub;
		Set<Integer> hugs = new HashSet<>(), refused = new HashSet<>();
	}

	/** status: 0 waiting for payment, 1 on, 2 ended. */
	static class Talk {
		int id, user, listener, status, endType;
		long startTime, endTime;
	}

	/** status: 0 not handled, 1 accepted, 3 refused. */
	static class Order {
		int id, listener, user, talk, status;
		String time = now();
	}

	static class Bill {
		String no, kind;
		int payer, target, amount;
		boolean paid;
	}

	/** isAccept: -1 expired, 0 answered, 1 accepted, 2 waiting for an answer, 3 follow-up asked. */
	static class Question {
		int id, asker, listener, price, isAccept = 2, voice, acceptMoney;
		boolean paid;
		String text, time = now();
		List<String> followUps = new ArrayList<>();
	}

	static class Voice {
		int id, owner, type, price, praiseNum, listenNum, question, topic, worry;
		String key, voiceTime, time = now();
		Set<Integer> buyers = new HashSet<>();
	}

	/** kind: meeting, course, topic, article. status 2 = ended. */
	static class Item {
		int id, host, type = 3, cost, lovePrice, commentNum, forwardNum, status;
		String kind, title = "", startTime = "", background = "", content = "", groupId = "", extra = "";
		Set<Integer> passed = new HashSet<>();
		Map<Integer, Integer> shares = new HashMap<>();
	}

	static class Comment {
		int listener, rater, talk, degree;
		String text, time = now();
	}

	static int seq;
	static Map<Integer, User> users;
	static Map<String, Integer> tokens;
	static Map<String, String> sms, files;
	static Set<String> upTokens;
	static Map<Integer, Worry> worries;
	static Map<Integer, Talk> talks;
	static Map<Integer, Order> orders;
	static Map<String, Bill> bills;
	static Map<Integer, Question> questions;
	static Map<Integer, Voice> voices;
	static Map<Integer, Item> items;
	static List<Comment> comments;
	static List<Map<String, Object>> notices, traces, feedback, reports;
	static Map<String, byte[]> blobs;
	static String version;

	static void reset() {
		seq = 1000;
		users = new LinkedHashMap<>();
		tokens = new HashMap<>();
		sms = new HashMap<>();
		files = new HashMap<>();
		upTokens = new HashSet<>();
		worries = new LinkedHashMap<>();
		talks = new HashMap<>();
		orders = new LinkedHashMap<>();
		bills = new HashMap<>();
		questions = new LinkedHashMap<>();
		voices = new LinkedHashMap<>();
		items = new LinkedHashMap<>();
		comments = new ArrayList<>();
		notices = new ArrayList<>();
		traces = new ArrayList<>();
		feedback = new ArrayList<>();
		reports = new ArrayList<>();
		blobs = new HashMap<>();
		version = System.getProperty("forhappy.version", "1.0");
	}

	static int id() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static <T> List<T> page(List<T> all, int start, int size) {
		if (size <= 0) size = 10;
		return new ArrayList<>(all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + size, all.size())));
	}

	static User newUser() {
		User u = new User();
		u.uid = id();
		u.inviteCode = Integer.toString(u.uid * 7919 % 1000000 + 1000000, 36).toUpperCase();
		users.put(u.uid, u);
		return u;
	}

	static String token(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.uid);
		return t;
	}

	static User user(int uid) {
		return users.get(uid);
	}

	static User byMobile(String mobile) {
		for (User u : users.values())
			if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
		return null;
	}

	static String name(int uid) {
		User u = users.get(uid);
		return u == null ? "" : u.name;
	}

	static String head(int uid) {
		User u = users.get(uid);
		return u == null ? "" : u.head;
	}

	static Map<String, Object> login(User u) {
		return m("uid", u.uid, "token", token(u), "role", u.role, "name", u.name, "sex", u.sex, "head", u.head,
				"profession", u.profession, "marry", u.marry, "tag", u.tag, "age", u.age);
	}

	/** The user record as listener/info and the listener lists give it. */
	static Map<String, Object> card(User u, boolean self) {
		return m("uid", u.uid, "name", u.name, "sex", u.sex, "head", u.head, "role", u.role, "profession",
				u.profession, "profile", u.profile, "honor", u.honor, "credentials", u.credentials, "mobile",
				self ? u.mobile : "", "price", u.price, "inCome", u.inCome, "questions", u.questions,
				"acceptNumber", u.acceptNumber, "exp", u.exp, "level", u.level, "listenNum", u.listenNum,
				"listenTime", u.listenTime, "praiseRate", u.praiseRate, "beatRate", u.beatRate, "marry", u.marry,
				"age", u.age, "tag", u.tag, "goodAt", u.goodAt, "background", u.background);
	}

	static Map<String, Object> worry(Worry w, int viewer) {
		return m("worryId", w.id, "uid", w.uid, "type", w.type, "text", w.text, "nickName", name(w.uid), "head",
				head(w.uid), "createTime", w.time, "hug", w.hugs.contains(viewer), "sorryNum", w.sorry,
				"imageArray", new String[0]);
	}

	/** A voice question item (MyQuestionObj); worryId carries the question id for follow-ups. */
	static Map<String, Object> question(Question q) {
		Voice v = voices.get(q.voice);
		User l = users.get(q.listener);
		return m("lqId", q.id, "voiceId", q.voice, "worryId", q.id, "listenerId", q.listener, "text", q.text,
				"createTime", q.time, "createTimeDate", q.time.substring(0, 10), "questionType", "",
				"isAccept", q.isAccept, "acceptMoney", q.acceptMoney, "voiceTime", v == null ? 0 : num(v.voiceTime),
				"voiceUrl", v == null ? "" : v.key, "praiseNum", v == null ? 0 : v.praiseNum, "listenNum",
				v == null ? 0 : v.listenNum, "listenerNickName", l.name, "listenerHead", l.head,
				"listenerProfession", l.profession, "userNickName", name(q.asker), "userHead", head(q.asker));
	}

	static Map<String, Object> voice(Voice v, int viewer) {
		User l = users.get(v.owner);
		Question q = questions.get(v.question);
		boolean own = v.owner == viewer || v.buyers.contains(viewer) || q != null && q.asker == viewer;
		return m("voiceId", v.id, "lqId", v.question, "listenerId", v.owner, "text", q != null ? q.text
				: items.containsKey(v.topic) ? items.get(v.topic).title : "", "createTime", v.time, "voiceTime",
				num(v.voiceTime), "voiceUrl", v.key, "price", own ? -1 : v.price, "praiseNum", v.praiseNum,
				"listenNum", v.listenNum, "listenerHead", l.head, "listenerNickName", l.name,
				"listenerProfession", l.profession);
	}

	static Map<String, Object> item(Item i) {
		return m("keyId", i.id, "uid", String.valueOf(i.host), "title", i.title, "startTime", i.startTime,
				"background", i.background, "expectCost", i.cost, "status", status(i), "content", i.content,
				"groupId", i.groupId);
	}

	/** 0 not started, 1 live, 2 ended; live once the start time ("yyyy-MM-dd HH:mm") has passed. */
	static int status(Item i) {
		if (i.status == 2) return 2;
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(i.startTime).getTime() <= System.currentTimeMillis() ? 1 : 0;
		} catch (Exception e) {
			return i.status;
		}
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static void notice(int to, int type, int from, String alert, Object data) {
		notices.add(0, m("to", to, "createTime", now(), "type", type, "alert", alert, "fromHeadUrl", head(from),
				"fromId", from, "data", String.valueOf(data)));
	}

	static void trace(int uid, String type, String unit, int amount, int other) {
		traces.add(0, m("owner", uid, "id", String.valueOf(id()), "type", type, "time", now(), "unit", unit,
				"amount", String.valueOf(amount), "user", name(other)));
	}

	static Bill bill(String kind, int payer, int target, int amount) {
		Bill b = new Bill();
		b.no = "B" + System.currentTimeMillis() + id();
		b.kind = kind;
		b.payer = payer;
		b.target = target;
		b.amount = amount;
		bills.put(b.no, b);
		return b;
	}

	static void credit(int uid, int fen, int from, String what) {
		User u = users.get(uid);
		if (u == null) return;
		u.money += fen;
		u.inCome += fen;
		trace(uid, what, "分", fen, from);
	}

	/** Applies a paid bill; called only when the payment stand-in's answer is success. */
	static boolean pay(String no) {
		Bill b = bills.get(no);
		if (b == null || b.paid) return false;
		b.paid = true;
		switch (b.kind) {
		case "talk": {
			Talk t = talks.get(b.target);
			if (t.status == 0) {
				t.status = 1;
				t.startTime = System.currentTimeMillis();
				Order o = new Order();
				o.id = id();
				o.listener = t.listener;
				o.user = t.user;
				o.talk = t.id;
				orders.put(o.id, o);
				notice(t.listener, 7, t.user, "你有新的订单", o.id);
			}
			credit(t.listener, b.amount, b.payer, "会话");
			break;
		}
		case "reward":
			credit(b.target, b.amount, b.payer, "打赏");
			notice(b.target, 4, b.payer, "有人打赏了你", b.amount);
			break;
		case "question": {
			Question q = questions.get(b.target);
			q.paid = true;
			notice(q.listener, 1, q.asker, "有人向你提问", q.id);
			break;
		}
		case "accept": {
			Question q = questions.get(b.target);
			q.isAccept = 1;
			users.get(q.listener).acceptNumber++;
			credit(q.listener, b.amount, b.payer, "认可");
			notice(q.listener, 2, q.asker, "你的回答被认可", q.id);
			break;
		}
		case "listen": {
			Voice v = voices.get(b.target);
			v.buyers.add(b.payer);
			v.listenNum++;
			users.get(v.owner).listenNum++;
			credit(v.owner, b.amount, b.payer, "偷听");
			break;
		}
		case "praise": {
			Voice v = voices.get(b.target);
			v.praiseNum++;
			credit(v.owner, b.amount, b.payer, "赞赏");
			break;
		}
		case "share":
			credit(items.get(b.target).host, b.amount, b.payer, "赞赏");
			break;
		case "course":
			items.get(b.target).passed.add(b.payer);
			credit(items.get(b.target).host, b.amount, b.payer, "小课");
			break;
		}
		return true;
	}
}
