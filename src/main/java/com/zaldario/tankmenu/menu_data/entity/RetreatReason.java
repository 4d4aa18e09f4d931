/*
 * Dish-return reason with number and name; its only constructor always sets rrType to "01".
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 退菜原因
 */
public class RetreatReason {
    public String no; // 编号
    public String name; // 名称
    public String rrType;

    public RetreatReason(String no, String name) {
        this.no = no;
        this.name = name;
        this.rrType = "01";
    }
}
