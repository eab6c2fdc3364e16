/*
 * Static server address constants for the home API and its banner and navigation images.
 */
package com.example.lichen.lyd.util;

/**
 * 服务器接口地址
 */

public class NetUtils {
    //随服务器端的更新而更新
    public static String HOME_URL = "http://127.0.0.1:8081/home/api/home";
    public static String HOME_BANNER_PIC = "http://127.0.0.1:8081/upload/20170425/58febf58a3358.jpg";
    public static String HOME_NAV_PIC = "http://127.0.0.1:8081/upload/20170425/58fe9f50b6281.jpg";
}
