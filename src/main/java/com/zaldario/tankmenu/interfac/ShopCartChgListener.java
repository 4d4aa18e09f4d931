/*
 * Listener base for ShopCartChgReg, with empty defaults for cart changes and for the submit
 * buttons with and without payment.
 */
package com.zaldario.tankmenu.interfac;

public class ShopCartChgListener {
	/**
	 * 当数据改变的时候执行
	 * */
	public void onChange() {}
	
	/**
	 * 当不需要支付的时候的报数按钮
	 * */
	public void onShopCartSendPaper(){}
	/**
	 * 当需要支付的时候的报数按钮
	 * */
	public void onShopCartSendPay(){}
}
