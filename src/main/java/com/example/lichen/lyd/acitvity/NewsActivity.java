/*
 * Shows a web page whose URL arrives in the "news" intent extra. Links followed inside that page
 * keep loading in the same WebView, and OnBackClick simply closes the screen.
 */
package com.example.lichen.lyd.acitvity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;

public class NewsActivity extends BaseActivity implements BaseInterface{

    private WebView webView;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news);

        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.news_iv_back);
        webView = (WebView) findViewById(R.id.news_webview);

    }

    @Override
    public void initData() {

        // If the extra is absent, null is passed to loadUrl.
        String Html = getIntent().getStringExtra("news");

        webView.loadUrl(Html);
        // Without this client, tapping a link would hand the URL to an external browser instead of
        // the embedded view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//根据传入的参数再去加载新的网页
                return true;//表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });

    }

    @Override
    public void initViewOper() {

    }

    /**
     * 返回
     */

    public void OnBackClick(View view){

        finish();

    }
}
