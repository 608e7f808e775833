/*
 * Takes a balance in fen from the launching intent and shows it in yuan. On the title's right
 * button, it turns the typed yuan amount into fen, checks it, and posts it to the cash-out
 * address. The server's message is shown in either case, and only success closes the screen.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.forhappy.R;

import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

/**
 * Cash-out of part of the balance ("accountBalance", fen) to the bound Alipay account.
 */
public class ToCashActivity extends BaseActivity {
	private TextView tv_balance;
	private EditText et_money;
	private int balance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "提现");
		setContentView(R.layout.activity_to_cash);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_balance = (TextView) findViewById(R.id.tv_balance_to_cash);
		et_money = (EditText) findViewById(R.id.et_money_to_cash);
		btn_right.setText("提现");
	}

	@Override
	public void initData() {
		balance = getIntent().getIntExtra(ListenerWealthActivity.EXTRA_ACCOUNT_BALANCE, 0);
		// Dividing by 100.0 keeps the cents, so 12345 shows as 123.45, though a round 1000 shows
		// as 10.0.
		tv_balance.setText("可提现余额：" + balance / 100.0 + "元");
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void rightButtonClick(View v) {
		int fen;
		try {
			// An input of "12.5" becomes 1250 fen. Text that is not a number becomes 0 and fails
			// the first check.
			fen = (int) Math.round(Double.parseDouble(et_money.getText().toString()) * 100);
		} catch (NumberFormatException e) {
			fen = 0;
		}
		// The range check comes first. With a balance of 5000, "60" (6000) fails here, while "8"
		// (800) passes this check and is refused below for being under the 1000-fen minimum.
		if (fen <= 0 || fen > balance) {
			showToast("请输入正确的提现金额");
		} else if (fen < 1000) {
			showToast("提现金额大于10才能提现");
		} else {
			showLoadingDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("money", fen);
			NetReqManager.getInstance().post(ACCOUNT_TO_CASH, params,
					new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
						@Override
						public void onSuccess(int code, String msg) {
							dismissLoadingDialog();
							showToast(msg);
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
}
