/*
 * Shows the screen for applying to become a listener. initView binds the views and the apply
 * button's click. initData reads the stored user role, colours the first line of the content text,
 * and turns the tail of the agreement text into a link that opens the agreement web page. Tapping
 * apply opens the exam only for an online user whose role is 0; otherwise it shows a toast or
 * opens login. Leaving by the left title button or by back sets the same cancel result code for
 * the caller.
 */
package activity.exam;

import activity.BaseActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import utils.Code;

/**
 * @Description:申请成为倾听者界面,开始答题
 *
 */
public class BeListenerActivity extends BaseActivity {

	private Button btn_be; // 申请成为倾听者按钮
	private TextView tv_agreement; // 有关倾听者的协议
	private TextView tv_content; // 协议内容
	private int mType;// 用户角色

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, R.string.title_be_listener);
		setContentView(R.layout.activity_be_listener);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void leftButtonClick(View v) {
		// Both exits report RESULTCODE_SWITH_ROLE_CANCEL, so the caller sees the same result
		// whichever way the user leaves.
		setResult(Code.RESULTCODE_SWITH_ROLE_CANCEL);
		super.leftButtonClick(v);
	}
	
	@Override
	public void onBackPressed() {
		setResult(Code.RESULTCODE_SWITH_ROLE_CANCEL);
		super.onBackPressed();
	}

	@Override
	public void addListener() {

	}

	@Override
	public void initView() {
		btn_be = (Button) findViewById(R.id.btn_be_listener_activity_be_listener);
		tv_agreement = (TextView) findViewById(R.id.tv_read_agreement_activity_be_listener);
		tv_content = (TextView) findViewById(R.id.tv_content_activity_be_listener);
		findViewById(R.id.ll_root_activity_be_liestner).setBackgroundResource(
				R.drawable.bg_be_listener);
		btn_be.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The role is read once here, so a role change made later is not seen by onClick until
		// initData runs again.
		mType = OperateSharePreferences.getInstance().getUserInformation()
				.getRole();
		Resources res = getResources();
		String content = res.getString(R.string.content_be_listener);
		// Spans from index 0 up to the first newline, so only the first line of the content turns
		// blue.
		tv_content.setText(createSpannable(content, 0, content.indexOf("\n")));

		String agreement = res.getString(R.string.agreement_be_listener);
		SpannableString s = new SpannableString(agreement);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startAgreeMentWebViewActivity("倾听者协议",
						"http://www.listener-app.example/reg.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Overrides the default link look so the agreement text is grey and underlined.
				ds.setColor(getResColor(R.color.text_gray_98));
				ds.setUnderlineText(true);
			}
		};
		// The link covers from the first occurrence of the marked phrase through to the end of the
		// agreement string.
		s.setSpan(clickableSpan,
				agreement.indexOf("伐开心倾听者"),
				agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
		tv_agreement.setMovementMethod(new LinkMovementMethod());
		tv_agreement.setText(s);
	}

	/**
	 * 有创建颜色的Spannable
	 * 
	 * @param content
	 *            内容
	 * @param startLength
	 *            颜色改变的起始字符
	 * @param endLength
	 *            颜色改变的结束字符
	 * @return 有颜色的内容
	 */
	private SpannableString createSpannable(String content, int startLength,
			int endLength) {
		SpannableString s = new SpannableString(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				getResColor(R.color.text_blue_0092ff));
		// The end index is exclusive, so for "ab\ncd" with end 2 only "ab" is coloured;
		// INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the start but not at the end.
		s.setSpan(colorSpan, startLength, endLength,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_be_listener_activity_be_listener:
			if (userIsOnLine()) {
				// Role 0 is treated as not yet a listener; any other value shows the "already a
				// listener" toast instead of starting the exam.
				if (mType == 0) {
					Intent intent = new Intent(BeListenerActivity.this,
							ExamActivity.class);
					startActivity(intent);
				} else {
					showToast("您现在已经是倾听者了");
				}
			} else {
				startLoginActivity();
			}
			break;

		default:
			break;
		}
	}

}
