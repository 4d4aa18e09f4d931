/*
 * Taste option with number, name, kind, brief code and a surcharge set by addPrice and addStyle.
 */
package com.zaldario.tankmenu.menu_data.entity;

public class Taste {
    public String no; // 编号
    public String name; // 名称
    public String kindNo; // 所属分类
    public String addPrice = ""; // 加价
    public String addStyle = ""; // 加价方式
    public String briefCode; // 助记码
    public Taste(String no, String name, String kindNo) {
        this.no = no;
        this.name = name;
        this.kindNo = kindNo;
    }

    /**
     * Neither constructor sets the surcharge fields, so they stay empty and add nothing to a cart
     * total.
     */
    public Taste(String no, String name, String kindNo, String briefCode) {
        this.no = no;
        this.name = name;
        this.kindNo = kindNo;
        this.briefCode = briefCode;
    }

}
