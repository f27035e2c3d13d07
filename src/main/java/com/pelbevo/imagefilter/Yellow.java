package com.pelbevo.imagefilter;

import android.graphics.Bitmap;

/**
 * 古铜效果: the picture's brightness in bronze.
 */
public class Yellow {

	/**
	 * A new bitmap of the same size; the input is left as it is.
	 */
	public static Bitmap changeToOld(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int gray = (((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100;
			int r = Math.min(255, gray * 9 / 10 + 50);
			int g = Math.min(255, gray * 3 / 4 + 25);
			int b = gray * 9 / 20;
			pixels[i] = (c & 0xff000000) | r << 16 | g << 8 | b;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
