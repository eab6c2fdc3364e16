/*
 * Changes the account phone number in two steps. The code button checks that the new number has 11
 * characters, locks itself for a 60-second countdown and requests an SMS code by GET with the
 * number and the fixed device value. The done button posts the account password, new number, SMS
 * code, and the token and user id from the launching intent's extras. Code "1000" closes the page,
 * "1001" and "1002" report a wrong password or wrong code. The countdown timer is the only state
 * shared between methods and is cancelled in onDestroy.
 */
package com.example.lichen.lyd.acitvity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Update_phoneActivity extends BaseActivity implements BaseInterface {
    private ImageView img;
    private EditText passWord;  //账户密码
    private EditText newPhone;  //新手机号码
    private EditText passIdentify;//短信验证码
    private Button updateIdentify;//获取验证码按钮
    private Button updateDone;  //修改手机操作最终完成按钮
    private String num = "FBJTL";//设备号
    /**
     * Holds the latest countdown so onDestroy can cancel it; it stays null until a valid number is
     * submitted.
     */
    private CountDownTimer timer;//获取验证码的倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone_layout);
        initView();
        initData();
        initViewOper();
    }

    //初始化控件
    @Override
    public void initView() {
        img = imgById(R.id.act_phone_revise_iv_back);
        passWord = etById(R.id.act_phone_revise_et_pass);
        newPhone = etById(R.id.act_phone_revise_et_phone);
        passIdentify = etById(R.id.act_phone_revise_et_confirm);
        updateIdentify = butById(R.id.act_phone_btn_identify);
        updateDone = butById(R.id.act_phone_revise_btn_done);
    }

    @Override
    public void initData() {

    }

    //管理对页面的操作
    @Override
    public void initViewOper() {
        //获取Share_Preference文件名为 token 和 id 的对象
        getSharedPreferences("token", MODE_PRIVATE);
        getSharedPreferences("id", MODE_PRIVATE);
    }

    //获取验证码点击事件传入按钮事件本身
    public void OnGetClick(final View view) {
        //将视图强制转换为按钮
        final Button but = (Button) view;
        //获取输入获取验证码的手机号码
        String phoneNumber = getTvText(newPhone);
        //电话号码长度判定
        if (phoneNumber.length() != 11) {
            // Only the length is checked, so any 11 characters pass; a wrong length sends nothing
            // and starts no timer.
            toast("请输入正确的手机号");
        }else {
            //倒计时期间禁止重复点击
            but.setClickable(false);
            //换个颜色
            but.setTextColor(Color.parseColor("#a2a2a2"));
            //计时器
            timer = new CountDownTimer(60000, 1000) {
                //设置计时器时间参数   （总时间，每隔多少时间执行一次）
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time, e.g. 45300 ms left shows "45s";
                    // ticks come every 1000 ms over the 60000 ms total.
                    but.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    //计时器计时结束后执行 按钮重新可以点击
                    but.setClickable(true);
                    //文本颜色重置
                    but.setTextColor(Color.parseColor("#ffffff"));
                    //文本重置
                    but.setText("获取验证码");
                }
            };
            // The timer starts before the request is sent, so the button stays locked for the full
            // minute even if sending fails.
            timer.start();
            //链接后台的路径
            String url = getResources().getString(R.string.发送短信);
            //okhttp-utils 添加表单
            OkHttpUtils.get().url(url).addParams("phone", phoneNumber).addParams("num", num)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only shows a toast; the button stays locked until the
                    // countdown ends.
                    toast("发送失败");
                }

                @Override
                public void onResponse(String s, int id) {
                    // The raw response is logged under the tag "log" before its code is checked.
                    Log.i("log", s);
                    //json解析返回的状态码
                    if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                        // Code "1000" only confirms sending; the countdown keeps running.
                        toast("验证码发送成功");
                    }
                    //其他状态码异常操作
                    else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                        toast("验证码发送失败");
                    }

                }
            });

        }

    }


    //完成修改手机号点击事件
    public void OnDoneClick(View view) {
        // None of the three values is checked here before it is posted.
        final String pass = getTvText(passWord);
        final String phonenumber = getTvText(newPhone);
        final String confirm = getTvText(passIdentify);
        //获取Activity传递的Bundle对象
        Bundle bundle = getIntent().getExtras();
        //获取Bundle中的token
        String token = bundle.getString("token");
        //获取Bundle中的用户id
        String id = bundle.getString("id");
        //链接后台的路径
        String url = getResources().getString(R.string.修改手机号);
        //okhttp-utils 添加表单
        OkHttpUtils.post().url(url).addParams("userid",id).addParams("password",pass)
                .addParams("token", token).addParams("phone", phonenumber)
                .addParams("sms", confirm).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("请求失败");
            }

            @Override
            public void onResponse(String s, int id) {
                // The raw response is logged under the tag "log" before its code is checked.
                Log.i("log", s);
                //json解析返回的状态码
                if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                    // Success closes the page without setResult, so the caller gets no result data
                    // about the new number.
                    finish();
                    toast("手机号修改成功");
                }
                //其他状态码异常操作
                else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                    // Code "1001" is reported as the account password not matching.
                    toast("账户密码不匹配");
                } else if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                    // Code "1002" is reported as a wrong SMS code; the page stays open for another
                    // try.
                    toast("验证码错误");
                } else if (JsonUtil.jsonToString(s, "code").equals("1002")) {
                    toast("验证码已过期");
                }
            }
        });

    }

    //返回点击事件
    public void OnBackClick(View view) {
        // Back only closes the page; onDestroy then cancels any running countdown.
        finish();
    }

    //页面关闭时停止倒计时
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever requested; cancel() stops ticks from updating the
        // button after the page is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
