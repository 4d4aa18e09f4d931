/*
 * Syncs against the test server in BL and T12 modes. Each test checks that the mode is stored
 * under SYS_DATA_TYPE and that the parsed menu holds more than three dishes, printing the names
 * for inspection.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.FirstFoodKind;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

/** Sync downloads the server's data, which is parsed into the menu. */
public class SyncTest extends AppTest {

	/**
	 * Collects names kind by kind: each first-level kind in the food list, then that kind's items
	 * looked up by its number. A dish listed under two kinds is therefore counted twice.
	 */
	private List<String> dishNames() {
		List<String> names = new ArrayList<>();
		for (FirstFoodKind kind : MenuData.getInstance().getFoodOper().list)
			for (FoodItem item : MenuData.getInstance().getFoodOper().getFoodItemListByFirstKindNo(kind.no))
				names.add(item.name);
		return names;
	}

	@Test
	public void syncInBlModeLoadsKindsAndDishes() throws Exception {
		syncedCover("BL");
		assertEquals("SYS_DATA_BL", PreferenceUtil.getString("SYS_DATA_TYPE", ""));
		System.out.println(dishNames());
		assertTrue(dishNames().size() > 3);
	}

	@Test
	public void syncInT12ModeLoadsKindsAndDishes() throws Exception {
		syncedCover("T12");
		assertEquals("SYS_DATA_T12", PreferenceUtil.getString("SYS_DATA_TYPE", ""));
		System.out.println(dishNames());
		assertTrue(dishNames().size() > 3);
	}
}
