/*
 * Selection group inside a package: it holds the package number, its own number, count limits kept
 * as strings, and the package items offered in it.
 */
package com.zaldario.tankmenu.menu_data.entity;

import java.util.ArrayList;
import java.util.List;

public class PackageGroup {
    public String packageNo; // 所属套餐
    public String no; // 编号
    public String canSelNum; // 可选数量
    public String allNum;//总数限制
    public String numberComputeMode;//计数累计方式

    public List<PackageItem> packageItemList;

    public PackageGroup(String no, String canSelNum, String packageNo) {
        this.no = no;
        this.canSelNum = canSelNum;
        this.packageNo = packageNo;
        packageItemList = new ArrayList<>();
        // Both limits start as "0"; the constructor has no parameters for them.
        allNum = "0";
        numberComputeMode = "0";
    }

    public void insertPackageItem(PackageItem item) {
        // Items with no food number are dropped silently.
        if ((null == item) || (null == item.foodItemNo)
                || "".equals(item.foodItemNo)) {
            return;
        }
        packageItemList.add(item);
    }
}
