/*
 * Sends a typed mood to the server and, once it is stored, hands over to a waiting screen. The
 * title bar's right button, labelled in initView, drives everything through rightButtonClick; the
 * other hooks are empty.
 */
package activity.mood;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.OperateSharePreferences;

import com.forhappy.R;

import model.MoodObj;

import mood.ExpressMoodCallback;
import mood.MoodManager;

/**
 * Writes a mood (public or private) to worry/add, then waits for a listener in MoodWaitActivity.
 */
public class SendMoodActivity extends BaseActivity {
	private EditText et_mood;
	private CheckBox cb_public;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "说心事");
		setContentView(R.layout.activity_send_mood);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		et_mood = (EditText) findViewById(R.id.et_send_mood);
		cb_public = (CheckBox) findViewById(R.id.cb_public_send_mood);
		btn_right.setText("发送");
	}

	@Override
	public void initData() {
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void rightButtonClick(View v) {
		// The text is trimmed, so a box holding only spaces counts as empty. Login is checked
		// before content, so an offline user is sent to log in even when the box is empty.
		String text = et_mood.getText().toString().trim();
		if (!userIsOnLine()) {
			startLoginActivity();
		} else if (TextUtils.isEmpty(text)) {
			showToast("发送内容不能为空");
		} else {
			showLoadingDialog();
			// The mood type comes from saved preferences, and the checkbox picks public or
			// private.
			MoodManager.getInstance().expressMood(context,
					OperateSharePreferences.getInstance().getMoodType(), text,
					cb_public.isChecked() ? MoodManager.PUBLIC_MOOD : MoodManager.PRIVATE_MOOD,
					new ExpressMoodCallback.OnExpressMoodListener() {
						@Override
						public void onSuccess(MoodObj obj) {
							dismissLoadingDialog();
							// The new mood's id is passed on as "worryId". Finishing afterwards
							// means back does not return to the draft that was already sent.
							Intent intent = new Intent(context, MoodWaitActivity.class);
							intent.putExtra("worryId", obj.getMoodId());
							startActivity(intent);
							finish();
						}

						@Override
						public void onFailure(String msg) {
							// On failure the dialog closes and the typed text stays for another
							// try.
							dismissLoadingDialog();
							showToast(msg);
						}
					});
		}
	}
}
