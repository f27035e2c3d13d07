package com.pelbevo.util;

import android.graphics.Rect;

/**
 * 几何计算
 */
public class GeometryHelper {

	/**
	 * True when the segment from start to end touches the rectangle, edges included: an end lies
	 * inside it or the segment crosses it. The segment is clipped against each side in turn
	 * (Liang-Barsky); it touches when some part of it is left.
	 */
	public static boolean IsLineIntersectRect(FloatPoint start, FloatPoint end, Rect rect) {
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		float[] p = { -dx, dx, -dy, dy };
		float[] q = { start.x - rect.left, rect.right - start.x, start.y - rect.top, rect.bottom - start.y };
		float t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				// Parallel to this side: outside it means no contact at all.
				if (q[i] < 0) {
					return false;
				}
			} else {
				float t = q[i] / p[i];
				if (p[i] < 0) {
					t0 = Math.max(t0, t);
				} else {
					t1 = Math.min(t1, t);
				}
			}
		}
		return t0 <= t1;
	}
}
