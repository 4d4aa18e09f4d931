/*
 * Exercises the settings page against stored preferences. Each test launches the app and drives
 * the settings page, its item page or the mode wizard by fragment tag. It then checks both the
 * values read back through PreferenceUtil and the texts the settings page shows. Bad input must
 * raise a dialog, keep the item page open and store nothing, which is checked by reading keys with
 * a sentinel default of "-". The wizard's pages follow one another in an order that depends on the
 * earlier answers, and every page must be gone once the last one is saved.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import android.widget.SeekBar;

import com.zaldario.tankmenu.menu_data.SysSettingInfo;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

/** The settings page's items and the mode wizard. */
public class SettingsTest extends CoreAppTest {

	/**
	 * These are fragment tags: the settings page, and the item page that each single-value button
	 * opens. They are passed as the first argument to click, type and in to name the fragment to
	 * act on.
	 */
	private static final String SETTINGS = "SysSettingFrag", ITEM = "SettingItemFrag";

	/** Opens an item page from the settings page, types the value and saves. */
	private void edit(int button, String value) {
		// The settings page must be showing with no dialog open. After a valid save the item page
		// closes, and ipPortAndDeviceNumberAreSaved checks this as fragment(ITEM) being null.
		click(SETTINGS, button);
		type(ITEM, R.id.edit_frag_setting_item_info, value);
		click(ITEM, R.id.btn_frag_syssetting_save);
	}

	@Test
	public void ipPortAndDeviceNumberAreSaved() {
		launch();
		edit(R.id.btn_frag_syssetting_ip, "127.0.0.1");
		edit(R.id.btn_frag_syssetting_port, "9123");
		edit(R.id.btn_frag_syssetting_devno, "7");
		assertNull(fragment(ITEM));
		assertEquals("127.0.0.1", PreferenceUtil.getString("SYS_IP", ""));
		assertEquals("9123", PreferenceUtil.getString("SYS_PORT", ""));
		// A device number of 7 is stored and shown zero-padded as "007", within the 001-999 range
		// named in the error texts.
		assertEquals("007", PreferenceUtil.getString("SYS_DEVNO", ""));
		assertEquals("127.0.0.1", text(R.id.txt_frag_syssetting_ip));
		assertEquals("9123", text(R.id.txt_frag_syssetting_port));
		assertEquals("007", text(R.id.txt_frag_syssetting_devno));
	}

	@Test
	public void badInputIsRefusedAndNothingSaved() {
		launch();
		// Each row holds the button that opens the item page, the input and the expected dialog
		// message. A three-part IP and a blank IP are refused, a port with a letter and a port of
		// 70000 are refused, and device numbers 1234 and 0 fall outside 001-999.
		Object[][] cases = { { R.id.btn_frag_syssetting_ip, "192.168.1", "输入有误，请重新输入" },
				{ R.id.btn_frag_syssetting_ip, " ", "输入不能为空" }, { R.id.btn_frag_syssetting_port, "80a", "输入有误，请重新输入" },
				{ R.id.btn_frag_syssetting_port, "70000", "输入有误，请重新输入" },
				{ R.id.btn_frag_syssetting_devno, "1234", "请输入正确的设备序号[001-999]" },
				{ R.id.btn_frag_syssetting_devno, "0", "请输入正确的设备序号[001-999]" } };
		// In each case the item page must still be shown behind the dialog. The dialog is
		// dismissed before cancel, and cancel returns to the settings page for the next case.
		for (Object[] c : cases) {
			edit((Integer) c[0], (String) c[1]);
			assertEquals(c[2], dialogMessage());
			assertShown(ITEM);
			dismissDialogs();
			click(ITEM, R.id.btn_frag_syssetting_cancle);
		}
		// Reading with the default "-" tells a key never written apart from one saved as empty, so
		// none of the refused inputs may have been stored.
		for (String key : new String[] { "SYS_IP", "SYS_PORT", "SYS_DEVNO" })
			assertEquals("-", PreferenceUtil.getString(key, "-"));
	}

	@Test
	public void addSubSizeIsSaved() {
		launch();
		click(SETTINGS, R.id.btn_frag_syssetting_add_sub_size);
		((SeekBar) in(ITEM, R.id.seekBarAddSunSize)).setProgress(50);
		// Progress 50 sets the preview image to 105 px wide. The same 105 is what save stores, and
		// reopening the page shows it again as progress 50.
		assertEquals(105, in(ITEM, R.id.imageViewAddSunSize).getLayoutParams().width);
		click(ITEM, R.id.btn_frag_syssetting_save);
		assertNull(fragment(ITEM));
		assertEquals("105", PreferenceUtil.getString("SYS_ADD_SUB_SIZE", ""));
		click(SETTINGS, R.id.btn_frag_syssetting_add_sub_size);
		assertEquals(50, ((SeekBar) in(ITEM, R.id.seekBarAddSunSize)).getProgress());
	}

	/** Fixed table yes, table no, login before no, open desk, pay before, payment methods. */
	@Test
	public void modeWizardChoicesAreSaved() {
		launch();
		// Fixed table yes leads to the table-number page, whose save leads to login-before.
		// Answering no there leads to open-desk, then pay-before, then payment, whose save ends
		// the wizard.
		click(SETTINGS, R.id.btn_frag_syssetting_modesetting);
		click("SysSettingFixTableFrag", R.id.btn_frag_setting_mode_fixtable_yes);
		type("SysSettingTableNoFrag", R.id.edit_frag_setting_mode_tableno, "102");
		click("SysSettingTableNoFrag", R.id.btn_frag_syssetting_mode_save);
		click("SysSettingLoginBefore", R.id.btn_frag_setting_mode_loginbefore_no);
		click("SysSettingLoginOpenDesk", R.id.btn_frag_setting_mode_loginbefore_yes);
		click("SysSettingPayBefore", R.id.btn_frag_setting_mode_paybefore_yes);
		click("SysSettingPayment", R.id.chk_frag_setting_payment_money);
		click("SysSettingPayment", R.id.chk_frag_setting_payment_zfb);
		click("SysSettingPayment", R.id.btn_frag_syssetting_mode_save);

		// Every wizard page must be closed after the final save; the tag serves as the assert
		// message.
		for (String tag : WIZARD)
			assertNull(tag, fragment(tag));
		assertEquals("102", PreferenceUtil.getString("SYS_FIXTABL", ""));
		// Each boolean is read with the opposite of the expected value as default, so a missing
		// key fails the assert.
		assertFalse(PreferenceUtil.getBoolean("SYS_LOGINBEFORE", true));
		assertTrue(PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK", false));
		assertTrue(PreferenceUtil.getBoolean("SYS_PAYBEFORE", false));
		assertTrue(PreferenceUtil.getBoolean("SYS_USE_MONEY", false));
		// WeChat was left unchecked, so it is stored as false.
		assertFalse(PreferenceUtil.getBoolean("SYS_USE_WECHAT", true));
		assertTrue(PreferenceUtil.getBoolean("SYS_USE_ZFB", false));
		assertEquals("102", text(R.id.txt_frag_syssetting_tableno));
		// Boolean settings are shown on the page as 是 or 否.
		assertEquals("否", text(R.id.txt_frag_syssetting_loginbefore));
		assertEquals("是", text(R.id.txt_frag_syssetting_loginbefore_open_desk));
		assertEquals("是", text(R.id.txt_frag_syssetting_paybefore));
	}

	/** Empty table no and no payment method are refused; a later run without fixed table keeps no earlier answer. */
	@Test
	public void modeWizardRefusesGapsAndForgetsEarlierAnswers() {
		launch();
		click(SETTINGS, R.id.btn_frag_syssetting_modesetting);
		click("SysSettingFixTableFrag", R.id.btn_frag_setting_mode_fixtable_yes);
		// Saving an empty table number raises a dialog and does not advance to the login-before
		// page.
		click("SysSettingTableNoFrag", R.id.btn_frag_syssetting_mode_save);
		assertEquals("输入不能为空", dialogMessage());
		assertNull(fragment("SysSettingLoginBefore"));
		dismissDialogs();
		type("SysSettingTableNoFrag", R.id.edit_frag_setting_mode_tableno, "101");
		click("SysSettingTableNoFrag", R.id.btn_frag_syssetting_mode_save);
		click("SysSettingLoginBefore", R.id.btn_frag_setting_mode_loginbefore_no);
		click("SysSettingLoginOpenDesk", R.id.btn_frag_setting_mode_loginbefore_yes);
		click("SysSettingPayBefore", R.id.btn_frag_setting_mode_paybefore_no);
		click("SysSettingPayment", R.id.btn_frag_syssetting_mode_save);
		assertEquals("请至少选择一项", dialogMessage());
		// Nothing is stored before the payment page saves: the table number typed earlier is still
		// absent while payment refuses to save with no method checked.
		assertEquals("-", PreferenceUtil.getString("SYS_FIXTABL", "-"));
		dismissDialogs();
		click("SysSettingPayment", R.id.chk_frag_setting_payment_wechat);
		click("SysSettingPayment", R.id.btn_frag_syssetting_mode_save);
		assertTrue(PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK", false));

		// second run: no fixed table, so login before is on and open desk is never asked
		click(SETTINGS, R.id.btn_frag_syssetting_modesetting);
		// Answering no to fixed table skips the table-number, login-before and open-desk pages and
		// goes straight to pay-before.
		click("SysSettingFixTableFrag", R.id.btn_frag_setting_mode_fixtable_no);
		click("SysSettingPayBefore", R.id.btn_frag_setting_mode_paybefore_no);
		click("SysSettingPayment", R.id.chk_frag_setting_payment_money);
		click("SysSettingPayment", R.id.btn_frag_syssetting_mode_save);
		// The second run stores an empty table number, login before as true and open desk as
		// false, so no answer from the first run survives.
		assertEquals("", PreferenceUtil.getString("SYS_FIXTABL", "-"));
		assertTrue(PreferenceUtil.getBoolean("SYS_LOGINBEFORE", false));
		assertFalse(PreferenceUtil.getBoolean("SYS_LOGINBEFORE_OPENDESK", true));
		assertEquals("否", text(R.id.txt_frag_syssetting_loginbefore_open_desk));
	}

	/** The page shows the values the app acts on: login before off on a fresh install, the cloud address by its local name. */
	@Test
	public void settingsPageShowsTheValuesInUse() {
		launch();
		// On a fresh install the settings singleton reports login before as off, and the page
		// shows 否 to match.
		assertFalse(SysSettingInfo.getInstance().isLoginBefore());
		assertEquals("否", text(R.id.txt_frag_syssetting_loginbefore));
		click(SETTINGS, R.id.btn_frag_syssetting_ip);
		// The createip button fills in a preset address. After the save the port reads 8090 and
		// the page shows the address as 172.16.8.1.
		click(ITEM, R.id.createip);
		click(ITEM, R.id.btn_frag_syssetting_save);
		assertEquals("8090", PreferenceUtil.getString("SYS_PORT", ""));
		assertEquals("172.16.8.1", text(R.id.txt_frag_syssetting_ip));
	}

	/** Sync needs the server's address and a device number; start use needs a finished sync. */
	@Test
	public void syncAndStartUseNeedTheirSettings() {
		launch();
		// Sync checks the server IP first, then the device number, and stops with a separate
		// dialog for each one that is missing.
		click(SETTINGS, R.id.btn_frag_syssetting_sync);
		assertEquals("请输入服务器IP地址", dialogMessage());
		dismissDialogs();
		edit(R.id.btn_frag_syssetting_ip, "127.0.0.1");
		click(SETTINGS, R.id.btn_frag_syssetting_sync);
		assertEquals("请输入设备序号[001-999]", dialogMessage());
		dismissDialogs();
		edit(R.id.btn_frag_syssetting_devno, "12");
		// Start use is refused until a sync has finished, and the cover page is not opened.
		click(SETTINGS, R.id.btn_frag_syssetting_startuse);
		assertEquals("请先同步菜谱数据", dialogMessage());
		assertNull(fragment("CoverFragment"));
	}

	/**
	 * These are the tags of the six wizard pages in visiting order, used here only to check that
	 * none is left open after the wizard ends.
	 */
	private static final String[] WIZARD = { "SysSettingFixTableFrag", "SysSettingTableNoFrag", "SysSettingLoginBefore",
			"SysSettingLoginOpenDesk", "SysSettingPayBefore", "SysSettingPayment" };
}
