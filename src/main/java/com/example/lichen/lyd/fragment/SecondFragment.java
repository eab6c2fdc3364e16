/*
 * Goods list tab for one category. Opening the tab or pressing the category button posts num, page
 * 1 and screen to the goods-list URL, and each response rebuilds the RecyclerView's layout manager
 * and adapter through processdata. The scroll listener tracks the last visible row in onScrolled.
 * When scrolling stops on the final row, it waits 1 second and requests the page derived from that
 * row, and isMoreLoading keeps a second delayed load from being scheduled while one is pending.
 * Pull-to-refresh posts page 1 again through initData.
 */
package com.example.lichen.lyd.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.RecyclerViewAdapter;
import com.example.lichen.lyd.base.BaseFragment;
import com.example.lichen.lyd.bean.GoodsBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SecondFragment extends BaseFragment implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter adapter;
    private Button but1;
    /**
     * Position of the last visible row, refreshed on every scroll from the current layout manager;
     * it decides both when to load more and which page to ask for.
     */
    private int lastVisibleItem;
    /**
     * True from the moment a delayed load is scheduled until its request is queued, so idle events
     * during that second schedule nothing more.
     */
    private boolean isMoreLoading = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<GoodsBean.ResultBean> resultBean;
    private LinearLayoutManager mLayoutManager;
    /**
     * Sent as the "num" parameter with every goods request.
     */
    private String num = "FBJTL";
    /**
     * Category sent as "screen" with every request and shown as the button label.
     */
    private String screen1 = "汽车配件";

    @Override
    public View initLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_second,null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        but1=(Button)view.findViewById(R.id.goods_1);
        but1.setText(screen1);
        but1.setOnClickListener(this);
        mRecyclerView= (RecyclerView) view.findViewById(R.id.goods_recycler_view);
        // The first page is requested, and the load-more listener attached, as the button does,
        // before the refresh setup. The response later attaches the layout manager and adapter.
        onClick(but1);
        initRefreshLayout();
        return view;
    }

    /**
     * Same request as the button, but without reattaching the scroll listener; pull-to-refresh
     * uses it.
     */
    private void initData(){
        String url = getResources().getString(R.string.商品列表);
        OkHttpUtils.post()
                .url(url)
                .addParams("num",num)
                .addParams("page",String.valueOf(1))
                .addParams("screen",screen1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        processdata(response);
                    }
                });
    }
    private void processdata(String response){
        // Each response replaces the whole list and adapter; the server answers page N with the
        // items of pages 1 to N.
        GoodsBean goodsBean = JSON.parseObject(response,GoodsBean.class);
        resultBean = goodsBean.getResult();
        // The layout manager is replaced with each response, and onScrolled reads it through the
        // field, so it always queries the current one.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new RecyclerViewAdapter(getActivity(),resultBean);
        mRecyclerView.setAdapter(adapter);
    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goods_1:
                String url = getResources().getString(R.string.商品列表);
                OkHttpUtils.post()
                        .url(url)
                        .addParams("num",num)
                        .addParams("page",String.valueOf(1))
                        .addParams("screen",screen1)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("获取失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                processdata(response);
                            }
                        });
                // The load-more listener is attached when the tab opens and again on each click,
                // replacing the previous one.
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Example: with 10 rows and row 9 last visible, 9 + 1 equals the count of
                        // 10, so a load is scheduled once scrolling settles.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem + 1 == adapter.getItemCount()) {
                            if (!isMoreLoading) {
                                isMoreLoading = true;
                                // The no-argument Handler posts to the main thread's looper, where
                                // this scroll callback runs, so the delayed load also runs there.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Log.i("yyyyy","进来了");
                                        //增加加载中数据；页面已关闭就不再加载
                                        if (getActivity() == null) {
                                            isMoreLoading = false;
                                            return;
                                        }
                                        Toast.makeText(getActivity(), "正在加载", Toast.LENGTH_SHORT).show();
                                        // Integer division by 10: last row 9 gives 10 / 10 + 1 =
                                        // page 2, row 19 gives page 3, and row 14 also gives page
                                        // 2.
                                        String page =String.valueOf((lastVisibleItem+1)/10+1);
                                        Log.i("0i0i0i0i",page);
                                        String url = getResources().getString(R.string.商品列表);
                                        OkHttpUtils.post()
                                                .url(url)
                                                .addParams("num",num)
                                                .addParams("screen",screen1)
                                                .addParams("page",page)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        toast("获取失败");
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        processdata(response);
                                                    }
                                                });
                                        // Cleared once the request is queued, not when its
                                        // response arrives.
                                        isMoreLoading = false;
                                    }
                                }, 1000);
                            }
                        }
                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // With no rows this returns RecyclerView.NO_POSITION (-1), and -1 + 1
                        // equals an item count of 0.
                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    }
                });
                break;
            default:break;
        }
    }

    //下拉刷新
    private void initRefreshLayout() {
        // Sets the spinner colour, the pull distance before a refresh fires, and the large spinner
        // size.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.personal_img_backgroud);
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the list again and hides the spinner after 1 second.
                initData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner hides after the fixed delay whether or not the response has
                        // arrived.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

}
