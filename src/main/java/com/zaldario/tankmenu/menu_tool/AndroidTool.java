/*
 * Collects static Android helpers: a shared five-thread executor, blocking HTTP and network-time
 * calls, connectivity and memory queries, dialog and soft-keyboard handling, number parsing with
 * fallbacks, QR bitmap generation, GBK text and XML file access, and money and number formatting.
 * Most methods keep no state. The shared state is the lazily created pool, the click timestamp
 * tiem, and the screen size W/H, which stay 0 until getWH runs with an Activity. The network
 * methods block, so they belong on a background thread such as the shared pool. The parse helpers
 * and makeTxtFile log failures and return a fallback instead of throwing.
 */
package com.zaldario.tankmenu.menu_tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaldario.tankmenu.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.util.encoders.UrlBase64;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

public class AndroidTool {
	private final static String TAG = "AndroidTool";

	// 定义一个单例的线程池,用法.getInstanceFixedThreadPool().execute(r);
	private static ExecutorService fixedThreadPool;
	/**
	 * Screen width and height in pixels. Only getWH writes them, so both are 0 until it has run.
	 */
	public static int W;
	public static int H;
	/**
	 * Side length in pixels of every QR bitmap. It also sizes the pixel buffer: 500 × 500 = 250000
	 * ints.
	 */
	private static int QR_HEIGHT = 500;
	private static int QR_WIDTH = 500;// 二维码宽高

	/**
	 * Synchronized so that concurrent first calls create a single pool. Later calls return that
	 * same instance, and nothing here shuts it down.
	 */
	public static synchronized ExecutorService getInstanceFixedThreadPool() {
		if (fixedThreadPool == null) {
			fixedThreadPool = Executors.newFixedThreadPool(5);
		}
		return fixedThreadPool;
	}

	// 判断屏幕方向，true竖屏，false设置为横屏
	public static boolean getScreen(Context context) {
		// Throws ClassCastException when context is not an Activity. Orientation 1 is
		// Configuration.ORIENTATION_PORTRAIT, so any other value, including undefined, reports
		// landscape.
		Activity act = (Activity) context;
		if (1 == act.getResources().getConfiguration().orientation) {
			return true;// 竖屏
		} else {
			return false;// 设置为横屏
		}
	}

	// HTTP POST方式请求数据
	public static String postHttp(String URL, JSONObject prjos) {
		// Blocking request: the JSON is sent as one form field named Request, URL-encoded as
		// UTF-8. Only a 200 status yields the body. Other statuses and any exception yield null,
		// and the finally block shuts the client down on every path.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Request", prjos.toString()));
			// 实例化HTTP方法
			HttpPost request = new HttpPost(URL);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				return retSrc;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.getMessage();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static Dialog CreateDialog(Context context, RelativeLayout layout) {
		// Neither Back nor an outside touch can dismiss the dialog, so the caller must keep the
		// returned reference to close it. The dialog is shown first, and the layout is then added
		// wrapped to its content.
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().addContentView(layout, lp);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets EditText fields inside the added layout bring up the
		// soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}

	
	/**
	 * Time in milliseconds of the last click that getClick accepted. It is static, so one throttle
	 * is shared by every caller.
	 */
	public static long tiem=0;
	/**
	 * 
	 * @param defaultTime 设置每次点击间隔时间
	 * @return
	 */
	public static boolean getClick(int defaultTime) {
		boolean rtn = false;
		// Accepts only when more than defaultTime ms have passed since the last accepted click.
		// For example, with tiem=1000 and defaultTime=500: at 1400 the test is 900>1000 and fails;
		// at 1600 it is 1100>1000, which passes and sets tiem to 1600.
		if (System.currentTimeMillis()-defaultTime > tiem) {
			LogUtil.i(TAG, System.currentTimeMillis() + "-----" + tiem);
			tiem = System.currentTimeMillis();
			rtn = true;
		}
		return rtn;
	}

	/**
	 * 返回当前服务器时间
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getNetTiem() throws Exception {
		Date date = null;
		try {
			// Reads the Date header of a public web server's response. A malformed URL yields
			// null, while connection failures propagate. URLConnection.getDate returns 0 when the
			// header is missing, which becomes the Unix epoch.
			URL url = new URL("http://www.baidu.cn");// 取得资源对象
			URLConnection uc = url.openConnection();// 生成连接对象
			uc.connect(); // 发出连接
			long ld = uc.getDate(); // 读取网站日期时间
			date = new Date(ld); // 转换为标准时间对象
			SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
			String date2 = sDateFormat2.format(date);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 返回当前服务器时间1
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime() throws Exception {

		// Uses the same header lookup as getNetTiem, but every failure propagates. The result is
		// twelve digits: year, month, day, hour and minute.
		URL urlTime = new URL("http://www.baidu.cn");// 取得资源对象
		URLConnection uc = urlTime.openConnection();// 生成连接对象
		uc.connect(); // 发出连接
		long ld = uc.getDate(); // 读取网站日期时间
		Date date = new Date(ld); // 转换为标准时间对象
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
		String UserTime = sdformat.format(date);

		return UserTime;
	}

	/**
	 * 判断返回当前系统可以返回多少内存
	 * 
	 * @return
	 */
	public static String getSyStemMemory(Activity activity) {
		// Reports currently available memory, not total memory, as a human-readable size string
		// built by Formatter.formatFileSize.
		ActivityManager myActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 获得系统可用内存，保存在MemoryInfo对象上
		myActivityManager.getMemoryInfo(memoryInfo);
		long memSize = memoryInfo.availMem;
		// 字符类型转换
		String leftMemSize = Formatter.formatFileSize(activity.getBaseContext(), memSize);

		return leftMemSize;
	}

	/*
	 * 判断是否打开WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null when the device has no Wi-Fi, and that counts as not
		// connected.
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
	}

	/*
	 * 判断网络是否可用
	 */
	public static boolean NetBoolean(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no network is available.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else
			return false;
	}

	/**
	 * 弹出提示
	 * 
	 * @param context
	 * @param message
	 */
	public static void alert(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示输入法
	 * 
	 * @param editText
	 */
	public static void showInputKey(EditText editText) {
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// shown hides it.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void closeInputKey(EditText editText) {
		editText.setFocusableInTouchMode(true);
		editText.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 获取屏幕宽高
	 * 
	 * @param context
	 */
	public static void getWH(Context context) {
		// Requires an Activity; any other context throws ClassCastException. The values follow the
		// current orientation, so call this again after a rotation.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		W = mDisplayMetrics.widthPixels;
		H = mDisplayMetrics.heightPixels;
	}

	public static int isScreenOriatationPortrait(Context context) {
		// Returns the raw orientation constant (1 portrait, 2 landscape) rather than a boolean.
		return context.getResources().getConfiguration().orientation;
	}

	public static boolean matchePattern(String rule, String msg) {
		boolean rtn = false;
		// Pattern.matches requires the whole msg to match, not just a substring, and a null msg
		// throws NullPointerException.
		rtn = Pattern.matches(rule, msg);
		return rtn;
	}

	public static boolean matchePatternIp(String msg) {
		boolean rtn = false;
		rtn = matchePattern(Constant.PATTERN_RULE, msg);
		return rtn;
	}

	public static boolean isInt(String msg) {
		boolean rtn = true;
		try {
			// Values outside the int range fail too, so 3000000000 returns false.
			Integer.parseInt(msg);
			rtn = true;
		} catch (Exception e) {
			rtn = false;
			e.printStackTrace();
		}
		return rtn;
	}

	/**
	 * Null, empty, non-numeric or out-of-range text yields defaultValue; for example, parseInt of
	 * 12a with default 0 gives 0.
	 */
	public static int parseInt(String msg, int defaultValue) {
		int rtn = 0;
		try {
			rtn = Integer.parseInt(msg);
		} catch (Exception e) {
			rtn = defaultValue;
			e.printStackTrace();
		}
		return rtn;
	}

	public static long parseLong(String msgString, long defaultValue) {
		long rtn = 0;
		try {
			rtn = Long.parseLong(msgString);
		} catch (Exception e) {
			rtn = defaultValue;
			e.printStackTrace();
		}
		return rtn;
	}

	public static boolean isFloat(String msg) {
		boolean rtn = true;
		try {
			// Float.parseFloat ignores surrounding whitespace and accepts forms such as 1e3, NaN,
			// Infinity and a trailing f, so these all count as floats.
			Float.parseFloat(msg);
			rtn = true;
		} catch (Exception e) {
			rtn = false;
			e.printStackTrace();
		}
		return rtn;
	}

	public static float parseFloat(String msg, float defaultValue) {
		float rtn = defaultValue;
		try {
			rtn = Float.parseFloat(msg);
		} catch (Exception e) {
			rtn = defaultValue;
			e.printStackTrace();
		}
		return rtn;
	}

	public static String getSysIpTotal() {
		// Builds host:port from preferences, falling back to the defaults in Constant; for
		// example, an unset port produces a string ending in :8090.
		return new StringBuilder(String.valueOf(PreferenceUtil.getString(Constant.SYS_IP, Constant.SYS_IP_DEFAULT))).append(":")
				.append(PreferenceUtil.getString(Constant.SYS_PORT, Constant.SYS_PORT_DEFAULT)).toString();
	}

	public static boolean floatEqual(float first, float second) {
		boolean rtn = false;
		float mul = first - second;
		// Absolute tolerance of 0.0005: 2.0003 equals 2, but 2.001 does not. getMoneyStr and
		// getNumStr rely on this to detect whole numbers.
		if (Math.abs(mul) < 0.0005) {
			rtn = true;
		}
		return rtn;
	}

	/**
	 * 创建二维码
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap createQRImage(String url) {
		Bitmap bitmap = null;
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Fills row by row: set modules become opaque black and the rest opaque white.
					// For example, x=3, y=2 lands at index 2*500+3 = 1003.
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 写入TXT文件
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public static boolean makeTxtFile(String filePath, String content) {

		boolean rtn = false;
		// "".endsWith(content) is true only for empty content, so the method writes only non-null,
		// non-empty text. Otherwise it returns false without touching any file.
		if (content != null && !"".endsWith(content)) {
			try {
				File file = new File(filePath); // new file对象
				// An existing file is deleted and recreated so the new text replaces it.
				// createNewFile does not create missing parent directories, so a missing directory
				// ends in the catch block and a false result.
				if (!file.exists()) {

					file = new File(filePath);
					file.createNewFile();
				} else {
					file.delete();
					file = new File(filePath);
					file.createNewFile();
				}
				OutputStream outPutStream = new FileOutputStream(file);
				try {
					// The text is encoded as GBK, so readers must decode with the same charset.
					// rtn becomes true only after write, flush and close all succeed.
					OutputStreamWriter outWriter = new OutputStreamWriter(outPutStream, "GBK");
					// 写文件
					BufferedWriter output = new BufferedWriter(outWriter);
					output.write(content);
					output.flush();
					output.close();
					rtn = true;
				} finally {
					// Closing the raw stream in finally also covers a writer that throws before it
					// gets closed.
					outPutStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("张三", "错误:" + e.toString());
			}
		}

		return rtn;
	}

	public static Element getElementPaht(String name) throws DocumentException {
		Element element = null;
		// A missing file yields null. A file that exists but cannot be parsed throws
		// DocumentException to the caller.
		File file = new File(name);
		if (!file.exists()) {

		} else {
			SAXReader SAX = new SAXReader();// 创建一个SAXReader对象
			Document doc = SAX.read(file);// 获取document对象，如果文档无节点，则会抛出Exception提前结束
			element = doc.getRootElement();// 拿到根节点。。。。
			Log.i(TAG, element.getName());
		}
		return element;
	}

	/**
	 * 格式化日期时间,格式由pattern指定
	 * 
	 * @param pattern
	 *            日期格式表达式
	 * @return 返回时间
	 */
	public static String getSysTimeStr(String pattern) {
		String rtn = "";
		try {
			// An invalid pattern throws IllegalArgumentException, which is caught, so the initial
			// result is returned unchanged.
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			rtn = dateFormat.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	public static String base64Encode(String str) {
		// Produces URL-safe Base64 of the default-charset bytes. base64Decode reverses it, so both
		// sides must use the same default charset.
		byte[] bytes = UrlBase64.encode((str).getBytes());
		return new String(bytes);
	}

	public static String base64Decode(String str) {
		byte[] bytes = UrlBase64.decode((str).getBytes());
		return new String(bytes);
	}

	/**
	 * 菜名中包含特殊字符的处理
	 * 
	 * @param src
	 *            ：处理字符串
	 */
	public static String changeCharsetStr(String src) {
		StringBuffer sb = new StringBuffer();
		sb.append(src);
		String rtn = "";
		try {
			// Round-trips the text through UTF-8 bytes and the default charset, then
			// percent-encodes it. URLEncoder turns spaces into + and non-ASCII characters into %XX
			// sequences; for example, a b becomes a+b.
			rtn = new String(sb.toString().getBytes("UTF-8"));
			rtn = URLEncoder.encode(rtn, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return rtn;
	}

	/**
	 * 返回数字字串，如果是整数，不足保留整数，否则保留两位小数
	 * 
	 * @param num
	 *            待换成字串的数
	 * @return
	 */
	public static String getMoneyStr(float num) {
		String numStr = "";
		int numInt = (int) num;
		// The (int) cast truncates toward zero, and the whole-number test compares against that
		// truncated value: 12.0003 prints 12, while 12.5 prints 12.50. The default locale may use
		// a comma as the decimal separator.
		if (AndroidTool.floatEqual(num, numInt)) {
			numStr = String.format(Locale.getDefault(), "%d", numInt);
		} else {
			numStr = String.format(Locale.getDefault(), "%.2f", num);
		}
		return numStr;
	}

	/**
	 * 返回数字字串，如果是整数，不足保留整数，否则保留1位小数
	 * 
	 * @param num
	 *            待换成字串的数
	 * @return
	 */
	public static String getNumStr(float num) {
		String numStr = "";
		int numInt = (int) num;
		// Applies the same test as getMoneyStr but keeps one decimal place: 3.0 prints 3, and 3.46
		// prints 3.5.
		if (AndroidTool.floatEqual(num, numInt)) {
			numStr = String.format(Locale.getDefault(), "%d", numInt);
		} else {
			numStr = String.format(Locale.getDefault(), "%.1f", num);
		}
		return numStr;
	}
}
