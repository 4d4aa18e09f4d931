/*
 * Course-firing mode record of number and name; the constants give the default pair, with number
 * "00".
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 起菜方式
 */
public class Qcfs {
    public static final String DEFAULT_NO = "00";
    public static final String DEFAULT_NAME = "即起";
    public String no;
    public String name;

    public Qcfs() {

    }

    public Qcfs(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
