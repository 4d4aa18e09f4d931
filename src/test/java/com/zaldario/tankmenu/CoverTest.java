/*
 * Covers what the cover screen does after setup: a later start that reads stored data, the video's
 * full-screen round trip, the call-waiter button, the admin login to settings, and pictures from
 * CONFIG.dat that take over the pay and call buttons. Tests that need changed server data copy the
 * data folder, edit the copy and start the server on it before launching.
 */
package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import wxserver.ServerState;

/** A later start, the cover's video, call waiter and the admin login. */
public class CoverTest extends CoreAppTest {

	private static final String COVER = "CoverFragment";

	@Test
	public void laterStartLoadsStoredDataAndOpensCover() throws Exception {
		syncedCover("BL");
		// Records how many foods the first, synced start loaded, to compare with what a start from
		// stored files alone loads.
		int kinds = MenuData.getInstance().getFoodOper().list.size();
		// With the server stopped and the in-memory menu cleared, only files stored by the sync
		// can fill the menu.
		server.stop();
		MenuData.getInstance().clear();
		launch();
		waitFor("cover", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return fragment(COVER) != null;
			}
		}, 20);
		assertShown(COVER);
		assertNull(fragment("SysSettingFrag"));
		assertTrue(kinds > 0);
		assertEquals(kinds, MenuData.getInstance().getFoodOper().list.size());
	}

	@Test
	public void laterStartWithoutStoredConfigSaysSo() throws Exception {
		syncedCover("T12");
		// Deleting the stored CONFIG.dat makes the next start fail with the load dialog, and the
		// cover never opens.
		assertTrue(new File(Constant.FILE_PATH_MENU + "CONFIG.dat").delete());
		launch();
		assertEquals("载入配置信息失败，请确认PC端已登录门店后重试！", waitForDialog("载入配置信息失败", 20));
		assertNull(fragment(COVER));
	}

	@Test
	public void videoGoesFullScreenAndBack() throws Exception {
		syncedCover("T12");
		VideoView small = (VideoView) in(COVER, R.id.video_frag_main_cover);
		assertTrue(small.isPlaying());
		// The position set here must carry over to the full-screen video, and 4200 must carry back
		// after the second touch.
		small.seekTo(1500);
		touch(small);
		VideoView full = (VideoView) in("FullVideoFrag", R.id.video_frag_main_cover_full);
		// While the full-screen video plays, the small one is hidden and paused and the menu does
		// not open.
		assertEquals(View.INVISIBLE, small.getVisibility());
		assertEquals(ShadowVideoView.PAUSE, Shadows.shadowOf(small).getCurrentVideoState());
		assertNull(fragment("SimpMenuFragment"));
		assertEquals(1500, full.getCurrentPosition());
		full.seekTo(4200);
		touch(full);
		assertNull(fragment("FullVideoFrag"));
		assertEquals(View.VISIBLE, small.getVisibility());
		int state = Shadows.shadowOf(small).getCurrentVideoState();
		// Either state counts as playing again, depending on how the small video is restarted.
		assertTrue("video state " + state, state == ShadowVideoView.START || state == ShadowVideoView.RESUME);
		assertEquals(4200, small.getCurrentPosition());
	}

	@Test
	public void callWaiterReachesServerWithTheTable() throws Exception {
		// The fixed table is stored before the start, so the call reports 102 rather than a picked
		// table.
		PreferenceUtil.commitString("SYS_FIXTABL", "102");
		syncedCover("BL");
		click(COVER, R.id.layout_frag_main_cover_callwaiter);
		String msg = waitForDialog("呼叫成功", 20);
		assertTrue(msg, msg.contains("设备：007  台位：102 大厅二"));
		// The server records the call with the device number and table the dialog shows.
		ServerState.Call call = server.getState().calls.get(0);
		assertEquals("007", call.device);
		assertEquals("102", call.table);
	}

	private void adminLogin(String ip, String password) {
		click(COVER, R.id.btn_frag_main_cover_setting);
		AlertDialog d = latestDialog();
		// The login dialog starts with the stored server IP filled in.
		assertEquals("127.0.0.1", ((EditText) d.findViewById(R.id.edit_dialog_title_admin_login_ip)).getText().toString());
		((EditText) d.findViewById(R.id.edit_dialog_title_admin_login_ip)).setText(ip);
		((EditText) d.findViewById(R.id.edit_dialog_title_admin_login_pwd)).setText(password);
		clickDialogButton(d, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void adminLoginOpensSettingsOnlyWithTheRightPassword() throws Exception {
		syncedCover("T12");
		adminLogin("127.0.0", "8888");
		// A three-part address is refused before any login, and the stored IP stays as it was.
		assertEquals("服务器IP输入不正确！", dialogMessage());
		assertEquals("127.0.0.1", PreferenceUtil.getString("SYS_IP", ""));
		dismissDialogs();
		adminLogin("127.0.0.1", "1234");
		assertEquals("密码错误", waitForDialog("密码错误", 20));
		assertShown(COVER);
		assertNull(fragment("SysSettingFrag"));
		dismissDialogs();
		// Only the right password, 8888, replaces the cover with the settings screen.
		adminLogin("127.0.0.1", "8888");
		waitFor("settings", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return fragment("SysSettingFrag") != null;
			}
		}, 20);
		assertShown("SysSettingFrag");
		assertNull(fragment(COVER));
	}

	/** The restaurant's own pictures for mobile pay and call waiter, listed in CONFIG.dat, replace the two buttons. */
	@Test
	public void ownPayAndCallPicturesReplaceTheButtons() throws Exception {
		File data = copyOfServerData();
		StringBuilder config = new StringBuilder(new String(Files.readAllBytes(new File(data, "BL/CONFIG.dat").toPath()), "UTF-8"));
		for (String name : new String[] { "TANK_移动支付.jpg", "TANK_呼叫服务.jpg" }) {
			File picture = new File(data, "common/" + name);
			Files.copy(new File(data, "common/10001.jpg").toPath(), picture.toPath());
			// Each added line reads PIC|key|file|size; the key is the name's first seven
			// characters, such as TANK_移动, and the size is the copied picture's length.
			config.append("PIC|").append(name.substring(0, 7)).append('|').append(name).append('|').append(picture.length()).append("\r\n");
		}
		Files.write(new File(data, "BL/CONFIG.dat").toPath(), config.toString().getBytes("UTF-8"));
		// Launching, syncing and starting by hand, as syncedCover would, but on the edited copy of
		// the data.
		startServer("BL", data);
		launch();
		sync();
		click(R.id.btn_frag_syssetting_startuse);
		assertEquals(View.VISIBLE, in(COVER, R.id.image4).getVisibility());
		assertEquals(View.VISIBLE, in(COVER, R.id.image5).getVisibility());
		click(COVER, R.id.layout_frag_main_cover_pay);
		click(COVER, R.id.layout_frag_main_cover_callwaiter);
		assertNull(fragment("SendPayFrag"));
		assertNull(dialogMessage());
		// With the pictures shown, taps on the pay and call areas open no pay screen, show no
		// dialog and send no call.
		assertTrue(server.getState().calls.isEmpty());
	}
}
