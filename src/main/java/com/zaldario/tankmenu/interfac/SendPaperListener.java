/*
 * Empty-default callbacks run when sendPaper succeeds or fails; subclasses override the one they
 * need.
 */
package com.zaldario.tankmenu.interfac;

public abstract class SendPaperListener {
	/**
	 * 报数成功执行的方法
	 * */
	public void sendPaperOK(){};
	/**
	 * 报数失败执行的方法
	 * */
	public void sendPaperDefeat(){};
}
