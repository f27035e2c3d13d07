/*
 * Holds one picture scaled to fit the screen and draws it under the edit mode in EditMode: tinted
 * filter layers, a draggable crop frame, block mosaic painting, a sharp circle or band over a
 * blurred copy, or a text bubble that can be moved, scaled and rotated. The constructor loads the
 * cached picture and getBitmap scales it, which also sets pictureWidth and pictureHeight for the
 * pixel code. Each touch first updates the crop frame, then runs the mosaic or blur branch for the
 * current mode, and last goes to dispatchTouch for the bubble. initBitmap must run before mosaic
 * strokes, setSrc before any clip drawing that uses dst, and initWordPopup before showPop.
 */
package com.pelbevo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelbevo.base.MainApplication;
import com.pelbevo.entity.BitmapEntity;
import com.pelbevo.entity.JudgeEntity;
import com.pelbevo.imagefilter.Years;
import com.pelbevo.imagefilter.Yellow;
import com.pelbevo.util.FilterBitmapCache;
import com.pelbevo.util.FloatPoint;
import com.pelbevo.util.FuzzyBitmapUtil;
import com.pelbevo.util.GeometryHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ResourceAsColor")
public class EditView extends View {
	/**
	 * A message whose what is 1 hides the blur frame and redraws; any other message is passed to
	 * the base class untouched. The no-argument Handler is bound to the looper of the thread that
	 * builds the view.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				System.out.println("handleMessage isShowFrame=false");
				isShowFrame = false;
				invalidate();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Working picture that every mode draws from; getBitmap replaces it on construction and after
	 * a crop, and mosaic strokes write their pixels straight into it.
	 */
	public Bitmap bitmap;
	public int pictureWidth;
	public int pictureHeight;
	/**
	 * Fit box for getBitmap; the height uses integer math, so a 1300-pixel display gives
	 * 1300*11/13-40 = 1060.
	 */
	public int maxWidth=MainApplication.getInstance().displayWidth;
	public int maxHeight=MainApplication.getInstance().displayHeight*11/13-40;
	public int displayWidth = MainApplication.getInstance().displayWidth;
	public int displayHeight = MainApplication.getInstance().displayHeight;
	/**
	 * Mosaic grid size in blocks, set by initBitmap from pictureWidth, pictureHeight and
	 * blockSize.
	 */
	private int mRowCount;
	private int mColumnCount;
	/**
	 * Side of one mosaic cell in pixels; the grid and sample colors are built from it in
	 * initBitmap, so a new size only takes effect after initBitmap runs again.
	 */
	public int blockSize = 20;

	/**
	 * One averaged color per grid cell, row-major, indexed as mColumnCount * row + column.
	 */
	private int[] mSampleColors;
	/**
	 * Snapshot of the unpainted pixels, used by the eraser and by setInit.
	 */
	private int[] mSrcBitmapPixs;
	/**
	 * Working pixel copy that strokes paint into before it is written back into bitmap.
	 */
	private int[] mTempBitmapPixs;
	public  Bitmap bitTemp;
	private float mLastX;
	private float mLastY;
	public int viewOrientation;
	public Matrix matrix;
	public ColorMatrix cMatrix;
	public Paint paint;
	public Paint bubblePaint;
	public Paint filterPaint;
	public PopupWindow wordPopup;
	public EditText edit;
	/* 描点边框的相关成员 */
	private Bitmap dot;
	/**
	 * Committed crop corners in view coordinates; they only change when a gesture ends in
	 * handleActionUp.
	 */
	private Point leftUpPoint;
	private Point rightDownPoint;
	/**
	 * Offsets of the drag in progress, added to the committed corners while drawing and folded
	 * into them on ACTION_UP.
	 */
	private Point offsetLeftUpPoint;
	private Point offsetRightDownPoint;
	/**
	 * Touch position at ACTION_DOWN; drag offsets are measured from it rather than from the
	 * previous move.
	 */
	private Point lastPoint;
	/**
	 * Which part of the crop frame the current gesture holds, chosen in handleActionDown and
	 * cleared on ACTION_UP.
	 */
	private int eventType;
	private static final int EVENT_NONE = 0;
	private static final int EVENT_MOVE = 1;
	private static final int EVENT_SCALE_LEFTUP = 2;
	private static final int EVENT_SCALE_LEFTDOWN = 3;
	private static final int EVENT_SCALE_RIGHTUP = 4;
	private static final int EVENT_SCALE_RIGHTDOWN = 5;
	/**
	 * Smallest crop frame, in view pixels, that the resize restrictions allow.
	 */
	private static final int FRAME_MIN_WIDTH = 100;
	private static final int FRAME_MIN_HEIGHT = 100;
	/* 模式 */
	public boolean isClip = false;
	
	/**
	 * Gates the crop overlay in onDraw even while EditMode is MODE_CLIP.
	 */
	public boolean isClipNow = true;
	/* 控制点 */
	public static final int CTR_NONE = 0;
	public static final int CTR_RIGHT_BOTTOM = 1;
	/**
	 * Whether the last bubble touch hit the bottom-right control icon (CTR_RIGHT_BOTTOM) or not
	 * (CTR_NONE).
	 */
	public int current_ctr; // 当前控制点

	/**
	 * Bubble operations stored in BitmapEntity; SELECTED means touched but not yet moved, and a
	 * move turns it into TRANSLATE or SCALE.
	 */
	public static final int OPER_DEFAULT = -1;
	public static final int OPER_TRANSLATE = 0;
	public static final int OPER_SCALE = 1;
	public static final int OPER_ROTATE = 2;
	public static final int OPER_SELECTED = 3;

	public static final int top = 0;
	public static final int left = 1;
	public static final int bottom = 2;
	public static final int right = 3;

	/* 描点 */
	private Bitmap dotSelected;

	/**
	 * Values for EditMode; onDraw and onTouchEvent branch on them.
	 */
	public final int MODE_NONE = 0;
	public final int MODE_FILTER = 1;
	public final int MODE_CLIP = 2;
	public final int MODE_ROTATION = 3;
	public final int MODE_ENHANCE = 4;
	public final int MODE_FUZZY = 5;
	public final int MODE_WORD = 6;
	public final int MODE_MOSAIC = 7;
	public int EditMode;
	public Bitmap bit;
	/**
	 * 滤镜相关
	 */
	private Paint mPaint;
	/**
	 * Filtered copies of bitmap, filled by setFilter and drawn over the base picture; filterIndex
	 * picks one, 0 drawing none.
	 */
	public Bitmap lastBitmap ;
	private Bitmap lomoBit;
	private Bitmap bronzeBit;
	private Bitmap retroBit;
	private Bitmap blackBit;
	private GPUImageToneCurveFilter fLomo;
	private InputStream isLomo = null;
	private AssetManager as;
	/**
	 * Starts at 1, so lomoBit is the active layer, but nothing is drawn for it until setFilter(1)
	 * has produced the bitmap.
	 */
	private int filterIndex = 1;
	
	
	/**
	 * The isHalve value from the previous setPaintAlpha call; 0 means no call has been made yet.
	 */
	private int halve = 0;

	/**
	 * Size of the scaled control icon, used for both drawing it and hit-testing it on the bubble.
	 */
	private int controlBmpWidth;
	private int controlBmpHeight;
	private Bitmap ctrlBmp;

	/**
	 * Draw filter that turns on anti-aliasing and bitmap filtering for every onDraw.
	 */
	private PaintFlagsDrawFilter pfd;

	/**
	 * The one text bubble, created by initBitmap(Bitmap, int); all word-mode drawing and touches
	 * are skipped while it is null.
	 */
	public BitmapEntity bubbleBit;
	public  boolean isFilter=true;
	private boolean isShowBubble;
	private int initBubbleWidth;
	private int initBubbleHeight;
	public int lastOper;
	public String TextBubbles;
	/**
	 * Scale factor of the latest control-point drag; on ACTION_UP after a scale it multiplies
	 * lastTextSize.
	 */
	private float scale;
	private boolean isShowWord=false;
	private final int DOT_RADIO 	= 20;
	/**
	 * Base text size of the bubble text; the paint uses lastTextSize * scale during a drag and the
	 * stored value otherwise.
	 */
	private int lastTextSize = 30;
	public boolean isShowCtrlBit = true;
	public Animation scaleAnimation = null;
	public Animation translateAnimation = null;
	private Typeface mFace;
	private Matrix textMatrix;
	private Path bubblePath;
	private InputMethodManager imm;
	private int bubbleIndex;


	/**
	 * Center of the sharp circle and the point whose y centers the sharp band in blur mode; both
	 * start at half the display width minus 50 and half the height minus 100.
	 */
	private PointF fuzzyCPoint = new PointF();
	private PointF fuzzyHPoint = new PointF();
	/**
	 * Radius of the sharp circle and half-height of the sharp band; the cutout bitmaps are built
	 * at twice these values.
	 */
	public int radius = 200;
	public int length = 200;
	private int MODE_CIRCLE = 1;
	private int MODE_HORIZONTAL = 2;
	public int fuzzyMode;
	/**
	 * Whether the blur outline is drawn; set on touch down and move, cleared on ACTION_UP and by a
	 * handler message.
	 */
	public boolean isShowFrame = true;
	/**
	 * Previous touch position, kept in every mode so the blur circle moves by the step between two
	 * events.
	 */
	private int lastX;
	private int lastY;

	/**
	 * Blurred copy of the whole picture under the blur mode, and the sharp cutout drawn on top of
	 * it.
	 */
	private Bitmap bmBaseLayer;
	private Bitmap bmMosaicLayer;
	private Paint fuzzyPaint = new Paint();

	/**
	 * Second scaled copy of the cached picture made at construction; no code in this class changes
	 * it.
	 */
	public Bitmap initialBit;

	public int mosaicMode;

	public Context mContext;
	
	

	/**
	 * Loads the picture, decodes the crop dots and control icon, sets up paints, loads the lomo
	 * curve and places the blur center.
	 */
	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		mContext = context;
		// The picture is only loaded when the cache holds an unrecycled "edit_bit"; otherwise
		// bitmap stays null and onDraw draws no base picture.
		if(MainApplication.getInstance().imageCache.isCached("edit_bit")){
			if(!MainApplication.getInstance().imageCache.get("edit_bit").isRecycled()){
				bit = MainApplication.getInstance().imageCache.get("edit_bit");
				if(bit ==null||bit.isRecycled()){
					// Second guard on the fetched value: a null or recycled cache entry falls back
					// to loading the image from the entity's URI.
					bit  = MainApplication.getInstance().getImage.getImage(MainApplication.getInstance().entity.getUri().toString());
				}
				// getBitmap is called twice and returns two separate scaled bitmaps of the same
				// size; pictureWidth and pictureHeight end up set by the second call.
				bitmap = getBitmap(bit);
				initialBit = getBitmap(bit);
			}
		}
		cMatrix = new ColorMatrix();
		paint = new Paint();
		mPaint = new Paint();
		filterPaint = new Paint();
		dot = BitmapFactory.decodeResource(getResources(),	R.drawable.ic_clip_dot);
		dotSelected = BitmapFactory.decodeResource(getResources(),	R.drawable.ic_clip_dot_select);
		leftUpPoint = new Point();
		rightDownPoint = new Point();
		offsetLeftUpPoint = new Point();
		offsetRightDownPoint = new Point();
		eventType = EVENT_NONE;
		ctrlBmp			= BitmapFactory.decodeStream(mContext.getResources().openRawResource(R.drawable.ic_control));
		// Scales the control icon so its width is one twelfth of the display: a 60-pixel icon on a
		// 1080-wide display gets 1080/720 = 1.5 and becomes 90 pixels wide.
		ctrlBmp			= Bitmap.createBitmap(ctrlBmp, 0, 0, ctrlBmp.getWidth(), ctrlBmp.getHeight(), calculateScaleSize(ctrlBmp,1), true);
		controlBmpWidth = ctrlBmp.getWidth();
		controlBmpHeight= ctrlBmp.getHeight();
		pfd				= new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG); //说明：消除画图锯齿
		bubblePaint = new Paint();
		bubblePaint.setTextSize(lastTextSize);
		textMatrix = new Matrix();
		bubblePath = new Path();
		bubblePaint.setTypeface(mFace);
		bubblePaint.setStyle(Paint.Style.STROKE);
		bubblePaint.setColor(getResources().getColor(R.color.orange));
		bubblePaint.setTextAlign(Paint.Align.CENTER);
		// The style is set twice; FILL, the later call, is the one that holds.
		bubblePaint.setStyle(Paint.Style.FILL);
		
		
		as=context.getAssets();
		fLomo = new GPUImageToneCurveFilter();
		// The lomo tone curve is read from the assets once here and reused by every setFilter(1);
		// a read failure is only printed and construction carries on.
		try {
			isLomo = as.open("lomo.acv");
			fLomo.setFromCurveFileInputStream(isLomo);
			isLomo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		fuzzyPaint.setColor(mContext.getResources().getColor(R.color.white));
		fuzzyPaint.setStrokeWidth(2);
		fuzzyPaint.setAntiAlias( true );
		fuzzyPaint.setStyle(Paint.Style.STROKE);
		fuzzyCPoint.set(displayWidth / 2 - 50, displayHeight / 2 - 100);
		fuzzyHPoint.set(0, displayHeight / 2 - 100);
		lastX = displayWidth / 2 - 50;
		lastY = displayHeight / 2 - 100;
	}

	/**
	 * Sets the filter layer alpha, where isHalve 1 caps it and 2 lets it run to full. The first
	 * call adopts isHalve as halve. Staying in mode 1 clamps alpha to 128, going from 2 to 1
	 * scales it by 0.50196 (200 gives 100), staying in 2 uses it as given, and going from 1 to 2
	 * scales it by 1.9921875 (128 gives 255). Any other isHalve sets no alpha but is still stored
	 * as halve.
	 */
	public void setPaintAlpha(int alpha, int isHalve) {
		if(halve ==0){
			halve=isHalve;
		}
		if(isHalve==1&&halve==isHalve){
			if(alpha>128){
				alpha=128;
			}
			filterPaint.setAlpha(alpha);
		}else if(isHalve==1&&halve!=isHalve){
			alpha=(int) (alpha*0.5019607843137255);
			filterPaint.setAlpha(alpha);
		}else if(isHalve==2&&halve==isHalve){
			filterPaint.setAlpha(alpha);
		}else if(isHalve==2&&halve!=isHalve){
			alpha=(int) (alpha*1.9921875);
			filterPaint.setAlpha(alpha);
		}
		halve=isHalve;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(pfd);
		// Until isInit is set, the plain paint is used; after that mPaint is null and pictures are
		// drawn with default settings.
		mPaint=isInit==false?paint:null;
		if(bitmap!=null&&!bitmap.isRecycled()){
			if(EditMode==MODE_CLIP){
				// In clip mode a picture more than 50 pixels narrower than maxWidth is drawn
				// unscaled at the 25, 20 margin; a wider one is stretched from src into dst, so
				// setSrc must have run. With maxWidth 1080, a 1000-wide picture takes the first
				// branch.
				if (maxWidth-bitmap.getWidth()>50){
					canvas.drawBitmap(bitmap, 25, 20, mPaint);
				}else{
					canvas.drawBitmap(bitmap,src,dst,mPaint);
				}	
			}else{
				canvas.drawBitmap(bitmap, 0,0,mPaint);
			}
		}
		
		// Outside clip mode the filter copy is drawn with filterPaint, so the alpha from
		// setPaintAlpha blends it over the base picture; in clip mode it is drawn with mPaint. The
		// margin test uses the base picture's width, so both layers share the same placement.
		if (filterIndex!=0&&isFilter) {
			if (filterIndex==1) {
				if (lomoBit!=null&&!lomoBit.isRecycled()) {
					if(EditMode==MODE_CLIP){
						if (maxWidth-bitmap.getWidth()>50){
							canvas.drawBitmap(lomoBit , 25, 20, mPaint);
						}else{
							canvas.drawBitmap(lomoBit,src,dst,mPaint);
						}
					}else{
						canvas.drawBitmap(lomoBit , 0, 0, filterPaint);
					}
				}
			}else if (filterIndex==2) {
				if (retroBit!=null&&!retroBit.isRecycled()) {
					if(EditMode==MODE_CLIP){
						if (maxWidth-bitmap.getWidth()>50){
							canvas.drawBitmap(retroBit, 25, 20, mPaint);
							
						}else{
							canvas.drawBitmap(retroBit,src,dst,mPaint);
						}
					}else{
						canvas.drawBitmap(retroBit , 0, 0, filterPaint);
					}
				}
			}else if (filterIndex==3) {
				if (bronzeBit!=null&&!bronzeBit.isRecycled()) {
					if(EditMode==MODE_CLIP){
						if (maxWidth-bitmap.getWidth()>50){
							canvas.drawBitmap(bronzeBit , 25, 20, mPaint);
						}else{
							canvas.drawBitmap(bronzeBit,src,dst,mPaint);
						}
					}else{
						canvas.drawBitmap(bronzeBit , 0, 0, filterPaint);
					}
				}	
			}else if (filterIndex==4) {
				if (blackBit!=null&&!blackBit.isRecycled()) {
					if(EditMode==MODE_CLIP){
						if (maxWidth-bitmap.getWidth()>50){
							canvas.drawBitmap(blackBit , 25, 20, mPaint);
						}else{
							canvas.drawBitmap(blackBit,src,dst,mPaint);
						}
					}else{
						canvas.drawBitmap(blackBit , 0, 0, filterPaint);
					}
				}
			}
		}
		
		if (EditMode == MODE_CLIP&&isClipNow) {
			onDrawClip(canvas);
		} 
		// In mosaic mode the picture is drawn again on top of the filter layer, showing the cells
		// that mosaic wrote into it.
		if (EditMode == MODE_MOSAIC&&bitmap!=null) {
			canvas.drawBitmap(bitmap, 0,0,mPaint);
		}
		if(EditMode==MODE_WORD){
			if(isShowBubble&&bubbleBit!=null){
				// The bubble bitmap is drawn through its own matrix, which holds every move, scale
				// and rotation applied so far.
				canvas.drawBitmap(bubbleBit.getBitmap(),bubbleBit.getMatrix(), null);
				
				if (isShowCtrlBit) {
					drawControlPoints(canvas, bubbleBit); 
				}
			}
				if (isShowWord&&bubbleBit!=null) {
					drawBubbleText(canvas);
				} 
		}
		
		// The blurred copy covers the view and the sharp cutout from bmMosaicLayer is laid over
		// it, so only the circle or band stays sharp.
		if(EditMode == MODE_FUZZY&&bmBaseLayer!=null){
			canvas.drawBitmap(bmBaseLayer, 0, 0, mPaint);
			if(fuzzyMode==MODE_CIRCLE){
				// The cutout is a square of side 2*radius placed so its center falls on
				// fuzzyCPoint.
				canvas.drawBitmap(bmMosaicLayer, (int)(fuzzyCPoint.x-radius), (int)(fuzzyCPoint.y-radius), mPaint);
				if(isShowFrame){
				    canvas.drawCircle((int)fuzzyCPoint.x, (int)fuzzyCPoint.y, radius, fuzzyPaint);
				}
			}else if(fuzzyMode==MODE_HORIZONTAL){
			    // The band cutout is 2*length high with its top edge at fuzzyHPoint.y - length.
			    canvas.drawBitmap(bmMosaicLayer, 0, (int)(fuzzyHPoint.y-length), mPaint);
			    if(isShowFrame)
			       canvas.drawRect(-5,  fuzzyHPoint.y-length, displayWidth, fuzzyHPoint.y+length, fuzzyPaint);
			}
		}
	}
	public boolean isInit=false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are truncated to whole pixels before use.
		float x = (int) event.getX();
		float y = (int) event.getY();
	
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown((int) x, (int) y);
			lastX = (int)x;
			lastY = (int)y;
			
			// A mosaic stroke only starts when a brush or eraser is chosen.
			if (EditMode == MODE_MOSAIC&&mosaicMode!=MOSAICNONE) {
				touchStart(Math.abs(x), Math.abs(y));
			}else if(EditMode == MODE_FUZZY){
			    isShowFrame = true;
			}
			
			invalidate();
			
			break;
		case MotionEvent.ACTION_MOVE:
			handleActionMove((int) x, (int) y);
			if (EditMode == MODE_MOSAIC&&mosaicMode!=MOSAICNONE) {
				touchMove(Math.abs(x), Math.abs(y));
			}else if(EditMode == MODE_FUZZY){
			    isShowFrame = true;
			    if(fuzzyMode == MODE_CIRCLE){
			        // The circle only follows the finger while the touch lies inside its bounding
			        // square. With center (490,500), last touch (500,500) and touch (510,505), the
			        // center moves to (500,505) and the cutout is rebuilt there.
			        Rect rect = new Rect((int)(fuzzyCPoint.x - radius), (int)(fuzzyCPoint.y - radius), (int)(fuzzyCPoint.x + radius), (int)(fuzzyCPoint.y + radius));
			        if(rect.contains((int)x, (int)y)){
			            fuzzyCPoint.set(fuzzyCPoint.x - (lastX - x), fuzzyCPoint.y - (lastY - y));
			            updateCircleMosaic(radius * 2);
			        }
			    }else if(fuzzyMode == MODE_HORIZONTAL){
			        Rect rect = new Rect(0,  (int)(fuzzyHPoint.y - length), displayWidth, (int)(fuzzyHPoint.y + length));
			        if(rect.contains((int)x, (int)y)){
			            // The band recenters on the finger's y rather than moving by a step, and
			            // its x is fixed at -5.
			            fuzzyHPoint.set(-5, y);
			            updateHorizontalMosaic(length * 2);
			        }
			    }
			}
			// lastX and lastY are updated on the down and every move in every mode, so the circle
			// step is always measured from the previous event of the same gesture.
			lastX = (int)x;
			lastY = (int)y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if(EditMode == MODE_FUZZY){
                isShowFrame = false;
            }
			handleActionUp();
		    invalidate();
			break;
		}
		dispatchTouch(event);
		return true;
	}
	
	/**
	 * Mode 1 centers the circle and mode 2 the band at their start positions and builds a
	 * 400-pixel cutout, matching the default radius and length of 200; any other mode leaves the
	 * cutout as it was but is still stored. The blurred base layer is rebuilt from the whole
	 * picture on each call.
	 */
	public void setEffect(int mode){
	    lastX = displayWidth / 2 - 50;
        lastY = displayHeight / 2 - 100;
	    if(mode == MODE_CIRCLE){
	        fuzzyCPoint.set(displayWidth / 2 - 50, displayHeight / 2 - 100);
	        updateCircleMosaic(400);
	    }else if(mode == MODE_HORIZONTAL){
	        fuzzyHPoint.set(0, displayHeight / 2 - 100);
	        updateHorizontalMosaic(400);
	    }
	    fuzzyMode = mode;
	    bmBaseLayer = getCoverLayer();
        invalidate();
	}
	
	

    private Bitmap getCoverLayer() {
            return getBlurMosaic();
    }
    
    private Bitmap getBlurMosaic(){
        return FuzzyBitmapUtil.blur(bitmap);
    }

    /**
     * Makes a width-square transparent bitmap, clips it to the inscribed circle and copies into it
     * the square of bitmap centered on fuzzyCPoint. For width 400 and center (490,500) the source
     * square is (290,300)-(690,700).
     */
    public void updateCircleMosaic(int width){
        bmMosaicLayer = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas mosaicCanvas = new Canvas(bmMosaicLayer); 
        Path clipPath = new Path(); 
        clipPath.addCircle((width - 1) / 2.0f, (width - 1) / 2.0f, Math.min(width, width) / 2.0f, Path.Direction.CCW); 
        mosaicCanvas.clipPath(clipPath); 
        mosaicCanvas.drawBitmap(bitmap, new Rect((int)(fuzzyCPoint.x - width / 2), (int)(fuzzyCPoint.y - width / 2), (int)(fuzzyCPoint.x + width / 2), (int)(fuzzyCPoint.y + width / 2)), new Rect(0, 0, width, width), null);
    }

    /**
     * Copies a full-width strip of bitmap, height pixels high and centered on fuzzyHPoint.y, into
     * a new bitmap of the same size.
     */
    public void updateHorizontalMosaic(int height) {
        bmMosaicLayer = Bitmap.createBitmap(displayWidth, height, Bitmap.Config.ARGB_8888);
        Canvas mosaicCanvas = new Canvas(bmMosaicLayer); 
        mosaicCanvas.drawBitmap(bitmap, new Rect(0, (int)(fuzzyHPoint.y - height / 2), displayWidth, (int)(fuzzyHPoint.y + height / 2)), new Rect(0, 0, displayWidth, height), null);
    }


	/**
	 * Each filter first checks the shared cache under its name and only renders and caches a new
	 * copy when none is there. On OutOfMemoryError the copy stays null, so onDraw skips that layer
	 * while filterIndex still points at it. Index 0 only hides the layer and keeps the copies; an
	 * unknown index changes nothing but still redraws.
	 */
	public void setFilter(int index) {
		switch (index) {
		case 0:
			filterIndex = 0;
			break;
		case 1:
			lomoBit=FilterBitmapCache.getInstance().getBitmap("lomo", mContext);
			if (lomoBit==null) {
				try {
					// The lomo copy is rendered with GPUImage using the tone curve loaded in the
					// constructor.
					GPUImage mGPUImage = new GPUImage(mContext);
					mGPUImage.setImage(bitmap);
					mGPUImage.setFilter(fLomo);
					lomoBit = mGPUImage.getBitmapWithFilterApplied();
					FilterBitmapCache.getInstance().addCacheBitmap(lomoBit, "lomo");
				} catch (OutOfMemoryError e) {
					lomoBit = null;
					e.printStackTrace();
				}
			}
			filterIndex = 1;
			break;
		case 2:
			retroBit=FilterBitmapCache.getInstance().getBitmap("retro" , mContext);
			if (retroBit==null) {
				try {
					retroBit = Years.changeToOld(bitmap);
					FilterBitmapCache.getInstance().addCacheBitmap(retroBit, "retro");
				} catch (OutOfMemoryError e) {
					retroBit = null;
					e.printStackTrace();
				}
			}
			filterIndex = 2;
			break;
			
		case 3:
			bronzeBit=FilterBitmapCache.getInstance().getBitmap("bronze" , mContext);
			if (bronzeBit==null) {
				try {
					bronzeBit = Yellow.changeToOld(bitmap);
					FilterBitmapCache.getInstance().addCacheBitmap(bronzeBit, "bronze");
				} catch (OutOfMemoryError e) {
					bronzeBit = null;
					e.printStackTrace();
				}
			}
			filterIndex = 3;
			break;
		case 4:
			blackBit=FilterBitmapCache.getInstance().getBitmap("black" , mContext);
			if (blackBit==null) {
				try {
					GPUImage mGPUImage = new GPUImage(mContext);
					mGPUImage.setImage(bitmap);
					mGPUImage.setFilter(new GPUImageGrayscaleFilter());
					blackBit = mGPUImage.getBitmapWithFilterApplied();
					FilterBitmapCache.getInstance().addCacheBitmap(blackBit, "black");
				} catch (OutOfMemoryError e) {
					blackBit = null;
					e.printStackTrace();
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
	 * Values for mosaicMode: BRUSH paints sample colors, ERASER restores the source pixels,
	 * MOSAICNONE turns strokes off.
	 */
	public static final int MOSAICNONE = 0;
	public static final int ERASER = 2;
	public static final int BRUSH = 1;
	
	/**
	 * Writes the source snapshot back into the picture; if initBitmap has not run, the failure is
	 * only printed.
	 */
	public void setInit(){
		try {
			bitmap.setPixels(mSrcBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
					pictureHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Snapshots the picture into both pixel arrays and averages each grid cell. The counts round
	 * up so edge cells are kept: a picture 1080 wide and 1061 tall with 20-pixel blocks gives 54
	 * columns and 54 rows. pictureWidth and pictureHeight must match bitmap, which getBitmap
	 * ensures.
	 */
	public void initBitmap() {

		mRowCount = (int) Math.ceil(pictureHeight / (float) blockSize);
		mColumnCount = (int) Math.ceil(pictureWidth / (float) blockSize);
		mSampleColors = new int[mRowCount * mColumnCount];

		int mEndX = pictureWidth - 1;
		int mEndY = pictureHeight - 1;

		mSrcBitmapPixs = new int[pictureWidth * pictureHeight];
		mTempBitmapPixs = new int[pictureWidth * pictureHeight];
		bitmap.getPixels(mSrcBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
				pictureHeight);
		bitmap.getPixels(mTempBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
				pictureHeight);
		for (int row = 0; row < mRowCount; row++) {
			for (int column = 0; column < mColumnCount; column++) {
				int startX = column * blockSize;
				int startY = row * blockSize;
				mSampleColors[mColumnCount * row + column] = sampleBlock(
						mSrcBitmapPixs, startX, startY, blockSize, mEndX, mEndY);
			}
		}
		bitmap.setPixels(mSrcBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
				pictureHeight);

	}
	
	/**
	 * Refreshes only the source snapshot; the working copy and the sample colors keep their
	 * earlier values.
	 */
	public void updatePixs(){
		bitmap.getPixels(mSrcBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
				pictureHeight);
	}

	/**
	 * Averages red, green and blue over one cell, cut back at the picture edge, and returns an
	 * opaque color. For the last row of a 1061-tall picture the cell starts at y 1060 and ends at
	 * min(1079, 1060), so it averages a single row of pixels.
	 */
	private int sampleBlock(int[] pxs, int startX, int startY, int blockSize,
			int maxX, int maxY) {
		int stopX = startX + blockSize - 1;
		int stopY = startY + blockSize - 1;

		// clip
		stopX = Math.min(stopX, maxX);
		stopY = Math.min(stopY, maxY);

		int red = 0;
		int green = 0;
		int blue = 0;
		for (int y = startY; y <= stopY; y++) {
			// pictureWidth is the row stride of the pixel array.
			int p = y * pictureWidth;
			for (int x = startX; x <= stopX; x++) {
				int color = pxs[p + x];
				red += Color.red(color);
				green += Color.green(color);
				blue += Color.blue(color);
			}
		}

		int sampleCount = (stopY - startY + 1) * (stopX - startX + 1);
		red /= sampleCount;
		green /= sampleCount;
		blue /= sampleCount;
		return Color.rgb(red, green, blue);
	}

	private void touchStart(float x, float y) {
		mLastX = x;
		mLastY = y;
	}

	// 当滑动的距离大于等于VALID_DISTANCE才重新绘制，否则马赛克效果太小，容易造成不连续的感觉
	private final int VALID_DISTANCE = 4;

	/**
	 * Paints only when the finger has moved at least VALID_DISTANCE on either axis, but the last
	 * point moves on every event, so each step is measured from the previous event and not from
	 * the last painted point.
	 */
	private void touchMove(float x, float y) {
		if (Math.abs(x - mLastX) >= VALID_DISTANCE
				|| Math.abs(y - mLastY) >= VALID_DISTANCE) {
			FloatPoint startPoint = new FloatPoint(mLastX, mLastY);
			FloatPoint endPoint = new FloatPoint(x, y);
			mosaic(startPoint, endPoint);
		}
		mLastX = x;
		mLastY = y;
	}

	/**
	 * Takes the bounding box of the stroke segment in cell units and paints each cell in it that
	 * the segment crosses. From (45,10) to (65,30) with 20-pixel cells, columns 2 to 3 and rows 0
	 * to 1 are tested, four cells in all.
	 */
	private void mosaic(FloatPoint startPoint, FloatPoint endPoint) {
		float startTouchX = startPoint.x;
		float startTouchY = startPoint.y;
		float endTouchX = endPoint.x;
		float endTouchY = endPoint.y;

		float minX = Math.min(startTouchX, endTouchX);
		float maxX = Math.max(startTouchX, endTouchX);
		int startIndexX = (int) minX / blockSize;
		int endIndexX = (int) maxX / blockSize;

		float minY = Math.min(startTouchY, endTouchY);
		float maxY = Math.max(startTouchY, endTouchY);
		int startIndexY = (int) minY / blockSize;
		int endIndexY = (int) maxY / blockSize;

		for (int row = startIndexY; row <= endIndexY; row++) {
			for (int colunm = startIndexX; colunm <= endIndexX; colunm++) {
				Rect rect = new Rect(blockSize * colunm, blockSize * row,
						(colunm + 1) * blockSize, (row + 1) * blockSize);
				if (GeometryHelper.IsLineIntersectRect(startPoint.clone(),
						endPoint.clone(), rect)) {

					// Caps the fill at the picture edge so a partial edge cell stays within the
					// arrays.
					int rowMax = Math.min((row + 1) * blockSize, pictureHeight);
					int colunmMax = Math.min((colunm + 1) * blockSize, pictureWidth);
					for (int i = row * blockSize; i < rowMax; i++) {
						for (int j = colunm * blockSize; j < colunmMax; j++) {
							if (mosaicMode == BRUSH) {
								mTempBitmapPixs[pictureWidth * i + j] = mSampleColors[mColumnCount
										* row + colunm];
							} else if (mosaicMode == ERASER) {
								mTempBitmapPixs[pictureWidth * i + j] = mSrcBitmapPixs[pictureWidth
										* i + j];
							}
						}
					}
				}
			}
		}
		// The whole working array is written back after every stroke step.
		bitmap.setPixels(mTempBitmapPixs, 0, pictureWidth, 0, 0, pictureWidth,
				pictureHeight);
	}
	
	/**
	 * 裁剪
	 */
	public void clipBitmap(){
		// Frame points are in view coordinates, so the 25 and 20 margins are removed to get bitmap
		// coordinates, and a picture stretched into dst is scaled back by src/dst as onDraw drew
		// it. The crop is then rescaled by getBitmap, which also resets pictureWidth and
		// pictureHeight.
		float toBitmap = maxWidth-bitmap.getWidth()>50 ? 1 : (float) src.width() / dst.width();
		bitTemp = Bitmap.createBitmap(bitmap,(int) ((leftUpPoint.x-25)*toBitmap),(int) ((leftUpPoint.y-20)*toBitmap),
				(int) ((rightDownPoint.x-leftUpPoint.x)*toBitmap),(int) ((rightDownPoint.y-leftUpPoint.y)*toBitmap));
		// Marks that a crop has been applied; the crop itself is scaled to fit by getBitmap.
		isClip = true;
		bitmap = getBitmap(bitTemp);
		setEditViewSize();
	}
	
	/**
	 * Sizes the view to dst plus its margins: dst.right 1055 and dst.bottom 800 give 1105 by 840.
	 */
	private void setEditViewSize(){
		ViewGroup.LayoutParams editViewParams = getLayoutParams();
		editViewParams.width = dst.right+50;
		editViewParams.height = dst.bottom+40;
		setLayoutParams(editViewParams);
		invalidate();
	}
	public Rect src = new Rect();
	public Rect dst = new Rect();
	/**
	 * src covers the whole picture; dst keeps 25-pixel side margins and a 20-pixel top margin at
	 * the picture's aspect ratio. With maxWidth 1080 and a 1080 by 720 picture, dst is 1030 wide
	 * and (1030*720)/1080 = 686 tall, ending at y 706.
	 */
	public void setSrc(){
		src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		dst.set(25, 20, maxWidth-25, (int)(((float)(maxWidth-50)*(float)bitmap.getHeight()) / (float)bitmap.getWidth())+20);
		
	}
	
	/**
	 * Dims the area outside the frame inside the 25 and 20 margins, outlines the frame, draws grid
	 * lines at its thirds, prints its current size and draws the four corner dots. Every edge uses
	 * committed corner plus drag offset, so the overlay follows the finger before the gesture
	 * ends.
	 */
	public void onDrawClip(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setARGB(100, 0, 0, 0);
		Rect top = new Rect(25, 20, getWidth() - 25, leftUpPoint.y
				+ offsetLeftUpPoint.y);
		Rect bot = new Rect(25, rightDownPoint.y + offsetRightDownPoint.y,
				getWidth() - 25, getHeight() - 20);
		Rect left = new Rect(25, leftUpPoint.y + offsetLeftUpPoint.y,
				leftUpPoint.x + offsetLeftUpPoint.x, rightDownPoint.y
						+ offsetRightDownPoint.y);
		Rect rig = new Rect(rightDownPoint.x + offsetRightDownPoint.x,
				leftUpPoint.y + offsetLeftUpPoint.y, getWidth() - 25,
				rightDownPoint.y + offsetRightDownPoint.y);

		canvas.drawRect(top, paint);
		canvas.drawRect(bot, paint);
		canvas.drawRect(left, paint);
		canvas.drawRect(rig, paint);

		paint.setARGB(255, 255, 255, 255);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);

		Rect middle = new Rect(leftUpPoint.x + offsetLeftUpPoint.x, leftUpPoint.y
				+ offsetLeftUpPoint.y, rightDownPoint.x + offsetRightDownPoint.x,
				rightDownPoint.y + offsetRightDownPoint.y);

		canvas.drawRect(middle, paint);
		// draw the grid lines
		paint.setARGB(90, 255, 255, 255);
		paint.setStrokeWidth(2);
		canvas.drawLine(leftUpPoint.x + offsetLeftUpPoint.x+ getDynamicFrameWidth() / 3, leftUpPoint.y + offsetLeftUpPoint.y,
				leftUpPoint.x + offsetLeftUpPoint.x + getDynamicFrameWidth() / 3,rightDownPoint.y + offsetRightDownPoint.y,paint);
		canvas.drawLine(rightDownPoint.x + offsetRightDownPoint.x- getDynamicFrameWidth() / 3, leftUpPoint.y+ offsetLeftUpPoint.y,
						rightDownPoint.x + offsetRightDownPoint.x- getDynamicFrameWidth() / 3,
						rightDownPoint.y + offsetRightDownPoint.y, paint);
		canvas.drawLine(leftUpPoint.x + offsetLeftUpPoint.x, leftUpPoint.y+ offsetLeftUpPoint.y + getDynamicFrameHeight() / 3,
						rightDownPoint.x + offsetRightDownPoint.x, leftUpPoint.y+ offsetLeftUpPoint.y + getDynamicFrameHeight() / 3,
						paint);
		canvas.drawLine(leftUpPoint.x + offsetLeftUpPoint.x, rightDownPoint.y+ offsetRightDownPoint.y - getDynamicFrameHeight() / 3,
				rightDownPoint.x + offsetRightDownPoint.x, rightDownPoint.y+ offsetRightDownPoint.y - getDynamicFrameHeight() / 3,paint);
		
		// draw the text
		paint.setARGB(255, 255, 255, 255);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		// For viewOrientation 1 and 3 the size label runs along a vertical path, top to bottom or
		// bottom to top, and for 2 along a right-to-left path; any other value draws it flat at
		// the frame's center.
		if (viewOrientation == 1) {
			paint.setTextSize(30);
			Path path = new Path();
			path.moveTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 - 10, leftUpPoint.y
					+ offsetLeftUpPoint.y - 80
					+ (getDynamicFrameHeight() + 10) / 2);
			path.lineTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 - 10, leftUpPoint.y
					+ offsetLeftUpPoint.y + 80
					+ (getDynamicFrameHeight() + 10) / 2);
			canvas.drawTextOnPath(getDynamicFrameWidth() + "*"
					+ getDynamicFrameHeight(), path, 0, 0, paint);

		} else if (viewOrientation == 3) {
			paint.setTextSize(30);
			Path path = new Path();
			path.moveTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 - 10, leftUpPoint.y
					+ offsetLeftUpPoint.y + 80
					+ (getDynamicFrameHeight() + 10) / 2);
			path.lineTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 - 10, leftUpPoint.y
					+ offsetLeftUpPoint.y - 80
					+ (getDynamicFrameHeight() + 10) / 2);
			canvas.drawTextOnPath(getDynamicFrameWidth() + "*"
					+ getDynamicFrameHeight(), path, 0, 0, paint);
		} else if (viewOrientation == 2) {
			Path path = new Path();
			path.moveTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 + 50, leftUpPoint.y
					+ offsetLeftUpPoint.y
					+ (getDynamicFrameHeight() + 10) / 2);
			path.lineTo(leftUpPoint.x + offsetLeftUpPoint.x
					+ getDynamicFrameWidth() / 2 - 50, leftUpPoint.y
					+ offsetLeftUpPoint.y
					+ (getDynamicFrameHeight() + 10) / 2);
			canvas.drawTextOnPath(getDynamicFrameWidth() + "*"
					+ getDynamicFrameHeight(), path, 0, 0, paint);
		} else {
			canvas.drawText(getDynamicFrameWidth() + "*"
					+ getDynamicFrameHeight(), leftUpPoint.x
					+ offsetLeftUpPoint.x + getDynamicFrameWidth() / 2,
					leftUpPoint.y + offsetLeftUpPoint.y
							+ (getDynamicFrameHeight() + 10) / 2, paint);
		}

		// draw the four dots
		Rect leftUp = new Rect(leftUpPoint.x + offsetLeftUpPoint.x - 20,
				leftUpPoint.y + offsetLeftUpPoint.y - 20, leftUpPoint.x
						+ offsetLeftUpPoint.x + 20, leftUpPoint.y
						+ offsetLeftUpPoint.y + 20);
		Rect leftDown = new Rect(leftUpPoint.x + offsetLeftUpPoint.x - 20,
				rightDownPoint.y + offsetRightDownPoint.y - 20,
				leftUpPoint.x + offsetLeftUpPoint.x + 20, rightDownPoint.y
						+ offsetRightDownPoint.y + 20);
		Rect rightUp = new Rect(rightDownPoint.x + offsetRightDownPoint.x - 20,
				leftUpPoint.y + offsetLeftUpPoint.y - 20, rightDownPoint.x
						+ offsetRightDownPoint.x + 20, leftUpPoint.y
						+ offsetLeftUpPoint.y + 20);
		Rect rightDown = new Rect(rightDownPoint.x + offsetRightDownPoint.x - 20,
				rightDownPoint.y + offsetRightDownPoint.y - 20,
				rightDownPoint.x + offsetRightDownPoint.x + 20, rightDownPoint.y
						+ offsetRightDownPoint.y + 20);

		canvas.drawBitmap(dot, null, leftUp, null);
		canvas.drawBitmap(dot, null, leftDown, null);
		canvas.drawBitmap(dot, null, rightUp, null);
		canvas.drawBitmap(dot, null, rightDown, null);

		// The matching switch draws the dragged corner again with dotSelected over the plain dot;
		// EVENT_MOVE matches no case, so all four stay plain during a move.
		switch (eventType) {
		case EVENT_NONE:
			canvas.drawBitmap(dot, null, leftUp, null);
			canvas.drawBitmap(dot, null, leftDown, null);
			canvas.drawBitmap(dot, null, rightUp, null);
			canvas.drawBitmap(dot, null, rightDown, null);
			break;
		case EVENT_SCALE_LEFTUP:
			canvas.drawBitmap(dotSelected, null, leftUp, null);
			canvas.drawBitmap(dot, null, leftDown, null);
			canvas.drawBitmap(dot, null, rightUp, null);
			canvas.drawBitmap(dot, null, rightDown, null);
			break;
		case EVENT_SCALE_LEFTDOWN:
			canvas.drawBitmap(dot, null, leftUp, null);
			canvas.drawBitmap(dotSelected, null, leftDown, null);
			canvas.drawBitmap(dot, null, rightUp, null);
			canvas.drawBitmap(dot, null, rightDown, null);
			break;
		case EVENT_SCALE_RIGHTUP:
			canvas.drawBitmap(dot, null, leftUp, null);
			canvas.drawBitmap(dot, null, leftDown, null);
			canvas.drawBitmap(dotSelected, null, rightUp, null);
			canvas.drawBitmap(dot, null, rightDown, null);
			break;
		case EVENT_SCALE_RIGHTDOWN:
			canvas.drawBitmap(dot, null, leftUp, null);
			canvas.drawBitmap(dot, null, leftDown, null);
			canvas.drawBitmap(dot, null, rightUp, null);
			canvas.drawBitmap(dotSelected, null, rightDown, null);
			break;
		}
	}

    
	/**
	 * Each size change resets the frame to the full width inside the 25-pixel margins and the
	 * middle half of the height, and clears the offsets.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		leftUpPoint.x = 25;
		leftUpPoint.y = h / 4;
		rightDownPoint.x = w - 25;
		rightDownPoint.y = h * 3 / 4;
		offsetLeftUpPoint.x = 0;
		offsetLeftUpPoint.y = 0;
		offsetRightDownPoint.x = 0;
		offsetRightDownPoint.y = 0;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Places the frame from the picture size: a 720-tall picture gives top (720+40)/4 = 190 and
	 * bottom 570. The right edge sits at the picture's right edge when it is drawn at the margin,
	 * or at dst.right when stretched.
	 */
	public void resetPoint(){
		leftUpPoint.x = 25;
		leftUpPoint.y = (pictureHeight+40) / 4;
		if (maxWidth-bitmap.getWidth()>50){
			rightDownPoint.x = pictureWidth+25;
		}else{
			rightDownPoint.x = dst.right;
		}	
		rightDownPoint.y = (pictureHeight+40) * 3 / 4;
		offsetLeftUpPoint.x = 0;
		offsetLeftUpPoint.y = 0;
		offsetRightDownPoint.x = 0;
		offsetRightDownPoint.y = 0;
	}

	
	/**
	 * Being strictly inside the frame is tested first, so a touch a few pixels inside a corner
	 * moves the frame; only the outer part of a corner's 20-pixel square starts a resize. With the
	 * left-top corner at (25,270), a touch at (30,275) moves and one at (20,265) resizes.
	 */
	private void handleActionDown(int x, int y) {
		if (leftUpPoint.x < x && x < rightDownPoint.x && leftUpPoint.y < y
				&& y < rightDownPoint.y) {
			lastPoint = new Point(x, y);
			eventType = EVENT_MOVE;
		} else if (Math.abs(x - leftUpPoint.x) < 20
				&& Math.abs(y - leftUpPoint.y) < 20) {
			lastPoint = new Point(x, y);
			eventType = EVENT_SCALE_LEFTUP;
		} else if (Math.abs(x - leftUpPoint.x) < 20
				&& Math.abs(y - rightDownPoint.y) < 20) {
			lastPoint = new Point(x, y);
			eventType = EVENT_SCALE_LEFTDOWN;
		} else if (Math.abs(x - rightDownPoint.x) < 20
				&& Math.abs(y - leftUpPoint.y) < 20) {
			lastPoint = new Point(x, y);
			eventType = EVENT_SCALE_RIGHTUP;
		} else if (Math.abs(x - rightDownPoint.x) < 20
				&& Math.abs(y - rightDownPoint.y) < 20) {
			lastPoint = new Point(x, y);
			eventType = EVENT_SCALE_RIGHTDOWN;
		} else {
			eventType = EVENT_NONE;
		}
	}
	
	/**
	 * Offsets are recomputed from the down point on each move, clamped by the matching
	 * restriction, and then the offsets of the edges that are not being dragged are set back to
	 * zero.
	 */
	private void handleActionMove(int x, int y) {
		switch (eventType) {
		case EVENT_MOVE:
			offsetLeftUpPoint.x = x - lastPoint.x;
			offsetLeftUpPoint.y = y - lastPoint.y;
			moveRestriction();

			offsetRightDownPoint.x = offsetLeftUpPoint.x;
			offsetRightDownPoint.y = offsetLeftUpPoint.y;

			break;
		case EVENT_SCALE_LEFTUP:
			offsetLeftUpPoint.x = x - lastPoint.x;
			offsetLeftUpPoint.y = y - lastPoint.y;
			leftUpScaleRestriction();

			offsetRightDownPoint.x = 0;
			offsetRightDownPoint.y = 0;

			break;
		case EVENT_SCALE_LEFTDOWN:
			offsetLeftUpPoint.x = x - lastPoint.x;
			offsetRightDownPoint.y = y - lastPoint.y;
			leftDownScaleRestriction();

			offsetLeftUpPoint.y = 0;
			offsetRightDownPoint.x = 0;

			break;
		case EVENT_SCALE_RIGHTUP:
			offsetRightDownPoint.x = x - lastPoint.x;
			offsetLeftUpPoint.y = y - lastPoint.y;
			rightUpScaleRestriction();

			offsetRightDownPoint.y = 0;
			offsetLeftUpPoint.x = 0;

			break;
		case EVENT_SCALE_RIGHTDOWN:
			offsetRightDownPoint.x = x - lastPoint.x;
			offsetRightDownPoint.y = y - lastPoint.y;
			rightDownScaleRestriction();

			offsetLeftUpPoint.x = 0;
			offsetLeftUpPoint.y = 0;

			break;
		}
	}

	/**
	 * Commits the offsets into the corners and ends the gesture, so the next drag starts from the
	 * new frame.
	 */
	private void handleActionUp() {
		leftUpPoint.x = leftUpPoint.x + offsetLeftUpPoint.x;
		leftUpPoint.y = leftUpPoint.y + offsetLeftUpPoint.y;
		rightDownPoint.x = rightDownPoint.x + offsetRightDownPoint.x;
		rightDownPoint.y = rightDownPoint.y + offsetRightDownPoint.y;

		offsetLeftUpPoint.x = 0;
		offsetLeftUpPoint.y = 0;
		offsetRightDownPoint.x = 0;
		offsetRightDownPoint.y = 0;

		eventType = EVENT_NONE;
	}

	/**
	 * Keeps the whole frame between x 25 and width-25 and between y 20 and height-20 without
	 * changing its size. In a view 1080 wide, a frame from 25 to 1055 can only sit at left
	 * 1080-25-1030 = 25, so it cannot move sideways.
	 */
	private void moveRestriction() {
		if (leftUpPoint.x + offsetLeftUpPoint.x < 25) {
			offsetLeftUpPoint.x = 25 - leftUpPoint.x;
		} else if (leftUpPoint.x + offsetLeftUpPoint.x > getWidth() - 25
				- (rightDownPoint.x - leftUpPoint.x)) {
			offsetLeftUpPoint.x = getWidth() - 25
					- (rightDownPoint.x - leftUpPoint.x) - leftUpPoint.x;
		}

		if (leftUpPoint.y + offsetLeftUpPoint.y < 20) {
			offsetLeftUpPoint.y = 20 - leftUpPoint.y;
		} else if (leftUpPoint.y + offsetLeftUpPoint.y > getHeight() - 20
				- (rightDownPoint.y - leftUpPoint.y)) {
			offsetLeftUpPoint.y = getHeight() - 20
					- (rightDownPoint.y - leftUpPoint.y) - leftUpPoint.y;
		}
	}

	/**
	 * Clamps the moved corner to the margin first and to the minimum size second, so the minimum
	 * size wins when the two conflict.
	 */
	private void leftUpScaleRestriction() {
		if (leftUpPoint.x + offsetLeftUpPoint.x < 25) {
			offsetLeftUpPoint.x = 25 - leftUpPoint.x;
		}
		if (rightDownPoint.x - (leftUpPoint.x + offsetLeftUpPoint.x) < FRAME_MIN_WIDTH) {
			offsetLeftUpPoint.x = rightDownPoint.x - leftUpPoint.x
					- FRAME_MIN_WIDTH;
		}
		if (leftUpPoint.y + offsetLeftUpPoint.y < 20) {
			offsetLeftUpPoint.y = 20 - leftUpPoint.y;
		}
		if (rightDownPoint.y - (leftUpPoint.y + offsetLeftUpPoint.y) < FRAME_MIN_HEIGHT) {
			offsetLeftUpPoint.y = rightDownPoint.y - leftUpPoint.y
					- FRAME_MIN_HEIGHT;
		}
	}

	private void leftDownScaleRestriction() {
		if (leftUpPoint.x + offsetLeftUpPoint.x < 25) {
			offsetLeftUpPoint.x = 25 - leftUpPoint.x;
		}
		if (rightDownPoint.x - (leftUpPoint.x + offsetLeftUpPoint.x) < FRAME_MIN_WIDTH) {
			offsetLeftUpPoint.x = rightDownPoint.x - leftUpPoint.x
					- FRAME_MIN_WIDTH;
		}
		if (rightDownPoint.y + offsetRightDownPoint.y > getHeight() - 20) {
			offsetRightDownPoint.y = getHeight() - 20 - rightDownPoint.y;
		}
		if ((rightDownPoint.y + offsetRightDownPoint.y - leftUpPoint.y) < FRAME_MIN_HEIGHT) {
			offsetRightDownPoint.y = leftUpPoint.y + FRAME_MIN_HEIGHT
					- rightDownPoint.y;
		}
	}

	private void rightUpScaleRestriction() {
		if (rightDownPoint.x + offsetRightDownPoint.x > getWidth() - 25) {
			offsetRightDownPoint.x = getWidth() - 25 - rightDownPoint.x;
		}
		if ((rightDownPoint.x + offsetRightDownPoint.x - leftUpPoint.x) < FRAME_MIN_WIDTH) {
			offsetRightDownPoint.x = leftUpPoint.x + FRAME_MIN_WIDTH
					- rightDownPoint.x;
		}
		if (leftUpPoint.y + offsetLeftUpPoint.y < 20) {
			offsetLeftUpPoint.y = 20 - leftUpPoint.y;
		}
		if (rightDownPoint.y - (leftUpPoint.y + offsetLeftUpPoint.y) < FRAME_MIN_HEIGHT) {
			offsetLeftUpPoint.y = rightDownPoint.y - leftUpPoint.y
					- FRAME_MIN_HEIGHT;
		}
	}

	private void rightDownScaleRestriction() {
		if (rightDownPoint.x + offsetRightDownPoint.x > getWidth() - 25) {
			offsetRightDownPoint.x = getWidth() - 25 - rightDownPoint.x;
		}
		if ((rightDownPoint.x + offsetRightDownPoint.x - leftUpPoint.x) < FRAME_MIN_WIDTH) {
			offsetRightDownPoint.x = leftUpPoint.x + FRAME_MIN_WIDTH
					- rightDownPoint.x;
		}

		if (rightDownPoint.y + offsetRightDownPoint.y > getHeight() - 20) {
			offsetRightDownPoint.y = getHeight() - 20 - rightDownPoint.y;
		}
		if ((rightDownPoint.y + offsetRightDownPoint.y - leftUpPoint.y) < FRAME_MIN_HEIGHT) {
			offsetRightDownPoint.y = leftUpPoint.y + FRAME_MIN_HEIGHT
					- rightDownPoint.y;
		}
	}

	/**
	 * Frame size including any drag in progress, used for the grid, the size label and its
	 * placement.
	 */
	private int getDynamicFrameWidth() {
		return rightDownPoint.x + offsetRightDownPoint.x
				- (leftUpPoint.x + offsetLeftUpPoint.x);
	}

	private int getDynamicFrameHeight() {
		return rightDownPoint.y + offsetRightDownPoint.y
				- (leftUpPoint.y + offsetLeftUpPoint.y);
	}
	
	


	/*
	 * 进入文字编辑
	 */
	public void dispatchTouch(MotionEvent event) {
		// Runs only in word mode with a bubble. On down it tests the control icon, and on a hit
		// records the finger's distance and angle from the bubble center and saves the matrix.
		// Each move with the control held rebuilds the matrix from that saved copy, so steps do
		// not compound. Any other move while selected becomes a translate.
		if(bubbleBit!=null&&EditMode==MODE_WORD){
			int evX=(int)event.getX();
			int evY=(int)event.getY();
			switch (event.getAction()) {					
				case MotionEvent.ACTION_DOWN:
					bubbleBit.currentOper=bubbleBit.lastOper;
					bubbleBit.setCurrentOper(OPER_SELECTED);
					bubbleBit.setCurrentPoint(isOnCP(evX, evY, bubbleBit));
					if (bubbleBit.getCurrentPoint()!=CTR_NONE) {
						if (bubbleBit.isOperation) {
							bubbleBit.setOldDistance(spacing(event,bubbleBit));
							bubbleBit.setOldRotation(rotation(event,bubbleBit));
							bubbleBit.savedMatrix.set(bubbleBit.getMatrix());
							
							if (bubbleBit.isTooLarge()) {
								bubbleBit.ctrlBit.savedMatrix.set(bubbleBit.ctrlBit.getMatrix());
							}
							midPoint(bubbleBit.getMid(), event,bubbleBit);
						}
					}
				break;
				case MotionEvent.ACTION_UP:
					bubbleBit.setCurrentOper(OPER_SELECTED);
					bubbleBit.setCurrentPoint(isOnCP(evX, evY, bubbleBit));
					if (bubbleBit.getCurrentPoint()!=CTR_NONE) {
						if (bubbleBit.isOperation) {
							bubbleBit.setCurrentOper(OPER_SELECTED);
							bubbleBit.setOldDistance(spacing(event,bubbleBit));
							bubbleBit.setOldRotation(rotation(event,bubbleBit));
							
							
							bubbleBit.getSavedMatrix().set(bubbleBit.matrix);
							if (bubbleBit.isTooLarge()) {
								bubbleBit.ctrlBit.savedMatrix.set(bubbleBit.ctrlBit.matrix);
							}
							midPoint(bubbleBit.getMid(), event,bubbleBit);
						}
					}	
					// lastOper still holds the operation from the previous event here, so the edit
					// popup opens only for a tap inside the bubble with no move in between.
					if(lastOper==OPER_SELECTED&&isOnBubbleBit(evX, evY)){
						showPop();
					}
					if(lastOper==OPER_SCALE){
						// Keeps the drag's scale in the base text size: size 30 after a 1.5 scale
						// becomes 45.
						lastTextSize = (int)(lastTextSize*scale);
					}
					break;
				case MotionEvent.ACTION_MOVE:
						if (bubbleBit.getCurrentPoint()==CTR_RIGHT_BOTTOM && bubbleBit.isOperation()) {
								bubbleBit.setCurrentOper(OPER_SCALE);	
								bubbleBit.temporaryMatrix.set(bubbleBit.getSavedMatrix());
									float changeRotation = rotation(event,bubbleBit)- bubbleBit.getOldRotation();//新旋转角度-原始旋转角度=改变的旋转角度
									float newDist = spacing(event,bubbleBit);
									// From an old distance of 100 and a new one of 150, scale is
									// 1.5, and the text size follows the bubble at once.
									scale=newDist / bubbleBit.getOldDistance();
									bubblePaint.setTextSize(lastTextSize*scale);
									bubbleBit.temporaryMatrix.postScale(scale, scale,bubbleBit.getMid().x, bubbleBit.getMid().y);//根据给出的中点进行初始化缩放
									bubbleBit.temporaryMatrix.postRotate(changeRotation,bubbleBit.getMid().x, bubbleBit.getMid().y);//rotate around the same center
									bubbleBit.temporaryMatrix.mapPoints(bubbleBit.dstPs,bubbleBit.srcPs);//map the control points through the new matrix
									bubbleBit.matrix.set(bubbleBit.temporaryMatrix);
									bubbleBit.matrix.mapPoints(bubbleBit.dstPs,bubbleBit.srcPs);
						}else if(bubbleBit.getCurrentOper()==OPER_SELECTED){
							if(bubbleBit.isOperation()){
								bubbleBit.setCurrentOper(OPER_TRANSLATE);
							}
						}
					break;
				default:
					break;
			}
			if (EditMode == MODE_WORD){
				if (bubbleBit.getCurrentOper()==OPER_TRANSLATE) {
					translate(evX,evY,bubbleBit);
				}
				// Stores the operation and finger position for the next event; translate reads
				// lastPoint before it is updated here.
				lastOper=bubbleBit.getCurrentOper();
				bubbleBit.lastPoint.x = evX;
				bubbleBit.lastPoint.y = evY;
			}
		}
	}

	/**
	 * Uses the point layout from initDstP. Each bubble index draws along a line between two mapped
	 * points, at a quarter or a third of the height, and wraps to a width taken from mapped
	 * outline points. One line is shifted down by a third, or by a half for index 1, of that
	 * width; several lines are stacked one text size apart.
	 */
	private void drawBubbleText(Canvas canvas) {
		Path path=new Path();
		if(bubbleIndex==0){
			path.moveTo(bubbleBit.dstPs[34], bubbleBit.dstPs[35]);
			path.lineTo(bubbleBit.dstPs[36], bubbleBit.dstPs[37]);
			// Points (w/4,0) and (3w/4,0) are half the top edge apart, and that distance is the
			// wrap width.
			int distence = (int) Math.sqrt((bubbleBit.dstPs[2]-bubbleBit.dstPs[6])*(bubbleBit.dstPs[2]-bubbleBit.dstPs[6])+(bubbleBit.dstPs[3]-bubbleBit.dstPs[7])*(bubbleBit.dstPs[3]-bubbleBit.dstPs[7]));
			System.out.println("TextBubbles="+TextBubbles.length());
			List<String> char_list = staticLayout(distence, TextBubbles);	
			if(char_list!=null&&char_list.size()==1){
				canvas.drawTextOnPath(char_list.get(0), path, 0, distence/3, bubblePaint);
			}else{
				for(int i=0;i<char_list.size();i++){
					canvas.drawTextOnPath(char_list.get(i), path, 0, bubblePaint.getTextSize()*(i+1), bubblePaint);
				}
			}
			
		}else if(bubbleIndex==1){
			path.moveTo(bubbleBit.dstPs[30], bubbleBit.dstPs[31]);
			path.lineTo(bubbleBit.dstPs[10], bubbleBit.dstPs[11]);
			// Half the full top edge, from the top-left corner to the top-right corner.
			int distence = (int) (Math.sqrt((bubbleBit.dstPs[0]-bubbleBit.dstPs[8])*(bubbleBit.dstPs[0]-bubbleBit.dstPs[8])+(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])*(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])))/2;
			System.out.println("TextBubbles="+TextBubbles.length());
			List<String> char_list = staticLayout(distence, TextBubbles);	
			if(char_list!=null&&char_list.size()==1){
				canvas.drawTextOnPath(char_list.get(0), path, 0, distence/2, bubblePaint);
			}else{
				for(int i=0;i<char_list.size();i++){
					canvas.drawTextOnPath(char_list.get(i), path, 0, bubblePaint.getTextSize()*(i+1), bubblePaint);
				}
			}
		}else if(bubbleIndex==2){
			path.moveTo(bubbleBit.dstPs[38], bubbleBit.dstPs[39]);
			path.lineTo(bubbleBit.dstPs[40], bubbleBit.dstPs[41]);
			int distence = (int) Math.sqrt((bubbleBit.dstPs[2]-bubbleBit.dstPs[6])*(bubbleBit.dstPs[2]-bubbleBit.dstPs[6])+(bubbleBit.dstPs[3]-bubbleBit.dstPs[7])*(bubbleBit.dstPs[3]-bubbleBit.dstPs[7]));
			System.out.println("TextBubbles="+TextBubbles.length());
			List<String> char_list = staticLayout(distence, TextBubbles);	
			if(char_list!=null&&char_list.size()==1){
				canvas.drawTextOnPath(char_list.get(0), path, 0, distence/3, bubblePaint);
			}else{
				for(int i=0;i<char_list.size();i++){
					canvas.drawTextOnPath(char_list.get(i), path, 0, bubblePaint.getTextSize()*(i+1), bubblePaint);
				}
			}
		}else if(bubbleIndex==3){
			path.moveTo(bubbleBit.dstPs[30], bubbleBit.dstPs[31]);
			path.lineTo(bubbleBit.dstPs[10], bubbleBit.dstPs[11]);
			int distence = (int) (Math.sqrt((bubbleBit.dstPs[0]-bubbleBit.dstPs[8])*(bubbleBit.dstPs[0]-bubbleBit.dstPs[8])+(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])*(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])))/2;
			System.out.println("TextBubbles="+TextBubbles.length());
			List<String> char_list = staticLayout(distence, TextBubbles);	
			if(char_list!=null&&char_list.size()==1){
				canvas.drawTextOnPath(char_list.get(0), path, 0, distence/3, bubblePaint);
			}else{
				for(int i=0;i<char_list.size();i++){
					canvas.drawTextOnPath(char_list.get(i), path, 0, bubblePaint.getTextSize()*(i+1), bubblePaint);
				}
			}
		}else if(bubbleIndex==4){
			path.moveTo(bubbleBit.dstPs[38], bubbleBit.dstPs[39]);
			path.lineTo(bubbleBit.dstPs[40], bubbleBit.dstPs[41]);
			int distence = (int) Math.sqrt((bubbleBit.dstPs[2]-bubbleBit.dstPs[6])*(bubbleBit.dstPs[2]-bubbleBit.dstPs[6])+(bubbleBit.dstPs[3]-bubbleBit.dstPs[7])*(bubbleBit.dstPs[3]-bubbleBit.dstPs[7]));
			System.out.println("TextBubbles="+TextBubbles.length());
			List<String> char_list = staticLayout(distence, TextBubbles);	
			if(char_list!=null&&char_list.size()==1){
				canvas.drawTextOnPath(char_list.get(0), path, 0, distence/3, bubblePaint);
			}else{
				for(int i=0;i<char_list.size();i++){
					canvas.drawTextOnPath(char_list.get(i), path, 0, bubblePaint.getTextSize()*(i+1), bubblePaint);
				}
			}
		}
	}



	/**
	 * Hit square the size of the control icon, centered on the bubble's mapped bottom-right
	 * corner.
	 */
	private int isOnCP(int evx, int evy, BitmapEntity bitmap) {
		int hit;
		RectF rect2 = new RectF(bitmap.dstPs[16]-controlBmpWidth/2.0f,bitmap.dstPs[17]-controlBmpHeight/2.0f,bitmap.dstPs[16]+controlBmpWidth/2.0f,bitmap.dstPs[17]+controlBmpHeight/2.0f); 	
		if((rect2.contains(evx, evy))){
			hit=CTR_RIGHT_BOTTOM;
			System.out.println("CTR_RIGHT_BOTTOM");							
		}else{
			hit=CTR_NONE;
			System.out.println("CTR_NONE");
		} 
		return hit;
	}

	/**
	 * 获取触摸点到气泡中心的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event,BitmapEntity bitmap) {
		// Distance from the first pointer to the mapped bubble center.
		float x = (bitmap.dstPs[32]) - event.getX(0);
		float y = (bitmap.dstPs[33]) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}
	/**
	 * 获取触摸点相对气泡中心的角度
	 * 
	 * @param event
	 */
	private float rotation(MotionEvent event,BitmapEntity bitmap) {
		// Angle in degrees from the bubble center to the first pointer, between -180 and 180; with
		// y growing downward, a touch straight below the center gives 90.
		double delta_x = (event.getX(0) - (bitmap.dstPs[32]));
		double delta_y = (event.getY(0) - (bitmap.dstPs[33]));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	/**
	 * 以气泡中心作为中心点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event,BitmapEntity bitmap) {
		
		// The pivot is always the mapped bubble center, whatever the touch position.
		float x = (bitmap.dstPs[32]);
		float y = (bitmap.dstPs[33]);

		bitmap.mid.set(x , y );
	}
	/**
	 * 平移
	 * @param evx
	 * @param evy
	 * @param bitmap
	 */
	private void translate(int evx,int evy,BitmapEntity bitmap){
		// Moves the matrix by the finger's step since the previous event and remaps the outline
		// points so hit tests follow.
		bitmap.prePivot.x = bitmap.prePivot.x + (evx - bitmap.lastPoint.x);
		bitmap.prePivot.y = bitmap.prePivot.y + (evy - bitmap.lastPoint.y);
		bitmap.deltaX = bitmap.prePivot.x - bitmap.lastPivot.x;
		bitmap.deltaY = bitmap.prePivot.y - bitmap.lastPivot.y;
		bitmap.lastPivot.x = bitmap.prePivot.x;
		bitmap.lastPivot.y = bitmap.prePivot.y;	
		bitmap.matrix.postTranslate(bitmap.deltaX, bitmap.deltaY);
		bitmap.matrix.mapPoints(bitmap.dstPs, bitmap.srcPs);
	}
	
	/**
	 * 判断文字气泡是否在气泡点内
	 * @param evX
	 * @param evY
	 * @return
	 */
	private boolean isOnBubbleBit(int evX, int evY) {
		// Tests the touch against the mapped corners top-left, top-right, bottom-right and
		// bottom-left, so a rotated bubble is hit-tested along its real shape.
		Point A,B,C,D,P;
		A=new Point();
		B=new Point();
		C=new Point();
		D=new Point();
		P=new Point();	
		A.set((int)(bubbleBit.dstPs[0]),(int)(bubbleBit.dstPs[1]));
		B.set((int)(bubbleBit.dstPs[8]),(int)(bubbleBit.dstPs[9]));
		C.set((int)(bubbleBit.dstPs[16]),(int)(bubbleBit.dstPs[17]));
		D.set((int)(bubbleBit.dstPs[24]),(int)(bubbleBit.dstPs[25]));
		P.set(evX, evY);	
		return JudgeEntity.pInQuadrangle(A, B, C, D, P);
	}
	/**
	 * Places a new bubble centered across the display and one third down: a 400 by 300 bubble on a
	 * 1080 by 1920 display starts at (340, 540).
	 */
	public void initBitmap(Bitmap bitmap,int position) {
		bubbleBit = new BitmapEntity();
		bubbleBit.getMatrix().setTranslate((displayWidth-bitmap.getWidth())/2, (displayHeight-bitmap.getHeight())/3);
		bubbleBit.setBitmap(bitmap);
		bubbleBit.setDstPs(initDstP(bubbleBit));
		bubbleBit.setOperation(true);
		isShowBubble=true;
		initBubbleWidth = bitmap.getWidth();
		initBubbleHeight = bitmap.getHeight();
		bubbleIndex=position;
		invalidate();
	}
	
	private float getBubbleScale() {
		// Current top-edge length over the starting width, with the length truncated first: 600.7
		// over 400 gives 1.5.
		return (int)(Math.sqrt((bubbleBit.dstPs[0]-bubbleBit.dstPs[8])*(bubbleBit.dstPs[0]-bubbleBit.dstPs[8])+(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])*(bubbleBit.dstPs[1]-bubbleBit.dstPs[9])))/(float)initBubbleWidth;
	}
	
	
	/**
	 * Cuts text into lines no wider than weidth. breakText gives how many characters fit; a
	 * newline after the first character ends the line there and is skipped, else a space after the
	 * first character ends the line after that space, else the line is cut at the fit. If ten
	 * characters fit, "hello world" gives "hello " and then "world".
	 */
	public ArrayList<String> staticLayout(int weidth,String text) {
		ArrayList<String> al = new ArrayList<String>();
		CharSequence toMeasure = text;
		int next = 0;
		int end = toMeasure.length();
		int pos = 0;
		float[] measuredWidth = new float[1];
		while (next < end) {
			int bPoint = bubblePaint.breakText(toMeasure, next, end, true, weidth, measuredWidth);
			int enterPosition = text.substring(next,next+bPoint).indexOf('\n');
			int spacePosition = text.substring(next,next+bPoint).lastIndexOf(' ');
			if(enterPosition>0){
				pos=enterPosition;
				bPoint=pos;
				String toDraw = text.substring(next,next+bPoint);
				al.add(toDraw);
				pos=0;
				next +=bPoint+1;
			}else{
				if(spacePosition>0){
					pos=spacePosition+1;
					bPoint=pos;
					String toDraw = text.substring(next,next+bPoint);
					al.add(toDraw);
					pos=0;
					next+=bPoint;
				}else{
					String toDraw = text.substring(next,next+bPoint);
					al.add(toDraw);
					pos=0;
					next +=bPoint;
				}
			}
		}
		return al;
	}
	
	
	public float[] initDstP(BitmapEntity bit){
		int width 	= bit.getBitmap().getWidth();
		int height	= bit.getBitmap().getHeight();
		// Twenty-one points as x,y pairs: sixteen at quarter steps around the outline, clockwise
		// from the top-left corner, then the center at indices 32 and 33, then interior points at
		// (w/4,h/4), (3w/4,h/4), (w/4,h/3) and (3w/4,h/3). The quarters use integer division.
		float []src = new float[]{
				0,0,width/4,0,width/2,0,width*3/4,0,width,0,
				width,height/4,width,height/2,width,height*3/4,width,height,
				width*3/4,height,width/2,height,width/4,height,0,height,
				0,height*3/4,0,height/2,0,height/4,width/2,height/2,
				width/4,height/4,width*3/4,height/4,width/4,height/3,width*3/4,height/3};
		float []dst	= src.clone();
		bit.setDstPs(dst);
		bit.setSrcPs(src);
		bit.getMatrix().mapPoints(dst,src);
		return dst;
	}
	
	/**
	 * 弹出编辑框
	 */
	public void showPop(){
		// wordPopup is built in initWordPopup, which must have run first.
		wordPopup.setBackgroundDrawable(new BitmapDrawable());
		wordPopup.setFocusable(true);// 得到焦点
		wordPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		wordPopup.showAtLocation(this, Gravity.CENTER , 0, 0);
		wordPopup.update();
		imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
	    //弹出键盘
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		imm.showSoftInput(edit, 0);
	}
	/**
	 * Picks a base size from the text length and multiplies it by the bubble scale: under 16
	 * characters 35, 16 to 22 25, 23 to 38 20, over 38 15. Twenty characters on a bubble scaled
	 * 1.5 gives 37.
	 */
	public void setTextSize() {
		if(TextBubbles!=null){
			if(TextBubbles.length()<16){
				System.out.println("lastTextSize1=="+lastTextSize);
				lastTextSize = (int)(35*getBubbleScale());
				System.out.println("lastTextSize2=="+lastTextSize);
			}else if(TextBubbles.length()>15&&TextBubbles.length()<23){
				System.out.println("lastTextSize3=="+lastTextSize);
				lastTextSize = (int)(25*getBubbleScale());
				System.out.println("lastTextSize4=="+lastTextSize);
			}else if(TextBubbles.length()>22&&TextBubbles.length()<39){
				System.out.println("lastTextSize5=="+lastTextSize);
				lastTextSize = (int)(20*getBubbleScale());
				System.out.println("lastTextSize6=="+lastTextSize);
			}else if(TextBubbles.length()>38){
				System.out.println("lastTextSize7=="+lastTextSize);
				lastTextSize = (int)(15*getBubbleScale());
				System.out.println("lastTextSize8=="+lastTextSize);
			}
			bubblePaint.setTextSize(lastTextSize);
		}
	}
	
	/**
	 * Builds a full-screen popup with the edit box. Confirm stores the text, turns on text
	 * drawing, resizes it and redraws; close and any touch on the popup's root only dismiss it and
	 * hide the keyboard.
	 */
	public void initWordPopup() {
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mInflater.inflate(R.layout.word_popup, null, true);             
		edit = menuView.findViewById(R.id.editText);
		ImageButton getInputBtn = menuView.findViewById(R.id.getInputBtn);
		ImageButton closePop = menuView.findViewById(R.id.closePopBtn);
		getInputBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				TextBubbles=edit.getText().toString();
				isShowWord=true;
				setTextSize();
				wordPopup.dismiss();
				imm.hideSoftInputFromInputMethod(edit.getWindowToken(), 0); 
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				invalidate();
			}});
		closePop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				wordPopup.dismiss();
				imm.hideSoftInputFromInputMethod(edit.getWindowToken(), 0); 
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			}});
		menuView.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				wordPopup.dismiss();
				imm.hideSoftInputFromInputMethod(edit.getWindowToken(), 0); 
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}});
		wordPopup = new PopupWindow(menuView, displayWidth, displayHeight, false);
	}
	
	private void drawControlPoints(Canvas canvas,BitmapEntity bitmap){
		// Draws the control icon centered on the bubble's mapped bottom-right corner, the same
		// square isOnCP tests.
		canvas.drawBitmap(ctrlBmp, bitmap.dstPs[16]-ctrlBmp.getWidth()/2, bitmap.dstPs[17]-ctrlBmp.getHeight()/2, null);	
	}

	/**
	 * TYPE 1 scales evenly to one twelfth of the display width; any other TYPE leaves both factors
	 * at 0.
	 */
	public Matrix calculateScaleSize(Bitmap bit,int TYPE){
		Matrix m = new Matrix();
		int width = bit.getWidth();
		float scaleWidth = 0, scaleHeight = 0;
		if(TYPE == 1){
			scaleWidth = (float) displayWidth/ (12 * width);
			scaleHeight = scaleWidth;
		}
		m.setScale(scaleWidth, scaleHeight);
		return m;
	}

	public int lastIndex;


	/**
	 * A tall picture taller than the fit box's ratio is fitted to maxHeight, one with the same
	 * ratio fills the box exactly, and every other picture is fitted to maxWidth. Integer math
	 * trims the second factor a little: 2000 by 1000 with maxWidth 1080 gives 540/1000, so 1080 by
	 * 540. As a side effect the result sets pictureWidth and pictureHeight.
	 */
	public Bitmap getBitmap(Bitmap bit) {
		if(bit.getWidth()<bit.getHeight()){
			if((float)bit.getHeight()/(float)bit.getWidth()>(float)maxHeight/(float)maxWidth){
				// With maxHeight 1060 and a 1000 by 2000 picture, the factors are 530/1000 and
				// 1060/2000, giving 530 by 1060.
				matrix.setScale((float) (maxHeight * bit.getWidth()/bit.getHeight()) / (float) bit.getWidth(),(float) maxHeight / (float) bit.getHeight());
				System.out.println("editView bit.getWidth() < pictureHeight  1");	
			}else if((float)bit.getHeight()/(float)bit.getWidth()==(float)maxHeight/(float)maxWidth){
				matrix.setScale((float) maxWidth / (float) bit.getWidth(), (float) maxHeight / (float) bit.getHeight());
				System.out.println("editView pictureWidth < pictureHeight  2");
			}else if((float)bit.getHeight()/(float)bit.getWidth()<(float)maxHeight/(float)maxWidth){
				matrix.setScale((float) maxWidth / (float) bit.getWidth(),(float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight());
				System.out.println("editView pictureWidth < pictureHeight  3");
			}
		}else if(bit.getWidth()==bit.getHeight()){
			matrix.setScale((float) maxWidth / (float) bit.getWidth(),(float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight());
			System.out.println("editView pictureWidth == pictureHeight  1");	
		}else if(bit.getWidth()>bit.getHeight()){
			matrix.setScale((float) maxWidth / (float) bit.getWidth(),(float) (bit.getHeight() * maxWidth / bit.getWidth()) / (float) bit.getHeight());
			System.out.println("editView pictureWidth > pictureHeight  1");
		}
		Bitmap mBit=Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
		pictureWidth = mBit.getWidth();
		pictureHeight = mBit.getHeight();	
		return mBit;
	}
}
