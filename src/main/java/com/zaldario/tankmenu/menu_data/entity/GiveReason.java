/*
 * Gift reason pairing a number with a display name, set once at construction.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 赠送原因
 */
public class GiveReason {
    public String no; // 编号
    public String name; // 名称

    public GiveReason(String no, String name) {
        this.no = no;
        this.name = name;
    }
}
