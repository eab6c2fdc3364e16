/*
 * Keeps app-wide state. onCreate stores the running instance and the class-name TAG, and both stay
 * null until it runs. The current User and the datas map are static, so any code in the process
 * reads the same values; FourthFragment reads the "isLogin" entry of datas.
 */
package com.example.lichen.lyd.application;

import android.app.Application;
import android.content.Context;

import com.example.lichen.lyd.bean.User;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    public static String TAG = null;
    public Context context;
    private static MyApplication customApplcation = null;
    private static User currentUser; //声明公用的User，整个应用程序就可以获取该User

    public static MyApplication getInstance() {
        return customApplcation;
    }

    /**
     * The field is static, so this one user is shared process-wide.
     */
    public void setCurrentUser(User user) {
        this.currentUser = user;
    }

    public User getCurrentUser() {
        if (this.currentUser == null) {
            return null;
        } else {
            return this.currentUser;
        }
    }

    public static Map<String,Object> datas = new HashMap<>();

    public static Object getDatas(String key) {
        return datas.get(key);
    }

    /**
     * Returns the value previously stored under key, or null.
     */
    public static Object putDatas(String key, Object o) {
        return datas.put(key,o);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        customApplcation = this;

        TAG = this.getClass().getSimpleName();
    }

}
