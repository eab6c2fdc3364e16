/*
 * Shows a web page in a WebView: onCreate sets the layout, finds the WebView and loads the address
 * from the starting Intent's "url" extra, and the back handler closes the screen.
 */
package com.example.lichen.lyd.acitvity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;

/**
 * 首页轮播图（type为2）打开的网页
 */
public class BannerActivity extends BaseActivity implements BaseInterface {

    private WebView webView;

    /**
     * initView must run before initData, because initData calls loadUrl on the WebView field that
     * initView fills; swapping them would use a null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_banner);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.banner_webview);
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initViewOper() {
    }

    //返回
    public void OnBackClick(View view) {
        finish();
    }
}
