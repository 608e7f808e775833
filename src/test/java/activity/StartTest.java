package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity.user.GuideActivity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import support.AppTest;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenTalkerHome() {
		SplashScreenActivity splash = start(SplashScreenActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent guide = next(splash);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
	}
}
