/*
 * Holds a mutable pair of float coordinates; clone returns an independent copy.
 */
package com.pelbevo.util;

/**
 * A point with float coordinates.
 */
public class FloatPoint {

	public float x;
	public float y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public FloatPoint clone() {
		return new FloatPoint(x, y);
	}
}
