/*
 * Holds the per-item state that other code reads and writes while a sticker or text bubble is
 * drawn and touched; the class has no logic beyond its accessors. Most fields are public and can
 * also be reached through getters and setters. currentPoint, imagePosition, oldDistance and
 * oldRotation are private and change only through their setters.
 */
package com.pelbevo.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker or text bubble placed on the picture: its bitmap, its matrices, its reference points
 * before (srcPs) and after (dstPs) the matrix, and the state of the touch that moves it.
 */
public class BitmapEntity {

	public Bitmap bitmap;
	/**
	 * The three matrices are created once per entity and handed out by reference, so changing a
	 * matrix returned by getMatrix or getSavedMatrix changes the entity itself.
	 */
	public Matrix matrix = new Matrix();
	public Matrix savedMatrix = new Matrix();
	public Matrix temporaryMatrix = new Matrix();
	/**
	 * Both arrays stay null until a setter or a direct assignment fills them, and the setters keep
	 * the given array rather than a copy.
	 */
	public float[] srcPs;
	public float[] dstPs;
	public PointF mid = new PointF();
	public PointF prePivot = new PointF();
	public PointF lastPivot = new PointF();
	public PointF lastPoint = new PointF();
	public float deltaX, deltaY;
	public int currentOper;
	public int lastOper;
	public boolean isOperation;
	public boolean isTooLarge;
	public boolean isMoveUp, isMoveDown, isMoveRight;
	/** The control bitmap of a large sticker, moved with it. */
	public BitmapEntity ctrlBit;
	private int currentPoint;
	private int imagePosition;
	private float oldDistance;
	private float oldRotation;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public Matrix getSavedMatrix() {
		return savedMatrix;
	}

	public void setSrcPs(float[] srcPs) {
		this.srcPs = srcPs;
	}

	public void setDstPs(float[] dstPs) {
		this.dstPs = dstPs;
	}

	public PointF getMid() {
		return mid;
	}

	public int getCurrentOper() {
		return currentOper;
	}

	public void setCurrentOper(int currentOper) {
		this.currentOper = currentOper;
	}

	public int getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(int currentPoint) {
		this.currentPoint = currentPoint;
	}

	public boolean isOperation() {
		return isOperation;
	}

	public void setOperation(boolean isOperation) {
		this.isOperation = isOperation;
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

	public void setMoveDown(boolean isMoveDown) {
		this.isMoveDown = isMoveDown;
	}

	public void setMoveRight(boolean isMoveRight) {
		this.isMoveRight = isMoveRight;
	}

	public int getImagePosition() {
		return imagePosition;
	}

	public void setImagePosition(int imagePosition) {
		this.imagePosition = imagePosition;
	}

	public BitmapEntity getCtrlBit() {
		return ctrlBit;
	}

	public void setCtrlBit(BitmapEntity ctrlBit) {
		// Stores the reference as given; passing null removes the link to the control bitmap.
		this.ctrlBit = ctrlBit;
	}

	public float getOldDistance() {
		return oldDistance;
	}

	public void setOldDistance(float oldDistance) {
		this.oldDistance = oldDistance;
	}

	public float getOldRotation() {
		return oldRotation;
	}

	public void setOldRotation(float oldRotation) {
		this.oldRotation = oldRotation;
	}
}
