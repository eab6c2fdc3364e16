/*
 * Shows the shopping cart: it posts the device ID and the saved user id to the cart endpoint,
 * parses the reply with fastjson and binds the items to a RecyclerView through CarAdapter.
 * Selection state lives in a map from goods id string to Boolean that this class hands to the
 * adapter, and writes to it show after notifyDataSetChanged. Deleting an item reloads the whole
 * cart, which rebuilds the adapter and clears every selection. Checkout sends the ticked items to
 * OrderActivity when logged in and otherwise opens LoginActivity. Loads run from initLayout,
 * onResume and each Add_plan_Event.
 */
package com.example.lichen.lyd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.OrderActivity;
import com.example.lichen.lyd.adapter.CarAdapter;
import com.example.lichen.lyd.application.MyApplication;
import com.example.lichen.lyd.base.BaseFragment;
import com.example.lichen.lyd.bean.AddressBean;
import com.example.lichen.lyd.bean.CarBean;
import com.example.lichen.lyd.util.Add_plan_Event;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车的Java类
 */

public class ThirdFragment extends BaseFragment implements View.OnClickListener {
    private TextView count;
    private ImageView back;
    private TextView edit;
    private Button delete;
    private RecyclerView rv_car;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<CarBean.ResultBean> resultBean;
    private CarAdapter adapter;
    private CheckBox checkbox_all;
    /**
     * Selection flag per cart row, keyed by goods id as a string; it is replaced on each load, so
     * rows sharing a goods id share one flag.
     */
    private Map<String, Boolean> checkbox_select = new HashMap<>();//购物车回来之前没有选中的
    /**
     * Sent as the num parameter of the cart list request; delete requests send a different value.
     */
    private String num = "FBJTL";
    /**
     * Quantity and row position from the latest edit callback; only the quantity is read, for the
     * update request.
     */
    private int mCount;
    private int mPosition;
    private TextView order;

    private ArrayList<AddressBean.Address> mDatas;
    /**
     * Items chosen at checkout; rebuilt on each click and passed to OrderActivity as the list
     * extra.
     */
    ArrayList<CarBean.ResultBean> check_goods;

    @Override
    public View initLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_third, null);
        count = (TextView) view.findViewById(R.id.fragment_car_tv_total);
        order = (TextView) view.findViewById(R.id.tv_order);
        order.setOnClickListener(this);
        rv_car = (RecyclerView) view.findViewById(R.id.recycler_car);
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        // Paired with the unregister in onDestroy, so cart events reach the fragment between
        // creating its view and being destroyed.
        EventBus.getDefault().register(this);
        getDataFromNet();

        return view;
    }

    /**
     * An empty string goes as userid when no id is saved under SP; the reply is handled in the
     * callback below.
     */
    private void getDataFromNet() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String phonecode = tm.getDeviceId();//手机唯一标识码
        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        String userid = sp.getString("id", "");

        String url = getResources().getString(R.string.购物车产品展示);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("num", num)
                .addParams("phonecode", phonecode)
                .addParams("userid", userid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Besides skipping display, this keeps processData from running without an
                        // activity, which it needs for the device ID, layout manager and adapter.
                        if (getActivity() != null) {//页面已关闭就不再显示
                            processData(response);
                        }
                    }
                });
    }

    //解析数据
    private void processData(String response) {
        // The device ID is read again and kept final so the delete callback below can send it.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        final String phonecode = tm.getDeviceId();//手机唯一标识码
        final CarBean carBean = JSON.parseObject(response, CarBean.class);
        resultBean = carBean.getResult() != null ? carBean.getResult() : new ArrayList<CarBean.ResultBean>();//没有result时是空购物车

        //先将所有CheckBox全部置为未选
        checkbox_select = new HashMap<>();
        // Example: a reply with items of goods id 7 and 9 yields {"7": false, "9": false}; ticks
        // from the previous load are dropped because the map is new.
        for (int i = 0; i < resultBean.size(); i++) {
            checkbox_select.put(resultBean.get(i).getGoodsid() + "", false);
        }

        if (resultBean != null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            rv_car.setLayoutManager(mLayoutManager);
            // The adapter receives this same map, which the select-all handler below writes into
            // and checkout reads.
            adapter = new CarAdapter(getActivity(), resultBean, checkbox_select);
            rv_car.setAdapter(adapter);
        }
        checkbox_all.setChecked(false);
        // A CheckBox flips its own state before onClick runs, so isChecked is the new state:
        // unchecking clears the flag of each row, checking sets every key already in the map.
        checkbox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_all.isChecked()) {
                    checkbox_all.setChecked(false);
                    for (int i = 0; i < resultBean.size(); i++) {
                        checkbox_select.put(resultBean.get(i).getGoodsid() + "", false);
                    }
                } else {
                    checkbox_all.setChecked(true);
                    Set<String> set = checkbox_select.keySet();
                    for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
                        String keyId = iterator.next();
                        checkbox_select.put(keyId, true);
                    }
                }
                // Redraws the rows so each row checkbox follows the map.
                adapter.notifyDataSetChanged();
            }

        });

        // Deletion sends the row's server id rather than the cartid argument, together with the
        // device ID; any reply then reloads the cart.
        adapter.setOnDeleteClickListener(new CarAdapter.OnDeleteClickListener() {

            @Override
            public void onDeleteClick(View view, int position, int cartid) {

                String url = getResources().getString(R.string.购物车产品删除);
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("id", resultBean.get(position).getId())
                        .addParams("num", "YGZPS")
                        .addParams("phonecode", phonecode)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("删除失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The reload replaces resultBean and the adapter, so the deleted
                                // row disappears and all selections reset.
                                getDataFromNet();
                            }
                        });

                // Runs as soon as the request is queued, before the server answers, so the row
                // stays on screen until the reload.
                adapter.notifyDataSetChanged();
            }
        });
        // Quantity edits post the new count and the row's server id; the reply is ignored, so the
        // screen is not refreshed from the server after an edit.
        adapter.setOnEditClickListener(new CarAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(final int position, String cartid, int count) {
                mCount = count;
                mPosition = position;
                String url = getResources().getString(R.string.购物车产品修改数量);
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("number", String.valueOf(mCount))
                        .addParams("id", resultBean.get(position).getId())
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("修改失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                            }
                        });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_order:
                //结算

                SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
                sp.getString("id", "");
                sp.getString("token", "");

                // Login state comes from the shared application map; a missing or false isLogin
                // goes to LoginActivity instead.
                if (MyApplication.datas.get("isLogin") != null && (Boolean) MyApplication.datas.get("isLogin")) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    check_goods = new ArrayList<>();

                    // For each ticked goods id the first row with that id is added and the inner
                    // loop stops, so the order follows the map's iteration, not the list.
                    Set<String> set = checkbox_select.keySet();
                    for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
                        String keyId = iterator.next();
                        for (int i = 0; i < resultBean.size(); i++) {
                            if (checkbox_select.get(keyId) && keyId.equals(resultBean.get(i).getGoodsid())) {
                                check_goods.add(resultBean.get(i));
                                break;
                            }
                        }
                    }

                    // Nothing ticked, or an empty cart, shows a toast and stays on this screen.
                    if (check_goods.isEmpty()) {
                        Toast.makeText(mContext, "请先添加宝贝", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("list", check_goods);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    //收到购物车事件后更新界面
    @Subscribe
    public void onEvent(Add_plan_Event event) {

        // Any Add_plan_Event reloads the cart and its message is not read; the redraw below shows
        // the old data until the reply arrives.
        getDataFromNet();//刷新购物车界面数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so changes made on other
        // screens show.
        getDataFromNet();//刷新购物车界面数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
