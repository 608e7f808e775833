/*
 * Robolectric tests that drive the mood screens end to end against the test Server: sending a
 * mood, its wait screen and floating button, the hot list in TalkerActivity's find tab, hugs and
 * same-feeling taps, daily check-in, paging on return, the mood wheel and a listener's voice
 * answer to a private mood. The helpers at the top build on AppTest's start, next, waitFor and
 * login. sendMood returns the intent its screen started. hotView starts a fresh TalkerActivity on
 * each call, so hotList reflects the server's current order. Each test seeds its own accounts and
 * logs in before any step that needs a user.
 */
package activity.mood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ListenerActivity;
import activity.TalkerActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.chat.NotificationActivity;
import activity.user.CareDetailActivity;
import activity.user.CareListActivity;
import activity.user.ListenerWealthActivity;
import activity.login.LoginActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.forhappy.R;
import app.OperateSharePreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.FindFragment;
import fragment.main.MoodHotFragment;
import fragment.main.ResonanceFragment;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;
import model.NoticeListBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Server;
import view.CircleAnimation;
import utils.SDCardUtil;
import support.AppTest;

public class MoodTest extends AppTest {

	/** Sends a mood through SendMoodActivity; returns the intent it started. */
	public static Intent sendMood(String text, boolean pub) throws Exception {
		// A null intent starts the screen with no extras; the title bar's right button reads the
		// text box and the public check box.
		SendMoodActivity send = start(SendMoodActivity.class, null);
		((EditText) send.findViewById(R.id.et_send_mood)).setText(text);
		((android.widget.CheckBox) send.findViewById(R.id.cb_public_send_mood)).setChecked(pub);
		send.findViewById(R.id.btn_right_layout_title).performClick();
		// Sending answers asynchronously, so the helper waits until the screen finishes before
		// taking the intent it started; callers read the worryId extra from that intent.
		waitFor(() -> send.isFinishing());
		return next(send);
	}

	/** The hot list as the find tab of TalkerActivity shows it, after it loads. */
	static List<MoodListObjBean> hotList() throws Exception {
		ListView lv = hotView();
		List<MoodListObjBean> r = new ArrayList<>();
		// Every adapter position is scanned, headers included. The instanceof test keeps only mood
		// rows, so an index into the result is not an adapter position.
		for (int k = 0; k < lv.getAdapter().getCount(); k++)
			if (lv.getAdapter().getItem(k) instanceof MoodListObjBean) r.add((MoodListObjBean) lv.getAdapter().getItem(k));
		return r;
	}

	/** The hot list's view in the find tab of TalkerActivity, once it shows a row. */
	public static ListView hotView() throws Exception {
		// The static flag is set before TalkerActivity starts. The TypeView extra of 300 opens the
		// container on FindFragment, which the overload below casts to.
		ResonanceFragment.DefaultView = true;
		return hotView(start(TalkerActivity.class, new Intent().putExtra("TypeView", 300)));
	}

	static ListView hotView(TalkerActivity talker) throws Exception {
		FindFragment find = (FindFragment) talker.getSupportFragmentManager().findFragmentById(R.id.container_activity_talker);
		MoodHotFragment hot = null;
		// The last MoodHotFragment among FindFragment's children wins; if there is none, hot stays
		// null and the lookup below throws.
		for (Object f : find.getChildFragmentManager().getFragments())
			if (f instanceof MoodHotFragment) hot = (MoodHotFragment) f;
		ListView lv = ((PullToRefreshListView) hot.getView().findViewById(R.id.same_mood_list_view)).getRefreshableView();
		// Waits for at least one row beyond the headers, so an empty or still-loading list keeps
		// the helper waiting.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		return lv;
	}

	/** Clicks a view of the hot list's row for the worry (the row as its adapter binds it). */
	public static void clickRow(ListView lv, int worryId, int viewId) {
		// Each matching position gets a fresh row from getView with no recycled view, so the click
		// reaches the listeners the adapter binds rather than a view on screen. Duplicate worry
		// ids would each be clicked.
		for (int k = 0; k < lv.getAdapter().getCount(); k++)
			if (lv.getAdapter().getItem(k) instanceof MoodListObjBean && ((MoodListObjBean) lv.getAdapter().getItem(k)).getWorryId() == worryId)
				lv.getAdapter().getView(k, null, lv).findViewById(viewId).performClick();
	}

	/**
	 * Intent extras carry the worry id as text while the bean holds an int, so the bean's id is
	 * turned into a string before comparing.
	 */
	static boolean has(List<MoodListObjBean> l, String worryId) {
		for (MoodListObjBean b : l)
			if (String.valueOf(b.getWorryId()).equals(worryId)) return true;
		return false;
	}

	@Test
	public void sendMoodWaitAndClose() throws Exception {
		Server.seedListener("13912000101", "pw", "小雨", 0, 0);
		login("13912000101", "pw");
		Intent wait = sendMood("今天很难过", true);
		// A public mood leads to the wait screen, whose worryId extra is the id the hot list rows
		// carry.
		assertEquals(MoodWaitActivity.class.getName(), wait.getComponent().getClassName());
		String worryId = wait.getStringExtra("worryId");
		assertTrue(has(hotList(), worryId));

		// its moon animation restarts itself forever: from here frames run only as waitFor moves the clock
		ShadowChoreographer.setPaused(true);
		MoodWaitActivity w = start(MoodWaitActivity.class, wait);
		w.findViewById(R.id.mood_close).performClick();
		waitFor(w::isFinishing);
		Intent home = next(w);
		assertEquals(TalkerActivity.class.getName(), home.getComponent().getClassName());
		// Reading xf with a default of true makes the check fail if the extra is missing, not only
		// if it is true.
		assertFalse(home.getBooleanExtra("xf", true));
		// A second mood is sent after the close and the list is fetched again: the new worry
		// appears and the closed one is gone.
		String other = sendMood("又一件心事", true).getStringExtra("worryId");
		List<MoodListObjBean> after = hotList();
		assertTrue(has(after, other));
		assertFalse(has(after, worryId));
	}

	@Test
	public void sendMoodRefusals() throws Exception {
		// Nobody is logged in yet, so the send click goes to LoginActivity instead of posting.
		SendMoodActivity send = start(SendMoodActivity.class, null);
		((EditText) send.findViewById(R.id.et_send_mood)).setText("心事");
		send.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals(LoginActivity.class.getName(), next(send).getComponent().getClassName());

		Server.seedListener("13912000102", "pw", "小风", 0, 0);
		login("13912000102", "pw");
		SendMoodActivity again = start(SendMoodActivity.class, null);
		((EditText) again.findViewById(R.id.et_send_mood)).setText("   ");
		// Text of spaces only counts as empty: the toast appears and next returns null, so no
		// screen was started.
		again.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(next(again));
	}

	/**
	 * Returns the index within a bean list such as hotList gives, or -1 when the worry is absent.
	 */
	static int pos(List<MoodListObjBean> l, int worryId) {
		for (int k = 0; k < l.size(); k++)
			if (l.get(k).getWorryId() == worryId) return k;
		return -1;
	}

	@Test
	public void checkInOncePerDay() throws Exception {
		// Built through a controller rather than start, so the same screen can be paused and
		// resumed after logging in.
		ActivityController<TalkerActivity> guest = Robolectric.buildActivity(TalkerActivity.class).setup();
		TalkerActivity talker = guest.get();
		talker.findViewById(R.id.resonance_sign_in).performClick();
		assertEquals(LoginActivity.class.getName(), next(talker).getComponent().getClassName());

		Server.seedListener("13913000001", "pw", "晴天", 1, 0);
		login("13913000001", "pw");
		guest.pause().resume(); // back from the login screen
		// Two taps in a row: the first checks in and the second is refused with the toast waited
		// for below.
		talker.findViewById(R.id.resonance_sign_in).performClick();
		talker.findViewById(R.id.resonance_sign_in).performClick();
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		ListenerWealthActivity wealth = start(ListenerWealthActivity.class, null);
		TextView love = wealth.findViewById(R.id.tv_hearcount_activity_listener_wealth);
		// The wealth screen's heart count is polled until it reads 5 after the one accepted
		// check-in for this seeded account.
		waitFor(() -> "5".equals(love.getText().toString()));
	}

	@Test
	public void popularCasesReloadTheirFirstPageOnReturn() throws Exception {
		// Eleven articles make a first page of 10 rows and a second page of 1.
		for (int k = 0; k < 11; k++)
			Server.seedItem("article", 1, 3, "案例" + k, "2020-01-01 20:00", 0);
		ActivityController<TalkerActivity> c = Robolectric.buildActivity(TalkerActivity.class).setup();
		ResonanceFragment home = (ResonanceFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container_activity_talker);
		ListView lv = home.getView().findViewById(R.id.resonance_list);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		// Calls the fragment's load-more directly with a null view; the count then grows from 10
		// to 11.
		home.onLoadMore(null);
		waitFor(() -> lv.getAdapter().getCount() > 10);
		int both = lv.getAdapter().getCount();
		// Stopping and restarting the screen must reload only the first page: the count leaves 11
		// and settles at 10.
		c.pause().stop().restart().resume();
		waitFor(() -> lv.getAdapter().getCount() != both);
		assertEquals(10, lv.getAdapter().getCount());
	}

	@Test
	public void hugAndSameFeelingOrderTheHotList() throws Exception {
		Server.seedListener("13913000002", "pw", "阿明", 0, 0);
		login("13913000002", "pw");
		int older = Integer.parseInt(sendMood("第一件心事", true).getStringExtra("worryId"));
		int newer = Integer.parseInt(sendMood("第二件心事", true).getStringExtra("worryId"));
		Server.seedListener("13913000003", "pw", "阿亮", 0, 0);
		login("13913000003", "pw");
		// A second account views the list: the worry sent second comes first while neither has a
		// hug.
		List<MoodListObjBean> l = hotList();
		assertTrue(pos(l, newer) < pos(l, older));
		assertFalse(l.get(pos(l, older)).isHug());

		int toasts = ShadowToast.shownToastCount();
		// Tapping the same-feeling view of the older worry shows two toasts, the latest of them
		// the hugged message. After that the older worry leads the list and its bean reports a
		// hug.
		clickRow(hotView(), older, R.id.tv_same_mood_feeling);
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("抱了", ShadowToast.getTextOfLatestToast());
		l = hotList();
		assertTrue(pos(l, older) < pos(l, newer));
		assertTrue(l.get(pos(l, older)).isHug());
		ListView lv = hotView();
		// A second tap on a hugged row shows its refusal toast at once, with no wait needed.
		clickRow(lv, older, R.id.tv_same_mood_feeling);
		assertEquals("抱过了", ShadowToast.getTextOfLatestToast());
		// the hugged row shows its hug, and its view reused for the unhugged row shows none
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + pos(l, older), null, lv);
		assertNotNull(row.findViewById(R.id.tv_same_mood_feeling).getBackground());
		// Passing row as the recycled view rebinds the same view object for the unhugged worry.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + pos(l, newer), row, lv);
		assertNull(row.findViewById(R.id.tv_same_mood_feeling).getBackground());
		lv.performItemClick(null, lv.getHeaderViewsCount() + pos(l, older), 0);
		// The item click starts SameMoodDetailActivity from the list's activity, with the worry id
		// as intent_popular_hotId.
		Intent detail = next((android.app.Activity) lv.getContext());
		assertEquals(SameMoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(older, detail.getIntExtra("intent_popular_hotId", 0));
		// Started again with web_url set to h5, the detail screen's copied share link is the
		// comment page address for that worry.
		assertEquals("https://api.moodshare.example/front/comment.html?worryId=" + older,
				activity.user.MeetingTest.copied(start(SameMoodDetailActivity.class, new Intent(detail).putExtra("web_url", "h5"))));

		clickRow(lv, newer, R.id.tv_same_mood_hug);
		clickRow(lv, newer, R.id.tv_same_mood_hug);
		// hotList starts a new TalkerActivity on each poll, so the order is re-read from the
		// server until the newer worry is back in front.
		waitFor(() -> {
			List<MoodListObjBean> h = hotList();
			return pos(h, newer) < pos(h, older);
		});

		// a second page, then back on the screen: the list reloads from its first page, each worry once
		for (int k = 0; k < 10; k++)
			api(OperateSharePreferences.getInstance().getAccessToken(), "worry/add", new JSONObject().put("text", "心事" + k)
					.put("type", OperateSharePreferences.getInstance().getMoodType()));
		// The ten worries just posted through the api, with the stored token and mood type, push
		// the hot list past one page.
		ResonanceFragment.DefaultView = true;
		ActivityController<TalkerActivity> back = Robolectric.buildActivity(TalkerActivity.class, new Intent().putExtra("TypeView", 300)).setup();
		ListView paged = hotView(back.get());
		PullToRefreshListView pull = back.get().findViewById(R.id.same_mood_list_view);
		int firstPage = paged.getAdapter().getCount();
		// The widget's private listener field is read by reflection and its pull-up callback
		// called directly, loading the next page without a touch gesture.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "listener").onPullUpToRefresh(pull);
		waitFor(() -> paged.getAdapter().getCount() > firstPage);
		int bothPages = paged.getAdapter().getCount();
		// Pausing and resuming reloads the list; it settles back to the first page's count, so the
		// second page is neither kept nor repeated.
		back.pause().resume();
		waitFor(() -> paged.getAdapter().getCount() != bothPages);
		assertEquals(firstPage, paged.getAdapter().getCount());
	}

	@Test
	public void careAnswerByVoice() throws Exception {
		Server.seedListener("13913000004", "pw", "小问", 0, 0);
		login("13913000004", "pw");
		// Sent with the public box unchecked; the listener below finds it in the care list.
		int worry = Integer.parseInt(sendMood("夜里睡不着", false).getStringExtra("worryId"));
		Server.seedListener("13913000005", "pw", "小听", 1, 100);
		login("13913000005", "pw");
		ListenerActivity home = start(ListenerActivity.class, null);
		TextView count = home.findViewById(R.id.tv_care_num);
		// The care count ends with its unit once loaded, so the test waits for that before
		// tapping.
		waitFor(() -> count.getText().toString().endsWith("个"));
		home.findViewById(R.id.iv_fragment_care_send).performClick();
		CareListActivity list = start(CareListActivity.class, next(home));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_care_list)).getRefreshableView();
		// A one-slot array lets the polling lambda record the matching position.
		int[] at = { -1 };
		waitFor(() -> {
			for (int k = 0; k < lv.getAdapter().getCount(); k++)
				if (lv.getAdapter().getItem(k) instanceof MoodListObjBean && ((MoodListObjBean) lv.getAdapter().getItem(k)).getWorryId() == worry) at[0] = k;
			return at[0] >= 0;
		});
		lv.performItemClick(null, at[0], 0);
		// External storage is reported mounted before the detail screen starts, since the
		// recording lives under SDCardUtil's data path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CareDetailActivity detail = start(CareDetailActivity.class, next(list));
		assertEquals("夜里睡不着", ((TextView) detail.findViewById(R.id.tv_care_detail_content)).getText().toString());
		// The screen's token field is filled asynchronously; the button states are checked only
		// after it arrives.
		waitFor(() -> detail.token != null);
		assertFalse(detail.findViewById(R.id.btn_care_detail_send).isEnabled());
		assertFalse(detail.findViewById(R.id.btn_care_detail_again).isEnabled());
		// The first tap on the record area starts recording and the second stops it. Between them
		// the recorder's output file is written, and after the second tap send is enabled.
		detail.findViewById(R.id.rel_care_luyins).performClick();
		// the microphone: what the recorder writes to its output file
		Files.write(new File(SDCardUtil.getDataPath(), "0ReplyQuestion.amr").toPath(), "#!AMR\n voice".getBytes());
		detail.findViewById(R.id.rel_care_luyins).performClick();
		assertTrue(detail.findViewById(R.id.btn_care_detail_send).isEnabled());
		// the Qiniu SDK's upload host is reached through the stand-in server as http proxy
		System.setProperty("http.proxyHost", "127.0.0.1");
		// first with the upload host out of reach: the upload fails and the screen is free again
		System.setProperty("http.proxyPort", "1");
		try {
			detail.findViewById(R.id.btn_care_detail_send).performClick();
			// With the proxy port set to 1 the upload fails, the failure toast shows and the
			// progress dialog is closed, so sending can be tried again.
			toast("上传失败");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			System.setProperty("http.proxyPort", String.valueOf(Server.port()));
			detail.findViewById(R.id.btn_care_detail_send).performClick();
			// With the proxy pointed at the server's own port, the retry goes through and the
			// screen finishes.
			waitFor(detail::isFinishing);
		} finally {
			// Clearing both properties in finally keeps later tests from being routed through the
			// proxy, even when an assertion above fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
		TextView none = start(ListenerActivity.class, null).findViewById(R.id.tv_care_num);
		// With the only question answered, the listener's home shows the start label in place of a
		// count.
		waitFor(() -> "开始".equals(none.getText().toString()));

		// The asker logs back in. Its first notification row, just after the headers, carries the
		// reply alert.
		login("13913000004", "pw");
		NotificationActivity notes = start(NotificationActivity.class, null);
		ListView nl = ((PullToRefreshListView) notes.findViewById(R.id.lv_activity_notification)).getRefreshableView();
		waitFor(() -> nl.getAdapter().getCount() > nl.getHeaderViewsCount()
				&& "有人回应了你的心事".equals(((NoticeListBean) nl.getAdapter().getItem(nl.getHeaderViewsCount())).getAlert()));
	}

	@Test
	public void aTouchStopsTheSpinningMoodWheel() throws Exception {
		TalkerActivity talker = start(TalkerActivity.class, null);
		CircleAnimation wheel = talker.findViewById(R.id.circleanim);
		// A radius 30 pixels inside the wheel: for a 300 by 300 view r is 120, so the touches land
		// at (240, 120) and then at (240, 240).
		float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2 - 30;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * r, r, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2 * r, 2 * r, 0));
		Thread.sleep(100);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2 * r, 2 * r, 0));
		// Idling the main looper 100 ms lets the released wheel start spinning; the next down
		// should hold it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * r, 2 * r, 0));
		// The angle is compared modulo 360 so whole turns do not count; after two more seconds of
		// idling it must not have moved.
		float held = ReflectionHelpers.<Float>getField(wheel, "mStartAngle") % 360;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(held, ReflectionHelpers.<Float>getField(wheel, "mStartAngle") % 360, 0.01);
	}

	@Test
	public void foldToFloatingButtonAndClose() throws Exception {
		Server.seedListener("13913000006", "pw", "小云", 0, 0);
		login("13913000006", "pw");
		Intent wait = sendMood("想找人聊聊", true);
		// The moon animation would keep rescheduling frames, so frames are paused as in the first
		// test.
		ShadowChoreographer.setPaused(true);
		MoodWaitActivity w = start(MoodWaitActivity.class, wait);
		w.findViewById(R.id.ll_shouqi).performClick();
		// The fold's intent is read at once, without waiting, and carries xf true.
		Intent home = next(w);
		assertTrue(home.getBooleanExtra("xf", false));
		TalkerActivity talker = start(TalkerActivity.class, home);
		View xf = talker.findViewById(R.id.img_xuanfu);
		// Started with that intent, home shows the floating button.
		assertEquals(View.VISIBLE, xf.getVisibility());
		// A down and an up at the same point act as a tap and reopen the wait screen.
		xf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		xf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		MoodWaitActivity back = start(MoodWaitActivity.class, next(talker));
		back.findViewById(R.id.mood_close).performClick();
		waitFor(back::isFinishing);
		assertFalse(next(back).getBooleanExtra("xf", true));
		// Closing from the reopened screen also removes the worry from the hot list.
		assertFalse(has(hotList(), wait.getStringExtra("worryId")));
	}
}
