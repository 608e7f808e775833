/*
 * Collects a rating and a written review of the talker named in the incoming ChatObj and posts
 * them to listener/comment. initData pulls the talker id, name and talk id from the ChatObj and
 * shows a prompt with the name highlighted. The radio group keeps score at -1, 0 or 1, and the
 * title bar's right button submits. On success the same Intent, still carrying the ChatObj, is
 * redirected to ExpressThanksActivity and this screen finishes.
 */
package activity.chat;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ParamsUtils;

public class JudgeActivity extends BaseActivity {
	
	private ImageView iv_header;
	private RadioGroup rg_score;
	private EditText et_text;
	private int score;
	private String talkerId;
	private String talkerName;
	private TextView tv_talker;
	private String talkId;
	/**
	 * Key for the ChatObj; ExpressThanksActivity and PayWayActivity read the same key from the
	 * forwarded Intent.
	 */
	public static final String EXTRA_JUDGE="extra_judge";
	private Intent getIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true,true,"评价");
		setContentView(R.layout.activity_judge);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		btn_right.setTextColor(getResColor(R.color.text_blue_0092ff));
		iv_header = (ImageView) findViewById(R.id.iv_header_activity_judge);
		tv_talker = (TextView) findViewById(R.id.tv_talker_name_activity_judge);
		rg_score = (RadioGroup) findViewById(R.id.rg_score_activity_judge);
		et_text = (EditText) findViewById(R.id.et_text_activity_judge);
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void rightButtonClick(View v) {
		// The text is trimmed first, so whitespace-only input counts as empty: nothing is sent and
		// only a toast appears.
		String text = et_text.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请填写评价");
		}else {
			NetReqManager.getInstance().post("listener/comment", ParamsUtils.createCommandParams
					(talkerId, talkId, score,text),
					new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {
				@Override
				public void onSuccess(int code, String msg) {
					showToast(msg);
					// Reusing the received Intent keeps the EXTRA_JUDGE ChatObj that
					// ExpressThanksActivity requires in its initData.
					getIntent.setClass(context,ExpressThanksActivity.class );
					startActivity(getIntent);
					finish();
				}
				@Override
				public void onFailure(String msg) {
					showToast(msg);
				}
			}));
		}
	}
	@Override
	public void initData() {
		getIntent = getIntent();
		ChatObj chatObj = (ChatObj) getIntent.
				getSerializableExtra(EXTRA_JUDGE);
		talkerId = chatObj.getTalkerId();
		talkerName = chatObj.getName();
		talkId = chatObj.getTalkId();
		// Starts at 0, the value the middle radio button sets, so submitting without touching the
		// group sends 0.
		score = 0;
		String spannStr="请对"+talkerName+"进行评价";
		SpannableString spannable=new SpannableString(spannStr);
		ForegroundColorSpan span=new ForegroundColorSpan
				(getResColor(R.color.text_blue_0092ff));
		// The span covers the first occurrence of the name: for a name "AB" the text is 请对AB进行评价,
		// start is 2 and the span ends at 4. A null name makes indexOf throw NullPointerException.
		int start = spannStr.indexOf(talkerName);
		spannable.setSpan(span, start, start + talkerName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_talker.setText(spannable);
	}

	@Override
	public void addListener() {
		rg_score.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids not listed fall to default and leave the previous score unchanged.
				switch (checkedId) {
				case R.id.rb_very_bad_activity_judge:
					score = -1;
					break;
				case R.id.rb_good_activity_judge:
					score = 0;
					break;
				case R.id.rb_very_good_activity_judge:
					score = 1;
					break;
				default:
					break;
				}
			}
		});
	}
}
