/*
 * Edits the personal summary. The text is prefilled from intent_summary; the right button submits
 * the trimmed text under editKey through requestEditInformation and rejects empty text. Back
 * returns the current trimmed text to the caller with COMPLETE_SUMMARY.
 */
package activity.exam;

import activity.user.BaseInformationActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import java.util.HashMap;

/**
 * 个人资料完善3/3
 * 
 */
public class CompleteInfo3Activity extends BaseInformationActivity {

	private EditText mEditText; // EditText
	private String mSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "个人资料完善3/3");
		setContentView(R.layout.activity_complete_info_3);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
        // Only stored here; it is put into mEditText in initData, after initView has found the
        // view.
        mSummary = getIntent().getStringExtra("intent_summary");
	}

	@Override
	public void initView() {
		mEditText = (EditText) findViewById(R.id.complete_info_edit_summary);
	}

	@Override
	public void rightButtonClick(View v) {
		// Trimming makes whitespace-only input count as empty, so it is rejected.
		String text = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请输入个人简介");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(editKey,text);
		requestEditInformation(params);
	}

	@Override
	public void initData() {
		super.initData();
		if (!TextUtils.isEmpty(mSummary)) {
			mEditText.setText(mSummary);
			// Places the cursor after the prefilled text so typing continues at the end.
			mEditText.setSelection(mSummary.length());
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// Back does no validation, so even empty text is returned to the caller.
		mSummary = mEditText.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("intent_summary", mSummary);
		setResult(CompleteInfoActivity.COMPLETE_SUMMARY,intent);
		super.onBackPressed();
	}

}
