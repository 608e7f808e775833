/*
 * Turns a typed praise amount into a server bill and passes that bill to NewPayActivity. Type 4
 * targets a share, and type 7, the default, targets a voice. The id in "voiceId" is sent under the
 * key and to the address that match the type. After a successful reply, this screen hands over and
 * closes.
 */
package activity.user;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import java.util.HashMap;

import model.PayBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ProcessJson;

/**
 * Picks a praise amount and gets its bill: type 7 praises a voice ("voiceId"), type 4 rewards a
 * hot share; then pays in NewPayActivity.
 */
public class PraiseMoneyPayActivity extends BaseActivity {
	private EditText et_money;
	private int voiceId, type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "赞赏");
		setContentView(R.layout.activity_praise_money_pay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		et_money = (EditText) findViewById(R.id.et_money_praise_money_pay);
		btn_right.setText("下一步");
	}

	@Override
	public void initData() {
		// A value of -1 marks a missing id, and in that case the screen shows a toast and
		// finishes.
		voiceId = getIntent().getIntExtra("voiceId", -1);
		type = getIntent().getIntExtra("type", 7);
		if (voiceId == -1) {
			showToast("内容不存在");
			finish();
		}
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
			// Input is in yuan and is sent in fen, so "5.5" gives 550. Text that is not a number
			// becomes 0 and is rejected below with the same prompt as an empty box.
			fen = (int) Math.round(Double.parseDouble(et_money.getText().toString()) * 100);
		} catch (NumberFormatException e) {
			fen = 0;
		}
		if (fen <= 0) {
			showToast("请输入赞赏金额");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(type == 4 ? "shareId" : "voiceId", voiceId);
		params.put("money", fen);
		showLoadingDialog();
		NetReqManager.getInstance().post(type == 4 ? Share_Reward : h5Zanshang, params,
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						dismissLoadingDialog();
						PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);
						Intent intent = new Intent(context, NewPayActivity.class);
						// The server's amount is in fen, while NewPayActivity expects yuan. So 550
						// becomes 5.5 here and is rounded back to 550 there.
						intent.putExtra("money", payBean.getData().getMoney() / 100.0);
						intent.putExtra("billNo", payBean.getData().getBillNo());
						intent.putExtra("text", "赞赏");
						intent.putExtra("uid", getIntent().getIntExtra("uid", 0));
						intent.putExtra("type", type);
						intent.putExtra("PostID", voiceId);
						// The success hint is passed through unchanged from whoever opened this
						// screen.
						intent.putExtra("success_hint", getIntent().getStringExtra("success_hint"));
						startActivity(intent);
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
