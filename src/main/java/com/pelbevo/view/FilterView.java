/*
 * A view that draws a background photo and, on top of it, one filtered copy of that photo chosen
 * by an index. init gets the background from the application image cache or decodes it from paths
 * held by MainApplication, and loads a tone curve from assets. setFilter looks up the filtered
 * bitmap in FilterBitmapCache by key. On a miss it builds one with GPUImage (the tone curve or
 * grayscale) or with Years/Yellow, stores it, and invalidates so onDraw paints it. The overlay
 * paint is static, so setPaintAlpha changes the opacity for the whole class.
 */
package com.pelbevo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelbevo.base.MainApplication;
import com.pelbevo.imagefilter.Years;
import com.pelbevo.imagefilter.Yellow;
import com.pelbevo.util.FilterBitmapCache;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterView extends View {
	private Bitmap bitmapBackground; //背景大图
	/**
	 * 0 draws only the background and 1 to 4 select the lomo, retro, bronze or black overlay. It
	 * starts at 1, but lomoBit stays null until setFilter(1) runs, so only the background shows at
	 * first.
	 */
	private int filterIndex;
	private Bitmap lomoBit;
	private Bitmap retroBit;
	private Bitmap bronzeBit;
	private Bitmap blackBit;
	private Bitmap bitmap;
	/**
	 * Static and reassigned by every init, so setPaintAlpha acts on the paint of the most recently
	 * constructed view, and it needs at least one view to exist first.
	 */
	public static Paint paint;
	public static Paint paintBg;
	private Matrix matrixScale;
	private InputStream isLomo=null;
	private AssetManager assetManager;
	private GPUImageToneCurveFilter fLomo;
	private Rect src,dst;
	/**
	 * The isHalve mode from the last setPaintAlpha call, or 0 before any call. It is shared by all
	 * instances.
	 */
	private static int halve=0;
	private int displayWidth=0;
	private int displayHeight=0;
	private Context context;

	public FilterView(Context context) {
		super(context);
		filterIndex = 1;
		matrixScale=new Matrix();
		src=new Rect();
		dst=new Rect();
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		filterIndex = 1;
		matrixScale=new Matrix();
		src=new Rect();
		dst=new Rect();
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		filterIndex = 1;
		matrixScale=new Matrix();
		src=new Rect();
		dst=new Rect();
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		paint = new Paint();
		paintBg = new Paint();
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;
		bitmapBackground = MainApplication.getInstance().imageCache.get("opeBit");
		// A set opeBitUrl takes priority over the cached "opeBit". If decoding that path fails,
		// the code falls back to the "Operate_bit" cache entry and then to the entity URI string
		// decoded as a file path. The width and height reads below need a non-null result.
		if (bitmapBackground==null||MainApplication.getInstance().opeBitUrl!=null) {
			bitmapBackground=BitmapFactory.decodeFile(MainApplication.getInstance().opeBitUrl);
			System.out.println("bitmapBackground 1");
			if (bitmapBackground==null) {
				bitmapBackground = MainApplication.getInstance().imageCache.get("Operate_bit");
				System.out.println("bitmapBackground 2");
				if (bitmapBackground==null) {
					System.out.println("bitmapBackground 3");
					bitmapBackground = BitmapFactory.decodeFile(MainApplication.getInstance().entity.getUri().toString(), null);
				}
			}
		}
		src.left=0;
		src.top=0;
		src.right=(int)((float)displayWidth*7f/8f*(float)bitmapBackground.getWidth()/(float)bitmapBackground.getHeight());
		src.bottom=7*displayHeight/8;
		// dst centres a box that is 7/8 of the display height tall and keeps the bitmap's aspect
		// ratio. For example, with a 1080x1920 display and a 1000x2000 bitmap the box is 840 wide,
		// dst.left=(1080-840)/2=120, dst.right=960 and dst.bottom=1680.
		dst.left=(int) (src.left+(((float)displayWidth-((float)displayHeight*7f/8f*(float)bitmapBackground.getWidth()/(float)bitmapBackground.getHeight()))/2));
		dst.top=0;
		dst.right=(int) ((int) ((((float)displayWidth-((float)displayHeight*7f/8f*(float)bitmapBackground.getWidth()/(float)bitmapBackground.getHeight()))/2))+(int)((float)displayHeight*7f/8f*(float)bitmapBackground.getWidth()/(float)bitmapBackground.getHeight()));
		dst.bottom=7*displayHeight/8;
		assetManager = context.getAssets();
		fLomo=new GPUImageToneCurveFilter();
		
		// The curve is read once per view into fLomo. On IOException only the trace is printed and
		// fLomo keeps no curve from the asset.
		try {
			isLomo = assetManager.open("lomo.acv");
			fLomo.setFromCurveFileInputStream(isLomo);
			isLomo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A missing or recycled background is reloaded from the entity URI before drawing. It is
		// drawn unscaled at the origin.
		if (bitmapBackground != null&&!bitmapBackground.isRecycled()) {
			canvas.drawBitmap(bitmapBackground, 0, 0, paintBg);
		}else {
			bitmapBackground = MainApplication.getInstance().getImage.getImage(MainApplication.getInstance().entity.getUri().toString());
			canvas.drawBitmap(bitmapBackground, 0, 0, paintBg);
		}

		// index 0 draws only the background
		if (filterIndex == 1) {
			// The overlay is drawn with the static paint, so its alpha sets how strongly the
			// filter blends over the background. A selected index whose bitmap is null shows only
			// the background.
			if (lomoBit != null&&!lomoBit.isRecycled()) {
				canvas.drawBitmap(lomoBit, 0, 0, paint);
			}
		} else if (filterIndex == 2) {
			if (retroBit != null&&!retroBit.isRecycled()) {
				canvas.drawBitmap(retroBit, 0, 0, paint);
			}
		} else if (filterIndex == 3) {
			if (bronzeBit != null&&!bronzeBit.isRecycled()) {
				canvas.drawBitmap(bronzeBit, 0, 0, paint);
			}
		} else if (filterIndex == 4) {
			if (blackBit != null&&!blackBit.isRecycled()) {
				canvas.drawBitmap(blackBit, 0, 0, paint);
			}
		}
	}

	/**
	 * For indices 1 to 4 the cached bitmap is used first, and on OutOfMemoryError the bitmap is
	 * set to null while filterIndex still changes, so only the background draws. Indices outside 0
	 * to 4 keep filterIndex but still invalidate.
	 */
	public void setFilter(int index) {
		GPUImage mGPUImage;
		switch (index) {
		case 0:
			this.filterIndex = 0;
			break;
		case 1:
			// A cache miss builds the overlay from the current bitmapBackground and stores it
			// under "lomo", so later views reuse it through the cache.
			lomoBit = FilterBitmapCache.getInstance().getBitmap("lomo", context);
			if (lomoBit==null) {
				try {
					mGPUImage = new GPUImage(context);
					mGPUImage.setImage(bitmapBackground);
					mGPUImage.setFilter(fLomo);
					lomoBit = mGPUImage.getBitmapWithFilterApplied();
					FilterBitmapCache.getInstance().addCacheBitmap(lomoBit, "lomo");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					lomoBit=null;
				}
			}
			filterIndex = 1;
			break;
		case 2:
			retroBit = FilterBitmapCache.getInstance().getBitmap("retro", context);
			if (retroBit==null) {
				try {
					retroBit = Years.changeToOld(bitmapBackground);
					FilterBitmapCache.getInstance().addCacheBitmap(retroBit, "retro");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					retroBit=null;
				}
			}
			filterIndex = 2;
			break;
		case 3:
			bronzeBit = FilterBitmapCache.getInstance().getBitmap("bronze", context);
			if (bronzeBit==null) {
				try {
					bronzeBit = Yellow.changeToOld(bitmapBackground);
					FilterBitmapCache.getInstance().addCacheBitmap(bronzeBit, "bronze");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bronzeBit=null;
				}
			}
			filterIndex = 3;
			break;
		case 4:
			blackBit = FilterBitmapCache.getInstance().getBitmap("black", context);
			if (blackBit==null) {
				try {
					mGPUImage = new GPUImage(context);
					mGPUImage.setImage(bitmapBackground);
					mGPUImage.setFilter(new GPUImageGrayscaleFilter());
					blackBit = mGPUImage.getBitmapWithFilterApplied();
					FilterBitmapCache.getInstance().addCacheBitmap(blackBit, "black");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					blackBit=null;
				}
			}
			filterIndex = 4;
			break;
		default:
			break;
		}
		invalidate();
	}
	
	/**
	 * Mode 1 keeps alpha at or below 128 and mode 2 uses the full range. A mode switch rescales
	 * the value: 2 to 1 with alpha 200 gives 200*128/255=100, and 1 to 2 with alpha 100 gives
	 * 100*255/128=199. On the first call halve takes isHalve, so the same-mode branch runs. Other
	 * modes leave alpha unchanged but are still stored.
	 */
	public static void setPaintAlpha(int alpha,int isHalve){
		if (halve==0) {
			halve=isHalve;
		}
		if (isHalve==1&&halve==isHalve) {
			int x = alpha >128?128:alpha;
			paint.setAlpha((int) (x));
		}else if (isHalve==1&&halve!=isHalve) {
			paint.setAlpha((int) (alpha*(128.0/255.0)));
		}else if (isHalve==2&&halve==isHalve) {
			paint.setAlpha((int) (alpha));
		}else if (isHalve==2&&halve!=isHalve) {
			paint.setAlpha((int) (alpha*(255.0/128.0)));
		}
		halve=isHalve;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each held bitmap is recycled and nulled so that onDraw's isRecycled checks and
		// setFilter's rebuild path see it as gone.
		if (bitmapBackground != null&&!bitmapBackground.isRecycled()) {
			bitmapBackground.recycle();
			bitmapBackground=null;
		}
		if (bitmap != null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (lomoBit != null&&!lomoBit.isRecycled()) {
			lomoBit.recycle();
			lomoBit = null;
		}
		if (retroBit != null&&!retroBit.isRecycled()) {
			retroBit.recycle();
			retroBit = null;
		}
		if (blackBit != null&&!blackBit.isRecycled()) {
			blackBit.recycle();
			blackBit = null;
		}
		if (bronzeBit != null&&!bronzeBit.isRecycled()) {
			bronzeBit.recycle();
			bronzeBit = null;
		}
		System.gc();		
	}
	
	/**
	 * scaleWidth reduces to displayHeight*7/8 divided by the bitmap height, the same as
	 * scaleHeight, so the scale is uniform and fits the height to 7/8 of the display. For example,
	 * 1920 and 2000 give 0.84 for both. The same matrixScale instance is returned every time, so
	 * the next call overwrites it.
	 */
	public Matrix calculateScaleSize(Bitmap bitmap){
		//bitmap的大小
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float scaleWidth = (float) displayHeight * 7f / 8f * (float) bitmapWidth / (float) bitmapHeight / (float) bitmapWidth;
		float scaleHeight = ((float) displayHeight * 7f / 8f) / (float) bitmapHeight;
		System.out.println("scaleWidth="+scaleWidth+" scaleHeight="+scaleHeight);
		matrixScale.setScale(scaleWidth, scaleHeight);
		return matrixScale;
	}
}
