/*
 * Shop clerk record holding a number and a name set at construction.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 营业员
 */
public class SalesMan {
    public String no; // 营业员编号
    public String name; // 营业员名称

    public SalesMan(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
