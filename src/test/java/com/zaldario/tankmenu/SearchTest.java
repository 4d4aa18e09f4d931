/*
 * Drives the menu's search box after a T12-mode sync. Each typed query must leave the grid's dish
 * names equal to the expected list. A dish found by search can then be added to the order, which
 * changes the total shown.
 */
package com.zaldario.tankmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The guest searches dishes by name or pinyin brief. */
public class SearchTest extends MenuTestBase {

	/**
	 * Types the query, then waits until the grid's names equal the whole expected list, so an
	 * extra or missing dish keeps the condition false.
	 */
	private void searchFor(String text, final List<String> expected) {
		type(R.id.search_et_input, text);
		waitFor("search result " + expected, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return expected.equals(gridNames(menuGrid()));
			}
		}, 5);
	}

	@Test
	public void searchFindsDishesByBriefOrName() throws Exception {
		syncedCover("T12");
		openMenu();
		click(menuView(R.id.searchView1));
		// The queries are a pinyin brief ("gb"), part of a Chinese name and a single capital
		// letter, and each should match one dish.
		searchFor("gb", asList("宫保鸡丁"));
		searchFor("黄瓜", asList("拍黄瓜"));
		searchFor("Q", asList("青岛啤酒"));
		click(card(menuGrid(), "青岛啤酒").findViewById(R.id.btn_adapter_frag_main_grid_add));
		assertEquals("共 ¥ 10", text(R.id.txt_frag_menu_main_total));
	}
}
