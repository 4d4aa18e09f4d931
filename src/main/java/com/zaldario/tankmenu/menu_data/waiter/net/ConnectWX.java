package com.zaldario.tankmenu.menu_data.waiter.net;

import android.util.Log;

import com.zaldario.tankmenu.menu_tool.LogUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ConnectWX {
	private static final String TAG = "ConnectWX";

	/**
	 * 将微信所需参数写在头部 fileName:要上传到微信上的文件名称，fileType:格式如：.txt，oldName：
	 * 本地文件名称，ipAddr：微信地址 重复的没有处理
	 * */
	public static String uploadFileForActionToWX(String ipAddr, String fileName,
			String fileType, String oldName) {
		String result = "";
		// action=upfile&filename=test.txt&filetype=txt
		String uriAPI = "http://" + ipAddr + "/" + fileName;
		try {
			File file = new File(oldName);
			// A missing local file returns "" without opening a connection.
			if (file.exists()) {
				LogUtil.i("uriAPI", uriAPI);
				URL url = new URL(uriAPI);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				/* 允许Input、Output，不使用Cache */
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);

				/* 设置超时 */
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);

				/* 设置请求头参数 */
				con.setRequestProperty("action", "upfile");
				con.setRequestProperty("filename", fileName);
				con.setRequestProperty("filetype", fileType);
				con.setRequestProperty("devicetype", "android");

				con.setRequestMethod("POST");
				/* setRequestProperty */
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				/* 设置DataOutputStream */
				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());
				/* 单纯提交 源文件 */
				/* 取得文件的FileInputStream */
				FileInputStream fStream = new FileInputStream(file);
				/* 设置每次写入1024bytes */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				int length = -1;
				/* 从文件读取数据至缓冲区 */
				while ((length = fStream.read(buffer)) != -1) {
					/* 将资料写入DataOutputStream中 */
					ds.write(buffer, 0, length);
				}
				fStream.close();
				ds.flush();

				/* 取得Response内容以得到是否上传成功 */
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}

				result = b.toString();
				ds.close();
				Log.d("upload", "finish");
			} else {
				Log.e("file not exists", file.getPath());
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将文件下载到给定的文件夹 微信：action=downfile&filename=
	 **/
	// action=downfile&filename=CONTROL.PAR&filetype=par&devicetype=androidMenu
	@SuppressWarnings("deprecation")
	public static boolean downloadFromWX(String ipAddress, String fileName,
			String fileType, String savePath,String newName) {
		boolean res = false;
		//解决下载TXT文件时编码问题
		String charSetStr = "UTF-8";
		// The name is split on dots, and only the second part is checked. "menu.txt" selects
		// GB18030, while "a.b.txt" has second part "b" and keeps UTF-8.
		String[] strArr = fileName.split("\\.");
		if(strArr.length > 1 && "TXT".equalsIgnoreCase(strArr[1])){
			charSetStr = "GB18030";
		}
		
		String uriAPI = "http://" + ipAddress + "/" + fileName;
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpRequest.addHeader("action", "downfile");
		httpRequest.addHeader("filename", fileName);
		httpRequest.addHeader("filetype", fileType);
		httpRequest.addHeader("devicetype", "androidMenu");
		Log.i("uriAPI", uriAPI);
		// The form entity is empty; the request is carried entirely by the headers.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = new DefaultHttpClient();
			/* 超时设置 */
			client.getParams().setParameter("http.connection.timeout", 10000);
			client.getParams().setParameter("http.socket.timeout", 10000);

			HttpResponse httpResponse = client.execute(httpRequest);
			// A status other than 200 leaves res false without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), charSetStr);
				Log.v("strResult", strResult);
				// path is empty and savePath is joined directly to newName, so savePath needs a
				// trailing separator. For example, "/data/menu/" + "m.txt" gives
				// "/data/menu/m.txt".
				String path = "";
				// A reply containing "notfounddownfile" counts as not found, and the target must
				// resolve inside savePath.
				if (strResult != null && !strResult.contains("notfounddownfile")
						&& isInsideDir(path + savePath, path + savePath + newName)) {
					File dir = new File(path + savePath);
					if (!dir.exists()) {
						// mkdir creates only the last directory level. If a parent is missing, the
						// write throws and the method returns false.
						dir.mkdir();
					}

					File file = new File(path + savePath + newName);
					// Any existing file is deleted first, so the new file replaces it.
					if (file.exists()) {
						file.delete();
						file = new File(path + savePath + newName);
					}
					OutputStream out = new FileOutputStream(file);
					// The decoded text is re-encoded with the platform default charset, so the
					// saved bytes can differ from the bytes served.
					out.write(strResult.getBytes());
					out.close();
					res = true;
				} else {
					res = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("download from wx", res + "");
		return res;
	}

	/**
	 * Adding "." and taking the parent treats dirPath as a directory even without a trailing
	 * separator. Canonical paths resolve ".." and links, and the added separator stops a sibling
	 * such as "/d2" matching "/d". For example, "/d/" with "/d/../e" resolves to "/e" and returns
	 * false.
	 */
	private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
		File base = new File(dirPath + ".").getAbsoluteFile().getParentFile();
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String target = new File(filePath).getCanonicalPath();
		return target.startsWith(basePath);
	}

	// action=upfile&filename=test.txt&filetype=txt
	/**
	 * 将微信所需参数写在头部 fileName:要上传到微信上的文件名称，fileType:格式如：.txt，oldName：
	 * 本地文件名称，ipAddr：微信地址 重复的没有处理
	 * */
	public static String uploadFileForActionToWXWithAction(String ipAddr,
			String fileName, String fileType, String oldName, String action) {
		String result = "";

		String uriAPI = "http://" + ipAddr + "/" + fileName;
		try {
			File file = new File(oldName);
			if (file.exists()) {
				Log.i("uriAPI", uriAPI);
				URL url = new URL(uriAPI);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				/* 允许Input、Output，不使用Cache */
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);

				/* 设置请求头参数 */
				con.setRequestProperty("action", action);
				con.setRequestProperty("filename", fileName);
				con.setRequestProperty("filetype", fileType);
				Log.e(TAG,"action" + action);
				Log.e(TAG,"filename" + fileName);
				Log.e(TAG,"filetype" + fileType);
				con.setRequestProperty("devicetype", "android");

				con.setRequestMethod("POST");
				/* setRequestProperty */
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				/* 设置DataOutputStream */
				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());
				/* 单纯提交 源文件 */
				/* 取得文件的FileInputStream */
				FileInputStream fStream = new FileInputStream(file);
				/* 设置每次写入1024bytes */
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				int length = -1;
				/* 从文件读取数据至缓冲区 */
				while ((length = fStream.read(buffer)) != -1) {
					/* 将资料写入DataOutputStream中 */
					ds.write(buffer, 0, length);
				}
				fStream.close();
				ds.flush();

				/* 取得Response内容以得到是否上传成功 */
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}

				result = b.toString();
				ds.close();
				Log.d("upload", "finish:" + result);
			} else {
				Log.e(TAG, file.getPath());
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
