/*
 * Displays a fixed web page about being a good listener in an embedded WebView.
 */
package activity.exam;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.forhappy.R;

/**
 * 如何成为一个好的倾听者
 */
public class GoodListenerActivity extends BaseActivity {

    private static final String URL = "http://www.baidu.com";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "如何成为一位好倾听者");
        setContentView(R.layout.activity_good_listener);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.good_listener_content);
    }

    @Override
    public void initData() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.getSettings().setSupportZoom(false);
        // A cached copy is used whenever one exists, even if expired, and the network only when
        // none does.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebView.loadUrl(URL);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
