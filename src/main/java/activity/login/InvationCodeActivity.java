/*
 * Validates an invitation code with the server and, if it is valid, returns it to the caller. The
 * right button posts the code, and either callback shows a status label. The callback then queues
 * a handler message 2000 ms later. The handler hides the label, and only on WHAT_SUCCESS it sets
 * RESULTCODE_INVITATECODE with the code under "invitateCode" and finishes. After a failure the
 * label is hidden and the user can try again.
 */
package activity.login;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.forhappy.R;

import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ParamsUtils;

import view.GrayLineEditText;

/**
 * 填写邀请码的界面
 */
public class InvationCodeActivity extends BaseActivity {
	private GrayLineEditText et_code;
	/**
	 * A status label, not an action; it is shown by the request callbacks and hidden again by the
	 * handler.
	 */
	private Button btn_code_useful;

	public static final int RESULTCODE_INVITATECODE = 2000;

	/**
	 * The message codes tell the delayed handler whether to return the code or only hide the
	 * label.
	 */
	private static final int WHAT_SUCCESS = 1;
	private static final int WHAT_FAILED = 0;
	/** 用户准备传向服务器的邀请码 */
	private String invationCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题
		initTitle(true, true, true, R.string.register_invationcode_title);
		// 设置布局文件
		setContentView(R.layout.activity_invationcode);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// 绑定控件
		et_code = (GrayLineEditText) findViewById(R.id.et_input_invationcode_activity_invationcode);
		btn_code_useful = (Button) findViewById(R.id.btn_invitatecode_useful_activity_invationcode);
		btn_right.setText("确定");
		btn_right.setBackgroundColor(getResColor(R.color.bg_full_parent));
		btn_right.setTextColor(getResColor(R.color.text_blue_0092ff));
	}

	@Override
	public void initData() {

	}

	@Override
	public void addListener() {

	}

	@Override
	public void rightButtonClick(View v) {
		invationCode = et_code.getText().toString();

		if (TextUtils.isEmpty(invationCode)) {
			showToast("邀请码不可为空");
		} else {
			checkCode(invationCode);
		}
	}

	private void checkCode(String invationCode) {
		NetReqManager manager = NetReqManager.getInstance();
		manager.post("sys/validateinvite",
				ParamsUtils.createCheckInviteCodeParams(invationCode),
				new NormalRequestCallBack(this,
						new NormalRequestCallBack.OnGetResultListener() {

							@Override
							public void onSuccess(int code, String msg) {
								// 校验成功
								btn_code_useful.setVisibility(View.VISIBLE);
								btn_code_useful.setText("邀请码有效");
								// The 2000 ms delay keeps the valid-code label visible before the
								// screen closes.
								handler.sendEmptyMessageDelayed(WHAT_SUCCESS,
										2000);
							}

							@Override
							public void onFailure(String msg) {
								btn_code_useful.setVisibility(View.VISIBLE);
								btn_code_useful.setText("邀请码无效");
								handler.sendEmptyMessageDelayed(WHAT_FAILED,
										2000);
							}
						}));
	}

	/**
	 * Created along with the activity instance, so delayed messages are handled on that thread's
	 * looper; every message hides the label first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			btn_code_useful.setVisibility(View.GONE);
			switch (msg.what) {
			case WHAT_SUCCESS:
				// 校验成功
				// 结束整个邀请码界面，并返回填写的邀请码
				Intent intent = new Intent();
				// The caller reads the code back under this key from the result intent.
				intent.putExtra("invitateCode", invationCode);
				setResult(RESULTCODE_INVITATECODE, intent);
				finish();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
