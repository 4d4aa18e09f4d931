/*
 * Runs the T15-mode waiter screen against the test server. Tests sync in T15 mode, log waiter 8001
 * in from the cover, then drive the table grid, operation list and operation panels through the
 * helpers of T15Test. Server state is seeded directly with seedOpen and seedLine before the screen
 * acts. Each operation's outcome is checked both by the result alert's message and by the server's
 * tables and bill lines afterwards. Some tests stop the server to follow the failure paths.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ZT;

/** T15 mode (the waiter login and the waiter screen): XML base data and the waiter screen's requests. */
public class T15WaiterTest extends T15Test {

	@Test
	public void syncInT15ModeLoadsTheXmlBaseData() throws Exception {
		syncedCover("T15");
		assertEquals("SYS_DATA_T15", PreferenceUtil.getString("SYS_DATA_TYPE", ""));
		// The XML base data gives two seats, the second named 牡丹厅, and a waiter list headed by 张三.
		assertEquals(2, MenuData.getInstance().getSeatOper().getListSeat().size());
		assertEquals("牡丹厅", MenuData.getInstance().getSeatOper().getListSeat().get(1).name);
		assertEquals("张三", MenuData.getInstance().getOtherOper().waiterList.get(0).name);
	}

	@Test
	public void loginOpensTheWaiterScreenWithTheTableStates() throws Exception {
		waiterScreen();
		// The title names the logged-in operator, the grid holds both tables, and waiterDL records
		// the login.
		assertEquals("操作员: 8001", wtext(R.id.waiter_title));
		assertEquals(2, grid().getAdapter().getCount());
		assertTrue(WaiterActivity.waiterDL);
	}

	@Test
	public void tableStatesComeFromTheServerAndAPullRefreshesThem() throws Exception {
		syncedCover("T15");
		seedOpen("201", "4");
		coverLogin("8001", "123456");
		openWaiter(startedActivity());
		// Free and open tables are told apart only by the cell's background colour; 201 was opened
		// on the server before login, so it already shows the open colour.
		int free = Color.argb(255, 76, 175, 80), open = Color.argb(255, 255, 152, 0);
		assertEquals(open, tableColour("201"));
		assertEquals(free, tableColour("101"));
		// The 已开台 state tab filters the grid down to the one open table; 全部 brings both back.
		touchTab(R.id.horizontalScrollView_relativeLayout, "已开台");
		assertEquals(1, grid().getAdapter().getCount());
		touchTab(R.id.horizontalScrollView_relativeLayout, "全部");
		// 101 is opened on the server after the screen has loaded, so its new colour has to come
		// from the refresh that the pull starts.
		seedOpen("101", "2");
		int[] start = new int[2], strips = new int[2], end = new int[2];
		grid().getLocationInWindow(start);
		wview(R.id.horizontalScrollView2).getLocationInWindow(strips);
		pullGrid(300);
		waitFor("the refreshed states", () -> tableColour("101") == open, 30);
		grid().getLocationInWindow(end);
		// The grid must sit below the area tab strip and return to its starting height after the
		// pull, leaving no lasting offset.
		assertTrue(start[1] + " below " + strips[1], start[1] > strips[1]);
		assertEquals(start[1], end[1]);
	}

	@Test
	public void loggedInWaiterButtonOpensTheWaiterScreenAgain() throws Exception {
		waiterScreen();
		waiter.onBackPressed();
		// WaiterActivity.tiem is set to 0 before the click, as wclick does for clicks inside the
		// waiter screen.
		WaiterActivity.tiem = 0;
		click(R.id.btn_frag_main_cover_waiter);
		assertEquals(WaiterActivity.class.getName(), startedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerAtEntryShowsTheErrorOverTheScreen() throws Exception {
		syncedCover("T15");
		coverLogin("8001", "123456");
		android.content.Intent entry = startedActivity();
		// The server stops after login but before the waiter screen starts, so its first
		// table-state request fails. The error alert and the visible prompt appear, and the grid
		// still lists both tables.
		server.stop();
		openWaiter(entry);
		assertEquals("网络或WX错误!", result("网络或WX错误!"));
		assertEquals(View.VISIBLE, wview(R.id.prompt).getVisibility());
		assertEquals(2, grid().getAdapter().getCount());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		syncedCover("T15");
		coverLogin("8001", "999");
		// A wrong password yields only a toast; waiterDL stays false.
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null, 30);
		assertEquals("登录失败：工号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!WaiterActivity.waiterDL);
	}

	@Test
	public void openTable() throws Exception {
		waiterScreen();
		tapTable("101");
		operation("开台");
		// The panel title joins the operation with the table number and its area name.
		assertEquals("开台<101-大厅一>", wtext(R.id.textView));
		wtype(R.id.renshu, "4");
		wtype(R.id.fuwuyuan, "8001");
		wclick(R.id.send);
		assertEquals("开台成功", result("开台"));
		// The server records state "1" for an open table, and cancelTable expects "0" after 撤台.
		assertEquals("1", table("101").state);
		assertEquals("4", table("101").people);
		assertEquals("8001", table("101").waiter);
	}

	@Test
	public void changeTableHead() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		tapTable("101");
		operation("修改台头");
		wtype(R.id.renshu, "6");
		wtype(R.id.fuwuyuan, "8002");
		wclick(R.id.send);
		assertEquals("修改台头成功", result("修改台头"));
		assertEquals("6", table("101").people);
		assertEquals("8002", table("101").waiter);
	}

	@Test
	public void cancelTable() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		tapTable("101");
		operation("撤台");
		wclick(R.id.send);
		assertEquals("撤台成功", result("撤台"));
		assertEquals("0", table("101").state);
	}

	@Test
	public void mergeTables() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		seedOpen("201", "4");
		seedLine("101", "10001", "宫保鸡丁", 38, 1);
		tapTable("101");
		operation("并台");
		// In 并台 the second tap picks the target instead of changing the selection, and the
		// target's number appears in the renshu field.
		tapTable("201");
		assertEquals("201", wtext(R.id.renshu));
		wclick(R.id.send);
		assertEquals("并台成功", result("并台"));
		assertEquals("0", table("101").state);
		// Merging closes 101 and carries its bill line over to 201.
		assertEquals(1, table("201").lines.size());
	}

	@Test
	public void moveTable() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		seedLine("101", "10001", "宫保鸡丁", 38, 1);
		tapTable("101");
		operation("换台");
		tapTable("201");
		wclick(R.id.send);
		assertEquals("换台成功", result("换台"));
		assertEquals("0", table("101").state);
		assertEquals("1", table("201").state);
		// Moving carries 101's people count and bill line to 201 and frees 101.
		assertEquals("2", table("201").people);
		assertEquals(1, table("201").lines.size());
	}

	@Test
	public void targetPickRefusesOnlyTheSelectedTableItself() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		tapTable("101");
		operation("并台");
		tapTable("101");
		// Picking the selected table itself as target is refused with a dialog, while a different
		// table is accepted.
		assertEquals("不能选择相同台位", dialogMessage());
		dismissDialogs();
		tapTable("201");
		wclick(R.id.back);
		// an area filter moves 201 to the grid's first cell, where 101 was when it was selected
		tapTable("101");
		// The 包房 area filter leaves only 201, now in the first cell where 101 was when selected.
		// Picking it must still be accepted, so the refusal depends on the table, not on its grid
		// position.
		touchTab(R.id.horizontalScrollView_relativeLayout2, "包房");
		assertEquals(1, grid().getAdapter().getCount());
		operation("换台");
		tapTable("201");
		assertEquals("201", wtext(R.id.renshu));
		wclick(R.id.send);
		assertEquals("换台成功", result("换台"));
		assertEquals("1", table("201").state);
	}

	@Test
	public void wholeTableJobs() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		wxserver.ServerState.BillLine line = seedLine("101", "10001", "宫保鸡丁", 38, 1);
		// The three whole-table jobs share one panel shape and a send button; together they set
		// rushed, started and printed on the seeded line.
		for (String job : new String[] { "整桌催菜", "整桌起菜", "打印账单" }) {
			tapTable("101");
			operation(job);
			assertEquals(job + "<101-大厅一>", wtext(R.id.textView));
			wclick(R.id.send);
			assertEquals(job + "成功", result(job));
		}
		tapTable("101");
		operation("整桌催菜");
		// the system recreates the screen with the panel open (as after the process was killed)
		waiter = waiterController.recreate().get();
		idle();
		String title = null;
		for (Fragment f : waiter.getFragmentManager().getFragments())
			if (f instanceof ZT)
				title = ((TextView) f.getView().findViewById(R.id.textView)).getText().toString();
		assertEquals("整桌催菜<101-大厅一>", title);
		assertTrue(line.rushed && line.started && line.printed);
	}

	@Test
	public void temporaryDish() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		tapTable("101");
		operation("临时菜");
		// The dish's code, name, price, quantity and unit are typed in. Select opens a list whose
		// first two rows are ticked, and the line's req is expected to read "001 101".
		wtype(R.id.code, "99001");
		wtype(R.id.name, "时令野菜");
		wtype(R.id.price, "18");
		wtype(R.id.number, "2");
		wtype(R.id.unit, "份");
		wclick(R.id.select);
		tapRow(R.id.listView, 0);
		tapRow(R.id.listView, 1);
		wclick(R.id.exit);
		wclick(R.id.send);
		assertEquals("临时菜成功", result("临时菜"));
		wxserver.ServerState.BillLine l = table("101").lines.get(0);
		assertEquals("时令野菜", l.name);
		// The amount is price times quantity: 18 × 2 = 36.
		assertEquals(36.0, l.amount(), 0.001);
		assertEquals("001 101", l.req);
	}

	@Test
	public void billMemo() throws Exception {
		waiterScreen();
		seedOpen("101", "2");
		tapTable("101");
		operation("整单备注");
		tapRow(R.id.listView, 0);
		wtype(R.id.fuwuyuan, "少放盐");
		wclick(R.id.send);
		assertEquals("整单备注成功", result("整单备注"));
		// The memo is the ticked first row's text and the typed text, joined by a space.
		assertEquals("打包 少放盐", table("101").memo);
	}

	@Test
	public void billQueryShowsTheTablesBill() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		seedLine("101", "10001", "宫保鸡丁", 38, 2);
		seedLine("101", "30001", "青岛啤酒", 10, 3);
		ListView rows = billOf("101", 2);
		// The total is the sum of line amounts: 38 × 2 + 10 × 3 = 76 + 30 = 106.00, and the first
		// row's 小计 is 76.00.
		assertEquals("合计金额:106.00", wtext(R.id.allprice));
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("宫保鸡丁", ((TextView) first.findViewById(R.id.foodname)).getText().toString());
		assertEquals("76.00", ((TextView) first.findViewById(R.id.xiaoji)).getText().toString());
		GridView info = (GridView) wview(R.id.gridview2);
		// The third cell of the 消费信息 grid shows the people count that seedOpen set.
		View people = info.getAdapter().getView(2, null, info);
		assertEquals("人数:4", ((TextView) people.findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void billQueryThatCannotReachTheServerClosesItsWaitDialog() throws Exception {
		waiterScreen();
		server.stop();
		tapTable("101");
		operation("账单查询");
		// With the server down the query ends in a 发送失败 toast, and the wait dialog it opened must
		// no longer be showing.
		waitFor("the failure", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()), 30);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void markRushAndReleaseSelectedDishes() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		wxserver.ServerState.BillLine chicken = seedLine("101", "10001", "宫保鸡丁", 38, 2);
		wxserver.ServerState.BillLine beer = seedLine("101", "30001", "青岛啤酒", 10, 3);
		// Each job pairs an operation name with its button id, stored as a string and parsed back.
		// Each round reopens the bill, ticks only row 0 (宫保鸡丁), presses the button and confirms
		// before reading the result.
		String[][] jobs = { { "菜品划菜", "" + R.id.ButtonHuacai }, { "菜品催菜", "" + R.id.cuicai }, { "菜品起菜", "" + R.id.ButtonQicai } };
		for (String[] job : jobs) {
			billOf("101", 2);
			tapRow(R.id.list, 0);
			wclick(Integer.parseInt(job[1]));
			confirm();
			assertEquals(job[0] + "成功", result(job[0]));
		}
		assertTrue(chicken.served && chicken.rushed && chicken.started);
		// The untouched beer line keeps all three flags false.
		assertTrue(!beer.served && !beer.rushed && !beer.started);
		ListView rows = billOf("101", 2);
		View first = rows.getAdapter().getView(0, null, rows);
		// The row's status lists the three marks in the order 起菜, 催菜, 划菜.
		assertEquals("已起菜 已催菜 已划菜", ((TextView) first.findViewById(R.id.scqk)).getText().toString());
	}

	@Test
	public void returnDish() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		wxserver.ServerState.BillLine chicken = seedLine("101", "10001", "宫保鸡丁", 38, 2);
		seedLine("101", "30001", "青岛啤酒", 10, 3);
		billOf("101", 2);
		tapRow(R.id.list, 0);
		wclick(R.id.tuicai);
		// Only the ticked dish appears in the return list.
		ListView returns = (ListView) wview(R.id.listview);
		assertEquals(1, returns.getAdapter().getCount());
		View row = returns.getAdapter().getView(0, null, returns);
		((TextView) row.findViewById(R.id.editshuliang)).setText("1");
		wclick(R.id.send);
		assertEquals("退菜成功", result("退菜"));
		assertEquals(1, chicken.returnedQty, 0.001);
		// The line records return reason "01", though the test chose none.
		assertEquals("01", chicken.returnReason);
		billOf("101", 2);
		// Returning one of the two chickens takes 38 off the total: 106 − 38 = 68.00.
		assertEquals("合计金额:68.00", wtext(R.id.allprice));
	}

	@Test
	public void anOperationNeedsASelectedTable() throws Exception {
		waiterScreen();
		operation("开台");
		assertEquals("先选择台位", ShadowToast.getTextOfLatestToast());
		// With no table selected the operation only shows a toast, and the container keeps its
		// single child, so no panel opened.
		assertEquals(1, ((android.view.ViewGroup) waiter.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void selectAllReturnsEveryDishUpToItsQuantity() throws Exception {
		waiterScreen();
		seedOpen("101", "4");
		wxserver.ServerState.BillLine chicken = seedLine("101", "10001", "宫保鸡丁", 38, 2);
		wxserver.ServerState.BillLine beer = seedLine("101", "30001", "青岛啤酒", 10, 3);
		billOf("101", 2);
		// The select-all check box ticks every row, so both dishes reach the return list.
		click(wview(R.id.checkbox));
		wclick(R.id.tuicai);
		ListView returns = (ListView) wview(R.id.listview);
		assertEquals(2, returns.getAdapter().getCount());
		TextView qty = (TextView) returns.getAdapter().getView(0, null, returns).findViewById(R.id.editshuliang);
		// Typing 5 for a line of quantity 2 is capped to 2 at once, so each line returns its full
		// quantity: 2 and 3.
		qty.setText("5");
		assertEquals("2", qty.getText().toString());
		wclick(R.id.send);
		assertEquals("退菜成功", result("退菜"));
		assertEquals(2, chicken.returnedQty, 0.001);
		assertEquals(3, beer.returnedQty, 0.001);
	}
}
