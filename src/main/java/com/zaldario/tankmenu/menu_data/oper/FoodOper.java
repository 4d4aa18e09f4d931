/*
 * Holds an in-memory menu catalogue in public lists and a map that insert calls fill and query
 * methods read. Food items sit in a three-level tree: first kinds in list, each holding second
 * kinds, each holding food items, and every lookup by item number walks this tree linearly. Order
 * of calls matters: a first kind must be inserted before second kinds or food items go under it,
 * and food items must exist before spec, practice or taste numbers can be attached by food number.
 * Package groups are kept flat and identified by package number plus group number, and package
 * items are routed into them by that pair.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SpecInfo;
import com.zaldario.tankmenu.menu_data.entity.TempFoodKind;
import com.zaldario.tankmenu.menu_tool.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FoodOper{
    private static final String TAG = "FoodOper";
    /**
     * Top-level kinds in insertion order; duplicate numbers are not rejected, so lookups return
     * the first match.
     */
    public List<FirstFoodKind> list=new ArrayList<>();
    /**
     * Connection strings are kept as given; only null and empty values are filtered out.
     */
    public List<String> firstAndSecondConnlist=new ArrayList<>();
    /**
     * Spec entries grouped by food item number, kept apart from the specs attached to the items
     * themselves by insertFoodSpecInfoByFoodNo.
     */
    public Map<String,List<SpecInfo>> foodSpecInfoMap=new HashMap<>();
    public List<PackageGroup> packageGroupList=new ArrayList<>();
    public List<TempFoodKind> tempFoodKindList=new ArrayList<>();

    public void insertFirstFoodKind(FirstFoodKind item) {
        if (item != null && item.no != null && !"".equals(item.no)) {
            list.add(item);
        }
    }
    public void insertFirstAndSecondConn(String item) {
        if (item != null && !"".equals(item)) {
            firstAndSecondConnlist.add(item);
        }
    }
    /**
     * Appends to the existing list when the food number is already a key, so specs s1 and s2 both
     * for food "A" end up as "A" -> [s1, s2].
     */
    public void insertFoodSpecInfoMap(SpecInfo item){
        if(item!=null&&!"".equals(item)){
            if(foodSpecInfoMap.containsKey(item.foodItemNo)){
                List<SpecInfo> specInfoList=foodSpecInfoMap.get(item.foodItemNo);
                specInfoList.add(item);
            }
            else{
                List<SpecInfo> specInfoList=new ArrayList<>();
                specInfoList.add(item);
                foodSpecInfoMap.put(item.foodItemNo,specInfoList);
            }
        }
    }
    /**
     * Returns the first kind whose number equals no, or null; no must be non-null because equals
     * is called on it.
     */
    public FirstFoodKind getFirstFoodKindByKindNo(String no) {
        FirstFoodKind rtn = null;
        for (int i = 0; i < list.size(); i++) {
            if (no.equals(list.get(i).no)) {
                rtn = list.get(i);
                break;
            }
        }
        return rtn;
    }
    /**
     * Builds a fresh flattened item list per first kind and scans it, so cost grows with the total
     * item count; returns the first match or null.
     */
    public FoodItem getFoodItemByItemNo(String itemNo) {
        for (int i = 0; i < list.size(); i++) {
            List<FoodItem> listItem = getFoodItemListByFirstKindNo(list.get(i).no);
            for (int j = 0; j < listItem.size(); j++) {
                if (itemNo.equals(listItem.get(j).no)) {
                    return listItem.get(j);
                }
            }
        }
        return null;
    }

    /**
     * The first kind must already be registered, since the lookup result is used directly.
     */
    public void insertSecondFoodKindByKindNo(String no,SecondFoodKind secondKind) {
        getFirstFoodKindByKindNo(no).insertSecondFoodKind(secondKind);
    }

    /**
     * An empty firstNo drops the item; an empty secondNo sends it to a default second kind,
     * "DEFAULT_PKG_NO" under "DEFAULT_PACKAGE_NO" and "DEFAULT_NO" under any other first kind.
     */
    public void insertFoodItem(String firstNo,String secondNo,FoodItem foodItem) {
        if(firstNo!=null&&!"".equals(firstNo)) {
            FirstFoodKind first = getFirstFoodKindByKindNo(firstNo);
            if (secondNo == null || "".equals(secondNo)) {
                String secondName="";
                if(firstNo.equals("DEFAULT_PACKAGE_NO")){
                    secondNo="DEFAULT_PKG_NO";
                    secondName="套餐";
                }
                else {
                    secondNo = "DEFAULT_NO";
                    secondName = "套餐";
                }
                // The default second kind is created only on first use, so later items without a
                // second number join the same bucket.
                if (first.getSecondFoodKindByNo(secondNo) == null) {
                    first.insertSecondFoodKind(new SecondFoodKind(secondNo, secondName, firstNo));
                }
            }
            // When an explicit secondNo is given, that second kind must already exist under the
            // first kind.
            first.getSecondFoodKindByNo(secondNo).insertFoodItem(foodItem);
        }
    }
    /**
     * Matching uses info.foodItemNo; foodNo only decides whether the search runs at all.
     */
    public void insertFoodSpecInfoByFoodNo(String foodNo,SpecInfo info){
        if(foodNo==null||"".equals(foodNo)){
            return;
        }
        if(info ==null){
            return;
        }
        for(int i=0;i<list.size();i++){
            FirstFoodKind firstKind = list.get(i);
            for(int j=0;j<firstKind.secondFoodKindList.size();j++){
                SecondFoodKind secondKind = firstKind.secondFoodKindList.get(j);
                for(int k=0;k<secondKind.foodItemList.size();k++){
                    FoodItem item = secondKind.foodItemList.get(k);
                    if(item.no.equals(info.foodItemNo)){
                        item.insertSpecInfo(info);
                        // The break leaves only the innermost loop, so an item number found in
                        // several second kinds gets the spec in each of them.
                        break;
                    }
                }
            }
        }
    }
    /**
     * Rejects groups missing either number and ignores a later group with the same (no, packageNo)
     * pair, keeping the first.
     */
    public void insertPackageGroup(PackageGroup info){
        if(info==null||info.packageNo==null||"".equals(info.packageNo)||info.no==null||"".equals(info.no)){
            return;
        }
        for(int i=0;i<packageGroupList.size();i++){
            if(packageGroupList.get(i).no.equals(info.no)
                    &&packageGroupList.get(i).packageNo.equals(info.packageNo)){
                return;
            }
        }
        packageGroupList.add(info);
    }
    /**
     * Appends straight to packageItemList of every group matching both numbers; an item with no
     * matching group is dropped.
     */
    public void insertPackageItem(PackageItem info){
        if(info==null){
            return;
        }
       for(int i=0;i<packageGroupList.size();i++){
           if(packageGroupList.get(i).packageNo.equals(info.packageNo)
                   &&packageGroupList.get(i).no.equals(info.groupNo)){
               packageGroupList.get(i).packageItemList.add(info);
           }
       }
    }
    /**
     * Routes by the explicit numbers rather than the item's own fields, and goes through the
     * group's insertPackageItem.
     */
    public void insertPackageItemByGroup(String pgNo,String gpNo,PackageItem item){
        if(pgNo==null||"".equals(pgNo)||gpNo==null||"".equals(gpNo)){
            return;
        }
        if(item ==null){
            return;
        }
        for(int i=0;i<packageGroupList.size();i++){
            if(packageGroupList.get(i).packageNo.equals(pgNo)
                    &&packageGroupList.get(i).no.equals(gpNo)){
                packageGroupList.get(i).insertPackageItem(item);
            }
        }
    }
    /**
     * Same walk as the spec insert: records the practice number on the first matching item within
     * each second kind.
     */
    public void insertFoodPraByFoodNO(String foodNo,String praNo){
        if(foodNo==null||"".equals(foodNo)){
            return;
        }
        if(praNo==null||"".equals(praNo)){
            return;
        }
        for(int i=0;i<list.size();i++){
            FirstFoodKind firstKind = list.get(i);
            for(int j=0;j<firstKind.secondFoodKindList.size();j++){
                SecondFoodKind secondKind = firstKind.secondFoodKindList.get(j);
                for(int k=0;k<secondKind.foodItemList.size();k++){
                    FoodItem item = secondKind.foodItemList.get(k);
                    if(item.no.equals(foodNo)){
                        item.insertPracNo(praNo);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Same walk again, recording the taste number on the first matching item within each second
     * kind.
     */
    public void insertFoodTasteByFoodNO(String foodNo,String tasteNo){
        if(foodNo==null||"".equals(foodNo)){
            return;
        }
        if(tasteNo==null||"".equals(tasteNo)){
            return;
        }
        for(int i=0;i<list.size();i++){
            FirstFoodKind firstKind = list.get(i);
            for(int j=0;j<firstKind.secondFoodKindList.size();j++){
                SecondFoodKind secondKind = firstKind.secondFoodKindList.get(j);
                for(int k=0;k<secondKind.foodItemList.size();k++){
                    FoodItem item = secondKind.foodItemList.get(k);
                    if(item.no.equals(foodNo)){
                        item.insertTasteNo(tasteNo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Concatenates the items of every second kind in order; the first kind must exist.
     */
    public List<FoodItem> getFoodItemListByFirstKindNo(String firstKindNo) {
        List<FoodItem> list = new ArrayList<>();
        FirstFoodKind firstFoodKind = getFirstFoodKindByKindNo(firstKindNo);
        for (int i = 0; i < firstFoodKind.secondFoodKindList.size(); i++) {
            list.addAll(firstFoodKind.secondFoodKindList.get(i).foodItemList);
        }
        return list;
    }

    /**
     * Upper-cases brief with the default locale and matches it as a substring of breif or name, so
     * "gb" becomes "GB" and matches an item whose breif holds "GBJD"; an empty brief returns every
     * item.
     */
    public List<FoodItem> getFoodItemListByBrief(String brief){
        LogUtil.i(TAG,brief);
        brief=brief.toUpperCase(Locale.getDefault());
        LogUtil.i(TAG,brief);
        List<FoodItem> rtnlist = new ArrayList<>();
        for(FirstFoodKind firstFoodKind : list){
            for(SecondFoodKind second : firstFoodKind.secondFoodKindList){
                // Checked inside the loop, so for an empty brief each second kind's whole list is
                // added.
                if(brief==null||"".equals(brief)){
                    rtnlist.addAll(second.foodItemList);
                    continue;
                }
                for(FoodItem foodItem : second.foodItemList){
                    if(foodItem.breif.contains(brief)||foodItem.name.contains(brief)){
                        rtnlist.add(foodItem);
                    }
                }
            }
        }
        return rtnlist;
    }

    /**
     * Resolves through firstKindNo and copies from the stored second kind with the same number, so
     * a separate object carrying matching numbers works; an unknown number gives an empty list.
     */
    public List<FoodItem> getFoodItemListBySecond(SecondFoodKind second){
        List<FoodItem> list = new ArrayList<>();
        FirstFoodKind firstFoodKind = getFirstFoodKindByKindNo(second.firstKindNo);
        for(int i=0;i<firstFoodKind.secondFoodKindList.size();i++){
            if(firstFoodKind.secondFoodKindList.get(i).no.equals(second.no)){
                list.addAll(firstFoodKind.secondFoodKindList.get(i).foodItemList);
                break;
            }
        }
        return list;
    }

    /**
     * Every group with this package number, in insertion order.
     */
    public List<PackageGroup> getPackageGroupsByPkgNo(String no){
        List<PackageGroup> list = new ArrayList<>();
        for (int i=0;i<packageGroupList.size();i++){
            if(packageGroupList.get(i).packageNo.equals(no)){
                list.add(packageGroupList.get(i));
            }
        }
        return list;
    }

    /**
     * Accepts only kinds with a non-empty number; duplicates are kept.
     */
    public void insertTempFoodKind(TempFoodKind info) {
        if (info != null && info.no != null && !"".equals(info.no)) {
            tempFoodKindList.add(info);
        }
    }
}
