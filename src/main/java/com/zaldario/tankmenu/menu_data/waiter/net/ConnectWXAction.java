/*
 * Holds transfer parameters set by the setters. upAndDownFile runs an upload and then repeated
 * download attempts on the shared fixed thread pool. Results are posted as messages to a Handler,
 * which calls the listener on the Handler's thread. downLoadFromWX instead retries synchronously
 * on the caller's thread and calls the listener directly.
 */
package com.zaldario.tankmenu.menu_data.waiter.net;

import android.os.Handler;
import android.os.Message;

import com.zaldario.tankmenu.menu_tool.AndroidTool;
import com.zaldario.tankmenu.menu_tool.LogUtil;

import java.util.concurrent.ExecutorService;

public class ConnectWXAction {
	private static final String TAG = "ConnectWXAction";
	/**
	 * The message codes passed from the worker to the handler.
	 */
	private static final int UP_ERROR = 1;
	private static final int UP_OK = 2;
	private static final int DOWN_ERROR = 3;
	private static final int DOWN_OK = 4;
	private String ipAddr;
	private String fileName;
	private String fileType;
	private String oldName;
	private String savePath;
	private String saveName;

	private ConnectWxListener listener;

	private ExecutorService fixedThreadPool = AndroidTool
			.getInstanceFixedThreadPool();
	/**
	 * A no-argument Handler binds to the creating thread's Looper, so this object must be built on
	 * a thread that has one.
	 */
	private ConnectWxActionHandler handler = new ConnectWxActionHandler();

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public void upAndDownFile() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The upload's reply text is used both as the server file name to download and as
				// the local name to save it under.
				String rtn = ConnectWX.uploadFileForActionToWX(ipAddr,
						fileName, fileType, oldName);
				if (rtn == null || "".equals(rtn)) {
					handler.sendEmptyMessage(UP_ERROR);
				} else {
					Message msg = new Message();
					msg.what = UP_OK;
					msg.obj = rtn;
					handler.sendMessage(msg);

					// Makes up to 10 attempts with a 1 s sleep after each failure. DOWN_ERROR is
					// sent after the tenth failure, roughly 10 s in.
					for (int i = 0; i < 10; i++) {
						LogUtil.i("ConnectWXAction", rtn);
						boolean downRtn = ConnectWX.downloadFromWX(ipAddr, rtn,
								fileType, savePath, rtn);
						if (downRtn) {
							Message msg1 = new Message();
							msg1.what = DOWN_OK;
							msg1.obj = savePath + rtn;
							handler.sendMessage(msg1);
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (i == 9) {
							// 下载失败
							LogUtil.e("ConnectWXAction", "DOWN_ERROR");
							handler.sendEmptyMessage(DOWN_ERROR);
							break;
						}
					}
				}
			}
		};
		// The Thread is used only as a Runnable; the pool calls its run(), and the Thread itself
		// is never started.
		Thread thread = new Thread(runnable);
		fixedThreadPool.execute(thread);
	}

	public void setConnectWxListener(ConnectWxListener connectWxListener) {
		this.listener = connectWxListener;
	}

	public void downLoadFromWX() {
		LogUtil.i("ConnectWXAction", "ipAddr:" + ipAddr);
		LogUtil.i("ConnectWXAction", "fileName:" + fileName);
		LogUtil.i("ConnectWXAction", "fileType:" + fileType);
		LogUtil.i("ConnectWXAction", "savePath:" + savePath);
		LogUtil.i("ConnectWXAction", "saveName:" + saveName);
		// Reports an error after the fifth failed attempt (i == 4). With a null listener nothing
		// is reported, and even a success does not return, so up to six downloads run. The path
		// given to downLoadOK has fileType appended to saveName.
		for (int i = 0; i < 6; i++) {
			boolean downRtn = ConnectWX.downloadFromWX(ipAddr, fileName,
					fileType, savePath, saveName);
			if (downRtn) {
				if (listener != null) {
					listener.downLoadOK(savePath + saveName + fileType);
					return;
				}
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (i == 4 && listener != null) {
					listener.downLoadError();
					return;
				}
			}
		}
	}

	/**
	 * Runs on the Looper thread and turns each message code into the matching listener callback,
	 * ignoring events when no listener is set.
	 */
	public class ConnectWxActionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UP_ERROR:
				if (listener != null) {
					listener.upLoadError();
				}
				break;
			case UP_OK:
				if (listener != null) {
					listener.upLoadOK(msg.obj.toString());
				}
				break;
			case DOWN_ERROR:
				LogUtil.i("ConnectWXAction", listener + "");
				if (listener != null) {
					LogUtil.i("ConnectWXAction", "listener downLoadError");
					listener.downLoadError();
				}
				break;
			case DOWN_OK:
				if (listener != null) {
					listener.downLoadOK(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	}
}
