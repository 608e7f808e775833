/*
 * A titleless dialog in which confirm parses the trimmed input as an int. Only a positive amount
 * dismisses the dialog and reaches the listener; anything else leaves it open with a toast. Cancel
 * only dismisses.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.forhappy.R;

import utils.ToastUtils;

/**
 * 输入其他打赏金额（整数元）。
 */
public class ExpressOtherPriceDialog extends Dialog {

	private Context context;
	private EditText et_input;
	private OnPositiveClickListenr positiveClickListener;

	public interface OnPositiveClickListenr {
		public void onClick(int money);
	}

	public ExpressOtherPriceDialog(Context context, OnPositiveClickListenr listener) {
		super(context);
		this.context = context;
		this.positiveClickListener = listener;
		// Window features must be requested before content is set, and content is set later, in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_other_price);
		et_input = (EditText) findViewById(R.id.et_input_dialog_other_price);
		findViewById(R.id.btn_cancel_dialog_other_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_positive_dialog_other_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int money = 0;
				// Blank, non-numeric, decimal or out-of-int-range text throws here and leaves
				// money at 0. A negative number such as "-3" parses, but it falls to the same
				// toast below.
				try {
					money = Integer.parseInt(et_input.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				if (money <= 0) {
					ToastUtils.Toast(context, "请输入正确的金额!");
				} else {
					dismiss();
					positiveClickListener.onClick(money);
				}
			}
		});
	}
}
