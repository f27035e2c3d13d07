/*
 * Stand-in for GPUImage, a GPU (OpenGL) image renderer that cannot run on this host: the filters are
 * applied to the pixels on the CPU instead. Grey by luminance.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	protected int filter(int color) {
		int l = (int) (0.2125f * ((color >> 16) & 0xff) + 0.7154f * ((color >> 8) & 0xff) + 0.0721f * (color & 0xff));
		return (color & 0xff000000) | l << 16 | l << 8 | l;
	}
}
