/*
 * Order confirmation and payment screen for the cart items passed in the "list" extra. initData
 * totals price × quantity into sum, joins the item ids into sb, and asynchronously loads the
 * user's default address into resultBean and the address rows. onPayClick requires resultBean and
 * then chains three steps: it re-fetches the default address, submits the order with sb and sum,
 * and stores the returned "orderlist" in the "Mars" preferences. After that it opens a bottom
 * payment sheet, whose Alipay option requests payment info and passes it to EasyPay. initData runs
 * from both onCreate and onResume, so totals and the address are rebuilt each time the screen
 * returns to the foreground.
 */
package com.example.lichen.lyd.acitvity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.adapter.OrderListAdapter;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.bean.AddressBean;
import com.example.lichen.lyd.bean.CarBean;
import com.example.lichen.lyd.bean.DefaultAddressBean;
import com.example.lichen.lyd.util.JsonUtil;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrderActivity extends AppCompatActivity implements BaseInterface, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView goodsPrice;
    private TextView totalPrice;
    private TextView orderPay;
    private TextView totalPrice1;
    private TextView name;
    private TextView phone;
    private TextView address;
    private TextView postPrice;
    private LinearLayout layout1;
    private LinearLayout layout_name;
    private LinearLayout layout_address;
    private LinearLayout layout_jump;
    private ImageView back;
    private OrderListAdapter adapter;
    private View inflate;
    private TextView weixin;
    private TextView zhifubao;
    private Dialog dialog;

    /**
     * The code is set to 0 just before MyAddressActivity is launched.
     */
    private int requestCode;
    /**
     * This is the goods total rebuilt by each initData run and sent as "goodsprice" when the order
     * is submitted.
     */
    float sum = 0;
    float msum =0;
    List price_list = new ArrayList();
    /**
     * It holds the cart item ids, each followed by a comma, for example "12,15,". The string is
     * sent as "idlist".
     */
    StringBuilder sb = new StringBuilder();


    private String list_id;
    private ArrayList<CarBean.ResultBean> alist;
    private ArrayList<AddressBean.Address> mDatas;
    /**
     * This is the default address parsed by processData. It stays null until a response with code
     * "1000" parses, and onPayClick refuses to proceed while it is null.
     */
    private DefaultAddressBean.ResultBean resultBean;
    private String url1;
    private CarBean.ResultBean list1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order);
        // initView must come first because initData writes prices into the text views it finds.
        initView();
        initData();
        initViewOper();
        // The adapter is built last because it needs alist, which initData assigns.
        initOrderAdapter();
    }

    @Override
    public void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.order_list_recyclerview);
        goodsPrice = (TextView) findViewById(R.id.order_price);
        totalPrice = (TextView) findViewById(R.id.order_total_list);
        orderPay = (TextView) findViewById(R.id.order_pay);
        totalPrice1 = (TextView) findViewById(R.id.order_list_total);

        name = (TextView) findViewById(R.id.order_address_name);
        phone = (TextView) findViewById(R.id.order_address_phone);
        address = (TextView) findViewById(R.id.order_address_address);

        layout1 = (LinearLayout) findViewById(R.id.order_address);
        layout_name = (LinearLayout) findViewById(R.id.order_lin_name);
        layout_address = (LinearLayout) findViewById(R.id.order_lin_address);
        layout_jump = (LinearLayout) findViewById(R.id.order_lin_jump);

        back = (ImageView) findViewById(R.id.order_iv_back);
    }

    private void initOrderAdapter() {
        // The adapter receives whatever list alist refers to at this moment.
        adapter = new OrderListAdapter(alist, this

        );
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {

        // The user id and token stored under the "SP" preferences authenticate both requests in
        // this class.
        SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        final String userid = sp.getString("id", "");
        final String token = sp.getString("token", "");

        String url = getResources().getString(R.string.默认地址);

        OkHttpUtils.post()
                .url(url)
                .addParams("userid", userid)
                .addParams("token", token)
                .build().

                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OrderActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String code = JsonUtil.jsonToString(response, "code");
                        // Any code other than "1000" leaves resultBean and the address rows as
                        // they were.
                        if (code.equals("1000")) {
                            processData(response);
                        }


                    }
                });


        // The list of cart items is required. A missing extra leaves alist null, and the next line
        // then fails.
        alist = (ArrayList) getIntent().getSerializableExtra("list");
        Log.i("uiuiuiui", alist.toString());
        // sum and sb are reset because initData runs again in onResume; without the reset, the
        // totals and ids would accumulate duplicates on every resume.
        sum = 0;
        sb.setLength(0);
        for (int i = 0; i < alist.size(); i++) {
            String id_num = alist.get(i).getId();
            sb.append(id_num).append(",");
            // The price string is parsed as a float and multiplied by the quantity. For example,
            // items ("2.5", 3) and ("4", 1) give sum 7.5 after the first pass and 11.5 after the
            // second, so all three labels end at ￥11.5.
            float price = Float.parseFloat(alist.get(i).getPrice());
            int number = alist.get(i).getNumber();
            float mprice;
            // With a single item, mprice equals sum because sum starts at 0, so both branches
            // display the same final value.
            if (alist.size() == 1) {
                mprice = price * number;
                sum += mprice;
                goodsPrice.setText("￥" + mprice);
                totalPrice.setText("￥" + mprice);
                totalPrice1.setText("合计： ￥" + mprice);
            } else {
                mprice = price * number;
                sum += mprice;
                goodsPrice.setText("￥" + sum);
                totalPrice.setText("￥" + sum);
                totalPrice1.setText("合计： ￥" + sum);

            }

        }
    }

    /**
     * 处理数据
     *
     * @param response
     */

    private void processData(String response) {

        try {
            // The whole response is mapped onto DefaultAddressBean. Any parsing failure or null
            // access below is caught at the end and leaves the views unchanged.
            DefaultAddressBean defaultAddressBean = JSON.parseObject(response, DefaultAddressBean.class);
            resultBean = defaultAddressBean.getResult();
            Log.i("OIOIOI", String.valueOf(resultBean.getId()));
            // A null name is treated as "no default address". In that case the add-address row is
            // shown and the name and address rows are hidden; INVISIBLE keeps their space in the
            // layout.
            if (resultBean.getName() != null) {
                name.setText(resultBean.getName());
                phone.setText(resultBean.getPhone());
                // The address line is built as province, city and district joined directly, then a
                // gap, then the detail address.
                address.setText(resultBean.getProvince() + resultBean.getCity() + resultBean.getDistrict() + "      " + resultBean.getAddress());
                layout1.setVisibility(View.INVISIBLE);
                layout_name.setVisibility(View.VISIBLE);
                layout_address.setVisibility(View.VISIBLE);
            } else if (resultBean.getName() == null) {
                layout1.setVisibility(View.VISIBLE);
                layout_name.setVisibility(View.INVISIBLE);
                layout_address.setVisibility(View.INVISIBLE);
                Log.i("!!!!!", "进来了");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    @Override
    public void initViewOper() {

    }

    public void OnBackClick() {
        finish();

    }

    /**
     * 点击跳转到我的地址
     */
    public void OnJumpClick(View view) {
        requestCode = 0;

        Intent intent = new Intent(OrderActivity.this, MyAddressActivity.class);
        startActivityForResult(intent, requestCode);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A return without data is ignored unless the result code is 111, and only request code
        // 111 reloads here. onResume runs after this method anyway and calls initData, so the
        // default address is refreshed on every return.
        if (data == null && resultCode != 111) {
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 111:
                    initData();
                    break;
            }


        }


    }

    /**
     * 支付
     */
    public void onPayClick(View view) {

        try {
            // The guard blocks payment while the asynchronous default-address request has not
            // finished or found no address.
            if (resultBean == null || resultBean.getId() == null) {//默认地址还没回来或没取到时也没有地址
                Toast.makeText(this, "请先添加地址", Toast.LENGTH_SHORT).show();
            } else {


                SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
                final String userid = sp.getString("id", "");
                final String token = sp.getString("token", "");


                // The address is fetched again rather than taken from resultBean, so the order
                // carries the server's current default address.
                String url = getResources().getString(R.string.默认地址);

                OkHttpUtils.post()
                        .url(url)
                        .addParams("userid", userid)
                        .addParams("token", token)
                        .build().

                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(OrderActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                String code = JsonUtil.jsonToString(response, "code");

                                if (code.equals("1000")) {

                                    // Each one-element key array makes a separate resultToMap call
                                    // extract a single field from the response.
                                    String[] array_name = {"name"};
                                    String[] array_province = {"province"};
                                    String[] array_city = {"city"};
                                    String[] array_district = {"district"};
                                    String[] array_address = {"address"};
                                    String[] array_phone = {"phone"};

                                    HashMap nameMap = JsonUtil.resultToMap(response, array_name, OrderActivity.this);
                                    HashMap provinceMap = JsonUtil.resultToMap(response, array_province, OrderActivity.this);
                                    HashMap cityMap = JsonUtil.resultToMap(response, array_city, OrderActivity.this);
                                    HashMap districtMap = JsonUtil.resultToMap(response, array_district, OrderActivity.this);
                                    HashMap addressMap = JsonUtil.resultToMap(response, array_address, OrderActivity.this);
                                    HashMap phoneMap = JsonUtil.resultToMap(response, array_phone, OrderActivity.this);

                                    final String name = (String) nameMap.get("name");
                                    final String province = (String) provinceMap.get("province");
                                    final String city = (String) cityMap.get("city");
                                    final String district = (String) districtMap.get("district");
                                    final String address = (String) addressMap.get("address");
                                    final String phone = (String) phoneMap.get("phone");
                                    // An empty province is taken to mean that no usable address is
                                    // set, and the order is not submitted.
                                    if (province.length() == 0) {
                                        Toast.makeText(OrderActivity.this, "请先选择地址", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.i("-----=========----", name + "|" + province + "|" + city + "|" + district + "|" + address + "|" + phone);

                                        String url1 = getResources().getString(R.string.购物车提交订单);


                                        // The order carries the comma-joined ids from sb, the
                                        // float total from sum, a postage of 0, and the same
                                        // constant "num" value used when adding an address.
                                        OkHttpUtils.post().url(url1)
                                                .addParams("idlist", String.valueOf(sb))
                                                .addParams("userid", userid)
                                                .addParams("token", token)
                                                .addParams("name", name)
                                                .addParams("province", province)
                                                .addParams("city", city)
                                                .addParams("district", district)
                                                .addParams("address", address)
                                                .addParams("phone", phone)
                                                .addParams("goodsprice", String.valueOf(sum))
                                                .addParams("postage", String.valueOf(0))
                                                .addParams("num", "FBJTL")
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(OrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        Log.i("----------------", "成功！");
                                                        String code = JsonUtil.jsonToString(response, "code");
                                                        if (code.equals("1000")) {

                                                            // The server's "orderlist" value becomes the payment
                                                            // id. It is stored in the "Mars" preferences because
                                                            // alipay() reads it back from there, not from a
                                                            // field.
                                                            String[] array_list = {"orderlist"};
                                                            HashMap blistMap = JsonUtil.resultToMap(response, array_list, OrderActivity.this);
                                                            String blist = (String) blistMap.get("orderlist");
                                                            SharedPreferences sharedPreferences = getSharedPreferences("Mars", MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.putString("ordernumber", blist);
                                                            editor.commit();

                                                            // The payment sheet appears only after the order is
                                                            // accepted; a failed submission shows nothing
                                                            // further.
                                                            show(view);

                                                        }

                                                    }
                                                });

                                    }


                                }
                            }
                        });

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void show(View view) {

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // The sheet layout is inflated without a parent, and its two options use this activity as
        // their click listener.
        inflate = LayoutInflater.from(this).inflate(R.layout.act_pay_choose, null);
        zhifubao = (TextView) inflate.findViewById(R.id.zhifubao);
        weixin = (TextView) inflate.findViewById(R.id.weixin);

        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);

        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        // The sheet is anchored to the bottom of the screen, and the y offset below is measured
        // from that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗口
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框

    }

    @Override
    public void onClick(View v) {
        // This method only receives clicks from the two sheet options, so dialog has already been
        // created by show when it runs.
        switch (v.getId()) {
            case R.id.zhifubao:
                alipay();
                break;

            case R.id.weixin:
                Toast.makeText(this, "点击了微信", Toast.LENGTH_SHORT).show();
                break;
        }


        // The sheet is closed after either option is chosen, including the WeChat option, which
        // only shows a toast.
        dialog.dismiss();//关闭对话框


    }

    private void alipay() {

        // The AliPay instance is created up front so the response callback can pass it to EasyPay.
        AliPay aliPay = new AliPay();
        String url = getResources().getString(R.string.支付);
        String type = "1";
        SharedPreferences sp = getSharedPreferences("Mars", MODE_PRIVATE);
        // If no order number was stored, an empty id is sent.
        final String blist = sp.getString("ordernumber", "");

        OkHttpUtils.post().url(url)
                .addParams("id", blist)
                .addParams("paytype", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OrderActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("KKKKKsSSS", response);
                        String code = JsonUtil.jsonToString(response, "code");
                        if (code.equals("1000")) {

                            String[] array_url = {"info"};
                            HashMap urlMap = JsonUtil.resultToMap(response, array_url, OrderActivity.this);
                            // The "info" field is used as the order info handed to EasyPay. This
                            // local url shadows the request URL above.
                            String url = (String) urlMap.get("info");

                            AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
                            alipayInfoImpli.setOrderInfo(url);

                            // All three outcomes are only logged; neither the screen nor any
                            // stored state changes after payment.
                            EasyPay.pay(aliPay, OrderActivity.this, alipayInfoImpli, new IPayCallback() {
                                @Override
                                public void success() {
                                    //支付成功

                                    Log.i("-----", "支付成功");
                                }


                                @Override
                                public void failed() {
                                    //支付失败

                                    Log.i("-----", "支付失败");
                                }

                                @Override
                                public void cancel() {
                                    //取消支付

                                    Log.i("-----", "支付取消");
                                }
                            });
                        }


                    }

                });

    }


    /**
     * 返回键
     *
     * @param view
     */
    public void OnBackClick(View view) {

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs right after onCreate, so the default-address request is sent
        // twice and the totals are computed twice.
        initData();
    }
}
