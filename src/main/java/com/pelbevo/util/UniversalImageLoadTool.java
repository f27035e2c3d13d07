package com.pelbevo.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载工具
 */
public class UniversalImageLoadTool {

	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * True when ImageLoader has already been given its configuration.
	 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}

	/**
	 * Shows a thumbnail of the picture at uri (e.g. file:///sdcard/DCIM/a.jpg) in imageView.
	 */
	public static void display(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
