/*
 * First registration step: the user asks the server to text a verification code to a phone number,
 * then submits the phone and code for checking. onGetCodeClick checks the number's length, locks
 * its button behind a 60-second countdown and posts the SMS request. onNextClick posts the phone,
 * code and type 1; on code 1000 it passes the phone number to Register_nextActivity and closes.
 * The countdown timer is kept in a field so that onDestroy can cancel it.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity implements BaseInterface {


    private EditText mphone;
    private EditText mcode;
    private Button mCode;
    private Button mNext;
    private ImageView img;
    private TextView help;
    /**
     * Sent as num with both requests.
     */
    private String num = "FBJTL";
    private String[] string;
    /**
     * Held so that onDestroy can cancel a countdown still running when the screen closes.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        initViewOper();
    }

    /*获取验证码按钮*/
    public void onGetCodeClick(View v) {
        final Button but = (Button) v;
        String phoneNumber = getTvText(mphone);
        // Only the length is checked, so any 11 characters pass and the server judges the rest.
        if (phoneNumber.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        //点击后60秒之内按钮不可用
        but.setClickable(false);
        but.setTextColor(Color.parseColor("#a2a2a2"));
        // Ticks every 1000 ms over 60000 ms, and onTick shows whole seconds left by integer
        // division; for example, 42,700 ms left shows "42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                but.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                //计时播放完毕，设置该按钮可点击
                but.setClickable(true);
                but.setTextColor(Color.parseColor("#ffffff"));
                but.setText("获取验证码");
            }
        };
        timer.start();//启动计时器

        //发送短信验证码
        String url = getResources().getString(R.string.发送短信);
        OkHttpUtils.post()//Post请求
                .url(url)
                .addParams("phone", phoneNumber)
                .addParams("num", num)
                .build()//建造
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("log", s);

                        // Codes 1000 and 1001 each get a toast; any other code is only logged.
                        if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                            toast("验证码发送成功");

                        } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                            toast("验证码发送失败");
                        }


                    }
                });

    }

    private void processData(String s) {
        JSONObject.parseObject(s);
    }


    /*注册下一步，按钮*/
    public void onNextClick(View view) {

        String phoneNumber = getTvText(mphone);
        String Code = getTvText(mcode);
        // Sent as type, fixed at 1 for this registration check.
        int type = 1;
        // The verification code is not checked here; even an empty code is sent and left to the
        // server.
        if (phoneNumber.length() != 11) {
            toast("请输入正确手机号");
            return;
        }
        //验证该手机和验证码
        String url = getResources().getString(R.string.验证手机);
        OkHttpUtils.post()//Post请求
                .url(url)
                .addParams("phone", phoneNumber)
                .addParams("sms", Code)
                .addParams("num", num)
                .addParams("type", String.valueOf(type))
                .build()//建造
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("注册失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("log", s);

                        // Outcome by code: 1002 means a wrong code, 1001 a phone already
                        // registered and 1000 success; other codes show nothing.
                        if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                            toast("验证码输入错误");
                        } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                            toast("手机号已存在");
                        } else if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                            toast("验证成功");
                            // The phone number travels in the "phone" extra, which
                            // Register_nextActivity reads. This screen then finishes, so going
                            // back does not return to it.
                            Intent intent = new Intent(RegisterActivity.this,Register_nextActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone",phoneNumber);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                            toast("验证码已过期");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        mphone = etById(R.id.act_register_et_phone);
        mcode = etById(R.id.act_register_et_password);
        mCode = butById(R.id.act_register_btn_identify);
        mNext = butById(R.id.act_register_btn_next);
        img = imgById(R.id.act_register_iv_back);
        help = tvById(R.id.act_register_tv_menu);
    }

    @Override
    public void initData() {

        // The back image closes the screen, and onDestroy then cancels any running countdown.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initViewOper() {

    }

    //页面关闭时停止倒计时
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without cancelling, ticks would keep updating the button of a destroyed screen until the
        // minute ran out.
        if (timer != null) {
            timer.cancel();
        }
    }
}
