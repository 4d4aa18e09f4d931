/*
 * Talks to a device at a given IP over HTTP POST and tags each request with headers such as action
 * (downfile or upfile), filename and filetype. detectNet and inspectWX report whether a network is
 * available and whether the device answers 200 for /index.html. The three transfer methods work as
 * follows: one downloads text into a chosen directory, one uploads a local file's raw bytes and
 * returns the reply text, and one streams a file into Constant.FILE_PATH_MENU while reporting
 * progress to the optional LoadListener. All of these calls block on the network.
 */
package com.zaldario.tankmenu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldario.tankmenu.menu_tool.Constant;
import com.zaldario.tankmenu.menu_tool.LogUtil;

import java.io.ByteArrayOutputStream;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 进行网络，WX 连接检测，上下载的基层处理类，
 * TXT文本编码为GB18030.
 */
public class NetWxConnectBase {
	public final String TAG = "NetWxConnectBase";
	/**
	 * Optional; when it is null, downloadFileFromWX reports no progress.
	 */
	private NetWxConnectBase.LoadListener listener;
	public enum STATE {
		NET_FAILED, NET_SUCC, WX_FAILD, WX_SUCC, ERROR, SUCCE
	}

	/**
	 * downloadFileFromWX sets both counters back to zero on each call; nothing else here changes
	 * them.
	 */
	public int totalNum = 0,nowNum=0;
	public void setLoadListener(NetWxConnectBase.LoadListener listener){
    	this.listener = listener;
    }

	/**
	 * 检查Wifi网络连接状态
	 * @return
	 */
	public STATE isWifiConnected(Context mContext) {
		// Only the Wi-Fi network is checked, and it must be connected, not just available; mobile
		// data alone gives NET_FAILED.
		boolean bool = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		bool = networkInfo != null && networkInfo.isConnected();
		return bool ? STATE.NET_SUCC : STATE.NET_FAILED;
	}

	/**
	 * 检测网络状态
	 * 
	 * @return
	 */
	public STATE detectNet(Context mContext) {
		// Unlike isWifiConnected, any active network type counts, and isAvailable is checked
		// rather than isConnected.
		STATE netState = STATE.NET_FAILED;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			netState = STATE.NET_FAILED;
		} else {
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
			if (networkinfo == null || !networkinfo.isAvailable()) {
				netState = STATE.NET_FAILED;
			} else {
				netState = STATE.NET_SUCC;
			}
		}
		return netState;
	}

	/**
	 * 超时（2000ms）：WX连接保活
	 * 
	 * @return
	 */
	public STATE inspectWX(String ipAddress) {
		STATE wxState = STATE.WX_FAILD;
		LogUtil.i(TAG,ipAddress);
		String uriAPI = "http://" + ipAddress + "/index.html";
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpRequest.addHeader("action", "downfile");
		httpRequest.addHeader("filename", "index");
		httpRequest.addHeader("filetype", "html");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The connect timeout and the read timeout are both 2000 ms.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					2000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 2000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				wxState = STATE.WX_SUCC;
			} else {
				wxState = STATE.WX_FAILD;
			}
		} catch (Exception e) {
			wxState = STATE.WX_FAILD;
			e.printStackTrace();
		} finally {
			// The client is shut down in every case, so its connections are released.
			httpClient.getConnectionManager().shutdown();
		}
		return wxState;
	}
	
	/**
	 * <p>从WX上下载文件（自动根据文件类型确定解码编码，txt-GB18030,其它-UTF-8）</p>
	 * @param ipAddr WX的IP地址
	 * @param fileName 文件名称含后缀名
	 * @param fileExtension 文件类型
	 * @param dirPath 保存目录
	 * @param newName 保存的文件名
	 * @return true 下载成功
	 */
	public boolean downloadFromWX(String ipAddr,
			String fileName, String fileExtension, String dirPath, String newName) {
		// error is the returned success flag: it becomes true only after the file is written.
		boolean error = false;
		// Decoding follows the second dot-separated part of fileName: "menu.txt" splits into
		// ["menu","txt"] and uses GB18030, while "menu" or "a.b.txt" (second part "b") use UTF-8.
		String encoding = "UTF-8";
		String[] nowFN = fileName.split("\\.");
		if(nowFN.length>1&&"TXT".equalsIgnoreCase(nowFN[1])){
			encoding = "GB18030";
		}
		// The URL path is fileName as given, extension included, while fileExtension travels only
		// in the filetype header.
		String uriAPI = "http://" + ipAddr 
				+ "/" + fileName;
		LogUtil.i(TAG,uriAPI);
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpRequest.addHeader("action", "downfile");
		httpRequest.addHeader("filename", fileName);
		httpRequest.addHeader("filetype", fileExtension);
		httpRequest.addHeader("devicetype", "android");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), encoding);
				LogUtil.i(TAG,strResult);
				// A reply containing the notfounddownfile error tag leaves the result false and
				// writes nothing.
				if(strResult.contains("<error>notfounddownfile</error>"))
					error = false;
				else{
					// 生成新文件
					File dirFile = new File(dirPath);
					// mkdir creates only the last directory level, and dirPath is joined to
					// newName with no separator, so dirPath must end in one.
					if (!dirFile.exists())
						dirFile.mkdir();
					File newFile = new File(dirPath + newName);
					// An existing file of that name is deleted first, so the new content replaces
					// it.
					if (newFile.exists()) {
						newFile.delete();
						newFile = new File(dirPath + newName);
					}
					// 将下载内容写入文件
					OutputStream os = new FileOutputStream(newFile);
					// getBytes() uses the platform default charset, so text decoded as GB18030 is
					// saved re-encoded rather than as the received bytes.
					os.write(strResult.getBytes());
					os.close();
					error = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
	}
	
	/**
	 * <p>向WX上传文件</p>
	 * @param ipAddr WX的IP地址
	 * @param fileName 文件名称
	 * @param fileExtension 文件类型
	 * @param oldName 本地数据文件路径
	 * @return WX返回的内容，失败时为null
	 */
	public String uploadFileToWX(String ipAddr,
			String fileName, String fileExtension, String oldName) {
		// Null is returned when the source file is missing, in which case no request is made, or
		// when any exception occurs.
		String rtnStr = null;
		// Unlike the downloads, this URL adds "." and fileExtension to fileName.
		String uriAPI = "http://" + ipAddr + "/"
				+ fileName + "." + fileExtension;
		 DataOutputStream dataOutputStream = null; 
		 FileInputStream fileInputStream =null;
	     InputStream is=null;
		try {
			String srcFileName = oldName;
			File srcFile = new File(srcFileName);
			if (srcFile.exists()) {
				URL url = new URL(uriAPI);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 创建输入输出流，用于往连接里面输出携带的参数
				conn.setDoInput(true); 
				conn.setDoOutput(true); 
				conn.setUseCaches(false); 
				conn.setRequestProperty("action", "upfile");
				conn.setRequestProperty("filename", fileName);
				conn.setRequestProperty("filetype", fileExtension);
				conn.setRequestProperty("devicetype", "android");
				// 设置请求方式
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive"); 
				conn.setRequestProperty("Charset", "UTF-8"); 
				// The request body is the file's raw bytes copied in 1024-byte chunks, with no
				// form or multipart wrapping; the name and type go only in headers.
				dataOutputStream =new DataOutputStream(conn.getOutputStream()); 
				fileInputStream =new FileInputStream(srcFileName);
			     byte[] buffer=new byte[1024]; 
			     int length=-1; 
			     while((length=fileInputStream.read(buffer))!=-1){         
			    	 dataOutputStream.write(buffer,0,length); 
			     } //写到输出流中 
			     fileInputStream.close(); 
			     dataOutputStream.flush(); 
			     // getInputStream completes the request and waits for the reply, whose text,
			     // possibly empty, is returned.
			     is=conn.getInputStream(); //获得结果 
			     ByteArrayOutputStream b = new ByteArrayOutputStream(); 
			     int ch; 
			     // The reply bytes are collected first and then decoded as UTF-8 text.
			     while((ch=is.read())!=-1){         
			    	 b.write(ch); 
			     } 
			     rtnStr = b.toString("UTF-8");
			     dataOutputStream.close(); 
			}
		} catch (Exception e) {
			rtnStr = null;
			e.printStackTrace();
		}finally{
			try {
				if (dataOutputStream != null) {
					dataOutputStream.flush(); 
					dataOutputStream.close(); 
				}
				if (is != null)
					is.close();
				if (fileInputStream != null)
					fileInputStream.close(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rtnStr;
	}
	
	/**
	 * <p>从WX获取文件并保存到菜单目录</p>
	 * @param ipAddr WX的IP地址
	 * @param fileName 文件名称，同时作为保存的文件名
	 * @param fileExtension 文件类型
	 * @return 出现异常时为false
	 */
	public boolean downloadFileFromWX(String ipAddr,
			String fileName, String fileExtension) {
		// Resets the public counters, then streams the body straight to disk, unlike
		// downloadFromWX, which holds the whole text in a String.
		totalNum=0;nowNum=0;
		// Becomes false only on an exception, so a non-200 status or a null entity also returns
		// true without writing a file.
		boolean rtnError = true;
		String uriAPI = "http://" + ipAddr 
				+ "/" + fileName;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		InputStream inputStream = null;
		FileOutputStream fos=null;
		try {
			HttpPost httpRequest = new HttpPost(uriAPI);
			httpRequest.addHeader("action", "downfile");
			httpRequest.addHeader("filename", fileName);
			httpRequest.addHeader("filetype", fileExtension);
			httpRequest.addHeader("devicetype", "android");
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				final HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					inputStream=entity.getContent();
			        // getContentLength gives -1 when the length is unknown, and that value is cast
			        // to int and passed as total.
			        long contentLength = entity.getContentLength();
			        // The saved path is Constant.FILE_PATH_MENU with fileName appended, and
			        // FileOutputStream truncates any existing file there.
			        String file=Constant.FILE_PATH_MENU + fileName;
			        fos = new FileOutputStream(file);
			        if(inputStream!=null){
			        	byte[] buffer=new byte[1024*4];
			        	int len=-1;
			        	int curPro=0;
			        	// Reading stops at end of stream or when the current thread is
			        	// interrupted; an interrupt leaves a partial file and still returns true.
			        	while( (len=inputStream.read(buffer))!=-1&&!Thread.currentThread().isInterrupted()){
			        		curPro+=len;
				        	fos.write(buffer,0,len);
				        	// Progress is cumulative: for a 10000-byte body read in full 4096-byte
				        	// chunks, the listener gets 4096, 8192 and then 10000, each with total
				        	// 10000.
				        	if(listener!=null)
				        		listener.loadProInfo(curPro,(int)contentLength);
			        	}
			        }
			        inputStream.close();
				}
			}
		} catch (Exception e) {
			rtnError = false;
			e.printStackTrace();
		}finally{
			try {
				if(inputStream!=null)
					inputStream.close();
				if(fos!=null){
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rtnError;
	}
	
	
	/**界面进度图标状态
	 */
	public interface LoadListener{
		/**参数告诉子类当前的进度等信息
		 * @param current
		 * @param total
		 */
		public void loadProInfo(int current,int total);
	}
}
