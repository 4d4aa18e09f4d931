package com.zaldario.tankmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_ui.fragment.waiter.BT;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.DirectListAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.HT;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.ZDCX;

import wxserver.ServerState;

/**
 * Base of the T15 waiter tests: sync against the server in T15 mode, waiter login from the cover,
 * and driving WaiterActivity (table grid, operation list, operation panels, result alerts).
 */
public abstract class T15Test extends AppTest {
	protected WaiterActivity waiter;
	protected ActivityController<WaiterActivity> waiterController;

	@Before
	public void resetWaiterScreens() {
		WaiterActivity.waiterDL = false;
		WaiterActivity.tableOnPointer = null;
		BT.editText = null;
		HT.editText = null;
		ZDCX.fragmentPointer = null;
		ShadowAlertDialog.reset();
	}

	/** Synced cover in T15 mode, waiter 8001 logged in: the waiter screen with its table states loaded. */
	protected WaiterActivity waiterScreen() throws Exception {
		syncedCover("T15");
		coverLogin("8001", "123456");
		return openWaiter(startedActivity());
	}

	/** Starts the waiter screen from the intent the cover sent and waits for its first table-state query. */
	protected WaiterActivity openWaiter(Intent intent) {
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(WaiterActivity.class.getName()));
		waiterController = Robolectric.buildActivity(WaiterActivity.class, intent).setup();
		waiter = waiterController.get();
		waitFor("the table grid", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return waiter.findViewById(R.id.tableGrid) != null;
			}
		}, 30);
		return waiter;
	}

	protected GridView grid() {
		return (GridView) waiter.findViewById(R.id.tableGrid);
	}

	/** Position of table no in the grid, or -1. */
	protected int gridPosition(String no) {
		GridView g = grid();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			View cell = g.getAdapter().getView(i, null, g);
			if (no.equals(((TextView) cell.findViewById(R.id.table_button_no)).getText().toString()))
				return i;
		}
		return -1;
	}

	/** Taps table no in the grid. */
	protected void tapTable(String no) {
		GridView g = grid();
		int pos = gridPosition(no);
		assertTrue("no table " + no + " in the grid", pos >= 0);
		View cell = g.getChildAt(pos - g.getFirstVisiblePosition());
		g.performItemClick(cell != null ? cell : g.getAdapter().getView(pos, null, g), pos, 0);
		idle();
	}

	/** Background colour of table no's cell: the colour of its 客位状态. */
	protected int tableColour(String no) {
		GridView g = grid();
		View cell = g.getAdapter().getView(gridPosition(no), null, g);
		return ((android.graphics.drawable.ColorDrawable) cell.findViewById(R.id.table_button).getBackground()).getColor();
	}

	/** Touches the tab name in a tab bar above the grid (R.id.horizontalScrollView_relativeLayout: states, …2: areas). */
	protected void touchTab(int bar, String name) {
		ViewGroup tabs = (ViewGroup) wview(bar);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView && name.equals(((TextView) tab).getText().toString())) {
				long t = android.os.SystemClock.uptimeMillis();
				tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
				tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
				idle();
				return;
			}
		}
		fail("no tab " + name);
	}

	/** Drags the table grid down by dy px from its top. */
	protected void pullGrid(int dy) {
		GridView g = grid();
		long t = android.os.SystemClock.uptimeMillis();
		g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + dy; y += 20)
			g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy + 40, android.view.MotionEvent.ACTION_UP, 100, 10 + dy, 0));
		idle();
	}

	/** Taps an operation (开台, 撤台, …) in the waiter screen's operation list. */
	protected void operation(String name) {
		DirectListAdapter.tiem = 0;
		ListView ops = findOperationList(waiter.findViewById(android.R.id.content));
		assertNotNull("no operation list", ops);
		for (int i = 0; i < ops.getAdapter().getCount(); i++) {
			View row = ops.getAdapter().getView(i, null, ops);
			if (name.equals(((TextView) row.findViewById(R.id.textView)).getText().toString())) {
				ops.performItemClick(row, i, 0);
				idle();
				return;
			}
		}
		fail("no operation " + name);
	}

	private static ListView findOperationList(View v) {
		if (v.getId() == R.id.relativeLayoutBackround && v instanceof ListView && ((ListView) v).getAdapter().getCount() > 0)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findOperationList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** View id in the topmost panel of the waiter screen (operation panels lie over the main screen), else anywhere. */
	protected View wview(int id) {
		ViewGroup panels = (ViewGroup) waiter.findViewById(R.id.container);
		View v = panels.getChildAt(panels.getChildCount() - 1).findViewById(id);
		v = v != null ? v : waiter.findViewById(id);
		if (v == null)
			fail("no view " + waiter.getResources().getResourceEntryName(id));
		return v;
	}

	protected void wclick(int id) {
		WaiterActivity.tiem = 0;
		click(wview(id));
	}

	protected String wtext(int id) {
		return ((TextView) wview(id)).getText().toString();
	}

	protected void wtype(int id, String text) {
		((TextView) wview(id)).setText(text);
		idle();
	}

	/** Waits for the result alert of operation op (not its "正在发送…" progress), confirms it and returns its message. */
	protected String result(final String op) {
		waitFor("the result of " + op, new BooleanSupplier() {
			public boolean getAsBoolean() {
				String m = dialogMessage();
				return m != null && m.startsWith(op);
			}
		}, 30);
		String m = dialogMessage();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return m;
	}

	/** Taps row pos of a list in the waiter screen (the bill's rows toggle their check box). */
	protected void tapRow(int listId, int pos) {
		ListView l = (ListView) wview(listId);
		View row = l.getChildAt(pos - l.getFirstVisiblePosition());
		l.performItemClick(row != null ? row : l.getAdapter().getView(pos, null, l), pos, 0);
		idle();
	}

	/** Opens the bill query of the selected table and waits for its rows. */
	protected ListView billOf(String table, final int rows) {
		tapTable(table);
		operation("账单查询");
		final ListView l = (ListView) wview(R.id.list);
		final GridView info = (GridView) wview(R.id.gridview2);
		waitFor("the bill", new BooleanSupplier() {
			public boolean getAsBoolean() {
				// the 消费信息 grid gets its adapter when the reply is shown (the rows may still be the last bill's)
				return info.getAdapter() != null && l.getAdapter().getCount() == rows;
			}
		}, 30);
		return l;
	}

	/** Presses the positive button of the newest alert (a confirmation). */
	protected void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected ServerState.Table table(String no) {
		return server.getState().tables.get(no);
	}

	/** Seeds a bill line on the server's table (ordering in T15 is not part of these screens). */
	protected ServerState.BillLine seedLine(String table, String dishNo, String name, double price, double qty) {
		ServerState.BillLine l = new ServerState.BillLine();
		l.dishNo = dishNo;
		l.name = name;
		l.price = price;
		l.qty = qty;
		l.unit = "份";
		synchronized (server.getState()) {
			table(table).lines.add(l);
		}
		return l;
	}

	/** Opens a table on the server directly (setup for operations on open tables). */
	protected void seedOpen(String table, String people) {
		synchronized (server.getState()) {
			table(table).state = ServerState.OPEN;
			table(table).people = people;
			table(table).waiter = "8001";
		}
	}
}
