package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import activity.login.LoginActivity;
import com.forhappy.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Base of the app's tests: the stand-in server on loopback, and waits for the app's async replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		try {
			// Starts the server once per JVM on a free port. If forhappy.host is already set, that
			// host is used instead.
			if (System.getProperty("forhappy.host") == null) {
				Server.start(0);
				System.setProperty("forhappy.host", Server.host());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on worker threads). With the
	 * choreographer paused (a screen with an endless animation), each round moves the clock one frame.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Rounds 20 ms apart for up to 10 s of wall time. The condition is checked after each
		// round of looper work.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// A paused choreographer does not move on with idle() alone, so each round advances
			// the clock by one 16 ms frame.
			if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			else shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
		}
		throw new AssertionError("condition not reached in 10 s");
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Runs tasks that setup posted before the activity is handed back.
		waitFor(() -> true);
		return c.get();
	}

	/** Logs in through the app's LoginActivity as a user the server holds (see Server.seedListener). */
	public static void login(String mobile, String pwd) throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_phone_activity_login, mobile);
		type(login, R.id.et_password_activity_login, pwd);
		click(login, R.id.btn_login_activity_login);
		waitFor(() -> login.isFinishing());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the latest toast reads text. */
	public static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The first TextView under v (v included) that reads text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** One API call as a phone's app makes it (token "" for none); returns the reply. */
	public static JSONObject api(String token, String path, JSONObject body) throws Exception {
		// The token is appended to the URL as-is, without encoding.
		HttpURLConnection c = (HttpURLConnection) new URL(Server.host() + path + "?token=" + token).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The intent the activity started last, or null. */
	public static Intent next(Activity activity) {
		// Consumes the intent, so a second call gives the following start or null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
