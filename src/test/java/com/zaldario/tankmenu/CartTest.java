/*
 * Checks the T12 cart panel against the cart's model: quantity buttons on cart rows, deletion of a
 * line, clearing, and how the panel works together with the dish page. Rows are found by the dish
 * name shown in the cart list. Totals are read from both the menu bar and the panel. Two prices
 * drive the numbers: 鱼香肉丝 at 32 and 青岛啤酒 at 10.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.AndroidTool;

/** The cart panel changes quantities and price, deletes a line and clears. */
public class CartTest extends MenuTestBase {

	/**
	 * Finds the shown name text in the cart list and climbs two parents to its row; it returns
	 * null once the dish is no longer shown.
	 */
	private View cartRow(String dish) {
		View v = textView(in("ShopCartFrag", R.id.list_frag_menu_shopcart), R.id.txt_adapter_frag_menu_shopcart_name, dish);
		return v == null ? null : (View) v.getParent().getParent();
	}

	private String rowText(String dish, int id) {
		return ((TextView) cartRow(dish).findViewById(id)).getText().toString();
	}

	/**
	 * Counts lines in the cart model, not portions, so a deleted line shows here even if the list
	 * is not redrawn.
	 */
	private int cartLines() {
		return MenuData.getInstance().getShopCartOper().getShopCartItemList().size();
	}

	@Test
	public void cartChangesQuantitiesAndPriceDeletesALineAndClears() throws Exception {
		syncedCover("T12");
		openMenu();
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		tapHeader("酒水");
		cardButton("青岛啤酒", R.id.btn_adapter_frag_main_grid_add);
		// 2×32 + 10 = 74, while the badge counts 2 lines, not 3 portions.
		assertEquals("共 ¥ 74", text(R.id.txt_frag_menu_main_total));
		assertEquals("2", text(R.id.txt_frag_menu_main_shopcart_num));

		click(menuView(R.id.btn_frag_menu_main_shopcart));
		// Lets the delayed work that opens the cart panel run.
		later(1000);
		assertEquals("共 ¥ 74", text(R.id.txt_frag_menu_shopcart_total));
		click(cartRow("青岛啤酒").findViewById(R.id.btn_adapter_frag_menu_shopcart_add));
		assertEquals("2", rowText("青岛啤酒", R.id.txt_adapter_frag_menu_shopcart_num));
		assertEquals("¥ 20", rowText("青岛啤酒", R.id.txt_adapter_frag_menu_shopcart_total));
		// The beer goes to 2×10 = 20, so the panel total rises from 74 to 84.
		assertEquals("共 ¥ 84", text(R.id.txt_frag_menu_shopcart_total));

		click(cartRow("鱼香肉丝").findViewById(R.id.btn_adapter_frag_menu_shopcart_mul));
		assertEquals("1", rowText("鱼香肉丝", R.id.txt_adapter_frag_menu_shopcart_num));
		// Pressing minus at quantity 1 asks before removing instead of going to zero.
		click(cartRow("鱼香肉丝").findViewById(R.id.btn_adapter_frag_menu_shopcart_mul));
		assertEquals("是否从购物车中移除 鱼香肉丝 ？", dialogMessage());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(cartRow("鱼香肉丝"));
		assertEquals(1, cartLines());
		// Only the beer line of 20 is left.
		assertEquals("共 ¥ 20", text(R.id.txt_frag_menu_shopcart_total));

		click(in("ShopCartFrag", R.id.btn_frag_menu_shopcart_clear));
		assertEquals(activity.getString(R.string.dialog_msg_shopcart_clear), dialogMessage());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// After confirming the clear, the panel closes and the bar shows the empty-cart text.
		later(1000);
		assertNull(fragment("ShopCartFrag"));
		assertEquals(0, cartLines());
		assertEquals("购物车是空的", text(R.id.txt_frag_menu_main_total));
	}

	@Test
	public void cartRowOpensItsDishPageAndThePanelFollowsItsChanges() throws Exception {
		syncedCover("T12");
		openMenu();
		cardButton("鱼香肉丝", R.id.btn_adapter_frag_main_grid_add);
		click(menuView(R.id.btn_frag_menu_main_shopcart));
		later(1000);
		// From the menu a tap on a cart row opens that dish's page above the panel.
		click(cartRow("鱼香肉丝"));
		assertShown("FoodInfoFrag");
		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_add));
		click(in("FoodInfoFrag", R.id.back));
		assertEquals("2", rowText("鱼香肉丝", R.id.txt_adapter_frag_menu_shopcart_num));
		// The plus on the page is seen by the panel after going back: 2×32 = 64.
		assertEquals("共 ¥ 64", text(R.id.txt_frag_menu_shopcart_total));
	}

	@Test
	public void cartOpenedFromADishPageChangesItsQuantity() throws Exception {
		syncedCover("T12");
		openMenu();
		tapPicture("宫保鸡丁");
		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_dx));
		click(in("FoodInfoFrag", R.id.btn_frag_menu_main_shopcart));
		later(1000);
		click(cartRow("宫保鸡丁").findViewById(R.id.btn_adapter_frag_menu_shopcart_add));
		// from a dish page a row opens no second dish page
		Fragment page = fragment("FoodInfoFrag");
		click(cartRow("宫保鸡丁"));
		assertSame(page, fragment("FoodInfoFrag"));
		// Resets the same timestamp tapPicture resets, so the next tap is not dropped as a repeat.
		AndroidTool.tiem = 0;
		click(in("ShopCartFrag", R.id.btn_frag_menu_main_shopcart));
		later(1000);
		assertNull(fragment("ShopCartFrag"));
		assertEquals("2", text(R.id.txt_frag_menu_foodinfo_num));
		// The dish page shows the quantity changed in the cart, 2×38 = 76.
		assertEquals("共 ¥ 76", text(R.id.txt_frag_menu_foodinfo_total));
	}
}
