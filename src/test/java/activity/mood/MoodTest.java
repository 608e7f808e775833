package activity.mood;

import static org.junit.Assert.*;

import activity.TalkerActivity;
import activity.login.LoginActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.FindFragment;
import fragment.main.MoodHotFragment;
import fragment.main.ResonanceFragment;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import support.AppTest;

public class MoodTest extends AppTest {

	/** Sends a mood through SendMoodActivity; returns the intent it started. */
	static Intent sendMood(String text, boolean pub) throws Exception {
		SendMoodActivity send = start(SendMoodActivity.class, null);
		((EditText) send.findViewById(R.id.et_send_mood)).setText(text);
		((android.widget.CheckBox) send.findViewById(R.id.cb_public_send_mood)).setChecked(pub);
		send.findViewById(R.id.btn_right_layout_title).performClick();
		waitFor(() -> send.isFinishing());
		return next(send);
	}

	/** The hot list as the find tab of TalkerActivity shows it, after it loads. */
	static List<MoodListObjBean> hotList() throws Exception {
		ResonanceFragment.DefaultView = true;
		Intent i = new Intent().putExtra("TypeView", 300);
		TalkerActivity talker = start(TalkerActivity.class, i);
		FindFragment find = (FindFragment) talker.getSupportFragmentManager().findFragmentById(R.id.container_activity_talker);
		MoodHotFragment hot = null;
		for (Object f : find.getChildFragmentManager().getFragments())
			if (f instanceof MoodHotFragment) hot = (MoodHotFragment) f;
		ListView lv = ((PullToRefreshListView) hot.getView().findViewById(R.id.same_mood_list_view)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		List<MoodListObjBean> r = new ArrayList<>();
		for (int k = 0; k < lv.getAdapter().getCount(); k++)
			if (lv.getAdapter().getItem(k) instanceof MoodListObjBean) r.add((MoodListObjBean) lv.getAdapter().getItem(k));
		return r;
	}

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
		assertFalse(home.getBooleanExtra("xf", true));
		String other = sendMood("又一件心事", true).getStringExtra("worryId");
		List<MoodListObjBean> after = hotList();
		assertTrue(has(after, other));
		assertFalse(has(after, worryId));
	}

	@Test
	public void sendMoodRefusals() throws Exception {
		SendMoodActivity send = start(SendMoodActivity.class, null);
		((EditText) send.findViewById(R.id.et_send_mood)).setText("心事");
		send.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals(LoginActivity.class.getName(), next(send).getComponent().getClassName());

		Server.seedListener("13912000102", "pw", "小风", 0, 0);
		login("13912000102", "pw");
		SendMoodActivity again = start(SendMoodActivity.class, null);
		((EditText) again.findViewById(R.id.et_send_mood)).setText("   ");
		again.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(next(again));
	}
}
