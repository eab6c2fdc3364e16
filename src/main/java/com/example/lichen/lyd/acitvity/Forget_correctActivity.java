/*
 * Second step of password recovery: the user types a new password twice, and the screen posts both
 * entries, the phone number from the previous screen and a fixed num value, then closes on
 * success. Views are looked up in initView, while initData and initViewOper do nothing. The client
 * does not compare the two entries; the server does, and it answers code 1001 when they differ.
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
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Forget_correctActivity extends BaseActivity implements BaseInterface {

    private EditText password1;
    private EditText password2;
    private Button mconfirm;
    /**
     * Fixed value sent as the num parameter with each reset request.
     */
    private String num="FBJTL";
    private ImageView img;
    private TextView help;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_correct_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        initViewOper();

    }

    @Override
    public void initView() {

        password1 = etById(R.id.act_forget_correct_et_password);
        password2 = etById(R.id.act_forget_correct_et_password_confirm);
        mconfirm = butById(R.id.act_forget_correct_btn_done);
        img = imgById(R.id.act_forget_correct_iv_back);
        help = tvById(R.id.act_forget_correct_tv_menu);


    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {

    }
    public void onBackClick(View view){
        finish();
    }
    /**
     * Reads the "phone" entry that Forget_phoneActivity puts in the Intent's Bundle before
     * starting this screen; both passwords are sent exactly as typed.
     */
    public void onConfirmClick(View view){
        Bundle bundle = getIntent().getExtras();
        String phone = bundle.getString("phone");
        String passwordone = getTvText(password1);
        String passwordtwo = getTvText(password2);

        String url = getResources().getString(R.string.找回密码);
        OkHttpUtils.post()
                .url(url)
                .addParams("passwordone",passwordone)
                .addParams("passwordtwo",passwordtwo)
                .addParams("phone",phone)
                .addParams("num",num)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        // Only codes 1000 and 1001 are handled; any other code leaves the screen
                        // open and shows no message.
                        Log.i("lala",s);
                        //code:1000|修改成功
                        if(JsonUtil.jsonToString(s,"code").equals("1000")){
                            // Finishing returns to the screen below; Forget_phoneActivity already
                            // finished itself when it started this one, so the user does not land
                            // back on the code step.
                            finish();
                            toast("修改成功");
                        }else if(JsonUtil.jsonToString(s,"code").equals("1001")){
                            toast("两次密码不一致");

                        }
                    }
                });
    }


}
