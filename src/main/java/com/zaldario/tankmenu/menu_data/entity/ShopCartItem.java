/*
 * Cart line for one dish with its chosen spec, portion count, tastes, practices and package items,
 * priced by getTotalFloat. Package dishes add package-item surcharges to the spec price; other
 * dishes add practice and taste surcharges. foodItem and speInfo must be set before a total is
 * asked for.
 */
package com.zaldario.tankmenu.menu_data.entity;

import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCartItem {

    private static final String TAG = "ShopCartItem";
    public FoodItem foodItem;// 餐品Item
    /**
     * Float, so fractional portions are possible; it multiplies every per-portion price below.
     */
    public float num;// 点餐份数
    public boolean isPkg = false;
    public boolean isContain = false;
    public boolean isTempFood;// 是否是临时餐
    public SpecInfo speInfo;// 规格
    public Qcfs qcfs;// 起菜方式
    public String custMemo = "";// 客户备注
    public List<Taste> tasteList;// 口味
    public List<Practice> praList;// 做法
    public final static String PKG_ITEM = "PKG_ITEM";
    public final static String PKG_ITEM_num = "PKG_ITEM_num";
    /**
     * 套餐内的 map：key为PKG_ITEM => PackageItem，key为PKG_ITEM_num => 数量字符串
     */
    public List<Object> listPkgItem;

    public ShopCartItem() {
        tasteList = new ArrayList<>();
        praList = new ArrayList<>();
        listPkgItem = new ArrayList<>();
    }

    /**
     * Hands the float total to AndroidTool.getMoneyStr for display text.
     */
    public String getTotal() {
        return AndroidTool.getMoneyStr(getTotalFloat());
    }

    public float getTotalFloat() {
        float total = 0;
        LogUtil.i(TAG, foodItem.packageTag);
        // Needs a non-null packageTag; "1" selects package pricing. Example: spec price 30, num 2
        // gives 60; an item with addPrice 5 and count 3 adds 5*3*2=30 unless isAddPriceByNum is
        // "1", when it adds 5*2=10.
        if (foodItem.packageTag.equals("1")) {
            // 是套餐
            total = total +
                    (AndroidTool.parseFloat(speInfo.price, 1) * this.num);
            // Each entry must be a Map with PKG_ITEM and PKG_ITEM_num keys; exceptions in this
            // branch are not caught.
            for (Object obj : listPkgItem) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) obj;
                PackageItem item = (PackageItem) map.get(PKG_ITEM);
                float num = AndroidTool.parseFloat(
                        (String) map.get(PKG_ITEM_num), 1);
                LogUtil.i(TAG, map.toString());
                if (item.isAddPriceByNum.equals("1")) {
                    // 单价加价
                    total = total + (AndroidTool.parseFloat(item.addPrice, 0) *
                            this.num);
                } else
                    total = total + (AndroidTool.parseFloat(item.addPrice, 0) *
                            num * this.num);
            }
        } else {
            try {
                // If the price fails to parse, the catch below is reached with total still 0.
                total = Float.parseFloat(speInfo.price) * this.num;
                for (Practice pra : praList) {
                    // Style "0" scales by num, "1" adds once, any other value adds nothing.
                    // Example: price 20, num 2 gives 40; practice 3 in style "0" makes 46; taste 2
                    // in style "1" makes 48.
                    if ("0".equals(pra.addStyle)) {
                        // 按份数加入
                        total =
                                total +
                                        (AndroidTool.parseFloat(pra.addPrice, 0) *
                                                this.num);
                    } else if ("1".equals(pra.addStyle))// 按次加入
                        total =
                                total +
                                        AndroidTool.parseFloat(pra.addPrice, 0);
                }

                for (Taste pra : tasteList) {
                    if ("0".equals(pra.addStyle)) {
                        // 按份数加入
                        total =
                                total +
                                        (AndroidTool.parseFloat(pra.addPrice, 0) *
                                                this.num);
                    } else if ("1".equals(pra.addStyle))// 按次加入
                        total =
                                total +
                                        AndroidTool.parseFloat(pra.addPrice, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }
}
