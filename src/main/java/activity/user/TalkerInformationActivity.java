/*
 * Shows the talker's own avatar, nickname, sex and phone, and opens an editor for each row. The
 * rows are filled when the parent class reports the loaded user data through
 * onGetUserInformationSuccess. The phone row, csf_mobile, is a parent field that this class sets
 * up. The name and sex editors both open for a result under the same request code.
 */
package activity.user;

import activity.exam.CompleteInfo2Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import model.ListenerInfoBean;

import view.CommonSettingsFrameLayout;

/**
 * The talker's own profile: avatar, nickname, sex and phone (bind when empty).
 */
public class TalkerInformationActivity extends BaseInformationActivity {
	/**
	 * Index 0 is a placeholder, so a sex of 1 shows "男" and a sex of 2 shows "女".
	 */
	private static final String[] SEXES = { "请选择", "男", "女" };
	private ImageView iv_head;
	private CommonSettingsFrameLayout csf_name, csf_sex;
	/**
	 * This is kept from the loaded data so the sex editor can start from the current choice.
	 */
	private int sex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "个人资料");
		setContentView(R.layout.activity_talker_information);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head_talker_information);
		csf_name = (CommonSettingsFrameLayout) findViewById(R.id.csf_name_talker_information);
		csf_sex = (CommonSettingsFrameLayout) findViewById(R.id.csf_sex_talker_information);
		csf_mobile = (CommonSettingsFrameLayout) findViewById(R.id.csf_mobile_talker_information);
		csf_name.setKey("昵称");
		csf_sex.setKey("性别");
		csf_mobile.setKey("手机号");
	}

	@Override
	public void addListener() {
		csf_name.setOnClickListener(this);
		csf_sex.setOnClickListener(this);
		csf_mobile.setOnClickListener(this);
	}

	@Override
	protected void onGetUserInformationSuccess(ListenerInfoBean bean) {
		// The parent's handling runs first, and then this screen fills its own rows.
		super.onGetUserInformationSuccess(bean);
		ThumbnailManager.getInstance().loadThumbnail(iv_head, bean.getHead());
		csf_name.setValue(bean.getName());
		sex = bean.getSex();
		// Values outside the array, such as -1 or 3, show an empty value instead of throwing.
		csf_sex.setValue(sex >= 0 && sex < SEXES.length ? SEXES[sex] : "");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.csf_name_talker_information:
			intent = new Intent(context, EditUserInfoActivity.class);
			intent.putExtra(EXTRA_EDIT_KEY, "name");
			// The editor starts from the current nickname, and its back label shows this screen's
			// title.
			intent.putExtra(EXTRA_DEFAULT_INPUT, csf_name.getValue());
			intent.putExtra(EXTRA_TITLE, "编辑昵称");
			intent.putExtra(EXTRA_BACK_TITLE, tv_title.getText().toString());
			startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
			break;
		case R.id.csf_sex_talker_information:
			intent = new Intent(context, CompleteInfo2Activity.class);
			intent.putExtra(EXTRA_EDIT_KEY, "sex");
			intent.putExtra(EXTRA_TITLE, "性别");
			intent.putExtra(EXTRA_BACK_TITLE, tv_title.getText().toString());
			intent.putExtra("intent_gender", sex);
			intent.putExtra(EXTRA_SHOW_RIGHT_BUTTON, true);
			startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
			break;
		case R.id.csf_mobile_talker_information:
			// Binding the phone is left to the parent's startBindPhoneActivity.
			startBindPhoneActivity();
			break;
		}
	}
}
