/*
 * Checks the T12 dish page end to end: choosing a spec, setting the quantity with the number keys,
 * picking tastes, practices and a memo on the memo screen, and how the page's quantity feeds the
 * cart. The page and the menu grid read the same cart model. A line added on the page therefore
 * appears on the grid card, and a quantity of zero removes the line.
 */
package com.zaldario.tankmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;

/** The dish page sets quantity, spec, tastes, practices and memo, and adds to the cart. */
public class DishPageTest extends MenuTestBase {

	@Test
	public void dishPageSetsQuantityTastesPracticesMemoAndAddsToCart() throws Exception {
		syncedCover("T12");
		openMenu();
		tapPicture("宫保鸡丁");
		View page = fragment("FoodInfoFrag").getView();
		// Picks the 大份 spec at 58.00 by clicking the row that holds its price text.
		click((View) textStarting(page, R.id.txt_adapter_frag_menu_foodinfo, "¥ 58.00/大份").getParent());
		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_dx));
		click(in("FoodInfoFrag", R.id.layout_frag_menu_foodinfo_num));
		// The number-key dialog replaces the quantity, so typing 2 sets it to 2.
		numberKeys("2");
		assertEquals("2", text(R.id.txt_frag_menu_foodinfo_num));

		click(in("FoodInfoFrag", R.id.layout_frag_menu_foodinfo_pra));
		View memo = fragment("FoodInfoMemoSelFrag").getView();
		// After selecting an option, button2 files it as a taste and button3 files it as a
		// practice, as the cart line later shows.
		click((View) textStarting(memo, R.id.button, "少辣").getParent());
		click(in("FoodInfoMemoSelFrag", R.id.button2));
		click((View) textStarting(memo, R.id.button, "干煸").getParent());
		click(in("FoodInfoMemoSelFrag", R.id.button3));
		type(R.id.edittext, "少放盐");
		click(in("FoodInfoMemoSelFrag", R.id.back));
		// The page's rows 3 and 4 now list the practice before the taste.
		assertEquals(asList("干煸", "少辣"), texts(page, R.id.txt_adapter_frag_menu_foodinfo).subList(2, 4));
		assertEquals("少放盐", text(R.id.editText1));
		// 58 x 2 + 干煸 5 per portion x 2
		assertEquals("共 ¥ 126", text(R.id.txt_frag_menu_foodinfo_total));

		click(in("FoodInfoFrag", R.id.back));
		// The back button has already put the page's choices into the first cart line.
		ShopCartItem line = MenuData.getInstance().getShopCartOper().getShopCartItemList().get(0);
		assertEquals("大份", line.speInfo.unit);
		assertEquals("少辣", line.tasteList.get(0).name);
		assertEquals("干煸", line.praList.get(0).name);
		assertEquals("少放盐", line.custMemo);
		assertEquals("共 ¥ 126", text(R.id.txt_frag_menu_main_total));
		// The grid card shows the same quantity as the page.
		assertEquals("2", ((android.widget.TextView) card(menuGrid(), "宫保鸡丁")
				.findViewById(R.id.txt_adapter_frag_main_grid_num)).getText().toString());
	}

	private int cartLines() {
		return MenuData.getInstance().getShopCartOper().getShopCartItemList().size();
	}

	@Test
	public void quantityBackToZeroTakesTheDishOutOfTheCart() throws Exception {
		syncedCover("T12");
		openMenu();
		tapPicture("宫保鸡丁");
		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_dx));
		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_mul));
		assertEquals(0, cartLines());
		// After the line is removed, the page offers its add button again.
		assertEquals(View.VISIBLE, in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_dx).getVisibility());

		click(in("FoodInfoFrag", R.id.btn_frag_menu_foodinfo_dx));
		click(in("FoodInfoFrag", R.id.layout_frag_menu_foodinfo_num));
		numberKeys("1.5");
		assertEquals("1.5", text(R.id.txt_frag_menu_foodinfo_num));
		// Fractional quantities are kept: 1.5 × 38 at the default spec is 57.
		assertEquals("共 ¥ 57", text(R.id.txt_frag_menu_foodinfo_total));
		click(in("FoodInfoFrag", R.id.layout_frag_menu_foodinfo_num));
		// Typing 0 removes the line, just as minus does.
		numberKeys("0");
		assertEquals(0, cartLines());
		click(in("FoodInfoFrag", R.id.back));
		assertEquals("购物车是空的", text(R.id.txt_frag_menu_main_total));
	}
}
