/*
 * Salesperson record: a number and a name, both set by the constructor.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 业务员
 */
public class Saler {
    public String no; // 业务员编号
    public String name; // 业务员名称

    public Saler(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
