/*
 * Lets the user edit a saved address and submit it to the server. On creation it fills the name,
 * phone, province, city, district and detail fields from the private preferences file "SP".
 * Tapping the area row starts ChooseCityActivity; a result code of 256 re-reads the three region
 * keys from the same file, so that activity must write them there before returning. Saving posts
 * the edited text, the stored region, token and user id, and the address id from the intent
 * extras. Only a "1000" code writes the values back to "SP", returns result 128 and closes the
 * page.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Update_AddressActivity extends BaseActivity implements BaseInterface {
    private ImageView img;
    private TextView save;
    private LinearLayout address;
    private TextView area1;  //省
    private TextView area2; //市
    private TextView area3;   //区
    private EditText name;
    private EditText phone;
    private EditText address_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_address);
        initView();
        initData();
        initViewOper();
    }

    //初始化页面所有要使用的控件
    @Override
    public void initView() {
        img = imgById(R.id.act_address_update_iv_back);
        save = tvById(R.id.act_address_update_tv_keep);
        area1 = tvById(R.id.act_address_update_tv_area1);
        area2 = tvById(R.id.act_address_update_tv_area2);
        area3 = tvById(R.id.act_address_update_tv_area3);
        name = etById(R.id.act_address_update_et_name);
        phone = etById(R.id.act_address_update_et_phone);
        address_detail = etById(R.id.act_address_update_et_detail);
        address = linearById(R.id.act_address_update_lin_area);
        // The whole area row, not the three region labels, is what opens the picker.
        address.setOnClickListener(listener);
    }

    //跳转地点选择页面，选择结果通过sp存储
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Update_AddressActivity.this, ChooseCityActivity.class);
            // Request code 800 is passed, but onActivityResult switches only on the result code,
            // so it never checks which launch came back.
            startActivityForResult(intent, 800);
        }
    };

    //ChooseCityActivity选择地址完成返回，从sp读取数据更新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 refreshes the labels; any other code, including RESULT_CANCELED
        // when the picker is backed out of, leaves the shown region unchanged.
        switch (resultCode) {
            case 256:
                //获取sp存储的数据
                SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
                //省
                String old_area1 = sp.getString("province", "");
                // A missing key falls back to "", so a label is blanked rather than left with old
                // text.
                area1.setText(old_area1);
                //市
                String old_area2 = sp.getString("city", "");
                area2.setText(old_area2);
                //区
                String old_area3 = sp.getString("district", "");
                area3.setText(old_area3);
                break;
        }
    }

    //获取之前数据展示页面
    @Override
    public void initData() {
        // The same "SP" file backs initial load, picker refresh and save, so the page shows
        // whatever the last successful save or the picker last stored.
        SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        //姓名
        String old_name = sp.getString("name", "");
        name.setText(old_name);
        //电话号码
        String old_phone = sp.getString("phone", "");
        phone.setText(old_phone);
        //省
        String old_area1 = sp.getString("province", "");
        area1.setText(old_area1);
        //市
        String old_area2 = sp.getString("city", "");
        area2.setText(old_area2);
        //区
        String old_area3 = sp.getString("district", "");
        area3.setText(old_area3);
        //详细地址
        String old_address = sp.getString("address", "");
        address_detail.setText(old_address);
    }

    @Override
    public void initViewOper() {

    }

    //点击返回退出页面
    public void OnBackClick(View view) {
        finish();
    }

    //点击保存系统修改地址
    public void OnSaveClick(View view) {
        //获取编辑框中文本数据
        final String Name = getTvText(name);
        final String Phone = getTvText(phone);
        // The region values sent are read from "SP", not from the three labels, so a picker choice
        // reaches the request only because the picker stored it in the file.
        final String Address = getTvText(address_detail);
        //获取链接参数相关数据
        final SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
        //手机设备码
        sp.getString("num", "");
        //token
        String token = sp.getString("token", "");
        //用户id
        String id = sp.getString("id", "");
        //从Bundle获取   从之前页面传来的数据   地址id
        String ad_id = getIntent().getExtras().getString("id");
        //省
        final String Province = sp.getString("province", "");
        //市
        final String City = sp.getString("city", "");
        //区
        final String District = sp.getString("district", "");
        //链接URL
        String url = getResources().getString(R.string.地址修改);
        //okhttp-utils添加表单，及回调方法
        OkHttpUtils.post().url(url).addParams("id",ad_id).addParams("token", token).addParams("userid", id)
                .addParams("name", Name).addParams("phone", Phone).addParams("address", Address)
                .addParams("province", Province).addParams("city", City).addParams("district", District)
                .build().execute(new StringCallback() {
            // A network failure only shows a toast; fields and cache are untouched, so the user
            // can tap save again.
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("上传失败");
            }

            // A code other than "1000" shows no message and keeps the page open with the edited
            // text.
            @Override
            public void onResponse(String s, int id) {
                //Json解析返回数据状态码
                if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                    toast("修改地址成功");
                    //修改本地缓存数据
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("name", Name);
                    editor.putString("phone", Phone);
                    editor.putString("province", Province);
                    editor.putString("city", City);
                    editor.putString("district", District);
                    editor.putString("address", Address);
                    // commit() writes synchronously, so the file is updated before setResult and
                    // finish run and the caller can read it at once.
                    editor.commit();
                    // Result 128 carries no Intent data; the caller must read "SP" to get the new
                    // address.
                    setResult(128);  //将操作标识传回
                    finish();
                }
            }
        });
    }
}
