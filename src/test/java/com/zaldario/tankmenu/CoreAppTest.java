package com.zaldario.tankmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.SysSettingInfo;

/**
 * Helpers of the settings, sync and cover tests. The settings screens are stacked in one container
 * and share view ids, so views are looked up inside the fragment of a tag.
 */
public abstract class CoreAppTest extends AppTest {

	@Before
	public void freshSettings() {
		// in-memory copies of the settings outlive a test: start from the fresh install's values
		SysSettingInfo.getInstance().loadData();
	}

	/** The view of an id inside the fragment shown under the tag. */
	protected View in(String tag, int id) {
		Fragment f = fragment(tag);
		assertTrue(tag + " not shown", f != null && f.isAdded());
		View v = f.getView().findViewById(id);
		assertNotNull(tag + " has no view " + activity.getResources().getResourceEntryName(id), v);
		return v;
	}

	protected void click(String tag, int id) {
		click(in(tag, id));
	}

	protected void type(String tag, int id, String text) {
		((TextView) in(tag, id)).setText(text);
		idle();
	}

	/** A finger put down on the view and lifted. */
	protected static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	/** The newest alert dialog; its views and buttons. */
	protected static AlertDialog latestDialog() {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no dialog", d != null && d.isShowing());
		return d;
	}

	protected static void clickDialogButton(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}
}
