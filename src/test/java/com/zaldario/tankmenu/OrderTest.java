package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Shadows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.adapter.StateAdapter;

import wxserver.ServerState;

/** Sending the order — waiter login, table choice or fixed table, open table (KT), order (DC), table states (BFZT), temporary dish. */
public class OrderTest extends OrderTestBase {

	/** Guest picks the table on the order screen (not fixed): waiter login, people, table, "open table and order". */
	@Test
	public void tableChoiceOrderOpensTableAndReachesItsBill() throws Exception {
		syncedCover("T12");
		settings("", false, false, false);
		openMenu();
		fillCart();
		orderScreenAfterLogin("8001", "123456");
		click(R.id.button2);
		click(R.id.key4);
		click(R.id.button4);
		clickTable("101");
		pressButton(AlertDialog.BUTTON_NEUTRAL); // 开台并下单
		String reply = waitForDialog("点菜", 30);
		assertTrue(reply, reply.startsWith("开台成功") && reply.contains("点菜成功"));
		ServerState.Table t = table("101");
		assertEquals(ServerState.ORDERED, t.state);
		assertEquals("4", t.people);
		assertEquals(2, t.lines.size());
		assertEquals("10001", t.lines.get(0).dishNo);
		assertEquals(2.0, t.lines.get(0).qty, 0);
		assertEquals("20001", t.lines.get(1).dishNo);
		assertEquals(88.0, t.total(), 0.001);
		assertNull("menu closed", fragment("SimpMenuFragment"));
		assertEquals(0, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
	}

	/** "Order" on a table that is not open: the server refuses, the bill stays empty, cart and order screen stay. */
	@Test
	public void orderToTableNotOpenIsRefused() throws Exception {
		syncedCover("T12");
		settings("", false, false, false);
		openMenu();
		fillCart();
		orderScreenAfterLogin("8001", "123456");
		click(R.id.button4);
		clickTable("102");
		pressButton(AlertDialog.BUTTON_NEGATIVE); // 下单
		String reply = waitForDialog("点菜失败", 30);
		assertFalse(reply, reply.contains("点菜成功"));
		assertEquals(ServerState.FREE, table("102").state);
		assertTrue(table("102").lines.isEmpty());
		assertShown("BaseFragment");
		assertEquals(2, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
	}

	/** Fixed table without login (BL): the submit dialog (people, whole-order memo) opens the table (KT) and then orders (DC); pay-before then opens payment. */
	@Test
	public void fixedTableOpensTableThenOrdersAndOpensPayment() throws Exception {
		Locale.setDefault(Locale.GERMANY); // a decimal comma: quantities still go out as "2.0"
		syncedCover("BL");
		settings("201", false, true, true);
		openMenu();
		fillCart();
		click(R.id.txt_frag_menu_main_pay);
		Dialog submit = dialog();
		assertEquals("201", ((TextView) submit.findViewById(R.id.submit_order_table_code_input)).getText().toString());
		typeIn(submit, R.id.submit_order_people_num_input, "3");
		clickItem((GridView) submit.findViewById(R.id.submit_order_information_item), 0); // 901打包
		typeIn(submit, R.id.submit_order_information_input, "靠窗");
		clickIn(submit, R.id.submit_order_submit_button);
		waitForDialog("点菜成功", 30);
		ServerState.Table t = table("201");
		assertEquals(ServerState.ORDERED, t.state);
		assertEquals("3", t.people);
		assertEquals(88.0, t.total(), 0.001); // BL: prices from the server's 菜品表
		assertEquals("901靠窗", t.memo);
		assertShown("SendPayFrag");
	}

	/** A wrong waiter password is refused: no order screen, and the remembered password is cleared. */
	@Test
	public void waiterLoginWithWrongPasswordIsRefused() throws Exception {
		syncedCover("T12");
		settings("101", true, false, false);
		PreferenceUtil.commitString("SYS_REMEMBER_PASSWORD", "123456");
		openMenu();
		fillCart();
		click(R.id.txt_frag_menu_main_pay);
		login("8001", "000000");
		waitForDialog("服务员登录失败", 30);
		assertNull(fragment("BaseFragment"));
		assertEquals("", PreferenceUtil.getString("SYS_REMEMBER_PASSWORD", "NOTRP"));
	}

	/** Login before ordering (fixed table): the waiter's login opens the order screen, which orders for the fixed table. */
	@Test
	public void loginBeforeOrderingOrdersForTheFixedTable() throws Exception {
		syncedCover("T12");
		settings("101", true, false, false);
		openMenu();
		fillCart();
		orderScreenAfterLogin("8001", "123456");
		click(R.id.button4); // fixed table: straight to the order dialog of table 101
		assertTrue(dialogMessage().contains("大厅一"));
		pressButton(AlertDialog.BUTTON_NEUTRAL);
		waitForDialog("点菜成功", 30);
		assertEquals("8001", table("101").waiter);
		assertEquals(2, table("101").lines.size());
	}

	/** T12 table picker (reached through the cart panel's order button): after BFZT each table is drawn in the colour of the server's state, and the state filter keeps those tables. */
	@Test
	public void tableStatesShownMatchTheServer() throws Exception {
		syncedCover("T12");
		settings("", false, false, false);
		table("101").state = ServerState.OPEN;
		table("102").state = ServerState.ORDERED;
		openMenu();
		fillCart();
		click(R.id.btn_frag_menu_main_shopcart); // the cart panel's order button
		assertShown("ShopCartFrag");
		click(R.id.txt_frag_menu_shopcart_pay);
		login("8001", "123456");
		waitForOrderScreen();
		click(R.id.button4);
		waitUntil("states", () -> "1".equals(SendPaperDFrag.客位表.get("101").seatStateNo));
		GridView tables = (GridView) view(R.id.tableGrid);
		int[] colours = { 0xFF4CAF50, 0xFFFF9800, 0xFFF44336 }; // 包房状态表: 0 空闲, 1 已开台, 2 已点菜
		for (int i = 0; i < tables.getAdapter().getCount(); i++) {
			View cell = tables.getAdapter().getView(i, null, tables);
			String no = ((TextView) cell.findViewById(R.id.textview_num)).getText().toString();
			int colour = ((ColorDrawable) cell.findViewById(R.id.textview).getBackground()).getColor();
			assertEquals(no, colours[Integer.parseInt(table(no).state)], colour);
		}
		GridView states = (GridView) view(R.id.gridview2);
		for (int i = 0; i < states.getAdapter().getCount(); i++)
			if ("2".equals(((StateAdapter) states.getAdapter()).list.get(i).no))
				clickItem(states, i);
		assertEquals(1, tables.getAdapter().getCount());
		assertEquals("102", ((WaiterTableAdapter) tables.getAdapter()).list.get(0).no);
	}

	/** T12: a temporary dish from the order screen and a market-price dish with its typed price reach the bill with those prices. */
	@Test
	public void temporaryDishAndMarketPriceReachTheBill() throws Exception {
		syncedCover("T12");
		settings("", false, false, false);
		openMenu();
		MenuData.getInstance().getShopCartOper().addItemNum(dish("10002")); // 时价菜品表
		orderScreenAfterLogin("8001", "123456");
		click(R.id.lsc);
		Dialog lsc = dialog();
		assertEquals(0, ((Spinner) lsc.findViewById(R.id.code)).getSelectedItemPosition()); // 临时热菜 90001
		typeIn(lsc, R.id.price, "18");
		typeIn(lsc, R.id.number, "2");
		typeIn(lsc, R.id.unit, "份");
		clickIn(lsc, R.id.send);
		ListView cart = (ListView) view(R.id.listview);
		assertEquals(2, cart.getAdapter().getCount());
		click(cart.getChildAt(0).findViewById(R.id.btn_adapter_frag_menu_shopcart_gj));
		AlertDialog price = (AlertDialog) dialog();
		((EditText) Shadows.shadowOf(price).getView()).setText("45");
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("共 ¥ 81", text(R.id.total));
		click(R.id.button4);
		clickTable("101");
		pressButton(AlertDialog.BUTTON_NEUTRAL);
		waitForDialog("点菜成功", 30);
		ServerState.Table t = table("101");
		assertEquals(45.0, t.lines.get(0).price, 0);
		assertEquals("90001", t.lines.get(1).dishNo);
		assertEquals("临时热菜[份]", t.lines.get(1).name);
		assertEquals(36.0, t.lines.get(1).qty * t.lines.get(1).price, 0.001);
	}

	/** Order screen: a dish removed with − no longer holds a tick, so "delete" removes exactly the ticked dish. */
	@Test
	public void deleteRemovesTheTickedDishAfterAnotherWasRemoved() throws Exception {
		syncedCover("BL");
		settings("", false, false, false);
		openMenu();
		for (String no : new String[] { "10001", "20001", "30001" })
			MenuData.getInstance().getShopCartOper().addItemNum(dish(no));
		orderScreenAfterLogin("8001", "123456");
		ListView cart = (ListView) view(R.id.listview);
		click(cart.getChildAt(2).findViewById(R.id.checkBox));
		click(cart.getChildAt(0).findViewById(R.id.btn_adapter_frag_menu_shopcart_mul));
		assertTrue(dialogMessage().contains("宫保鸡丁"));
		pressButton(AlertDialog.BUTTON_POSITIVE);
		click(R.id.delete);
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
		assertEquals("20001", MenuData.getInstance().getShopCartOper().getShopCartItemList().get(0).foodItem.no);
	}

	/** A device number shorter than three digits goes out zero-padded to three in DL, KT and DC. */
	@Test
	public void shortDeviceNumberIsPaddedToThreeDigits() throws Exception {
		syncedCover("T12");
		settings("101", true, false, false);
		PreferenceUtil.commitString("SYS_DEVNO", "5");
		openMenu();
		fillCart();
		orderScreenAfterLogin("8001", "123456");
		click(R.id.button4);
		pressButton(AlertDialog.BUTTON_NEUTRAL);
		waitForDialog("点菜成功", 30);
		List<String> headers = new ArrayList<>();
		for (byte[] b : server.getState().results.values())
			headers.add(new String(b, ServerState.GB18030).split("\r\n")[0]);
		assertTrue(headers.toString(), headers.containsAll(Arrays.asList("DL   005", "KT   005", "DC   005")));
	}

	/** The order button refuses an empty cart; the temporary-dish dialog refuses a missing price and a zero count and adds nothing. */
	@Test
	public void emptyCartAndBadTemporaryDishAreRefused() throws Exception {
		syncedCover("T12");
		settings("", false, false, false);
		openMenu();
		click(R.id.txt_frag_menu_main_pay);
		assertEquals("购物车为空，不能完成下单！", dialogMessage());
		dismissDialogs();
		fillCart();
		orderScreenAfterLogin("8001", "123456");
		click(R.id.lsc);
		Dialog lsc = dialog();
		typeIn(lsc, R.id.number, "1");
		clickIn(lsc, R.id.send);
		assertEquals("请输入正确的价格！", dialogMessage());
		pressButton(AlertDialog.BUTTON_POSITIVE);
		typeIn(lsc, R.id.price, "18");
		typeIn(lsc, R.id.number, "0");
		clickIn(lsc, R.id.send);
		assertEquals("临时菜数量应该大于0！", dialogMessage());
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(lsc.isShowing());
		assertEquals(2, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
	}
}
