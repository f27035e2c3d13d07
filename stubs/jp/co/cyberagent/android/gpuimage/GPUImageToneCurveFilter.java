/*
 * Stand-in for GPUImage, a GPU (OpenGL) image renderer that cannot run on this host: the filters are
 * applied to the pixels on the CPU instead. Tone curves as a Photoshop curves (.acv) file gives
 * them: the composite curve, then one each for red, green and blue; straight lines join the
 * points. Without a file every curve leaves the colour as it is.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

	/** composite, red, green, blue: the output of each input level 0-255 */
	private int[][] curves = new int[4][];

	public GPUImageToneCurveFilter() {
		for (int c = 0; c < 4; c++) {
			curves[c] = curve(new int[] { 0, 255 }, new int[] { 0, 255 });
		}
	}

	/**
	 * Reads big-endian shorts: version, curve count, then per curve its point count and each
	 * point as output, input.
	 */
	public void setFromCurveFileInputStream(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		in.readShort();
		int count = in.readShort();
		for (int c = 0; c < count && c < 4; c++) {
			int n = in.readShort();
			int[] xs = new int[n], ys = new int[n];
			for (int i = 0; i < n; i++) {
				ys[i] = in.readShort();
				xs[i] = in.readShort();
			}
			curves[c] = curve(xs, ys);
		}
	}

	private static int[] curve(int[] xs, int[] ys) {
		int[] table = new int[256];
		for (int v = 0; v < 256; v++) {
			int i = 1;
			while (i < xs.length - 1 && xs[i] < v) {
				i++;
			}
			int x0 = xs[i - 1], x1 = xs[i];
			float t = x1 == x0 ? 0 : Math.max(0, Math.min(1, (v - x0) / (float) (x1 - x0)));
			table[v] = Math.round(ys[i - 1] + t * (ys[i] - ys[i - 1]));
		}
		return table;
	}

	@Override
	protected int filter(int color) {
		int r = curves[1][curves[0][(color >> 16) & 0xff]];
		int g = curves[2][curves[0][(color >> 8) & 0xff]];
		int b = curves[3][curves[0][color & 0xff]];
		return (color & 0xff000000) | r << 16 | g << 8 | b;
	}
}
