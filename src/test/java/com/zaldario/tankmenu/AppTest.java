package com.zaldario.tankmenu;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.nineoldandroids.animation.ValueAnimator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.basedata.BaseData;
import com.zaldario.tankmenu.menu_data.basedata.BaseDataInterface;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

import wxserver.WxServer;

/**
 * Base of the app's tests: runs the program from its launcher activity under Robolectric against the
 * replacement restaurant server (stubs/wxserver) on 127.0.0.1, and drives the screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected WxServer server;
	protected MainActivity activity;

	@Before
	public void freshInstall() {
		// the app's static state lives as long as the test class loader: start each test from a fresh install
		BaseData.loading = false;
		// as on a device, a picture file that is missing decodes to null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		MenuData.getInstance().clear();
		// nineoldandroids keeps its running animations and their handler per thread: drop the last test's
		ValueAnimator.clearAllAnimations();
		try {
			Field handler = ValueAnimator.class.getDeclaredField("sAnimationHandler");
			handler.setAccessible(true);
			((ThreadLocal<?>) handler.get(null)).remove();
			// the sync's progress dialogs are static too, and belong to the last test's window
			for (String name : new String[] { "spinerDialog", "hDialog" }) {
				Field dialog = BaseDataInterface.class.getDeclaredField(name);
				dialog.setAccessible(true);
				dialog.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (String dir : new String[] { Constant.FILE_PATH_MENU, Constant.FILE_PATH_UPLOAD, Constant.FILE_PATH_DOWNLOAD }) {
			File[] files = new File(dir).listFiles();
			if (files != null)
				for (File f : files)
					f.delete();
		}
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Starts the replacement server in the given mode (BL, T12, T15) and points the app's settings at it. */
	protected WxServer startServer(String mode) throws Exception {
		return startServer(mode, null);
	}

	/** The same, with the server's data taken from the given folder (null: stubs/wxserver/data). */
	protected WxServer startServer(String mode, File dataDir) throws Exception {
		server = new WxServer();
		server.start(mode, dataDir, 0);
		PreferenceUtil.commitString("SYS_IP", "127.0.0.1");
		PreferenceUtil.commitString("SYS_PORT", String.valueOf(server.getPort()));
		PreferenceUtil.commitString("SYS_DEVNO", "007");
		return server;
	}

	/** Starts the program from its launcher activity. */
	protected MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Fresh install, server in the given mode, settings pointed at it, sync run, then "start use": the cover. */
	protected MainActivity syncedCover(String mode) throws Exception {
		startServer(mode);
		launch();
		sync();
		click(R.id.btn_frag_syssetting_startuse);
		assertShown("CoverFragment");
		return activity;
	}

	/** On the cover: the waiter button, then code and password into its login dialog, then confirm. */
	protected void coverLogin(String code, String password) {
		WaiterActivity.tiem = 0; // the button ignores a second press within a second
		click(R.id.btn_frag_main_cover_waiter);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.password1)).setText(code);
		((TextView) d.findViewById(R.id.password2)).setText(password);
		click(d.findViewById(R.id.dialog_login_confirm));
	}

	/** Waits for the next activity the program starts, and returns its intent. */
	protected Intent startedActivity() {
		final Intent[] started = new Intent[1];
		waitFor("an activity started", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return (started[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null;
			}
		}, 30);
		return started[0];
	}

	/** Presses the settings page's sync button and waits for the whole download and parse. */
	protected void sync() {
		click(R.id.btn_frag_syssetting_sync);
		waitFor("sync", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return !BaseData.loading && !PreferenceUtil.getBoolean("ISFIRSTUSE", true);
			}
		}, 60);
		dismissDialogs();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds: background work runs on AbTask threads. */
	protected static void waitFor(String what, BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected View view(int id) {
		View v = activity.findViewById(id);
		if (v == null)
			fail("no view " + activity.getResources().getResourceEntryName(id));
		return v;
	}

	protected void click(int id) {
		click(view(id));
	}

	protected static void click(View v) {
		assertTrue(v.isShown() && v.isEnabled());
		v.performClick();
		idle();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
		idle();
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected Fragment fragment(String tag) {
		idle();
		return activity.getFragmentManager().findFragmentByTag(tag);
	}

	protected void assertShown(String tag) {
		Fragment f = fragment(tag);
		assertTrue(tag + " not shown", f != null && f.isAdded());
	}

	/** The message of the newest alert dialog that is showing, or null. */
	protected static String dialogMessage() {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing())
			return null;
		CharSequence m = org.robolectric.Shadows.shadowOf(d).getMessage();
		return m == null ? "" : m.toString();
	}

	/** Waits for an alert dialog whose message contains the text. */
	protected static String waitForDialog(final String part, int seconds) {
		waitFor("dialog with " + part, new BooleanSupplier() {
			public boolean getAsBoolean() {
				String m = dialogMessage();
				return m != null && m.contains(part);
			}
		}, seconds);
		return dialogMessage();
	}

	protected static void dismissDialogs() {
		Dialog d;
		while ((d = ShadowDialog.getLatestDialog()) != null && d.isShowing()) {
			d.dismiss();
			idle();
		}
	}
}
