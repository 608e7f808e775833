/*
 * Edits profile data in one of two modes, chosen by the intent_tag extra. With a tag, the gender
 * row is hidden, and the right button validates and submits age, marital status, profession and
 * label. Without a tag, only the gender is sent, under editKey. Age, marital status and label are
 * single-choice grids whose selected positions are sent as indexes into fixed string arrays.
 * Profession is either the fixed counsellor text or free text typed in the "other" box. Back
 * returns every current choice to the caller with COMPLETE_PROFILE, without validating.
 */
package activity.exam;

import activity.user.BaseInformationActivity;

import adapters.SingleSelectAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.forhappy.R;

import java.util.Arrays;
import java.util.HashMap;

import listener.ListenerManager;

import utils.NormalUtils;
import utils.ToastUtils;

import view.NoScrollGridView;

/**
 * 个人资料完善2/3
 * 
 */
public class CompleteInfo2Activity extends BaseInformationActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup mGenderGroup; // RadioGroup
	private NoScrollGridView mAgeGridView, mMaritalStatusGridView,
			mLabelsGridView; // GridView
	private TextView mCounselor; // 心理咨询师文字
	private TextView mOtherTextView; // 其他文字
	private EditText mOtherProfession; // 其他文字输入框
	private SingleSelectAdapter mAgeAdapter, mMaritalStatusAdapter,
			mLabelAdapter; // Adapter
	private String mProfession;// 职业
	private boolean mIsProfessionOther;// 是否是其他职业
	private ListenerManager mListenerManager; // ListenerManager
	private LinearLayout ll_more, ll_gender;
	private String mGender;
	/**
	 * -1 stands for "not chosen" here, and the submit checks test for it.
	 */
	private int mAge = -1, mMaritalStatus = -1, mLabel = -1;
	private String editTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "个人资料完善2/3");
		setContentView(R.layout.activity_complete_info_2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		mListenerManager = ListenerManager.getInstance();
	}

	@Override
	public void initView() {
		mGenderGroup = (RadioGroup) findViewById(R.id.complete_info_gender_group);
		mAgeGridView = (NoScrollGridView) findViewById(R.id.complete_info_age);
		ll_more = (LinearLayout) findViewById(R.id.ll_more_info_activity_complete_info_2);
		ll_gender = (LinearLayout)findViewById(R.id.ll_gender_complete_info2);
		mMaritalStatusGridView = (NoScrollGridView) findViewById(R.id.complete_info_marital_status);
		mLabelsGridView = (NoScrollGridView) findViewById(R.id.complete_info_labels);
		mOtherProfession = (EditText) findViewById(R.id.complete_info_profession_other);
		mCounselor = (TextView) findViewById(R.id.complete_info_counselor);
		mOtherTextView = (TextView) findViewById(R.id.complete_info_other_text);
	}

	@Override
	public void rightButtonClick(View view) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The positions are read fresh from the adapters, so the intent values set in initData
		// count only through the adapters' preselection.
		mAge = mAgeAdapter.getSelectedPosition();
		mMaritalStatus = mMaritalStatusAdapter.getSelectedPosition();
		mLabel = mLabelAdapter.getSelectedPosition();
		// When the other box is visible, the typed text is used; it may be empty, and the tagged
		// branch then rejects it.
		if (mOtherProfession.isShown()) {
			mProfession = mOtherProfession.getText().toString().trim();
		} else {
			mProfession = "心理咨询师";
		}
		if(!TextUtils.isEmpty(editTag)){//有editTag时提交更多资料,忽略性别选择
			if (mAge == -1) {
				ToastUtils.Toast(context, "请填写您的年龄段");
				return;
			}
			if (mMaritalStatus == -1) {
				ToastUtils.Toast(context, "请填写您的婚姻状态");
				return;
			}
			if (TextUtils.isEmpty(mProfession)) {
				ToastUtils.Toast(context, "请填写您的职业");
				return;
			}
			if (mLabel == -1) {
				ToastUtils.Toast(context, "请填写您的个人标签");
				return;
			}
			params.put("marry", mMaritalStatus);
			params.put("age", mAge);
			params.put("profession", mProfession);
			params.put("tag", mLabel);
		}else{//只提交性别
			 // In gender-only mode mGender must hold a digit string such as "1" or "2", because
			 // Integer.parseInt fails on null or non-numeric text.
			 params.put(editKey, Integer.parseInt(mGender));
		}
		
		requestEditInformation(params);
	}

	@Override
	public void initData() {
		super.initData();
		
		mGender = getIntent().getStringExtra("intent_gender");
		editTag = getIntent().getStringExtra("intent_tag");
		// Tagged mode edits only the extra fields, so the gender row is hidden and the gender is
		// ignored on submit.
		if(!TextUtils.isEmpty(editTag)){//有editTag时隐藏性别选择
			ll_gender.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mGender)) {
			if (TextUtils.equals(mGender, "1")) {
				mGenderGroup.check(R.id.complete_info_gender_male);
			} else {
				mGenderGroup.check(R.id.complete_info_gender_female);
			}
		}
		
		// Gender-only mode: the extra fields are hidden, and the gender is read again under the
		// same key as an int. If no int extra is found, the default 1 applies, so male is checked
		// and mGender becomes "1".
		if (ll_right.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editTag)) {
			ll_more.setVisibility(View.GONE);
			int sex = getIntent().getIntExtra("intent_gender", 1);//默认是男性
			mGender = sex+"";
			switch (sex) {
			case 1:
				mGenderGroup.check(R.id.complete_info_gender_male);
				break;
			case 2:
				mGenderGroup.check(R.id.complete_info_gender_female);
				break;
			default:
				break;
			}
		} 

		// The age sent is the index into this array; for example, choosing "80后" submits 2.
		String[] ageData = { "00后", "90后", "80后", "70后", "60后" };
		mAgeAdapter = new SingleSelectAdapter(context, Arrays.asList(ageData));
		mAgeGridView.setAdapter(mAgeAdapter);
		mAge = getIntent().getIntExtra("intent_age", -1);
		if (mAge != -1) {
			mAgeAdapter.setSelectItem(mAge);
		}

		String[] maritalStatusData = { "单身", "恋爱中", "已婚", "有孩子", "离异" };
		mMaritalStatusAdapter = new SingleSelectAdapter(context, Arrays.asList(maritalStatusData));
		mMaritalStatusGridView.setAdapter(mMaritalStatusAdapter);
		mMaritalStatus = getIntent().getIntExtra("intent_marital_status", -1);
		if (mMaritalStatus != -1) {
			mMaritalStatusAdapter.setSelectItem(mMaritalStatus);
		}

		String[] labelsData = { "暖心大叔", "逗比青年", "知心姐姐", "萌妹子", "星相占卜", "心理陪护" };
		mLabelAdapter = new SingleSelectAdapter(context, Arrays.asList(labelsData));
		mLabelsGridView.setAdapter(mLabelAdapter);
		// Unlike age and marital status, the preselected label is kept only in the adapter; mLabel
		// is set at submit.
		int label = getIntent().getIntExtra("intent_labels", -1);
		if (label != -1) {
			mLabelAdapter.setSelectItem(label);
		}

		mProfession = getIntent().getStringExtra("intent_profession");
		// Null, empty or any text other than the counsellor text counts as "other"; for example,
		// "teacher" selects other and is put into the edit box.
		mIsProfessionOther = TextUtils.isEmpty(mProfession) || !mProfession
				.equals("心理咨询师");
		updateProfessionUI();
		if (mIsProfessionOther) {
			mOtherProfession.setText(mProfession);
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	public void addListener() {
		mGenderGroup.setOnCheckedChangeListener(this);
		mCounselor.setOnClickListener(this);
		mOtherTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 心理咨询师点击
		case R.id.complete_info_counselor:
			// Hiding the box here makes rightButtonClick's isShown check fall back to the
			// counsellor text.
			mIsProfessionOther = false;
			updateProfessionUI();
			NormalUtils.hideSoftInput(this);
			break;

		// 其他点击
		case R.id.complete_info_other_text:
			mIsProfessionOther = true;
			updateProfessionUI();
			NormalUtils.showSoftInput(mOtherProfession);
			break;

		default:
			break;
		}
	}

	/**
	 * 更新其他职业/心理咨询师的职业UI
	 */
	private void updateProfessionUI() {
		// Highlights whichever choice is active and shows the edit box only for "other"; it must
		// run after every change to mIsProfessionOther so that the visibility and the flag agree.
		if (!mIsProfessionOther) {
			mCounselor.setBackgroundResource(R.drawable.bg_filter_item_p);
			mCounselor.setTextColor(getResources().getColor(R.color.white_full));
			mOtherTextView.setBackgroundResource(R.drawable.bg_filter_item_n);
			mOtherTextView.setTextColor(getResources().getColor(
					R.color.text_gray_3c));
			mOtherProfession.setVisibility(View.GONE);
		} else {
			mCounselor.setBackgroundResource(R.drawable.bg_filter_item_n);
			mCounselor.setTextColor(getResources()
					.getColor(R.color.text_gray_3c));
			mOtherTextView.setBackgroundResource(R.drawable.bg_filter_item_p);
			mOtherTextView.setTextColor(getResources().getColor(
					R.color.white_full));
			mOtherProfession.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// 性别男
		case R.id.complete_info_gender_male:
			// "1" for male and "2" for female match the values checked in initData and parsed on
			// submit.
			mGender = "1";
			break;
		// 性别女
		case R.id.complete_info_gender_female:
			mGender = "2";
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
        intent.putExtra("intent_age", mAgeAdapter.getSelectedPosition());
        intent.putExtra("intent_marital_status", mMaritalStatusAdapter.getSelectedPosition());
        intent.putExtra("intent_labels", mLabelAdapter.getSelectedPosition());
        intent.putExtra("intent_gender", mGender);
        // Uses the flag rather than the box's visibility; updateProfessionUI keeps the two in
        // step, so the result matches what the user saw.
        if (mIsProfessionOther) {
            mProfession = mOtherProfession.getText().toString().trim();
        } else {
            mProfession = "心理咨询师";
        }
        intent.putExtra("intent_profession", mProfession);
		setResult(CompleteInfoActivity.COMPLETE_PROFILE,intent);
		super.onBackPressed();
	}

}
