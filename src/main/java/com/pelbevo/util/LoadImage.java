/*
 * Builds four in-memory catalogues of drawable groups, where each group is an ImageEntity array of
 * one to three entries carrying a drawable id, an integer position, optional flags and a scaling
 * Matrix. A caller constructs the loader with a Context, which also captures the JudgeEntity held
 * by MainApplication. It then calls loadImageA, loadImageB, loadImageC or loadImageD to fill the
 * matching list, and afterwards reads groups by zero-based index through the getImage getters.
 * Each load method decodes one reference drawable per group into a shared BitmapFactory.Options
 * object. It passes that decoded width, together with a size taken from the JudgeEntity, to scale,
 * which turns a type code into a target width and a uniform scale Matrix.
 */
package com.pelbevo.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.pelbevo.base.MainApplication;
import com.pelbevo.entity.ImageEntity;
import com.pelbevo.entity.JudgeEntity;

import java.util.ArrayList;
import java.util.List;

import me.mfkdbjofd.iobfdosf.R;

/**
 * @function 辅助类:将临时料存到内存
 *
 */
public class LoadImage {

	//区域A的集合
	private List<ImageEntity[]> imageA = new ArrayList<ImageEntity[]>();
	//区域B的集合
	private List<ImageEntity[]> imageB = new ArrayList<ImageEntity[]>();
	//区域C的集合
	private List<ImageEntity[]> imageC = new ArrayList<ImageEntity[]>();
	//区域D的集合
	private List<ImageEntity[]> imageD = new ArrayList<ImageEntity[]>();
	
	/**
	 * Source of the Resources used by every decodeResource call in the load methods; it is set
	 * only by the one-argument constructor.
	 */
	private Context mContext;
	/**
	 * Supplies foreheadSize(), and mouthSize() for group A20, as the distance argument to scale.
	 * The load methods read these sizes while they run, so each matrix stores the values current
	 * at load time, not at display time.
	 */
	private JudgeEntity entity;
	
	/**
	 * Leaves mContext and entity null, and every load method dereferences both. With this
	 * constructor the lists stay empty, and any getter call ends in IndexOutOfBoundsException.
	 */
	public LoadImage(){}
	
	/**
	 * The constructor that makes the load methods usable. The context must stay valid for as long
	 * as any load method may still be called, because each decode goes through
	 * mContext.getResources().
	 */
	public LoadImage(Context context){
		this.mContext = context; 
		// Captures the reference once. If MainApplication later assigns a different object to
		// judgeEntity, this loader keeps using the one it saw here.
		entity = MainApplication.getInstance().judgeEntity;
	}
	
	/**
	 * Returns the array stored in the list itself, so edits a caller makes to its entries show up
	 * in later reads of the same index. Index 0 is group A1. After one call to loadImageA the
	 * valid indices are 0 to 23; before that call, any index throws IndexOutOfBoundsException.
	 */
	public ImageEntity[] getImageA(int position){
		return imageA.get(position);
	}
	
	/**
	 * Same lookup as getImageA over imageB. After one call to loadImageB the list holds 20 groups,
	 * so the valid indices are 0 to 19.
	 */
	public ImageEntity[] getImageB(int position){
		return imageB.get(position);
	}
	
	/**
	 * Same lookup over imageC. It holds 20 groups, indices 0 to 19, after loadImageC has run once.
	 */
	public ImageEntity[] getImageC(int position){
		return imageC.get(position);
	}
	
	/**
	 * Same lookup over imageD. It holds 20 groups, indices 0 to 19, after loadImageD has run once.
	 */
	public ImageEntity[] getImageD(int position){
		return imageD.get(position);
	}
	
	/**
	 * 将临时素材存入内存A
	 */
	public void loadImageA(){
		
		// One Options object serves the whole method, and every decodeResource call overwrites its
		// outWidth. Each scale call therefore reads the width of whichever drawable was decoded
		// most recently, which is why each decode comes before the matrices of its group are set.
		BitmapFactory.Options o = new BitmapFactory.Options();
    	// False is already the default, so decodeResource decodes the full bitmap and returns it,
    	// and this code discards that Bitmap. Only outWidth is read. With inJustDecodeBounds
    	// false, outWidth is the width of the output bitmap after any density scaling
    	// decodeResource applies.
    	o.inJustDecodeBounds = false;
    	// The reference for group A1 is a_1_2, the second member. Both A1 entries are scaled
    	// against its width, including a1_1, whose own drawable is never decoded.
    	BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_1_2,o);
		
        ImageEntity a1_1 = new ImageEntity();
        a1_1.setImageId(R.drawable.a_1_1);
        a1_1.setImagePosition(6);
        // Type 5 gives a target width of foreheadSize*4/3. For example, a forehead size of 300
        // gives 400, and with a reference width of 200 the matrix scales by 2.0 on both axes.
        a1_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity a1_2 = new ImageEntity();
        a1_2.setImageId(R.drawable.a_1_2);
        a1_2.setImagePosition(1);        
        a1_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        a1_2.setTooLarge(true);
        
        // Array order is the order in which the group's entries are stored. a1_1 sits at index 0
        // and a1_2 at index 1 of the array that getImageA(0) returns.
        ImageEntity mArrayA1[] = {a1_1,a1_2};
        // The logged scaleWidth uses integer arithmetic throughout, unlike the float division in
        // scale. A target of 400 over a width of 200 prints 2, but a target of 400 over a width of
        // 500 prints 0. newWidth matches the n that type 5 produces.
        System.out.println("a1_2.width==" + o.outWidth + " distance==" + entity.foreheadSize()
        		+ " scaleWidth==" + entity.foreheadSize()*4/3/o.outWidth +" newWidth==" +entity.foreheadSize()*4/3);
        // Appends, never replaces. A second call to loadImageA adds another 24 groups at indices
        // 24 to 47 and leaves indices 0 to 23 as they were.
        imageA.add(mArrayA1);
        
        // Decoding happens before a2_1 is built because its matrix is set right after creation. If
        // this line moved below the setImageMatrix calls, both A2 entries would use the width of
        // a_1_2.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_2_2,o);
        ImageEntity a2_1 = new ImageEntity();
        a2_1.setImageId(R.drawable.a_2_1);
        // The two members get different types against the same reference width. Type 3 makes the
        // target equal to foreheadSize, and type 6 on a2_2 makes it foreheadSize*5/4, so with a
        // size of 400 the targets are 400 and 500.
        a2_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a2_1.setImagePosition(6);
        
        ImageEntity a2_2 = new ImageEntity();
        a2_2.setImageId(R.drawable.a_2_2);
        a2_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 6));
        a2_2.setImagePosition(1);
        a2_2.setTooLarge(true);
        
        ImageEntity mArrayA2[] = {a2_1,a2_2};
        imageA.add(mArrayA2);
        
        ImageEntity a3_1 = new ImageEntity();
        a3_1.setImageId(R.drawable.a_3_1);
        a3_1.setImagePosition(18);
        
        ImageEntity a3_2 = new ImageEntity();
        a3_2.setImageId(R.drawable.a_3_2);
        a3_2.setImagePosition(1);
        a3_2.setTooLarge(true);
        
        // Here the entities are built first and their matrices are set only after this decode.
        // Keeping setImageMatrix below the decode is what makes A3 use the width of a_3_2 rather
        // than a_2_2.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_3_2,o);
        a3_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        a3_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity mArrayA3[] = {a3_1,a3_2};
        imageA.add(mArrayA3);
        
        ImageEntity a4_1 = new ImageEntity();
        a4_1.setImageId(R.drawable.a_4_1);
        a4_1.setImagePosition(11);
        
        ImageEntity a4_2 = new ImageEntity();
        a4_2.setImageId(R.drawable.a_4_2);
        a4_2.setImagePosition(1);
        a4_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_4_2,o);
        // Type 4 gives foreheadSize*2/3, with the multiplication done before the division. A size
        // of 100 gives 200/3, truncated to 66. Type 3 on a4_2 gives the size itself.
        a4_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        a4_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity mArrayA4[] = {a4_1,a4_2};
        imageA.add(mArrayA4);
        
        ImageEntity a5_1 = new ImageEntity();
        a5_1.setImageId(R.drawable.a_5_1);
        a5_1.setImagePosition(18);
        
        ImageEntity a5_2 = new ImageEntity();
        a5_2.setImageId(R.drawable.a_5_2);
        a5_2.setImagePosition(1);
        a5_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_5_2,o);
        a5_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        // Type 0 gives foreheadSize*7/4. A size of 300 gives 2100/4, truncated to 525, so against
        // a 350-pixel reference the factor is 1.5.
        a5_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 0));
        
        ImageEntity mArrayA5[] = {a5_1,a5_2};
        imageA.add(mArrayA5);
        
        ImageEntity a6_1 = new ImageEntity();
        a6_1.setImageId(R.drawable.a_6_1);
        a6_1.setImagePosition(17);
        
        
        ImageEntity a6_2 = new ImageEntity();
        a6_2.setImageId(R.drawable.a_6_2);
        a6_2.setImagePosition(1);
        a6_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_6_2,o);
        // Both A6 members use type 2, a target of foreheadSize*3/2. For example, 300 becomes 450.
        a6_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        a6_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity mArrayA6[] = {a6_1,a6_2};
        imageA.add(mArrayA6);
        
        ImageEntity a7_1 = new ImageEntity();
        a7_1.setImageId(R.drawable.a_7_1);
        a7_1.setImagePosition(10);
        
        ImageEntity a7_2 = new ImageEntity();
        a7_2.setImageId(R.drawable.a_7_2);
        a7_2.setImagePosition(1);
        a7_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_7_2,o);
        // a7_1 uses type 6, 5/4 of the size, and a7_2 uses type 2, 3/2. With a size of 240 the
        // targets are 300 and 360 against the same a_7_2 width.
        a7_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 6));
        a7_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        ImageEntity mArrayA7[] = {a7_1,a7_2};
        imageA.add(mArrayA7);
        
        ImageEntity a8_1 = new ImageEntity();
        a8_1.setImageId(R.drawable.a_8_1);
        a8_1.setTooLarge(true);
        a8_1.setImagePosition(25);
        
        ImageEntity a8_2 = new ImageEntity();
        a8_2.setImageId(R.drawable.a_8_2);
        a8_2.setImagePosition(21);
        a8_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_8_2,o);
        a8_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        // Type 1 doubles the size. A forehead size of 250 with an a_8_2 width of 250 gives a
        // factor of 2.0, while a8_1 with type 2 gets 375/250 = 1.5.
        a8_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        
        ImageEntity mArrayA8[] = {a8_1,a8_2};
        imageA.add(mArrayA8);
        
        ImageEntity a9_1 = new ImageEntity();
        a9_1.setImageId(R.drawable.a_9_1);
        a9_1.setImagePosition(14);
        a9_1.setTooLarge(true);
        
        ImageEntity a9_2 = new ImageEntity();
        a9_2.setImageId(R.drawable.a_9_2);
        a9_2.setImagePosition(1);
        a9_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_9_2,o);
        // Type 12 gives foreheadSize*4/5, and type 7 on a9_2 gives foreheadSize*6/5. A size of 300
        // yields targets of 240 and 360.
        a9_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 12));
        a9_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA9[] = {a9_1,a9_2};
        imageA.add(mArrayA9);
        
        // As with A2, this decode precedes construction because a10_1 receives its matrix
        // immediately after it is created.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_10_2,o);
        ImageEntity a10_1 = new ImageEntity();
        a10_1.setImageId(R.drawable.a_10_1);
        a10_1.setImagePosition(14);
        a10_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        
        
        ImageEntity a10_2 = new ImageEntity();
        a10_2.setImageId(R.drawable.a_10_2);
        a10_2.setImagePosition(1);
        a10_2.setTooLarge(true);
        a10_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA10[] = {a10_1,a10_2};
        imageA.add(mArrayA10);
        
        ImageEntity a11_1 = new ImageEntity();
        a11_1.setImageId(R.drawable.a_11_1);
        a11_1.setImagePosition(10);
        a11_1.setTooLarge(true);
        
        ImageEntity a11_2 = new ImageEntity();
        a11_2.setImageId(R.drawable.a_11_2);
        a11_2.setImagePosition(1);
        a11_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_11_2,o);
        a11_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        a11_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        ImageEntity mArrayA11[] = {a11_1,a11_2};
        imageA.add(mArrayA11);
        
        ImageEntity a12_1 = new ImageEntity();
        a12_1.setImageId(R.drawable.a_12_1);
        a12_1.setImagePosition(7);
        
        
        ImageEntity a12_2 = new ImageEntity();
        a12_2.setImageId(R.drawable.a_12_2);
        a12_2.setImagePosition(1);
        a12_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_12_2,o);
        a12_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a12_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA12[] = {a12_1,a12_2};
        imageA.add(mArrayA12);
        
        ImageEntity a13_1 = new ImageEntity();
        a13_1.setImageId(R.drawable.a_13_1);
        a13_1.setImagePosition(16);
        a13_1.setTooLarge(true);
        
        ImageEntity a13_2 = new ImageEntity();
        a13_2.setImageId(R.drawable.a_13_2);
        a13_2.setImagePosition(12);
        
        ImageEntity a13_3 = new ImageEntity();
        a13_3.setImageId(R.drawable.a_13_3);
        a13_3.setImagePosition(1);
        a13_3.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_13_3,o);
        // All three A13 matrices are derived from the width of a_13_3, the last member. The types
        // are 4, 4 and 3, so with a size of 300 the targets are 200, 200 and 300.
        a13_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        a13_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        a13_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity mArrayA13[] = {a13_1,a13_2,a13_3};
        imageA.add(mArrayA13);
        
        ImageEntity a14_1 = new ImageEntity();
        a14_1.setImageId(R.drawable.a_14_1);
        a14_1.setImagePosition(16);    
        a14_1.setTooLarge(true);
        
        ImageEntity a14_2 = new ImageEntity();
        a14_2.setImageId(R.drawable.a_14_2);
        a14_2.setImagePosition(1);
        a14_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_14_2,o);
        a14_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a14_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA14[] = {a14_1,a14_2};
        imageA.add(mArrayA14);
        
        ImageEntity a15_1 = new ImageEntity();
        a15_1.setImageId(R.drawable.a_15_1);
        a15_1.setImagePosition(6);
        a15_1.setTooLarge(true);
        
        
        // A single-member group uses its own drawable as the reference, so the factor is simply
        // the type-7 target, 6/5 of the size, over the width of a_15_1.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_15_1,o);
        a15_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA15[] = {a15_1};
        imageA.add(mArrayA15);
        
        ImageEntity a16_1 = new ImageEntity();
        a16_1.setImageId(R.drawable.a_16_1);
        a16_1.setImagePosition(7);
        
        ImageEntity a16_2 = new ImageEntity();
        a16_2.setImageId(R.drawable.a_16_2);
        a16_2.setImagePosition(1);
        a16_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_16_2,o);
        a16_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a16_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA16[] = {a16_1,a16_2};
        imageA.add(mArrayA16);

        ImageEntity a17_1 = new ImageEntity();
        a17_1.setImageId(R.drawable.a_17_1);
        a17_1.setImagePosition(19);
        a17_1.setTooLarge(true);
        
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_17_1,o);
        // Type 8 gives foreheadSize*7/3. A size of 300 gives 2100/3 = 700, and with an a_17_1
        // width of 350 the factor is 2.0.
        a17_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 8));
        
        ImageEntity mArrayA17[] = {a17_1};
        imageA.add(mArrayA17);
        
        ImageEntity a18_1 = new ImageEntity();
        a18_1.setImageId(R.drawable.a_18_1);
        a18_1.setImagePosition(1);
        a18_1.setTooLarge(true);
        
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_18_1,o);
        // Type 6 against the width of a_18_1 itself: a size of 320 gives a target of 400.
        a18_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 6));
        
        ImageEntity mArrayA18[] = {a18_1};
        imageA.add(mArrayA18);
        
        ImageEntity a19_1 = new ImageEntity();
        a19_1.setImageId(R.drawable.a_19_1);
        a19_1.setImagePosition(1);
        a19_1.setTooLarge(true);
        
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_19_1,o);
        // Type 7 against the width of a_19_1: a size of 250 gives 1500/5 = 300.
        a19_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA19[] = {a19_1};
        imageA.add(mArrayA19);
        
        ImageEntity a20_1 = new ImageEntity();
        a20_1.setImageId(R.drawable.a_20_1);
        a20_1.setImagePosition(2);
        
        
        ImageEntity a20_2 = new ImageEntity();
        a20_2.setImageId(R.drawable.a_20_2);
        a20_2.setImagePosition(3);
        
        ImageEntity a20_3 = new ImageEntity();
        a20_3.setImageId(R.drawable.a_20_3);
        a20_3.setImagePosition(5);
        
        // A20 takes its reference from a_20_3, the third member, and it is the only group here
        // whose matrices use mouthSize instead of foreheadSize.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_20_3,o);
        // Type 9 halves the mouth size, so 120 becomes 60, with an odd size rounding down. a20_3
        // uses type 4, so 120 becomes 80.
        a20_1.setImageMatrix(scale(o.outWidth, entity.mouthSize(), 9));
        a20_2.setImageMatrix(scale(o.outWidth, entity.mouthSize(), 9));
        a20_3.setImageMatrix(scale(o.outWidth, entity.mouthSize(), 4));
        
        ImageEntity mArrayA20[] = {a20_1,a20_2,a20_3};
        imageA.add(mArrayA20);
        
        ImageEntity a21_1 = new ImageEntity();
        a21_1.setImageId(R.drawable.a_21_1);
        a21_1.setImagePosition(5);
        
        ImageEntity a21_2 = new ImageEntity();
        a21_2.setImageId(R.drawable.a_21_2);
        a21_2.setImagePosition(1);
        a21_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_21_2,o);
        // Both A21 members use type 3, so the target width equals foreheadSize exactly, and the
        // factor is foreheadSize over the width of a_21_2.
        a21_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a21_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity mArrayA21[] = {a21_1,a21_2};
        imageA.add(mArrayA21);
        
        ImageEntity a22_1 = new ImageEntity();
        a22_1.setImageId(R.drawable.a_22_1);
        a22_1.setImagePosition(9);
        a22_1.setTooLarge(true);
        
        ImageEntity a22_2 = new ImageEntity();
        a22_2.setImageId(R.drawable.a_22_2);
        a22_2.setImagePosition(1);
        a22_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_22_2,o);
        a22_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a22_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity mArrayA22[] = {a22_1,a22_2};
        imageA.add(mArrayA22);
        
        ImageEntity a23_1 = new ImageEntity();
        a23_1.setImageId(R.drawable.a_23_1);
        a23_1.setTooLarge(true);
        a23_1.setImagePosition(12);
        
        ImageEntity a23_2 = new ImageEntity();
        a23_2.setImageId(R.drawable.a_23_2);
        a23_2.setImagePosition(20);
        a23_2.setTooLarge(true);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_23_2,o);
        // a23_1 uses type 3 and a23_2 uses type 7. For a size of 500 the targets are 500 and 600.
        a23_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        a23_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity mArrayA23[] = {a23_1,a23_2};
        imageA.add(mArrayA23);
   
        ImageEntity a24_1 = new ImageEntity();
        a24_1.setImageId(R.drawable.a_24_1);
        a24_1.setImagePosition(20);
        a24_1.setTooLarge(true);
        
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.a_24_1,o);
        // Type 1 on a single member: the target is twice the size, measured against the width of
        // a_24_1 itself.
        a24_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        
        ImageEntity mArrayA24[] = {a24_1};
        // This is the 24th add, so after one call imageA holds indices 0 to 23, and getImageA(23)
        // returns this array.
        imageA.add(mArrayA24);

	}
	
	/**
	 * 将临时素材存入内存B
	 */
	public void loadImageB(){
		
		// The same pattern as loadImageA, with its own Options object. In this method every
		// group's decode comes before its entities are built, so each matrix can be set at
		// creation.
		BitmapFactory.Options o = new BitmapFactory.Options();
    	o.inJustDecodeBounds = false;
    	// B1 takes the width of b_1_2, and both members use type 5. A size of 300 gives a target
    	// of 400.
    	BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_1_2,o);
		
        ImageEntity b1_1 = new ImageEntity();
        b1_1.setImageId(R.drawable.b_1_1);
        b1_1.setImagePosition(16);
        b1_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        
        ImageEntity b1_2 = new ImageEntity();
        b1_2.setImageId(R.drawable.b_1_2);
        b1_2.setImagePosition(1);        
        b1_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b1_2.setTooLarge(true);
        
        ImageEntity mArrayB1[] = {b1_1,b1_2};
        imageB.add(mArrayB1);
        
        // B2 has one member, so its own drawable b_2_1 is the reference.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_2_1,o);
        ImageEntity b2_1 = new ImageEntity();
        b2_1.setImageId(R.drawable.b_2_1);
        b2_1.setImagePosition(1);
        b2_1.setTooLarge(true);
        b2_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity mArrayB2[] = {b2_1};
        imageB.add(mArrayB2);
        
        // B3 is referenced on b_3_2, and both members use type 2, so each target is 3/2 of the
        // size.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_3_2,o);
        ImageEntity b3_1 = new ImageEntity();
        b3_1.setImageId(R.drawable.b_3_1);
        b3_1.setImagePosition(23);
        b3_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity b3_2 = new ImageEntity();
        b3_2.setImageId(R.drawable.b_3_2);
        b3_2.setImagePosition(20);
        b3_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        b3_2.setTooLarge(true);
        
        ImageEntity mArrayB3[] = {b3_1,b3_2};
        imageB.add(mArrayB3);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_4_2,o);
        ImageEntity b4_1 = new ImageEntity();
        b4_1.setImageId(R.drawable.b_4_1);
        b4_1.setImagePosition(13);
        b4_1.setTooLarge(true);
        b4_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity b4_2 = new ImageEntity();
        b4_2.setImageId(R.drawable.b_4_2);
        b4_2.setImagePosition(1);
        b4_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        b4_2.setTooLarge(true);
        
        ImageEntity mArrayB4[] = {b4_1,b4_2};
        imageB.add(mArrayB4);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_5_2,o);
        ImageEntity b5_1 = new ImageEntity();
        b5_1.setImageId(R.drawable.b_5_1);
        b5_1.setImagePosition(9);
        b5_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity b5_2 = new ImageEntity();
        b5_2.setImageId(R.drawable.b_5_2);
        b5_2.setImagePosition(1);
        b5_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b5_2.setTooLarge(true);
        
        ImageEntity mArrayB5[] = {b5_1,b5_2};
        imageB.add(mArrayB5);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_6_2,o);
        ImageEntity b6_1 = new ImageEntity();
        b6_1.setImageId(R.drawable.b_6_1);
        b6_1.setTooLarge(true);
        b6_1.setImagePosition(9);
        b6_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity b6_2 = new ImageEntity();
        b6_2.setImageId(R.drawable.b_6_2);
        b6_2.setImagePosition(1);
        b6_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b6_2.setTooLarge(true);
        
        ImageEntity mArrayB6[] = {b6_1,b6_2};
        imageB.add(mArrayB6);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_7_2,o);
        ImageEntity b7_1 = new ImageEntity();
        b7_1.setImageId(R.drawable.b_7_1);
        b7_1.setImagePosition(14);   
        b7_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity b7_2 = new ImageEntity();
        b7_2.setImageId(R.drawable.b_7_2);
        b7_2.setImagePosition(20);
        // Type 1 on b7_2 gives twice the size, while b7_1 uses type 2. With a size of 200 the
        // targets are 400 and 300.
        b7_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        b7_2.setTooLarge(true);
        
        ImageEntity mArrayB7[] = {b7_1,b7_2};
        imageB.add(mArrayB7);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_8_2,o);
        ImageEntity b8_1 = new ImageEntity();
        b8_1.setImageId(R.drawable.b_8_1);
        b8_1.setImagePosition(12);      
        b8_1.setTooLarge(true);
        b8_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        
        ImageEntity b8_2 = new ImageEntity();
        b8_2.setImageId(R.drawable.b_8_2);
        b8_2.setImagePosition(19);
        // b8_2 uses type 7, 6/5 of the size, and b8_1 uses type 4, 2/3. With a size of 300 the
        // targets are 360 and 200.
        b8_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        b8_2.setTooLarge(true);
        
        ImageEntity mArrayB8[] = {b8_1,b8_2};
        imageB.add(mArrayB8);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_9_2,o);
        ImageEntity b9_1 = new ImageEntity();
        b9_1.setImageId(R.drawable.b_9_1);
        b9_1.setTooLarge(true);
        b9_1.setImagePosition(9);
        b9_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity b9_2 = new ImageEntity();
        b9_2.setImageId(R.drawable.b_9_2);
        b9_2.setImagePosition(1);
        b9_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        b9_2.setTooLarge(true);
        
        ImageEntity mArrayB9[] = {b9_1,b9_2};
        imageB.add(mArrayB9);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_10_2,o);
        ImageEntity b10_1 = new ImageEntity();
        b10_1.setImageId(R.drawable.b_10_1);
        b10_1.setTooLarge(true);
        b10_1.setImagePosition(9);
        b10_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        
        ImageEntity b10_2 = new ImageEntity();
        b10_2.setImageId(R.drawable.b_10_2);
        b10_2.setImagePosition(1);
        b10_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        b10_2.setTooLarge(true);
        
        ImageEntity mArrayB10[] = {b10_1,b10_2};
        imageB.add(mArrayB10);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_11_2,o);
        ImageEntity b11_1 = new ImageEntity();
        b11_1.setImageId(R.drawable.b_11_1);
        b11_1.setTooLarge(true);
        b11_1.setImagePosition(23);
        b11_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity b11_2 = new ImageEntity();
        b11_2.setImageId(R.drawable.b_11_2);
        b11_2.setImagePosition(21);
        b11_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        b11_2.setTooLarge(true);
        
        ImageEntity mArrayB11[] = {b11_1,b11_2};
        imageB.add(mArrayB11);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_12_1,o);
        ImageEntity b12_1 = new ImageEntity();
        b12_1.setImageId(R.drawable.b_12_1);
        b12_1.setImagePosition(1);
        // Type 1 on b_12_1's own width: a size of 150 gives 300.
        b12_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        b12_1.setTooLarge(true);
        
        ImageEntity mArrayB12[] = {b12_1};
        imageB.add(mArrayB12);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_13_1,o);
        ImageEntity b13_1 = new ImageEntity();
        b13_1.setImageId(R.drawable.b_13_1);
        b13_1.setImagePosition(1);
        b13_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b13_1.setTooLarge(true);
        
        ImageEntity mArrayB13[] = {b13_1};
        imageB.add(mArrayB13);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_14_1,o);
        ImageEntity b14_1 = new ImageEntity();
        b14_1.setImageId(R.drawable.b_14_1);
        b14_1.setImagePosition(1);
        b14_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b14_1.setTooLarge(true);
        
        ImageEntity mArrayB14[] = {b14_1};
        imageB.add(mArrayB14);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_15_2,o);
        ImageEntity b15_1 = new ImageEntity();
        b15_1.setImageId(R.drawable.b_15_1);
        b15_1.setImagePosition(3);
        b15_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 9));
        
        ImageEntity b15_2 = new ImageEntity();
        b15_2.setImageId(R.drawable.b_15_2);
        b15_2.setImagePosition(1);
        // Type 1 doubles the size against the width of b_15_2. The decode at the top of this block
        // loaded b_15_2, so the factor is relative to that drawable.
        b15_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        b15_2.setTooLarge(true);
        
        ImageEntity mArrayB15[] = {b15_2};
        imageB.add(mArrayB15);
        
        // The reference is b_16_3, the last of three members, and all three members use type 5.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_16_3,o);
        ImageEntity b16_1 = new ImageEntity();
        b16_1.setImageId(R.drawable.b_16_1);
        b16_1.setImagePosition(23);
        b16_1.setTooLarge(true);
        b16_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity b16_2 = new ImageEntity();
        b16_2.setImageId(R.drawable.b_16_2);
        b16_2.setImagePosition(22);
        b16_2.setTooLarge(true);
        b16_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity b16_3 = new ImageEntity();
        b16_3.setImageId(R.drawable.b_16_3);
        b16_3.setImagePosition(20);
        b16_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b16_3.setTooLarge(true);
        
        ImageEntity mArrayB16[] = {b16_1,b16_2,b16_3};
        imageB.add(mArrayB16);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_17_2,o);
        ImageEntity b17_1 = new ImageEntity();
        b17_1.setImageId(R.drawable.b_17_1);
        b17_1.setImagePosition(6);
        b17_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity b17_2 = new ImageEntity();
        b17_2.setImageId(R.drawable.b_17_2);
        b17_2.setImagePosition(1);
        b17_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        b17_2.setTooLarge(true);
        
        ImageEntity mArrayB17[] = {b17_1,b17_2};
        imageB.add(mArrayB17);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_18_1,o);
        ImageEntity b18_1 = new ImageEntity();
        b18_1.setImageId(R.drawable.b_18_1);
        b18_1.setImagePosition(20);
        b18_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        b18_1.setTooLarge(true);
        
        ImageEntity mArrayB18[] = {b18_1};
        imageB.add(mArrayB18);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_19_2,o);
        ImageEntity b19_1 = new ImageEntity();
        b19_1.setImageId(R.drawable.b_19_1);
        b19_1.setImagePosition(6);
        // Both B19 members use type 8. A size of 300 gives 700, measured against the width of
        // b_19_2.
        b19_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 8));
        
        ImageEntity b19_2 = new ImageEntity();
        b19_2.setImageId(R.drawable.b_19_2);
        b19_2.setImagePosition(1);
        b19_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 8));
        b19_2.setTooLarge(true);
        ImageEntity mArrayB19[] = {b19_1,b19_2};
        imageB.add(mArrayB19);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_20_1,o);
        ImageEntity b20_1 = new ImageEntity();
        b20_1.setImageId(R.drawable.b_20_1);
        b20_1.setImagePosition(21);
        b20_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        b20_1.setTooLarge(true);
        
        ImageEntity mArrayB20[] = {b20_1};
        // This is the 20th add, so imageB spans indices 0 to 19 after a single call.
        imageB.add(mArrayB20);
	}
	/**
	 * 将临时素材存入内存C
	 */
	public void loadImageC(){
		
		// The same flow again for imageC. This method also has its own Options object, so nothing
		// carries over from the other load methods.
		BitmapFactory.Options o = new BitmapFactory.Options();
    	o.inJustDecodeBounds = false;
    	// C1 is referenced on c_1_2, and both members use type 5.
    	BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_1_2,o);
		
        ImageEntity c1_1 = new ImageEntity();
        c1_1.setImageId(R.drawable.c_1_1);
        c1_1.setImagePosition(9);
        c1_1.setTooLarge(true);
        c1_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c1_2 = new ImageEntity();
        c1_2.setImageId(R.drawable.c_1_2);
        c1_2.setImagePosition(1);        
        c1_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c1_2.setTooLarge(true);
        
        ImageEntity mArrayC1[] = {c1_1,c1_2};
        imageC.add(mArrayC1);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_2_2,o);
        ImageEntity c2_1 = new ImageEntity();
        c2_1.setImageId(R.drawable.c_2_1);
        c2_1.setImagePosition(9);
        c2_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c2_2 = new ImageEntity();
        c2_2.setImageId(R.drawable.c_2_2);
        c2_2.setImagePosition(1);
        c2_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c2_2.setTooLarge(true);
        
        ImageEntity mArrayC2[] = {c2_1,c2_2};
        imageC.add(mArrayC2);
        
        // A single-member group uses its own width. Type 7 with a size of 300 gives 360.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_3_1,o);
        ImageEntity c3_1 = new ImageEntity();
        c3_1.setImageId(R.drawable.c_3_1);
        c3_1.setImagePosition(20);
        c3_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        c3_1.setTooLarge(true);
        
        ImageEntity mArrayC3[] = {c3_1};
        imageC.add(mArrayC3);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_4_1,o);
        ImageEntity c4_1 = new ImageEntity();
        c4_1.setImageId(R.drawable.c_4_1);
        c4_1.setImagePosition(1);
        c4_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c4_1.setTooLarge(true);
        
        ImageEntity mArrayC4[] = {c4_1};
        imageC.add(mArrayC4);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_5_1,o);
        ImageEntity c5_1 = new ImageEntity();
        c5_1.setImageId(R.drawable.c_5_1);
        c5_1.setImagePosition(20);
        c5_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        c5_1.setTooLarge(true);
        
        ImageEntity mArrayC5[] = {c5_1};
        imageC.add(mArrayC5);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_6_2,o);
        ImageEntity c6_1 = new ImageEntity();
        c6_1.setImageId(R.drawable.c_6_1);
        c6_1.setImagePosition(6);
        c6_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity c6_2 = new ImageEntity();
        c6_2.setImageId(R.drawable.c_6_2);
        c6_2.setImagePosition(1);
        c6_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        c6_2.setTooLarge(true);
        
        ImageEntity mArrayC6[] = {c6_1,c6_2};
        imageC.add(mArrayC6);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_7_2,o);
        ImageEntity c_7_1 = new ImageEntity();
        c_7_1.setImageId(R.drawable.c_7_1);
        c_7_1.setImagePosition(8);
        c_7_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity c_7_2 = new ImageEntity();
        c_7_2.setImageId(R.drawable.c_7_2);
        c_7_2.setImagePosition(1);
        c_7_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        c_7_2.setTooLarge(true);
        
        ImageEntity mArrayC7[] = {c_7_1,c_7_2};
        imageC.add(mArrayC7);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_8_2,o);
        ImageEntity c_8_1 = new ImageEntity();
        c_8_1.setImageId(R.drawable.c_8_1);
        c_8_1.setImagePosition(8);
        c_8_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity c_8_2 = new ImageEntity();
        c_8_2.setImageId(R.drawable.c_8_2);
        c_8_2.setImagePosition(1);
        // Within C8 the two members differ: c_8_1 uses type 3, the size itself, and c_8_2 uses
        // type 2, 3/2 of it. So with a size of 200 the targets are 200 and 300.
        c_8_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        c_8_2.setTooLarge(true);
        
        ImageEntity mArrayC8[] = {c_8_1,c_8_2};
        imageC.add(mArrayC8);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_9_1,o);
        ImageEntity c9_1 = new ImageEntity();
        c9_1.setImageId(R.drawable.c_9_1);
        c9_1.setImagePosition(20);
        c9_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c9_1.setTooLarge(true);
        
        ImageEntity mArrayC9[] = {c9_1};
        imageC.add(mArrayC9);
       
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_10_2,o);
        ImageEntity c_10_1 = new ImageEntity();
        c_10_1.setImageId(R.drawable.c_10_1);
        c_10_1.setImagePosition(25);
        c_10_1.setTooLarge(true);
        c_10_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        
        ImageEntity c_10_2 = new ImageEntity();
        c_10_2.setImageId(R.drawable.c_10_2);
        c_10_2.setImagePosition(1);
        c_10_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_10_2.setTooLarge(true);
        
        ImageEntity mArrayC10[] = {c_10_1,c_10_2};
        imageC.add(mArrayC10);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_11_1,o);
        ImageEntity c_11_1 = new ImageEntity();
        c_11_1.setImageId(R.drawable.c_11_1);
        c_11_1.setImagePosition(1);
        c_11_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_11_1.setTooLarge(true);
        
        ImageEntity mArrayC11[] = {c_11_1};
        imageC.add(mArrayC11);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_12_2,o);
        ImageEntity c_12_1 = new ImageEntity();
        c_12_1.setImageId(R.drawable.c_12_1);
        c_12_1.setImagePosition(16);
        c_12_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c_12_2 = new ImageEntity();
        c_12_2.setImageId(R.drawable.c_12_2);
        c_12_2.setImagePosition(1);
        c_12_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_12_2.setTooLarge(true);
        
        ImageEntity mArrayC12[] = {c_12_1,c_12_2};
        imageC.add(mArrayC12);
        
        // C13 is referenced on its third member, c_13_3. The types are 3, 5 and 7, so with a size
        // of 300 the targets are 300, 400 and 360.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_13_3,o);
        ImageEntity c_13_1 = new ImageEntity();
        c_13_1.setImageId(R.drawable.c_13_1);
        c_13_1.setImagePosition(4);
        c_13_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity c_13_2 = new ImageEntity();
        c_13_2.setImageId(R.drawable.c_13_2);
        c_13_2.setTooLarge(true);
        c_13_2.setImagePosition(12);
        c_13_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c_13_3 = new ImageEntity();
        c_13_3.setImageId(R.drawable.c_13_3);
        c_13_3.setImagePosition(1);
        c_13_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        c_13_3.setTooLarge(true);
        
        ImageEntity mArrayC13[] = {c_13_1,c_13_2,c_13_3};
        imageC.add(mArrayC13);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_14_2,o);
        ImageEntity c_14_1 = new ImageEntity();
        c_14_1.setImageId(R.drawable.c_14_1);
        c_14_1.setTooLarge(true);
        c_14_1.setImagePosition(12);
        c_14_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity c_14_2 = new ImageEntity();
        c_14_2.setImageId(R.drawable.c_14_2);
        c_14_2.setImagePosition(15);
        c_14_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_14_2.setTooLarge(true);
        
        ImageEntity mArrayC14[] = {c_14_1,c_14_2};
        imageC.add(mArrayC14);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_15_2,o);
        ImageEntity c_15_1 = new ImageEntity();
        c_15_1.setImageId(R.drawable.c_15_1);
        c_15_1.setImagePosition(8);
        c_15_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c_15_2 = new ImageEntity();
        c_15_2.setImageId(R.drawable.c_15_2);
        c_15_2.setImagePosition(1);
        c_15_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_15_2.setTooLarge(true);
        
        ImageEntity mArrayC15[] = {c_15_1,c_15_2};
        imageC.add(mArrayC15);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_16_2,o);
        ImageEntity c_16_1 = new ImageEntity();
        c_16_1.setImageId(R.drawable.c_16_1);
        c_16_1.setImagePosition(9);
        c_16_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c_16_2 = new ImageEntity();
        c_16_2.setImageId(R.drawable.c_16_2);
        c_16_2.setImagePosition(20);
        c_16_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_16_2.setTooLarge(true);
        
        ImageEntity mArrayC16[] = {c_16_1,c_16_2};
        imageC.add(mArrayC16);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_17_2,o);
        ImageEntity c_17_1 = new ImageEntity();
        c_17_1.setImageId(R.drawable.c_17_1);
        c_17_1.setTooLarge(true);
        c_17_1.setImagePosition(9);
        c_17_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity c_17_2 = new ImageEntity();
        c_17_2.setImageId(R.drawable.c_17_2);
        c_17_2.setImagePosition(1);
        c_17_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_17_2.setTooLarge(true);
        
        ImageEntity mArrayC17[] = {c_17_1,c_17_2};
        imageC.add(mArrayC17);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_18_1,o);
        ImageEntity c_18_1 = new ImageEntity();
        c_18_1.setImageId(R.drawable.c_18_1);
        c_18_1.setImagePosition(1);
        c_18_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        c_18_1.setTooLarge(true);
        
        ImageEntity mArrayC18[] = {c_18_1};
        imageC.add(mArrayC18);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_19_2,o);
        ImageEntity c_19_1 = new ImageEntity();
        c_19_1.setImageId(R.drawable.c_19_1);
        c_19_1.setImagePosition(9);
        c_19_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity c_19_2 = new ImageEntity();
        c_19_2.setImageId(R.drawable.c_19_2);
        c_19_2.setImagePosition(1);
        c_19_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        c_19_2.setTooLarge(true);
        
        ImageEntity mArrayC19[] = {c_19_1,c_19_2};
        imageC.add(mArrayC19);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c_20_1,o);
        ImageEntity c_20_1 = new ImageEntity();
        c_20_1.setImageId(R.drawable.c_20_1);
        c_20_1.setImagePosition(1);
        // Type 11 triples the size. A size of 300 gives 900, and against a c_20_1 width of 450 the
        // factor is 2.0.
        c_20_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 11));
        c_20_1.setTooLarge(true);
        
        ImageEntity mArrayC20[] = {c_20_1};
        // This is the 20th add, filling indices 0 to 19 of imageC.
        imageC.add(mArrayC20);
        
	}
	
	/**
	 * 将临时素材存入内存D
	 */
	public void loadImageD(){
		
		// The flow for imageD matches loadImageC: decode the reference, build the members with
		// their matrices, then append the group.
		BitmapFactory.Options o = new BitmapFactory.Options();
    	o.inJustDecodeBounds = false;
    	BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_1_2,o);
		
        ImageEntity d_1_1 = new ImageEntity();
        d_1_1.setImageId(R.drawable.d_1_1);
        d_1_1.setImagePosition(6);
        // d_1_1 uses type 2 and d_1_2 uses type 1. With a size of 200 the targets are 300 and 400,
        // both against the width of d_1_2.
        d_1_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity d_1_2 = new ImageEntity();
        d_1_2.setImageId(R.drawable.d_1_2);
        d_1_2.setImagePosition(1);        
        d_1_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        d_1_2.setTooLarge(true);
        
        ImageEntity mArrayD1[] = {d_1_1,d_1_2};
        imageD.add(mArrayD1);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_2_2,o);
        ImageEntity d_2_1 = new ImageEntity();
        d_2_1.setImageId(R.drawable.d_2_1);
        d_2_1.setImagePosition(8);
        d_2_1.setTooLarge(true);
        d_2_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_2_2 = new ImageEntity();
        d_2_2.setImageId(R.drawable.d_2_2);
        d_2_2.setImagePosition(20);
        d_2_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_2_2.setTooLarge(true);
        
        ImageEntity mArrayD2[] = {d_2_1,d_2_2};
        imageD.add(mArrayD2);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_3_2,o);
        ImageEntity d_3_1 = new ImageEntity();
        d_3_1.setImageId(R.drawable.d_3_1);
        d_3_1.setImagePosition(12);
        d_3_1.setTooLarge(true);
        d_3_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_3_2 = new ImageEntity();
        d_3_2.setImageId(R.drawable.d_3_2);
        d_3_2.setImagePosition(1);
        d_3_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_3_2.setTooLarge(true);
        
        ImageEntity mArrayD3[] = {d_3_1,d_3_2};
        imageD.add(mArrayD3);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_4_2,o);
        ImageEntity d_4_1 = new ImageEntity();
        d_4_1.setImageId(R.drawable.d_4_1);
        d_4_1.setImagePosition(17);
        d_4_1.setTooLarge(true);
        d_4_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_4_2 = new ImageEntity();
        d_4_2.setImageId(R.drawable.d_4_2);
        d_4_2.setImagePosition(1);
        d_4_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        d_4_2.setTooLarge(true);
        
        ImageEntity mArrayD4[] = {d_4_1,d_4_2};
        imageD.add(mArrayD4);
        
        // D5 is referenced on d_5_3, and all three members use type 5, so the three matrices are
        // equal.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_5_3,o);
        ImageEntity d_5_1 = new ImageEntity();
        d_5_1.setImageId(R.drawable.d_5_1);
        d_5_1.setImagePosition(6);
        d_5_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_5_2 = new ImageEntity();
        d_5_2.setImageId(R.drawable.d_5_2);
        d_5_2.setTooLarge(true);
        d_5_2.setImagePosition(17);
        d_5_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_5_3 = new ImageEntity();
        d_5_3.setImageId(R.drawable.d_5_3);
        d_5_3.setImagePosition(20);
        d_5_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_5_3.setTooLarge(true);
        
        ImageEntity mArrayD5[] = {d_5_1,d_5_2,d_5_3};
        imageD.add(mArrayD5);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_6_2,o);
        ImageEntity d_6_1 = new ImageEntity();
        d_6_1.setImageId(R.drawable.d_6_1);
        d_6_1.setImagePosition(12);
        d_6_1.setTooLarge(true);
        d_6_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 4));
        
        ImageEntity d_6_2 = new ImageEntity();
        d_6_2.setImageId(R.drawable.d_6_2);
        d_6_2.setImagePosition(1);
        d_6_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        d_6_2.setTooLarge(true);
        
        ImageEntity mArrayD6[] = {d_6_1,d_6_2};
        imageD.add(mArrayD6);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_7_2,o);
        ImageEntity d_7_1 = new ImageEntity();
        d_7_1.setImageId(R.drawable.d_7_1);
        d_7_1.setImagePosition(12);
        d_7_1.setTooLarge(true);
        d_7_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity d_7_2 = new ImageEntity();
        d_7_2.setImageId(R.drawable.d_7_2);
        d_7_2.setImagePosition(1);
        d_7_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        d_7_2.setTooLarge(true);
        
        ImageEntity mArrayD7[] = {d_7_1,d_7_2};
        imageD.add(mArrayD7);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_8_2,o);
        ImageEntity d_8_1 = new ImageEntity();
        d_8_1.setImageId(R.drawable.d_8_1);
        d_8_1.setImagePosition(12);
        d_8_1.setTooLarge(true);
        d_8_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity d_8_2 = new ImageEntity();
        d_8_2.setImageId(R.drawable.d_8_2);
        d_8_2.setImagePosition(20);
        d_8_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_8_2.setTooLarge(true);
        
        ImageEntity mArrayD8[] = {d_8_1,d_8_2};
        imageD.add(mArrayD8);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_9_1,o);
        ImageEntity d_9_1 = new ImageEntity();
        d_9_1.setImageId(R.drawable.d_9_1);
        d_9_1.setImagePosition(21);
        // Type 11 triples the size against d_9_1's own width.
        d_9_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 11));
        d_9_1.setTooLarge(true);
        
        ImageEntity mArrayD9[] = {d_9_1};
        imageD.add(mArrayD9);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_10_2,o);
        ImageEntity d_10_1 = new ImageEntity();
        d_10_1.setImageId(R.drawable.d_10_1);
        d_10_1.setImagePosition(17);
        d_10_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        ImageEntity d_10_2 = new ImageEntity();
        d_10_2.setImageId(R.drawable.d_10_2);
        d_10_2.setImagePosition(1);
        d_10_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 7));
        d_10_2.setTooLarge(true);
        
        ImageEntity d_10_3 = new ImageEntity();
        d_10_3.setImageId(R.drawable.d_10_3);
        d_10_3.setImagePosition(9);
        // d_10_3 is the only entry in this loader with setMoveUp(true). Every other entry leaves
        // that flag at whatever ImageEntity defaults to.
        d_10_3.setMoveUp(true);
        d_10_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_10_3.setTooLarge(true);

        // All three D10 matrices come from the width of d_10_2, decoded above. The types are 3, 7
        // and 5.
        ImageEntity mArrayD10[] = {d_10_1,d_10_2,d_10_3};
        imageD.add(mArrayD10);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_11_2,o);
        ImageEntity d_11_1 = new ImageEntity();
        d_11_1.setImageId(R.drawable.d_11_1);
        d_11_1.setImagePosition(17);
        d_11_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_11_2 = new ImageEntity();
        d_11_2.setImageId(R.drawable.d_11_2);
        d_11_2.setImagePosition(1);
        d_11_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_11_2.setTooLarge(true);

        ImageEntity mArrayD11[] = {d_11_1,d_11_2};
        imageD.add(mArrayD11);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_12_2,o);
        ImageEntity d_12_1 = new ImageEntity();
        d_12_1.setImageId(R.drawable.d_12_1);
        d_12_1.setImagePosition(9);
        d_12_1.setTooLarge(true);
        d_12_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        ImageEntity d_12_2 = new ImageEntity();
        d_12_2.setImageId(R.drawable.d_12_2);
        d_12_2.setImagePosition(27);
        d_12_2.setTooLarge(true);
        d_12_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        

        ImageEntity mArrayD12[] = {d_12_1,d_12_2};
        imageD.add(mArrayD12);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_13_2,o);
        ImageEntity d_13_1 = new ImageEntity();
        d_13_1.setImageId(R.drawable.d_13_1);
        d_13_1.setImagePosition(9);
        d_13_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        
        ImageEntity d_13_2 = new ImageEntity();
        d_13_2.setImageId(R.drawable.d_13_2);
        d_13_2.setImagePosition(20);
        d_13_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        d_13_2.setTooLarge(true);
        

        ImageEntity mArrayD13[] = {d_13_1,d_13_2};
        imageD.add(mArrayD13);
        
        // D14 takes the width of d_14_3, its third member. d_14_1 uses type 5, while the other two
        // members use type 2.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_14_3,o);
        ImageEntity d_14_1 = new ImageEntity();
        d_14_1.setImageId(R.drawable.d_14_1);
        d_14_1.setImagePosition(12);
        d_14_1.setTooLarge(true);
        d_14_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        
        ImageEntity d_14_2 = new ImageEntity();
        d_14_2.setImageId(R.drawable.d_14_2);
        d_14_2.setImagePosition(23);
        d_14_2.setTooLarge(true);
        d_14_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity d_14_3 = new ImageEntity();
        d_14_3.setImageId(R.drawable.d_14_3);
        d_14_3.setImagePosition(26);
        // d_14_3 is the only entry in this loader that calls setMoveRight(true).
        d_14_3.setMoveRight(true);
        d_14_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        d_14_3.setTooLarge(true);

        ImageEntity mArrayD14[] = {d_14_1,d_14_2,d_14_3};
        imageD.add(mArrayD14);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_15_1,o);
        ImageEntity d_15_1 = new ImageEntity();
        d_15_1.setImageId(R.drawable.d_15_1);
        d_15_1.setImagePosition(21);
        d_15_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_15_1.setTooLarge(true);

        
        ImageEntity mArrayD15[] = {d_15_1};
        imageD.add(mArrayD15);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_16_2,o);
        ImageEntity d_16_1 = new ImageEntity();
        d_16_1.setImageId(R.drawable.d_16_1);
        d_16_1.setImagePosition(12);
        d_16_1.setTooLarge(true);
        d_16_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 3));
        
        
        ImageEntity d_16_2 = new ImageEntity();
        d_16_2.setImageId(R.drawable.d_16_2);
        d_16_2.setImagePosition(1);
        d_16_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_16_2.setTooLarge(true);
        

        ImageEntity mArrayD16[] = {d_16_1,d_16_2};
        imageD.add(mArrayD16);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_17_1,o);
        ImageEntity d_17_1 = new ImageEntity();
        d_17_1.setImageId(R.drawable.d_17_1);
        d_17_1.setImagePosition(1);
        d_17_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_17_1.setTooLarge(true);
        

        ImageEntity mArrayD17[] = {d_17_1};
        imageD.add(mArrayD17);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_18_1,o);
        ImageEntity d_18_1 = new ImageEntity();
        d_18_1.setImageId(R.drawable.d_18_1);
        d_18_1.setImagePosition(20);
        d_18_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        d_18_1.setTooLarge(true);
        

        ImageEntity mArrayD18[] = {d_18_1};
        imageD.add(mArrayD18);
        
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_19_2,o);
        ImageEntity d_19_1 = new ImageEntity();
        d_19_1.setImageId(R.drawable.d_19_1);
        d_19_1.setImagePosition(15);
        d_19_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 5));
        
        
        ImageEntity d_19_2 = new ImageEntity();
        d_19_2.setImageId(R.drawable.d_19_2);
        d_19_2.setImagePosition(20);
        d_19_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        d_19_2.setTooLarge(true);
        

        ImageEntity mArrayD19[] = {d_19_1,d_19_2};
        imageD.add(mArrayD19);
        
        // D20 is referenced on d_20_3. The types are 1, 2 and 1, so with a size of 200 the targets
        // are 400, 300 and 400.
        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.d_20_3,o);
        ImageEntity d_20_1 = new ImageEntity();
        d_20_1.setImageId(R.drawable.d_20_1);
        d_20_1.setImagePosition(17);
        d_20_1.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        
        
        ImageEntity d_20_2 = new ImageEntity();
        d_20_2.setImageId(R.drawable.d_20_2);
        d_20_2.setTooLarge(true);
        d_20_2.setImagePosition(10);
        d_20_2.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 2));
        
        ImageEntity d_20_3 = new ImageEntity();
        d_20_3.setImageId(R.drawable.d_20_3);
        d_20_3.setImagePosition(24);
        d_20_3.setImageMatrix(scale(o.outWidth, entity.foreheadSize(), 1));
        d_20_3.setTooLarge(true);

        
        ImageEntity mArrayD20[] = {d_20_1,d_20_2,d_20_3};
        // This is the 20th add, so imageD holds indices 0 to 19 after one call.
        imageD.add(mArrayD20);
        
	}
	
	/** 缩放
     * @param bitWidth 素材原始宽度
     * @param distance 参考距离
     * @param type 缩放比例类型
     */
    public Matrix scale(int bitWidth,int distance,int type) {
    	// n starts at 0, so a type outside 0 to 12 falls to the default branch and leaves it at 0.
    	// That produces a matrix that scales everything to zero size.
    	int n=0;
    	int width = bitWidth;
    	// Each case multiplies before it divides, and both steps use int arithmetic, so the result
    	// is truncated only once. For example, 100*4/3 is 400/3 = 133, not 100*(4/3). A distance
    	// above Integer.MAX_VALUE/7 would wrap in the multiplication.
    	switch (type) {
		case 0:
			 n = (int)(distance*7/4);
			 break;
		case 1:
			 n = (int)(distance*2);
			 break;
		case 2:
			 n = (int)(distance*3/2);
			 break;
		case 3:
			 n = distance;
			 break;
		case 4:
			 n = (int)(distance*2/3);
			 break;
		case 5:
			 n = (int)(distance*4/3);
			 break;
		case 6:
			 n = (int)(distance*5/4);
			 break;
		case 7:
			 n = (int)(distance*6/5);
			 break;
		case 8:
			 n = (int)(distance*7/3);
			 break;
		case 9:
			 // Type 9 is a plain integer halving, so an odd distance of 301 gives 150.
			 n = (int)(distance/2);
			 break;
		case 10:
			 // Type 10 takes a quarter of the distance, again truncated: 302 gives 75.
			 n = (int)(distance/4);
			 break;
		case 11:
			 n = (int)(distance*3);
			 break;
		case 12:
			 // Type 12 gives 4/5 of the distance: 300 gives 240, and 301 gives 1204/5 = 240.
			 n = (int)(distance*4/5);
			 break;
		default:
			 break;
		}
        // The division is done in float, so it never throws. A bitWidth of 0 gives Infinity, or
        // NaN when n is also 0, and a negative width gives a negative factor. The scaled bitmap
        // ends up exactly n pixels wide.
        float scaleWidth = ((float)n/width);  
        // The vertical factor is also n over the width, so the scaling keeps the drawable's aspect
        // ratio.
        float scaleHeight = ((float)n/width);  
        Matrix matrix = new Matrix();  
        // setScale replaces any prior state of the matrix with a pure scale about the origin
        // (0,0), with no translation.
        matrix.setScale(scaleWidth, scaleHeight);  
        // Each call returns a new Matrix, so no two ImageEntity objects share a matrix instance,
        // even when their values are equal.
        return matrix;
    }
}
