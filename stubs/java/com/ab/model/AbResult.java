// Stand-in written for this project for the AndBase helper library's class AbResult.
package com.ab.model;

/**
 * 结果：代码和消息
 */
public class AbResult {
	private int resultCode;
	private String resultMessage;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
