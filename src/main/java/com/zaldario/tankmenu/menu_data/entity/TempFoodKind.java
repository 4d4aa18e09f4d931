/*
 * Temporary-dish category record: a number and a name set at construction.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 临时餐分类
 */
public class TempFoodKind {
    public String no;
    public String name;

    public TempFoodKind(String no, String name) {
        super();
        this.no = no;
        this.name = name;
    }

}
