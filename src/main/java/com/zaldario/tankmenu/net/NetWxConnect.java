/*
 * Wraps the base class transfer methods in AbResult objects. A result has code 0 on success and -1
 * on failure, and the failure message comes from the error_net or error_download string resource.
 * Upload and the five-argument download first require an available network and a 200 reply from
 * inspectWX, which blocks up to its 2-second timeouts, so these calls belong off the main thread.
 * downloadFileFromWX skips both checks. Each call replaces the shared result field with a new
 * object.
 */
package com.zaldario.tankmenu.net;

import android.content.Context;

import com.ab.model.AbResult;
import com.zaldario.tankmenu.R;
import com.zaldario.tankmenu.menu_tool.LogUtil;

/**
 * 进行网络，WX，连接检测，上传及下载数据
 * <p>1.TXT文本数据以GB18030格式
 */
public class NetWxConnect extends NetWxConnectBase {
	private AbResult result;
	
	/**运行期间对WX操作检查网络状态及读取数据
	 * <p>从WX获取数据文件并保存到本地
	 * <p>ErrorCode:-1,No error:0
	 * 
	 * @param mContext
	 * @return 结果码及错误信息
	 */
	public AbResult downloadFromWX(Context mContext, String ipAddr,
			String fileName, String fileExtension, String dirPath, String newName) {
		result = new AbResult();
		// Both checks must pass; if either the network or the device check fails, the result is
		// code -1 with the error_net text and no download is tried.
		if (detectNet(mContext) != STATE.NET_FAILED&& inspectWX(ipAddr) != STATE.WX_FAILD) {
			LogUtil.d(TAG,"detectNet----inspectWX");
				// 下载数据
			if(!downloadFromWX(ipAddr, fileName, fileExtension, dirPath, newName)){
				result.setResultCode(-1);
				result.setResultMessage(mContext.getResources().getString(R.string.error_download));
				LogUtil.d(TAG,"downloadFromWX false");
			} else {
				result.setResultCode(0);
				result.setResultMessage("");
			}
		} else {
			result.setResultCode(-1);
			result.setResultMessage(mContext.getResources().getString(R.string.error_net));
		}
		return result;
	}
	
	/**对WX发送操作检查网络状态及上传数据
	 * @param mContext
	 * @param ipAddr WX的IP地址
	 * @param fileName 文件名称不带后缀名
	 * @param fileExtension ,fileName为文件名称，fileExtension为后缀名,oldName为数据文件名对应位置在local
	 * @return error code: -1 表示上传错误，0 时结果信息为WX返回内容
	 */
	public AbResult uploadFileToWX(Context mContext, String ipAddr,
			String fileName, String fileExtension, String oldName) {
		result = new AbResult();
		if (detectNet(mContext) != STATE.NET_FAILED
				&& inspectWX(ipAddr) != STATE.WX_FAILD) {
			String uploadRet = uploadFileToWX(ipAddr, fileName, fileExtension,
					oldName);
			// A null or empty reply counts as failure with the error_download text; otherwise the
			// reply body itself becomes the result message.
			if (uploadRet != null && !uploadRet.equals("")) {
				result.setResultCode(0);
				result.setResultMessage(uploadRet);
			} else {
				result.setResultCode(-1);
				result.setResultMessage(mContext.getResources().getString(R.string.error_download));
			}
		} else {
			result.setResultCode(-1);
			result.setResultMessage(mContext.getResources().getString(R.string.error_net));
		}
		return result;
	}
	
	/**从WX获取数据文件
	 * @param mContext
	 * @param ipAddress WX的IP地址
	 * @param fileName 文件名称
	 * @param fileExtension 文件类型不带"."
	 * @return 结果码及错误信息
	 */
	public AbResult downloadFileFromWX(Context mContext, String ipAddress,
			String fileName, String fileExtension) {
		result = new AbResult();
			// Calls the base method directly with no network or device check, and maps its boolean
			// to code 0 or -1.
			if(!downloadFileFromWX(ipAddress, fileName, fileExtension)){
				result.setResultCode(-1);
				result.setResultMessage(mContext.getResources().getString(
						R.string.error_download));
			} else {
				result.setResultCode(0);
				result.setResultMessage("");
			}
		return result;
	}
}
