/*
 * Bean with a single selection flag, false until setSelected is called.
 */
package com.example.lichen.lyd.bean;

public class SelectedBean {

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
