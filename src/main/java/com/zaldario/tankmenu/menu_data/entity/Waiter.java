/*
 * Holds a waiter's number and name in public fields that the constructor sets.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 服务员
 */
public class Waiter {
    public String no; // 服务员编号
    public String name; // 服务员姓名

    public Waiter(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
