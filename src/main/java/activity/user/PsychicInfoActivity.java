/*
 * Shows a counsellor's home page in a WebView, and the page can call back into the app through a
 * JavaScript bridge named "OCModel". The page address carries the counsellor's uid and the saved
 * access token. A question asked on the page is posted to the server, and the returned bill opens
 * NewPayActivity. A tap on the barrage control sends a user who is offline to log in.
 */
package activity.user;

import activity.BaseActivity;
import activity.login.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.OperateSharePreferences;

import com.forhappy.R;

import model.JavaScriptObject;
import model.PayBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

/**
 * A counsellor's home page (front/QA_home.html); asking a question there leads to NewPayActivity.
 */
public class PsychicInfoActivity extends BaseActivity {
	private WebView mWebView;
	private String mUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "心理咨询师");
		setContentView(R.layout.activity_popular);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mWebView = (WebView) findViewById(R.id.popular_web_view);
		// The title prefers a "name" extra and falls back to "title". If both are empty, it keeps
		// the title set in onCreate.
		String name = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(name))
			name = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(name))
			tv_title.setText(name);
		// The uid is read as a plain object, so an int extra and a string extra both work. It goes
		// into the page address as text.
		mUid = String.valueOf(getIntent().getExtras().get("uid"));
	}

	@Override
	public void initData() {
		mWebView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A cached page is used whenever one exists, even if it is stale, and the network is used
		// only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.addJavascriptInterface(new JavaScriptObj(), "OCModel");
		mWebView.loadUrl("https://api.app.example/" + PersonHome + "uid=" + mUid + "&token="
				+ OperateSharePreferences.getInstance().getAccessToken());
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
	}

	public class JavaScriptObj {
		@JavascriptInterface
		public void userClickedSendBarrage() {
			// An online user gets no action here. An offline user goes to login with
			// "login_success" set to 100, and the result comes back under REQUESTCODE_LOGIN.
			if (!userIsOnLine()) {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("login_success", 100);
				startActivityForResult(intent, REQUESTCODE_LOGIN);
			}
		}

		@JavascriptInterface
		public void someOneAskedMeAQuestion(String json) {
			// The page sends JSON with a uid and text. Empty text is refused with a toast before
			// any request is made, and a uid that is not an integer makes parseInt throw.
			JavaScriptObject obj = ProcessJson.processMyJson(json, JavaScriptObject.class);
			if (TextUtils.isEmpty(obj.getText())) {
				ToastUtils.Toast(context, "问题不能为空哦!");
			} else {
				getBillNum(Integer.parseInt(obj.getUid()), obj.getText());
			}
		}
	}

	/**
	 * No loading dialog is shown and this screen stays open behind the payment. The bill is passed
	 * on with type 8, the hint "question" and the bill's talk id as "PostID".
	 */
	private void getBillNum(final int uid, String text) {
		NetReqManager.getInstance().post("listener/insertQuestion", ParamsUtils.PersonHomePay(uid, text),
				new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);
						Intent intent = new Intent(context, NewPayActivity.class);
						intent.putExtra("money", payBean.getData().getMoney() / 100.0);
						intent.putExtra("billNo", payBean.getData().getBillNo());
						intent.putExtra("text", "享问");
						intent.putExtra("uid", uid);
						intent.putExtra("type", 8);
						intent.putExtra("PostID", payBean.getData().getTalkId());
						intent.putExtra("success_hint", "question");
						startActivity(intent);
					}

					@Override
					public void onFailure(String msg) {
						showToast(msg);
					}
				}));
	}
}
