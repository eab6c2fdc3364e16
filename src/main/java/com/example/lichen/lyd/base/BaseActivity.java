/*
 * Each typed shortcut casts findViewById's result, so the id must name a view of that type in the
 * current layout or the cast throws ClassCastException; an id that is not found gives null.
 */
package com.example.lichen.lyd.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 界面的基类：按类型查找控件、取文本、提示和跳转
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * act holds the activity so anonymous listeners, where this means the listener, can still pass
     * the activity as a Context.
     */
    protected Activity act = this;

    protected EditText etById(int id) {
        return (EditText) findViewById(id);
    }

    protected Button butById(int id) {
        return (Button) findViewById(id);
    }

    protected ImageView imgById(int id) {
        return (ImageView) findViewById(id);
    }

    protected TextView tvById(int id) {
        return (TextView) findViewById(id);
    }

    protected LinearLayout linearById(int id) {
        return (LinearLayout) findViewById(id);
    }

    protected String getTvText(TextView tv) {
        return tv.getText().toString();
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void startAct(Class<?> cls) {
        // The started screen gets an Intent with no extras.
        startActivity(new Intent(this, cls));
    }
}
