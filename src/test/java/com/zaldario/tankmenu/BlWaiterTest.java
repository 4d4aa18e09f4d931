/*
 * Drives the BL-mode waiter screen against the replacement server and checks both the screen and
 * the server's recorded state after each table operation. Each test logs in through waiterScreen,
 * picks a table and an operation, fills the operation's panel, sends it, and reads the result
 * dialog. Helpers from BlWaiterBase such as order and table hand back the server's own ServerState
 * objects. The test can therefore seed a table, or later assert on a BillLine, without going
 * through the screen.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.HT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity;

import wxserver.ServerState;

/** The BL-mode waiter screen (package waiterT12) against the replacement server. */
public class BlWaiterTest extends BlWaiterBase {

	@Test
	public void loginOpensWaiterScreenWithWaiterName() throws Exception {
		waiterScreen();
		// The title shows the name of the waiter who logged in, not the number typed on the cover.
		assertEquals("操作员: 张三", ((TextView) waiterView(R.id.waiter_title)).getText().toString());
	}

	@Test
	public void loginWithWrongPasswordShowsTheRefusal() throws Exception {
		syncedCover("BL");
		coverLogin("8001", "654321");
		// The text waitForDialog returns is compared whole, so the leading 0 before the server's
		// refusal is part of what the screen shows.
		assertEquals("0工号或密码错误", waitForDialog("工号或密码错误", 15));
		// A refused login starts no activity and leaves the static login flag of WaiterActivity
		// false.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(WaiterActivity.waiterDL);
	}

	@Test
	public void openTable() throws Exception {
		waiterScreen();
		operation("101", "开台");
		enter(R.id.renshu, "4");
		press(R.id.send);
		// The result dialog repeats the number of people sent, and the server then marks the table
		// as state 1 with 4 people.
		assertTrue(result("开台成功").contains("4人"));
		assertEquals("1", table("101").state);
		assertEquals("4", table("101").people);
		// Confirming the result clears both static pointers, so the panel is closed and no table
		// stays selected for the next operation.
		ok();
		assertNull(waiter.fragmentPointer);
		assertNull(WaiterBLActivity.tableOnPointer);
	}

	@Test
	public void billQueryListsTheTablesDishesAndTotal() throws Exception {
		waiterScreen();
		order("101", "10001", 2);
		order("101", "30001", 3);
		operation("101", "账单查询");
		List<String> rows = billRows();
		// A header row comes first, then one row per line with quantity, unit, price and amount,
		// then the total: 2×38 = 76 plus 3×10 = 30 gives 106.00.
		assertEquals("台位：101 大厅一  人数：  服务员：", rows.get(0));
		assertTrue(rows.get(1).matches("10001 宫保鸡丁 +2 份 +38.00 +76.00"));
		assertTrue(rows.get(2).matches("30001 青岛啤酒 +3 瓶 +10.00 +30.00"));
		assertEquals("合计：106.00", rows.get(3));
	}

	@Test
	public void billQueryWithTheServerGoneShowsTheFailure() throws Exception {
		waiterScreen();
		// With the server stopped the query cannot reach it, so the list holds only the failure
		// text and the progress dialog must not be left showing.
		server.stop();
		operation("101", "账单查询");
		assertEquals(Arrays.asList("发送失败"), billRows());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void returnDish() throws Exception {
		waiterScreen();
		order("101", "10001", 1);
		ServerState.BillLine line = order("101", "30001", 3);
		operation("101", "退菜");
		Spinner foods = (Spinner) panel(R.id.foodButton);
		// The return panel lists the table's lines by code; the loop selects the row whose text
		// starts with 30001:, and a later matching row would win.
		for (int i = 0; i < foods.getCount(); i++)
			if (((TextView) foods.getAdapter().getView(i, null, foods).findViewById(R.id.textView)).getText().toString().startsWith("30001:"))
				foods.setSelection(i);
		// Lets the spinner's selection reach the panel before the quantity is typed.
		idle();
		enter(R.id.number, "2");
		press(R.id.send);
		assertEquals("退菜成功：青岛啤酒 退2瓶", result("退菜成功"));
		// The same BillLine object returned by order records 2 returned and reason 01.
		assertEquals(2, line.returnedQty, 0);
		assertEquals("01", line.returnReason);
		// The total falls to 1×38 for 10001 plus (3−2)×10 for the beer, that is 48.
		assertEquals(38 + 10, table("101").total(), 0);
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
		// Select opens the list of requirements; clicking its first row picks it, and exit closes
		// the list before the dish is sent.
		press(R.id.select);
		ListView reqs = (ListView) panel(R.id.listView);
		reqs.performItemClick(reqs.getChildAt(0), 0, 0);
		press(R.id.exit);
		press(R.id.send);
		result("临时菜成功");
		// The temporary dish is the second line, after the 10001 line ordered above.
		ServerState.BillLine l = table("101").lines.get(1);
		assertEquals("1", l.qcfs); // the first of the server's 起菜方式
		assertEquals("酸辣土豆丝", l.name);
		assertEquals(2, l.qty, 0);
		assertEquals(18, l.price, 0);
		// 001 is the code of the requirement row picked at position 0.
		assertEquals("001", l.req);
	}

	@Test
	public void moveTableToAFreeTable() throws Exception {
		waiterScreen();
		ServerState.BillLine line = order("101", "10001", 1);
		operation("101", "换台");
		tapTable("102");
		// Tapping the target table puts its number into the panel's renshu field, which this panel
		// uses for the target.
		assertEquals("102", ((TextView) panel(R.id.renshu)).getText().toString());
		press(R.id.send);
		result("换台成功");
		// The source goes back to free (0) and the target becomes state 2; the very same BillLine
		// object now sits on 102.
		assertEquals("0", table("101").state);
		assertEquals("2", table("102").state);
		assertTrue(table("102").lines.contains(line));
	}

	@Test
	public void moveTableToABusyTableShowsTheRefusal() throws Exception {
		waiterScreen();
		order("101", "10001", 1);
		order("102", "20001", 1);
		operation("101", "换台");
		tapTable("102");
		press(R.id.send);
		// A target that already has lines is refused, and each table keeps its single line.
		result("换台失败：目标台位102已占用");
		assertEquals(1, table("101").lines.size());
		assertEquals(1, table("102").lines.size());
	}

	@Test
	public void operationsNeedATableAndAnotherTarget() throws Exception {
		waiterScreen();
		// Without a selected table the operation only shows a toast and opens no panel.
		operation("开台");
		assertEquals("先选择台位", ShadowToast.getTextOfLatestToast());
		assertNull(waiter.fragmentPointer);
		operation("101", "换台");
		tapTable("101");
		// Picking the source table as the target is refused with a dialog.
		assertEquals("不能选择同一台位", dialogMessage());
		ok();
		// After OK the panel's static edit field is still set, so the panel stays open for another
		// tap.
		assertNotNull(HT.editText);
		tapTable("102");
		assertEquals("102", ((TextView) panel(R.id.renshu)).getText().toString());
	}

	@Test
	public void mergeTables() throws Exception {
		waiterScreen();
		order("101", "10001", 1);
		order("102", "20001", 1);
		operation("101", "并台");
		tapTable("102");
		press(R.id.send);
		result("并台成功");
		assertEquals("0", table("101").state);
		// Merging moves 101's line onto 102 and frees 101.
		assertEquals(2, table("102").lines.size());
	}

	@Test
	public void cancelTable() throws Exception {
		waiterScreen();
		// Marks the table as opened directly on the server, so the cancel has an open table
		// without placing an order.
		table("201").state = "1";
		operation("201", "撤台");
		press(R.id.send);
		result("撤台成功");
		assertEquals("0", table("201").state);
	}

	@Test
	public void changeTableHead() throws Exception {
		waiterScreen();
		table("101").state = "1";
		operation("101", "修改台头");
		enter(R.id.renshu, "6");
		enter(R.id.fuwuyuan, "8002");
		press(R.id.send);
		result("修改台头成功");
		assertEquals("6", table("101").people);
		// The fuwuyuan field carries the new waiter's number, 8002.
		assertEquals("8002", table("101").waiter);
	}

	@Test
	public void wholeTableRushReleaseAndPrint() throws Exception {
		waiterScreen();
		ServerState.BillLine line = order("101", "10001", 1);
		// A held line lets the later 整桌起菜 step show that it starts the line and clears the hold.
		line.held = true;
		operation("101", "整桌催菜");
		// the system recreates the screen with the panel open (as after the process was killed)
		waiter = waiterController.recreate().get();
		idle();
		View panel = waiter.getFragmentManager().findFragmentById(R.id.container).getView();
		assertEquals("整桌催菜<101-大厅一>", ((TextView) panel.findViewById(R.id.textView)).getText().toString());
		tapTable("101"); // the new screen starts with no table selected
		// Clicks the send button of the restored panel itself, found through the recreated
		// fragment manager.
		click(panel.findViewById(R.id.send));
		result("整桌催菜成功");
		ok();
		operation("101", "整桌起菜");
		press(R.id.send);
		result("整桌起菜成功");
		ok();
		operation("101", "打印点菜单");
		press(R.id.send);
		result("打印点菜单成功");
		// Each of the three operations leaves its own flag on the one line.
		assertTrue(line.rushed);
		assertTrue(line.started && !line.held);
		assertTrue(line.printed);
	}

	@Test
	public void customerRequest() throws Exception {
		waiterScreen();
		order("101", "10001", 1);
		operation("101", "客户要求");
		enter(R.id.fuwuyuan, "不要香菜");
		press(R.id.send);
		result("客户要求已发送");
		// The customer request is typed into the reused fuwuyuan field and ends up in the table's
		// memo.
		assertEquals("不要香菜", table("101").memo);
	}
}
