/*
 * Top-level menu category holding an ordered list of second-level categories, with lookup of a
 * child by its number.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类
 */
public class FirstFoodKind {
    public static final String DEFAULT_PACKAGE_NAME = "套餐";
    public static final String DEFAULT_PACKAGE_NO = "DEFAULT_PACKAGE_NO";
    public String name;
    public String no;
    public List<SecondFoodKind> secondFoodKindList;
    public int index;

    /**
     * Stores the given list itself, so later inserts also change the caller's list.
     */
    public FirstFoodKind(String no, String name, List<SecondFoodKind> secondFoodKindList) {
        this.no = no;
        this.name = name;
        this.secondFoodKindList = secondFoodKindList;
    }

    public FirstFoodKind(String no, String name) {
        this.no = no;
        this.name = name;
        secondFoodKindList = new ArrayList<>();
    }

    // 插入一个二级分类
    public void insertSecondFoodKind(SecondFoodKind secondFoodKind) {
        secondFoodKindList.add(secondFoodKind);
    }

    /**
     * 根据No返回二级分类
     */
    public SecondFoodKind getSecondFoodKindByNo(String no) {
        SecondFoodKind rtn = null;
        // Linear scan in list order: the first child whose no equals the argument wins, so with
        // duplicates later entries are never returned; null means no match.
        for (int i = 0; i < secondFoodKindList.size(); i++) {
            if (secondFoodKindList.get(i).no.equals(no)) {
                rtn = secondFoodKindList.get(i);
                break;
            }
        }
        return rtn;
    }
}
