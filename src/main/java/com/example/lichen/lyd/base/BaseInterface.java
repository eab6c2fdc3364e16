/*
 * Three setup steps a screen implements; FourthFragment calls them in order.
 */
package com.example.lichen.lyd.base;

/*
*自定义接口
*
* */
public interface BaseInterface {
    void initView();

    void initData();

    void initViewOper();
}
