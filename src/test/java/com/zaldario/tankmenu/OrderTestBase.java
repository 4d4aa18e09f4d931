package com.zaldario.tankmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_data.entity.FoodItem;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import wxserver.ServerState;

/** Helpers of the ordering and payment tests: wizard settings, cart, dialogs and the server's tables. */
public abstract class OrderTestBase extends AppTest {

	@Before
	public void resetOrderState() {
		// as on a device, a missing picture decodes to null (else the cover's pay button is taken for a picture)
		org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
		MenuData.getInstance().getShopCartOper().clear();
		for (String key : new String[] { "SYS_PAYBEFORE", "SYS_LOGINBEFORE", "SYS_LOGINBEFORE_OPENDESK", "SYS_USE_MONEY",
				"SYS_USE_WECHAT", "SYS_USE_ZFB" })
			PreferenceUtil.commitBoolean(key, false);
		PreferenceUtil.commitString("SYS_FIXTABL", "");
		PreferenceUtil.commitString("WAITER_CODE", "");
		PreferenceUtil.commitString("SYS_REMEMBER_PASSWORD", "NOTRP");
		SysSettingInfo.getInstance().loadData();
	}

	/** Wizard settings as the mode wizard saves them (its screens are tested in SettingsTest). */
	protected static void settings(String fixTable, boolean loginBefore, boolean openDesk, boolean payBefore) {
		PreferenceUtil.commitString("SYS_FIXTABL", fixTable);
		PreferenceUtil.commitBoolean("SYS_LOGINBEFORE", loginBefore);
		PreferenceUtil.commitBoolean("SYS_LOGINBEFORE_OPENDESK", openDesk);
		PreferenceUtil.commitBoolean("SYS_PAYBEFORE", payBefore);
		PreferenceUtil.commitBoolean("SYS_USE_MONEY", true);
		PreferenceUtil.commitBoolean("SYS_USE_WECHAT", true);
		PreferenceUtil.commitBoolean("SYS_USE_ZFB", true);
		SysSettingInfo.getInstance().loadData();
	}

	protected ServerState.Table table(String no) {
		synchronized (server.getState()) {
			return server.getState().tables.get(no);
		}
	}

	/** Opens the menu from the cover's background. */
	/** Two 宫保鸡丁 and one 拍黄瓜 in the cart, as the menu's + buttons put them there. */
	protected static void fillCart() {
		MenuData.getInstance().getShopCartOper().addItemNum(dish("10001"));
		MenuData.getInstance().getShopCartOper().addItemNum(dish("10001"));
		MenuData.getInstance().getShopCartOper().addItemNum(dish("20001"));
	}

	/** Fills the waiter-login dialog and confirms. */
	protected static void login(String user, String password) {
		Dialog d = dialog();
		typeIn(d, R.id.password1, user);
		typeIn(d, R.id.password2, password);
		clickIn(d, R.id.dialog_login_confirm);
	}

	/** Menu's order button, waiter login, then the order screen (SendPaperDFrag). */
	protected void orderScreenAfterLogin(String user, String password) {
		click(R.id.txt_frag_menu_main_pay);
		login(user, password);
		waitForOrderScreen();
	}

	protected void waitForOrderScreen() {
		waitUntil("order screen", () -> fragment("BaseFragment") instanceof SendPaperDFrag && fragment("BaseFragment").isAdded());
	}

	/** Taps a table of the order screen's table grid. */
	protected void clickTable(String no) {
		GridView tables = (GridView) view(R.id.tableGrid);
		WaiterTableAdapter a = (WaiterTableAdapter) tables.getAdapter();
		for (int i = 0; i < a.list.size(); i++)
			if (a.list.get(i).no.equals(no)) {
				clickItem(tables, i);
				return;
			}
		fail("no table " + no);
	}

	/** Seeds an open table with a bill on the server (what an earlier order leaves there). */
	protected void serverBill(String tableNo, String dishNo, double qty) {
		synchronized (server.getState()) {
			ServerState.Table t = server.getState().tables.get(tableNo);
			ServerState.Dish d = server.getState().dishes.get(dishNo);
			ServerState.BillLine b = new ServerState.BillLine();
			b.dishNo = d.no;
			b.name = d.name;
			b.price = d.price;
			b.qty = qty;
			t.lines.add(b);
			t.state = ServerState.ORDERED;
		}
	}

	protected void openMenu() {
		click(R.id.relativeRoot);
		assertShown("SimpMenuFragment");
	}

	protected static FoodItem dish(String no) {
		FoodItem item = MenuData.getInstance().getFoodOper().getFoodItemByItemNo(no);
		assertNotNull("dish " + no, item);
		return item;
	}

	/** The newest dialog that is showing. */
	protected static Dialog dialog() {
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			fail("no dialog showing");
		return d;
	}

	protected static void clickIn(Dialog d, int id) {
		View v = d.findViewById(id);
		assertNotNull("no view in dialog", v);
		click(v);
	}

	protected static void typeIn(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
		idle();
	}

	/** Presses a button (AlertDialog.BUTTON_…) of the newest alert dialog. */
	protected static void pressButton(int which) {
		AlertDialog d = (AlertDialog) dialog();
		d.getButton(which).performClick();
		idle();
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected static void waitUntil(String what, BooleanSupplier c) {
		waitFor(what, c, 30);
	}
}
