/*
 * Extends WaiterFunction with an enum of function codes and one do method per constant, thirteen
 * in all; every method body is empty.
 */
package com.zaldario.tankmenu.menu_data.waiter.bl;

import com.zaldario.tankmenu.menu_data.waiter.WaiterFunction;

public class BLWaiterFunc extends WaiterFunction{

	/**
	 * None of the methods shown reads these constants.
	 */
	public enum FUNC {
		KT,BT,CT,
		XGTT,ZZCC,LBCC,
		CPCC,DYDC,
		HT,ZZCX,XGMM,
		TC,KHYQ
	}
	
	
	
	
	public void doKT() {
		
	}
	public void doBT() {
		
	}
	public void doCT() {
		
	}
	public void doXGTT() {
		
	}
	public void doZZCC() {
		
	}
	public void doLBCC() {
		
	}
	public void doCPCC() {
		
	}
	public void doDYDC() {
		
	}
	
	public void doHT() {
		
	}
	public void doZZCX() {
		
	}
	public void doXGMM() {
		
	}
	public void doTC() {
		
	}
	public void doKHYQ() {
		
	}
	
}
