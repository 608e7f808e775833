/*
 * Runs the full path from talker to listener under Robolectric, against the in-process Server.
 * Each test seeds a user, logs in through the inherited helpers, and walks the real screens. It
 * takes the exam, then fills the three profile steps reached from the CompleteInfoActivity hub. At
 * the end it checks the role kept in OperateSharePreferences and the record the server returns
 * from listener/info. takeExam and step hold the screen mechanics, so the tests only supply the
 * answers and field values.
 */
package activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ListenerActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.user.BaseInformationActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.OperateSharePreferences;
import com.forhappy.R;

import java.util.List;
import java.util.function.ToIntFunction;

import model.ExamPaperObj;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Server;
import support.AppTest;

public class BeListenerTest extends AppTest {

	/** The server's record of the logged-in user (listener/info with the stored token). */
	static JSONObject me() throws Exception {
		return api(OperateSharePreferences.getInstance().getAccessToken(), "listener/info", new JSONObject()).getJSONObject("data");
	}

	/** Answers every page of the paper with the option of the given score; returns the screen it ends on. */
	static Intent takeExam(Intent intent, int score) throws Exception {
		return takeExam(start(ExamActivity.class, intent), q -> option(q, score));
	}

	/**
	 * Returns the index (0 for A) of the first option whose score in getAnswer() equals score, or
	 * -1 when none does. Example: scores {0, 1, -1} with score 1 give 1, which is option B.
	 */
	static int option(ExamPaperObj q, int score) {
		int[] answer = q.getAnswer();
		for (int j = 0; j < answer.length; j++)
			if (answer[j] == score) return j;
		return -1;
	}

	/** Answers every page of the exam with the option (0 for A) that choice gives; returns the screen it ends on. */
	static Intent takeExam(ExamActivity exam, ToIntFunction<ExamPaperObj> choice) throws Exception {
		ViewPager pager = exam.findViewById(R.id.exam_content);
		// mList is read by reflection because the test needs the questions in page order, and the
		// activity does not expose them.
		List<ExamPaperObj> paper = ReflectionHelpers.getField(exam, "mList");
		int[] ids = { R.id.exam_answer_a, R.id.exam_answer_b, R.id.exam_answer_c };
		for (int i = 0; i < paper.size(); i++) {
			// Answering a page must move the pager on by one; this check fails if a click did not
			// advance it.
			assertEquals(i, pager.getCurrentItem());
			View page = null;
			// The ViewPager keeps only a few pages as children, and their child order need not
			// match their positions, so the current page is found by matching its question text.
			for (int k = 0; k < pager.getChildCount(); k++)
				if (((TextView) pager.getChildAt(k).findViewById(R.id.exam_question)).getText().toString()
						.equals(paper.get(i).getQuestion())) page = pager.getChildAt(k);
			assertNotNull("page " + i, page);
			// choice returns 0, 1 or 2, which index ids to pick answer A, B or C.
			page.findViewById(ids[choice.applyAsInt(paper.get(i))]).performClick();
		}
		// Answering the last page should finish the exam, and next(exam) then returns the result
		// screen it started.
		assertTrue(exam.isFinishing());
		return next(exam);
	}

	/** Opens a hub row's step screen for result, lets fill work on it, backs out and hands the result to the hub. */
	static <T extends Activity> void step(CompleteInfoActivity hub, int row, Class<T> type, StepFill<T> fill) throws Exception {
		hub.findViewById(row).performClick();
		// The for-result request is kept so its intent can be matched when the step's result is
		// delivered back to the hub.
		IntentForResult req = shadowOf(hub).getNextStartedActivityForResult();
		next(hub);
		assertEquals(type.getName(), req.intent.getComponent().getClassName());
		T s = start(type, req.intent);
		fill.fill(s);
		s.onBackPressed();
		// This runs the hub's onActivityResult with the step's own result code and data, which is
		// how the hub learns the values entered in the step.
		shadowOf(hub).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	/**
	 * Lets each call of step fill its screen through a lambda typed to that screen's class.
	 */
	interface StepFill<T> {
		void fill(T screen);
	}

	static void pick(GridView grid, int position) {
		// A fresh row view is built from the adapter and clicked, whether the listener sits on the
		// item text or on the row itself.
		View row = grid.getAdapter().getView(position, null, grid);
		View text = row.findViewById(R.id.good_at_item);
		(text.hasOnClickListeners() ? text : row).performClick();
	}

	@Test
	public void passedExamAndCompletedProfileMakeAListener() throws Exception {
		// The seeded role is 0, so the user starts as a talker; the test later expects role 1.
		Server.seedListener("13916000001", "pw1", "新倾听者", 0, 0);
		login("13916000001", "pw1");

		TalkerActivity talker = start(TalkerActivity.class, null);
		find(talker.getWindow().getDecorView(), "为什么成为倾听者").performClick();
		BeListenerActivity be = start(BeListenerActivity.class, next(talker));
		be.findViewById(R.id.btn_be_listener_activity_be_listener).performClick();
		Intent exam = next(be);
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());

		// Choosing the option that scores 1 on every page is expected to pass.
		Intent result = takeExam(exam, 1);
		assertEquals(PassExamActivity.class.getName(), result.getComponent().getClassName());
		PassExamActivity pass = start(PassExamActivity.class, result);
		pass.findViewById(R.id.exam_pass_next).performClick();
		CompleteInfoActivity hub = start(CompleteInfoActivity.class, next(pass));

		// Items 0 and 3 are picked here, and the server must later hold goodAt as [0,3].
		step(hub, R.id.complete_info_scope, CompleteInfo1Activity.class, s -> {
			GridView g = s.findViewById(R.id.complete_info_good_at);
			pick(g, 0);
			pick(g, 3);
			// a picked row's view reused for an unpicked one shows it unpicked
			View reused = g.getAdapter().getView(1, g.getAdapter().getView(0, null, g), g).findViewById(R.id.good_at_item);
			assertEquals(0xFFFFFFFF, ((GradientDrawable) reused.getBackground()).getColor().getDefaultColor());
		});
		// Each value chosen here is asserted on the server below: female becomes sex 2, and the
		// age, marital-status and label positions map to age 1, marry 2 and tag 5.
		step(hub, R.id.complete_info_profile, CompleteInfo2Activity.class, s -> {
			s.findViewById(R.id.complete_info_gender_female).performClick();
			pick(s.findViewById(R.id.complete_info_age), 1);
			pick(s.findViewById(R.id.complete_info_marital_status), 2);
			pick(s.findViewById(R.id.complete_info_labels), 5);
			((EditText) s.findViewById(R.id.complete_info_profession_other)).setText("教师");
		});
		step(hub, R.id.complete_info_summary, CompleteInfo3Activity.class, s ->
			((EditText) s.findViewById(R.id.complete_info_edit_summary)).setText("愿意倾听每一个人"));

		// Submitting is asynchronous, so waitFor polls next(hub). The result goes into a
		// one-element array because the lambda can only capture effectively final variables.
		hub.rightButtonClick(null);
		Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = next(hub)) != null);
		assertEquals(ListenerActivity.class.getName(), home[0].getComponent().getClassName());
		assertEquals(1, OperateSharePreferences.getInstance().getRole());
		JSONObject me = me();
		assertEquals(1, me.getInt("role"));
		assertEquals("[0,3]", me.getJSONArray("goodAt").toString());
		assertEquals(2, me.getInt("sex"));
		assertEquals(1, me.getInt("age"));
		assertEquals(2, me.getInt("marry"));
		assertEquals(5, me.getInt("tag"));
		assertEquals("教师", me.getString("profession"));
		assertEquals("愿意倾听每一个人", me.getString("profile"));
	}

	@Test
	public void failedExamCanBeTakenAgain() throws Exception {
		Server.seedListener("13916000002", "pw2", "再试一次", 0, 0);
		login("13916000002", "pw2");
		// With -1 as the wanted score, each page gets the option that scores -1, which leads to
		// the fail screen.
		Intent result = takeExam(new Intent(), -1);
		assertEquals(FailExamActivity.class.getName(), result.getComponent().getClassName());
		FailExamActivity fail = start(FailExamActivity.class, result);
		// The retry button must finish the fail screen and start a fresh exam, which then passes
		// with score 1.
		fail.findViewById(R.id.exam_failed_again).performClick();
		assertTrue(fail.isFinishing());
		assertEquals(PassExamActivity.class.getName(), takeExam(next(fail), 1).getComponent().getClassName());
	}

	@Test
	public void encouragingTheLonelyScoresAsTheBestAnswer() throws Exception {
		Server.seedListener("13916000006", "pw6", "孤独题", 0, 0);
		login("13916000006", "pw6");
		String lonely = "总感觉一个人太孤独";
		ExamActivity exam;
		// Papers are drawn again on each start, so the exam is restarted until the drawn paper
		// contains the lonely question.
		do exam = start(ExamActivity.class, new Intent());
		while (ReflectionHelpers.<List<ExamPaperObj>>getField(exam, "mList").stream().noneMatch(q -> q.getQuestion().startsWith(lonely)));
		// "C try meeting someone" to the lonely one, the best answer on two other pages, the middle one elsewhere: 3 points
		int[] best = { 2 };
		// The counter lives in an array so the lambda can change it, and it is decremented only on
		// non-lonely pages. Example: the first two of those pages get their score-1 option and the
		// rest get their score-0 option.
		Intent result = takeExam(exam, q -> q.getQuestion().startsWith(lonely) ? 2 : option(q, best[0]-- > 0 ? 1 : 0));
		assertEquals(PassExamActivity.class.getName(), result.getComponent().getClassName());
	}

	@Test
	public void onlyALoggedInTalkerMayTakeTheExam() throws Exception {
		// With an empty token the button must lead to the login screen instead of the exam.
		OperateSharePreferences.getInstance().put("token", "");
		BeListenerActivity be = start(BeListenerActivity.class, null);
		be.findViewById(R.id.btn_be_listener_activity_be_listener).performClick();
		assertEquals(LoginActivity.class.getName(), next(be).getComponent().getClassName());

		// A user seeded with role 1 is already a listener, so the button only shows a toast and
		// starts nothing.
		Server.seedListener("13916000003", "pw3", "老倾听者", 1, 100);
		login("13916000003", "pw3");
		be = start(BeListenerActivity.class, null);
		be.findViewById(R.id.btn_be_listener_activity_be_listener).performClick();
		assertEquals("您现在已经是倾听者了", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(be));
	}

	@Test
	public void aStepOpenedForEditingSavesItsOwnField() throws Exception {
		Server.seedListener("13916000005", "pw5", "改简介", 1, 100);
		login("13916000005", "pw5");
		// These extras open a single step for editing, and its right button saves just that one
		// field.
		Intent edit = new Intent().putExtra("extra_edit_key", "goodAt").putExtra("extra_show_right_button", true);
		CompleteInfo1Activity goodAt = start(CompleteInfo1Activity.class, edit);
		// Nothing is picked yet, so saving is refused with the empty-scope message.
		goodAt.rightButtonClick(null);
		assertEquals(goodAt.getString(R.string.exam_scope_not_empty), ShadowToast.getTextOfLatestToast());

		edit = new Intent().putExtra("extra_edit_key", "profile").putExtra("extra_show_right_button", true);
		CompleteInfo3Activity summary = start(CompleteInfo3Activity.class, edit);
		summary.rightButtonClick(null);
		assertEquals("请输入个人简介", ShadowToast.getTextOfLatestToast());
		((EditText) summary.findViewById(R.id.complete_info_edit_summary)).setText(" 新的简介 ");
		summary.rightButtonClick(null);
		waitFor(() -> summary.isFinishing());
		assertEquals(BaseInformationActivity.RESULTCODE_INFORMATION_CHANGED, shadowOf(summary).getResultCode());
		assertEquals("新的简介", me().getString("profile"));
		// goodAt stays empty, which shows that editing the summary sent only the profile field.
		assertEquals(0, me().getJSONArray("goodAt").length());
	}

	@Test
	public void profileIsNotSentWhileAStepIsEmpty() throws Exception {
		Server.seedListener("13916000004", "pw4", "未填完", 0, 0);
		login("13916000004", "pw4");
		CompleteInfoActivity hub = start(CompleteInfoActivity.class, null);
		hub.rightButtonClick(null);
		// Checks run in a fixed order: scope first, then summary, then the profile step's age, so
		// each fix reveals the next message.
		assertEquals(hub.getString(R.string.exam_scope_not_empty), ShadowToast.getTextOfLatestToast());
		step(hub, R.id.complete_info_scope, CompleteInfo1Activity.class, s ->
			pick(s.findViewById(R.id.complete_info_good_at), 1));
		hub.rightButtonClick(null);
		assertEquals(hub.getString(R.string.exam_summary_not_empty), ShadowToast.getTextOfLatestToast());
		step(hub, R.id.complete_info_summary, CompleteInfo3Activity.class, s ->
			((EditText) s.findViewById(R.id.complete_info_edit_summary)).setText("简介"));
		step(hub, R.id.complete_info_profile, CompleteInfo2Activity.class, s ->
			s.findViewById(R.id.complete_info_gender_male).performClick());
		hub.rightButtonClick(null);
		assertEquals("请填写您的年龄段", ShadowToast.getTextOfLatestToast());
		// A refused submit starts no screen and leaves the server record as it was, with goodAt
		// still empty.
		assertEquals(null, next(hub));
		assertEquals(0, me().getJSONArray("goodAt").length());
	}
}
