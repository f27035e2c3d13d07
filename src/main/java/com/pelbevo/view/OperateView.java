/*
 * A view that shows the working image scaled into a box the full display width wide and 11/13 of
 * the display height minus 40 tall, centred vertically, with an optional watermark at the bottom
 * right. setBit takes the image from the application cache, preferring "complete_bit" over
 * "Operate_bit", and reloads it from the entity URI when it is null or recycled. getBitmap scales
 * it and writes the scaled size into OperateActivity's static fields. onDraw calls setBit, so the
 * image is read and scaled again on every draw.
 */
package com.pelbevo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.pelbevo.activity.OperateActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

public class OperateView extends View {
	private int displayHeight=0;
	private int displayWidth=0;
	private int maxWidth=0;
	private int maxHeight=0;
	public Bitmap bit;
	private Matrix matrix;
	/**
	 * Static, so one flag covers every OperateView. onDraw reads it together with the
	 * application's isWaterMark.
	 */
	public static boolean isShowWaterMark;
	/**
	 * Holds the latest scaled result of getBitmap, which setBit then assigns to bit.
	 */
	private Bitmap bitmap;
	private Bitmap waterMarkBit;
	private Uri uri;

	public OperateView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		matrix = new Matrix();
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;
		maxWidth = MainApplication.getInstance().displayWidth;
		// For example, a 1920-high display gives 1920*11/13=1624, minus 40, which is 1584.
		maxHeight = MainApplication.getInstance().displayHeight*11/13-40;
		uri = MainApplication.getInstance().entity.getUri();
		// If "Operate_bit" is not cached, bit stays null here and onDraw relies on setBit or the
		// URI reload.
		if (MainApplication.getInstance().imageCache.isCached("Operate_bit")) {
			bit = MainApplication.getInstance().imageCache.get("Operate_bit");
			if (bit==null||bit.isRecycled()) {
				bit = MainApplication.getInstance().getImage.getImage(uri.toString());
			}
			bit = getBitmap(bit);
		}
		Matrix ma = new Matrix();
		waterMarkBit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_watermark);
		// The watermark is scaled to maxWidth/5 wide and maxWidth*26/195 tall, both using integer
		// division. A width of 1080 gives 216x144.
		float scaleWidth = (float) (maxWidth/5) / (float) waterMarkBit.getWidth();
		float scaleHeight = (float) (maxWidth*26/195) / (float) waterMarkBit.getHeight();
		ma.setScale(scaleWidth, scaleHeight);
		waterMarkBit=Bitmap.createBitmap(waterMarkBit, 0, 0, waterMarkBit.getWidth(), waterMarkBit.getHeight(),ma,false);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setBit();
		if (bit == null||bit.isRecycled()) {
			bit = MainApplication.getInstance().getImage.getImage(uri.toString());
		}
		// The image is drawn at x=0 and centred vertically. A bitmap taller than the view gets a
		// negative top offset.
		canvas.drawBitmap(bit, 0, (getHeight()-bit.getHeight())/2, null);
		if (MainApplication.getInstance().isWaterMark&&waterMarkBit!=null&&isShowWaterMark) {
			// The watermark is inset 10px from the right edge and 20px from the bottom.
			canvas.drawBitmap(waterMarkBit,getWidth()-waterMarkBit.getWidth()-10, getHeight()-waterMarkBit.getHeight()-20, null);
			
		}
	}

	public void setBit() {
		// The non-null check means the inner fallback only catches a recycled "complete_bit". If
		// neither key is cached, bit is kept from the previous frame.
		if (MainApplication.getInstance().imageCache.isCached("complete_bit")&&MainApplication.getInstance().imageCache.get("complete_bit")!=null) {
			System.out.println("isCached(complete_bit)");
			bit = MainApplication.getInstance().imageCache.get("complete_bit");
			if (bit==null||bit.isRecycled()) {
				bit = MainApplication.getInstance().getImage.getImage(uri.toString());
			}
			bit = getBitmap(bit);
		}else if (MainApplication.getInstance().imageCache.isCached("Operate_bit")) {
			System.out.println("isCached(Operate_bit)");
			bit = MainApplication.getInstance().imageCache.get("Operate_bit");
			if (bit==null||bit.isRecycled()) {
				bit = MainApplication.getInstance().getImage.getImage(uri.toString());
			}
			bit = getBitmap(bit);
		}
	}

	/**
	 * Portrait images taller in ratio than the box are fitted to maxHeight, and all others to
	 * maxWidth. With a box of 1080x1584, a 1000x2000 image gives a scale of 0.792 and a 792x1584
	 * result, and a 2000x1000 image gives 0.54 and a 1080x540 result. In the equal-ratio case it
	 * maps exactly to maxWidth x maxHeight. The shared matrix is overwritten on each call.
	 */
	private Bitmap getBitmap(Bitmap bit) {
		System.out.println("bit.width=="+bit.getWidth()+" height="+bit.getHeight());
		if (bit.getWidth() < bit.getHeight()) {
			if ((float) bit.getHeight()/(float)bit.getWidth() > (float)maxHeight/(float)maxWidth) {
				//图片太窄，放不进，扁放
				matrix.setScale(((float) (maxHeight * bit.getWidth() / bit.getHeight()) / (float) bit.getWidth()), (float) maxHeight / (float) bit.getHeight());
				System.out.println("editView bit.getWidth() < pictureHeight  1");
			}else if((float) bit.getHeight()/bit.getWidth() == (float)maxHeight/maxWidth){
				//比例正好相同
				matrix.setScale((float) maxWidth / (float) bit.getWidth(), (float) maxHeight / (float) bit.getHeight());
				System.out.println("editView pictureWidth < pictureHeight  2");
			}else if((float) bit.getHeight()/bit.getWidth() < (float)maxHeight/maxWidth){
				//图片太矮，扁放
				matrix.setScale((float) maxWidth / (float) bit.getWidth(), ((float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight()));
				System.out.println("editView pictureWidth < pictureHeight  3");
			}
		} else if (bit.getWidth() == bit.getHeight()) {
			matrix.setScale((float) maxWidth / (float) bit.getWidth(), ((float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight()));
			System.out.println("editView pictureWidth == pictureHeight  1");
		} else if (bit.getWidth() > bit.getHeight()) {
			// 扁放
			matrix.setScale((float) maxWidth / (float) bit.getWidth(), ((float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight()));
			System.out.println("editView pictureWidth > pictureHeight  1");
		}
		// The true flag turns on filtering for smoother scaling.
		bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
		// Other code reads the on-screen image size from these static fields.
		OperateActivity.pictureWidth = bitmap.getWidth();
		OperateActivity.pictureHeight = bitmap.getHeight();
		System.out.println("OperateActivity getBitmap");
		return bitmap;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BitmapRecycle();
		System.gc();
	}
	
	/**
	 * After getBitmap, bit usually refers to the same object as bitmap, so this releases the
	 * latest scaled copy.
	 */
	public void BitmapRecycle() {
		if (bit!=null&&!bit.isRecycled()) {
			bit.recycle();
			bit = null;
		}
		
	}
}
