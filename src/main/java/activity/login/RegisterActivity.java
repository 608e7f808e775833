/*
 * Creates an account from a phone number, an SMS check code and a password, with an optional
 * invite code returned by InvationCodeActivity. The register button runs local checks, asks
 * CheckCodeButton to verify the code with the server, and only a CODE_SUCCESS answer leads to
 * requestRegister posting user/register. A successful registration saves the user the same way a
 * login does and finishes with LoginActivity.RESULTCODE_LOGIN_SUCCESS, echoing the caller's
 * login_success extra; back and the title's left button report RESULTCODE_LOGIN_CANCEL.
 */
package activity.login;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.OperateSharePreferences;

import com.forhappy.R;

import model.RegisterBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.NormalUtils;
import utils.ParamsUtils;

import view.CheckCodeButton;
import view.GrayLineEditText;
import view.GrayLineTextView;

public class RegisterActivity extends BaseActivity {

	private CheckBox cb_accept;
	private CheckCodeButton btn_getcheckcode;
	private GrayLineEditText et_phone, et_checkcode;
	private GrayLineTextView tv_hascode;
	private GrayLineTextView tv_toread;
	private EditText et_pwd;
	private NetReqManager netReqManager;
	private Button btn_register;
	/**
	 * Copied from the starting intent and returned unchanged in the success result.
	 */
	private int loginsuccess;
	/**
	 * Request code for the invite-code screen; both the title's right button and tv_hascode open
	 * it with this code.
	 */
	public static final int REQUESTCODE_INVATITECODE = 1000;
	/**
	 * Stays null until InvationCodeActivity returns a code, so a registration without one passes
	 * null to createRegisterParams.
	 */
	private String invitateCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title is configured before the layout is set and before super.onCreate.
		initTitle(true, true, true, R.string.register_title_name);
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Requests a code for whatever the phone field holds; no format check is done here.
		case R.id.btn_getcheckcode_activity_register:
			btn_getcheckcode.requestGetCheckCode(et_phone.getText().toString(),
					0);
			break;
		case R.id.btn_register_activity_register:
			final String checkCode = et_checkcode.getText().toString();
			final String mobile = et_phone.getText().toString();
			final String pwd = et_pwd.getText().toString();
			// Checks run in order: all three fields filled, agreement box ticked, phone format
			// valid, then server-side code verification.
			if (NormalUtils.isEmpty(checkCode, mobile, pwd)) {
				showToast("请完整填写注册信息");
			} else {

				if (cb_accept.isChecked()) {
					if (NormalUtils.checkPhoneNumber(mobile)) {
						btn_getcheckcode.requestCheckCheckCode(mobile, checkCode,
								0,
								new NormalRequestCallBack(this,
										new NormalRequestCallBack.OnGetResultListener() {

											@Override
											public void onSuccess(int resultCode,
													String msg) {
												// Any result code other than CODE_SUCCESS stops
												// silently; only onFailure shows a message.
												switch (resultCode) {
												case BaseRequestCallBack.CODE_SUCCESS:
													requestRegister(mobile, pwd,
															checkCode);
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
					} else {
						showToast("请输入正确的手机号码");

					}
				} else {
					showToast("请您同意服务协议");
				}
			}

			break;
		case R.id.tv_read_agreement_activity_register:
			startAgreeMentWebViewActivity("服务条款", "http://www.agreement.example/regu.html");
			break;
		case R.id.tv_has_code_activity_register:
			startActivityForResult(new Intent(context, InvationCodeActivity.class),
					REQUESTCODE_INVATITECODE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extra is read only when both the request code and InvationCodeActivity's result code
		// match; any other result keeps the invite code already held.
		if (requestCode == REQUESTCODE_INVATITECODE) {
			if (resultCode == InvationCodeActivity.RESULTCODE_INVITATECODE) {
				invitateCode = data
						.getStringExtra("invitateCode");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initView() {
		loginsuccess = getIntent().getIntExtra("login_success", 0);
		Log.e("tag", "loginsuccess---" + loginsuccess);
		et_phone = (GrayLineEditText) findViewById(R.id.et_phone_activity_register);
		et_checkcode = (GrayLineEditText) findViewById(R.id.et_checkcode_activity_register);
		et_pwd = (EditText) findViewById(R.id.et_pwd_activity_register);
		btn_register = (Button) findViewById(R.id.btn_register_activity_register);
		btn_getcheckcode = (CheckCodeButton) findViewById(R.id.btn_getcheckcode_activity_register);
		cb_accept = (CheckBox) findViewById(R.id.cb_accept_activity_register);
		tv_hascode = (GrayLineTextView) findViewById(R.id.tv_has_code_activity_register);
		tv_toread = (GrayLineTextView) findViewById(R.id.tv_read_agreement_activity_register);
		// The title's right button becomes the invite-code entry, and tv_hascode is hidden, so the
		// button is the visible route to that screen.
		ll_right.setVisibility(View.VISIBLE);
		tv_hascode.setVisibility(View.GONE);
		btn_right.setText("有邀请码？");
		btn_right.setTextColor(getResources().getColor(R.color.text_666666));
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, InvationCodeActivity.class),
						REQUESTCODE_INVATITECODE);
			}
		});
		delegateTouchView(tv_toread);
		delegateTouchView(tv_hascode);

	}

	@Override
	public void initData() {
		netReqManager = NetReqManager.getInstance();

	}

	@Override
	public void addListener() {
		tv_hascode.setOnClickListener(this);
		tv_toread.setOnClickListener(this);
		btn_getcheckcode.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	/**
	 * 立即注册
	 * 
	 * @param mobile
	 * @param pwd
	 * @param checkcode
	 */
	private void requestRegister(final String mobile, final String pwd,
			final String checkcode) {
		netReqManager.post("user/register", ParamsUtils.createRegisterParams(mobile, pwd,
				checkcode, invitateCode),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {

					@Override
					public void onSuccess(int resultCode, String msg,
							JSONObject resultObject) {
						switch (resultCode) {
						// Mirrors the login success path: starts the Ease login service, saves the
						// parsed user with mobile and password, and finishes with the success
						// code.
						case BaseRequestCallBack.CODE_SUCCESS:
							startEaseloginService();
							RegisterBean bean = JsonUtils
									.parseRegisterBean(resultObject);
							OperateSharePreferences.getInstance()
									.saveUserInformation(bean, mobile, pwd);
							showToast(bean.getName());
							Intent intent = new Intent();
							intent.putExtra("login_success",loginsuccess);
							setResult(LoginActivity.RESULTCODE_LOGIN_SUCCESS, intent);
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

				}) {
		});

	}

	@Override
	public void leftButtonClick(View v) {
		// Reports cancel to the caller before the title button leaves the screen.
		setResult(LoginActivity.RESULTCODE_LOGIN_CANCEL);
		super.rightButtonClick(v);
	}

	@Override
	public void onBackPressed() {
		setResult(LoginActivity.RESULTCODE_LOGIN_CANCEL);
		super.onBackPressed();
	}
}
