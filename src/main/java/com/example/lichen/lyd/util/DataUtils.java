/*
 * Holds a fixed num value, returned unchanged by getNum.
 */
package com.example.lichen.lyd.util;

public class DataUtils {
    private String num = "YGZPS";

    public String getNum() {
        return num;
    }
}
