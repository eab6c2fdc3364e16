/*
 * Shows a choice between two payment options as a bottom-anchored dialog over this activity, which
 * sets no content view of its own. onCreate calls show, which inflates the choice layout, makes
 * the activity the click listener of both options and displays the dialog. onClick then toasts the
 * chosen option and dismisses the dialog.
 */
package com.example.lichen.lyd.acitvity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lichen.lyd.R;

/**
 *
 支付方式选择界面
 */

public class PayActiviy extends AppCompatActivity implements View.OnClickListener {
    private TextView zhifubao;
    private TextView weixin;
    private Dialog dialog;
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show does not read its view argument, so null is passed.
        show(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zhifubao:
                Toast.makeText(PayActiviy.this, "点击了支付宝", Toast.LENGTH_SHORT).show();
                break;
            case R.id.weixin:
                Toast.makeText(PayActiviy.this, "点击了微信", Toast.LENGTH_SHORT).show();
                break;
        }

        // Runs for either option; dialog is assigned in show, which onCreate calls first, so it is
        // set by the time a click arrives.
        dialog.dismiss();  //弹出的支付方式选择
    }

    public void show(View view) {
        dialog = new Dialog(PayActiviy.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(PayActiviy.this).inflate(R.layout.act_pay_choose, null);
        //初始化控件
        zhifubao = (TextView) inflate.findViewById(R.id.zhifubao);
        weixin = (TextView) inflate.findViewById(R.id.weixin);

        //设置点击监听，并将布局设置给Dialog
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset up from the bottom edge, so the sheet sits 20
        // pixels above it.
        lp.y = 20;//设置Dialog距离底部的距离
        //=============将属性设置给窗体===========
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }
}
