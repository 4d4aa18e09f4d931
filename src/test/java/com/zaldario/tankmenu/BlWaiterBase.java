package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.BT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.DirectListAdapter;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.HT;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterBLActivity;
import com.zaldario.tankmenu.menu_ui.fragment.waiterT12.WaiterTableAdapter;

import wxserver.ServerState;

/**
 * Base of the BL-mode waiter screen tests (package waiterT12): a synced BL cover, the waiter's login
 * through the cover's waiter button, and the screen's table grid, operation list and result dialogs.
 */
public abstract class BlWaiterBase extends AppTest {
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

	/** BL cover, waiter button, login as 8001/123456: the waiter screen it starts. */
	protected WaiterBLActivity waiterScreen() throws Exception {
		syncedCover("BL");
		coverLogin("8001", "123456");
		Intent started = startedActivity();
		assertEquals(WaiterBLActivity.class.getName(), started.getComponent().getClassName());
		waiterController = Robolectric.buildActivity(WaiterBLActivity.class, started).setup();
		waiter = waiterController.get();
		idle();
		return waiter;
	}

	protected View waiterView(int id) {
		View v = waiter.findViewById(id);
		if (v == null)
			fail("no view " + waiter.getResources().getResourceEntryName(id));
		return v;
	}

	/** A view of the operation panel that is open. */
	protected View panel(int id) {
		View v = waiter.fragmentPointer.getView().findViewById(id);
		if (v == null)
			fail("no view " + waiter.getResources().getResourceEntryName(id) + " in the panel");
		return v;
	}

	/** Types into a field of the open panel. */
	protected void enter(int id, String text) {
		((TextView) panel(id)).setText(text);
		idle();
	}

	/** Taps a button of the open panel. */
	protected void press(int id) {
		click(panel(id));
	}

	/** Taps the table's cell in the grid. */
	protected void tapTable(String no) {
		GridView grid = (GridView) waiterView(R.id.tableGrid);
		WaiterTableAdapter a = (WaiterTableAdapter) grid.getAdapter();
		for (int i = 0; i < a.list.size(); i++) {
			if (a.list.get(i).no.equals(no)) {
				View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
				grid.performItemClick(cell != null ? cell : a.getView(i, null, grid), i, i);
				idle();
				return;
			}
		}
		fail("no table " + no);
	}

	/** Taps an operation of the list on the left (开台, 换台, …). */
	protected void operation(String label) {
		ListView groups = (ListView) waiterView(R.id.list);
		View group = groups.getChildAt(0) != null ? groups.getChildAt(0) : groups.getAdapter().getView(0, null, groups);
		ListView ops = (ListView) group.findViewById(R.id.relativeLayoutBackround);
		ListAdapter a = ops.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = ops.getChildAt(i) != null ? ops.getChildAt(i) : a.getView(i, null, ops);
			if (label.equals(((TextView) row.findViewById(R.id.textView)).getText().toString())) {
				// the user's taps are further apart than the list's 500 ms double-tap guard
				DirectListAdapter.tiem = 0;
				ops.performItemClick(row, i, 0);
				idle();
				return;
			}
		}
		fail("no operation " + label);
	}

	/** Selects the table, then opens the operation's panel on it. */
	protected void operation(String table, String label) {
		tapTable(table);
		operation(label);
	}

	/** Waits for the result dialog of a sent operation and returns its text (the server's answer). */
	protected String result(String part) {
		return waitForDialog(part, 20);
	}

	/** Presses OK on the dialog that is showing. */
	protected void ok() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Waits for the bill query's answer and returns the rows its list shows. */
	protected List<String> billRows() {
		final ListView list = (ListView) panel(R.id.list);
		waitFor("bill", () -> list.getAdapter().getCount() > 0, 20);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox)).getText().toString());
		return rows;
	}

	protected ServerState.Table table(String no) {
		return server.getState().tables.get(no);
	}

	/** Puts a dish line on a table's bill on the server, opening the table as an order would. */
	protected ServerState.BillLine order(String table, String dishNo, double qty) {
		synchronized (server.getState()) {
			ServerState.Table t = table(table);
			ServerState.Dish d = server.getState().dishes.get(dishNo);
			ServerState.BillLine l = new ServerState.BillLine();
			l.dishNo = d.no;
			l.name = d.name;
			l.unit = d.unit;
			l.price = d.price;
			l.qty = qty;
			t.lines.add(l);
			t.state = ServerState.ORDERED;
			return l;
		}
	}
}
