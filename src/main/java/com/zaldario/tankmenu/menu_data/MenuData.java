/*
 * Single shared holder of the menu data handlers, one for each kind of base data, plus entry
 * points that pass download and load work to a new BaseData on each call. clear swaps every
 * handler for a fresh one, so a handler fetched from a getter before clear still points at the old
 * data. reOrganizeBaseData works on the filled food and menu configuration handlers. It strips
 * hidden kinds and dishes, then moves the configured kinds to the front.
 */
package com.zaldario.tankmenu.menu_data;

import android.content.Context;

import com.zaldario.tankmenu.menu_data.basedata.BaseData;
import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.SecondFoodKind;
import com.zaldario.tankmenu.menu_data.oper.FoodOper;
import com.zaldario.tankmenu.menu_data.oper.GiveReasonOper;
import com.zaldario.tankmenu.menu_data.oper.MenuConfigOper;
import com.zaldario.tankmenu.menu_data.oper.OtherOper;
import com.zaldario.tankmenu.menu_data.oper.PracticeOper;
import com.zaldario.tankmenu.menu_data.oper.QcfsOper;
import com.zaldario.tankmenu.menu_data.oper.RetreatReasonOper;
import com.zaldario.tankmenu.menu_data.oper.SeatOper;
import com.zaldario.tankmenu.menu_data.oper.ShopCartOper;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuData {
	private static final String TAG = "MenuData";
	private static MenuData menuData;
	
	public static MenuData getInstance(){
		if(menuData==null){
			menuData = new MenuData();
		}
		return menuData;
	}
	
	public void downLoadBaseData(Context context){
		BaseData basedata = new BaseData(context);
		basedata.downLoad();
	}
	
	
	public void loadBaseData(Context context,boolean isFromSetting){
		BaseData basedata = new BaseData(context);
		basedata.loadBaseData(isFromSetting);
	}
	
	private SeatOper seatOper = new SeatOper();
	public SeatOper getSeatOper() {
		return seatOper;
	}
	
	private PracticeOper practiceOper = new PracticeOper();
	public PracticeOper getPracticeOper() {
		return practiceOper;
	}
	
	private QcfsOper qcfsOper = new QcfsOper();
	public QcfsOper getQcfsOper() {
		return qcfsOper;
	}
	
	private RetreatReasonOper retreatReasonOper = new RetreatReasonOper();
	public RetreatReasonOper getRetreatReasonOper() {
		return retreatReasonOper;
	}
	
	private GiveReasonOper giveReasonOper = new GiveReasonOper();
	public GiveReasonOper getGiveReasonOper() {
		return giveReasonOper;
	}
	
	private FoodOper foodOper = new FoodOper();
	public FoodOper getFoodOper() {
		return foodOper;
	}
	
	private OtherOper otherOper = new OtherOper();
	public OtherOper getOtherOper() {
		return otherOper;
	}
	
	private ShopCartOper shopCartOper = new ShopCartOper();
	public ShopCartOper getShopCartOper() {
		return shopCartOper;
	}
	
	private MenuConfigOper menuConfigOper = new MenuConfigOper();
	public MenuConfigOper getMenuConfigOper() {
		return menuConfigOper;
	}
	
	public void clear(){
		seatOper = new SeatOper();
		practiceOper = new PracticeOper();
		qcfsOper = new QcfsOper();
		retreatReasonOper = new RetreatReasonOper();
		giveReasonOper = new GiveReasonOper();
		foodOper = new FoodOper();
		otherOper = new OtherOper();
		shopCartOper = new ShopCartOper();
		menuConfigOper = new MenuConfigOper();
	}

	public void reOrganizeBaseData(){
		//先根据是什么版本去掉其中应该隐藏的数据
		for (int i = 0; i < foodOper.list.size(); i++) {
			// The preference is read on each pass. When its value is not "SYS_DATA_BL", hidden
			// numbers are matched against second-level kinds; otherwise they are matched against
			// the first-level kind itself.
			if(!"SYS_DATA_BL".equals(PreferenceUtil.getString("SYS_DATA_TYPE", "SYS_DATA_BL"))){
				List<SecondFoodKind> second = foodOper.list.get(i).secondFoodKindList;
				for (int j = 0; j < second.size(); j++) {
					if(menuConfigOper.listHideKind.contains(second.get(j).no)){
						second.remove(j);
						// Stepping j back after a removal checks the element that shifted into
						// slot j.
						j--;
					}
				}
			}else {
				if(menuConfigOper.listHideKind.contains(foodOper.list.get(i).no)){
					foodOper.list.remove(i);
					// Stepping i back and skipping the dish filter keeps the next first-level kind
					// from being missed after the removal.
					i--;
					continue;
				}
			}
			List<SecondFoodKind> second = foodOper.list.get(i).secondFoodKindList;
			for (SecondFoodKind secondFoodKind : second) {
				// Dishes listed in listHideItem are dropped from each remaining second-level kind
				// in either mode.
				for (int j = 0; j < secondFoodKind.foodItemList.size(); j++) {
					if(menuConfigOper.listHideItem.contains(secondFoodKind.foodItemList.get(j).no)){
						secondFoodKind.foodItemList.remove(j);
						j--;
					}
				}
			}
		}

		List<FirstFoodKind> newList = new ArrayList<FirstFoodKind>();
		// Kinds named in listKind move to the front in that order and the rest follow in their old
		// order; for kinds A, B, C with listKind C, A the result is C, A, B. Numbers with no
		// matching kind are skipped.
		for (String  kindNo : menuConfigOper.listKind) {
			FirstFoodKind kind = foodOper.getFirstFoodKindByKindNo(kindNo);
			if(kind!=null){
				newList.add(kind);
				foodOper.list.remove(kind);
			}
		}
		newList.addAll(foodOper.list);
		foodOper.list = newList;
	}
	
}
