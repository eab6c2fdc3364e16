/*
 * Login screen: OnLoginClick posts phone, password and a fixed num to the login URL. On code 1000
 * it pulls id, head, nick and token out of the reply, saves them with the phone into the "SP"
 * SharedPreferences, marks the app as logged in, sets result code 16 and finishes. The other
 * handlers open registration or password recovery, or close the screen.
 */
package com.example.lichen.lyd.acitvity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.application.MyApplication;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements BaseInterface {

    private EditText phoneNumber, passWord;
    private Button butLogin, butReg;
    private TextView help,forget;
    private ImageView img,qq,weixin;
    /**
     * Fixed value sent with the login request and also saved under "num".
     */
    private String num = "FBJTL";
    private Boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        initViewOper();


    }


    @Override
    public void initView() {

        phoneNumber = etById(R.id.act_login_et_username);
        passWord = etById(R.id.act_login_et_password);
        butLogin = butById(R.id.act_login_btn_login);
        butReg = butById(R.id.act_login_btn_register);
        img = imgById(R.id.act_login_iv_back);
        help = tvById(R.id.act_login_tv_help);
        forget = tvById(R.id.act_login_forget);
        qq = imgById(R.id.act_login_iv_qq);
        weixin = imgById(R.id.act_login_iv_weixin);

    }



    //登录和注册事件
    public void OnLoginClick(View view) {
        final String phone = getTvText(phoneNumber);
        String password = getTvText(passWord);
        // The same "SP" file that GoodsDetailActivity reads for the user id and token.
        final SharedPreferences sp=getSharedPreferences("SP",MODE_PRIVATE);

        String url = getResources().getString(R.string.登录);
        OkHttpUtils.post()
                .url(url)
                .addParams("phone",phone)
                .addParams("password",password)
                .addParams("num",num)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("log",JsonUtil.jsonToString(s,"code"));
                        if(JsonUtil.jsonToString(s,"code").equals("1000")){
                            // resultToMap takes an array of keys; each call here asks for one key,
                            // so the four calls give four separate maps.
                            String[] array_id ={"id"};
                            String[] array_head ={"head"};
                            String[] array_nick ={"nick"};
                            String[] array_token ={"token"};
                            HashMap map_id =JsonUtil.resultToMap(s,array_id,LoginActivity.this);
                            HashMap map_head =JsonUtil.resultToMap(s,array_head,LoginActivity.this);
                            HashMap map_nick =JsonUtil.resultToMap(s,array_nick,LoginActivity.this);
                            HashMap map_token =JsonUtil.resultToMap(s,array_token,LoginActivity.this);

                            // Each value is cast to String; HashMap.get returns null for an absent
                            // key, and that null is then saved as is.
                            String Id =(String)map_id.get("id");
                            String head =(String)map_head.get("head");
                            String nick =(String)map_nick.get("nick");
                            String token =(String)map_token.get("token");
                            toast("登录成功");
                            // Records the logged-in state through MyApplication as well as the
                            // flag written to SharedPreferences below.
                            MyApplication.putDatas("isLogin", true);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("token",token);
                            editor.putString("nick",nick);
                            editor.putString("head",head);
                            editor.putString("id",Id);
                            //用户手机号
                            editor.putString("userphone",phone);
                            editor.putString("num",num);
                            editor.putBoolean("flag", true);
                            // commit writes synchronously, so the saved values are stored before
                            // finish hands control back.
                            editor.commit();
                            // Result code 16 is set only on success; other outcomes leave the
                            // default cancelled result.
                            setResult(16);
                            finish();
                        }else if(JsonUtil.jsonToString(s,"code").equals("1001")){
                            toast("密码不正确");
                        }else if(JsonUtil.jsonToString(s,"code").equals("1002")){
                            toast("数据不能为空");
                        }
                    }
                });
    }


    public void OnRegClick(View view) {
        startAct(RegisterActivity.class);
    }

    public void OnForgClick(View view){
        // Starts the two-step recovery flow at the phone verification screen.
        startAct(Forget_phoneActivity.class);
    }

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {

    }
}
