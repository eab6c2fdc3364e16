/*
 * Second registration step: collects the password twice and posts both, with the phone number from
 * the previous screen, to the profile endpoint. The phone comes from the "phone" extra that
 * RegisterActivity puts in its Intent, so this screen must be started that way. On code 1000 the
 * screen closes with a success toast; the server, not this code, compares the two passwords.
 */
package com.example.lichen.lyd.acitvity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.DataUtils;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Register_nextActivity extends BaseActivity implements BaseInterface {
    private EditText password1;
    private EditText password2;
    private Button mconfirm;
    private TextView help;
    private DataUtils dataUtils;
    private ImageView img;
    /**
     * Sent as num with the request.
     */
    private String num = "FBJTL";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_password_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        password1 = etById(R.id.act_register_next_et_password);
        password2 = etById(R.id.act_register_next_et_password_confirm);
        mconfirm = butById(R.id.register_btn_done);
        img = imgById(R.id.act_register_next_iv_back);
        help = tvById(R.id.act_register_next_tv_help);
    }

    @Override
    public void initData() {

    }

    public void onConfirmClick(View view) {
        // Needs the bundle that RegisterActivity attaches; if the screen is started without
        // extras, getExtras returns null and this call throws.
        String phone = getIntent().getExtras().getString("phone");
        String passwordone = getTvText(password1);
        String passwordtwo = getTvText(password2);

        //填写信息，注册成功
        String url = getResources().getString(R.string.填写资料);
        // Both passwords are sent unchanged, even when empty or different; the server reports a
        // mismatch as code 1001.
        OkHttpUtils.post()//Post请求
                .url(url)
                .addParams("passwordone", passwordone)
                .addParams("passwordtwo", passwordtwo)
                .addParams("phone", phone)
                .addParams("num", num)
                .build()//建造
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("lala", s);
                        // Code 1000 finishes the screen and toasts success; 1001 shows the
                        // combined message about mismatched passwords or an existing account; any
                        // other code is only logged.
                        if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                            finish();
                            toast("注册成功");
                        } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                            toast("两次密码不一致或账号已存在");
                        } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                            toast("密码不能为空");
                        } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                            toast("账号已存在");
                        }

                    }
                });


    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void initViewOper() {

    }
}
