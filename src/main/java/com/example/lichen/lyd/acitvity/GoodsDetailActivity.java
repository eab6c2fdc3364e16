/*
 * Product detail screen. RequestData posts the "id" extra and the stored user id to the
 * product-detail URL, and processData parses the reply into GoodsDetailBean. processData then
 * fills the price, name and synopsis, renders the HTML description, feeds the picture list to the
 * XBanner and wires the favourite and add-to-cart buttons. Login data comes from the "SP"
 * SharedPreferences that LoginActivity writes. The favourite and cart callbacks share refused(),
 * which turns any reply other than 1000 into a toast of its msg. After a favourite toggle the
 * detail is fetched again, so processData rebuilds the icon and listener from the fresh collected
 * state.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.bean.GoodsDetailBean;
import com.example.lichen.lyd.util.Add_plan_Event;
import com.example.lichen.lyd.util.JsonUtil;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailActivity extends AppCompatActivity {

    private XBanner mXBanner;
    private TextView price, name, detail,addcar;
    private ImageView love,back;
    /**
     * Product data from the latest reply, replaced on every processData call.
     */
    private GoodsDetailBean.ResultBean resultBean;
    private WebView webView;
    /**
     * Count of successful cart additions while this screen lives, shown on the cart label.
     */
    private int count=0;


    private String orderid="85465465";
    /**
     * Fixed value sent as the num parameter when adding to the cart.
     */
    private String num="FBJTL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        RequestData();


    }
//初始化控件
    private void initView() {
        mXBanner = (XBanner) findViewById(R.id.banner_1);
        price = (TextView) findViewById(R.id.goods_detail_price);
        name = (TextView) findViewById(R.id.goods_detail_name);
        detail = (TextView) findViewById(R.id.goods_detail_detail);
        addcar = (TextView) findViewById(R.id.goods_detail_addcar);
        love = (ImageView) findViewById(R.id.goods_detail_shoucang);
        back = (ImageView) findViewById(R.id.goods_detail_iv_back);
        webView = (WebView) findViewById(R.id.goods_webview);
    }
//网络请求数据
    private void RequestData() {
        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        Log.i("121212121212121",id);
        // With nobody logged in, the default "" is sent as userid.
        String userid = getSharedPreferences("SP",MODE_PRIVATE).getString("id", "");

        String url = getResources().getString(R.string.商品详情);
        OkHttpUtils.post()
                .url(url)
                .addParams("goodsid",id)
                .addParams("userid",userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(GoodsDetailActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processData(response);
                        Log.i("ONONONO",response);

                    }
                });
    }

    /**
     * Runs on every detail reply, including the re-fetch after a favourite toggle, so it resets
     * the views and listeners each time. It re-reads the product id and login data itself because
     * the anonymous listeners below need final copies.
     */
    private void processData(String response) {
        //商品ID
        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        //token和用户id，收藏后显示正常
        SharedPreferences sp=getSharedPreferences("SP",MODE_PRIVATE);
        final String token = sp.getString("token", "");
        final String userid = sp.getString("id", "");
        //json转化为对象
        GoodsDetailBean goodDetailBean = JSON.parseObject(response,GoodsDetailBean.class);
        //取出商品数据
        resultBean=goodDetailBean.getResult();
        // No result object means no product data came back; the reply's msg is shown and no views
        // or listeners are set.
        if (resultBean == null) {//商品已经不在了
            Toast.makeText(GoodsDetailActivity.this,JsonUtil.jsonToString(response, "msg"),Toast.LENGTH_SHORT).show();
            return;
        }
        price.setText("￥"+resultBean.getPrice());
        name.setText(resultBean.getName());
        detail.setText(resultBean.getSynopsis());
        // Final copies, so the cart listener sends the values from this reply rather than whatever
        // resultBean holds later.
        final String Admin=resultBean.getAdminid();
        final String mName =resultBean.getName();
        final String mDetail = resultBean.getSynopsis();
        final String mPrice = resultBean.getPrice();
        String mUrl=resultBean.getDiscription();
        // The description is HTML loaded with the server address from resources as base URL, so
        // relative image and link paths in it resolve against that server.
        webView.loadDataWithBaseURL(getResources().getString(R.string.服务器),mUrl,"text/html", "utf-8",null);
        //轮播
        final List<String> thepic = resultBean.getThpic();
        resultBean.getPic();
        // The thumbnail list feeds the banner, and loadBanner indexes the same list by position,
        // so the two stay in step.
        mXBanner.setData(thepic,null);
        mXBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Glide caches both source and resized images on disk and shows test4 when a
                // picture fails to load.
                Glide.with(GoodsDetailActivity.this)
                        .load(thepic.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .error(R.drawable.test4)
                        .into((ImageView) view);

            }
        });
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                Toast.makeText(GoodsDetailActivity.this,"点击了第"+position+"图片",Toast.LENGTH_SHORT).show();
            }
        });
        //收藏
        String shoucang = String.valueOf(resultBean.getIscoll());
        if(shoucang.equals("0")){
            love.setImageResource(R.drawable.shoushou);
            //收藏
            love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getResources().getString(R.string.商品收藏);
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("userid",userid)
                            .addParams("id",id)
                            .addParams("token",token)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(GoodsDetailActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (refused(response)) {
                                        return;
                                    }
                                    love.setImageResource(R.drawable.shouhong);
                                    Toast.makeText(GoodsDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                                    RequestData();//再取一次详情，下次点击就是取消收藏
                                }
                            });
                }
            });
        }else {
            love.setImageResource(R.drawable.shouhong);
            // Sends the same request as the collect branch; only the icon and the toast after
            // success differ.
            love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getResources().getString(R.string.商品收藏);
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("userid",userid)
                            .addParams("id",id)
                            .addParams("token",token)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(GoodsDetailActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, final int id) {
                                    if (refused(response)) {
                                        return;
                                    }
                                    love.setImageResource(R.drawable.shoushou);
                                    Toast.makeText(GoodsDetailActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
                                    RequestData();//再取一次详情，下次点击就是收藏

                                }
                            });
                }
            });
        }
        //添加购物车
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id from TelephonyManager goes out as phonecode, with a quantity of 1
                // and the synopsis as spec.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String phonecode = tm.getDeviceId();
                String url = getResources().getString(R.string.购物车产品添加);
                OkHttpUtils.post()
                        .url(url)
                        .addParams("phonecode",phonecode)
                        .addParams("userid",userid)
                        .addParams("goodsid",id)
                        .addParams("price",mPrice)
                        .addParams("number",String.valueOf(1))
                        .addParams("spec",mDetail)
                        .addParams("num",num)
                        .addParams("adminid",Admin)
                        .addParams("name",mName)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(GoodsDetailActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (refused(response)) {
                                    return;
                                }
                                Toast.makeText(GoodsDetailActivity.this,"添加购物车成功",Toast.LENGTH_SHORT).show();
                                // Notifies EventBus subscribers with an Add_plan_Event carrying
                                // "1".
                                EventBus.getDefault().post(new Add_plan_Event("1"));
                                // After the third success, for example, count is 3 and the label
                                // ends in 3.
                                count++;
                                addcar.setText("已加入购物车："+count);
                            }
                        });
            }
        });

    }

    /**
     * The banner plays only while the screen is shown: it starts in onResume and stops in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开始轮播
        mXBanner.startAutoPlay();

    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        mXBanner.stopAutoPlay();
    }

    //服务器没有做成时显示它的说明
    private boolean refused(String response) {
        // Returns true after toasting the server's msg for any code other than 1000; callers then
        // return without changing the UI.
        if (JsonUtil.jsonToString(response, "code").equals("1000")) {
            return false;
        }
        Toast.makeText(GoodsDetailActivity.this,JsonUtil.jsonToString(response, "msg"),Toast.LENGTH_SHORT).show();
        return true;
    }

    public void onBackClick(View view){
        finish();
    }
    /**
     * Opens OrderActivity directly; unlike the addcar listener it sends nothing to the server.
     */
    public void AddCarClick(View view){
        Intent intent =new Intent(this,OrderActivity.class);
        startActivity(intent);
    }
}
