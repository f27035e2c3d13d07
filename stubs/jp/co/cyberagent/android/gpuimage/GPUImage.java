/*
 * Stand-in for GPUImage, a GPU (OpenGL) image renderer that cannot run on this host: the filters are
 * applied to the pixels on the CPU instead.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** A filtered copy of the image; the image itself is left as it is. */
	public Bitmap getBitmapWithFilterApplied() {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = filter.filter(pixels[i]);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
