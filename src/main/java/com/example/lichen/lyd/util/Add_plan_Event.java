/*
 * Event posted on EventBus; ThirdFragment reloads the cart when it receives one.
 */
package com.example.lichen.lyd.util;

/*
 * 把数据修改发送到购物车界面
 * */
public class Add_plan_Event {
    private String mMsg;

    public Add_plan_Event(String msg) {
        mMsg=msg;
    }

    public String getmMsg(){
        return mMsg;
    }
}
