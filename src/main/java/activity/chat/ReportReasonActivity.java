/*
 * Collects free-text reasons for a report and posts them with the type, talk id and reported user
 * id. Those three values come from the extras that ReportActivity sets. After a successful post
 * the screen returns RESULTCODE_COMMIT and finishes, which lets the caller close as well.
 */
package activity.chat;

import activity.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ParamsUtils;

public class ReportReasonActivity extends BaseActivity {
	// 举报原因
	private EditText et_input;
	// 举报的类型
	public static final String EXTRA_REPORT_TYPE = "extra_report_type";
	private int reportType;
	// 当前谈话的id
	public static final String EXTRA_TALK_ID = "extra_talk_id";
	private String talkId;
	private String reportUid;
	public static final int RESULTCODE_COMMIT = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题和标题栏
		initTitle(true, true, true, "举报原因");
		setContentView(R.layout.activity_report_reason);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// 获取控件
		btn_right.setText("提交");
		et_input = (EditText) findViewById(R.id.et_input_activity_report_reason);
	}

	@Override
	public void initData() {
		// A missing type extra becomes 0, the same key ReportActivity uses for its catch-all
		// category.
		reportType = extraIntent.getIntExtra(EXTRA_REPORT_TYPE, 0);
		talkId = extraIntent.getStringExtra(EXTRA_TALK_ID);
		reportUid = extraIntent.getStringExtra("userId");
	}

	@Override
	public void addListener() {

	}

	@Override
	public void rightButtonClick(View v) {
		// Trimmed first, so input made only of whitespace is treated as empty and not sent.
		String input = et_input.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			showToast("请输入举报内容");
		} else {
			requestReport(input);
		}
	}

	private void requestReport(String input) {
		NetReqManager manager = NetReqManager.getInstance();
		manager.post(
				"sys/report",
				ParamsUtils.createReportParams(talkId, reportType, reportUid,
						input),
				new NormalRequestCallBack(
						new NormalRequestCallBack.OnGetResultListener() {

							@Override
							public void onSuccess(int code, String msg) {
								showToast(msg);
								// ReportActivity checks this code and closes itself as well.
								setResult(ReportReasonActivity.RESULTCODE_COMMIT);
								finish();
							}

							@Override
							public void onFailure(String msg) {
								showToast(msg);
							}
						}));
	}
}
