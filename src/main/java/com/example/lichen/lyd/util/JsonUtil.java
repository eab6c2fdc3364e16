/*
 * Static helpers that read a JSON reply with org.json. One returns the code, msg or result field
 * as a string. The other copies named fields of the result object into a map.
 */
package com.example.lichen.lyd.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */

public class JsonUtil {
    /**
     * 输入Json字符串，获取Json字符串中code,msg或者result,resultStyle=code时返回code
     */
    public static String jsonToString(String json, String resultStyle) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any other resultStyle returns a fixed message instead of a field; malformed JSON or
            // a missing key is caught, and null is returned.
            if (resultStyle.equals("code")) {
                result = jsonObject.getString("code");
            } else if (resultStyle.equals("msg")) {
                result = jsonObject.getString("msg");
            } else if (resultStyle.equals("result")) {
                result = jsonObject.getString("result");
            } else {
                result = "未知的字段类型";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 得到result中的字段以及字段的值，Map形式
     */
    public static HashMap resultToMap(String json, String[] parseString, Context context) {
        HashMap result = new HashMap();
        try {     //得到result对象
            JSONObject jsonObject = new JSONObject(json);
            JSONObject resultObject = jsonObject.getJSONObject("result");
            // An empty name array shows a toast and returns an empty map; a missing result object
            // or field stops the loop, leaving the fields already copied.
            if (parseString.length == 0) {
                Toast.makeText(context, "请传入需要解析字段的数组", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < parseString.length; i++) {
                    result.put(parseString[i], resultObject.getString(parseString[i]));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }
}
