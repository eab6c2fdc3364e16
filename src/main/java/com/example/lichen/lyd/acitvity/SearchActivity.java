/*
 * Searches goods by name as the user types. onCreate binds the views, requests the list with an
 * empty name, then attaches a TextWatcher that sends a new request after every edit. A response is
 * shown only if it was requested for the text currently in the search box. processdata then parses
 * it into GoodsBean and installs a new adapter.
 */
package com.example.lichen.lyd.acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.RecyclerViewAdapter;
import com.example.lichen.lyd.bean.GoodsBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchActivity extends AppCompatActivity {
    private List<GoodsBean.ResultBean> datas;
    private RecyclerView SearchList;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private EditText searchContent;
    /**
     * The search text most recently sent; each response is compared with it so that stale results
     * are dropped.
     */
    private String condition = "";
    private String num = "FBJTL";
    private String screen1 = "养生食品";
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // condition is still empty here, so the first request sends an empty name.
        initData(condition);
        initOpera();

    }

    /*
    * 初始化组件
    * */
    private void initView() {
        //搜索商品列表
        SearchList = (RecyclerView) findViewById(R.id.goods_recycler_view);
        searchContent = (EditText) findViewById(R.id.fragment_home_tv_search);

    }

    /*
    * 初始化数据
    * */
    private void initData(String condition) {
        // Reset on every request, and replaced by the parsed result when a current response
        // arrives.
        datas = new ArrayList<>();

        String url = getResources().getString(R.string.商品列表);
        OkHttpUtils.post()//Post请求
                .url(url)
                .addParams("num", num)
                .addParams("name", condition)
                .build()//建造
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SearchActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The parameter holds the text this request was sent for, and the field
                        // holds the latest text. Example: typing "a" then "ab" sends two requests;
                        // if the "a" response arrives after the second edit, "a" differs from "ab"
                        // and that response is ignored.
                        if (condition.equals(SearchActivity.this.condition)) {//只显示输入框里现在这几个字的结果
                            processdata(response);
                        }
                    }
                });


    }

    /*
    *接收到的数据 要怎么处理
    * */

    private void processdata(String response) {


        GoodsBean goodsBean = JSON.parseObject(response, GoodsBean.class);
        datas = goodsBean.getResult();
        Log.i("response",datas.toString());
        //设置RecyclerView
        mLayoutManager = new LinearLayoutManager(this);         //RecyclerView需要的LayoutManager
        // A new layout manager and adapter are made for each accepted response, so the list starts
        // again at the top.
        SearchList.setLayoutManager(mLayoutManager);
        adapter = new RecyclerViewAdapter(this, datas);     //RecyclerView的适配器
        SearchList.setAdapter(adapter);
    }
   /*
    * 初始化设置
    * */

    private void initOpera() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including deleting text, triggers its own request; nothing delays
                // or merges them.
                condition = searchContent.getText().toString();
                SearchActivity.this.initData(condition);
            }
        };

        // searchContent must already be bound by initView, which onCreate runs first.
        searchContent.addTextChangedListener(textWatcher);
    }


    public void OnBackSearchClick(View view) {
        finish();
    }
    }
