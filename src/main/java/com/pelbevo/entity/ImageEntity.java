package com.pelbevo.entity;

import android.graphics.Matrix;

/**
 * One part of a sticker: its drawable, the position code that places it on the face, the matrix
 * that sizes it, and whether it is large enough to need a control bitmap (and where that sits).
 */
public class ImageEntity {

	private int imageId;
	private int imagePosition;
	private Matrix imageMatrix;
	private boolean isTooLarge;
	public boolean isMoveUp;
	public boolean isMoveDown;
	public boolean isMoveRight;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getImagePosition() {
		return imagePosition;
	}

	public void setImagePosition(int imagePosition) {
		this.imagePosition = imagePosition;
	}

	public Matrix getImageMatrix() {
		return imageMatrix;
	}

	public void setImageMatrix(Matrix imageMatrix) {
		this.imageMatrix = imageMatrix;
	}

	public boolean isTooLarge() {
		return isTooLarge;
	}

	public void setTooLarge(boolean isTooLarge) {
		this.isTooLarge = isTooLarge;
	}

	public void setMoveUp(boolean isMoveUp) {
		this.isMoveUp = isMoveUp;
	}

	public void setMoveRight(boolean isMoveRight) {
		this.isMoveRight = isMoveRight;
	}
}
