/*
 * Decodes an image file into a Bitmap sized to the display width from MainApplication. Album
 * images are rotated according to their EXIF orientation. Other images are read into memory and
 * rotated, and sometimes mirrored, according to cameraPosition. getImage keeps its bitmaps and
 * matrices in instance fields, so each call replaces the previous results. It builds one Matrix of
 * rotation then scale and applies it with a single createBitmap call. When decoding or
 * transforming runs out of memory, it retries with a sample size of 4 or returns the untransformed
 * bitmap.
 */
package com.pelbevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pelbevo.base.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class GetImageByUrl {

  private String        model, version;
	private byte[] 		  data;
	private int				orientation;
	private Bitmap 		  bit, bitmap;
	private Matrix  	  matrix,temp;
	public Bitmap getImage(String path) {
		// Affine matrix that negates x, used to mirror the image horizontally after rotation.
		float[] m = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };

		int displayWidth = MainApplication.getInstance().displayWidth;
		int displayHeight = MainApplication.getInstance().displayHeight;
		// Fresh matrices on each call so transforms from an earlier image do not accumulate.
		matrix = new Matrix();
		temp = new Matrix();
		
		if(MainApplication.getInstance().isFromAlbum){
			
			orientation = getExifOrientation(path);
			
			// Two-pass decode: the first pass only fills outWidth/outHeight, which
			// calculateInSampleSize needs before the real decode.
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = calculateInSampleSize(opts, displayWidth, displayHeight);
			opts.inJustDecodeBounds=false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			try {
				bitmap = BitmapFactory.decodeFile(path, opts);
				
				// Landscape: with EXIF 90 or 270 the image is rotated, so its height becomes the
				// on-screen width and the scale uses displayWidth/height.
				if(bitmap.getWidth()>bitmap.getHeight()){
					// 是横图
					if(orientation == 90){
						System.out.println("orientation=90");
						// 根据EXIF旋转顺时钟旋转90度
						matrix.postRotate(90);
						// If fitting the width leaves more than 10 px of height unused, scale both
						// axes by the same factor (the second argument reduces to the first);
						// otherwise stretch to fill the display exactly. With a 2000x1500 bitmap
						// on 1080x1920 and rotation 90: 1920 - 1440 = 480 > 10, so both factors
						// are 1080/1500 = 0.72.
						if(displayHeight - (float)displayWidth/bitmap.getHeight()*bitmap.getWidth() > 10){
							System.out.println("> 10"+" dddddd");
							matrix.postScale((float)displayWidth/bitmap.getHeight(), ((float)displayWidth/bitmap.getHeight()*bitmap.getWidth())/bitmap.getWidth()	);
						}else{
							System.out.println("< 10"+" dddddd");
							matrix.postScale((float)displayWidth/bitmap.getHeight(), (float)displayHeight/bitmap.getWidth()	);
						}
						
					}else if(orientation == 270){
						System.out.println("orientation=270");
						matrix.postRotate(270);
						if(displayHeight - (float)displayWidth/bitmap.getHeight()*bitmap.getWidth() > 10){
							System.out.println("> 10"+" dddddd");
							matrix.postScale((float)displayWidth/bitmap.getHeight(), ((float)displayWidth/bitmap.getHeight()*bitmap.getWidth())/bitmap.getWidth()	);
						}else{
							System.out.println("< 10"+" dddddd");
							matrix.postScale((float)displayWidth/bitmap.getHeight(), (float)displayHeight/bitmap.getWidth()	);
						}
					}else{
						System.out.println("orientation!=90 && orientation!=270 && orientation="+orientation);
						if(displayHeight - (float)displayWidth/bitmap.getWidth()*bitmap.getHeight() > 10){
							matrix.postScale((float)displayWidth/bitmap.getWidth(), ((float)displayWidth/bitmap.getWidth()*bitmap.getHeight())/bitmap.getHeight()	);
						}else{
							matrix.postScale((float)displayWidth/bitmap.getWidth(), (float)displayHeight/bitmap.getHeight()	);
						}
					}
					
					bit = Bitmap.createBitmap(bitmap, 0, 0,//起始位置
							bitmap.getWidth(), bitmap.getHeight(),//宽和高
							matrix, true);//转换矩阵
					
				}else if(bitmap.getWidth() >= bitmap.getHeight() && !(bitmap.getWidth() == bitmap.getHeight())){
					bit = bitmap;
				}else{
					// 竖图
					if(orientation == 90){
						System.out.println("orientation==90");
						matrix.postRotate(90);
					}else if(orientation == 270){
						matrix.postRotate(270);
						System.out.println("orientation==270");
					}
					
					System.out.println("orientation===="+orientation);
					// Same rule as the landscape case: keep the aspect ratio unless the fitted
					// height lands within 10 px of the display height, then fill exactly.
					if(displayHeight - (float)displayWidth/bitmap.getWidth()*bitmap.getHeight() > 10){
						matrix.postScale((float)displayWidth/bitmap.getWidth(), ((float)displayWidth/bitmap.getWidth()*bitmap.getHeight())/bitmap.getHeight()	);
					}else{
						matrix.postScale((float)displayWidth/bitmap.getWidth(), (float)displayHeight/bitmap.getHeight()	);
					}
					
					bit = Bitmap.createBitmap(bitmap, 0, 0,//起始位置
							bitmap.getWidth(), bitmap.getHeight(),//宽和高
							matrix, true);//转换矩阵
					
				}
				
				
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inSampleSize=4;
				bitmap = BitmapFactory.decodeFile(path, opts);
				// A bitmap that already matches the display width is returned without a transform.
				if(bitmap.getWidth() != displayWidth ){
					if(orientation == 90){
						
						matrix.postRotate(90);
						
						matrix.postScale((float)displayWidth/bitmap.getHeight(), ((float)displayWidth/bitmap.getHeight()*bitmap.getWidth())/bitmap.getWidth()	);
					}else if(orientation == 270){
						matrix.postRotate(270);
						matrix.postScale((float)displayWidth/bitmap.getHeight(), ((float)displayWidth/bitmap.getHeight()*bitmap.getWidth())/bitmap.getWidth()	);
					}else{
						matrix.postScale((float)displayWidth/bitmap.getWidth(), ((float)displayWidth/bitmap.getWidth()*bitmap.getHeight())/bitmap.getHeight()	);
					}
					bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  bitmap.getHeight(),  matrix, true);
				}else{
					bit = bitmap;
				}
			}
			
			
		}else{
			// Camera path: the whole file is read into a byte array, and both decode passes run on
			// that array.
			try {
				data = readStream(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
				BitmapFactory.Options opts=new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = calculateInSampleSize(opts, displayWidth, displayHeight);
				
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				try {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					opts.inSampleSize = 4;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				}
				
				// 通过当前信息旋转角度和镜面方向
				if(model != null && model.equals("M356")&& version != null && version.equals("4.2.1") ){
					if(MainApplication.getInstance().cameraPosition == 0){
						matrix.postRotate(90);
					}else{
						matrix.postRotate(90);
						temp.setValues(m);
						matrix.postConcat(temp);
					}
				}else{
					// cameraPosition 0 rotates 90; 1 rotates 270 and mirrors; any other value adds
					// no rotation.
					if(MainApplication.getInstance().cameraPosition == 0){
						System.out.println("postRotate 90");
						matrix.postRotate(90);
					}else if(MainApplication.getInstance().cameraPosition == 1){
						//镜面
						System.out.println("postRotate 270");
						matrix.postRotate(270);
						temp.setValues(m);
						matrix.postConcat(temp);				
					}
				}
				
				// 适应屏幕大小，依据设备屏幕分辨率
				matrix.postScale((float)displayWidth/bitmap.getHeight(), ((float)displayWidth/bitmap.getHeight()*bitmap.getWidth())/bitmap.getWidth()	);
			try {
				bit = Bitmap.createBitmap(bitmap, 0, 0,//起始位置
						bitmap.getWidth(), bitmap.getHeight(),//宽和高
						matrix, true);//转换矩阵
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bit = bitmap;
			}
		} 
		return bit;
	}
	
	
	
	
	
	/**
	 * Maps the EXIF orientation tag to degrees. An unreadable file, a missing tag, or any value
	 * other than rotate 90/180/270 (such as the flip variants) yields 0.
	 */
	public static int getExifOrientation(String path) {  
		int degree = 0;  
		ExifInterface exif = null;  
		try {  
			exif = new ExifInterface(path);  
		} catch (Exception ex) {  
		}  
		if (exif != null) {  
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
			if (orientation != -1) {  
				// We only recognize a subset of orientation tag values.  
				switch(orientation) {  
					case ExifInterface.ORIENTATION_ROTATE_90:  
						degree = 90;  
						break; 
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}  
			}
		}
		return degree;  
	}
	
	/**
	 * Picks a subsample factor from the shorter side, which is the height for landscape and the
	 * width otherwise. For example, 4000x3000 against 1080x1920 gives round(3000/1920) = 2.
	 * Rounding can return 0, and BitmapFactory treats that like 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, 
		        int reqWidth, int reqHeight) {  
		    // Raw height and width of image  
		    final int height = options.outHeight;  
		    final int width = options.outWidth;  
		    int inSampleSize = 1;  
		  
		    if (height > reqHeight || width > reqWidth) {  
		          
		        // Use the ratio of the shorter side to its requested size  
		        if(width > height){
		        	inSampleSize = Math.round((float) height / (float) reqHeight);  
		        }else{
		        	inSampleSize = Math.round((float) width / (float) reqWidth); 
		        }
		    }  
		    return inSampleSize;
	}
	
	  /**
	   * Reads the file in 1 KB chunks into memory. It returns null if building the final array
	   * runs out of memory.
	   */
	  public byte[] readStream(String inStream) throws Exception{
		  FileInputStream fs = new FileInputStream(inStream);
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len = -1;
	        while((len=fs.read(buffer))!=-1){
	            outStream.write(buffer, 0, len);
	        }
	        outStream.close();
	        fs.close();
	        byte[] data = null;
			try {
				data = outStream.toByteArray();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
	        return data;
	    }

}
