/*
 * Holds one dish line to return: 编号 and 返回行数据 come from a RetreatT12, and name and unit are looked
 * up in the menu. The return quantity starts at "1" and the count at "0", and TCAdapter edits both
 * in place.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiterBL;

import android.util.Log;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;

public class TCData {
	public String 编号="null";
	public String 名称="null";
	public String 数量="null";
	public String 只数="null";
	public String 退数量="1";
	public String 退只数="0";
	public String unit="";
	public String 返回行数据;
	public TCData(RetreatT12 retreat){
		编号=retreat.编号;
		返回行数据=retreat.返回行数据;
		// Scans every item of every second-level kind without breaking, so the last item with a
		// matching no wins, and its unit comes from its first spec entry. With no match, 名称 stays
		// "null" and unit stays empty.
		for(int i=0;i<MenuData.getInstance().getFoodOper().list.size();i++){
			for(int j=0;j<MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.size();j++){
				for(int k=0;k<MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.size();k++){
					FoodItem foodItem=(FoodItem) MenuData.getInstance().getFoodOper().list.get(i).secondFoodKindList.get(j).foodItemList.get(k);
					Log.i("报数", "菜品编号:"+foodItem.no);
					Log.i("报数", "判断:"+编号);
					if(foodItem.no.equals(编号)){
						名称=foodItem.name;
						unit=foodItem.specInfoArr.get(0).unit;
					}
				}
			}
		}
	}
}
