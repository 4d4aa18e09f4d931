package com.zaldario.tankmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;
import com.zaldario.tankmenu.menu_data.oper.ShopCartOper;

import wxserver.ServerState;

/** Paying from the cover's pay button — bill request XJZ1/WJZ1, payment XJZ2/WJZ2, QR code, change. */
public class PayTest extends OrderTestBase {

	private void requestBill(int method, String tableNo) {
		requestBill(R.id.layout_frag_main_cover_pay, method, tableNo);
	}

	/** Opens the pay screen with the given button (cover or menu), picks the method and, unless the table is fixed, the table. */
	private void requestBill(int payButton, int method, String tableNo) {
		click(payButton);
		assertShown("SendPayFrag");
		click(method);
		if (tableNo != null) {
			type(R.id.edit_frag_menu_pay_tableno, tableNo);
			click(R.id.btn_frag_menu_pay_tableno_sure);
		}
	}

	private void waitShown(int id) {
		waitUntil("panel", () -> view(id).isShown());
	}

	/** Cash: the bill's amount is shown, the change follows the amount paid, and paying closes the bill and frees the table. */
	@Test
	public void cashPaymentWithChangeClosesTheBill() throws Exception {
		syncedCover("BL");
		settings("", false, false, false);
		serverBill("101", "10001", 2); // 2 × 38.00
		requestBill(R.id.btn_frag_menu_pay_selpayment_xj, "101");
		waitShown(R.id.layout_frag_menu_pay_xj);
		assertEquals("76.00", text(R.id.txt_frag_menu_pay_xj_should));
		type(R.id.edit_frag_menu_pay_xj_pay, "100");
		assertEquals("24.0", text(R.id.edit_frag_menu_pay_xj_zl));
		click(R.id.btn_frag_menu_pay_xj_sure);
		waitForDialog("结账成功", 30);
		assertEquals(ServerState.FREE, table("101").state);
		assertTrue(table("101").lines.isEmpty());
		assertTrue(server.getState().log.get(0), server.getState().log.get(0).contains("实收100.00 找零24.00"));
		assertNull("pay screen closed", fragment("SendPayFrag"));
	}

	/**
	 * T12: surcharges are billed as the cart counts them, in the order's 合计 and the cash bill: a practice's
	 * (干煸, +5.00 a portion in 菜品做法表) and a set meal component's of mode "1" (青岛啤酒 in 双人套餐, once a set).
	 */
	@Test
	public void surchargesAreBilledAsTheCartCountsThem() throws Exception {
		syncedCover("T12");
		settings("101", true, false, false);
		openMenu();
		ShopCartOper cart = MenuData.getInstance().getShopCartOper();
		cart.addItemNum(dish("10001"));
		cart.addItemNum(dish("10001"));
		cart.getShopCartItemList().get(0).praList.add(dish("10001").pracList.get(0));
		cart.addItemNum(dish("01"));
		cart.addItemNum(dish("01"));
		for (Object o : cart.getShopCartItemList().get(1).listPkgItem) {
			PackageItem item = (PackageItem) ((Map<?, ?>) o).get(ShopCartItem.PKG_ITEM);
			if (item.foodName.equals("青岛啤酒"))
				item.addPrice = "3";
		}
		assertEquals("268", cart.calculateTotal()); // 2 x (38.00 + 5.00) + 2 x (88.00 + 3.00)
		orderScreenAfterLogin("8001", "123456");
		click(R.id.button4);
		pressButton(AlertDialog.BUTTON_NEUTRAL);
		String reply = waitForDialog("点菜成功", 30);
		assertTrue(reply, reply.contains("合计268.00元"));
		dismissDialogs();
		requestBill(R.id.btn_frag_menu_pay_selpayment_xj, null); // fixed table: no table step
		waitShown(R.id.layout_frag_menu_pay_xj);
		assertEquals("268.00", text(R.id.txt_frag_menu_pay_xj_should));
	}

	/** WeChat from the menu's pay button at a fixed table: no table step, the server's payment link is drawn as a QR code, paying closes the bill. */
	@Test
	public void weChatPaymentShowsQrCodeAndClosesTheBill() throws Exception {
		syncedCover("T12");
		settings("102", false, false, false);
		serverBill("102", "30001", 3); // 3 × 10.00
		openMenu();
		requestBill(R.id.txt_frag_menu_main_pay2, R.id.btn_frag_menu_pay_selpayment_wx, null);
		waitShown(R.id.layout_frag_menu_pay_other);
		Bitmap qr = ((BitmapDrawable) ((ImageView) view(R.id.img_frag_menu_pay_other)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(link, link.startsWith("weixin://wxpay/bizpayurl?pr=102-3000"));
		type(R.id.edit_frag_menu_pay_other, "134567890123456789");
		click(R.id.btn_frag_menu_pay_other_sure);
		waitForDialog("结账成功", 30);
		assertEquals(ServerState.FREE, table("102").state);
		assertTrue(server.getState().log.get(0).contains("微信支付 134567890123456789"));
		assertNull("menu closed after paying", fragment("SimpMenuFragment"));
	}

	/** A bill asked for a table that has none: the server's not-found answer gives the app's failure message, no pay panel. */
	@Test
	public void billOfTableWithoutOneIsNotFound() throws Exception {
		syncedCover("BL");
		settings("", false, false, false);
		requestBill(R.id.btn_frag_menu_pay_selpayment_xj, "102");
		waitForDialog("获取账单信息失败，请重试", 30);
		assertTrue(server.getState().results.values().stream()
				.anyMatch(b -> new String(b, ServerState.GB18030).contains("N未找到账单")));
		assertFalse(view(R.id.layout_frag_menu_pay_xj).isShown());
	}

	/** Cash that does not cover the bill: the server refuses, its answer is shown, bill and pay screen stay. */
	@Test
	public void refusedPaymentKeepsTheBillAndThePayScreen() throws Exception {
		syncedCover("BL");
		settings("", false, false, false);
		serverBill("101", "10001", 2);
		requestBill(R.id.btn_frag_menu_pay_selpayment_xj, "101");
		waitShown(R.id.layout_frag_menu_pay_xj);
		type(R.id.edit_frag_menu_pay_xj_pay, "50");
		click(R.id.btn_frag_menu_pay_xj_sure);
		waitForDialog("结账失败", 30);
		assertEquals(1, table("101").lines.size());
		assertShown("SendPayFrag");
		assertEquals(View.VISIBLE, view(R.id.layout_frag_menu_pay_xj).getVisibility());
	}

	/** WeChat: after a refused payment the guest asks for the new bill, and its QR code gets a fresh 90-second countdown. */
	@Test
	public void weChatCountdownRestartsForTheNextBill() throws Exception {
		syncedCover("T12");
		settings("102", false, false, false);
		serverBill("102", "30001", 3);
		requestBill(R.id.btn_frag_menu_pay_selpayment_wx, null);
		waitUntil("countdown", () -> text(R.id.btn_frag_menu_pay_other_sure).startsWith("确定（"));
		serverBill("102", "30001", 1); // the bill grows while the guest pays
		click(R.id.btn_frag_menu_pay_other_sure);
		waitForDialog("结账失败", 30);
		dismissDialogs();
		click(R.id.btn_frag_menu_pay_other_cancle);
		click(R.id.btn_frag_menu_pay_selpayment_wx);
		waitUntil("new countdown", () -> text(R.id.btn_frag_menu_pay_other_sure).startsWith("确定（"));
		click(R.id.btn_frag_menu_pay_other_sure); // pays the new bill (and ends the countdown)
		waitForDialog("结账成功", 30);
		assertEquals(ServerState.FREE, table("102").state);
	}
}
