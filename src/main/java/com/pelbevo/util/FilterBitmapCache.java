package com.pelbevo.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * 滤镜效果图缓存: filtered copies of the current picture by filter name.
 */
public class FilterBitmapCache {

	private static FilterBitmapCache instance;
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized FilterBitmapCache getInstance() {
		if (instance == null) {
			instance = new FilterBitmapCache();
		}
		return instance;
	}

	public void addCacheBitmap(Bitmap bitmap, String name) {
		cache.put(name, bitmap);
	}

	/**
	 * Null when nothing is cached under the name or the cached copy has been recycled.
	 */
	public Bitmap getBitmap(String name, Context context) {
		Bitmap bitmap = cache.get(name);
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		return bitmap;
	}

	public void clearCache() {
		cache.clear();
	}
}
