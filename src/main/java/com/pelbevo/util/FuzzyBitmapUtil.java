package com.pelbevo.util;

import android.graphics.Bitmap;

/**
 * 模糊处理
 */
public class FuzzyBitmapUtil {

	private static final int RADIUS = 8;

	/**
	 * A blurred copy of the same size: a box blur of RADIUS pixels, across the rows and then down
	 * the columns.
	 */
	public static Bitmap blur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		boxBlur(pixels, temp, w, h, 1, w);
		boxBlur(temp, pixels, h, w, w, 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages each pixel with its RADIUS neighbours on either side along one direction: lines of
	 * length pixels, step apart inside a line and lineStep apart from one line to the next.
	 */
	private static void boxBlur(int[] src, int[] dst, int length, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0, count = 0;
			for (int i = 0; i <= RADIUS && i < length; i++) {
				int c = src[base + i * step];
				a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				count++;
			}
			for (int i = 0; i < length; i++) {
				dst[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
				int out = i - RADIUS;
				if (out >= 0) {
					int c = src[base + out * step];
					a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					count--;
				}
				int in = i + RADIUS + 1;
				if (in < length) {
					int c = src[base + in * step];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
			}
		}
	}
}
