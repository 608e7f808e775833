/*
 * Robolectric tests of paid questions to listeners and consultants, run against the test Server.
 * They cover finding listeners from the find tab and the consult screen, asking through a page's
 * JavaScript bridge, and paying through BCPay with a scripted answer. They also cover the listener
 * answering with an uploaded voice, the asker accepting and following up, and others paying to
 * listen. askAndPay chains openListener, ask and paid, while answer does the listener's side
 * straight over HTTP, so no listener screen is needed. The list helpers find rows by predicate and
 * pull up for more pages, and the scripted payment answer, shared static state, is cleared after
 * each test.
 */
package activity.user;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.resonance.ExpertCommentActivity;
import activity.resonance.ExpertDetailActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.FindFragment;
import fragment.main.*;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Predicate;

import model.MyQuestionObj;
import model.PsychicObj;
import model.SecondsListBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.Server;
import support.AppTest;

public class ConsultTest extends AppTest {

	@After
	public void unpaid() {
		// Null is the answer under which pay sees a failure, so clearing it keeps one test's
		// successful answer from reaching the next.
		BCPay.setAnswer(null);
	}

	static String tokenOf(String mobile) throws Exception {
		// Logs in over the API with the shared password pw and returns the session token, without
		// touching the app's stored login.
		return api("", "user/mobilelogin", new JSONObject().put("mobile", mobile).put("pwd", "pw")).getJSONObject("data").getString("token");
	}

	/** The listener answers on its own phone (CareDetailActivity): uploads a voice, then voice/insert_voice; returns its id. */
	static int answer(String mobile, int questionId, int topicId) throws Exception {
		String token = tokenOf(mobile);
		// The upload token comes from user/upload_image with an empty key and is sent below as the
		// token field of the upload.
		String up = api(token, "user/upload_image", new JSONObject().put("key", "")).getJSONObject("data").getString("token");
		// The key depends only on the question id, so repeated answers to question 0 all use
		// answer-0. Each part opens with two dashes and the boundary: with b as ----consult a part
		// line reads ------consult, and the closing line adds two more dashes after it.
		String key = "answer-" + questionId, b = "----consult", part = "--" + b + "\r\nContent-Disposition: form-data; name=\"";
		HttpURLConnection c = (HttpURLConnection) new URL(Server.host()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream o = c.getOutputStream()) {
			// Three parts in order: token, key, and a file named a.mp3 whose content is ID3.
			o.write((part + "token\"\r\n\r\n" + up + "\r\n" + part + "key\"\r\n\r\n" + key + "\r\n" + part
					+ "file\"; filename=\"a.mp3\"\r\n\r\nID3\r\n--" + b + "--\r\n").getBytes(UTF_8));
		}
		// Any status other than 200 fails the test before the voice is registered.
		assertEquals(200, c.getResponseCode());
		// voice/insert_voice ties the uploaded key to the question or topic, with worry id 0 and a
		// voice time of 12. The returned voiceId is what payForVoice buys in a later test.
		return api(token, "voice/insert_voice", new JSONObject().put("worryId", 0).put("key", key).put("voiceTime", "12")
				.put("topicId", topicId).put("questionId", questionId)).getJSONObject("data").getInt("voiceId");
	}

	/** The next started activity of the given class (others the screen started are skipped). */
	static Intent nextOf(Activity a, Class<?> type) {
		// Every intent before the match is consumed by next and lost to later calls; the result is
		// null once the started intents run out.
		for (Intent i = next(a); i != null; i = next(a))
			if (type.getName().equals(i.getComponent().getClassName())) return i;
		return null;
	}

	static <T extends Fragment> T child(FragmentActivity a, Class<T> type) {
		// Only the activity's top-level fragments are searched, not child fragment managers; the
		// first of the type wins.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return type.cast(f);
		return null;
	}

	static PullToRefreshListView list(Fragment f, int id) {
		return (PullToRefreshListView) f.getView().findViewById(id);
	}

	/** Position of the first row that matches once the list loaded, pulling up for more pages until one does. */
	static int rowOf(PullToRefreshListView p, Predicate<Object> match) throws Exception {
		ListView lv = p.getRefreshableView();
		// seen starts at the header count and after each pull takes the current count, so each
		// round waits for rows beyond those already scanned. Example: with one header the first
		// wait needs a count above 1; if 11 rows show and none match, the next round waits for
		// more than 11.
		for (int seen = lv.getHeaderViewsCount();; seen = lv.getAdapter().getCount()) {
			int before = seen;
			waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > before);
			// Null items are skipped before the predicate, which casts to the row's bean type. The
			// result is an adapter position, headers included.
			for (int k = 0; k < lv.getAdapter().getCount(); k++)
				if (lv.getAdapter().getItem(k) != null && match.test(lv.getAdapter().getItem(k))) return k;
			// Nothing matched yet, so the next page is requested through the listener field, as a
			// pull-up would; the method returns only on a match.
			ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(p, "listener").onPullUpToRefresh(p);
		}
	}

	static View row(PullToRefreshListView p, Predicate<Object> match) throws Exception {
		// Builds the row anew without a recycled view, so each call shows the data as currently
		// bound.
		return p.getRefreshableView().getAdapter().getView(rowOf(p, match), null, p.getRefreshableView());
	}

	static String label(PullToRefreshListView p, Predicate<Object> match, int id) throws Exception {
		return ((TextView) row(p, match).findViewById(id)).getText().toString();
	}

	/** Taps the matching row; returns the intent its screen started. */
	static Intent tap(PullToRefreshListView p, Predicate<Object> match) throws Exception {
		int k = rowOf(p, match);
		// The position doubles as the item id; next then gives the intent, or null if the tap
		// started nothing.
		p.getRefreshableView().performItemClick(null, k, k);
		return next((Activity) p.getContext());
	}

	static Predicate<Object> asked(String t) {
		// Casts each row to MyQuestionObj, so it fits only lists of those beans.
		return o -> t.equals(((MyQuestionObj) o).getText());
	}

	static String empty(PullToRefreshListView p) throws Exception {
		// An empty list is hidden, and its no-data text sits in a sibling view under the same
		// parent.
		waitFor(() -> p.getVisibility() == View.GONE);
		return ((TextView) ((View) p.getParent()).findViewById(R.id.tv_nodata_showtext)).getText().toString();
	}

	/** Home, the find tab (FindFragment). */
	static FindFragment find(TalkerActivity home) throws Exception {
		// The radio button switches home to the find tab; the fragment is looked up only once the
		// switch has added it.
		home.findViewById(R.id.rb_same_activity_main).performClick();
		waitFor(() -> child(home, FindFragment.class) != null);
		return child(home, FindFragment.class);
	}

	/** Home, the find tab, its consult button: ConsultActivity. */
	static ConsultActivity openConsult() throws Exception {
		TalkerActivity home = start(TalkerActivity.class, null);
		find(home).getView().findViewById(R.id.fragment_find_consult).performClick();
		// nextOf skips any other intents home started and takes the one for ConsultActivity.
		return start(ConsultActivity.class, nextOf(home, ConsultActivity.class));
	}

	/** Opens a listener's page from the consult list, as a user taps it. */
	static GoldenlistenerInfoActivity openListener(String name) throws Exception {
		PullToRefreshListView p = list(child(openConsult(), GoldenListenerFragment.class), R.id.findfragment_golden);
		// The listener row is matched by display name and tapped; the resulting intent starts
		// GoldenlistenerInfoActivity.
		return start(GoldenlistenerInfoActivity.class, tap(p, o -> name.equals(((PsychicObj) o).getName())));
	}

	/** Calls the page's JS bridge OCModel; returns the intent the screen then started, or null. */
	static Intent js(Activity page, String method, JSONObject json) throws Exception {
		// The bridge object is the one the page registered on its WebView under the name OCModel,
		// read through the WebView's shadow.
		Object js = shadowOf((WebView) page.findViewById(R.id.popular_web_view)).getJavascriptInterface("OCModel");
		// The toast is reset first, so any toast seen afterwards comes from this call.
		ShadowToast.reset();
		// The bridge method is invoked by reflection with the JSON text as its single String
		// argument.
		ReflectionHelpers.callInstanceMethod(js, method, ReflectionHelpers.ClassParameter.from(String.class, json.toString()));
		Intent[] started = new Intent[1];
		long end = System.currentTimeMillis() + 2000; // a refusal may show nothing: then wait the reply out
		// The lambda keeps whatever next returns, so an intent found while polling is not lost;
		// polling also stops on any toast.
		waitFor(() -> (started[0] = next(page)) != null || ShadowToast.getLatestToast() != null || System.currentTimeMillis() > end);
		return started[0];
	}

	/** The page's ask box (JS bridge someOneAskedMeAQuestion). */
	static Intent ask(Activity page, int uid, String text) throws Exception {
		// The uid goes in as a string field, not a number.
		return js(page, "someOneAskedMeAQuestion", new JSONObject().put("uid", "" + uid).put("text", text));
	}

	/** NewPayActivity pays with the payment stand-in's given answer; returns the screen after its reply. */
	static NewPayActivity pay(Intent intent, String answer) throws Exception {
		// The answer is set before the screen starts and stays set until unpaid runs after the
		// test.
		BCPay.setAnswer(answer);
		NewPayActivity pay = start(NewPayActivity.class, intent);
		ShadowToast.reset();
		pay.findViewById(R.id.btn_pay_new_pay).performClick();
		// Any toast ends the wait, success or failure; callers check which one.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return pay;
	}

	/** Pays successfully; the payment service then reports the bill paid to the server. */
	static void paid(Intent bill) throws Exception {
		assertTrue(pay(bill, "SUCCESS").isFinishing());
		// payBill returns true when the server accepts the bill number taken from the payment
		// intent.
		assertTrue(Server.payBill(bill.getStringExtra("billNo")));
	}

	/** Asks through the listener's page and pays; returns the question id. */
	static int askAndPay(String listener, int uid, String text) throws Exception {
		Intent bill = ask(openListener(listener), uid, text);
		paid(bill);
		// PostID on the payment intent is the question id that answer and the list checks use.
		return bill.getIntExtra("PostID", 0);
	}

	/** The listener's MyAnswerActivity tab: all (0) or waiting (1). */
	static PullToRefreshListView answers(int tab) throws Exception {
		MyAnswerActivity mine = start(MyAnswerActivity.class, null);
		// Any tab other than 0 picks the waiting tab.
		Fragment f = tab == 0 ? child(mine, AnswerAllFragment.class) : child(mine, AnswerWaitFragment.class);
		return list(f, R.id.my_ask_list_view);
	}

	/** The asker's MyAskActivity tab: all (0), waiting for accept (1) or for a reply (2). */
	static PullToRefreshListView asks(int tab) throws Exception {
		MyAskActivity mine = start(MyAskActivity.class, null);
		// The tab index selects both the radio button and the fragment class from parallel arrays,
		// so 0, 1 and 2 are the only valid values.
		mine.findViewById(new int[] { R.id.rb_myask_all, R.id.rb_myask_accept, R.id.rb_myask_waitreply }[tab]).performClick();
		Class<? extends Fragment> type = new Class[] { MyAskAllFragment.class, WaitAcceptFragment.class, WaitReplyFragment.class }[tab];
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls to the tab
		// The fragment exists only once the pager has shown it, and its view later still.
		waitFor(() -> child(mine, type) != null && child(mine, type).getView() != null);
		return list(child(mine, type), R.id.my_ask_list_view);
	}

	@Test
	public void consultListsOpenTheListenersPages() throws Exception {
		// The sixth argument appears only on this seeding call; this listener is found by name in
		// the golden list.
		int golden = Server.seedListener("13914000001", "pw", "关怀者甲", 1, 500, 3);
		int psy = Server.seedListener("13914000002", "pw", "咨询师乙", 3, 1000);
		Server.seedListener("13914000003", "pw", "提问者丙", 0, 0);
		login("13914000003", "pw");

		GoldenlistenerInfoActivity page = openListener("关怀者甲");
		// The page loads the listener's home with its uid and a token.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.popular_web_view)).getLastLoadedUrl()
				.contains("front/QA_home.html?uid=" + golden + "&token="));
		// Restarted with web_url set to h5, the copied share link is the same page with the uid
		// but without the token.
		assertEquals("https://api.app.example/front/QA_home.html?uid=" + golden,
				MeetingTest.copied(start(GoldenlistenerInfoActivity.class, new Intent(page.getIntent()).putExtra("web_url", "h5"))));

		ConsultActivity consult = openConsult();
		PullToRefreshListView p = list(child(consult, PsychicFragment.class), R.id.findfragment_subject);
		// The consultant is matched by name; with no answers yet its count line reads zero answers
		// and zero approvals.
		Predicate<Object> certified = o -> ((PsychicObj) o).getName().equals("咨询师乙");
		assertEquals("回答了0个问题，获得0个认可", label(p, certified, R.id.tv_psy_item_questionnum));
		PsychicInfoActivity info = start(PsychicInfoActivity.class, tap(p, certified));
		assertEquals("咨询师乙", text(info, R.id.tv_title_layout_title1));
		assertTrue(shadowOf((WebView) info.findViewById(R.id.popular_web_view)).getLastLoadedUrl()
				.contains("front/QA_home.html?uid=" + psy + "&token="));
	}

	/** No screen of the app hosts ConsultFragment: it is hosted here as it is. */
	@Test
	public void consultantListReloadsItsFirstPageForAnotherTypeOrTheFilter() throws Exception {
		// k runs from 10 to 20, giving 11 listeners with mobiles ending 10 to 20: one more than a
		// page of 10.
		for (int k = 10; k < 21; k++)
			Server.seedListener("139140002" + k, "pw", "情感倾听" + k, 1, 500, 3);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ConsultFragment consult = new ConsultFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, consult).commit();
		waitFor(() -> consult.getView() != null);
		PullToRefreshListView p = list(consult, R.id.expert_list_view);
		ListView lv = p.getRefreshableView();
		// Counts data rows only, headers excluded; it is a Callable because it is polled inside
		// waitFor.
		java.util.concurrent.Callable<Integer> rows = () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount();
		// Two rounds. The first loads a second page and then switches to all types; the second
		// loads a second page and then applies the filter popup. Each must drop back to a single
		// page of 10.
		for (int k = 0; k < 2; k++) {
			// a second page of the first type, then another type (or the filter): its first page alone
			waitFor(() -> rows.call() == 10);
			ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(p, "listener").onPullUpToRefresh(p);
			waitFor(() -> rows.call() > 10);
			if (k == 0) consult.getView().findViewById(R.id.consult_type_all).performClick();
			else {
				// rightButtonClick opens the filter popup, found as the application's latest popup
				// window; its confirm button reloads the list.
				consult.rightButtonClick(p);
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
						.findViewById(R.id.filter_expert_confirm).performClick();
			}
		}
		// After the filter the list again holds just its first 10 rows.
		waitFor(() -> rows.call() == 10);
	}

	@Test
	public void askedQuestionIsPaidThenReachesTheListener() throws Exception {
		int listener = Server.seedListener("13914000011", "pw", "关怀者丁", 1, 990);
		int asker = Server.seedListener("13914000012", "pw", "提问者戊", 0, 0);
		login("13914000012", "pw");
		String q = "最近总是失眠怎么办";
		// The question goes through the listener's page, and the bridge answers with a payment
		// intent.
		Intent bill = ask(openListener("关怀者丁"), listener, q);
		assertEquals(NewPayActivity.class.getName(), bill.getComponent().getClassName());
		// The payment type is 8, and the bill number equals the first bill the server recorded for
		// the asker.
		assertEquals(8, bill.getIntExtra("type", 0));
		assertEquals(Server.billsOf(asker).get(0), bill.getStringExtra("billNo"));

		// With no scripted answer the payment fails: the price shows as 9.90 for the seeded 990,
		// the failure toast appears, and the screen stays open for another try.
		NewPayActivity unpaid = pay(bill, null);
		assertEquals("9.90元", text(unpaid, R.id.tv_money_new_pay));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(unpaid.isFinishing());
		// A successful payment on the same bill closes the screen with the waiting-for-answer
		// toast.
		assertTrue(pay(bill, "SUCCESS").isFinishing());
		assertEquals("支付成功，请等待回答", ShadowToast.getTextOfLatestToast());

		login("13914000011", "pw");
		// Before the server records the payment, the listener's answer list is empty and shows its
		// no-data text.
		assertEquals("你还没有回复过别人的问题哦~", empty(answers(0)));
		assertTrue(Server.payBill(bill.getStringExtra("billNo")));
		// Once the bill is paid, the question is listed in the listener's all tab.
		assertTrue(rowOf(answers(0), asked(q)) > 0);
		PullToRefreshListView wait = answers(1);
		// The reply button in the waiting tab's row opens CareDetailActivity with TypeView 100 and
		// the question bean, whose lqId is the PostID from the bill.
		row(wait, asked(q)).findViewById(R.id.tv_item_replay_huida).performClick();
		Intent reply = nextOf((Activity) wait.getContext(), CareDetailActivity.class);
		assertEquals(100, reply.getIntExtra("TypeView", 0));
		assertEquals(bill.getIntExtra("PostID", 0), ((MyQuestionObj) reply.getSerializableExtra("MyQuestionObj")).getLqId());
	}

	@Test
	public void askingIsRefusedWithoutTextLoginOrForOneself() throws Exception {
		int self = Server.seedListener("13914000021", "pw", "关怀者己", 1, 300);
		login("13914000021", "pw");
		GoldenlistenerInfoActivity page = openListener("关怀者己");
		// Empty text is refused with a toast and starts nothing.
		assertNull(ask(page, self, ""));
		assertEquals("问题不能为空哦!", ShadowToast.getTextOfLatestToast());
		// Asking oneself from the golden page starts nothing; no toast is checked, so js waits out
		// its two seconds. No bill is made.
		assertNull(ask(page, self, "问自己"));
		assertTrue(Server.billsOf(self).isEmpty());

		// WorkFragment opens the listener's own studio page
		Intent psy = new Intent().putExtra("uid", "" + self).putExtra("title", "关怀者己");
		// The studio page refuses asking oneself with its own toast.
		assertNull(ask(start(PsychicInfoActivity.class, psy), self, "问自己"));
		assertEquals("不能向自己提问", ShadowToast.getTextOfLatestToast());

		// Clearing the stored token logs the app out, so the ask leads to LoginActivity.
		app.OperateSharePreferences.getInstance().put("token", "");
		assertEquals(LoginActivity.class.getName(), ask(start(PsychicInfoActivity.class, psy), self, "请问").getComponent().getClassName());
	}

	@Test
	public void answerIsAcceptedWithAPaymentThenFollowedUp() throws Exception {
		int listener = Server.seedListener("13914000031", "pw", "关怀者庚", 1, 800);
		Server.seedListener("13914000032", "pw", "提问者辛", 0, 0);
		login("13914000032", "pw");
		String q = "怎样和父母沟通";
		int id = askAndPay("关怀者庚", listener, q);
		// In the all tab, an asked but unanswered question shows the waiting-for-answer label, and
		// tapping it starts nothing; it also sits in the waiting-reply tab.
		PullToRefreshListView all = asks(0);
		assertEquals("待回答", label(all, asked(q), R.id.tv_ask_all_item_accpet));
		assertNull(tap(all, asked(q)));
		assertTrue(rowOf(asks(2), asked(q)) > 0);

		// The listener answers directly over the API. The question moves to the waiting-for-accept
		// tab, whose row opens SecondDetailActivity with the question and the listener's name.
		answer("13914000031", id, 0);
		SecondDetailActivity d = start(SecondDetailActivity.class, tap(asks(1), asked(q)));
		assertEquals(q, text(d, R.id.tv_text_second_detail));
		assertEquals("关怀者庚", text(d, R.id.tv_name_second_detail));

		PullToRefreshListView accept = asks(0);
		// The accept label starts a payment of type 9 for 8.0, matching the seeded 800 the same
		// way 990 showed as 9.90.
		row(accept, asked(q)).findViewById(R.id.tv_ask_all_item_accpet).performClick();
		Intent[] bill = new Intent[1];
		waitFor(() -> (bill[0] = nextOf((Activity) accept.getContext(), NewPayActivity.class)) != null);
		assertEquals(9, bill[0].getIntExtra("type", 0));
		assertEquals(8.0, bill[0].getDoubleExtra("money", 0), 0);
		// A failed payment keeps the label at the accept state; only a paid bill moves it on.
		assertFalse(pay(bill[0], null).isFinishing());
		assertEquals("认可", label(asks(0), asked(q), R.id.tv_ask_all_item_accpet));
		paid(bill[0]);

		PullToRefreshListView follow = asks(0);
		// After payment the same label opens the follow-up dialog; sending it empty shows a prompt
		// toast.
		row(follow, asked(q)).findViewById(R.id.tv_ask_all_item_accpet).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.btn_dialog_question).performClick();
		assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_dialog_question)).setText("那 该怎么开口");
		dialog.findViewById(R.id.btn_dialog_question).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// label rebuilds the row on each poll, so the wait ends once the list has reloaded and
		// shows the followed-up state.
		waitFor(() -> "被追问".equals(label(follow, asked(q), R.id.tv_ask_all_item_accpet)));
	}

	@Test
	public void answeredVoicesAreListedOnTheFindTabAndPlay() throws Exception {
		int listener = Server.seedListener("13914000041", "pw", "关怀者壬", 1, 600);
		Server.seedListener("13914000042", "pw", "提问者癸", 0, 0);
		Server.seedListener("13914000043", "pw", "旁听者", 0, 0);
		login("13914000042", "pw");
		String q = "一个人在外地工作很孤独";
		// The asker pays for the question and the listener answers it before a third account
		// looks.
		answer("13914000041", askAndPay("关怀者壬", listener, q), 0);

		login("13914000043", "pw");
		SecondsAskFragment seconds = null;
		// SecondsAskFragment is a child of FindFragment, so it is looked up in the find tab's
		// child fragment manager; the last one found is kept.
		for (Fragment f : find(start(TalkerActivity.class, null)).getChildFragmentManager().getFragments())
			if (f instanceof SecondsAskFragment) seconds = (SecondsAskFragment) f;
		PullToRefreshListView p = list(seconds, R.id.secondsask_list_view);
		Predicate<Object> voice = o -> q.equals(((SecondsListBean) o).getText());
		// The answered question is listed with its listening price of 1.0.
		assertEquals("1.0元悄悄听", label(p, voice, R.id.tv_item_secondlist_price));
		Intent detail = tap(p, voice);
		// The voice address is the CDN prefix plus the bean's voice url, the data source the
		// player is asked to play.
		String url = "http://voice-cdn.example/" + ((SecondsListBean) detail.getSerializableExtra("SecondList")).getVoiceUrl();

		SecondDetailActivity d = start(SecondDetailActivity.class, detail);
		assertEquals(q, text(d, R.id.tv_text_second_detail));
		Button play = d.findViewById(R.id.btn_play_second_detail);
		// With no media registered for that address, playback fails: the failure toast shows and
		// the button keeps its play label.
		play.performClick();
		assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
		assertEquals("播放", play.getText().toString());
		// Registered with a 12000 ms duration, the voice plays; 13 seconds of idling run past its
		// end, and the button returns to play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
		play.performClick();
		assertEquals("停止", play.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals("播放", play.getText().toString());
	}

	@Test
	public void findTabVoicesBannerPagesAndLeave() throws Exception {
		Server.seedListener("13914000071", "pw", "关怀者未", 1, 600);
		// seedItem returns the topic id that the eleven answers below attach to, with question id
		// 0, giving more than one page of 10.
		int topic = Server.seedItem("topic", 1, 3, "总是失眠", "2020-01-01 20:00", 0);
		for (int k = 0; k < 11; k++)
			answer("13914000071", 0, topic);
		Server.seedListener("13914000072", "pw", "旁听者申", 0, 0);
		login("13914000072", "pw");
		// the banner, tapped while the list has no answer yet, opens nothing
		Server.fail("voice/selectVoice", 2);
		ActivityController<TalkerActivity> c = Robolectric.buildActivity(TalkerActivity.class).setup();
		Fragment seconds = null;
		for (Fragment f : find(c.get()).getChildFragmentManager().getFragments())
			if (f instanceof SecondsAskFragment) seconds = f;
		View banner = seconds.getView().findViewById(R.id.iv_fragment_second_head);
		banner.performClick();
		assertNull(nextOf(c.get(), AppZhuantiInfoActivity.class));
		Server.fail("voice/selectVoice", 0);

		// pulled down: the first page and its banner; a second page, then back on the screen: the first page once
		PullToRefreshListView p = list(seconds, R.id.secondsask_list_view);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(p, "listener");
		ListView lv = p.getRefreshableView();
		// A full first page is the headers plus 10 rows.
		int page = lv.getHeaderViewsCount() + 10;
		// Pulling down loads the first page; from then on the banner opens the topic screen.
		pull.onPullDownToRefresh(p);
		waitFor(() -> lv.getAdapter().getCount() == page);
		banner.performClick();
		assertNotNull(nextOf(c.get(), AppZhuantiInfoActivity.class));
		pull.onPullUpToRefresh(p);
		waitFor(() -> lv.getAdapter().getCount() > page);
		int both = lv.getAdapter().getCount();
		// Pause and resume reload the list, which must settle back to exactly one page.
		c.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() != both);
		assertEquals(page, lv.getAdapter().getCount());

		// leaving the find tab lets go of its lists' mood-type receivers
		Intent moodType = new Intent("MoodType");
		// Counts the receivers registered for the MoodType action before leaving; switching to the
		// heart tab must unregister two of them.
		int live = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(moodType).size();
		c.get().findViewById(R.id.rb_heart_activity_main).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(moodType).size() == live - 2);
	}

	@Test
	public void boughtVoiceIsListedUnderMyListens() throws Exception {
		int listener = Server.seedListener("13914000051", "pw", "关怀者子", 1, 600);
		Server.seedListener("13914000052", "pw", "提问者丑", 0, 0);
		Server.seedListener("13914000053", "pw", "旁听者寅", 0, 0);
		login("13914000052", "pw");
		String q = "考试前总是紧张";
		int voice = answer("13914000051", askAndPay("关怀者子", listener, q), 0);

		login("13914000053", "pw");
		MyListenerActivity none = start(MyListenerActivity.class, null);
		// With nothing bought yet, the list is hidden and shows its no-data text; its button leads
		// home with TypeView 100.
		assertEquals("你还没有悄悄听过别人的语音回复哦~", empty(none.findViewById(R.id.my_ask_list_view)));
		none.findViewById(R.id.tv_nodata_show_btn).performClick();
		assertEquals(100, nextOf(none, TalkerActivity.class).getIntExtra("TypeView", 0));

		// the topic page (SecondsAskFragment's banner) offers answers to listen to through its bridge payForVoice
		AppZhuantiInfoActivity topic = start(AppZhuantiInfoActivity.class, new Intent().putExtra("intent_popular_hotId", "0"));
		// The topic page's bridge buys the voice, and the payment intent has type 6.
		Intent bill = js(topic, "payForVoice", new JSONObject().put("voiceId", voice).put("price", "1").put("uid", "" + listener));
		assertEquals(6, bill.getIntExtra("type", 0));
		paid(bill);
		assertEquals("支付成功，可以收听了", ShadowToast.getTextOfLatestToast());

		// After payment the voice's question is listed; tapping it starts a screen with TypeView
		// 100 and the question bean.
		Intent detail = tap(start(MyListenerActivity.class, null).findViewById(R.id.my_ask_list_view), asked(q));
		assertEquals(100, detail.getIntExtra("TypeView", 0));
		assertEquals(q, ((MyQuestionObj) detail.getSerializableExtra("MyQuestion")).getText());
	}

	@Test
	public void expertPageShowsTheListenerAndItsComments() throws Exception {
		int expert = Server.seedListener("13914000061", "pw", "专家卯", 1, 30);
		Server.seedListener("13914000062", "pw", "评价者辰", 0, 0);
		String talker = tokenOf("13914000062");
		// Comments 1 to 5 are rated 1 and comment 6 is rated -1, the one later shown with the
		// negative label.
		for (int i = 1; i <= 6; i++) // JudgeActivity's rating after each talk
			api(talker, "listener/comment", new JSONObject().put("uid", expert).put("talkId", i).put("degree", i == 6 ? -1 : 1).put("text", "评价" + i));
		login("13914000061", "pw");

		// ListenerLevelActivity's honour wall opens the listener's own expert page
		Intent own = new Intent().putExtra("expert_id", "" + expert).putExtra("Activity", "ListenerLevel");
		// An unknown expert id: the share and buy taps below must do nothing while the info never
		// loads.
		ExpertDetailActivity none = start(ExpertDetailActivity.class, new Intent().putExtra("expert_id", "999999"));
		none.findViewById(R.id.ll_right_layout_title).performClick(); // share and buy wait for the listener's info
		none.findViewById(R.id.expert_detail_buy).performClick();
		ExpertDetailActivity page = start(ExpertDetailActivity.class, own);
		View more = page.findViewById(R.id.expert_detail_more_comment);
		ViewGroup rows = page.findViewById(R.id.expert_detail_evaluation_container);
		// The page is ready once the more link shows and all six comments are rows.
		waitFor(() -> more.getVisibility() == View.VISIBLE && rows.getChildCount() == 6);
		assertEquals("专家卯", text(page, R.id.expert_detail_name));
		assertEquals("30元/次", text(page, R.id.expert_detail_pay));
		// The first row is the negatively rated sixth comment, so the page lists the newest
		// comment first.
		assertEquals("差评", ((TextView) rows.getChildAt(0).findViewById(R.id.expert_comment_item_ok)).getText().toString());
		page.findViewById(R.id.expert_detail_buy).performClick();
		// Buying from one's own page is refused with a toast.
		assertEquals("不能购买自己的服务，请选择其他人", ShadowToast.getTextOfLatestToast());

		more.performClick();
		ExpertCommentActivity all = start(ExpertCommentActivity.class, next(page));
		PullToRefreshListView pull = all.findViewById(R.id.expert_comment_list_view);
		ListView comments = pull.getRefreshableView();
		// The full comment screen shows 5 comments on its first load.
		waitFor(() -> comments.getAdapter().getCount() == 5 + comments.getHeaderViewsCount());
		// pulling up loads the sixth comment, then finds no more each time, and shows it once
		all.onPullUpToRefresh(pull);
		waitFor(() -> comments.getAdapter().getCount() == 6 + comments.getHeaderViewsCount());
		for (int k = 0; k < 2; k++) {
			ShadowToast.reset();
			all.onPullUpToRefresh(pull);
			toast("没有更多了");
		}
		// After the two empty pulls, the sixth comment is still listed only once.
		assertEquals(6 + comments.getHeaderViewsCount(), comments.getAdapter().getCount());
	}
}
