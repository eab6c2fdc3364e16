/*
 * Callback contract with one method that passes a string message.
 */
package com.example.lichen.lyd.util;

/**
 * 用于传输数据的接口
 */

public interface Listener {
    public void send(String msg);
}
