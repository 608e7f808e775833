/*
 * Collects a mobile number and an SMS code, then asks the server through CheckCodeButton to verify
 * the code. Only after that succeeds does it post the number to user/edit. The number goes into
 * local preferences only when the edit call succeeds, so a failed bind leaves the stored mobile
 * unchanged. Every error along the way is shown as a toast, and the screen stays open.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.OperateSharePreferences;

import com.forhappy.R;

import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.NormalUtils;

import view.CheckCodeButton;

/**
 * Binds a phone number (SMS code, then user/edit {mobile}); answers 2000 when bound.
 */
public class ToCashBindPhoneActivity extends BaseActivity {
	private EditText et_mobile, et_code;
	private CheckCodeButton btn_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "绑定手机");
		setContentView(R.layout.activity_to_cash_bind_phone);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile_bind_phone);
		et_code = (EditText) findViewById(R.id.et_code_bind_phone);
		btn_code = (CheckCodeButton) findViewById(R.id.btn_code_bind_phone);
		btn_right.setText("完成");
		// An optional backTitle extra replaces the left button's text; a null or empty extra keeps
		// the default.
		String backTitle = getIntent().getStringExtra("backTitle");
		if (!TextUtils.isEmpty(backTitle))
			btn_left.setText(backTitle);
	}

	@Override
	public void initData() {
	}

	@Override
	public void addListener() {
		// Only the code button is registered here, so onClick below handles that button alone.
		btn_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = et_mobile.getText().toString();
		// The number is checked before a code is requested; the second argument 0 is also passed
		// to the verify call in rightButtonClick.
		if (NormalUtils.checkPhoneNumber(mobile))
			btn_code.requestGetCheckCode(mobile, 0);
		else
			showToast("请输入正确的手机号");
	}

	@Override
	public void rightButtonClick(View v) {
		final String mobile = et_mobile.getText().toString();
		String code = et_code.getText().toString();
		// Checks run in order: a bad number is reported before an empty code, and the server is
		// asked only when both pass.
		if (!NormalUtils.checkPhoneNumber(mobile)) {
			showToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(code)) {
			showToast("验证码不能为空");
		} else {
			btn_code.requestCheckCheckCode(mobile, code, 0,
					new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
						@Override
						public void onSuccess(int c, String msg) {
							bindMobile(mobile);
						}

						@Override
						public void onFailure(String msg) {
							showToast(msg);
						}
					}));
		}
	}

	private void bindMobile(final String mobile) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(OperateSharePreferences.MOBILE, mobile);
		NetReqManager.getInstance().post("user/edit", params,
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
					@Override
					public void onSuccess(int code, String msg) {
						// Written after the server accepts the edit, so local state follows the
						// server and not the user's input alone.
						OperateSharePreferences.getInstance().putString(OperateSharePreferences.MOBILE, mobile);
						showToast("绑定成功");
						setResult(2000);
						finish();
					}

					@Override
					public void onFailure(String msg) {
						showToast(msg);
					}
				}));
	}
}
