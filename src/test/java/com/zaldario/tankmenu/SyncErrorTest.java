package com.zaldario.tankmenu;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import wxserver.WxServer;

/** Sync's error paths: a failed sync says why, and a later sync runs again. */
public class SyncErrorTest extends CoreAppTest {

	/** With the server's dish table missing, sync says so; once the table is back, a second sync loads the menu. */
	private void syncWithoutDishTableThenWithIt(String mode, File data, int port) throws Exception {
		File dishes = new File(data, mode + "/菜品表.TXT"), aside = new File(data, "菜品表.TXT");
		Files.move(dishes.toPath(), aside.toPath());
		server = new WxServer();
		server.start(mode, data, port);
		click(R.id.btn_frag_syssetting_sync);
		waitForDialog("基础数据下载失败", 30);
		dismissDialogs();
		assertTrue(PreferenceUtil.getBoolean("ISFIRSTUSE", true));

		Files.move(aside.toPath(), dishes.toPath());
		sync();
		assertTrue(MenuData.getInstance().getFoodOper().list.size() > 0);
		click(R.id.btn_frag_syssetting_startuse);
		assertShown("CoverFragment");
	}

	@Test
	public void blSyncFailsWithoutServerOrDishTableThenWorks() throws Exception {
		startServer("BL");
		int port = server.getPort();
		server.stop();
		launch();
		click(R.id.btn_frag_syssetting_sync);
		waitForDialog("网络连接失败", 20);
		dismissDialogs();
		syncWithoutDishTableThenWithIt("BL", copyOfServerData(), port);
	}

	@Test
	public void t12SyncFailsWithoutDishTableThenWorks() throws Exception {
		startServer("T12");
		int port = server.getPort();
		server.stop();
		launch();
		syncWithoutDishTableThenWithIt("T12", copyOfServerData(), port);
	}

	/** Without CONFIG.dat, or with menu data for a newer app, sync stops with the reason; a later sync works. */
	@Test
	public void syncRefusesMissingConfigAndNewerMenuData() throws Exception {
		File data = copyOfServerData(), config = new File(data, "BL/CONFIG.dat"), aside = new File(data, "CONFIG.dat");
		Files.move(config.toPath(), aside.toPath());
		startServer("BL", data);
		launch();
		click(R.id.btn_frag_syssetting_sync);
		waitForDialog("配置信息读取失败，请确认PC端已登录门店后重试！", 20);
		dismissDialogs();

		String text = new String(Files.readAllBytes(aside.toPath()), "UTF-8");
		Files.write(config.toPath(), text.replace("VERSION|1.22", "VERSION|1.30").getBytes("UTF-8"));
		click(R.id.btn_frag_syssetting_sync);
		waitForDialog("美食口袋版本过低，请使用1.30或以上版本！", 20);
		dismissDialogs();
		assertTrue(PreferenceUtil.getBoolean("ISFIRSTUSE", true));

		Files.move(aside.toPath(), config.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		sync();
		assertTrue(MenuData.getInstance().getFoodOper().list.size() > 0);
	}
}
