/*
 * HashMap from URL to Bitmap; isCached reports true only for a key whose stored bitmap is
 * non-null.
 */
package com.pelbevo.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImageCache extends HashMap<String, Bitmap> {

	public boolean isCached(String url) {
		if (this.containsKey(url)) {
			Bitmap u = this.get(url);
			if (u != null) {
				return true;
			}
		}
		return false;
	}

	public void putCached(String url, Bitmap map) {
		this.put(url, map);
	}

}
