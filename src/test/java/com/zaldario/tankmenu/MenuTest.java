package com.zaldario.tankmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: the guest opens the menu from the cover and browses kinds and dishes. */
public class MenuTest extends MenuTestBase {

	@Test
	public void kindsAndDishesShownAndHeaderTapCollapsesAndExpands() throws Exception {
		syncedCover("T12");
		openMenu();
		assertEquals(asList("菜品", "酒水", "套餐"), kindList(R.id.text1));
		assertEquals(asList("热菜", "凉菜", "酒水", "套餐"), kindList(R.id.text));
		assertEquals(asList("宫保鸡丁", "鱼香肉丝", "拍黄瓜"), gridNames(menuGrid()));

		tapHeader("菜品");
		assertEquals(asList("酒水", "套餐"), kindList(R.id.text));
		tapHeader("菜品");
		assertEquals(asList("热菜", "凉菜", "酒水", "套餐"), kindList(R.id.text));

		click(textView(menuView(R.id.expandlist_frag_menu_main), R.id.text, "凉菜"));
		assertEquals(asList("拍黄瓜"), gridNames(menuGrid()));
		tapHeader("酒水");
		assertEquals(asList("青岛啤酒"), gridNames(menuGrid()));
	}

	@Test
	public void configDatHidesAndOrdersKindsInBlMode() throws Exception {
		syncedCover("BL", "KIND|03", "KIND|01", "HIDEKIND|02", "HIDEITEM|10002");
		openMenu();
		assertEquals(asList("酒水", "热菜", "套餐"), kindList(R.id.text1));
		assertEquals(asList("青岛啤酒"), gridNames(menuGrid()));
		tapHeader("热菜");
		assertEquals(asList("宫保鸡丁"), gridNames(menuGrid()));
	}

	@Test
	public void configDatHidesSecondKindsAndOrdersGroupsInT12Mode() throws Exception {
		syncedCover("T12", "KIND|02", "HIDEKIND|02", "HIDEITEM|10002");
		openMenu();
		assertEquals(asList("酒水", "菜品", "套餐"), kindList(R.id.text1));
		tapHeader("菜品");
		assertEquals(asList("宫保鸡丁"), gridNames(menuGrid()));
	}
}
