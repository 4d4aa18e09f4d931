package com.zaldario.tankmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.SysSettingInfo;

import wxserver.WxServer;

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

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A copy of the replacement server's data folder, for a server started on changed data. */
	protected File copyOfServerData() throws Exception {
		final Path from = new File(WxServer.DEFAULT_DATA_DIR).toPath(), to = tmp.newFolder("data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.equals(from))
					Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		return to.toFile();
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

	/** A finger put down on the middle of the view and lifted, handed on from the window as on a device. */
	protected static void touch(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
