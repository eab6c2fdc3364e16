/*
 * Submits a password change. The tap handler sends the old password and both new entries without
 * any local check, together with the token, user id and device number from the launching intent's
 * extras. The result comes back in the JSON "code" field: "1000" closes the page, "1001" and
 * "1004" show toasts. Any other code, or a network error, leaves the page open with the typed
 * text.
 */
package com.example.lichen.lyd.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lichen.lyd.R;
import com.example.lichen.lyd.base.BaseActivity;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Update_passActivity extends BaseActivity implements BaseInterface {
    private ImageView img;
    private TextView help;
    private Button done;
    private EditText oldpass;
    private EditText newpass;
    private EditText newpass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_password_revise_layout);
        initView();
        initData();
        initViewOper();
    }

    //初始化控件
    @Override
    public void initView() {
        img = imgById(R.id.act_password_revise_iv_back);
        help = tvById(R.id.act_password_revise_tv_help);
        oldpass = etById(R.id.act_password_revise_et_old);
        newpass = etById(R.id.act_password_revise_et_new);
        newpass2 = etById(R.id.act_password_revise_et_new_confirm);
        done = butById(R.id.act_password_revise_btn_done);
    }

    @Override
    public void initData() {

    }

    //页面管理
    @Override
    public void initViewOper() {

    }

    //完成更改密码  点击事件
    public void OnDoneClick(View view) {
        //获取用户输入的三组密码
        String oldpassword = getTvText(oldpass);
        String newpassword = getTvText(newpass);
        // Both new entries are posted as typed; comparing them is left to the server, and the
        // mismatch message is shown only when it answers "1001".
        String newpassword2 = getTvText(newpass2);
        //获取Activity传递的bundle对象
        Bundle bundle = getIntent().getExtras();
        //获取bundle里的token
        String token = bundle.getString("token");
        //获取bundle里的用户id
        String id = bundle.getString("id");
        //获取bundle里的设备号
        String num = bundle.getString("num");
        //获得链接后台修改密码的URL
        String url = getResources().getString(R.string.修改密码);
        //okhttp工具添加表单数据
        OkHttpUtils.post().url(url).addParams("userid", id).addParams("token", token)
                .addParams("num", num).addParams("oldpassword", oldpassword)
                .addParams("passwordone", newpassword).addParams("passwordtwo", newpassword2)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the three fields keep their text.
                toast("请求失败");
            }

            @Override
            public void onResponse(String s, int id) {
                //Json解析返回数据状态码
                if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                    toast("密码修改成功");
                    // Success closes without setResult or any cache write, so no password is
                    // stored locally.
                    finish();
                }
                //各错误判断所处条件
                else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                    // Code "1001" is shown as the two new passwords not matching.
                    toast("两次密码不一致");
                } else if (JsonUtil.jsonToString(s, "code").equals("1001")) {
                    toast("数据不能为空");
                } else if (JsonUtil.jsonToString(s, "code").equals("1004")) {
                    // Code "1004" asks the user to log in before trying again.
                    toast("请先登录后再尝试");
                } else if (JsonUtil.jsonToString(s, "code").equals("1004")) {
                    toast("登录失败请重新登录");
                }
            }
        });
    }

    //返回点击事件
    public void OnBackClick(View view) {
        // Back closes without sending anything, discarding whatever was typed.
        finish();
    }
}
