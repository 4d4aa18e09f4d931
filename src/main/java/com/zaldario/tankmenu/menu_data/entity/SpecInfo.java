/*
 * Dish spec: unit, price and member price as strings, linked to its dish by number.
 */
package com.zaldario.tankmenu.menu_data.entity;

/**
 * 餐品规格
 */
public class SpecInfo {
    public static final String DEFAULT_NO = "DEFAULT_NO";
    public String no; // 规格编号
    public String foodItemNo; // 餐品编号
    public String unit; // 规格单位
    public String price; // 规格价格
    public String memPrice; // 会员价格

    /**
     * The dish number is the last parameter; price must parse as a float for non-package cart
     * totals.
     */
    public SpecInfo(String no, String unit, String price, String memPrice,
                    String foodItemNo) {
        this.no = no;
        this.unit = unit;
        this.price = price;
        this.memPrice = memPrice;
        this.foodItemNo = foodItemNo;
    }

}
