package com.zaldario.tankmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.menu.FoodInfoData;

import wxserver.WxServer;

/** Menu screens: opens the menu from the cover and finds its views by their texts. */
public abstract class MenuTestBase extends AppTest {

	@Before
	public void forgetDishDescriptions() {
		FoodInfoData.foodInMap = null;
	}

	/** Changes a copy of the server's data before it starts. */
	protected interface DataEdit {
		void edit(Path modeDir) throws Exception;
	}

	/** Like syncedCover, with lines added to the server's CONFIG.dat of that mode (KIND lines replace its own). */
	protected MainActivity syncedCover(final String mode, final String... configLines) throws Exception {
		if (configLines.length == 0)
			return syncedCover(mode);
		return syncedCover(mode, new DataEdit() {
			public void edit(Path modeDir) throws Exception {
				Path config = modeDir.resolve("CONFIG.dat");
				boolean kinds = false;
				for (String line : configLines)
					kinds |= line.startsWith("KIND|");
				StringBuilder text = new StringBuilder();
				for (String line : Files.readAllLines(config, StandardCharsets.UTF_8))
					if (!kinds || !line.startsWith("KIND|"))
						text.append(line).append("\r\n");
				for (String line : configLines)
					text.append(line).append("\r\n");
				Files.write(config, text.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** Like syncedCover, the server serving a copy of its data changed by edit. */
	protected MainActivity syncedCover(String mode, DataEdit edit) throws Exception {
		Path src = new File(WxServer.DEFAULT_DATA_DIR).toPath();
		Path dst = Files.createTempDirectory("wxdata");
		try (Stream<Path> all = Files.walk(src)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path t = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t);
			}
		}
		edit.edit(dst.resolve(mode));
		server = new WxServer();
		server.start(mode, dst.toFile(), 0);
		PreferenceUtil.commitString("SYS_IP", "127.0.0.1");
		PreferenceUtil.commitString("SYS_PORT", String.valueOf(server.getPort()));
		PreferenceUtil.commitString("SYS_DEVNO", "007");
		launch();
		sync();
		click(R.id.btn_frag_syssetting_startuse);
		assertShown("CoverFragment");
		return activity;
	}

	/** The guest taps the cover's background: the menu opens and shows its first kind. */
	protected void openMenu() {
		click(R.id.relativeRoot);
		assertShown("SimpMenuFragment");
		later(200);
	}

	/** Lets delayed work of the main looper (postDelayed, animations) run. */
	protected static void later(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Every view under root (depth first), root included, that is shown. */
	protected static List<View> shownViews(View root) {
		List<View> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<View> out) {
		if (!v.isShown())
			return;
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The shown TextView with exactly this text (trimmed) under root, with the given id (0 = any). */
	protected static TextView textView(View root, int id, String text) {
		for (View v : shownViews(root))
			if (v instanceof TextView && (id == 0 || v.getId() == id)
					&& ((TextView) v).getText().toString().trim().equals(text))
				return (TextView) v;
		return null;
	}

	/** The shown view with this id whose text starts with the prefix (under root). */
	protected static View textStarting(View root, int id, String prefix) {
		for (View v : shownViews(root))
			if (v instanceof TextView && v.getId() == id && ((TextView) v).getText().toString().startsWith(prefix))
				return v;
		fail("no text " + prefix);
		return null;
	}

	/** Texts of the shown views with this id under root, in order. */
	protected static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		for (View v : shownViews(root))
			if (v instanceof TextView && v.getId() == id)
				out.add(((TextView) v).getText().toString());
		return out;
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE = OK, BUTTON_NEGATIVE = cancel) of the newest alert dialog. */
	protected static void dialogButton(int which) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}

	/** Taps the picture of the menu grid's card of this dish, which opens its page (the app lets one such tap through a second). */
	protected void tapPicture(String dish) {
		AndroidTool.tiem = 0;
		click(card(menuGrid(), dish).findViewById(R.id.image_adapter_frag_main_grid));
	}

	/** Presses + (or −) on the menu grid's card of this dish. */
	protected void cardButton(String dish, int id) {
		click(card(menuGrid(), dish).findViewById(id));
	}

	/** The kind list's first-kind headers (text1) and second-kind rows (text) that are shown, in order. */
	protected List<String> kindList(int id) {
		List<String> names = new ArrayList<>();
		for (View v : shownViews(menuView(R.id.expandlist_frag_menu_main)))
			if (v.getId() == id && v.getHeight() > 0 && !names.contains(((TextView) v).getText().toString()))
				names.add(((TextView) v).getText().toString());
		return names;
	}

	/** Taps the header of a first kind in the kind list. */
	protected void tapHeader(String kind) {
		TextView t = textView(menuView(R.id.expandlist_frag_menu_main), R.id.text1, kind);
		assertNotNull("no header " + kind, t);
		click((View) t.getParent());
		later(500);
	}

	/** Names of the dish cards the grid shows, in order. */
	protected List<String> gridNames(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.name_adapter_frag_main_grid);
			names.add(t.getText().toString());
		}
		return names;
	}

	/** The card of the dish with this name in the grid. */
	protected View card(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View c = grid.getChildAt(i);
			if (name.equals(((TextView) c.findViewById(R.id.name_adapter_frag_main_grid)).getText().toString()))
				return c;
		}
		fail("no card " + name + " in " + gridNames(grid));
		return null;
	}

	/** The view with this id inside the fragment with this tag. */
	protected View in(String tag, int id) {
		assertShown(tag);
		View v = fragment(tag).getView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	/** Taps a key of the number-key dialog (its keys act on touch, not on click). */
	protected static void touch(View key) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Types a quantity on the number-key dialog that is showing and confirms it. */
	protected static void numberKeys(String digits) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		int[] keys = { R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7,
				R.id.key8, R.id.key9 };
		for (char c : digits.toCharArray())
			touch(d.findViewById(c == '.' ? R.id.keyd : keys[c - '0']));
		click(d.findViewById(R.id.apply));
	}

	protected GridView menuGrid() {
		return (GridView) fragment("SimpMenuFragment").getView().findViewById(R.id.grid_frag_menu_main);
	}

	protected View menuView(int id) {
		View v = fragment("SimpMenuFragment").getView().findViewById(id);
		assertNotNull(v);
		return v;
	}
}
