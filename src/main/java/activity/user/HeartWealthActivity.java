/*
 * Shows a page with two buttons: one opens a share popup for an invite link, the other opens
 * KnowledgeStarActivity. initView reads the invite code and uid from stored preferences, builds
 * the link, creates the ShareWindow and requests the user's listener info. A successful reply
 * fills userdata, which the listener button forwards unless the stored role is 0. The share window
 * calls back into copyOnclick, which puts the same link on the clipboard.
 */
package activity.user;

import activity.BaseActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.forhappy.R;

import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.ShareWindow;

public class HeartWealthActivity extends BaseActivity implements ShareWindow.CopyCallBack {
	private Button toShare, beListener;
	private NetReqManager netReqManager;
	private String inviteCode;
	private ShareWindow mShareWindow;
	private int uid;;
	/**
	 * Stays null until listener/info succeeds with a success code, so a tap before the reply
	 * arrives passes null, which KnowledgeStarActivity skips when filling its fields.
	 */
	public UserObj userdata;
	/**
	 * Built once in initView and used by both the share content and copyOnclick, so sharing and
	 * copying give the same link.
	 */
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, R.string.listener_get_heartcount);
		setContentView(R.layout.activity_how_get_wealth);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		netReqManager = NetReqManager.getInstance();
		inviteCode = OperateSharePreferences.getInstance().getInviteCode();
		uid = OperateSharePreferences.getInstance().getUserInformation()
				.getUid();
		toShare = (Button) findViewById(R.id.go_share);
		beListener = (Button) findViewById(R.id.be_listener);
		// The invite code is appended unchanged, so a code "ab12" makes the link end in
		// "?inviteCode=ab12".
		mUrl = "http://api.app.example/front/share.html?inviteCode="
				+ inviteCode;
		mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵",
				"安抚你的小情绪", mUrl,
				""),
				this);
		// Requested as soon as the view is set up so userdata can be ready before the listener
		// button is tapped.
		requestUserInformation(uid);
	}

	@Override
	public void initData() {
	}

	@Override
	public void addListener() {
		toShare.setOnClickListener(this);
		beListener.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_share:
			mShareWindow.showAtDecorView();
			// The popup menu is shown only if showAtDecorView did not already show it, so show is
			// not called twice.
			if (!mShareWindow.mPopMenu.isShowing())
				mShareWindow.mPopMenu.show();
			break;
		case R.id.be_listener:
			Intent intent = new Intent(this, KnowledgeStarActivity.class);
			// Role 0 sends extra "1" = 333, which KnowledgeStarActivity treats as first-time
			// opening; any other role sends the fetched profile for editing instead.
			if (OperateSharePreferences.getInstance().getRole() == 0) {
				intent.putExtra("1", 333);
			} else {
				intent.putExtra("userobj", userdata);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询自己的倾听者信息
	 * 
	 * @param uid
	 *            用户id
	 */
	private void requestUserInformation(int uid) {
		Log.e("tag", "mkeyid---" + uid);
		netReqManager.post("listener/info",
				ParamsUtils.QueryUserInfo(uid + ""),
				new NormalRequestCallBack(
						new NormalRequestCallBack.OnGetJsonListener() {
							@Override
							public void onSuccess(int code, String msg,
									JSONObject resultObject) {
								Log.e("TAG", resultObject.toString());
								UserInfoBean userInfoBean = ProcessJson
										.processMyJson(
												resultObject.toString(),
												UserInfoBean.class);
								// The parsed code is checked again, and a non-success code leaves
								// userdata as it was.
								if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
									userdata = userInfoBean.getData();
								}
							}

							@Override
							public void onFailure(String msg) {
								// A failed request only toasts, so userdata keeps its earlier
								// value, which may still be null.
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

	@Override
	public void copyOnclick() {
		// Gets a handle to the clipboard service.
		ClipboardManager myClipboard;
		myClipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData myClip;

		// The link is copied as plain text under the label "text".
		myClip = ClipData.newPlainText("text", mUrl);
		myClipboard.setPrimaryClip(myClip);
		Log.e("tag", "复制----" + mUrl);
		ToastUtils.Toast(context, "已复制到您的粘贴板里");
	}
}
