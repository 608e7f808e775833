/*
 * Launches the splash screen and follows the chain of screens it starts, printing each reached
 * screen's class and visible texts. After the splash, the main looper's clock moves three seconds
 * so its delayed start can run; a guide screen, if reached, is paged and entered. The last screen
 * gets two seconds of real-time idling before its texts are printed.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import activity.SplashScreenActivity;
import activity.user.GuideActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.forhappy.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: launches the app as its launcher does and prints each screen reached. */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = start(SplashScreenActivity.class, null);
		print(screen);
		// idleFor moves the looper clock, so tasks the splash posted with delays up to three
		// seconds run now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = follow(screen);
		if (screen instanceof GuideActivity) {
			print(screen);
			((ViewPager) screen.findViewById(R.id.vp_guide)).setCurrentItem(2);
			screen.findViewById(R.id.btn_enter_guide).performClick();
			screen = follow(screen);
		}
		long end = System.currentTimeMillis() + 2000;
		// Replies arrive on worker threads in real time, so the loop sleeps between idles instead
		// of idling once.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(screen);
	}

	private static Activity follow(Activity from) throws Exception {
		Intent intent = next(from);
		// The intent must name its component explicitly; an intent without one makes getComponent
		// null and this line throw.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen: " + screen.getClass().getName() + "\n  texts:" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Returning here also skips every child of a hidden view.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
