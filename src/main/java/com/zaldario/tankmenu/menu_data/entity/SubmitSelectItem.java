/*
 * Holds one selectable cell of the order dialog as a plain bean with a code, a display name and a
 * selected flag, which stays false until setSelected is called.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 下单对话框里可选的一格（客位或整单备注）：编号、名称、是否选中
 */
public class SubmitSelectItem {
    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
