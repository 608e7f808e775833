/*
 * Takes an Alipay account typed by the user and posts it to the server. On success it opens
 * ToCashActivity and closes itself; on failure it shows the server's message and stays open. The
 * whole flow runs from the title bar's right button, which initView relabels 下一步, and the other
 * callbacks are left empty.
 */
package activity.user;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

/**
 * Binds an Alipay account, then goes on to ToCashActivity with the same "accountBalance".
 */
public class ToCashBindAliPayActivity extends BaseActivity {
	private EditText et_alipay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "绑定支付宝");
		setContentView(R.layout.activity_to_cash_bind_alipay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		et_alipay = (EditText) findViewById(R.id.et_alipay_bind_alipay);
		btn_right.setText("下一步");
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
		// Trimmed so that an entry of only spaces counts as empty and is rejected below.
		String alipay = et_alipay.getText().toString().trim();
		if (TextUtils.isEmpty(alipay)) {
			showToast("请输入支付宝账号");
			return;
		}
		// Shown before the request, and both outcomes dismiss it, so the dialog never outlives the
		// call.
		showLoadingDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("alipay", alipay);
		NetReqManager.getInstance().post(ACCOUNT_BING_ALI_PAY, params,
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
					@Override
					public void onSuccess(int code, String msg) {
						dismissLoadingDialog();
						Intent intent = new Intent(context, ToCashActivity.class);
						// The balance this screen was given is forwarded unchanged, or 0 if the
						// screen was opened without it.
						intent.putExtra(ListenerWealthActivity.EXTRA_ACCOUNT_BALANCE,
								getIntent().getIntExtra(ListenerWealthActivity.EXTRA_ACCOUNT_BALANCE, 0));
						startActivity(intent);
						// Because this screen finishes here, going back from ToCashActivity skips
						// the bind step.
						finish();
					}

					@Override
					public void onFailure(String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}
				}));
	}
}
