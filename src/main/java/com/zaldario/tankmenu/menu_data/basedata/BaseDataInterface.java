/*
 * Base for base-data sources. Subclasses implement downLoadBaseData and loadBaseData and report
 * through the BaseDataListener set here. A spinner and a progress bar are kept as static dialogs
 * shared by all instances, rebuilt when the context changes and cancelled together by dialogClose.
 */
package com.zaldario.tankmenu.menu_data.basedata;

import android.app.ProgressDialog;
import android.content.Context;

import com.zaldario.tankmenu.menu_tool.DialogUtil;

public abstract class BaseDataInterface {
	public static final String TAG = "BaseDataInterface";
	protected BaseDataListener baseDataListener;
	public void setBaseDataListener(BaseDataListener baseDataListener) {
		this.baseDataListener = baseDataListener;
	}

	public BaseDataListener getBaseDataListener() {
		return baseDataListener;
	}

	public abstract void downLoadBaseData();

	public abstract void loadBaseData(boolean isFromSys);

	private static ProgressDialog spinerDialog;
	private static ProgressDialog hDialog;
	private static Context spinerContext;
	private static Context hContext;
	/**
	 * 显示圆形等待框
	 * 
	 * @param context
	 * @param msg
	 */
	public void showCircleDialog(Context context, String msg) {
		try {
		// Rebuilt only when missing or when the context differs, so callers in one Activity reuse
		// one dialog.
		if (spinerDialog == null || spinerContext != context) {
			spinerDialog = DialogUtil.CreateLodingDialogMsg(msg,
					context);
			spinerContext = context;
		}
		if(spinerDialog!=null){
			spinerDialog.setMessage(msg);
			spinerDialog.show();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setCircleDialogMsg(String msg){
		if(spinerDialog!=null)
			spinerDialog.setMessage(msg);
	}
	
	/**
	 * 显示条形等待框
	 * 
	 * @param context
	 * @param msg
	 */
	public void showLineDialog(Context context, String msg) {
		if (hDialog == null || hContext != context) {
			hDialog = DialogUtil.CreateLoadingDialogMsg(msg,
					context);
			hContext = context;
		}
		hDialog.show();
	}

	/**
	 * Receives the percentages published by downLoadConfig; does nothing before showLineDialog has
	 * created the bar.
	 */
	public void showLineDialogPos(int value) {
		if (hDialog != null) {
			hDialog.setProgress(value);
		}
	}
	
	/**
	 * 关闭等待对话框
	 */
	public void dialogClose() {
		try {
		if (spinerDialog != null) {
			spinerDialog.cancel();
		}
		if (hDialog != null) {
			hDialog.cancel();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
}
