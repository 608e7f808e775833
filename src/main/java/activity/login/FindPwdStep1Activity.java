/*
 * Checks the entered mobile number with NormalUtils.checkPhoneNumber, then starts the code-entry
 * step. The number is passed under the "mobile" key, which FindPwdStep2Activity reads. Invalid
 * input only shows a toast.
 */
package activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import utils.NormalUtils;

/**
 * 找回密码的界面1，输入手机号码
 */
public class FindPwdStep1Activity extends BaseFindPwdActivity {
	/** 等待用户输入的编辑框 */
	private EditText et_mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题
		initTitle(true, true, true, R.string.find_pwd_title);
		// 添加布局文件
		setContentView(R.layout.activity_find_pwd_step1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// 绑定用户输入手机号码的编辑框
		et_mobile = (EditText) findViewById(R.id.et_find_pwd_step1);
		btn_right.setText("下一步");
	}

	@Override
	public void rightButtonClick(View v) {
		// The number is not trimmed, so surrounding spaces reach the check as typed.
		String mobile = et_mobile.getText().toString();
		boolean isPhoneNumber = NormalUtils.checkPhoneNumber(mobile);
		if (isPhoneNumber) {
			Intent intent = new Intent(context, FindPwdStep2Activity.class);
			intent.putExtra("mobile", mobile);
			startActivityForResult(intent, 1000);
		} else {
			showToast("请输入正确的手机号");
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void addListener() {

	}

}
