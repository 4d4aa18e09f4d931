package com.zaldario.tankmenu.menu_data.entity;

/**
 * All fields are strings; ShopCartItem parses addPrice and num and compares isAddPriceByNum with
 * "1".
 */
public class PackageItem {
    public String packageNo; // 所属套餐
    public String index; // 下标
    public String groupNo; // 所属组
    public String foodItemNo; // 餐品No
    public String foodName; // 餐品名称
    public String specNo; // 餐品规格No
    public String unit; // 规格单位
    public String addPrice; // 加价
    public String isAddPriceByNum; // 是否按份数加价
    public String defaultSel; // 默认选择
    public String canChgNum; // 能否改数量
    public String num; // 数量
    public String numberComputeMode; //计数累计方式
}
