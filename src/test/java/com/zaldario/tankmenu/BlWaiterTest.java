package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.FoodItemBaseAdapter;

import wxserver.ServerState;

/** Job 18: the BL-mode waiter screen (package waiterT12) against the replacement server. */
public class BlWaiterTest extends BlWaiterBase {

	@Test
	public void loginOpensWaiterScreenWithWaiterName() throws Exception {
		waiterScreen();
		assertEquals("操作员: 张三", ((TextView) waiterView(R.id.waiter_title)).getText().toString());
	}

	@Test
	public void openTable() throws Exception {
		waiterScreen();
		operation("101", "开台");
		enter(R.id.renshu, "4");
		press(R.id.send);
		assertTrue(result("开台成功").contains("4人"));
		assertEquals("1", table("101").state);
		assertEquals("4", table("101").people);
	}

	@Test
	public void billQueryListsTheTablesDishesAndTotal() throws Exception {
		waiterScreen();
		order("101", "10001", 2);
		order("101", "30001", 3);
		operation("101", "账单查询");
		final ListView list = (ListView) panel(R.id.list);
		waitFor("bill", () -> list.getAdapter().getCount() > 0, 20);
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows += ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox)).getText() + "\n";
		System.out.println(rows);
		assertTrue(rows.contains("宫保鸡丁"));
		assertTrue(rows.contains("青岛啤酒"));
		assertTrue(rows.contains("合计：106.00"));
	}

	@Test
	public void returnDish() throws Exception {
		waiterScreen();
		ServerState.BillLine line = order("101", "10001", 2);
		operation("101", "退菜");
		Spinner foods = (Spinner) panel(R.id.foodButton);
		FoodItemBaseAdapter a = (FoodItemBaseAdapter) foods.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if ("10001".equals(((FoodItem) food(a, i)).no))
				foods.setSelection(i);
		idle();
		enter(R.id.number, "1");
		press(R.id.send);
		System.out.println(result("退菜成功"));
		assertEquals(1, line.returnedQty, 0);
		assertEquals("01", line.returnReason);
	}

	@Test
	public void temporaryDish() throws Exception {
		waiterScreen();
		order("101", "10001", 1);
		operation("101", "临时菜");
		enter(R.id.code, "90001");
		enter(R.id.name, "酸辣土豆丝");
		enter(R.id.price, "18");
		enter(R.id.number, "2");
		enter(R.id.unit, "份");
		press(R.id.select);
		ListView reqs = (ListView) panel(R.id.listView);
		reqs.performItemClick(reqs.getChildAt(0), 0, 0);
		press(R.id.exit);
		press(R.id.send);
		System.out.println(result("临时菜成功"));
		ServerState.BillLine l = table("101").lines.get(1);
		assertEquals("酸辣土豆丝", l.name);
		assertEquals(2, l.qty, 0);
		assertEquals(18, l.price, 0);
		assertEquals("001", l.req);
	}

	static Object food(FoodItemBaseAdapter a, int i) throws Exception {
		java.lang.reflect.Field f = FoodItemBaseAdapter.class.getDeclaredField("list");
		f.setAccessible(true);
		return ((java.util.List<?>) f.get(a)).get(i);
	}
}
