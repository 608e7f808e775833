/*
 * Shows the user's invite code and an invite link built from it, and the share button offers that
 * link through a ShareWindow. The window gets this activity as its copy callback, so its copy
 * option arrives in copyOnclick, which puts the same link on the clipboard.
 */
package activity.user;

import activity.BaseActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import utils.ParamsUtils;
import utils.ToastUtils;

import view.ShareWindow;

/**
 * Invite friends: shows the own invite code and shares or copies the invite link.
 */
public class RescueFriendActivity extends BaseActivity implements ShareWindow.CopyCallBack {
	private TextView tv_code;
	private Button btn_share;
	private ShareWindow mShareWindow;
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "邀请好友");
		setContentView(R.layout.activity_rescue_friend);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_code = (TextView) findViewById(R.id.tv_code_rescue_friend);
		btn_share = (Button) findViewById(R.id.btn_share_rescue_friend);
	}

	@Override
	public void initData() {
		String inviteCode = OperateSharePreferences.getInstance().getInviteCode();
		tv_code.setText("我的邀请码：" + inviteCode);
		// The link carries the saved invite code as a query parameter. Sharing and copying both
		// use this one string.
		mUrl = "http://api.app.example/" + SaveURL + "?inviteCode=" + inviteCode;
		mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵", "安抚你的小情绪", mUrl, ""), this);
	}

	@Override
	public void addListener() {
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The menu is shown only if showAtDecorView left it hidden, so a tap never calls show on a
		// menu that is already showing.
		mShareWindow.showAtDecorView();
		if (!mShareWindow.mPopMenu.isShowing())
			mShareWindow.mPopMenu.show();
	}

	@Override
	public void copyOnclick() {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", mUrl));
		ToastUtils.Toast(context, "已复制到您的粘贴板里");
	}
}
