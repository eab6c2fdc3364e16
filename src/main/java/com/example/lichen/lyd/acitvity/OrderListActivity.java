/*
 * Shows a user's orders as one flat list of ordered goods, fetched from the order-list endpoint.
 * onCreate wires the views, sends a first request whose order type comes from the "key" intent
 * extra, and installs an adapter over an empty list. The filter buttons in onClick send the same
 * request with another type. Every request carries the user id and token saved in the "SP"
 * preferences, the constant num and the current page. A response with code 1000 goes to
 * processData, which flattens every order's goods and replaces the RecyclerView's adapter, so the
 * response that arrives last decides what is shown.
 */
package com.example.lichen.lyd.acitvity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.OrderRecyclerViewAdapter;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.bean.OrderBean;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 订单列表界面
 */

public class OrderListActivity extends BaseActivity implements BaseInterface, View.OnClickListener {

    private Button but1;
    private Button but2;
    private Button but3;
    private Button but4;
    private ImageView back;

    /**
     * Empty list given to the first adapter in onCreate; processData builds its own local list and
     * never fills this one.
     */
    List<OrderBean.ResultBean.OrdergoodsBean> ordergoods = new ArrayList<>();

    /**
     * Sent as the num parameter on every order request.
     */
    String num = "FBJTL";
    /**
     * Sent as the page parameter; nothing shown here changes it, so every request asks for page 1.
     */
    int page = 1;//查询订单等页数
    /**
     * Order-list endpoint, read from resources in initData; onClick uses it too, so initData must
     * run before any button press.
     */
    String url;

    private List<OrderBean.ResultBean> resultBean ;
    private RecyclerView mRecyclerView;                         //订单界面的RecyclerView
    private OrderRecyclerViewAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;          //recyclerView需要用到的layoutManager

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderlist);
        initView();
        initData();
        initViewOper();
        // initData has only queued the request by now, so the list starts empty; the asynchronous
        // response later swaps in a new adapter through processData.
        mLayoutManager = new LinearLayoutManager(this);         //RecyclerView需要的LayoutManager
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new OrderRecyclerViewAdapter(ordergoods, this);     //RecyclerView的适配器
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        //左上角返回键
        back = (ImageView) findViewById(R.id.act_orderlist_iv_back);
        //4个按钮，点击后为筛选订单，如下：
        but1 = (Button) findViewById(R.id.act_orderlist_bt_all);    //全部
        but2 = (Button) findViewById(R.id.act_orderlist_bt_obl);    //待付款
        but3 = (Button) findViewById(R.id.act_orderlist_bt_post);   //待收货
        but4 = (Button) findViewById(R.id.act_orderlist_bt_rec);    //待评价
        //订单列表RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        url = getResources().getString(R.string.订单列表);
        // Chooses the first filter: "obl" sends type 0, "rec" type 2 and "all" type 99, while any
        // other value sends no request and leaves the list empty. The extra must be present,
        // because equals is called on it.
        String key = getIntent().getStringExtra("key");
        SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        // A missing id or token is sent as an empty string, and the server decides whether it is
        // accepted.
        String userid = sp.getString("id", "");
        String token = sp.getString("token", "");
        Log.i("USserid", userid + "");

        if (key.equals("obl")){
            OkHttpUtils.post()
                    .url(url)
                    .addParams("type", String.valueOf(0))
                    .addParams("num", num)
                    .addParams("userid", userid)
                    .addParams("token", token)
                    .addParams("page", String.valueOf(page))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only code 1000 updates the list. Any other code, or a network error
                            // (which also shows a toast), leaves the current list as it is.
                            if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                Log.i("-------------111", response + "");
                                processData(response);
                            }
                        }
                    });
        }else if (key.equals("rec")){
            OkHttpUtils.post()
                    .url(url)
                    .addParams("type", String.valueOf(2))
                    .addParams("num", num)
                    .addParams("userid", userid)
                    .addParams("token", token)
                    .addParams("page", String.valueOf(page))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                Log.i("-------------", response + "");
                                processData(response);
                            }
                        }
                    });
        }else if (key.equals("all")){

            OkHttpUtils.post()
                    .url(url)
                    .addParams("type", String.valueOf(99))
                    .addParams("num", num)
                    .addParams("userid", userid)
                    .addParams("token", token)
                    .addParams("page", String.valueOf(page))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("获取失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                Log.i("-------------", response + "");
                                processData(response);
                            }
                        }
                    });
        }


    }

    @Override
    public void initViewOper() {

    }

    @Override
    public void onClick(View v) {

        //点击选择查询订单类型，进入响应的方法，向服务器发送请求
        SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        String userid = sp.getString("id", "");
        String token = sp.getString("token", "");

        // Each button maps to a type: all 99, obl 0, post 1, rec 2; type 1 is reachable only from
        // here, not from the key extra. A press does not cancel an earlier request still in
        // flight, so the one answering last fills the list.
        switch (v.getId()) {
            case R.id.act_orderlist_bt_all:
                OkHttpUtils.post()
                        .url(url)
                        .addParams("type", String.valueOf(99))
                        .addParams("num", num)
                        .addParams("userid", userid)
                        .addParams("token", token)
                        .addParams("page", String.valueOf(page))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("获取失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                    Log.i("-------------", response + "");
                                    processData(response);
                                }
                            }
                        });
                break;
            case R.id.act_orderlist_bt_obl:
                OkHttpUtils.post()
                        .url(url)
                        .addParams("type", String.valueOf(0))
                        .addParams("num", num)
                        .addParams("userid", userid)
                        .addParams("token", token)
                        .addParams("page", String.valueOf(page))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("获取失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                    Log.i("-------------", response + "");
                                    processData(response);
                                }
                            }
                        });
                break;
            case R.id.act_orderlist_bt_post:
                OkHttpUtils.post()
                        .url(url)
                        .addParams("type", String.valueOf(1))
                        .addParams("num", num)
                        .addParams("userid", userid)
                        .addParams("token", token)
                        .addParams("page", String.valueOf(page))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("获取失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                    Log.i("-------------", response + "");
                                    processData(response);
                                }
                            }
                        });
                break;
            case R.id.act_orderlist_bt_rec:
                OkHttpUtils.post()
                        .url(url)
                        .addParams("type", String.valueOf(2))
                        .addParams("num", num)
                        .addParams("userid", userid)
                        .addParams("token", token)
                        .addParams("page", String.valueOf(page))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("获取失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                                    Log.i("-------------", response + "");
                                    processData(response);
                                }
                            }
                        });
                break;

        }
    }

    /**
     * Turns a response into the displayed rows: it parses the response into OrderBean, copies each
     * order's goods into one new list in order, and rebuilds the adapter around that list.
     * Example: orders with 2, 0 and 3 goods give 5 rows, the first two from the first order.
     */
    private void processData(String response) {
        OrderBean   orderBean=JSON.parseObject(response,OrderBean.class);
        List<OrderBean.ResultBean>  orders=orderBean.getResult();

        List<OrderBean.ResultBean.OrdergoodsBean> ordergoods = new ArrayList<>();
        int i, j;
        for (i = 0; i < orders.size(); i++) {
            // Orders whose goods list is null are skipped instead of failing the whole response.
            if (orders.get(i).getOrdergoods() != null) {
                for (j = 0; j < orders.get(i).getOrdergoods().size(); j++) {
                    ordergoods.add(orders.get(i).getOrdergoods().get(j));
                }
            }
        }

        if (ordergoods != null) {

            // A fresh layout manager and adapter are created for each response instead of updating
            // the old adapter, so the list starts again at the top.
            mLayoutManager = new LinearLayoutManager(OrderListActivity.this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new OrderRecyclerViewAdapter(ordergoods, this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    //点击返回键，退出Activity 回到上一个界面
    public void OnBackClick(View v) {
        finish();
    }

}
