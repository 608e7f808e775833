/*
 * Shows a payment screen for a bill and runs an Alipay or WeChat payment through BCPay. initData
 * gets the bill one of two ways: with a "talkId" extra it asks talk/pay for the bill number and
 * amount, otherwise it reads both from extras. The two method rows act as a single choice through
 * onClick. The pay button hands money, billNo and the uid/payType params to the chosen channel on
 * a new thread. Back and the title's left button report RESULTCODE_PAY_CANCEL to the caller, and a
 * successful payment may open ChatActivity through toChat.
 */
package activity.common;

import activity.BaseActivity;
import activity.chat.ChatActivity;
import activity.chat.JudgeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.ToastUtils;

public class PayWayActivity extends BaseActivity {

	public static final String EXTRA_MONRY = "money";
	public static final String EXTRA_BILL_NO = "billNo";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_UID = "uid";
	public static final String PAY_TYPE = "payType";
	public static final String REWARD = "reward";
	private BCPay bcPay;
	/**
	 * Whole amount as shown on screen; both payment calls send money * 100.
	 */
	private int money;
	private Button btn_pay;
	private CheckBox cb_ali, cb_wechat;
	private String billNo;
	private LinearLayout ll_wechat, ll_ali;
	/**
	 * Built in initData from uid and payType and passed as extra parameters to either payment
	 * request.
	 */
	private HashMap<String, String> params;
	private String mUid;
	private TextView tv_name;
	public static final int RESULTCODE_PAY_SUCCESS = 2000;
	public static final int RESULTCODE_PAY_FAILED = 2001;
	public static final int RESULTCODE_PAY_CANCEL = 2002;
	private TextView tv_money;
	public static final String EXTRA_CHAT_OBJ = "chat_obj";
	public static final String EXTRA_IS_PAY_GOOD_LISTENER = "is_pay_good_listener";
	/**
	 * Read from EXTRA_IS_PAY_GOOD_LISTENER; decides whether a successful payment goes on to
	 * toChat.
	 */
	private boolean mIsPay;
	private ChatObj mPayChatObj;
	private String mPayType;
	private String mTalkId;
	private boolean mIsBuyAgain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "打赏");
		setContentView(R.layout.activity_pay_way);
		super.onCreate(savedInstanceState);
		// WeChat payment is set up here, before onClick can call reqWXPaymentAsync.
		BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
	}

	@Override
	public void initView() {
		tv_name = (TextView) findViewById(R.id.tv_pay_name_activity_pay_way);
		tv_money = (TextView) findViewById(R.id.tv_pay_money_activity_pay_way);
		cb_ali = (CheckBox) findViewById(R.id.cb_ali_activity_pay_way);

		ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat_activity_pay_way);
		ll_ali = (LinearLayout) findViewById(R.id.ll_ali_activity_pay_way);
		cb_wechat = (CheckBox) findViewById(R.id.cb_wechat_activity_pay_way);
		btn_pay = (Button) findViewById(R.id.btn_pay_activity_pay_way);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String reward = intent.getStringExtra(REWARD);
		mUid = intent.getStringExtra(EXTRA_UID);
		mPayType = intent.getStringExtra(PAY_TYPE);
		mTalkId = intent.getStringExtra("talkId");
		// A non-empty talkId means the bill comes from the server, so billNo stays null and money
		// stays 0 until toPayOrder's callback fills them.
		if (!TextUtils.isEmpty(mTalkId)) {
			// 情感不行继续问
			toPayOrder();

		} else {
			// 评价之后
			billNo = intent.getStringExtra(EXTRA_BILL_NO);
			money = intent.getIntExtra(EXTRA_MONRY, 0);
			String text = money + "元";
			SpannableString spannableString = new SpannableString(text);
			ForegroundColorSpan span = new ForegroundColorSpan(
					getResColor(R.color.text_blue_0092ff));
			// Only the digits are coloured: for money 15 the text is "15元" and the span covers 0
			// to 2.
			spannableString.setSpan(span, 0, ("" + money).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_money.setText(spannableString);
		}

		// 如果从评价页面跳转过来，获取到ChatObj
		Serializable extra = intent.getSerializableExtra(JudgeActivity.EXTRA_JUDGE);
		// The ChatObj under JudgeActivity.EXTRA_JUDGE, forwarded by ExpressThanksActivity, takes
		// priority over the plain EXTRA_NAME string.
		if (extra != null && extra instanceof ChatObj) {
			ChatObj chatObj = (ChatObj) extra;
			String name = chatObj.getName();
			tv_name.setText(name);
		} else {
			tv_name.setText(intent.getStringExtra(EXTRA_NAME));
		}
		bcPay = BCPay.getInstance(context);

		mIsPay = intent.getBooleanExtra(EXTRA_IS_PAY_GOOD_LISTENER, false);
		mPayChatObj = (ChatObj) intent.getSerializableExtra(EXTRA_CHAT_OBJ);
		// When REWARD is absent or empty, EXTRA_CHAT_OBJ must be present or setIsPayTalk throws;
		// the reward path from ExpressThanksActivity sets REWARD to "Y" and skips this.
		if (TextUtils.isEmpty(reward)) {
			// 非情感不行继续聊; 非打赏
			mPayChatObj.setIsPayTalk(mIsPay);
		}

		params = new HashMap<String, String>();
		params.put("uid", mUid);
		params.put("payType", mPayType);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the cancel code.
		setResult(RESULTCODE_PAY_CANCEL);
		super.onBackPressed();
	}

	@Override
	public void leftButtonClick(View v) {
		setResult(RESULTCODE_PAY_CANCEL);
		super.leftButtonClick(v);
	}
	
	@Override
	public void addListener() {
		btn_pay.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		ll_ali.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row checks its own box, clears the other and swaps the highlight background, so
		// selecting a row leaves only its box checked.
		case R.id.ll_ali_activity_pay_way:
			cb_wechat.setChecked(false);
			cb_ali.setChecked(true);
			cb_ali.setBackgroundResource(R.drawable.pay_check);
			cb_wechat.setBackgroundColor(getResColor(R.color.bg_full_parent));
			break;
		case R.id.ll_wechat_activity_pay_way:
			cb_ali.setChecked(false);
			cb_wechat.setChecked(true);
			cb_wechat.setBackgroundResource(R.drawable.pay_check);
			cb_ali.setBackgroundColor(getResColor(R.color.bg_full_parent));
			break;
		case R.id.btn_pay_activity_pay_way:
			// Alipay is tested first, so it wins if both boxes are checked; each request runs on a
			// fresh thread.
			if (cb_ali.isChecked()) {
				new Thread() {
					public void run() {
						// The amount is scaled by 100, so 15 goes out as 1500, together with the
						// bill number and the params built in initData.
						bcPay.reqAliPaymentAsync("伐开心订单", money * 100, billNo,
								params, new BCCallback() {
									@Override
									public void done(BCResult bcResult) {
										final BCPayResult bcPayResult = (BCPayResult) bcResult;
										String result = bcPayResult.getResult();

										// A null result would make this String switch throw
										// NullPointerException.
										switch (result) {
										case "SUCCESS":
											// 成功
											LogUtils.e("成功");
											// On success this branch always finishes the screen,
											// opening the chat first when mIsPay is set; CANCEL
											// and FAIL only log and leave the screen open.
											if (mIsPay) {
												toChat();
											}
											finish();
											break;
										case "CANCEL":
											// 取消
											LogUtils.e("用户取消支付");
											break;
										case "FAIL":
											// 失败
											LogUtils.e("支付失败, 原因:"
													+ bcPayResult.getErrMsg()
													+ ", "
													+ bcPayResult
															.getDetailInfo());
											break;
										default:
											break;
										}
									}
								});
						super.run();
					};
				}.start();
			} else if (cb_wechat.isChecked()) {
				new Thread() {
					public void run() {
						bcPay.reqWXPaymentAsync("伐开心订单", money * 100, billNo,
								params, new BCCallback() {
									@Override
									public void done(BCResult bcResult) {
										final BCPayResult bcPayResult = (BCPayResult) bcResult;
										String result = bcPayResult.getResult();

										switch (result) {
										case "SUCCESS":
											// 成功

											LogUtils.e("成功");
											// Unlike the Alipay branch, finish() here runs only
											// when mIsPay is set, so a successful payment with
											// mIsPay false leaves the screen open.
											if (mIsPay) {
												// 聊天
												toChat();
												finish();
											}
											break;
										case "CANCEL":
											// 取消
											LogUtils.e("用户取消支付");
											break;
										case "FAIL":
											// 失败
											LogUtils.e("支付失败, 原因:"
													+ bcPayResult.getErrMsg()
													+ ", "
													+ bcPayResult
															.getDetailInfo());
											break;
										default:
											break;
										}
									}
								});
						super.run();
					};
				}.start();
			} else {
				showToast("请选择一种支付方式");
			}

			break;
		default:
			break;
		}
	}

	private void toChat() {
		// Does nothing without a ChatObj from EXTRA_CHAT_OBJ; otherwise opens ChatActivity with
		// that ChatObj and a greeting under "hi".
		if (mPayChatObj != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("extra_chat", mPayChatObj);
			intent.putExtra("hi", "我购买了你的咨询服务");
			startActivity(intent);
		}
	}

	private void toPayOrder() {
		// Posts uid and talkId to talk/pay, and both callbacks dismiss the loading dialog. On
		// success, billNo and money come from the response's data object and the amount label is
		// redrawn the same way initData draws it.
		showLoadingDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", mUid);
		map.put("talkId", mTalkId);
		NetReqManager.getInstance().post("talk/pay", map,
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {

					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						dismissLoadingDialog();
						mIsBuyAgain = true;
						JSONObject dataObj = JsonUtils.getJsonObject("data",
								resultObject);
						billNo = JsonUtils.getString("billNo", dataObj);
						money = JsonUtils.getInt("money", dataObj);

						String text = money + "元";
						SpannableString spannableString = new SpannableString(
								text);
						ForegroundColorSpan span = new ForegroundColorSpan(
								getResColor(R.color.text_blue_0092ff));
						spannableString.setSpan(span, 0, ("" + money).length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_money.setText(spannableString);
					}

					@Override
					public void onFailure(String msg) {
						dismissLoadingDialog();
						// On failure billNo keeps null and money keeps 0.
						ToastUtils.Toast(context, "获取订单失败");
					}
				}));
	}
}
