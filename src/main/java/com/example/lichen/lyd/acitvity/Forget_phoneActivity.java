/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, and then
 * submits the number and code for verification. OnGetClick checks the number length, starts a
 * 60-second countdown that locks the code button, and sends the SMS request. OnNextClick sends
 * phone, code and type 2 to the verification URL. On code 1000 it opens Forget_correctActivity
 * with the phone in a Bundle and finishes. The timer field is shared by OnGetClick and onDestroy
 * so a running countdown can be cancelled when the screen goes away.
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

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Forget_phoneActivity extends BaseActivity implements BaseInterface {
    private EditText mphone;
    private EditText mcode;
    private Button mCode;
    private  Button mNext;
    private ImageView img;
    private TextView help;
    /**
     * Holds the latest countdown for onDestroy; each accepted click replaces it with a new timer.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_phone_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        initViewOper();

    }


    @Override
    public void initView() {

        mphone =  etById(R.id.act_forget_phone_et_phone);
        mcode = etById(R.id.act_forget_phone_et_identify);
        mCode = butById(R.id.act_forget_phone_btn_identify);
        mNext = butById(R.id.act_forget_phone_btn_next);
        img = imgById(R.id.act_forget_phone_iv_back);
        help = tvById(R.id.act_forget_phone_tv_help);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {

    }

    public void OnGetClick(View view) {
        // The clicked view is the code button itself, kept final so the timer callbacks can
        // relabel and re-enable it.
        final Button but = (Button) view;
        String phoneNumber = getTvText(mphone);

        //手机号不是11位
        if (phoneNumber.length() != 11) {
            toast("请输入正确的手机号");
        } else {
            but.setClickable(false);//设置倒计时时按钮无法点击
            but.setTextColor(Color.parseColor("#a2a2a2"));//设置倒计时时按钮显示颜色
            // 60000 ms counted in 1000 ms steps: a tick with 42750 ms left shows 42750 / 1000 =
            // 42, so integer division gives whole seconds; onFinish restores the clickable state,
            // the white colour and the original label.
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    but.setText(l / 1000 + "s");//设置 但button上显示秒数
                }

                @Override
                public void onFinish() {
                    //倒计时完毕,执行此
                    but.setClickable(true);
                    but.setTextColor(Color.parseColor("#ffffff"));
                    but.setText("获取验证码");
                }
            };
            // The countdown starts before the SMS request goes out and is not stopped when the
            // request fails, so the button stays locked for the full minute either way.
            timer.start();

            String url = getResources().getString(R.string.发送短信);
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phone", phoneNumber)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toast("发送失败");
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.i("log", s);
                            if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                                toast("验证码发送成功");
                            } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                                toast("验证码发送失败");
                            }
                        }
                    });
        }
    }


    public void OnNextClick(View view) {
        final String phoneNumber = getTvText(mphone);
        final String Code = getTvText(mcode);
        // Sent as the type parameter of the verification request.
        int type = 2;

        if (phoneNumber.length() != 11) {
            toast("请输入正确手机号");
        } else {
            String url = getResources().getString(R.string.验证手机);
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phone", phoneNumber)
                    .addParams("sms", Code)
                    .addParams("type", String.valueOf(type))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("失败");
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            Log.i("log", s);

                            if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                                toast("验证码输入错误");
                            } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                                toast("手机号已存在");
                            } else if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                                toast("验证成功");
                                // The verified phone travels in a Bundle under "phone", which
                                // Forget_correctActivity reads back; finishing here removes this
                                // step from the back stack.
                                Intent intent = new Intent(Forget_phoneActivity.this, Forget_correctActivity.class);
                                // 发送 一条数据 key-value
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phoneNumber);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                                toast("验证码已过期");

                            }
                        }
                    });
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    //页面关闭时停止倒计时
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no code was ever requested; cancelling stops pending ticks from
        // touching the button of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
