package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.entity.Seat;
import com.zaldario.tankmenu.menu_data.entity.SeatState;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.BT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.DirectListAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.HT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.WaiterBLActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterBL.ZDCX;

import wxserver.ServerState;

/**
 * Base of the T12-mode waiter screen tests (package waiterBL): synced T12 cover, waiter 8001 logged in
 * from the cover's waiter button, then the screen's operations driven as a waiter taps them.
 */
public abstract class WaiterScreenTest extends AppTest {
	protected WaiterBLActivity waiter;
	protected ActivityController<WaiterBLActivity> waiterController;

	@Before
	public void resetWaiterScreen() throws Exception {
		WaiterActivity.waiterDL = false;
		WaiterActivity.tiem = 0;
		DirectListAdapter.tiem = 0;
		BT.editText = null;
		HT.editText = null;
		WaiterBLActivity.tableOnPointer = null;
	}

	/** T12 cover; the waiter button's login dialog with 8001/123456 opens the waiter screen, whose table states are loaded. */
	protected WaiterBLActivity loggedIn() throws Exception {
		syncedCover("T12");
		return login();
	}

	/** From the cover: the waiter button's login dialog with 8001/123456 opens the waiter screen. */
	protected WaiterBLActivity login() {
		coverLogin("8001", "123456");
		Intent started = startedActivity();
		assertEquals(WaiterBLActivity.class.getName(), started.getComponent().getClassName());
		waiterController = Robolectric.buildActivity(WaiterBLActivity.class, started).setup();
		waiter = waiterController.get();
		waitForTables();
		return waiter;
	}

	/** Waits until the table states query has come back and the screen holds the server's states. */
	protected void waitForTables() {
		waitFor("table states", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || d.isShowing())
				return false;
			synchronized (server.getState()) {
				for (ServerState.Table t : server.getState().tables.values()) {
					Seat s = WaiterBLActivity.客位表.get(t.no);
					if (s == null || !t.state.equals(s.seatStateNo))
						return false;
				}
			}
			return true;
		}, 20);
	}

	protected View wv(int id) {
		View v = waiter.findViewById(id);
		if (v == null)
			fail("no view " + waiter.getResources().getResourceEntryName(id));
		return v;
	}

	/** A view of the operation panel (fragment) with the given tag. */
	protected View panelView(String tag, int id) {
		Fragment f = waiter.getFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " not shown", f != null && f.isAdded());
		return f.getView().findViewById(id);
	}

	protected GridView grid() {
		return (GridView) wv(R.id.tableGrid);
	}

	/** Table numbers shown in the grid, in order. */
	protected List<String> tablesShown() {
		idle();
		GridView g = grid();
		List<String> nos = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++)
			nos.add(((TextView) g.getChildAt(i).findViewById(R.id.table_button_no)).getText().toString());
		return nos;
	}

	/** Taps the grid cell of a table (select it, or pick it as a move/merge target). */
	protected void tapTable(String no) {
		GridView g = grid();
		for (int i = 0; i < g.getChildCount(); i++) {
			View cell = g.getChildAt(i);
			if (no.equals(((TextView) cell.findViewById(R.id.table_button_no)).getText().toString())) {
				g.performItemClick(cell, g.getFirstVisiblePosition() + i, 0);
				idle();
				return;
			}
		}
		fail("table " + no + " not shown in " + tablesShown());
	}

	/** Background colour of a table's cell in the grid. */
	protected int cellColor(String no) {
		GridView g = grid();
		for (int i = 0; i < g.getChildCount(); i++) {
			View cell = g.getChildAt(i);
			if (no.equals(((TextView) cell.findViewById(R.id.table_button_no)).getText().toString()))
				return ((ColorDrawable) cell.findViewById(R.id.table_button).getBackground()).getColor();
		}
		fail("table " + no + " not shown in " + tablesShown());
		return 0;
	}

	/** Colour of a table state as the state table (包房状态表) gives it. */
	protected static int stateColor(String state) {
		SeatState s = WaiterBLActivity.客位状态表.get(state);
		return Color.argb(Integer.parseInt(s.bgColorA, 16), Integer.parseInt(s.bgColorR, 16), Integer.parseInt(s.bgColorG, 16),
				Integer.parseInt(s.bgColorB, 16));
	}

	/** Presses the button with the given text in the area strip or the state strip. */
	protected void pressFilter(int stripId, String text) {
		ViewGroup strip = (ViewGroup) wv(stripId);
		for (int i = 0; i < strip.getChildCount(); i++) {
			View b = strip.getChildAt(i);
			if (b instanceof Button && text.equals(((Button) b).getText().toString())) {
				b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
				idle();
				return;
			}
		}
		fail("no filter button " + text);
	}

	/** Taps an entry of the operation list. */
	protected void operation(String label) {
		DirectListAdapter.tiem = 0;
		ListView outer = (ListView) wv(R.id.list);
		ListView ops = (ListView) outer.getChildAt(0).findViewById(R.id.relativeLayoutBackround);
		for (int i = 0; i < ops.getChildCount(); i++) {
			View row = ops.getChildAt(i);
			if (label.equals(((TextView) row.findViewById(R.id.textView)).getText().toString())) {
				ops.performItemClick(row, ops.getFirstVisiblePosition() + i, 0);
				idle();
				return;
			}
		}
		fail("no operation " + label);
	}

	/** Clicks a button of the screen the way a waiter does, slower than the app's double-tap guards. */
	protected static void tap(View v) {
		WaiterActivity.tiem = 0;
		DirectListAdapter.tiem = 0;
		click(v);
	}

	/** Selects a table and queries its bill; waits until the bill's rows are listed. */
	protected ListView openBill(String no) {
		tapTable(no);
		operation("账单查询");
		final ListView rows = (ListView) panelView(ZDCX.TAG, R.id.list);
		waitFor("bill", () -> rows.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing(), 20);
		idle();
		return rows;
	}

	/** Texts of the bill's rows (its columns joined by "|"). */
	protected static List<String> billRows(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup r1 = (ViewGroup) rows.getChildAt(i).findViewById(R.id.r1);
			StringBuilder b = new StringBuilder();
			for (int j = 0; j < r1.getChildCount(); j++)
				b.append(j == 0 ? "" : "|").append(((TextView) r1.getChildAt(j)).getText());
			out.add(b.toString());
		}
		return out;
	}

	/** Ticks the bill row of the given position. */
	protected static void tickRow(ListView rows, int position) {
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
		idle();
	}

	/** Waits for the server's reply dialog, confirms it, and waits for the refreshed table states. */
	protected String confirmReply(String part) {
		String m = confirm(part);
		waitForTables();
		return m;
	}

	/** Waits for a dialog with the text and presses its OK button. */
	protected static String confirm(String part) {
		String m = waitForDialog(part, 20);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return m;
	}

	protected ServerState.Table table(String no) {
		return server.getState().tables.get(no);
	}

	/** Opens a table on the server directly (setup of the operations on open tables). */
	protected void seedOpen(String no, String people) {
		synchronized (server.getState()) {
			ServerState.Table t = table(no);
			t.state = ServerState.OPEN;
			t.people = people;
			t.waiter = "8001";
		}
	}

	/** Puts a bill line on a table directly (ordering is the order screens' job); the table counts as ordered. */
	protected ServerState.BillLine addLine(String no, String dish, double qty) {
		synchronized (server.getState()) {
			ServerState.Dish d = server.getState().dishes.get(dish);
			ServerState.BillLine l = new ServerState.BillLine();
			l.dishNo = d.no;
			l.name = d.name;
			l.unit = d.unit;
			l.price = d.price;
			l.qty = qty;
			l.time = ServerState.now();
			table(no).lines.add(l);
			table(no).state = ServerState.ORDERED;
			return l;
		}
	}

	protected static void type(View v, String text) {
		((TextView) v).setText(text);
		idle();
	}
}
