/*
 * Pays a bill from the intent through the BeeCloud SDK, by Alipay or WeChat. A tap on pay sends
 * the request on a worker thread, the SDK callback posts its result string to the main thread, and
 * onPayResult shows a toast and closes the screen on success. The success text follows the
 * "success_hint" extra, and class payments also set the shared Constants.paysuccess flag.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.Constants;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.forhappy.R;

/**
 * Pays a bill ("billNo", "money" in yuan) with Alipay or WeChat; "success_hint" picks the
 * success toast, and the class-pay flow marks Constants.paysuccess.
 */
public class NewPayActivity extends BaseActivity {
	private TextView tv_text, tv_money;
	private RadioButton rb_ali;
	private Button btn_pay;
	private double money;
	private String billNo, text, hint;
	private boolean classPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "支付");
		setContentView(R.layout.activity_new_pay);
		super.onCreate(savedInstanceState);
		BCPay.initWechatPay(this, Constants.APP_ID);
	}

	@Override
	public void initView() {
		tv_text = (TextView) findViewById(R.id.tv_text_new_pay);
		tv_money = (TextView) findViewById(R.id.tv_money_new_pay);
		rb_ali = (RadioButton) findViewById(R.id.rb_ali_new_pay);
		btn_pay = (Button) findViewById(R.id.btn_pay_new_pay);
	}

	@Override
	public void initData() {
		money = getIntent().getDoubleExtra("money", 0);
		billNo = getIntent().getStringExtra("billNo");
		text = getIntent().getStringExtra("text");
		hint = getIntent().getStringExtra("success_hint");
		// A payment counts as a class payment when either the "issuccess" extra is 11 or the hint
		// equals Constants.ClassPay.
		classPay = getIntent().getIntExtra("issuccess", 0) == 11 || Constants.ClassPay.equals(hint);
		tv_text.setText(text);
		tv_money.setText(String.format("%.2f元", money));
	}

	@Override
	public void addListener() {
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final boolean ali = rb_ali.isChecked();
		final BCCallback callback = new BCCallback() {
			@Override
			public void done(BCResult bcResult) {
				final String result = ((BCPayResult) bcResult).getResult();
				// Toasts and finish belong on the main thread, so the result is handed there
				// instead of being handled inside the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		};
		new Thread() {
			public void run() {
				// The SDK takes whole fen. Rounding matters because 0.57 * 100 is
				// 56.99999999999999 as a double, and a plain cast would make that 56.
				int fen = (int) Math.round(money * 100);
				if (ali)
					BCPay.getInstance(context).reqAliPaymentAsync(text, fen, billNo, null, callback);
				else
					BCPay.getInstance(context).reqWXPaymentAsync(text, fen, billNo, null, callback);
			}
		}.start();
	}

	private void onPayResult(String result) {
		// Only "SUCCESS" closes the screen. A cancel or any other result keeps it open for another
		// try.
		switch (result) {
		case "SUCCESS":
			if (classPay)
				Constants.paysuccess = true;
			showToast(successText());
			finish();
			break;
		case "CANCEL":
			showToast("支付已取消");
			break;
		default:
			showToast("支付失败");
			break;
		}
	}

	private String successText() {
		if (Constants.PersonQuestion.equals(hint))
			return "支付成功，请等待回答";
		if (Constants.StealListener.equals(hint))
			return "支付成功，可以收听了";
		if (Constants.Praise.equals(hint) || Constants.HotPraise.equals(hint))
			return "赞赏成功，谢谢你的支持";
		return "支付成功";
	}
}
