/*
 * Shows a listener's home page in a WebView, adds a share window, and exposes a JavaScript bridge
 * named "OCModel" to the page. The page URL combines a fixed base, the "intent_popular_hotId"
 * extra and the stored access token, while the share and copy URL leaves the token out. Through
 * the bridge the page can start a login or submit a question. A submitted question is posted to
 * listener/insertQuestion, and a successful reply opens NewPayActivity with the bill details. A
 * receiver for "login_success" is registered in init, finishes the activity when that broadcast
 * arrives, and is unregistered in onDestroy. initData runs again on every onResume, reloading the
 * page.
 */
package activity.user;

import activity.BaseActivity;
import activity.login.LoginActivity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.OperateSharePreferences;

import com.forhappy.R;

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

public class GoldenlistenerInfoActivity extends BaseActivity implements ShareWindow.CopyCallBack
{
    private WebView mWebView;
    private String mUid;

    private OperateSharePreferences mSharePreferences;
    private String mtoken;
    /**
     * Fixed base URL; page links are built from it and passed to isAppPage to decide which links
     * stay inside the WebView.
     */
    private String mUrl;
    private String mShareUrl;
    private ShareWindow mShareWindow;
    private String mName;
    private String mbackUrl;
    /**
     * Share link without the token; used for the share window and for clipboard copies.
     */
    private String mgoodListenerShareUrl;
    /**
     * Page URL including the token, loaded into the WebView.
     */
    private String mgoodListenerUrl;
    private double mPrice;
    private String mtitle;
    private String muid;
    private String mkeyId;
    private NetReqManager mNetReqManager;
    private MyBroadcastReceiver mReceiver;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        initTitle(true, true, true, "详情");
        setContentView( R.layout.activity_popular );
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void init()
    {
        super.init();
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "login_success" );
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver( mReceiver, intentFilter );
        mSharePreferences = OperateSharePreferences.getInstance();
        mNetReqManager = NetReqManager.getInstance();
        mbackUrl = getIntent().getStringExtra( "intent_popular_url" );
        Log.i( "tag", "金牌倾听者mbackUrl----" + mbackUrl );
        mtitle = getIntent().getStringExtra( "intent_popular_title" );
        // A missing or empty title falls back to "心理咨询师" for the share text.
        if ( mtitle == null || mtitle.equals( "" ) )
        {
            mtitle = "心理咨询师";
        }
        muid = getIntent().getStringExtra( "intent_popular_hotId" );
        mShareUrl = getIntent().getStringExtra( "web_url" );
        mName = getIntent().getStringExtra( "intent_goodlistener_name" );
        mUrl = "https://api.app.example/";
        // A null or empty token becomes "", so the URL ends with "&token=" instead of containing
        // "null".
        mtoken = OperateSharePreferences.getInstance().getAccessToken();
        if(TextUtils.isEmpty( mtoken ))
        {
            mtoken = "";
        }
        mPrice = getIntent().getDoubleExtra( "price", 0 );
    }

    @Override
    public void initView()
    {
        this.btn_right.setVisibility( View.GONE );
        this.iv_right.setVisibility( View.VISIBLE );
        this.iv_right.setImageResource( R.drawable.fenxiang_icon );
        this.mWebView = (WebView) findViewById( R.id.popular_web_view );
        // The token is read again here; the loaded URL is built only in this method, so the
        // reloads in onResume reuse this token.
        mtoken = mSharePreferences.getAccessToken();
        if(TextUtils.isEmpty( mtoken ))
        {
            mtoken = "";
        }
        mgoodListenerUrl = mUrl + "front/QA_home.html?uid=" + muid + "&token=" + mtoken;
        mgoodListenerShareUrl = mUrl + "front/QA_home.html?uid=" + muid;
        // the token is left out of the log
        Log.i( "mgoodListenerUrl", mUrl + "front/QA_home.html?uid=" + muid );
        // A non-empty "web_url" extra selects the counselor share text; otherwise the caretaker
        // text is used, with mbackUrl as the fourth argument.
        if ( !TextUtils.isEmpty( mShareUrl ) )
        {
            mShareWindow = new ShareWindow( this, ParamsUtils.shareContent( "暖阳|心理咨询师", mtitle, mgoodListenerShareUrl, "" ), this );
        }
        else
        {
            mShareWindow = new ShareWindow( this, ParamsUtils.shareContent( "心理关怀师|" + mtitle, "暖阳认证的心理关怀师", mgoodListenerShareUrl, mbackUrl ), this );
        }
    }

    @Override
    public void rightButtonClick( View v )
    {
        // Shows the share window, then makes sure its pop menu is visible.
        mShareWindow.showAtDecorView();

        if ( !mShareWindow.mPopMenu.isShowing() )
        {
            mShareWindow.mPopMenu.show();
        }
    }

    @Override
    public void initData()
    {
        mWebView.setWebViewClient( new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url )
            {
                // Links accepted by isAppPage load in this WebView; any other link goes to an
                // external app through ACTION_VIEW. If no app can handle it, the error is only
                // logged. Returning true stops the WebView from loading the link itself.
                if ( isAppPage( mUrl, url ) )
                {
                    view.loadUrl( url );
                }
                else
                {
                    try
                    {
                        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
                    }
                    catch ( ActivityNotFoundException e )
                    {
                        Log.e( "tag", "无法打开链接" );
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished( WebView view, String url )
            {
                super.onPageFinished( view, url );
            }

        } );
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to call the OCModel bridge.
        webSettings.setJavaScriptEnabled( true );
        webSettings.setSupportZoom( false );
        // Methods of JavaScriptObj annotated with @JavascriptInterface become callable from the
        // page as OCModel.<method>.
        mWebView.addJavascriptInterface( new JavaScriptObj(), "OCModel" );
        // Cached content is used when available, and the network only when it is not.
        mWebView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
        if ( mUrl.equals( "http://www.app.example/reg.html" ) || mUrl.equals( "http://www.app.example/ueg.html" ) || mUrl.equals( "http://www.app.example/regu.html" ) )
        {
            mWebView.loadUrl( mUrl );
        }
        else
        {
            mWebView.loadUrl( mgoodListenerUrl );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on each resume, reinstalling the client and bridge and reloading the page.
        initData();
    }

    @Override
    public void addListener()
    {

    }

    @Override
    public void onClick( View v )
    {

    }

    @Override
    public void copyOnclick()
    {
        //将分享链接复制到粘贴板
        ClipboardManager myClipboard;
        // Copies the token-free share URL, not the loaded URL.
        myClipboard = (ClipboardManager) context.getSystemService( Context.CLIPBOARD_SERVICE );
        ClipData myClip = ClipData.newPlainText( "text", mgoodListenerShareUrl );
        myClipboard.setPrimaryClip( myClip );
        Log.e( "tag", "复制----" + mgoodListenerShareUrl );
        ToastUtils.Toast( context, "已复制到您的粘贴板里" );
    }

    public class JavaScriptObj
    {
        @JavascriptInterface
        public void userClickedSendBarrage()
        {
            // Logged-out users are sent to LoginActivity for a result with REQUESTCODE_LOGIN;
            // nothing happens here for logged-in users.
            if ( !userIsOnLine() )
            {
                Intent intent = new Intent( context, LoginActivity.class );
                intent.putExtra( "login_success", 100 );
                startActivityForResult( intent, REQUESTCODE_LOGIN );
            }
        }

        @JavascriptInterface
        public void someOneAskedMeAQuestion( String json )
        {
            Log.e( "tag", "个人主页----------" + json );
            // The page's JSON is mapped to JavaScriptObject. Empty text gives a toast; otherwise
            // the uid string is parsed as an int, and a non-numeric uid throws
            // NumberFormatException. Android runs bridge methods on a WebView background thread,
            // not the UI thread.
            JavaScriptObject javaScriptObject = ProcessJson.processMyJson( json, JavaScriptObject.class );
            if ( TextUtils.isEmpty( javaScriptObject.getText() ) )
            {
                ToastUtils.Toast( context, "问题不能为空哦!" );
            }
            else
            {
                getBillNum( Integer.parseInt( javaScriptObject.getUid() ), javaScriptObject.getText() );
            }
        }
    }

    private void getBillNum( final int uid, String text )
    {
        mNetReqManager.post(
                "listener/insertQuestion",
                ParamsUtils.PersonHomePay( uid, text ),
                new NormalRequestCallBack( this, new NormalRequestCallBack.OnGetJsonListener()
                {
                    @Override
                    public void onSuccess( int code, String msg, JSONObject resultObject )
                    {
                        // The whole response is parsed again into PayBean and its own code is
                        // checked; nothing happens unless it is CODE_SUCCESS.
                        PayBean payBean = ProcessJson.processMyJson( resultObject.toString(), PayBean.class );
                        if ( payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS )
                        {
                            Intent intent = new Intent( context, NewPayActivity.class );
                            // The money value is divided by 100 after casting to double, e.g. 1990
                            // becomes 19.9.
                            intent.putExtra( "money", (double) payBean.getData().getMoney() / 100 );
                            intent.putExtra( "billNo", payBean.getData().getBillNo() );
                            intent.putExtra( "text", "享问" );
                            intent.putExtra( "uid", uid );
                            // A fixed type 8 and the "question" success hint are passed on to
                            // NewPayActivity along with the talk id.
                            intent.putExtra( "type", 8 );
                            intent.putExtra( "PostID", payBean.getData().getTalkId() );
                            intent.putExtra( "success_hint", "question" );
                            startActivity( intent );
                        }
                    }

                    // Failures are ignored, so the page gets no feedback from this callback.
                    @Override
                    public void onFailure( String msg )
                    {
                    }
                } )
        );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that case is only logged.
        try
        {
            unregisterReceiver( mReceiver );
        }
        catch ( IllegalArgumentException e )
        {
            Log.e( "tag", "广播没有注册" );
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive( Context context, Intent intent )
        {
            // Only the "login_success" action, the one in the filter, closes this activity.
            if ( intent.getAction().equals( "login_success" ) )
            {
                finish();
                Log.e( "tag", "收到广播---" );
            }
        }
    }
}
