/*
 * Lets the user reward a talker with a preset amount from check boxes in two rows, or a custom
 * amount from a dialog, then registers the reward with the server and moves on to PayWayActivity.
 * initData reads the ChatObj passed in and gathers every child of both rows into checkBoxes.
 * addListener makes those boxes act as a single choice and starts requestReward on each tap. The
 * incoming Intent is kept and reused as the payment Intent, so its extras travel onward.
 */
package activity.chat;

import activity.BaseActivity;
import activity.common.PayWayActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import java.util.ArrayList;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.ParamsUtils;

import view.ExpressOtherPriceDialog;

public class ExpressThanksActivity extends BaseActivity {

	private LinearLayout ll_line1;
	private LinearLayout ll_line2;
	private ArrayList<CheckBox> checkBoxes;
	private TextView tv_other;
	private String talkerId;
	/**
	 * Held from initData so requestReward can retarget it instead of building a new Intent;
	 * PayWayActivity then still finds the ChatObj under JudgeActivity.EXTRA_JUDGE and shows its
	 * name.
	 */
	private Intent getIntent;
	public static final int REQUESTCODE_PAY = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, R.string.title_express_thanks);
		setContentView(R.layout.activity_express_thaks);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		ll_line1 = (LinearLayout) findViewById(R.id.ll_check_price_line1_activity_express_thanks);
		ll_line2 = (LinearLayout) findViewById(R.id.ll_check_price_line2_activity_express_thanks);
		tv_other = (TextView) findViewById(R.id.tv_other_price_activity_thanks);
	}

	@Override
	public void initData() {
		getIntent = getIntent();
		// Requires a ChatObj under JudgeActivity.EXTRA_JUDGE; without it chatObj is null and
		// getTalkerId throws.
		ChatObj chatObj = (ChatObj) getIntent
				.getSerializableExtra(JudgeActivity.EXTRA_JUDGE);
		talkerId = chatObj.getTalkerId();
		// Every child of both rows must be a CheckBox, or the casts below throw
		// ClassCastException; the list holds row one's boxes first, then row two's.
		checkBoxes = new ArrayList<CheckBox>();
		for (int i = 0; i < ll_line1.getChildCount(); i++) {
			checkBoxes.add((CheckBox) ll_line1.getChildAt(i));
		}
		for (int i = 0; i < ll_line2.getChildCount(); i++) {
			checkBoxes.add((CheckBox) ll_line2.getChildAt(i));
		}
	}

	@Override
	public void addListener() {
		for (int i = 0; i < checkBoxes.size(); i++) {
			final CheckBox cb = checkBoxes.get(i);
			//点击被勾选的其他CheckBox取消勾选
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only a newly checked box clears the others. The setChecked(false) calls
					// re-enter this listener with isChecked false, which does nothing, so there is
					// no loop. Boxes are told apart by label, so two boxes with the same text
					// would not clear each other.
					if (isChecked) {
						for (int i = 0; i < checkBoxes.size(); i++) {
							//判断选中的CheckBox是否是别的CheckBox,若不是且被勾选则取消勾选
							CheckBox cb_other = checkBoxes.get(i);
							if (!cb_other.getText().equals(
									buttonView.getText())) {
								if (cb_other.isChecked()) {
									cb_other.setChecked(false);
								}
							}
						}
					}
				}
			});
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Drops the label's last character and parses the rest, so a label like "20元"
					// gives 20; anything non-numeric left over makes parseInt throw
					// NumberFormatException.
					String text = cb.getText().toString();
					requestReward(Integer.parseInt(text.substring(0, text.length() - 1)));
				}
			});
			// Routes taps on the custom-amount label to onClick(View).
			tv_other.setOnClickListener(this);
		}
	}

	private void requestReward(final int money) {
		// The server gets the amount times 100, so 20 goes out as 2000; PayWayActivity receives
		// the unscaled value as EXTRA_MONRY and multiplies it again when paying.
		NetReqManager.getInstance().post("listener/reward",
				ParamsUtils.createRewardParams(talkerId, money * 100),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						JSONObject dataObj = JsonUtils.getJsonObject("data",
								resultObject);
						String billNo = JsonUtils.getString("billNo", dataObj);
						// The server's billNo is added along with the amount, talker id, pay type
						// "2" and reward flag "Y"; a non-empty reward extra makes PayWayActivity
						// skip its ChatObj pay-talk update.
						getIntent.setClass(context, PayWayActivity.class);
						getIntent.putExtra(PayWayActivity.EXTRA_MONRY, money);
						getIntent.putExtra(PayWayActivity.EXTRA_BILL_NO, billNo);
						getIntent.putExtra(PayWayActivity.EXTRA_UID, talkerId);
						getIntent.putExtra(PayWayActivity.PAY_TYPE, "2");
						getIntent.putExtra(PayWayActivity.REWARD, "Y");
						startActivityForResult(getIntent, REQUESTCODE_PAY);
						finish();
					}
					@Override
					public void onFailure(String msg) {
						showToast(msg);
					}
				}));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1002, maps PayWayActivity's result codes: success closes this screen,
		// while failure and cancel only show a toast.
		if (requestCode == 1002) {
			switch (resultCode) {
			case PayWayActivity.RESULTCODE_PAY_SUCCESS:
				finish();
				break;
			case PayWayActivity.RESULTCODE_PAY_FAILED:
				showToast("支付失败");
				break;
			case PayWayActivity.RESULTCODE_PAY_CANCEL:
				showToast("支付取消");
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_other_price_activity_thanks:
			// All preset boxes are cleared first so none stays selected while a custom amount is
			// chosen; the dialog's positive callback passes its amount to requestReward unscaled,
			// the same as a preset.
			for (int i = 0; i < checkBoxes.size(); i++) {
				checkBoxes.get(i).setChecked(false);
			}
			new ExpressOtherPriceDialog(context, new ExpressOtherPriceDialog.OnPositiveClickListenr() {
				@Override
				public void onClick(int money) {
					requestReward(money);
				}
			}).show();
			break;
		default:
			break;
		}
	}
	
}
