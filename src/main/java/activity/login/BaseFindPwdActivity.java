package activity.login;

import activity.BaseActivity;

import android.content.Intent;

/**
 * Base of the find-password steps: a 2000 from the next step closes this one with 2000 too.
 */
public abstract class BaseFindPwdActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 2000 from request 1000 closes this step with 2000 too, so the whole find-password
		// chain unwinds at once.
		if (requestCode == 1000 && resultCode == 2000) {
			setResult(2000);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
