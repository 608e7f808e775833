/*
 * Second password-recovery step: requests a verification code for the mobile number from step 1
 * and checks what the user types. Both the send and the check go through CheckCodeButton with type
 * 1. When the check returns CODE_SUCCESS, the step opens step 3 and passes on both the code and
 * the number.
 */
package activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import net.BaseRequestCallBack;
import net.NormalRequestCallBack;

import view.CheckCodeButton;

/**
 * 忘记密码，输入验证码界面
 */
public class FindPwdStep2Activity extends BaseFindPwdActivity {
	/** 等待用户输入的验证码 */
	private EditText et_checkcode;
	/** 获取验证码的按钮 */
	private CheckCodeButton btn_get_checkcode;

	/** 接收到得手机号码 */
	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题
		initTitle(true, true, true, R.string.find_pwd_title);
		// 设置布局文件
		setContentView(R.layout.activity_find_pwd_step2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// 绑定控件
		et_checkcode = (EditText) findViewById(R.id.et_find_pwd_step2);
		btn_get_checkcode = (CheckCodeButton) findViewById(R.id.btn_find_pwd_step2);
		btn_right.setText("下一步");
	}

	@Override
	public void initData() {
		// 获取上个界面传递的手机号
		Intent intent = getIntent();
		// Set by FindPwdStep1Activity under the "mobile" key; it is used for both sending and
		// checking the code.
		mobile = intent.getStringExtra("mobile");
	}

	@Override
	public void addListener() {
		// The send-code button is routed to onClick, which is the only view handled there.
		btn_get_checkcode.setOnClickListener(this);
	}

	@Override
	public void rightButtonClick(View v) {
		// Final so the callback can forward it to step 3 after the check succeeds.
		final String checkCode = et_checkcode.getText().toString();
		if (TextUtils.isEmpty(checkCode)) {
			showToast("验证码不能为空");
		} else {
			// 校验验证码是否正确
			btn_get_checkcode.requestCheckCheckCode(mobile, checkCode,
					1, new NormalRequestCallBack(
							this, new NormalRequestCallBack.OnGetResultListener() {

								@Override
								public void onSuccess(int code, String msg) {
									// The server message is shown whatever the code, so a rejected
									// code still gives feedback while the user stays on this step.
									showToast(msg);
									switch (code) {
									// Only this code moves on; any other value falls through to
									// default and nothing else happens.
									case BaseRequestCallBack.CODE_SUCCESS:
										// 校验成功，进行后续操作
										Intent intent = new Intent(context,
												FindPwdStep3Activity.class);
										intent.putExtra("checkCode",
												checkCode);
										intent.putExtra("mobile", mobile);
										startActivityForResult(intent, 1000);
										break;

									default:
										// 校验失败
										break;
									}
								}

								@Override
								public void onFailure(String msg) {
									showToast(msg);
								}
							}));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_pwd_step2:
			// 发送请求，获取验证码
			btn_get_checkcode.requestGetCheckCode(mobile, 1);
			break;

		}
	}

}
