/*
 * Builds a face model from two eye centres and a mouth centre: the constructor scales a bounding
 * RectF and seven four-corner regions (mouth, each eye, nose, each cheek, head) from the eye gap,
 * eyesDistance, then setPoint copies chosen corners into sticker anchor points. The size methods
 * read widths back off those corners. The pIn methods test a touch point against one region
 * through pInQuadrangle, which compares sums of triangleArea results. setPoint reads the region
 * corners, so it must run after they are built, as the constructor does last.
 */
package com.pelbevo.entity;

import android.graphics.Point;
import android.graphics.RectF;

public class JudgeEntity {

	/* 眼睛、嘴巴的坐标与两眼间距 */
	public int mouthx, mouthy, eyelx, eyely, eyerx, eyery, eyesDistance;
	public Point nose5;
	
	public RectF faceRect;
	/**
	 * Float copies of the face rectangle edges; the half-gap offsets are integer-divided before
	 * widening to float.
	 */
	public float left, top, right, bottom;

	/* 嘴巴区域 */
	public Point mouth1, mouth2, mouth3, mouth4;
	/* 左眼区域 */
	public Point eyeL1, eyeL2, eyeL3, eyeL4;
	/* 右眼区域 */
	public Point eyeR1, eyeR2, eyeR3, eyeR4;
	/* 鼻子区域 */
	public Point nose1, nose2, nose3, nose4;
	/* 左脸区域 */
	public Point faceL1, faceL2, faceL3, faceL4;
	/* 右脸区域 */
	public Point faceR1, faceR2, faceR3, faceR4;
	/* 头部区域 */
	public Point head1, head2, head3, head4;
	/* 中心 */
	public Point center;
	
	/* 各表情贴图的坐标点 */
	public Point pEyeR;
	public Point pEyeL;
	public Point pFaceR;
	public Point pFaceL;
	public Point pGlassesR;
	public Point pGlassesL;
	public Point pNose;
	public Point pNosebleed;
	public Point pMouthR;
	public Point pMouthL;
	public Point pBiteChin;
	public Point pEyebrowsL;

	/* 根据两眼和嘴巴的坐标计算脸部矩形和各区域的四个顶点 */
	public JudgeEntity(int eyeLX, int eyeLY, int eyeRX, int eyeRY, int mouthX,
			int mouthY) {

		System.out.println("eyeLX=" + eyeLX);
		this.eyelx = eyeLX;
		this.eyely = eyeLY;
		this.eyerx = eyeRX;
		this.eyery = eyeRY;
		this.mouthx = mouthX;
		this.mouthy = mouthY;
		// eyesDistance is signed and assumes the right eye has the larger x; with the eyes swapped
		// it goes negative and every offset below changes sign, so corners land on the wrong
		// sides.
		this.eyesDistance = this.eyerx - this.eyelx;
		
		// With eyes at (100,200) and (160,200) and the mouth at (130,280), eyesDistance is 60 and
		// the rectangle spans x 70..190 and y 140..310: half a gap beyond each eye, one gap above
		// the eyes, half a gap below the mouth.
		this.left = eyeLX - (eyesDistance / 2);
		this.top = eyeLY - (eyesDistance);
		this.right = eyeRX + (eyesDistance / 2);
		this.bottom = mouthY + (eyesDistance / 2);
		// Each entity keeps its own face rectangle, which pInFace tests.
		this.faceRect = new RectF(left, top, right, bottom);
		
		// Each region lists corners in the order pInQuadrangle expects: upper-left, lower-left,
		// lower-right, upper-right. In the example the mouth box is x 100..160, y 265..295.
		this.mouth1 = new Point(mouthX - eyesDistance / 2, mouthY - eyesDistance/ 4);
		this.mouth2 = new Point(mouthX - eyesDistance / 2, mouthY + eyesDistance/ 4);
		this.mouth3 = new Point(mouthX + eyesDistance / 2, mouthY + eyesDistance/ 4);
		this.mouth4 = new Point(mouthX + eyesDistance / 2, mouthY - eyesDistance/ 4);

		// Eye boxes are squares of side 2*(d/3) centred on each eye; integer division truncates,
		// so for d=60 each is 40 wide.
		this.eyeL1 = new Point(eyeLX - eyesDistance / 3, eyeLY - eyesDistance/ 3);
		this.eyeL2 = new Point(eyeLX - eyesDistance / 3, eyeLY + eyesDistance/ 3);
		this.eyeL3 = new Point(eyeLX + eyesDistance / 3, eyeLY + eyesDistance/ 3);
		this.eyeL4 = new Point(eyeLX + eyesDistance / 3, eyeLY - eyesDistance/ 3);

		this.eyeR1 = new Point(eyeRX - eyesDistance / 3, eyeRY - eyesDistance/ 3);
		this.eyeR2 = new Point(eyeRX - eyesDistance / 3, eyeRY + eyesDistance/ 3);
		this.eyeR3 = new Point(eyeRX + eyesDistance / 3, eyeRY + eyesDistance/ 3);
		this.eyeR4 = new Point(eyeRX + eyesDistance / 3, eyeRY - eyesDistance/ 3);

		// The nose spans between the inner edges of the eye boxes, from a quarter gap below the
		// eyes to a third of a gap above the mouth; its top corners use eyeLY and eyeRY
		// separately, so tilted eyes slant its top edge.
		this.nose1 = new Point(eyeLX + eyesDistance / 3, eyeLY + eyesDistance/ 4);
		this.nose2 = new Point(eyeLX + eyesDistance / 3, mouthY - eyesDistance/ 3);
		this.nose3 = new Point(eyeRX - eyesDistance / 3, mouthY - eyesDistance/ 3);
		this.nose4 = new Point(eyeRX - eyesDistance / 3, eyeRY + eyesDistance/ 4);

		// Cheeks are trapezoids: the outer edge sits 2d/3 beyond the eye, the lower inner corner
		// at the mouth box side and the upper inner corner at the eye box inner edge.
		this.faceL1 = new Point(eyeLX - 2 * eyesDistance / 3, eyeLY + eyesDistance/ 3);
		this.faceL2 = new Point(eyeLX - 2 * eyesDistance / 3, mouthY + eyesDistance/ 3);
		this.faceL3 = new Point(mouthX - eyesDistance / 2, mouthY + eyesDistance/ 3);
		this.faceL4 = new Point(eyeLX + eyesDistance / 3, eyeLY + eyesDistance/ 3);

		this.faceR1 = new Point(eyeRX - eyesDistance / 3, eyeRY + eyesDistance/ 3);
		this.faceR2 = new Point(mouthX + eyesDistance /2, mouthY + eyesDistance/ 3);
		this.faceR3 = new Point(eyeRX + 2 * eyesDistance / 3, mouthY + eyesDistance/ 3);
		this.faceR4 = new Point(eyeRX + 2 * eyesDistance / 3, eyeRY + eyesDistance/ 3);

		// The head region runs from two gaps above the eyes down to the top of the eye boxes, so
		// it reaches above faceRect, whose top is one gap above.
		this.head1 = new Point(eyeLX - 2 * eyesDistance / 3, eyeLY - 2 * eyesDistance);
		this.head2 = new Point(eyeLX - 2 * eyesDistance / 3, eyeLY - eyesDistance/ 3);
		this.head3 = new Point(eyeRX + 2 * eyesDistance / 3, eyeRY - eyesDistance/ 3);
		this.head4 = new Point(eyeRX + 2 * eyesDistance / 3, eyeRY - 2 * eyesDistance);

		this.center = new Point(eyeLX + eyesDistance / 2, eyeLY);

		/* 设置表情的坐标点 */
		this.setPoint();

	}

	/* 设置表情的坐标点 */
	public void setPoint() {

		// Fresh Points are created and coordinates copied, so moving an anchor later never moves
		// the region corner it came from.
		this.pMouthL = new Point();
		this.pMouthR = new Point();

		this.pEyeL = new Point();
		this.pEyeR = new Point();

		this.pNose = new Point();
		this.pNosebleed = new Point();

		this.pFaceL = new Point();
		this.pFaceR = new Point();

		this.pGlassesL = new Point();
		this.pGlassesR = new Point();

		this.pEyebrowsL = new Point();

		this.pBiteChin = new Point();

		this.pMouthL.x = this.mouthx;
		this.pMouthL.y = this.mouthy;

		this.pMouthR.x = this.mouthx;
		this.pMouthR.y = this.mouthy;

		this.pEyeL.x = this.eyelx;
		this.pEyeL.y = this.eyely;

		this.pEyeR.x = this.eyerx;
		this.pEyeR.y = this.eyery;

		this.pNose.x = this.nose1.x;
		this.pNose.y = this.nose1.y;

		this.pNosebleed.x = this.nose2.x;
		this.pNosebleed.y = this.nose2.y;

		this.pFaceL.x = this.faceL1.x;
		this.pFaceL.y = this.faceL1.y;

		this.pFaceR.x = this.faceR1.x;
		this.pFaceR.y = this.faceR1.y;

		this.pGlassesL.x = this.eyeL1.x;
		this.pGlassesL.y = this.eyeL1.y;

		// The right glasses anchor is the right eye box's upper-right corner and the left one the
		// left box's upper-left, so the pair brackets both eyes.
		this.pGlassesR.x = this.eyeR4.x;
		this.pGlassesR.y = this.eyeR4.y;

		this.pEyebrowsL.x = this.eyeL1.x;
		// Lifted a sixth of the gap above the left eye box, 10 px for d=60.
		this.pEyebrowsL.y = this.eyeL1.y - this.eyesDistance / 6;

		this.pBiteChin.x = this.mouth3.x;
		this.pBiteChin.y = this.mouth3.y;

	}

	/* 嘴巴大小 */
	public int mouthSize() {
		// Widths are corner x differences: 2*(d/2) for the mouth, 60 for d=60; the eyes give
		// 2*(d/3), 40.
		return this.mouth4.x - this.mouth2.x;
	}

	/* 左眼大小 */
	public int eyeLSize() {
		return this.eyeL4.x - this.eyeL2.x;
	}

	/* 右眼大小 */
	public int eyeRSize() {
		return this.eyeR4.x - this.eyeR2.x;
	}

	/* 鼻子大小 */
	public int noseSize() {
		// Equals d - 2*(d/3), 20 for d=60.
		return this.nose4.x - this.nose2.x;
	}

	/* 鼻孔大小 */
	public int nostrilSize() {
		return this.nose3.x - this.nose2.x;
	}

	/* 左脸大小 */
	public int faceLSize() {
		// Math.abs because the outer corner lies left of the mouth corner; in the example |60 -
		// 100| = 40.
		return Math.abs(this.faceL2.x - this.faceL3.x);
	}

	/* 右脸大小 */
	public int faceRSize() {
		return Math.abs(this.faceR2.x - this.faceR3.x);
	}

	/* 额头大小 */
	public int foreheadSize() {
		// Does not read the head corners; it is just twice the gap.
		return this.eyesDistance * 2;
	}

	/* 头部内 */
	public boolean pInHead(Point pt) {
		boolean flag = pInQuadrangle(this.head1, this.head2, this.head3,
				this.head4, pt);
		return flag;
	}

	/* 嘴巴内 */
	public boolean pInMouth(Point pt) {
		boolean flag = pInQuadrangle(this.mouth1, this.mouth2, this.mouth3,
				this.mouth4, pt);
		System.out.println("judge--pInMouth=" + flag);
		return flag;
	}

	/* 左眼内 */
	public boolean pInEyeL(Point pt) {

		boolean flag = pInQuadrangle(this.eyeL1, this.eyeL2, this.eyeL3,
				this.eyeL4, pt);
		System.out.println("judge--pInEyeL=" + flag);
		return flag;

	}

	/* 右眼内 */
	public boolean pInEyeR(Point pt) {

		boolean flag = pInQuadrangle(this.eyeR1, this.eyeR2, this.eyeR3,
				this.eyeR4, pt);
		System.out.println("judge--pInEyeR=" + flag);
		return flag;

	}

	/* 鼻子内 */
	public boolean pInNose(Point pt) {

		boolean flag = pInQuadrangle(this.nose1, this.nose2, this.nose3,
				this.nose4, pt);
		System.out.println("judge--pInNose=" + flag);
		return flag;

	}

	/* 左脸 */
	public boolean pInFaceL(Point pt) {
		boolean flag = pInQuadrangle(this.faceL1, this.faceL2, this.faceL3,
				this.faceL4, pt);
		System.out.println("judge--pInFaceL=" + flag);
		return flag;

	}

	/* 右脸 */
	public boolean pInFaceR(Point pt) {

		boolean flag = pInQuadrangle(this.faceR1, this.faceR2, this.faceR3,
				this.faceR4, pt);
		System.out.println("judge--pInFaceR=" + flag);
		return flag;

	}

	/* 脸部矩形内 */
	public boolean pInFace(Point pt) {
		// RectF.contains excludes the right and bottom edges and returns false when left >= right
		// or top >= bottom, as with a negative eyesDistance.
		return this.faceRect.contains(pt.x, pt.y);

	}

	/**
	 * 判断点是否在四边形内：点与四条边构成的四个三角形面积之和等于四边形面积时在内部
	 */
	public static boolean pInQuadrangle(Point leftUpPoint, Point leftDownPoint,
			Point rightDownPoint, Point rightUpPoint, Point pt) {
		// pt is inside or on an edge when the four triangles it forms with the sides add up to the
		// area; outside, the sum is larger. The area splits along the upper-left to lower-right
		// diagonal, so this holds for convex shapes. Example: the mouth box area is 1800 and pt
		// (130,280) forms four 450 triangles, so it is inside.
		double sign = triangleArea(leftUpPoint, leftDownPoint, pt)
				+ triangleArea(leftDownPoint, rightDownPoint, pt)
				+ triangleArea(rightDownPoint, rightUpPoint, pt)
				+ triangleArea(rightUpPoint, leftUpPoint, pt);
		double sign2 = triangleArea(leftUpPoint, leftDownPoint, rightDownPoint)
				+ triangleArea(rightDownPoint, rightUpPoint, leftUpPoint);
		// Plain == works because each area is an integer halved by 2.0, which a double holds
		// exactly at screen-sized coordinates.
		return (sign == sign2);

	}

	/* 判断点是否在三角形内 */
	public static boolean pInTriangle(Point p1, Point p2, Point p3, Point p) {
		// Same area test with three sub-triangles; a point on an edge counts as inside.
		double sign = triangleArea(p1, p2, p) + triangleArea(p1, p3, p)
				+ triangleArea(p2, p3, p);
		double sign2 = triangleArea(p1, p2, p3);
		return (sign == sign2);
	}

	/**
	 * 三角形面积
	 */
	public static double triangleArea(Point p1, Point p2, Point p3) {
		// Shoelace formula: cross products summed in int arithmetic, then halved as a double and
		// made positive so vertex order does not matter.
		return Math.abs((p1.x * p2.y + p2.x * p3.y + p3.x * p1.y - p2.x * p1.y
				- p3.x * p2.y - p1.x * p3.y) / 2.0);
	}

}
