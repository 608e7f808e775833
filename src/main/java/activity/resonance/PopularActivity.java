/*
 * Shows a hot-topic detail page in a WebView and lets the user share it, copy its link and act on
 * it from page JavaScript. init reads the page address, share id, title and image from the Intent
 * and may show two onboarding guides in sequence. initView then builds the loaded URL with uid and
 * access token, and a share URL without the token. Every onResume reconfigures the WebView and
 * reloads the page. The page calls back through the OCModel bridge to open the praise payment
 * screen or the login screen. A completed share reports the forward count to the server, and a
 * login_success broadcast closes this screen.
 */
package activity.resonance;

import activity.BaseActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.user.PraiseMoneyPayActivity;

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
import android.widget.Toast;

import app.OperateSharePreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.forhappy.R;

import java.util.HashMap;

import model.JavaScriptObject;
import model.ShareObjBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.GuideUtil;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.ShareWindow;

/**
 *
 * 热点详情
 */
public class PopularActivity extends BaseActivity implements ShareWindow.CopyCallBack, PlatformActionListener {

    private String mUrl;
    private WebView mWebView;
    /**
     * Launch flag from the notifi extra: 111 makes Back open TalkerActivity before finishing,
     * while any other value (default 0) just finishes.
     */
    private int notifi;
    private ShareWindow mShareWindow;// 分享窗口
    private String mtitle;
    private String mHot;
    private String mbackUrl;
    /**
     * Only checked for emptiness to choose the share text; its value is not put into the share
     * content.
     */
    private String mShareUrl;
    private GuideUtil guideutil;
    /**
     * Access token sent in hotUrl; it is replaced by an empty string when unset so the query never
     * holds the text null.
     */
    private String mtoken="";
    private String guide;
    private OperateSharePreferences mSharePreferences;
    private int muid;
    /**
     * hotUrl carries the token and is what the WebView loads; hotShareUrl omits the token and is
     * what gets shared or copied.
     */
    private String hotUrl;
    private String hotShareUrl;
    private NetReqManager netReqManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, true, "详情");
        setContentView(R.layout.activity_popular);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        mReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        // Registered here and unregistered in onDestroy; a login_success broadcast finishes this
        // screen.
        registerReceiver(mReceiver, filter);
        netReqManager = NetReqManager.getInstance();
        mSharePreferences = OperateSharePreferences.getInstance();
        guideutil = new GuideUtil();
            // Read once; the nested dismiss listener checks this same snapshot for the second
            // guide.
            guide = mSharePreferences.getGuide();

        notifi = getIntent().getIntExtra("notifi", 0);
        mUrl = getIntent().getStringExtra("intent_popular_url");
        Log.e("tag","接收到的-----"+mUrl);
        mtitle = getIntent().getStringExtra("intent_popular_title");
        mHot = getIntent().getStringExtra("intent_popular_hotId");
        mbackUrl = getIntent().getStringExtra("backbg");
        mShareUrl = getIntent().getStringExtra("web_url");
        mtoken = OperateSharePreferences.getInstance().getAccessToken();
        // Guide keys already seen are kept in one string. Without bullet, the first guide shows.
        // Only when it is dismissed does the zan guide follow, and only if that key is also
        // absent.
        if(!guide.contains("bullet")){
            guideutil.showGuide(context,"bullet",mSharePreferences,R.drawable.img_user_guide_open);

            guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {

                @Override
                public void onDismiss() {
                    guideutil.dialog.dismiss();
                    //第一步完成之后再调用第二步引导
                    //第二步
                    if(!guide.contains("zan")){

                        guideutil.showGuide(context,"zan",mSharePreferences,R.drawable.img_user_guide_zan);
                        guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                guideutil.dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }

        if(TextUtils.isEmpty(mtoken)){
            mtoken = "";
        }
        // The uid goes into both URLs that initView builds.
        muid = mSharePreferences.getUserInformation().getUid();

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the Back key in onKeyDown.
                if(notifi == 111){
                    startActivity(new Intent(context, TalkerActivity.class));
                    finish();
                }else{
                    finish();
                }

            }
        });

    }

    @Override
    public void initView() {
        btn_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.fenxiang_icon);
        mWebView = (WebView) findViewById(R.id.popular_web_view);
        // With page P, share id 7, uid 3 and token t, this gives P?shareId=7&uid=3&token=t; the
        // share form stops before &token.
        hotUrl = mUrl+"?shareId="+mHot+"&uid="+muid+"&token="+mtoken;
        hotShareUrl = mUrl+"?shareId="+mHot+"&uid="+muid;

        Log.i("tag","hotUrl---"+mUrl);
        // A non-empty web_url extra selects fixed share text and no image. Otherwise the title is
        // added to the share title and the backbg image is attached. Both cases share hotShareUrl.
        if (!TextUtils.isEmpty(mShareUrl)) {
            Log.i("tag","hotUrl--0--"+mUrl);
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵", "安抚你的小情绪",hotShareUrl,"")
                    , this, this);
        } else {
            Log.i("tag","hotUrl---1--"+hotShareUrl);

            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("伐开心|"+mtitle, "来自伐开心", hotShareUrl, mbackUrl), this, this);
        }
    }

    @Override
    public void rightButtonClick(View v) {


        // Shows the share window, then opens its menu only if it is not already showing.
        mShareWindow.showAtDecorView();
        if (!mShareWindow.mPopMenu.isShowing()) {
            mShareWindow.mPopMenu.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running initData on each resume reconfigures the WebView and loads the page again, for
        // example after returning from login or payment.
        initData();
    }
    @Override
    public void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//可用JS
        webSettings.setSupportZoom(false);//禁用缩放
        // Cached copies are used when present, even if stale, and the network only otherwise.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Exposes JavaScriptObj to page scripts under the name OCModel; only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new JavaScriptObj(), "OCModel");
        /** 给 WebView 设置加载完成情况监听 */
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 站外网页不给 JS 接口
                bridgeOwnPagesOnly(view, mUrl, url, new JavaScriptObj());
                // Every link is loaded inside this WebView; returning true stops the system from
                // also handling it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        /** 获得传递过来的 URL 地址 ,并加载 */
        if (mUrl.equals("http://www.app.example/reg.html") || mUrl.equals("http://www.app.example/ueg.html") || mUrl.equals("http://www.app.example/regu.html")){
            mWebView.loadUrl(mUrl);
        }else {
            mWebView.loadUrl(hotUrl);
        }

    }

    @Override
    public void copyOnclick() {
        ClipboardManager myClipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the share link, which holds no token.
        ClipData myClip=ClipData.newPlainText("text",hotShareUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag","复制----"+hotShareUrl);
        ToastUtils.Toast(this.context,"已复制到您的粘贴板里");
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen once a login completes.
            if (intent.getAction().equals("login_success")) {
                finish();
                Log.e("tag","收到广播---");
            }

        }
    }
    /**
     * Page JavaScript calls these methods through the OCModel name, and the WebView runs them on a
     * background thread rather than the UI thread.
     */
    public class JavaScriptObj {
        @JavascriptInterface
        public void clickHotPraise(String jsonData){
            JavaScriptObject objBean = ProcessJson.processMyJson(jsonData, JavaScriptObject.class);
            Intent intent = new Intent(context, PraiseMoneyPayActivity.class);
            if (TextUtils.isEmpty(objBean.getShareId())){
                // An empty or missing shareId sends -1; otherwise the number is sent, so "42"
                // becomes 42.
                intent.putExtra("voiceId", -1);
            }else {
                intent.putExtra("voiceId", Integer.parseInt(objBean.getShareId()));
            }
            // Seconds, type and success_hint are the same for every praise started from this page.
            intent.putExtra("Seconds", 100);
            intent.putExtra("type", 4);
            intent.putExtra("success_hint", "hotpraise");
            startActivity(intent);
        }

        /**
         * 用户点击发送弹幕
         */
        @JavascriptInterface // js 调用必须加上这个注解
        public void userClickedSendBarrage(){
            // Only signed-out users are sent to login; for a signed-in user this call does
            // nothing.
            if (!userIsOnLine()){
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("login_success", 100);
                startActivityForResult(intent, REQUESTCODE_LOGIN);
            }

        }

    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reports a forward for this share id only when the platform says the share completed;
        // errors and cancels do nothing.
        updateForwardNum(mHot);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    private void updateForwardNum(String shareId) {
        // Sends the share id to the forward-count endpoint using the parameters built by
        // QueryUserInfo.
        netReqManager.post("share/updateForwardNum", ParamsUtils.QueryUserInfo(shareId), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {

                Log.e("TAG",resultObject.toString());
                // The result object is turned back into text and parsed into ShareObjBean to read
                // its code and message; a code other than CODE_SUCCESS shows the server message.
                ShareObjBean forword = ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
                if (forword.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    Log.e("tag","转发成功");
                } else {
                    ToastUtils.Toast(PopularActivity.this,forword.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(PopularActivity.this.context, msg, Toast.LENGTH_SHORT).show();
            }

        }));
    }

    private MyBroadcastReceiver mReceiver;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here so the notifi rule applies; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(notifi == 111){
                startActivity(new Intent(context, TalkerActivity.class));
                finish();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that case is logged instead of ending onDestroy with an exception.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("tag","广播没有注册");
        }
    }
}
