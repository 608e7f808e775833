/*
 * Shows the reward rules text from a string resource, with certain amounts highlighted in red, and
 * a button that closes the dialog. onCreate binds the views first. initData then loads the
 * resources, sets the title and builds the spanned text, and only after that is the listener
 * attached.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.forhappy.R;

public class RewardRuleDialog extends Dialog {

	private Context context;
	private TextView tv_detail, tv_title;
	private Button btn_positive;
	private Resources resources;

	public RewardRuleDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reward_detail);
		initView();
		initData();
		addListener();
	}

	private void addListener() {
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// This must be assigned before any createSpan call, because createSpan reads the colour
		// from it.
		resources = context.getResources();

		tv_title.setText("奖励规则");
		String detail = resources.getString(R.string.dialog_reward_detail);

		SpannableString spannableString = new SpannableString(detail);

		// The first search string is used at both its first and last occurrence; if it occurs only
		// once, both spans cover the same range.
		int start_1 = detail.indexOf("\u00a599");
		int start_2 = detail.indexOf("\u00a51");
		int start_3 = detail.indexOf("10%");
		int start_4 = detail.lastIndexOf("\u00a599");

		// Each range gets a fresh span because setting the same span object again would move it
		// rather than add a second one. For "10%" found at index i, the span covers i to i+3.
		// Inclusive-exclusive means text inserted at its start would take the colour and text at
		// its end would not.
		spannableString.setSpan(createSpan(), start_1, start_1 + "\u00a599".length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(createSpan(), start_2, start_2 + "\u00a51".length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(createSpan(), start_3, start_3 + "10%".length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(createSpan(), start_4, start_4 + "\u00a599".length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

		tv_detail.setText(spannableString);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title_layout_title);
		tv_detail = (TextView) findViewById(R.id.id_rule_detail_dialog_reward_detail);
		btn_positive = (Button) findViewById(R.id.btn_positive_dialog_reward_detail);
	}

	private ForegroundColorSpan createSpan() {
		return new ForegroundColorSpan(
				resources.getColor(R.color.text_red_ff));
	}
}
