/*
 * Changes the user's nickname on the server. The tap handler rejects empty input, then posts the
 * token and user id from the launching intent's extras, the fixed num value and the new nick. On
 * code "1000" it stores the nick under "nick" in the "SP" preferences, returns result 20 with the
 * nick as an extra and closes; code "1004" shows a login prompt.
 */
package com.example.lichen.lyd.acitvity;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class Update_nickActivity extends BaseActivity implements BaseInterface {
    private ImageView img;
    private TextView help;
    private Button done;
    private EditText nick;
    /**
     * Sent unchanged as the "num" parameter of every nickname request.
     */
    private String num = "FBJTL"; //设备序列码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nickname_layout);
        initView();
        initData();
        initViewOper();
    }

    //初始化控件
    @Override
    public void initView() {
        img = imgById(R.id.act_nickname_iv_back);
        help = tvById(R.id.act_nickname_tv_help);
        nick = etById(R.id.act_nickname_et);
        done = butById(R.id.act_nickname_btn);
    }

    @Override
    public void initData() {

    }

    //页面操作方法
    @Override
    public void initViewOper() {

    }

    //完成修改昵称点击事件
    public void OnDoneClick(View view) {
        //获取控件文本数据
        final String Nick = getTvText(nick);
        //判断该文本长度
        if (Nick.length() == 0) {
            // Empty input stops here, so no request is made and the page stays open.
            toast("昵称不能为空");
        } else {
            //获取SharePreference对象
            final SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
            //获取Activity传递的Bundle对象
            Bundle bundle = getIntent().getExtras();
            //获取Bundle中的token
            String token = bundle.getString("token");
            //获取Bundle中的用户id
            String userid = bundle.getString("id");
            //链接后台的路径
            String url = getResources().getString(R.string.修改昵称);
            //okhttp-utils 添加表单
            OkHttpUtils.post().url(url).addParams("token", token).addParams("userid", userid)
                    .addParams("num", num).addParams("nick", Nick)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only shows a toast; the typed nick stays in the field for
                    // another try.
                    toast("获取失败");
                }

                @Override
                public void onResponse(String s, int id) {
                    //json解析返回的状态码
                    if (JsonUtil.jsonToString(s, "code").equals("1000")) {
                        // Success updates the cache first and then returns to the caller, so both
                        // hold the same nick.
                        toast("昵称修改成功");
                        //更改本地缓存数据
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("nick", Nick);
                        // commit() writes synchronously, so "SP" already holds the new nick when
                        // the caller receives the result.
                        editor.commit();
                        //放回修改操作操作状态
                        Intent intent = new Intent();
                        intent.putExtra("nick",Nick);
                        // Result code 20 carries the nick in the "nick" extra, letting the caller
                        // update its display without reading "SP".
                        setResult(20,intent);
                        finish();
                    }
                    //其他状态码异常操作
                    else if(JsonUtil.jsonToString(s,"code").equals("1004")){
                        // Code "1004" is reported as needing to log in; the page stays open.
                        toast("请先登录后再尝试");
                    }else if(JsonUtil.jsonToString(s,"code").equals("1004")){
                        toast("登录失败请重新登录");
                    }
                }
            });

        }
    }

    //返回点击事件
    public void OnBackClick(View view) {
        // Back closes without setResult, so the caller receives RESULT_CANCELED and the cache is
        // unchanged.
        finish();
    }


}
