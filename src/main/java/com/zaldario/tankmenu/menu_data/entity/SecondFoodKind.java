/*
 * Second-level menu category holding its dishes in insertion order and the number of its parent
 * first-level category, plus constants for default numbers and names.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类
 */
public class SecondFoodKind {
    public static final String DEFAULT_NO = "DEFAULT_NO";
    public static final String DEFAULT_NAME = "套餐";
    public static final String DEFAULT_PKG_NO = "DEFAULT_PKG_NO";
    public static final String DEFAULT_PKG_NAME = "套餐";
    public String no;
    public String name;
    public String firstKindNo;

    public List<FoodItem> foodItemList;

    public SecondFoodKind(String no, String name, String firstKindNo) {
        this.no = no;
        this.name = name;
        this.firstKindNo = firstKindNo;
        foodItemList = new ArrayList<>();
    }

    /**
     * Unlike FoodItem's inserts, this adds any item, null included, and does not check duplicates.
     */
    public void insertFoodItem(FoodItem item) {
        foodItemList.add(item);
    }
}
