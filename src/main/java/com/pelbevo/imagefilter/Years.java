package com.pelbevo.imagefilter;

import android.graphics.Bitmap;

/**
 * 胶片效果: the warm brown tones of old film.
 */
public class Years {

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
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			int nr = (int) (0.393 * r + 0.769 * g + 0.189 * b);
			int ng = (int) (0.349 * r + 0.686 * g + 0.168 * b);
			int nb = (int) (0.272 * r + 0.534 * g + 0.131 * b);
			pixels[i] = (c & 0xff000000) | Math.min(255, nr) << 16 | Math.min(255, ng) << 8 | Math.min(255, nb);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
