/*
 * Drives the T12 waiter screen against a running WxServer, checking both the screen and the
 * server's own ServerState after each operation. Most tests sync the cover, seed tables straight
 * on the server with seedOpen and addLine, log in as 8001, then select a table and pick an
 * operation from the list. The panel that opens is a fragment found by its tag, mostly the
 * operation class's name, and its send button posts the request. confirmReply closes the server's
 * reply dialog and then waits until the grid again matches the server's states, so colour checks
 * that follow it see refreshed data. Bill operations (return, give, rush) start from openBill and
 * tick rows in the listed bill.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.oper.ShopCartOper;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.BT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.CT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.HT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.KHYQ;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.TC;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.XGTT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ZC;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ZDCX;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ZT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.kaitai;

import wxserver.ServerState;
import wxserver.WxServer;

/** The waiter login and the waiter screen of T12 mode (package waiterBL) against the server. */
public class WaiterBLTest extends WaiterScreenTest {

	@Test
	public void loginShowsTableMapFilteredByAreaAndState() throws Exception {
		// Tables are seeded after the cover sync and before login, so the first table-state query
		// already sees 201 open.
		syncedCover("T12");
		seedOpen("201", "2");
		login();
		assertTrue(((TextView) wv(R.id.waiter_title)).getText().toString().contains("张三"));
		// With no filter all three tables show; open 201 takes the colour of state "1", free 101
		// that of state "0".
		assertEquals(Arrays.asList("101", "102", "201"), tablesShown());
		assertEquals(stateColor("1"), cellColor("201"));
		assertEquals(stateColor("0"), cellColor("101"));
		// The 大厅 area filter keeps only the hall tables; pressing it a second time turns it off
		// again, so the state filter at 58 works on all tables.
		pressFilter(R.id.horizontalScrollView_relativeLayout2, "大厅");
		assertEquals(Arrays.asList("101", "102"), tablesShown());
		pressFilter(R.id.horizontalScrollView_relativeLayout2, "大厅");
		pressFilter(R.id.horizontalScrollView_relativeLayout, "已开台");
		assertEquals(Arrays.asList("201"), tablesShown());
	}

	@Test
	public void openTable() throws Exception {
		// loggedIn seeds nothing, so 101 starts free.
		loggedIn();
		tapTable("101");
		operation("开台");
		// The people count and the waiter number are typed into the kaitai panel's fields before
		// send.
		type(panelView(kaitai.class.getName(), R.id.renshu), "4");
		type(panelView(kaitai.class.getName(), R.id.fuwuyuan), "8001");
		click(panelView(kaitai.class.getName(), R.id.send));
		// The state and colour checks below rely on confirmReply having waited for the refreshed
		// table states.
		confirmReply("开台成功");
		assertEquals(ServerState.OPEN, table("101").state);
		assertEquals("4", table("101").people);
		assertEquals("8001", table("101").waiter);
		assertEquals(stateColor("1"), cellColor("101"));
	}

	@Test
	public void moveTableToFreeTable() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		login();
		tapTable("101");
		operation("换台");
		// In move mode this second tap picks the target table instead of selecting another table.
		tapTable("201");
		click(panelView(HT.class.getName(), R.id.send));
		confirmReply("换台成功");
		assertEquals(ServerState.FREE, table("101").state);
		assertEquals(ServerState.OPEN, table("201").state);
		// The people count moves with the guests to 201, and 101 is freed.
		assertEquals("4", table("201").people);
		assertEquals(stateColor("0"), cellColor("101"));
		assertEquals(stateColor("1"), cellColor("201"));
	}

	@Test
	public void moveToBusyTableShowsServersRefusal() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		seedOpen("102", "2");
		login();
		tapTable("101");
		operation("换台");
		tapTable("102");
		click(panelView(HT.class.getName(), R.id.send));
		// 102 is already open, so the server refuses; both tables keep their people and 101 keeps
		// the open colour.
		assertTrue(confirmReply("换台失败").contains("102已占用"));
		assertEquals("4", table("101").people);
		assertEquals("2", table("102").people);
		assertEquals(stateColor("1"), cellColor("101"));
	}

	@Test
	public void mergeTables() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		seedOpen("102", "2");
		// addLine marks 101 as ordered; after the merge 102 holds that single line and shows the
		// ordered colour "2", while 101 is free.
		addLine("101", "10001", 2);
		login();
		tapTable("101");
		operation("并台");
		tapTable("102");
		click(panelView(BT.class.getName(), R.id.send));
		confirmReply("并台成功");
		assertEquals(ServerState.FREE, table("101").state);
		assertEquals(ServerState.ORDERED, table("102").state);
		assertEquals(1, table("102").lines.size());
		assertEquals(stateColor("0"), cellColor("101"));
		assertEquals(stateColor("2"), cellColor("102"));
	}

	@Test
	public void cancelTable() throws Exception {
		syncedCover("T12");
		seedOpen("201", "2");
		login();
		tapTable("201");
		operation("撤台");
		click(panelView(CT.class.getName(), R.id.send));
		confirmReply("撤台成功");
		assertEquals(ServerState.FREE, table("201").state);
		assertEquals(stateColor("0"), cellColor("201"));
	}

	@Test
	public void changeTableHead() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		login();
		tapTable("101");
		operation("修改台头");
		type(panelView(XGTT.class.getName(), R.id.renshu), "6");
		type(panelView(XGTT.class.getName(), R.id.fuwuyuan), "8002");
		click(panelView(XGTT.class.getName(), R.id.send));
		confirmReply("修改台头成功");
		assertEquals("6", table("101").people);
		assertEquals("8002", table("101").waiter);
	}

	@Test
	public void wholeTableRushReleaseAndPrint() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		ServerState.BillLine line = addLine("101", "10001", 1);
		// The line starts held, so the release in the loop has something to undo; the check at 176
		// expects rushed, started, printed and no longer held.
		line.held = true;
		login();
		String[][] ops = { { "整桌催菜", "ZZCC" }, { "整桌起菜", "ZZQC" }, { "打印点菜单", "DYDC" } };
		// Each round selects 101 again and sends from the ZT panel, which all three whole-table
		// operations share.
		for (String[] op : ops) {
			tapTable("101");
			operation(op[0]);
			click(panelView(ZT.class.getName(), R.id.send));
			confirmReply(op[0] + "成功");
		}
		tapTable("101");
		operation("整桌催菜");
		// the system recreates the screen with the panel open (as after the process was killed)
		waiter = waiterController.recreate().get();
		idle();
		// After recreation the panel title still joins the operation label with the table number
		// and name.
		assertEquals("整桌催菜<101-大厅一>", ((TextView) panelView(ZT.class.getName(), R.id.textView)).getText().toString());
		assertTrue(line.rushed && line.started && !line.held && line.printed);
	}

	/** A dish ordered from the menu with 起菜方式 2 (叫起) waits: the bill shows 叫起 until 整桌起菜 releases it. */
	@Test
	public void dishOrderedToWaitIsHeldUntilWholeTableRelease() throws Exception {
		syncedCover("T12");
		// Settings are committed and reloaded before the cover is tapped, so ordering goes to
		// fixed table 101.
		PreferenceUtil.commitString("SYS_FIXTABL", "101");
		PreferenceUtil.commitBoolean("SYS_LOGINBEFORE_OPENDESK", true);
		SysSettingInfo.getInstance().loadData();
		click(R.id.relativeRoot);
		ShopCartOper cart = MenuData.getInstance().getShopCartOper();
		cart.addItemNum(MenuData.getInstance().getFoodOper().getFoodItemByItemNo("10001"));
		cart.getShopCartItemList().get(0).qcfs = MenuData.getInstance().getQcfsOper().getItemWithPosi(1); // 2 叫起
		click(R.id.txt_frag_menu_main_pay);
		Dialog submit = ShadowDialog.getLatestDialog();
		((TextView) submit.findViewById(R.id.submit_order_people_num_input)).setText("2");
		click(submit.findViewById(R.id.submit_order_submit_button));
		waitForDialog("点菜成功", 30);
		dismissDialogs();
		login();
		// The last column of the bill row shows the line's wait state, here 叫起.
		assertEquals(Arrays.asList("宫保鸡丁|1份|38.00|38.00|叫起"), billRows(openBill("101")));
		// tap rather than click resets the double-tap guards before the bill panel's back button
		// is pressed.
		tap(panelView(ZDCX.TAG, R.id.back));
		tapTable("101");
		operation("整桌起菜");
		click(panelView(ZT.class.getName(), R.id.send));
		confirmReply("整桌起菜成功");
		assertEquals(Arrays.asList("宫保鸡丁|1份|38.00|38.00|起菜"), billRows(openBill("101")));
	}

	@Test
	public void customerRequest() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		login();
		tapTable("101");
		operation("客户要求");
		// The request text goes into the field with id fuwuyuan; the server keeps it as the
		// table's memo.
		type(panelView(KHYQ.class.getName(), R.id.fuwuyuan), "不要辣");
		click(panelView(KHYQ.class.getName(), R.id.send));
		confirmReply("客户要求已发送");
		assertEquals("不要辣", table("101").memo);
	}

	@Test
	public void billQueryListsTheTablesLines() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		addLine("101", "10001", 2);
		// One of the three beers is returned, so the bill lists 2 paid beers and a separate
		// returned row at 0.00; total 2 × 38.00 + 2 × 10.00 = 96.00.
		addLine("101", "30001", 3).returnedQty = 1;
		login();
		ListView rows = openBill("101");
		assertTrue(((TextView) panelView(ZDCX.TAG, R.id.gridview)).getText().toString().contains("合计96.00元"));
		assertEquals(Arrays.asList("宫保鸡丁|2份|38.00|76.00|", "青岛啤酒|2瓶|10.00|20.00|", "青岛啤酒(退)|1瓶|0.00|0.00|已退"),
				billRows(rows));
		// The returned row's checkbox is hidden, so it cannot be ticked for another operation.
		assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.checkbox).getVisibility());
	}

	@Test
	public void returnDishFromTheBill() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		ServerState.BillLine line = addLine("101", "10001", 2);
		login();
		tickRow(openBill("101"), 0);
		tap(panelView(ZDCX.TAG, R.id.tuicai));
		type(panelView(TC.TAG, R.id.edittext), "9999");
		tap(panelView(TC.TAG, R.id.send));
		assertTrue(confirmReply("退菜成功").contains("宫保鸡丁 1份"));
		// A delta of 0 compares the double quantity exactly: one of the two dishes is returned.
		assertEquals(1, line.returnedQty, 0);
		assertEquals("01", line.returnReason);
		assertTrue(billRows(openBill("101")).contains("宫保鸡丁(退)|1份|0.00|0.00|已退"));
	}

	@Test
	public void giveDishFromTheBill() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		ServerState.BillLine line = addLine("101", "10001", 2);
		login();
		tickRow(openBill("101"), 0);
		tap(panelView(ZDCX.TAG, R.id.zengcai));
		tap(panelView(ZC.TAG, R.id.send));
		assertTrue(confirmReply("赠菜成功").contains("宫保鸡丁 1份"));
		assertEquals(1, line.giftQty, 0);
		assertEquals("11", line.giftReason);
		// One of two dishes at 38.00 is given free, so the table's total falls from 76 to 38.
		assertEquals(38, table("101").total(), 0.001);
		assertTrue(billRows(openBill("101")).contains("宫保鸡丁(赠)|1份|0.00|0.00|赠送"));
	}

	@Test
	public void selectAllGivesOnlyTheRowsThatCanBeGiven() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		ServerState.BillLine line = addLine("101", "10001", 2);
		line.returnedQty = 1;
		login();
		openBill("101");
		// Select-all ticks every row, yet the give panel lists only the one row that is not
		// returned.
		tap(ZDCX.checkBox);
		tap(panelView(ZDCX.TAG, R.id.zengcai));
		assertEquals(1, ((ListView) panelView(ZC.TAG, R.id.listview)).getAdapter().getCount());
		tap(panelView(ZC.TAG, R.id.send));
		confirmReply("赠菜成功");
		assertEquals(1, line.giftQty, 0);
	}

	@Test
	public void rushDishFromTheBill() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		ServerState.BillLine rushed = addLine("101", "10001", 1);
		ServerState.BillLine other = addLine("101", "20001", 1);
		login();
		tickRow(openBill("101"), 0);
		tap(panelView(ZDCX.TAG, R.id.cuicai));
		// Rushing asks for confirmation first; its positive button sends the request.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(confirmReply("催菜成功").contains("宫保鸡丁"));
		assertTrue(rushed.rushed);
		// Only the ticked row 0 is rushed; the other line on the same table is left alone.
		assertFalse(other.rushed);
		assertEquals("宫保鸡丁|1份|38.00|38.00|催菜", billRows(openBill("101")).get(0));
	}

	@Test
	public void wrongPasswordShowsServersRefusal() throws Exception {
		syncedCover("T12");
		// With a wrong password the server's refusal is shown, the login flag stays false and no
		// activity is started.
		coverLogin("8001", "654321");
		waitForDialog("工号或密码错误", 20);
		assertFalse(WaiterActivity.waiterDL);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tableOperationsNeedASelectedTableAndAnotherTarget() throws Exception {
		syncedCover("T12");
		seedOpen("101", "4");
		login();
		// With no table selected the operation only shows a toast and opens no panel.
		operation("开台");
		assertEquals("先选择台位", ShadowToast.getTextOfLatestToast());
		tapTable("101");
		operation("换台");
		tapTable("101");
		// Picking the selected table as its own move target is refused; a different table is then
		// accepted and named in the HT panel.
		confirm("不能选择同一台位");
		tapTable("102");
		assertTrue(((TextView) panelView(HT.class.getName(), R.id.textView)).getText().toString().contains("<102-大厅二>"));
	}

	@Test
	public void billOfAFreeTableShowsServersMessageWithoutActions() throws Exception {
		loggedIn();
		tapTable("102");
		operation("账单查询");
		final TextView message = (TextView) panelView(ZDCX.TAG, R.id.gridview);
		// For a free table the server's message appears in the gridview text view, and the return,
		// give and rush buttons are hidden.
		waitFor("bill message", () -> message.getText().toString().contains("未开台"), 20);
		assertEquals(View.INVISIBLE, panelView(ZDCX.TAG, R.id.tuicai).getVisibility());
		assertEquals(View.INVISIBLE, panelView(ZDCX.TAG, R.id.zengcai).getVisibility());
		assertEquals(View.INVISIBLE, panelView(ZDCX.TAG, R.id.cuicai).getVisibility());
	}

	@Test
	public void unreachableServerIsReportedAndOkRetries() throws Exception {
		loggedIn();
		// The port is kept so the server can be restarted at the same address.
		int port = server.getPort();
		server.stop();
		tapTable("101");
		operation("开台");
		tap(panelView(kaitai.class.getName(), R.id.send));
		confirm("发送失败"); // closes the panel and queries the table states again, which fails too
		// This second failure dialog comes from the table-state query that failed while the server
		// was down.
		waitForDialog("发送失败", 20);
		server = new WxServer();
		server.start("T12", null, port);
		// With the server back, OK retries the query, and confirmReply passes only once the states
		// arrive; all three tables are shown again.
		confirmReply("发送失败");
		assertEquals(Arrays.asList("101", "102", "201"), tablesShown());
	}
}
