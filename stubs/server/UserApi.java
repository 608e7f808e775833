// Stand-in for the app's backend: user/, sys/, account/, share/, meeting/, course/ and symposium/ paths.
package server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.*;

import server.Server.Fail;
import server.Server.H;
import server.Server.Req;
import server.State.Item;
import server.State.User;

import static server.State.m;

class UserApi {

	static void init(Map<String, H> r) {
		r.put("sys/mobilecode", q -> {
			String mobile = q.s("mobile");
			boolean known = State.byMobile(mobile) != null;
			if (mobile.length() != 11) throw new Fail(1, "手机号格式不正确");
			if (q.i("type") == 0 && known) throw new Fail(1, "该手机号已注册");
			if (q.i("type") == 1 && !known) throw new Fail(1, "该手机号未注册");
			String code = String.valueOf(100000 + new Random().nextInt(900000));
			State.sms.put(mobile + "#" + q.i("type"), code);
			State.sms.put(mobile, code);
			System.out.println("[SMS] " + mobile + " 验证码 " + code);
			q.msg = "验证码已发送";
			return null;
		});
		r.put("sys/checkcode", q -> {
			checkCode(q, q.i("type"));
			return null;
		});
		r.put("user/register", q -> {
			checkCode(q, 0);
			if (State.byMobile(q.s("mobile")) != null) throw new Fail(1, "该手机号已注册");
			if (q.s("pwd").isEmpty()) throw new Fail(1, "密码不能为空");
			User inviter = byInvite(q.s("inviteCode"));
			if (!q.s("inviteCode").isEmpty() && inviter == null) throw new Fail(1, "邀请码无效");
			User u = State.newUser();
			u.mobile = q.s("mobile");
			u.pwd = q.s("pwd");
			u.invitedBy = inviter == null ? 0 : inviter.uid;
			State.sms.remove(u.mobile + "#0");
			q.msg = "注册成功";
			return State.login(u);
		});
		r.put("user/mobilelogin", q -> {
			User u = State.byMobile(q.s("mobile"));
			if (u == null) throw new Fail(1, "该手机号未注册");
			if (!u.pwd.equals(q.s("pwd"))) throw new Fail(1, "密码错误");
			q.msg = "登录成功";
			return State.login(u);
		});
		r.put("user/thirdlogin", q -> {
			if (q.s("openId").isEmpty()) throw new Fail(1, "登录失败");
			String third = q.i("type") + ":" + q.s("openId");
			User u = null;
			for (User x : State.users.values())
				if (x.third.equals(third)) u = x;
			if (u == null) {
				u = State.newUser();
				u.third = third;
			}
			q.msg = "登录成功";
			return State.login(u);
		});
		r.put("user/thirdlogin_call_back", q -> {
			User u = q.me();
			if (!q.s("name").isEmpty()) u.name = q.s("name");
			if (!q.s("head").isEmpty()) u.head = q.s("head");
			return null;
		});
		r.put("user/findpwd", q -> {
			checkCode(q, 1);
			if (q.s("pwd").isEmpty()) throw new Fail(1, "密码不能为空");
			State.byMobile(q.s("mobile")).pwd = q.s("pwd");
			State.sms.remove(q.s("mobile") + "#1");
			q.msg = "密码已重置";
			return null;
		});
		r.put("user/resetpwd", q -> {
			User u = q.me();
			if (!u.pwd.equals(q.s("pwd"))) throw new Fail(1, "原密码错误");
			if (q.s("newPwd").isEmpty()) throw new Fail(1, "新密码不能为空");
			u.pwd = q.s("newPwd");
			q.msg = "密码已修改";
			return null;
		});
		r.put("user/logout", q -> {
			int uid = q.me().uid;
			State.tokens.values().removeIf(v -> v == uid);
			q.msg = "已退出登录";
			return null;
		});
		H edit = q -> {
			User u = q.me();
			for (Map.Entry<String, JsonElement> e : q.b.entrySet()) {
				String k = e.getKey(), v = q.s(k);
				switch (k) {
				case "name": u.name = v; break;
				case "profile": u.profile = v; break;
				case "profession": u.profession = v; break;
				case "credentials": u.credentials = v; break;
				case "honor": u.honor = v; break;
				case "background": u.background = v; break;
				case "mobile": u.mobile = v; break;
				case "sex": u.sex = q.i(k); break;
				case "age": u.age = q.i(k); break;
				case "marry": u.marry = q.i(k); break;
				case "tag": u.tag = q.i(k); break;
				case "price": u.price = q.i(k); break;
				case "role": u.role = q.i(k); break;
				case "goodAt":
					u.goodAt.clear();
					if (e.getValue().isJsonArray()) for (JsonElement g : e.getValue().getAsJsonArray())
						u.goodAt.add(State.num(g.getAsString()));
					break;
				}
			}
			// a talker's completed listener profile (CompleteInfoActivity sends all of it at once) makes a listener
			if (u.role == 0 && q.b.has("goodAt") && q.b.has("profile") && q.b.has("age") && q.b.has("marry")
					&& q.b.has("profession") && q.b.has("tag")) u.role = 1;
			q.msg = "修改成功";
			return null;
		};
		r.put("user/edit", edit);
		r.put("user/mental_edit", edit);
		r.put("user/upload_image", q -> {
			q.me();
			// The token keeps the layout of a Qiniu upload token (access key, signature, then the
			// Base64 URL-safe put policy), but the first part is the fixed "stub" and the middle
			// is a random UUID rather than an HMAC-SHA1 signature of the policy. Qiniu itself
			// would refuse such a token. The policy's deadline is one hour ahead, counted in
			// seconds.
			String t = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":" + Base64.getUrlEncoder()
					.encodeToString(Server.gson.toJson(State.m("scope", "forhappy", "deadline",
							System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
			State.upTokens.add(t);
			return m("token", t);
		});
		r.put("user/head_url", q -> {
			User u = q.me();
			if (!State.blobs.containsKey(q.s("key"))) throw new Fail(1, "图片不存在");
			u.head = net.NetReqAddress.QiniuGetURL + q.s("key");
			q.msg = "头像已更新";
			return u.head;
		});
		r.put("user/notice_list", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> n : State.notices)
				if (n.get("to").equals(q.me().uid)) {
					Map<String, Object> c = new LinkedHashMap<>(n);
					c.remove("to");
					l.add(c);
				}
			return State.page(l, q.i("start"), q.i("size"));
		});
		r.put("user/checkIn", q -> {
			User u = q.me();
			String today = State.now().substring(0, 10);
			if (today.equals(u.checkIn)) throw new Fail(307, "今天已经签到过了");
			u.checkIn = today;
			u.love += 5;
			State.trace(u.uid, "签到", "爱心值", 5, u.uid);
			q.msg = "签到成功";
			return m("love", u.love);
		});
		r.put("share/invite_code", q -> m("inviteCode", q.me().inviteCode));
		r.put("sys/validateinvite", q -> {
			if (byInvite(q.s("inviteCode")) == null) throw new Fail(1, "邀请码无效");
			return null;
		});
		r.put("sys/feedback", q -> {
			if (q.s("content").isEmpty()) throw new Fail(1, "内容不能为空");
			State.feedback.add(m("uid", q.me == null ? 0 : q.me.uid, "content", q.s("content"), "contact",
					q.s("contact"), "time", State.now()));
			q.msg = "感谢您的反馈";
			return null;
		});
		r.put("sys/report", q -> {
			State.reports.add(m("reporter", q.me().uid, "uid", q.i("uid"), "talkId", q.s("talkId"), "type",
					q.s("type"), "content", q.s("content"), "time", State.now()));
			q.msg = "举报成功";
			return null;
		});
		r.put("sys/validatetocash", q -> m("mobile", !q.me().mobile.isEmpty(), "alipay", !q.me().alipay.isEmpty()));
		r.put("sys/check_update", q -> m("versions", State.version));
		r.put("sys/banner", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Item i : State.items.values())
				if (State.status(i) != 2) l.add(0, m("bannerUrl", i.background, "type", Arrays.asList("topic",
						"meeting", "course", "article").indexOf(i.kind), "attachEventId", i.id, "uid",
						String.valueOf(i.host)));
			return m("list", State.page(l, 0, 5));
		});
		r.put("sys/getstatus", q -> {
			Item i = byGroup(q.s("groupId"), "2".equals(q.s("type")) ? "course" : "meeting");
			return m("status", State.status(i), "startTime", i.startTime);
		});
		r.put("account/current", q -> m("love", q.me().love, "money", q.me().money));
		r.put("account/trace", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> t : State.traces)
				if (t.get("owner").equals(q.me().uid)) {
					Map<String, Object> c = new LinkedHashMap<>(t);
					c.remove("owner");
					l.add(c);
				}
			return m("list", State.page(l, q.i("start"), q.i("size")));
		});
		r.put("account/bindalipay", q -> {
			if (q.s("alipay").isEmpty()) throw new Fail(1, "请输入支付宝账号");
			q.me().alipay = q.s("alipay");
			q.msg = "绑定成功";
			return null;
		});
		r.put("account/tocash", q -> {
			User u = q.me();
			int money = q.i("money");
			if (u.alipay.isEmpty()) throw new Fail(1, "请先绑定支付宝");
			if (money < 1000 || money > u.money) throw new Fail(1, "提现金额不正确");
			u.money -= money;
			State.trace(u.uid, "提现", "分", -money, u.uid);
			q.msg = "提现申请已提交";
			return m("money", u.money);
		});

		// meetings, courses, topics and shared articles
		r.put("meeting/apply", q -> apply(q, "meeting", q.s("dates"), 0));
		r.put("course/apply", q -> apply(q, "course", q.s("dates"), q.i("money")));
		r.put("symposium/apply", q -> apply(q, "topic", "", 0));
		r.put("meeting/apply_list", q -> list("meeting", q));
		r.put("course/apply_list", q -> list("course", q));
		r.put("symposium/list", q -> list("topic", q));
		r.put("meeting/detail", q -> State.item(find(q.i("keyId"), "meeting")));
		r.put("meeting/validation", q -> {
			Item i = find(q.i("meetId"), "meeting");
			User u = q.me();
			if ("1".equals(q.s("type")) && !passed(i, u)) {
				if (u.love < i.lovePrice) throw new Fail(1, "爱心值不足");
				u.love -= i.lovePrice;
				State.trace(u.uid, "分享会", "爱心值", -i.lovePrice, i.host);
				i.passed.add(u.uid);
			} else if ("2".equals(q.s("type"))) i.passed.add(u.uid);
			return m("status", passed(i, u) ? 1 : 0, "startTime", i.startTime);
		});
		r.put("course/validation", q -> {
			Item i = find(q.i("courseId"), "course");
			User u = q.me();
			if ("2".equals(q.s("type")) && i.shares.merge(u.uid, 1, Integer::sum) >= 3) i.passed.add(u.uid);
			return m("status", passed(i, u) ? 1 : 0, "startTime", i.startTime);
		});
		r.put("course/pay", q -> {
			Item i = find(q.i("courseId"), "course");
			if (passed(i, q.me())) throw new Fail(1, "已购买该小课");
			return m("billNo", State.bill("course", q.me().uid, i.id, i.cost).no, "status", 0, "startTime", i.startTime);
		});
		H finish = q -> {
			Item i = byGroup(q.s("groupId"), null);
			if (i.host != q.me().uid) throw new Fail(1, "只有主持人可以结束");
			i.status = 2;
			q.msg = "已结束";
			return null;
		};
		r.put("meeting/finish", finish);
		r.put("course/finish", finish);
		r.put("share/list", q -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Item i : State.items.values())
				if (i.kind.equals("article") && (q.s("type").isEmpty() || i.type == q.i("type")))
					l.add(0, m("url", Server.host() + "front/mind_detail.html", "commentNum", i.commentNum,
							"background", i.background, "title", i.title, "hotId", String.valueOf(i.id), "text",
							i.content, "forwardNum", i.forwardNum));
			return m("list", State.page(l, q.i("start"), q.i("size")));
		});
		r.put("share/updateForwardNum", q -> {
			find(q.i("uid"), "article").forwardNum++;
			return null;
		});
		r.put("share/reward", q -> {
			Item i = find(q.i("shareId"), "article");
			if (q.i("money") <= 0) throw new Fail(1, "参数错误");
			return m("money", q.i("money"), "billNo", State.bill("share", q.me().uid, i.id, q.i("money")).no);
		});
	}

	static Item item(String kind, int host, int type, String title, String startTime, int cost, String content) {
		Item i = new Item();
		i.id = State.id();
		i.kind = kind;
		i.host = host;
		i.type = type;
		i.title = title;
		i.startTime = startTime;
		i.cost = cost;
		i.lovePrice = kind.equals("meeting") ? cost : 0;
		i.content = content;
		i.groupId = kind.equals("meeting") || kind.equals("course") ? "g" + i.id : "";
		State.items.put(i.id, i);
		return i;
	}

	private static Object apply(Req q, String kind, String dates, int cost) {
		if (q.s("title").isEmpty() || q.s("content").isEmpty()) throw new Fail(1, "请填写完整");
		Item i = item(kind, q.me().uid, 3, q.s("title"), dates, cost, q.s("content"));
		i.extra = q.s("weixin") + " " + q.s("phone");
		q.msg = "提交成功";
		return m("detailMessage", "申请已提交，我们会尽快与您联系", "keyId", i.id);
	}

	private static Object list(String kind, Req q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Item i : State.items.values())
			if (i.kind.equals(kind)) l.add(0, State.item(i));
		return State.page(l, q.i("start"), q.i("size"));
	}

	private static boolean passed(Item i, User u) {
		return i.host == u.uid || i.passed.contains(u.uid);
	}

	private static Item find(int id, String kind) {
		Item i = State.items.get(id);
		if (i == null || !i.kind.equals(kind)) throw new Fail(1, "内容不存在");
		return i;
	}

	private static Item byGroup(String groupId, String kind) {
		for (Item i : State.items.values())
			if (!groupId.isEmpty() && i.groupId.equals(groupId) && (kind == null || i.kind.equals(kind))) return i;
		throw new Fail(1, "群组不存在");
	}

	private static User byInvite(String code) {
		for (User u : State.users.values())
			if (!code.isEmpty() && u.inviteCode.equalsIgnoreCase(code)) return u;
		return null;
	}

	private static void checkCode(Req q, int type) {
		String c = State.sms.get(q.s("mobile") + "#" + type);
		if (c == null || !c.equals(q.s("checkCode"))) throw new Fail(1, "验证码错误");
	}
}
