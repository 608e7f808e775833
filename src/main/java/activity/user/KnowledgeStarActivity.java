/*
 * Provides a form for a listener's title, introduction and price, used either to open the feature
 * (type 333) or to edit an existing profile. onCreate reads the int extra "1" into type, which
 * picks the page title and, in initView, whether to prefill the fields from the "userobj" extra.
 * On save the fields are stripped of spaces and validated, and the price is turned into hundredths
 * before user/edit is posted together with role. On success the role is stored locally, and then
 * the page either switches to listener mode or closes.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.HashMap;

import model.UserObj;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ToastUtils;

import view.BaseUserCenterView;

public class KnowledgeStarActivity extends BaseActivity {
	private EaseImageView iv_head;
	private TextView tv_nickname;
	private EditText et_touxian, et_jieshao, et_price;
	private ToggleButton tb_xinli;
	private Button btn_save;
	private UserObj userObj;
	private NetReqManager netReqManager;
	private LinearLayout linear_renke;
	/**
	 * Defaults to 1, or to the role of the listener page being edited, and changes when the toggle
	 * is clicked.
	 */
	private int role = 1;
	private String profession, price, profile;
	/**
	 * Holds 333 for the opening flow; any other value means edit mode.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing extra gives 12, so every value except 333 is handled as an edit.
		type = getIntent().getIntExtra("1", 12);
		if (type == 333) {
			initTitle(true, true, false, "开通秒问");
		} else {
			initTitle(true, true, false, "编辑资料");
		}
		setContentView(R.layout.activity_knowledge_star);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		netReqManager = NetReqManager.getInstance();
		linear_renke = (LinearLayout) findViewById(R.id.linear_renke);
		iv_head = (EaseImageView) findViewById(R.id.iv_know_head);
		tv_nickname = (TextView) findViewById(R.id.tv_know_nickname);
		et_touxian = (EditText) findViewById(R.id.et_know_touxian);
		et_jieshao = (EditText) findViewById(R.id.et_know_jieshao);
		et_price = (EditText) findViewById(R.id.et_know_price);
		tb_xinli = (ToggleButton) findViewById(R.id.tb_know_choose);
		btn_save = (Button) findViewById(R.id.btn_know_save);
		String userName = OperateSharePreferences.getInstance()
				.getUserInformation().getName();
		String head = OperateSharePreferences.getInstance()
				.getUserInformation().getHead();
		tv_nickname.setText(userName);
		if (type != 333) {
			userObj = (UserObj) getIntent().getSerializableExtra("userobj");
			if (userObj != null) {
				et_touxian.setText(userObj.getProfession());
				et_jieshao.setText(userObj.getProfile());
				// The stored price is 100 times the entered one, so integer division turns "2500"
				// into "25" and "2550" also into "25".
				et_price.setText(Integer.parseInt(userObj.getPrice()) / 100 + "");
				// A stored role of 0 shows linear_renke and keeps the default role 1; other roles
				// hide it and copy the role, so saving keeps the existing role unless the toggle
				// is clicked.
				if (userObj.getRole() == 0) {
					linear_renke.setVisibility(View.VISIBLE);
				} else {
					linear_renke.setVisibility(View.GONE);
					role = userObj.getRole();
				}
			}
		}
		ThumbnailManager.getInstance()
				.loadUserProfile(iv_head, head);
	}

	@Override
	public void initData() {
		// Click listeners are set here instead of in addListener, which is left empty.
		btn_save.setOnClickListener(this);
		tb_xinli.setOnClickListener(this);
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_know_choose:
			// Only a click changes role, so the toggle's starting state has no effect until it is
			// tapped: checked gives 3, unchecked gives 1.
			if (tb_xinli.isChecked()) {
				role = 3;
			} else {
				role = 1;
			}
			break;
		case R.id.btn_know_save:
			profile = et_jieshao.getText().toString();
			price = et_price.getText().toString();
			profession = et_touxian.getText().toString();
			// Every plain space is removed, not only leading and trailing ones, so "a b" becomes
			// "ab"; tabs and newlines stay.
			profile = profile.replace(" ", "");
			price = price.replace(" ", "");
			profession = profession.replace(" ", "");
			Log.e("tag", "价格---" + price);
			if (TextUtils.isEmpty(profession)) {
				ToastUtils.Toast(context, "头衔不能为空");
			} else if (TextUtils.isEmpty(profile)) {
				ToastUtils.Toast(context, "介绍自己不能为空");
			} else if (TextUtils.isEmpty(price)) {
				ToastUtils.Toast(context, "价格不能为空");
			} else if (!price.matches("[0-9]{1,3}") || Integer.parseInt(price) <= 0
					|| Integer.parseInt(price) > 100) {
				ToastUtils.Toast(context, "价格只能在1-100元之间");
			} else {
				// The price is sent in hundredths, so an entry of 25 is posted as 2500.
				UserEdit(profile, Integer.parseInt(price) * 100, profession);
			}

			break;
		default:
			break;
		}
	}

	private void UserEdit(String profile, int price, String profession) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("profile", profile);
		params.put("price", price);
		params.put("profession", profession);
		// role is read from the field when the request is built, so it reflects the last toggle
		// click or the value copied in initView.
		params.put("role", role);
		netReqManager.post("user/edit", params,
				new NormalRequestCallBack(
						new NormalRequestCallBack.OnGetJsonListener() {

							@Override
							public void onSuccess(int code, String msg, JSONObject resultObject) {
								// The local role is updated only after the server accepts the
								// edit.
								OperateSharePreferences.getInstance().setRole(
										role);
								// In the opening flow the user center switches to listener mode;
								// in edit mode the page just closes.
								if (type == 333) {
									BaseUserCenterView
											.startSwitchRoleActivity(MODE_LISTENER);
								} else {
									finish();
								}

							}

							@Override
							public void onFailure(String msg) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

}
