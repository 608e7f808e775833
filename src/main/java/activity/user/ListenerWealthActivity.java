/*
 * Runs a wallet screen: a list header shows the heart count and the balance, and the list rows
 * show account trace entries. onResume and onRefresh both call requestCurrentAccount, which fills
 * the header and only then loads the first trace page. The cash button checks the balance, then
 * asks sys/validatetocash whether a phone and an Alipay account are bound, and opens the cash,
 * Alipay-binding or phone-binding screen. A result of 2000 from phone binding goes straight on to
 * Alipay binding. The back arrow and the back key both return to TalkerActivity when the screen
 * was opened with notifi 111.
 */
package activity.user;

import activity.BaseActivity;
import activity.TalkerActivity;

import adapters.AccountTraceAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.forhappy.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.AccountTraceBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.ParamsUtils;
import utils.ToastUtils;

public class ListenerWealthActivity extends BaseActivity {

	/**
	 * This request code is matched in onActivityResult to continue after phone binding.
	 */
	public static final int REQUESTCOCE_BIND_PHONE = 1000;
	/**
	 * The balance is sent under this key to each of the three cash screens.
	 */
	public static final String EXTRA_ACCOUNT_BALANCE = "accountBalance";
	private TextView tv_how_get_heart;
	private TextView tv_heart_count;
	private TextView tv_warn;
	private Button btn_cash;
	private ListView lv_wealth;
	/**
	 * Holds the "money" value in hundredths; it stays 0 until the first success, so tapping cash
	 * before that shows the under-10 toast.
	 */
	private int accountBalance;
	/**
	 * Read from the "notifi" extra, where 111 makes back navigation open TalkerActivity.
	 */
	private int notify;
	private AccountTraceAdapter adapter;
	private ArrayList<AccountTraceBean> beans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, R.string.listener_my_money);
		setContentView(R.layout.activity_listener_wealth);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		notify = getIntent().getIntExtra("notifi", 0);
		btn_right.setVisibility(View.GONE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.become_listener);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.header_wealth,
				null);
		View footView = inflater.inflate(R.layout.footer_wealth, null);
		tv_how_get_heart = (TextView) footView
				.findViewById(R.id.tv_how_get_heart_footer_wealth);
		tv_heart_count = (TextView) headerView
				.findViewById(R.id.tv_hearcount_activity_listener_wealth);
		tv_warn = (TextView) headerView
				.findViewById(R.id.tv_warn_activity_listener_wealth);
		btn_cash = (Button) headerView
				.findViewById(R.id.btn_get_monty_activity_listener_wealth);
		lv_wealth = (ListView) findViewById(R.id.lv_wealth_activity_listener_wealth);
		// The header is added before initData sets the adapter, which older ListView versions
		// require.
		lv_wealth.addHeaderView(headerView);
		ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the back-key handling in onKeyDown, so both ways back behave the same.
				if (notify == 111) {
					startActivity(new Intent(context, TalkerActivity.class));
					finish();
				} else {
					finish();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-queried each time the screen becomes visible, so returning from a cash screen shows
		// the updated balance.
		requestCurrentAccount();
	}

	@Override
	public void initData() {
		// The list starts empty; each trace reply replaces its data through setData.
		beans = new ArrayList<>();
		adapter = new AccountTraceAdapter(beans, context);
		lv_wealth.setAdapter(adapter);
	}

	@Override
	public void rightButtonClick(View v) {
		// The right-hand icon opens the page that explains how to earn hearts.
		Intent intent = new Intent(this, HeartWealthActivity.class);
		startActivity(intent);
	}

	@Override
	public void addListener() {
		btn_cash.setOnClickListener(this);
		tv_how_get_heart.setOnClickListener(this);
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		requestCurrentAccount();
	}
	/**
	 * 当前帐户状态
	 */
	private void requestCurrentAccount() {
		NetReqManager.getInstance().post("account/current",
				ParamsUtils.createCurrentAccountParams(),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						HashMap<String, Integer> dataMap = JsonUtils.parseCurrentAccount(resultObject);
						tv_heart_count.setText(String.valueOf(dataMap.get("love")));
						accountBalance = dataMap.get("money");
						long roundedBalance = Math.round(accountBalance);
						// Hundredths become a decimal amount: 1234 shows "12.34" and 1200 shows
						// "12.0".
						double balanceYuan = (double)roundedBalance/100;
						tv_warn.setText(balanceYuan+"");
						// The trace is fetched only after the balance succeeds, and always as the
						// first page: start 0, ten entries.
						requestTraceAccount(0,10);
					}
					@Override
					public void onFailure(String msg) {
						showToast(msg);
						// On failure both header fields show a failure text, while accountBalance
						// keeps its earlier value.
						tv_heart_count.setText("查询失败!");
						tv_warn.setText("查询失败!");
					}
				}));
	}

	/**
	 * 追踪帐户状态
	 *
	 * @param start
	 * @param pageSize
	 */
	private void requestTraceAccount(int start, int pageSize) {
		NetReqManager.getInstance().post("account/trace",
				ParamsUtils.createAccountTraceParams(start, pageSize),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						ArrayList<AccountTraceBean> beans = JsonUtils.parseAccountTrace(resultObject);
						// Each reply replaces the list contents with that page instead of
						// appending to them.
						adapter.setData(beans);
					}
					@Override
					public void onFailure(String msg) {
						showToast(msg);
					}
				}));
	}

	/**
	 * 申请提现
	 */
	private void requestValidateCash(){
		// The loading dialog is dismissed in both callbacks, so it never stays open.
		showLoadingDialog();
		NetReqManager.getInstance().post("sys/validatetocash",
				ParamsUtils.createValidateParams(),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onFailure(String msg) {
						dismissLoadingDialog();
					}
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						dismissLoadingDialog();
						JSONObject dataObj = JsonUtils.getJsonObject("data", resultObject);
						boolean mobile = JsonUtils.getBoolean("mobile", dataObj);
						boolean alipay = JsonUtils.getBoolean("alipay", dataObj);
						Log.e("tag","hhhhhh"+resultObject.toString());
						// The phone is checked first: no phone leads to phone binding, a phone
						// without Alipay leads to Alipay binding, and both lead to the cash
						// screen.
						if (mobile){
							if (alipay){
								startCashActivity();
							}else {
								startBindAliPayActivity();
							}
						}else {
							startBindPhoneActivity();

						}
					}
				}));
	}
	private void startCashActivity() {
		Intent intent = new Intent(context, ToCashActivity.class);
		intent.putExtra(EXTRA_ACCOUNT_BALANCE,accountBalance);
		startActivity(intent);
	}

	private void startBindAliPayActivity() {
		Intent intent = new Intent(context, ToCashBindAliPayActivity.class);
		intent.putExtra(EXTRA_ACCOUNT_BALANCE,accountBalance);
		startActivity(intent);
	}

	private void startBindPhoneActivity() {
		Intent intent = new Intent(context, ToCashBindPhoneActivity.class);
		intent.putExtra(EXTRA_ACCOUNT_BALANCE,accountBalance);
		intent.putExtra("backTitle",tv_title.getText().toString());
		// Started for a result so that a successful bind can continue in onActivityResult.
		startActivityForResult(intent, REQUESTCOCE_BIND_PHONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUESTCOCE_BIND_PHONE:
				switch(resultCode){
					// phone bound successfully
					case 2000:
						// Goes on to Alipay binding directly, without repeating the validation
						// request.
						startBindAliPayActivity();
						break;
				}
				break;
		}
		// Other request and result codes fall through to the default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_monty_activity_listener_wealth:
				// Integer division makes the threshold 1000 hundredths: 999 gives 9 and is
				// refused, while 1000 gives 10 and is allowed.
				if (accountBalance / 100 >= 10) {
					requestValidateCash();
				} else {
					ToastUtils.Toast(context, "提现金额大于10才能提现");
				}

				break;

			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (notify == 111) {
				startActivity(new Intent(context, TalkerActivity.class));
				finish();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
