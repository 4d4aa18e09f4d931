/*
 * Keeps the order's cart as an in-memory list of ShopCartItem entries, each matched to a FoodItem
 * by equals. Quantity changes find the first entry whose foodItem equals the given item, change
 * its float num, and then call ShopCartChgReg.update() so listeners can refresh.
 * insertShopCartItem, chgItemNum, addItemNum and mulItemNum notify. addItem, removeItem and clear
 * change the list without notifying. calculateTotal sums each entry's getTotalFloat into a money
 * string.
 */
package com.zaldario.tankmenu.menu_data.oper;

import com.zaldario.tankmenu.interfac.ShopCartChgReg;
import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_data.entity.PackageGroup;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_tool.AndroidTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 点餐购物车数据处理
 *
 */
public class ShopCartOper {
	private static final String TAG = "ShopCartOper";
	private ShopCartItem shopCartItem;
	/**
	 * Returned directly by getShopCartItemList, so callers share and can change this same list.
	 */
	private List<ShopCartItem> shopCartItemList = new ArrayList<ShopCartItem>();
	private ShopCartChgReg shopCartChgReg = ShopCartChgReg.getInstance();

	public List<ShopCartItem> getShopCartItemList() {
		return shopCartItemList;
	}

	public void insertShopCartItem(ShopCartItem shopCartItem) {
		if (shopCartItem != null) {
			shopCartItemList.add(shopCartItem);
			shopCartChgReg.update();
		}
	}

	/**
	 * Replaces the shopCartItem field with a fresh, empty item on every call; the item is not in
	 * the list until it is added.
	 */
	public ShopCartItem getShopCartItem() {
		shopCartItem = new ShopCartItem();
		return shopCartItem;
	}

	/**
	 * 修改菜品数量
	 * 
	 * @param foodItem
	 * @param num
	 */
	public void chgItemNum(FoodItem foodItem, float num) {
		if (foodItem != null) {
			for (int i = 0; i < shopCartItemList.size(); i++) {
				// Only the first matching entry changes, and only that change triggers update; an
				// unmatched food item changes nothing.
				if (foodItem.equals(shopCartItemList.get(i).foodItem)) {
					shopCartItemList.get(i).num = num;
					shopCartChgReg.update();
					break;
				}
			}
		}
	}

	/**
	 * 商品数量直接加1
	 * @param foodItem
	 */
	public void addItemNum(FoodItem foodItem) {
		if (foodItem != null) {
			for (int i = 0; i < shopCartItemList.size(); i++) {
				if (foodItem.equals(shopCartItemList.get(i).foodItem)) {
					shopCartItemList.get(i).num += 1;
					shopCartChgReg.update();
					return;
				}
			}
			// new item into shop cart
			shopCartItem = getShopCartItem();
			shopCartItem.foodItem = foodItem;
			shopCartItem.num = 1;
			shopCartItem.qcfs = MenuData.getInstance().getQcfsOper().getItemWithPosi(0);// default 当前
			shopCartItem.isPkg = false;
			shopCartItem.speInfo = foodItem.specInfoArr.get(0);// default 默认规格
			shopCartItemList.add(shopCartItem);
			
			// For a food whose packageTag is "1", every item marked defaultSel "1" in each of its
			// package groups is attached. Each one is a map holding the item and its count, stored
			// as the string "1".
			if(foodItem.packageTag.equals("1")){
				List<PackageGroup> listPkgGroupInfo = MenuData.getInstance().getFoodOper().getPackageGroupsByPkgNo(foodItem.no);
				for (PackageGroup packageGroup : listPkgGroupInfo) {
					List<PackageItem> list = packageGroup.packageItemList;
					for (PackageItem packageItem : list) {
						if (packageItem.defaultSel.equals("1")) {
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("PKG_ITEM", packageItem);
							map.put("PKG_ITEM_num", "1");
							shopCartItem.listPkgItem.add(map);
						}
					}
				}
			}
			shopCartChgReg.update();
		}
	}

	/**
	 * 点餐 商品数量减1
	 * 
	 * @param foodItem
	 */
	public void mulItemNum(FoodItem foodItem) {
		if (foodItem != null) {
			for (int i = 0; i < shopCartItemList.size(); i++) {
				if (foodItem.equals(shopCartItemList.get(i).foodItem)) {
					// A fraction below 1 drops to 0 so the quantity never goes negative. For
					// example, 0.5 becomes 0 and 2.5 becomes 1.5, but 1.5 becomes 0.5 and stays in
					// the cart.
					if (shopCartItemList.get(i).num > 0 && shopCartItemList.get(i).num < 1) {
						shopCartItemList.get(i).num = 0;
					} else {
						shopCartItemList.get(i).num -= 1;
					}
					// 商品数量为0时删除购物车内商品条目
					if (shopCartItemList.get(i).num == 0) {
						// Returning right after the remove means the index shift never affects the
						// loop.
						shopCartItemList.remove(i);
					}
					shopCartChgReg.update();
					return;
				}
			}
		}
	}

	/**
	 * Returns the first entry whose foodItem matches, or null. A null foodItem throws on equals.
	 */
	public ShopCartItem getShopCartItem(FoodItem foodItem) {
		for (int i = 0; i < shopCartItemList.size(); i++) {
			if (foodItem.equals(shopCartItemList.get(i).foodItem)) {
				return shopCartItemList.get(i);
			}
		}
		return null;
	}

	public void addItem(ShopCartItem shopCartItem) {
		// Duplicates are judged by ShopCartItem.equals, and no change notification is sent.
		if (!shopCartItemList.contains(shopCartItem)) {
			shopCartItemList.add(shopCartItem);
		}
	}

	public void removeItem(ShopCartItem shopCartItem) {
		// An entry is removed only when its num is 0 as judged by AndroidTool.floatEqual; a
		// nonzero entry stays.
		if( shopCartItemList.contains(shopCartItem) && AndroidTool.floatEqual(shopCartItem.num, 0) ){
			shopCartItemList.remove(shopCartItem);
		}
	}

	public void clear() {
		try{
			// Each entry is reset before the list is emptied, so any other holder of these objects
			// sees zeroed fields. If a reset throws (for example, an empty specInfoArr), the
			// exception is swallowed and the list is left uncleared.
			for (ShopCartItem shopCartItem : shopCartItemList) {
				shopCartItem.num = 0;
				shopCartItem.custMemo = "";
				shopCartItem.speInfo = shopCartItem.foodItem.specInfoArr.get(0);
				shopCartItem.qcfs = MenuData.getInstance().getQcfsOper().getItemWithPosi(0);
				shopCartItem.tasteList.clear();
				shopCartItem.praList.clear();
				shopCartItem.listPkgItem.clear();
			}
			shopCartItemList.clear();
		}catch(Exception e){}
	}

	public String calculateTotal() {
		float total = 0;
		for (ShopCartItem shopCartItem : shopCartItemList) {
			// Adds each entry's getTotalFloat as a float, then formats the sum with
			// AndroidTool.getMoneyStr; an empty cart totals 0.
			total += shopCartItem.getTotalFloat();
		}
		return AndroidTool.getMoneyStr(total);
	}
}
