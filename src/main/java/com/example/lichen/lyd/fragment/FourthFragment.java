/*
 * Profile tab showing an avatar and nickname, with entries for orders, personal info and
 * addresses. initLayout inflates the view and wires the info and address entries, then
 * onActivityCreated runs initView, which gives the three order entries one shared listener. Every
 * entry checks the "isLogin" flag in MyApplication.datas and either opens its screen or starts
 * LoginActivity for result with REQUEST_CODE. onActivityResult then reacts to result codes 12, 16
 * and 17. Codes 16 and 17 fetch user info with the id saved in the "SP" preferences and show the
 * returned head image and nick.
 */
package com.example.lichen.lyd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lichen.lyd.R;
import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.acitvity.MyAddressActivity;
import com.example.lichen.lyd.acitvity.MyInfoActivity;
import com.example.lichen.lyd.acitvity.OrderListActivity;
import com.example.lichen.lyd.application.MyApplication;
import com.example.lichen.lyd.base.BaseFragment;
import com.example.lichen.lyd.base.BaseInterface;
import com.example.lichen.lyd.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class FourthFragment extends BaseFragment implements BaseInterface {

    private TextView setting;
    private ImageView head;
    Boolean sp = false;
    private TextView nickName;
    private LinearLayout all_order;
    private LinearLayout obligation_order;
    private LinearLayout receive_order;

    private LinearLayout my_info;
    private LinearLayout my_address;


    /**
     * Request code for every activity this fragment starts for result; onActivityResult ignores
     * results carrying any other request code.
     */
    private static final int REQUEST_CODE = 200;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initLayout has built the view, so the widgets initView looks up are already
        // inflated; initData and initViewOper do nothing here.
        initView();
        initData();
        initViewOper();
    }

    /**
     * The "isLogin" flag that login sets and 退出登录 clears. The null check comes before the cast
     * because unboxing a missing "isLogin" would throw. A missing key counts as logged out.
     */
    private static boolean isLogin() {
        return MyApplication.datas.get("isLogin") != null && (Boolean) MyApplication.datas.get("isLogin") == true;
    }

    @Override
    public View initLayout(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are not applied; only these
        // two entries are wired here, and initView wires the rest.
        View view = inflater.inflate(R.layout.fragment_fourth, null);
        my_info = (LinearLayout) view.findViewById(R.id.act_my_info);
        my_address = (LinearLayout) view.findViewById(R.id.act_my_address);

        my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {

                    Bundle bundle = new Bundle();
                    // Passes the avatar saved under "head" in the "SP" preferences, or an empty
                    // string if none was saved.
                    bundle.putString("head", getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("head", ""));

                    Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                    intent.putExtras(bundle);
                    // Started for result with REQUEST_CODE, so a result code of 12, 16 or 17 from
                    // this screen updates the header in onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    // Not logged in: login is started for result, and its result code decides how
                    // onActivityResult refreshes the header.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        my_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is judged by the "isLogin" flag, as for 我的资料.
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyAddressActivity.class);
                    // Started without a result, so returning from the address screen leaves the
                    // header untouched.
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 12) {
                // Sets placeholder text and avatar; the entries judge login by the "isLogin" flag.
                nickName.setText( "未登录");
                Glide.with(getActivity()).load(R.drawable.yangsheng).into(head);
            }
            // Checked separately from 12 but chained with 17; both fetch the same user info, 16 by
            // POST and 17 by GET.
            if (resultCode == 16) {
                SharedPreferences share = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE);
                // The user id saved under "id"; if none was saved, an empty userid is still sent.
                final String id = share.getString("id", "");
                String url = getResources().getString(R.string.获取用户信息);
                OkHttpUtils.post().url(url).addParams("userid", id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("log", s);
                        String code = JsonUtil.jsonToString(s, "code");
                        // Only a code of "1000" updates the header; any other code leaves it
                        // unchanged and shows no message.
                        if (code.equals("1000")) {

                            String[] array_head = {"head"};
                            String[] array_nick = {"nick"};
                            // Each field is pulled with its own resultToMap call holding a single
                            // key, then read back from that map under the same key.
                            HashMap mhead = JsonUtil.resultToMap(s, array_head, getActivity());
                            HashMap mnick = JsonUtil.resultToMap(s, array_nick, getActivity());
                            String Head = (String) mhead.get("head");
                            String Nick = (String) mnick.get("nick");
                            Log.i("sdas!!!", Head);
                            // The head string is handed to Glide as the avatar source for the
                            // header image.
                            Glide.with(getActivity()).load(Head).into(head);
                            nickName.setText(Nick);
                        }

                    }
                });
            } else if (resultCode == 17) {
                SharedPreferences share = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE);
                final String id = share.getString("id", "");
                String url = getResources().getString(R.string.获取用户信息);
                OkHttpUtils.get().url(url).addParams("userid", id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("发送失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("log", s);
                        String code = JsonUtil.jsonToString(s, "code");
                        if (code.equals("1000")) {
                            // Unlike the POST branch, this one reports success before updating the
                            // header.
                            toast("获取成功");
                            String[] array_head = {"head"};
                            String[] array_nick = {"nick"};


                            HashMap mhead = JsonUtil.resultToMap(s, array_head, getActivity());
                            HashMap mnick = JsonUtil.resultToMap(s, array_nick, getActivity());
                            String Head = (String) mhead.get("head");
                            String Nick = (String) mnick.get("nick");
                            Glide.with(getActivity()).load(Head).into(head);
                            nickName.setText(Nick);
                        }
                    }
                });
            }
        }
    }

    //设置点击事件
    @Override
    public void initView() {
        // Looks up the header views and the three order entries; the entries share listener, which
        // tells them apart by view id.
        setting = tvById(R.id.frag_frouth_tv_setting);
        head = imgById(R.id.frag_frouth_img_head);
        nickName = tvById(R.id.frag_frouth_tv_nickname);
        all_order = (LinearLayout) findViewById(R.id.act_my_order);
        obligation_order = (LinearLayout) findViewById(R.id.act_my_obligation);
        receive_order = (LinearLayout) findViewById(R.id.act_my_receive);

        all_order.setOnClickListener(listener);
        obligation_order.setOnClickListener(listener);
        receive_order.setOnClickListener(listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //登录查看界面
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Each order entry opens OrderListActivity with a "key" of "obl", "all" or "rec" to
            // choose the list. When not logged in ("isLogin" flag) it opens login instead.
            switch (v.getId()) {
                case R.id.act_my_obligation:
                    if (isLogin()) {
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("key", "obl");
                        startActivity(intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    break;
                case R.id.act_my_order:
                    if (isLogin()) {
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("key", "all");
                        startActivity(intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    break;
                case R.id.act_my_receive:
                    if (isLogin()) {
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("key", "rec");
                        startActivity(intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    break;
                // Only the three order entries use this listener, so any other id does nothing.
                default:
                    break;
            }
        }
    };

}
