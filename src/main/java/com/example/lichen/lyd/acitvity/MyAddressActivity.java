/*
 * Lists the user's saved addresses in a RecyclerView and reloads them when a child screen returns
 * one of two result codes. initData posts the stored user id and token with a page number to the
 * address-list URL. On a reply with code "1000", processData parses the JSON with fastjson into
 * AddressBean, replaces mDatas with its result list, sets that list as this activity's result and
 * builds a new adapter. The New button opens NewAddressActivity for a result, and onActivityResult
 * repeats the fetch.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.AddressAdapter;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.bean.AddressBean;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class MyAddressActivity extends AppCompatActivity implements BaseInterface {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private AddressAdapter adapter;
    private ArrayList<AddressBean.Address> mDatas;
    private AddressBean.Address address;
    private Button but;
    private String mJson;
    private static final int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        initView();
        initData();
        initViewOper();
        // Set after initView so the view exists; it stays on the RecyclerView across the adapter
        // replacements each fetch makes.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Called on every successful fetch, so each reload gets a new adapter and a new layout manager
     * over the latest mDatas list.
     */
    private void initAddressAdapter() {
        adapter = new AddressAdapter(mDatas, MyAddressActivity.this);
        mRecyclerView.setAdapter(adapter);
        // 创建一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(MyAddressActivity.this, LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(manager);

    }


    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        but = (Button) findViewById(R.id.act_address_bt_new);
    }

    @Override
    public void initData() {
        mDatas = new ArrayList<>();
        final String url = getResources().getString(R.string.地址列表);
        SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        final String id = sp.getString("id", "");
        final String token = sp.getString("token", "");
        // mDatas was just reset to an empty list, so page is 0 / 10 + 1 = 1 on every call and only
        // the first page is ever requested here.
        final int page = mDatas.size() / 10 + 1;
        Log.i("token", "......" + id);
        Log.i("page", String.valueOf(page));
        OkHttpUtils.post().url(url).addParams("userid", id).addParams("token", token).addParams("page", String.valueOf(page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyAddressActivity.this, "获取失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Any code other than "1000" is ignored without a message; only transport failures
                // reach onError and show a toast.
                if (JsonUtil.jsonToString(response, "code").equals("1000")) {
                    mJson = response;
                    // 把json解析成数据
                    processData(mJson);
                    // The id read from the reply is only logged; what goes into preferences is the
                    // page number sent with the request.
                    String[] array_adid={"id"};
                    HashMap<String, String> Map_id = JsonUtil.resultToMap(response, array_adid, MyAddressActivity.this);
                    String Id = Map_id.get("id");
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString("page", String.valueOf(page));
                    Log.i("Id",String.valueOf(Id));
                    editor.commit();
                }
            }
        });

    }


    private void processData(String mJson) {
        AddressBean addressBean = JSON.parseObject(mJson, AddressBean.class);
        System.out.println("Gson解析的数据为：" + addressBean);
        // The parsed list replaces the one created in initData, so entries from earlier fetches
        // are not kept.
        mDatas = addressBean.result;
        Intent intent = new Intent();
        int resultCode = 0;
        intent.putExtra("list", mDatas);
        Log.i("_____", mDatas.toString());
        // Result code 0 carries the list back to the caller until another setResult call replaces
        // it.
        setResult(resultCode, intent);
        initAddressAdapter();

    }


    @Override
    public void initViewOper() {

    }

    public void OnBackClick(View view) {
        // Code 111 with no Intent replaces any result set by processData, so leaving through this
        // handler returns no list.
        setResult(111);
        finish();
    }

    /**
     * REQUESTCODE is not checked when the result arrives; onActivityResult reacts only to the
     * result code.
     */
    public void OnNewClick(View view) {
        Intent intent=new Intent(this,NewAddressActivity.class);
        startActivityForResult(intent,REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewAddressActivity returns 135 after it saves an address, Update_AddressActivity 128
        // after it saves an edit; only then is the list fetched again.
        if (resultCode == 135 || resultCode == 128) {
            initData();
        }
    }

}
