/*
 * Application subclass that does one-time setup when the process starts and then holds app-wide
 * values in static fields. onCreate stores the context, initializes preferences and logging, reads
 * the version name, sets the UI design size, caches the screen size, configures the image loader
 * and creates the storage folders. The static getters return only what that pass stored, so before
 * onCreate they give null, zero or an empty string.
 */
package com.zaldario.tankmenu.menu_tool;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ab.global.AbAppConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.waiter.util.CrashHandler;

import java.io.File;

/**
 * 说明：全局变量
 */
public class TankApplication extends Application {

	public static String TAG = "MenuApplication";
	/**
	 * Set in onCreate; getAppContext, getPath and getScreenInfo all depend on it.
	 */
	private static Context context;
	/**
	 * Written only by getScreenInfo during onCreate, so they keep the startup display size.
	 */
	private static int SCREEN_W,SCREEN_H;
	//版本号
	public static String versionName = "";
	private CrashHandler crashHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because getScreenInfo reads it through getAppContext.
		context = this;
		// 以下为初始化操作
		PreferenceUtil.init(TankApplication.this);
		LogUtil.init(false);
		
        try {
        	//获取packagemanager的实例
        	PackageManager packageManager = getPackageManager();
        	// The version is looked up by a hard-coded package name; if it is not found,
        	// versionName stays "".
        	PackageInfo packInfo = packageManager.getPackageInfo("com.zaldario.tankmenu", 16384);
        	versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }	

		// 可根据项目的分辨率设置, 用于局部刷新界面, 以及适配各种屏幕尺寸的设置
		AbAppConfig.UI_HEIGHT = 1536;
		// Design resolution of 2048 by 1536 that AbAppConfig uses for scaling layouts.
		AbAppConfig.UI_WIDTH = 2048;
		
		getScreenInfo();

		initImageLoader(getApplicationContext());
		createDir();
	}
	//创建数据上传，模板，下载管理文件夹
	private void createDir()
	{
		File fir = new File(Constant.FILE_PATH_DOWNLOAD);
		// mkdirs also creates missing parent folders; its false result for an existing folder is
		// ignored.
		fir.mkdirs();
		File fir2 = new File(Constant.FILE_PATH_MENU);
		fir2.mkdirs();
		File fir3 = new File(Constant.FILE_PATH_UPLOAD);
		fir3.mkdirs();
	}
	public static String getVersionName() {
		return versionName;
	}

	public static String getPath() {
		// Adds a trailing "/" so callers can append a file name directly.
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
	}

	public static String getConfigPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + "system/com.zaldario.menu1.2/";
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * Must run before any ImageLoader use. LIFO loads the most recently requested image first,
	 * priority is 5 - 2 = 3, memory keeps one size per image, and disc files are named by MD5.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
				cacheInMemory() // 加载图片时会在内存中加载缓存
				.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config); // Do it on Application start
	}

	private void getScreenInfo()
	{
		WindowManager wm = (WindowManager)getAppContext().getSystemService(Context.WINDOW_SERVICE);
		SCREEN_W = wm.getDefaultDisplay().getWidth();
		SCREEN_H = wm.getDefaultDisplay().getHeight();
	}

	public static int getScreenW()
	{		
		return SCREEN_W;
	}
	public static int getScreenH()
	{		
		return SCREEN_H;
	}


	/**
	 * Hides the soft keyboard of the window that holds the EditText; any exception, such as from a
	 * null argument, is printed and swallowed.
	 */
	public static void closeKeybord(EditText mEditText,Context mContext){
		try{
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
