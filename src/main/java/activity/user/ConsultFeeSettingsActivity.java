/*
 * Lets the user set a consultation fee. The right title button submits the number typed into the
 * input field. The number must lie between MIN_PRICE and MAX_PRICE before it is posted as "price"
 * to user/edit. The title and layout are set before super.onCreate.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.forhappy.R;

import java.util.HashMap;

import net.NetReqManager;
import net.NormalRequestCallBack;

/**
 * 用户个人中心-听者中心-常规：用户在此处进行
 * 咨询费设置
 */
public class ConsultFeeSettingsActivity extends BaseActivity {
	
	private EditText et_input;
	/**
	 * The bounds are inclusive. The three-character length filter alone would allow up to 999, so
	 * a value such as 450 passes the filter but is rejected with the range toast.
	 */
	public static final int MAX_PRICE = 300;
	public static final int MIN_PRICE = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true,"咨询费设置");
		setContentView(R.layout.activity_consult_fee);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		
		btn_right.setText("提交");
		btn_right.setTextColor(getResColor(R.color.text_blue_0092ff));
		et_input = (EditText) findViewById(R.id.et_input_activity_consult_fee);
		// 限制其输入最大长度
		et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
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
	
	
	/**
	 * The right title button, labelled "提交" in initView, is the only way a fee is submitted.
	 */
	@Override
	public void rightButtonClick(View v) {
		requestEditConsultFee();
	}
	
	/**
	 * 上传咨询费
	 */
	private void requestEditConsultFee() {
		// Whitespace is trimmed first, so a blank entry gets the empty toast rather than reaching
		// parseInt. For example, 4 shows the range message, while 5 and 300 are both posted.
		String input = et_input.getText().toString().trim();
		if(TextUtils.isEmpty(input)){
			showToast("咨询费不可为空!");
		}else{
			// The field takes digits only (its layout's inputType), so the input parses as a whole number.
			int price = Integer.parseInt(input);
			if(price >= MIN_PRICE && price <= MAX_PRICE){
				final HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("price", price);
				NetReqManager.getInstance().post("user/edit", params, new NormalRequestCallBack(ConsultFeeSettingsActivity.this, new NormalRequestCallBack.OnGetResultListener() {
					
					@Override
					public void onSuccess(int code, String content) {
						
						// On success the server's message is shown and the screen closes. On
						// failure only the message is shown, so the user can correct the fee and
						// submit again.
						showToast(content);
						finish();
					}
					
					@Override
					public void onFailure(String content) {

						showToast(content);
						
					}
				}));
			}else{
				showToast("咨询费可设置区间为:["+MIN_PRICE+"-"+MAX_PRICE+"]");
			}
		}
}

}
