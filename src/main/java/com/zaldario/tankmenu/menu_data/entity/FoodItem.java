/*
 * Menu dish record: identity, category numbers, package flag, and lists of specs, taste-group
 * numbers, practice-group numbers and practices. Both constructors create all four lists empty.
 * Each insert method drops null or blank-numbered input, so entries added through these methods
 * are never null or blank.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

public class FoodItem {

    public String no; // 编号
    public String name; // 名称
    public String breif; // 助记码
    public String explain; // 介绍
    public String memo; // 备注
    public boolean isTempPrice = false;// 是否临时价
    public String firstNo; // 一级分类
    public String secondNo; // 二级分类
    /**
     * ShopCartItem prices the dish as a package only when this is exactly "1".
     */
    public String packageTag; // 是否是套餐
    public List<SpecInfo> specInfoArr; // 规格List
    public List<String> tasteNoList; // 口味组List
    public List<String> pracNoList; // 做法组List
    public List<Practice> pracList; // 做法List
    public String clearNum;

    public FoodItem() {
        specInfoArr = new ArrayList<>();
        tasteNoList = new ArrayList<>();
        pracNoList = new ArrayList<>();
        pracList = new ArrayList<>();
        isTempPrice = false;
        // Empty rather than null, so the packageTag.equals check in ShopCartItem.getTotalFloat
        // does not throw for an item built with this constructor.
        packageTag = "";
    }

    /**
     * Takes the first-level number as fstNo; packageTag is kept as passed, including null.
     */
    public FoodItem(String no, String name, String breif, String fstNo,
            String secondNo, String packageTag, String clearNum,
            String explain, String memo) {
        this.no = no;
        this.name = name;
        this.breif = breif;
        this.packageTag = packageTag;
        this.clearNum = clearNum;
        this.explain = explain;
        this.memo = memo;
        this.firstNo = fstNo;
        this.secondNo = secondNo;
        specInfoArr = new ArrayList<>();
        tasteNoList = new ArrayList<>();
        pracNoList = new ArrayList<>();
        pracList = new ArrayList<>();
        isTempPrice = false;
    }

    public void insertSpecInfo(SpecInfo spe) {
        // An entry is skipped when it is null, its no is null, or its no is empty.
        if ((null == spe) || (null == spe.no) || "".equals(spe.no)) {
            return;
        }
        specInfoArr.add(spe);
    }

    public void insertPracNo(String pracNo) {
        if ((null == pracNo) || "".equals(pracNo)) {
            return;
        }
        pracNoList.add(pracNo);
    }

    public void insertTasteNo(String tasteNo) {
        if ((null == tasteNo) || "".equals(tasteNo)) {
            return;
        }
        tasteNoList.add(tasteNo);
    }

    public void insertPrac(Practice pra) {
        if ((null == pra) || (null == pra.no) || "".equals(pra.no)) {
            return;
        }
        pracList.add(pra);
    }
}
