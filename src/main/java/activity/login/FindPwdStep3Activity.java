/*
 * Final password-recovery step: takes the new password twice and posts it with the mobile number
 * and verification code from step 2. Validation runs in order: the NormalUtils.isEmpty check
 * first, then an exact match between the two fields. Only a CODE_SUCCESS reply shows the message,
 * sets result 2000 and finishes.
 */
package activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.NormalUtils;
import utils.ParamsUtils;

/**
 * 找回密码界面3
 */
public class FindPwdStep3Activity extends BaseFindPwdActivity {
	/** 新密码 */
	private EditText et_pwd;
	/** 确认新密码 */
	private EditText et_confirm;
	/** 手机号码 */
	private String mobile;
	/** 验证码 */
	private String checkCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题
		initTitle(true, true, true, R.string.find_pwd_title);
		// 设置布局文件
		setContentView(R.layout.activity_find_pwd_step3);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// 绑定布局文件
		et_pwd = (EditText) findViewById(R.id.et_new_pwd_step3);
		et_confirm = (EditText) findViewById(R.id.et_confirm_new_pwd_step3);
		btn_right.setText("完成");
	}

	@Override
	public void rightButtonClick(View v) {
		String pwd = et_pwd.getText().toString();
		String confirm_pwd = et_confirm.getText().toString();
		// The emptiness check runs before the comparison, so two empty fields count as missing,
		// not as a match.
		if (NormalUtils.isEmpty(pwd, confirm_pwd)) {
			showToast("密码不能为空!");
		} else if (pwd.equals(confirm_pwd)) {
			// 两次输入的密码一样,进行重设密码的请求操作
			requestFindPwd(mobile, pwd, checkCode);
		} else {
			showToast("两次输入的密码不同!");
		}
	}

	public void requestFindPwd(String mobile, String pwd, String checkCode) {
		NetReqManager manager = NetReqManager.getInstance();
		manager.post("user/findpwd",
				ParamsUtils.createFindPwdParams(mobile, pwd, checkCode),
				new NormalRequestCallBack(this,
						new NormalRequestCallBack.OnGetResultListener() {

							@Override
							public void onSuccess(int code, String msg) {
								// Non-success codes that reach onSuccess close nothing and show no
								// message, which leaves the form as it was for another attempt.
								switch (code) {
								case BaseRequestCallBack.CODE_SUCCESS:
									// 重置密码成功
									showToast(msg);
									setResult(2000);
									finish();
									break;

								default:
									break;
								}
							}

							@Override
							public void onFailure(String msg) {
								showToast(msg);
							}
						}));

	}

	@Override
	public void initData() {
		// 获取上个界面传递的手机号和验证码
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		// Both extras come from FindPwdStep2Activity and are sent unchanged to user/findpwd.
		checkCode = intent.getStringExtra("checkCode");
	}

	@Override
	public void addListener() {

	}

}
