package com.zaldario.tankmenu.menu_data.entity;

/**
 * 上菜方式
 */
public class ServingType {
    public String no;
    public String name;

    /**
     * Number and name are stored as given, with no checks.
     */
    public ServingType(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
