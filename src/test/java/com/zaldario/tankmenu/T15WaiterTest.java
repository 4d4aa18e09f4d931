package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_tool.PreferenceUtil;
import com.zaldario.tankmenu.menu_ui.fragment.waiter.WaiterActivity;

/** T15 mode (job 19 and the T15 waiter login of job 9): XML base data and the waiter screen's requests. */
public class T15WaiterTest extends T15Test {

	@Test
	public void syncInT15ModeLoadsTheXmlBaseData() throws Exception {
		syncedCover("T15");
		assertEquals("SYS_DATA_T15", PreferenceUtil.getString("SYS_DATA_TYPE", ""));
		assertEquals(2, MenuData.getInstance().getSeatOper().getListSeat().size());
		assertEquals("牡丹厅", MenuData.getInstance().getSeatOper().getListSeat().get(1).name);
		assertEquals("张三", MenuData.getInstance().getOtherOper().waiterList.get(0).name);
	}

	@Test
	public void loginOpensTheWaiterScreenWithTheTableStates() throws Exception {
		waiterScreen();
		assertEquals("操作员: 8001", ((android.widget.TextView) wview(R.id.waiter_title)).getText().toString());
		assertEquals(2, grid().getAdapter().getCount());
		assertTrue(WaiterActivity.waiterDL);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		syncedCover("T15");
		submitLogin("8001", "999");
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null, 30);
		assertEquals("登录失败：工号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!WaiterActivity.waiterDL);
	}
}
