/*
 * Builds the home tab: initLayout inflates the layout, sends taps on the search box to
 * SearchActivity and starts a GET to NetUtils.HOME_URL; a response is parsed by processData into
 * ResultBeanData whose result feeds FirstFragmentAdapter in the RecyclerView, and a failure shows
 * a toast.
 */
package com.example.lichen.lyd.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.SearchActivity;
import com.example.lichen.lyd.adapter.FirstFragmentAdapter;
import com.example.lichen.lyd.base.BaseFragment;
import com.example.lichen.lyd.bean.ResultBeanData;
import com.example.lichen.lyd.util.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 首页：轮播图、频道、资讯和商品列表
 */
public class FirstFragment extends BaseFragment {

    private RecyclerView rvHome;

    @Override
    public View initLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_first, null);
        rvHome = (RecyclerView) view.findViewById(R.id.rv_home);
        //搜索框，跳转搜索界面
        view.findViewById(R.id.fragment_home_tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        // The request starts inside initLayout, so it is sent again each time the fragment's view
        // is created; rvHome is found first because processData needs it.
        getDataFromNet();
        return view;
    }

    private void getDataFromNet() {
        OkHttpUtils.get()
                .url(NetUtils.HOME_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list stays empty and no retry is made.
                        toast("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // processData changes views, so it must run on the main thread.
                        processData(response);
                    }
                });
    }

    //解析数据，交给首页的适配器
    private void processData(String response) {
        ResultBeanData resultBeanData = JSON.parseObject(response, ResultBeanData.class);
        // The layout manager is set only here, so until a response arrives the RecyclerView has
        // none and shows nothing.
        rvHome.setLayoutManager(new LinearLayoutManager(mContext));
        rvHome.setAdapter(new FirstFragmentAdapter(mContext, resultBeanData.getResult()));
    }
}
