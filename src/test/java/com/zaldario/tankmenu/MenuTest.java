/*
 * Checks what the guest sees when browsing the menu: the kind list, the dish grid for the chosen
 * kind, header taps that collapse and expand, CONFIG.dat lines that hide or reorder kinds in both
 * modes, and the state of the card buttons. Kinds and cards are read from the shown views, so only
 * what is on screen counts.
 */
package com.zaldario.tankmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;

/** The guest opens the menu from the cover and browses kinds and dishes. */
public class MenuTest extends MenuTestBase {

	@Test
	public void kindsAndDishesShownAndHeaderTapCollapsesAndExpands() throws Exception {
		syncedCover("T12");
		openMenu();
		// In T12 mode the headers are the first kinds, and the rows under them are the second
		// kinds.
		assertEquals(asList("菜品", "酒水", "套餐"), kindList(R.id.text1));
		assertEquals(asList("热菜", "凉菜", "酒水", "套餐"), kindList(R.id.text));
		assertEquals(asList("宫保鸡丁", "鱼香肉丝", "拍黄瓜"), gridNames(menuGrid()));

		// A second tap on the same header expands it again.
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
		// Kinds named in KIND lines come first, in that order, with the rest after them; the
		// hidden item leaves 热菜 with only 宫保鸡丁.
		syncedCover("BL", "KIND|03", "KIND|01", "HIDEKIND|02", "HIDEITEM|10002");
		openMenu();
		assertEquals(asList("酒水", "热菜", "套餐"), kindList(R.id.text1));
		assertEquals(asList("青岛啤酒"), gridNames(menuGrid()));
		tapHeader("热菜");
		assertEquals(asList("宫保鸡丁"), gridNames(menuGrid()));
	}

	@Test
	public void configDatHidesSecondKindsAndOrdersGroupsInT12Mode() throws Exception {
		// In T12 mode the KIND line reorders the first-kind headers, while the hidden kind and
		// item act on the second kinds and dishes.
		syncedCover("T12", "KIND|02", "HIDEKIND|02", "HIDEITEM|10002");
		openMenu();
		assertEquals(asList("酒水", "菜品", "套餐"), kindList(R.id.text1));
		tapHeader("菜品");
		assertEquals(asList("宫保鸡丁"), gridNames(menuGrid()));
	}

	private String cardText(String dish, int id) {
		return ((TextView) card(menuGrid(), dish).findViewById(id)).getText().toString();
	}

	@Test
	public void cardButtonsFollowSoldOutSpecsAndCartQuantity() throws Exception {
		syncedCover("T12");
		openMenu();
		// A sold-out card shows the sold-out text instead of a number and hides its plus button.
		assertEquals("沽清", cardText("拍黄瓜", R.id.txt_adapter_frag_main_grid_num));
		assertEquals(View.INVISIBLE, card(menuGrid(), "拍黄瓜").findViewById(R.id.btn_adapter_frag_main_grid_add).getVisibility());
		tapPicture("拍黄瓜");
		assertEquals("[拍黄瓜]已沽清", dialogMessage());
		dismissDialogs();

		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		assertEquals("2", cardText("鱼香肉丝", R.id.txt_adapter_frag_main_grid_num));
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_mul);
		// Two pluses and one minus leave 1 × 32.
		assertEquals("共 ¥ 32", text(R.id.txt_frag_menu_main_total));
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_mul);
		// At zero the minus button goes away and the bar shows the empty-cart text.
		assertEquals(View.GONE, card(menuGrid(), "鱼香肉丝").findViewById(R.id.btn_adapter_frag_main_grid_mul).getVisibility());
		assertEquals("购物车是空的", text(R.id.txt_frag_menu_main_total));

		// a dish with two specs is not added by +: its page opens to choose one
		cardButton("宫保鸡丁", R.id.btn_adapter_frag_main_grid_add);
		assertShown("FoodInfoFrag");
		assertEquals(0, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
	}

	/**
	 * In BL mode each header counts the cart lines of its kind: 热菜 has two lines (宫保鸡丁 and 鱼香肉丝),
	 * even though it holds three portions.
	 */
	@Test
	public void kindHeadersCountCartLinesInBlMode() throws Exception {
		syncedCover("BL");
		openMenu();
		cardButton("宫保鸡丁", R.id.btn_adapter_frag_main_grid_add);
		cardButton("宫保鸡丁", R.id.btn_adapter_frag_main_grid_add);
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		tapHeader("酒水");
		cardButton("青岛啤酒", R.id.btn_adapter_frag_main_grid_add);
		View list = menuView(R.id.expandlist_frag_menu_main);
		assertEquals("2", ((TextView) ((View) textView(list, R.id.text1, "热菜").getParent())
				.findViewById(R.id.txt_beader_bl_num)).getText().toString());
		assertEquals("1", ((TextView) ((View) textView(list, R.id.text1, "酒水").getParent())
				.findViewById(R.id.txt_beader_bl_num)).getText().toString());
		assertEquals("3", text(R.id.txt_frag_menu_main_shopcart_num));
		// 2×38 + 32 + 10 = 118, while the cart badge counts 3 lines.
		assertEquals("共 ¥ 118", text(R.id.txt_frag_menu_main_total));
	}
}
