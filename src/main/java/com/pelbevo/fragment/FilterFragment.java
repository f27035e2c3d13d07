/*
 * Shows a horizontal strip of filter previews and applies the chosen filter to the activity's edit
 * view. onCreateView shrinks the edit view's bitmap to one sixth and crops it to a centred square
 * with rounded corners. It then loads the LOMO tone curve from assets. initThumbnail renders four
 * filtered copies of that thumbnail, and initUI binds all five to the list with their labels. A
 * click passes the position to the edit view's setFilter, sets its paint alpha, updates isHalve
 * and shows or hides the activity's strength seek bar.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.adapter.FilterListViewAdapter;
import com.pelbevo.base.MainApplication;
import com.pelbevo.imagefilter.Years;
import com.pelbevo.imagefilter.Yellow;
import com.pelbevo.view.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ValidFragment")
public class FilterFragment extends Fragment{

	private Bitmap lomoBit, retroBit, bronzeBit, blackBit;
	private Bitmap thumbnail;
	private Bitmap bitTemp;
	private Bitmap[] image;
	private Bitmap bitmap;
	private int pictureWidth;
	private int pictureHeight;
	private GPUImageToneCurveFilter fLomo;
	private AssetManager assetManager;
	private InputStream isLomo=null;
	private HorizontalListView hListView;
	private FilterListViewAdapter hListViewAdapter;
	private EditActivity editActivity;
	private Bitmap filterBit;
	/**
	 * Set true for positions 2 and 3 and false for 1 and 4; position 0 leaves it unchanged.
	 */
	public boolean isHalve = false;
	private int displayWidth,displayHeight;

	public FilterFragment() { }

	@SuppressLint("ValidFragment")
	public FilterFragment(EditActivity activity) {
		this.editActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		editActivity = (EditActivity) getActivity();
		View layout=inflater.inflate(R.layout.fragment_filter, null);

		displayWidth=MainApplication.getInstance().displayWidth;
		displayHeight=MainApplication.getInstance().displayHeight;
		bitmap=editActivity.editView.bitmap;
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inSampleSize=(8*bitmap.getWidth())/displayWidth; 
		System.out.println("opts.inSampleSize=="+opts.inSampleSize);
		Matrix matrix=new Matrix();
		// A scale of 1/6 turns, for example, a 1200×1800 image into a 200×300 thumbnail;
		// createBitmap is called with filtering off.
		matrix.setScale((float)(1.0/6), (float)(1.0/6));
		System.out.println("(float)(1/6)=="+(float)(1.0/6));
		thumbnail=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);//缩略图
		// crop the thumbnail to a centered square
		if(thumbnail.getHeight()>thumbnail.getWidth()){
			// For a 200×300 thumbnail the crop starts (300 - 200) / 2 = 50 px down and keeps a
			// 200×200 square.
			thumbnail=Bitmap.createBitmap(thumbnail,0,(thumbnail.getHeight()-thumbnail.getWidth())/2,thumbnail.getWidth(),thumbnail.getWidth());
			thumbnail=getRoundedCornerBitmap(thumbnail);
		}else{
			// Landscape and square images take this branch; a square gets offset 0 and keeps its
			// full size.
			thumbnail=Bitmap.createBitmap(thumbnail,(thumbnail.getWidth()-thumbnail.getHeight())/2,0,thumbnail.getHeight(),thumbnail.getHeight());
			thumbnail=getRoundedCornerBitmap(thumbnail);
		}

		assetManager = editActivity.getAssets(); 
		fLomo = new GPUImageToneCurveFilter(); 

		// A failed read is only printed, and the LOMO preview is then rendered with whatever curve
		// fLomo already holds.
		try { 
			isLomo = assetManager.open("lomo.acv"); 
			fLomo.setFromCurveFileInputStream(isLomo); 
			isLomo.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		
		initThumbnail(layout);
		return layout;
	}

	public void initThumbnail(View layout) {
		// Types 1 to 4 are rendered from the rounded thumbnail and rounded again, since the
		// filters return fresh bitmaps.
		lomoBit = getBitmapWithFilter(1, thumbnail);
		lomoBit = getRoundedCornerBitmap(lomoBit);
		retroBit = getBitmapWithFilter(2, thumbnail);
		retroBit = getRoundedCornerBitmap(retroBit);
		bronzeBit = getBitmapWithFilter(3, thumbnail);
		bronzeBit = getRoundedCornerBitmap(bronzeBit);
		blackBit = getBitmapWithFilter(4, thumbnail);
		blackBit = getRoundedCornerBitmap(blackBit);

		// The array order must match the label array in initUI and the positions handled in the
		// click listener.
		image = new Bitmap[] {thumbnail, lomoBit, retroBit, bronzeBit, blackBit};
		initUI(layout);
	}

	public void initUI(View layout) {
		hListView = layout.findViewById(R.id.filter_horizon_listview);
		String[] names = {"原图", "LOMO", "胶片", "古铜色", "黑白"};
		hListViewAdapter = new FilterListViewAdapter(editActivity, names, image);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions 1 and 4 pass 2 as setPaintAlpha's second argument, and positions 2 and
				// 3 pass 1.
				switch (position) {
				case 0:
					editActivity.editView.setFilter(0);
					// The original image has no filter strength to adjust, so the strength bar is
					// hidden.
					editActivity.mchangeSeekBar.setVisibility(View.INVISIBLE);
					break;
				case 1:
					editActivity.editView.setFilter(1);
					editActivity.editView.setPaintAlpha(editActivity.alpha,2);
					isHalve = false;
					editActivity.mchangeSeekBar.setVisibility(View.VISIBLE);
					break;
				case 2:
					editActivity.editView.setFilter(2);
					editActivity.editView.setPaintAlpha(editActivity.alpha,1);
					isHalve = true;
					editActivity.mchangeSeekBar.setVisibility(View.VISIBLE);
					break;
				case 3:
					editActivity.editView.setFilter(3);
					editActivity.editView.setPaintAlpha(editActivity.alpha,1);
					isHalve = true;
					editActivity.mchangeSeekBar.setVisibility(View.VISIBLE);
					break;
				case 4:
					editActivity.editView.setFilter(4);
					editActivity.editView.setPaintAlpha(editActivity.alpha,2);
					isHalve = false;
					editActivity.mchangeSeekBar.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				// This runs for every position, including the original at 0.
				editActivity.editView.isFilter = true;
				hListViewAdapter.setSelectIndex(position);
				editActivity.editView.invalidate();
				// Drops the reference to the last bitmap rendered by getBitmapWithFilter.
				bitTemp = null;
			}
		});	
	}

	@SuppressWarnings("deprecation")
	private Bitmap getBitmapWithFilter(int type, Bitmap b) {
		// A new GPUImage is made for each call. Only types 1 and 4 pass through it; types 2 and 3
		// work on b directly.
		GPUImage mGPUImage = new GPUImage(editActivity);
		mGPUImage.setImage(b);  
		switch (type) {
		// Type 0, and any other unknown value, leaves bitTemp unchanged, so the call returns the
		// previous result.
		case 0: break;
		case 1:					
			try {
				mGPUImage.setFilter(fLomo); 
				bitTemp = mGPUImage.getBitmapWithFilterApplied(); 

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitTemp = null;
			}
			break;
		case 2:
			try {
				bitTemp = Years.changeToOld(b);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitTemp = null;
			}
			break;
		case 3:							
			try {
				bitTemp = Yellow.changeToOld(b);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitTemp = null;
			}
			break;
		case 4:
			try {
				mGPUImage.setFilter(new GPUImageGrayscaleFilter());
				bitTemp = mGPUImage.getBitmapWithFilterApplied();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitTemp = null;
			}
			break;
		default: break;
		}
		return bitTemp;
	}

	/**
	 * Returns a copy of the input at the same size whose corners are transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The corner radius is a fixed 10 px whatever the bitmap size, so it is 5% of the side on
		// a 200 px thumbnail.
		final float roundPx = 10;

		paint.setAntiAlias(true);
		// Clears the new canvas to fully transparent, so anything outside the rounded rectangle
		// stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The red is only a mask: its opaque pixels mark where the source may show, and the colour
		// never appears.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the canvas is already opaque, which removes the
		// corners of the copied bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
