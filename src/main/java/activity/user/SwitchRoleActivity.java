package activity.user;

import activity.BaseActivity;
import activity.ListenerActivity;
import activity.TalkerActivity;

import android.content.Intent;
import android.view.View;

import app.OperateSharePreferences;

import utils.Code;

/**
 * Opens the home of the target mode ("modeType": 0 listener, 1 talker) and answers 20000 so the
 * old home finishes. A user who is not yet a listener is sent to open a listener profile instead.
 */
public class SwitchRoleActivity extends BaseActivity {

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		int modeType = getIntent().getIntExtra("modeType", MODE_LISTENER);
		// Role 0 has no listener profile yet. It opens one instead of switching and sets no
		// result, so the old home stays.
		if (modeType == MODE_LISTENER && OperateSharePreferences.getInstance().getRole() == 0) {
			Intent intent = new Intent(context, KnowledgeStarActivity.class);
			intent.putExtra("1", 333);
			startActivity(intent);
		} else {
			startActivity(new Intent(context, modeType == MODE_LISTENER ? ListenerActivity.class : TalkerActivity.class));
			// Only a real switch answers RESULTCODE_SWITH_ROLE_CHANGED.
			setResult(Code.RESULTCODE_SWITH_ROLE_CHANGED);
		}
		// This screen never stays open.
		finish();
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
