/*
 * Shared registry, created on the first getInstance call, that passes each cart change on to every
 * registered ShopCartChgListener in registration order.
 */
package com.zaldario.tankmenu.interfac;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的数据改变关键类
 * */
public class ShopCartChgReg {

	private static ShopCartChgReg shopCartChgReg;

	public static ShopCartChgReg getInstance() {
		if (shopCartChgReg == null) {
			shopCartChgReg = new ShopCartChgReg();
		}
		return shopCartChgReg;
	}

	/**
	 * 所有注册的事件
	 * */
	private List<ShopCartChgListener> listListener = new ArrayList<ShopCartChgListener>();
	
	/**
	 * 注册类
	 * */
	public void regListener(ShopCartChgListener listener) {
		// Nulls are ignored and duplicates are kept, so a listener added twice is notified twice.
		if (listener != null) {
			this.listListener.add(listener);
		}
	}
	
	/**
	 * 注销类
	 * */
	public void unRegListener(ShopCartChgListener listener) {
		if (listener != null) {
			for (int i = 0; i < listListener.size(); i++) {
				if (listListener.get(i).equals(listener)) {
					// Only the first equal entry is removed.
					listListener.remove(i);
					return;
				}
			}
		}
	}
	
	/**
	 * 购物车数据改变后 需要调用的方法
	 * */
	public void update() {
		int num = this.listListener.size();
		for (int i = 0; i < num; i++) {
			ShopCartChgListener llistener = listListener.get(i);
			if (llistener == null) {
				// Stepping i and num back keeps the next entry from being skipped: with a, null,
				// b, the entry b shifts to index 1 and is still notified.
				listListener.remove(i);
				i--;
				num--;
			} else {
				llistener.onChange();
			}
		}
	}

}
