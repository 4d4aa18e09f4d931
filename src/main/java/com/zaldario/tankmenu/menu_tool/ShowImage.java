/*
 * Displays images into an ImageView through the shared ImageLoader instance, using one set of
 * display options for every call.
 */
package com.zaldario.tankmenu.menu_tool;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldario.tankmenu.R;

/**
 * 说明：用 universal-image-loader 显示图片（file:/// 或 drawable:// 地址）
 */
public class ShowImage {
	/**
	 * RGB_565 stores two bytes per pixel with no alpha; a null or empty uri shows image_error, as
	 * does a failed load.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_error)
			.showImageOnFail(R.drawable.image_error).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static void displayImage(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
