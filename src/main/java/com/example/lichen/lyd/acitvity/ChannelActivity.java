/*
 * Shows a web page in a WebView: onCreate inflates the layout, initView finds the back arrow and
 * the WebView, then initData loads the address passed in the starting Intent's "html" extra; the
 * back handler only closes the screen.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;

public class ChannelActivity extends BaseActivity implements BaseInterface{
    private ImageView back;
    private WebView webView;
    private ImageView img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        back= (ImageView) findViewById(R.id.channel_iv_back);
        webView= (WebView) findViewById(R.id.channel_webview);
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        intent.getStringExtra("pic");
        // The "html" extra is treated as a complete URL and handed to loadUrl as is, not as
        // markup.
        String html=intent.getStringExtra("html");
        webView.loadUrl(html);

    }

    @Override
    public void initViewOper() {
    }
    //返回操作，
    public void OnBackClick(View view){
        finish();
    }
}
