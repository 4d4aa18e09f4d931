/*
 * Wraps one selected RetreatT12 row for the ZC request, copying its 编号 and 返回行数据 and looking up
 * the dish's 名称 and first unit in the MenuData food tree. 退数量 starts at "1" and 退只数 at "0".
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.util.Log;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;

public class ZCData {
	public String 编号 = "null";//菜品编号
	public String 名称 = "null";//菜品名称
	public String 数量 = "null";//菜品数量
	public String 只数 = "null";//菜品只数
	
	public String 退数量 = "1";
	public String 退只数 = "0";
	
	public String unit = "";
	
	public String 返回行数据;
	
	/**
	 * Scans every item of every second-level kind of every food group. Each match overwrites 名称
	 * and unit, so the last match wins; with no match they stay "null" and empty.
	 */
	public ZCData(RetreatT12 retreat) {
		编号 = retreat.编号;
		返回行数据 = retreat.返回行数据;
		for (int i = 0; i < MenuData.getInstance().getFoodOper().list.size(); i++) {
			for (int j = 0; j < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.size(); j++) {
				for (int k = 0; k < MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.size(); k++) {
					FoodItem foodItem = (FoodItem) MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.get(k);
					Log.i("报数", "菜品编号:"+foodItem.no);
					Log.i("报数", "判断:"+编号);
					if(foodItem.no.equals(编号)){
						名称 = foodItem.name;
						unit = foodItem.specInfoArr.get(0).unit;
					}
				}
			}
		}
	}
}
