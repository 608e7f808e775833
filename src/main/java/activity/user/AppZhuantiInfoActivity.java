/*
 * Shows a topic detail page in a WebView and turns calls from the page's JavaScript into native
 * screens: login, answering, rewards and paid orders. The init step reads the launch extras and
 * the access token; the view step then builds the token-bearing page URL and the share window from
 * them, and the data step loads that URL. Two getBillNum overloads post an order request and, when
 * the server reports success, open the payment screen with the returned bill. A broadcast receiver
 * registered in the view step and unregistered on destroy closes the page after a successful
 * login.
 */
package activity.user;

import activity.BaseActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.OperateSharePreferences;

import com.forhappy.R;

import java.util.HashMap;

import model.JavaScriptObject;
import model.PayBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.ShareWindow;

/**
 * 类描述：App专题页面
 */
public class AppZhuantiInfoActivity extends BaseActivity implements ShareWindow.CopyCallBack {
    private WebView mWebView;
    private String mUrl;
    private String mtitle;
    private String mkeyId;
    /**
     * Topic id taken from the launch extras; both the loaded URL and the share URL are built from
     * it.
     */
    private int notifi;
    /**
     * Access token used only in the URL that is loaded, never in the shared or copied one; it is
     * kept as "" rather than null when absent, so the URL gets an empty token value instead of the
     * text "null".
     */
    private String mtoken;
    private int muid;
    private NetReqManager netReqManager;
    private OperateSharePreferences mSharePreferences;
    private MyBroadcastReceiver mReceiver;
    /**
     * Full page URL carrying topicId, token and uid; it is built in initView and loaded in
     * initData.
     */
    private String mappZhuantiUrl;
    private String Content;
    /**
     * Public form of the page URL without token or uid, used for sharing and for copying to the
     * clipboard.
     */
    private String mappZhuantiShareUrl;
    private String mShareUrl;
    private ShareWindow mShareWindow;
    private String mbackUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, true, "详情");
        setContentView(R.layout.activity_popular);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        super.init();
        netReqManager = NetReqManager.getInstance();
        notifi = getIntent().getIntExtra("notifi", 0);
        mSharePreferences = OperateSharePreferences.getInstance();
        Content = getIntent().getStringExtra("Content");
        mtitle = getIntent().getStringExtra("intent_popular_title");        // 标题
        mkeyId = getIntent().getStringExtra("intent_popular_hotId");        // hotId
        // 分享的URL
        mShareUrl = getIntent().getStringExtra("web_url");
        mbackUrl = getIntent().getStringExtra("intent_popular_url");
        // Every other URL here is built on this base, so it has to be set before initView runs.
        mUrl = "https://api.fun.example/";        // URL
        mtoken = OperateSharePreferences.getInstance().getAccessToken();
        if (TextUtils.isEmpty(mtoken)) {
            mtoken = "";
        }
    }

    @Override
    public void initView() {
        mReceiver = new MyBroadcastReceiver();        // 接收登录成功的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        registerReceiver(mReceiver, filter);

        btn_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.fenxiang_icon);
        mWebView = (WebView) findViewById(R.id.popular_web_view);
        // The token is read again here, so a login completed after init is still reflected when
        // the URL is built.
        muid = mSharePreferences.getUserInformation().getUid();
        mtoken = mSharePreferences.getAccessToken();

        if (TextUtils.isEmpty(mtoken)) {
            mtoken = "";
        }
        mappZhuantiUrl = mUrl + "front/QA_q_detail.html?topicId=" + mkeyId + "&token=" + mtoken + "&uid=" + muid;
        mappZhuantiShareUrl = mUrl + "front/QA_q_detail.html?topicId=" + mkeyId;
        // 日志中不输出token
        Log.e("mappZhuantiUrl", mUrl + "front/QA_q_detail.html?topicId=" + mkeyId + "&uid=" + muid);
        // The share window is chosen by whether a web_url extra was passed. With it, a fixed title
        // is shared and the uid is appended to the link. Without it, the topic title is prefixed
        // and mbackUrl is also handed to the share content.
        if (!TextUtils.isEmpty(mShareUrl)) {
            // 分享的网址
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵", "安抚你的小情绪", mappZhuantiShareUrl + "&uid=" + muid, ""), this);
        } else {
            // 分享的网址
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("伐开心|" + mtitle, "来自伐开心", mappZhuantiShareUrl, mbackUrl), this);
        }

        ll_left.setOnClickListener(this);
    }

    @Override
    public void rightButtonClick(View v) {
        // If the popup menu is still not showing after the share window has been attached to the
        // decor view, it is shown explicitly.
        mShareWindow.showAtDecorView();

        if (!mShareWindow.mPopMenu.isShowing()) {
            mShareWindow.mPopMenu.show();

        }
    }

    @Override
    public void initData() {
        // In-page navigation is handled here and loaded in the same WebView, with true returned,
        // so links never leave for an external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 站外网页不给 JS 接口
                bridgeOwnPagesOnly(view, mUrl, url, new JavaScriptObj());
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // onResume calls this method, so the settings, the bridge and the page load are applied
        // again every time the activity comes back to the foreground.
        WebSettings webSettings = mWebView.getSettings();
        // 支持JS控件
        webSettings.setJavaScriptEnabled(true);
        // 是否支持页面放大
        webSettings.setSupportZoom(false);
        // 支持js方法回调
        mWebView.addJavascriptInterface(new JavaScriptObj(), "OCModel");
        // 缓存优先加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 注册相关页面直接加载，不带token
        if (mUrl.equals("http://www.fun.example/reg.html") ||
                mUrl.equals("http://www.fun.example/ueg.html") ||
                mUrl.equals("http://www.fun.example/regu.html")) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadUrl(mappZhuantiUrl);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the page here lets it pick up login or payment state that changed while
        // another screen was open.
        initData();
    }

    /**
     * 类描述：调用JS的方法如果要加 @JavascriptInterface 这个注解
     */
    public class JavaScriptObj {

        // 判断用户是否在线
        @JavascriptInterface
        public void userClickedSendBarrage() {
            // Only a user who is not logged in is sent to the login screen; for a logged-in user
            // the call does nothing.
            if (!userIsOnLine()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("login_success", 100);
                startActivityForResult(intent, REQUESTCODE_LOGIN);
            }
        }

        // 人气动态，去回答问题
        @JavascriptInterface
        public void IAlseComeToAnswerTheQuestion(String json) {
            Log.e("tag", "专题json----" + json);
            // Role decides the target: any non-zero role opens the answer screen for the topic,
            // while role 0 opens the application screen instead.
            JavaScriptObject data = ProcessJson.processMyJson(json,
                    JavaScriptObject.class);
            // 普通用户(role为0)不能回答问题
            if (mSharePreferences.getRole() != 0) {
                // 跳转到回应页面
                Intent intent = new Intent(context, CareDetailActivity.class);
                intent.putExtra("TypeView", 300);
                intent.putExtra("topid", data.getTopicId());
                intent.putExtra("title", mtitle);
                startActivity(intent);
            } else {
                // 跳转到申请页面
                Intent intent = new Intent(context, KnowledgeStarActivity.class);
                intent.putExtra("1", 333);
                startActivity(intent);
            }

        }

        // 给秒问点赞 传音频的ID
        @JavascriptInterface
        public void rewordForTheSecondAskDetail(String json) {
            JavaScriptObject data = ProcessJson.processMyJson(json,
                    JavaScriptObject.class);

            Log.e("tag", "秒问赞赏----------" + json);
            String uid;
            // A missing uid falls back to "-11", so the Integer.parseInt below always receives a
            // number; a non-numeric uid from the page would still throw there.
            if (TextUtils.isEmpty(data.getUid())) {
                uid = "-11";
            } else {
                uid = data.getUid();
            }
            // 打赏获取的是voiceId
            Intent intent = new Intent(context, PraiseMoneyPayActivity.class);
            intent.putExtra("voiceId", data.getVoiceId());
            intent.putExtra("uid", Integer.parseInt(uid));
            intent.putExtra("type", 7);
            intent.putExtra("success_hint", "praise");
            startActivity(intent);

        }

        @JavascriptInterface
        public void payForVoice(String json) {// 给别人聊天支付费用
            // JavaScript interface methods are called off the UI thread, so this method only
            // parses the data and hands it to the order request.
            Log.e("tag", "json----" + json);
            JavaScriptObject data = ProcessJson.processMyJson(json,
                    JavaScriptObject.class);

            String uid;
            if (TextUtils.isEmpty(data.getUid())) {
                uid = "-11";
            } else {
                uid = data.getUid();
            }
            // The price string is scaled by 100 before sending; for example "12.5" becomes 1250.0.
            // With the same "-11" fallback the uid is parsed, and this selects the three-argument
            // voice/pay overload.
            getBillNum(data.getVoiceId(), Double.parseDouble(data.getPrice()) * 100, Integer.parseInt(uid));
        }

        // 在一个有专题的页面，根据专题id获取内部接口就会有这个方法
        @JavascriptInterface
        public void getTheInnerUserInfo(String json) {
            // loadUrl must run on the UI thread, while this bridge method runs on a background
            // thread, so the JavaScript callback is posted to the WebView.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:getTheInnerUserInfoResult()");
                }
            });
            Log.e("tag", "专题----------" + json);
            JavaScriptObject object = ProcessJson.processMyJson(json,
                    JavaScriptObject.class);
        }

        // 在被人问的详情点击询问,传了一些数据 uid text price
        @JavascriptInterface
        public void someOneAskedMeAQuestion(String json) {
            Log.e("tag", "个人主页----------" + json);
            JavaScriptObject data = ProcessJson.processMyJson(json,
                    JavaScriptObject.class);

            // Empty question text is rejected with a toast; otherwise the uid is parsed and the
            // two-argument listener/insertQuestion overload is called.
            if (TextUtils.isEmpty(data.getText())) {
                ToastUtils.Toast(context, "问题不能为空哦!");
            } else {
                getBillNum(Integer.parseInt(data.getUid()), data.getText());
            }

        }

    }

    // 传大V的UID 和text
    private void getBillNum(int uid, String text) {
        // Success is decided by the code inside the parsed PayBean, not by the callback's code
        // argument. Only a success code opens the payment screen, with type 8 and the returned
        // talk id as PostID.
        netReqManager.post("listener/insertQuestion", ParamsUtils.PersonHomePay(uid, text), new NormalRequestCallBack(this,
                new NormalRequestCallBack.OnGetJsonListener() {

                    @Override
                    public void onSuccess(int code, String msg,
                                          JSONObject resultObject) {
                        PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);
                        Log.e("tag", "dfdsfsdf---" + resultObject.toString());
                        if (payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            Intent intent = new Intent(context, NewPayActivity.class);
                            // 支付使用分为单位的
                            intent.putExtra("money", payBean.getData().getMoney() / 100.0);
                            intent.putExtra("billNo", payBean.getData().getBillNo());
                            intent.putExtra("text", "享问");
                            intent.putExtra("uid", uid);
                            intent.putExtra("type", 8);
                            intent.putExtra("PostID", payBean.getData().getTalkId());
                            intent.putExtra("success_hint", "question");

                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request is shown as a toast; the voice/pay overload below stays
                        // silent on failure.
                        ToastUtils.Toast(context, msg);
                    }
                }));

    }

    @Override
    public void copyOnclick() {

        // Copies the public share URL, so the token and uid never reach the clipboard.
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", mappZhuantiShareUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag", "复制----" + mappZhuantiShareUrl);
        ToastUtils.Toast(context, "已复制到您的粘贴板里");


    }


    /**
     * 查询订单
     */
    private void getBillNum(final int voiceId, double price, final int uid) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("voiceId", voiceId);
        params.put("price", price);

        // When the bill is returned, the payment screen opens with type 6 and the voice id as
        // PostID. The amount is converted back the same way, for example 1250 to 12.5.
        netReqManager.post("voice/pay", params, new NormalRequestCallBack(this,
                new NormalRequestCallBack.OnGetJsonListener() {

                    @Override
                    public void onSuccess(int code, String msg,
                                          JSONObject resultObject) {
                        PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);

                        // 获取订单号成功,数据返回成功
                        if (payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {

                            Intent intent = new Intent(context, NewPayActivity.class);
                            // 支付使用分为单位的
                            intent.putExtra("money", payBean.getData().getMoney() / 100.0);
                            intent.putExtra("billNo", payBean.getData().getBillNo());
                            intent.putExtra("text", "偷听");
                            intent.putExtra("uid", uid);
                            intent.putExtra("type", 6);
                            intent.putExtra("PostID", voiceId);
                            intent.putExtra("success_hint", "steallistener");

                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                }));
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        // The title-bar back button first walks back through WebView history, and only leaves once
        // none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // When launched with notifi 111, leaving the page goes to TalkerActivity rather than
            // just closing.
            if (notifi == 111) {// 标记返回
                startActivity(new Intent(context, TalkerActivity.class));
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key is handled here only while WebView history exists. With notifi 111
        // it leaves for TalkerActivity at once instead of stepping back, and otherwise it steps
        // back one page. With no history, the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (notifi == 111) {// 标记返回
                startActivity(new Intent(context, TalkerActivity.class));
                finish();
            } else {
                mWebView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 注销广播
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when initView never ran, so that case is caught and logged.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("tag", "广播没有注册");
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A login_success broadcast closes this page.
            if (action.equals("login_success")) {
                finish();
                Log.e("tag", "收到广播---");
            }
        }
    }

}
