package com.zaldario.tankmenu;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;

import wxserver.WxServer;

/** Sync's error paths: a failed sync says why, and a later sync runs again. */
public class SyncErrorTest extends CoreAppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File copyOfServerData() throws Exception {
		final Path from = new File(WxServer.DEFAULT_DATA_DIR).toPath(), to = tmp.newFolder("data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.equals(from))
					Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		return to.toFile();
	}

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
}
