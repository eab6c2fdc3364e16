/*
 * Serializable bean holding one string, so it can travel in an Intent or Bundle.
 */
package com.example.lichen.lyd.bean;

import java.io.Serializable;

public class ScreenBean implements Serializable {
    private String Screen;

    public String getScreen() {
        return Screen;
    }

    public void setScreen(String screen) {
        Screen = screen;
    }
}
