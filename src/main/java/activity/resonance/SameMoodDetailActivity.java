/*
 * Shows the comment web page for one worry item inside a WebView, with the page address built from
 * intent extras, the stored user id and the access token. init reads those values, and initView
 * builds the URLs from them and prepares the share popup, so init must run before initView.
 * initData then configures and loads the WebView, so it must run after initView has found it. The
 * page's script can call back through an object exposed as OCModel to ask a logged-out user to log
 * in. A "login_success" broadcast closes the screen, and back navigation steps through the
 * WebView's history before finishing.
 */
package activity.resonance;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.OperateSharePreferences;

import com.forhappy.R;

import net.NetReqManager;

import utils.ParamsUtils;
import utils.ToastUtils;

import view.ShareWindow;

public class SameMoodDetailActivity extends BaseActivity implements ShareWindow.CopyCallBack {
    /**
     * Registered dynamically in initView and unregistered in onDestroy, so it only lives as long
     * as this screen.
     */
    private MyBroadcastReceiver mReceiver;
    private NetReqManager netReqManager;
    private WebView mWebView;
    private String mUrl;
    private String mShareUrl;
    private OperateSharePreferences mSharePreferences;
    private ShareWindow mShareWindow;
    private int mworryId;
    /**
     * Share link that carries only the worryId, never the uid or token. The share popup and the
     * copy button both use it.
     */
    private String commentShareUrl;
    private String mbackUrl;
    private String mtitle;
    /**
     * The value 111 makes the left title button open TalkerActivity instead of going back through
     * page history.
     */
    private int notifi;
    /**
     * Address actually loaded into the WebView, and unlike commentShareUrl it carries uid and
     * token.
     */
    private String commentPageUrl;
    private String mtoken;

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
        mSharePreferences = OperateSharePreferences.getInstance();
        mtitle = getIntent().getStringExtra("intent_popular_title");
        mworryId = getIntent().getIntExtra("intent_popular_hotId", 0);
        mShareUrl = getIntent().getStringExtra("web_url");
        mbackUrl = getIntent().getStringExtra("intent_popular_url");
        notifi = getIntent().getIntExtra("notifi", 0);
        mtoken = mSharePreferences.getAccessToken();

        // A missing token becomes "" so the loaded URL ends with "token=" rather than
        // "token=null".
        if (TextUtils.isEmpty(mtoken)) {
            mtoken = "";
        }


    }

    @Override
    public void initView() {
        mReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        registerReceiver(mReceiver, filter);
        //刷新按钮
        btn_right.setVisibility(View.GONE);
        //分享按钮
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.fenxiang_icon);
        mWebView = (WebView) findViewById(R.id.popular_web_view);
        // For worryId 42, uid 7 and no token this yields
        // "...comment.html?worryId=42&uid=7&token=". A worryId extra that is absent defaults to 0.
        commentPageUrl = "https://api.moodshare.example/front/comment.html?worryId=" + mworryId + "&uid=" + mSharePreferences
                .getUserInformation().getUid() + "&token=" + mtoken;
        commentShareUrl = "https://api.moodshare.example/front/comment.html?worryId=" + mworryId;
        Log.e("tag", "worryId=" + mworryId);
        // The web_url extra is only tested for emptiness: when present, the share link gets
        // "&uid=" appended and an empty fourth argument; otherwise the title is prefixed for the
        // topic share and mbackUrl is passed.
        if (!TextUtils.isEmpty(mShareUrl)) {
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵", "安抚你的小情绪", commentShareUrl + "&uid=" + mSharePreferences.getUserInformation().getUid(), ""), this);
        } else {

            //伐开心专题
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("伐开心|" + mtitle, "来自伐开心", commentShareUrl, mbackUrl), this);
        }

        ll_left.setOnClickListener(this);

    }


    /**
     * 监听右键事件
     */
    @Override
    public void rightButtonClick(View v) {
        // The popup is attached first; its menu is then shown only if it is not already visible,
        // so repeated taps do not show it twice.
        mShareWindow.showAtDecorView();
        if (!mShareWindow.mPopMenu.isShowing()) {
            mShareWindow.mPopMenu.show();
        }


    }

    @Override
    public void initData() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops it from
                // being handed to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.addJavascriptInterface(new JavaScriptObj(), "OCModel");
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebView.loadUrl(commentPageUrl);
        mWebView.setWebChromeClient(new WebChromeClient());

    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action; the check guards the finish call anyway.
            if (intent.getAction().equals("login_success")) {
                finish();
                Log.e("tag", "收到广播---");
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when initView never ran, so the exception is caught and
            // logged.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("tag", "广播没有注册");
        }
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // The notification case always leaves for TalkerActivity; otherwise the page history is
        // unwound one step at a time before the screen closes.
        if (notifi == 111) {
            startActivity(new Intent(context, TalkerActivity.class));
            finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {

                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key first walks back through WebView history; only when there is none does the
        // default handling run, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 复制按钮
     */
    @Override
    public void copyOnclick() {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the share link, which has no uid or token, not the loaded page address.
        ClipData myClip = ClipData.newPlainText("text", commentShareUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag", "复制----" + commentShareUrl);
        ToastUtils.Toast(context, "已复制到您的粘贴板里");
    }

    public class JavaScriptObj {
        @JavascriptInterface
        public void userClickedSendBarrage() {
            if (!userIsOnLine()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("login_success", 100);
                startActivityForResult(intent, REQUESTCODE_LOGIN);
            }
        }
    }
}
