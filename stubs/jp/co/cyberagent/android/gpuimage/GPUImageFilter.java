/*
 * Stand-in for GPUImage, a GPU (OpenGL) image renderer that cannot run on this host: the filters are
 * applied to the pixels on the CPU instead. This base filter leaves a pixel as it is.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	/** The filtered colour of one ARGB pixel. */
	protected int filter(int color) {
		return color;
	}
}
