/*
 * Shows a dialog where the user types a verification code, can ask for a code to be sent, and
 * hands the trimmed entry to a caller-supplied listener. The caller sets the listener and the
 * mobile and type parameters before showing it. onCreate inflates the layout and binds the views
 * in initView, and only then wires the click handlers in addListener, which read those fields at
 * click time.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.forhappy.R;

import utils.ToastUtils;

import view.CheckCodeButton;

public class CheckCodeDialog extends Dialog {

	private Context context;
	private EditText et_input;
	private CheckCodeButton btn_check_code;
	private View btn_positive, rightLayout;
	private TextView tv_title;
	private int codeType; // 验证码类型
	private String mobile; // 手机号码

	public interface OnPositiveClickListener {
		public void onClick(String str_edit);
	}

	private OnPositiveClickListener positiveClickListener;

	public CheckCodeDialog(Context context) {
		super(context);
		this.context = context;
		// The no-title feature must be requested before onCreate calls setContentView, because
		// window features cannot be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_code);
		initView();
		addListener();
	}

	public void setOnPositiveClickListener(
			OnPositiveClickListener positiveClickListener) {
		this.positiveClickListener = positiveClickListener;
	}

	/**
	 * 获取验证码时的参数
	 */
	public void setGetCheckCodeParams(String mobile, int codeType) {
		// These are stored until the code button is tapped; if this is never called, a null mobile
		// and a type of 0 are passed on.
		this.mobile = mobile;
		this.codeType = codeType;
	}

	private void addListener() {
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = et_input.getText().toString().trim();
				// A blank or whitespace-only entry only shows a toast and keeps the dialog open;
				// otherwise the dialog closes before the listener receives the trimmed text, so "
				// 1234 " arrives as "1234".
				if (TextUtils.isEmpty(content)) {
					ToastUtils.Toast(context, "验证码不能为空!");
				} else {
					dismiss();
					positiveClickListener.onClick(content);
				}
			}
		});
		btn_check_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btn_check_code.requestGetCheckCode(mobile, codeType);
			}
		});
	}

	private void initView() {
		et_input = (EditText) findViewById(R.id.et_input_dialog_check_code);
		btn_check_code = (CheckCodeButton) findViewById(R.id.btn_check_code_dialog_check_code);
		btn_positive = findViewById(R.id.btn_positive_dialog_check_code);
		rightLayout = findViewById(R.id.rel_check_code);
	}
}
