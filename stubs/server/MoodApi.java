// Stand-in for the app's backend: worry/, listener/, talk/ and voice/ paths.
package server;

import java.util.*;

import server.Server.Fail;
import server.Server.H;
import server.Server.Req;
import server.State.*;

import static server.State.m;

class MoodApi {

	static void init(Map<String, H> r) {
		r.put("worry/add", q -> {
			if (q.s("text").trim().isEmpty()) throw new Fail(1, "内容不能为空");
			Worry w = new Worry();
			w.id = State.id();
			w.uid = q.me().uid;
			w.type = q.i("type");
			w.text = q.s("text");
			w.pub = q.s("is_public").isEmpty() || q.i("is_public") != 0;
			State.worries.put(w.id, w);
			q.msg = "发表成功";
			return m("worryId", w.id);
		});
		r.put("worry/sorrys", q -> moods(q, false));
		r.put("worry/sorrys_hot", q -> moods(q, true));
		r.put("worry/hug", q -> {
			Worry w = worry(q);
			if (w.hugs.add(q.me().uid) && w.uid != q.me.uid) State.notice(w.uid, 6, q.me.uid, "有人拥抱了你", w.id);
			return null;
		});
		r.put("worry/addsorry", q -> {
			Worry w = worry(q);
			if (w.uid == q.me().uid) throw new Fail(1, "这是你自己的心事");
			w.sorry++;
			State.notice(w.uid, 6, q.me.uid, "有人和你有同样的心事", w.id);
			return m("talkId", talk(q.me.uid, w.uid, 1).id);
		});
		r.put("worry/close", q -> {
			Worry w = worry(q);
			if (w.uid != q.me().uid) throw new Fail(1, "只能关闭自己的心事");
			w.open = false;
			q.msg = "已关闭";
			return null;
		});
		r.put("worry/set", q -> {
			q.me().moodType = q.i("type");
			return null;
		});
		r.put("worry/accept", q -> {
			Worry w = worry(q);
			if (w.uid == q.me().uid) throw new Fail(1, "不能接自己的心事");
			if (!w.open || w.listener != 0) throw new Fail(1, "该心事已被接走");
			w.listener = q.me.uid;
			State.notice(w.uid, 7, q.me.uid, "有小有接了你的心事", w.id);
			return m("talkId", talk(w.uid, q.me.uid, 1).id);
		});
		r.put("worry/refuse", q -> {
			worry(q).refused.add(q.me().uid);
			return null;
		});
		r.put(net.NetReqAddress.GET_CARE_LIST, q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Worry w : care(q.me())) l.add(0, State.worry(w, q.me.uid));
			return State.page(l, q.i("start"), q.i("size"));
		});
		r.put("listener/newWorryCount", q -> {
			int n = 0;
			for (Worry w : care(q.me))
				if (w.id > q.i("maxId")) n++;
			return m("number", n);
		});

		r.put("listener/start", q -> {
			q.me().receiving = true;
			return null;
		});
		r.put("listener/stop", q -> {
			q.me().receiving = false;
			return null;
		});
		r.put("listener/list", q -> listeners(q, false));
		r.put("listener/mental_list", q -> listeners(q, true));
		r.put("listener/info", q -> {
			User u = q.s("uid").isEmpty() ? q.me() : State.user(q.i("uid"));
			if (u == null) throw new Fail(1, "用户不存在");
			return State.card(u, u == q.me);
		});
		r.put("listener/orderList", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Order o : State.orders.values())
				if (o.listener == q.me().uid && (q.i("status") == 2 || o.status == q.i("status")))
					l.add(0, m("orderId", o.id, "userId", o.user, "talkId", o.talk, "nickName", State.name(o.user),
							"headUrl", State.head(o.user), "status", o.status, "createTime", o.time));
			return m("list", State.page(l, q.i("start"), q.i("size")));
		});
		r.put("listener/updateOrder", q -> {
			Order o = State.orders.get(q.i("orderId"));
			if (o == null || o.listener != q.me().uid) throw new Fail(1, "订单不存在");
			if (o.status != 0) throw new Fail(1, "订单已处理");
			if (q.i("status") != 1 && q.i("status") != 3) throw new Fail(1, "参数错误");
			o.status = q.i("status");
			State.notice(o.user, 7, o.listener, o.status == 1 ? "小有接受了你的订单" : "小有拒绝了你的订单", o.id);
			return null;
		});
		r.put("listener/comment", q -> {
			User l = State.user(q.i("uid"));
			if (l == null) throw new Fail(1, "用户不存在");
			Comment c = new Comment();
			c.listener = l.uid;
			c.rater = q.me().uid;
			c.talk = q.i("talkId");
			c.degree = q.i("degree");
			c.text = q.s("text");
			State.comments.add(0, c);
			int all = 0, good = 0;
			for (Comment x : State.comments)
				if (x.listener == l.uid) {
					all++;
					if (x.degree > 0) good++;
				}
			l.praiseRate = good * 100 / all;
			State.notice(l.uid, 3, c.rater, "你收到了新的评价", c.talk);
			q.msg = "评价成功";
			return null;
		});
		r.put("listener/comment_list", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Comment c : State.comments)
				if (c.listener == q.i("uid"))
					l.add(m("createTime", c.time, "degree", c.degree > 0 ? "好评" : c.degree < 0 ? "差评" : "中评", "text", c.text));
			return State.page(l, q.i("start"), q.i("size"));
		});
		r.put("listener/reward", q -> {
			if (State.user(q.i("uid")) == null || q.i("money") <= 0) throw new Fail(1, "参数错误");
			return m("billNo", State.bill("reward", q.me().uid, q.i("uid"), q.i("money")).no, "money", q.i("money"));
		});
		r.put("listener/insertQuestion", q -> {
			User l = State.user(q.i("uid"));
			if (l == null || l.role == 0) throw new Fail(1, "该用户不能回答问题");
			if (l.uid == q.me().uid) throw new Fail(1, "不能向自己提问");
			if (q.s("text").trim().isEmpty()) throw new Fail(1, "问题不能为空");
			Question x = new Question();
			x.id = State.id();
			x.asker = q.me.uid;
			x.listener = l.uid;
			x.text = q.s("text");
			x.price = l.price;
			State.questions.put(x.id, x);
			return m("money", x.price, "billNo", State.bill("question", x.asker, x.id, x.price).no, "talkId", x.id);
		});

		r.put("talk/pay", q -> {
			Talk t;
			if (!q.s("talkId").isEmpty()) {
				t = State.talks.get(q.i("talkId"));
				if (t == null || t.user != q.me().uid && t.listener != q.me.uid) throw new Fail(1, "会话不存在");
			} else {
				User l = State.user(q.i("uid"));
				if (l == null || l.role == 0 || l.uid == q.me().uid) throw new Fail(1, "该用户不能接单");
				t = talk(q.me.uid, l.uid, 0);
			}
			int price = State.user(t.listener).price;
			return m("billNo", State.bill("talk", q.me.uid, t.id, price).no, "money", price / 100, "talkId", t.id);
		});
		r.put("talk/stop", q -> {
			Talk t = State.talks.get(q.i("talkId"));
			if (t == null || t.user != q.me().uid && t.listener != q.me.uid) throw new Fail(1, "会话不存在");
			if (t.status != 2) {
				t.status = 2;
				t.endType = q.i("endType");
				t.endTime = System.currentTimeMillis();
				long start = t.startTime > 0 ? t.startTime : q.s("startTime").isEmpty() ? t.endTime : Long.parseLong(q.s("startTime"));
				State.user(t.listener).listenTime += (int) ((t.endTime - start) / 60000);
				State.user(t.listener).listenNum++;
			}
			q.msg = "对话已结束";
			return null;
		});

		r.put("voice/meQuestion", q -> asked(q, true));
		r.put("voice/meAnswer", q -> asked(q, false));
		r.put("voice/meListen", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Voice v : State.voices.values())
				if (v.buyers.contains(q.me().uid)) {
					Map<String, Object> x = State.voice(v, q.me.uid);
					x.put("isAccept", 1);
					x.put("acceptMoney", 0);
					l.add(0, x);
				}
			return m("list", State.page(l, q.i("start"), q.i("size")));
		});
		r.put("voice/question_closely", q -> {
			Question x = State.questions.get(q.i("worryId"));
			if (x == null || x.asker != q.me().uid || x.listener != q.i("uid")) throw new Fail(1, "问题不存在");
			if (q.s("text").trim().isEmpty()) throw new Fail(1, "追问不能为空");
			x.followUps.add(q.s("text"));
			x.isAccept = 3;
			State.notice(x.listener, 5, x.asker, "有人追问了你", x.id);
			q.msg = "追问成功";
			return null;
		});
		r.put("voice/accept", q -> {
			for (Question x : State.questions.values())
				if (x.voice == q.i("voiceId") && x.asker == q.me().uid && x.isAccept == 0)
					return m("money", x.acceptMoney, "billNo", State.bill("accept", x.asker, x.id, x.acceptMoney).no);
			throw new Fail(1, "该回答不能认可");
		});
		r.put("voice/pay", q -> {
			Voice v = voice(q);
			if (v.owner == q.me().uid || v.buyers.contains(q.me.uid)) throw new Fail(1, "你已经可以收听");
			return m("money", v.price, "billNo", State.bill("listen", q.me.uid, v.id, v.price).no);
		});
		r.put("voice/praiseMoney", q -> {
			Voice v = voice(q);
			if (q.i("money") <= 0) throw new Fail(1, "参数错误");
			return m("money", q.i("money"), "billNo", State.bill("praise", q.me().uid, v.id, q.i("money")).no);
		});
		r.put("voice/selectVoice", q -> {
			int viewer = q.me == null ? 0 : q.me.uid;
			Map<String, Object> banner = m("background", "", "title", "", "id", 0, "content", "");
			for (Item i : State.items.values())
				if (i.kind.equals("topic") && i.type == q.i("type"))
					banner = m("background", i.background, "title", i.title, "id", i.id, "content", i.content);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Voice v : State.voices.values())
				if (v.type == q.i("type") && (v.topic != 0 || v.question != 0)) l.add(0, State.voice(v, viewer));
			return m("banner", banner, "list", State.page(l, q.i("start"), q.i("size")));
		});
		r.put("voice/voiceMp3", q -> {
			q.me();
			if (!State.blobs.containsKey(q.s("key"))) throw new Fail(1, "文件不存在");
			q.msg = "语音处理成功";
			return m("mp3key", q.s("key"));
		});
		r.put("voice/insert_voice", q -> {
			User me = q.me();
			if (!State.blobs.containsKey(q.s("key"))) throw new Fail(1, "文件不存在");
			Voice v = new Voice();
			v.id = State.id();
			v.owner = me.uid;
			v.key = q.s("key");
			v.voiceTime = q.s("voiceTime");
			if (q.i("questionId") != 0) {
				Question x = State.questions.get(q.i("questionId"));
				if (x == null || x.listener != me.uid || !x.paid || x.isAccept < 2) throw new Fail(1, "该问题不能回答");
				x.isAccept = 0;
				x.voice = v.id;
				x.acceptMoney = x.price;
				v.question = x.id;
				v.type = State.user(x.asker).moodType;
				v.price = 100;
				me.questions++;
				State.notice(x.asker, 1, me.uid, "你的问题有了回答", x.id);
			} else if (q.i("topicId") != 0) {
				Item t = State.items.get(q.i("topicId"));
				if (t == null || !t.kind.equals("topic")) throw new Fail(1, "话题不存在");
				v.topic = t.id;
				v.type = t.type;
			} else {
				Worry w = State.worries.get(q.i("worryId"));
				if (w == null) throw new Fail(1, "心事不存在");
				v.worry = w.id;
				v.type = w.type;
				State.notice(w.uid, 1, me.uid, "有人回应了你的心事", w.id);
			}
			State.voices.put(v.id, v);
			me.exp++;
			q.msg = "回答成功";
			return m("voiceId", v.id);
		});
	}

	private static Talk talk(int user, int listener, int status) {
		Talk t = new Talk();
		t.id = State.id();
		t.user = user;
		t.listener = listener;
		t.status = status;
		t.startTime = status == 1 ? System.currentTimeMillis() : 0;
		State.talks.put(t.id, t);
		return t;
	}

	private static Worry worry(Req q) {
		Worry w = State.worries.get(q.i("worryId"));
		q.me();
		if (w == null) throw new Fail(1, "心事不存在");
		return w;
	}

	private static Voice voice(Req q) {
		Voice v = State.voices.get(q.i("voiceId"));
		if (v == null) throw new Fail(1, "语音不存在");
		return v;
	}

	/** Open worries not yet taken that the listener may care for, oldest first. */
	private static List<Worry> care(User me) {
		List<Worry> l = new ArrayList<>();
		for (Worry w : State.worries.values())
			if (w.open && w.listener == 0 && (me == null || w.uid != me.uid && !w.refused.contains(me.uid))) l.add(w);
		return l;
	}

	private static Object moods(Req q, boolean hot) {
		int viewer = q.me == null ? 0 : q.me.uid;
		List<Worry> l = new ArrayList<>();
		for (Worry w : State.worries.values())
			if (w.open && w.pub && (q.s("type").isEmpty() || w.type == q.i("type"))) l.add(0, w);
		if (hot) l.sort((a, b) -> b.hugs.size() + b.sorry - a.hugs.size() - a.sorry);
		List<Map<String, Object>> r = new ArrayList<>();
		for (Worry w : State.page(l, q.i("start"), q.i("size")))
			r.add(State.worry(w, viewer));
		return m("list", r);
	}

	private static Object listeners(Req q, boolean certified) {
		List<Map<String, Object>> l = new ArrayList<>();
		String sex = q.s("sex");
		for (User u : State.users.values())
			if ((certified ? u.role == 3 : u.role != 0) && (sex.isEmpty() || sex.equals(String.valueOf(u.sex)))
					&& (certified || q.s("type").isEmpty() || q.i("type") < 0 || u.goodAt.contains(q.i("type"))))
				l.add(State.card(u, u == q.me));
		return m("list", State.page(l, q.i("start"), q.i("size")));
	}

	private static Object asked(Req q, boolean mine) {
		int type = q.i("type");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Question x : State.questions.values())
			if (x.paid && (mine ? x.asker : x.listener) == q.me().uid && (type == 0 || type == 1 && x.isAccept == (mine ? 0 : 2)
					|| type == 1 && !mine && x.isAccept == 3 || type == 2 && (x.isAccept == 2 || x.isAccept == 3)))
				l.add(0, State.question(x));
		return m("list", State.page(l, q.i("start"), q.i("size")));
	}
}
