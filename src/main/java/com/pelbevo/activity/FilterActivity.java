/*
 * Shows a photo with a choice of five looks (original, a tone-curve look, two looks built by Years
 * and Yellow, and grayscale) and lets the user set how strongly the chosen look is drawn. onCreate
 * sizes the layout from the screen and picture heights, loads the working bitmap, builds a centred
 * square thumbnail and loads the tone curve from assets. initThumbnail then renders one rounded
 * preview per look, and initUI binds the previews to the horizontal list. Tapping a preview tells
 * FilterView which look to draw and shows the strength bar, and moving the bar writes alpha into
 * FilterView's shared paint. onDestroy recycles the bitmap fields.
 */
package com.pelbevo.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelbevo.adapter.FilterListViewAdapter;
import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.imagefilter.Years;
import com.pelbevo.imagefilter.Yellow;
import com.pelbevo.util.FilterBitmapCache;
import com.pelbevo.view.FilterView;
import com.pelbevo.view.HorizontalListView;
import com.pelbevo.view.VerticalSeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * 处理图片滤镜
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private HorizontalListView hListView;
    private FilterListViewAdapter hListViewAdapter;
    /**
     * Working photo, taken from the shared image cache under "Operate_bit" or, if that is absent,
     * loaded from the entity's URI; recycled in onDestroy.
     */
    private Bitmap bitmap;
    private Bitmap filterBit;
    private Matrix matrixScale;
    private Uri uri;
    private String url;
    private FilterView filterView;
    /**
     * Scratch slot written by every getBitmapWithFilter call; a list tap sets it to null, so
     * onDestroy only recycles it if no tap happened.
     */
    private Bitmap bitTemp;
    /**
     * Both onCreate branches set this to displayWidth; calculateScaleSize scales bitmaps to it.
     */
    private int pictureWidth;
    private int pictureHeight;
    private int displayHeight;
    private int displayWidth;
    private Context context;
    /**
     * Preview bitmaps in list order; index i pairs with titles[i] in initUI and with the filter
     * number passed to FilterView.
     */
    private Bitmap[] image;// 特效对象
    private Bitmap thumbnail, lomoBit, bronzeBit, blackBit, retroBit;// 特效对象
    private InputStream isLomo = null;
    private AssetManager assetManager;
    /**
     * Tone-curve filter loaded once in onCreate from the asset lomo.acv and reused for the look at
     * list position 1.
     */
    private GPUImageToneCurveFilter fLomo;
    /**
     * Current overlay opacity, set by the seek bar and re-applied through FilterView.setPaintAlpha
     * when a preview is tapped.
     */
    private int alpha;
    /**
     * When true the seek bar maps to 0..128 instead of 0..255; the list click sets it for
     * positions 2 and 3.
     */
    private boolean isHalve = false;
    private RelativeLayout horizonLayout;
    private VerticalSeekBar mchangeSeekBar;
    private String filterUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter);

        context = this;

        uri = MainApplication.getInstance().entity.getUri();

        // activity恢复之前保存的高宽从onSaveInstanceState保存的
        try {
            // On a first launch savedInstanceState is null, so getInt throws and the catch reads
            // the sizes from the application instead; after a restore the saved sizes are copied
            // back to the application.
            displayHeight = savedInstanceState.getInt("displayHeight");
            displayWidth = savedInstanceState.getInt("displayWidth");
            pictureHeight = savedInstanceState.getInt("pictureHeight");
            pictureWidth = displayWidth;

            // 用Application保存恢复后的值
            MainApplication.getInstance().displayHeight = displayHeight;
            MainApplication.getInstance().displayWidth = displayWidth;
        } catch (Exception e) {
            displayHeight = MainApplication.getInstance().displayHeight;
            displayWidth = MainApplication.getInstance().displayWidth;
            pictureHeight = MainApplication.getInstance().pictureHeight;
            pictureWidth = displayWidth;
        }

        horizonLayout = findViewById(R.id.horizon_layout);
        RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(horizonLayout.getLayoutParams());
        // Pins the preview strip to the bottom eighth of the screen: displayHeight 1920 gives
        // topMargin 1680 and height 240.
        hp.topMargin = displayHeight * 7 / 8;
        hp.height = displayHeight / 8;
        horizonLayout.setLayoutParams(hp);

        filterView = findViewById(R.id.filterView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(filterView.getLayoutParams());
        // Equal top and bottom margins centre the picture vertically: displayHeight 1920 and
        // pictureHeight 1080 give 420 on each side.
        lp.setMargins(0, (displayHeight - MainApplication.getInstance().pictureHeight) / 2,
                0,
                (displayHeight - MainApplication.getInstance().pictureHeight) / 2);
        filterView.setLayoutParams(lp);
        matrixScale = new Matrix();

        bitmap = MainApplication.getInstance().imageCache.get("Operate_bit");

        // 如果未处理图片的缓存为空，则从路径获取
        if (bitmap == null) {
            bitmap = MainApplication.getInstance().getImage.getImage(uri.toString());
        }

        // 生成缩略图
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes the thumbnail at a fraction of full size tied to the screen width: a 1080-wide
        // bitmap on a 1080-wide screen gives 1080*8/1080 = 8, so each side is decoded at an
        // eighth.
        opts.inSampleSize = bitmap.getWidth() * 8 / displayWidth; //设置缩略图的比例
        thumbnail = BitmapFactory.decodeFile(MainApplication.getInstance().entity.getUri().toString(), opts);
        // Crops the centre square along the longer side so every preview is square: a 100x160
        // thumbnail keeps rows 30 to 129, giving 100x100.
        if (thumbnail.getHeight() > thumbnail.getWidth()) {
            thumbnail = Bitmap.createBitmap(thumbnail, 0,
                    (thumbnail.getHeight() - thumbnail.getWidth()) / 2,
                    thumbnail.getWidth(), thumbnail.getWidth());
            thumbnail = getRoundedCornerBitmap(thumbnail);
        } else {
            thumbnail = Bitmap.createBitmap(thumbnail,
                    (thumbnail.getWidth() - thumbnail.getHeight()) / 2, 0,
                    thumbnail.getHeight(), thumbnail.getHeight());
            thumbnail = getRoundedCornerBitmap(thumbnail);
        }

        // 初始化资源文件夹
        assetManager = this.getAssets();
        fLomo = new GPUImageToneCurveFilter();
        // If the asset cannot be read, the exception is only logged and fLomo is used without the
        // curve data.
        try {
            isLomo = assetManager.open("lomo.acv");
            fLomo.setFromCurveFileInputStream(isLomo);
            isLomo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must run after thumbnail and fLomo are ready, since every preview is rendered from them;
        // init then binds the seek bar that the list's click handler shows and hides.
        initThumbnail();

        init();
    }


    /**
     * 初始化滤镜对象
     */
    public void initThumbnail() {
        // Numbers 1 to 4 select the branch in getBitmapWithFilter, and each result is drawn into a
        // new rounded-corner bitmap.
        lomoBit = getBitmapWithFilter(1, thumbnail);// LOMO
        lomoBit = getRoundedCornerBitmap(lomoBit);
        retroBit = getBitmapWithFilter(2, thumbnail);// 胶片
        retroBit = getRoundedCornerBitmap(retroBit);
        bronzeBit = getBitmapWithFilter(3, thumbnail);// 古铜
        bronzeBit = getRoundedCornerBitmap(bronzeBit);
        blackBit = getBitmapWithFilter(4, thumbnail);// 黑白
        blackBit = getRoundedCornerBitmap(blackBit);

        // The unfiltered thumbnail stands for the original look at index 0.
        image = new Bitmap[] {thumbnail, lomoBit, retroBit, bronzeBit, blackBit};
        initUI();

    }

    /**
     * 加载UI
     */
    public void initUI() {

        // 初始化特效按钮
        hListView = findViewById(R.id.horizon_listview);

        // Titles line up with the image entries by index, and the adapter shows them together.
        String[] titles = {"原图", "LOMO", "胶片", "古铜", "黑白"};
        hListViewAdapter = new FilterListViewAdapter(getApplicationContext(), titles, image);
        hListView.setAdapter(hListViewAdapter);

        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position equals the filter number passed to FilterView; the original
                // look has no strength control, so position 0 hides the bar.
                switch (position) {
                    case 0:
                        filterView.setFilter(0);
                        mchangeSeekBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        filterView.setFilter(1);
                        // The current alpha is re-applied so that a newly chosen look starts at
                        // the bar's strength; this look uses the full range, so isHalve is
                        // cleared.
                        FilterView.setPaintAlpha(alpha, 2);
                        isHalve = false;
                        mchangeSeekBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        filterView.setFilter(2);
                        FilterView.setPaintAlpha(alpha, 1);
                        isHalve = true;
                        mchangeSeekBar.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        filterView.setFilter(3);
                        FilterView.setPaintAlpha(alpha, 1);
                        isHalve = true;
                        mchangeSeekBar.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        filterView.setFilter(4);
                        FilterView.setPaintAlpha(alpha, 2);
                        isHalve = false;
                        mchangeSeekBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Highlights the tapped preview and redraws the picture with the new filter.
                hListViewAdapter.setSelectIndex(position);
                filterView.invalidate();
                bitTemp = null;
            }

        });
    }

    /**
     * 获取滤镜效果的图片
     *
     * @param num 滤镜效果的标记
     * @param bit 传入的图像位图
     * @return
     */
    private Bitmap getBitmapWithFilter(int num, Bitmap bit) {
        // A fresh GPUImage holds bit on each call; num 1 and 4 run GPU filters, and 2 and 3 hand
        // bit to Years and Yellow. On OutOfMemoryError the result is null, and for num 0 or any
        // other value bitTemp is returned unchanged.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bit);
        switch (num) {
            case 0:
                break;
            case 1:
                try {
                    gpuImage.setFilter(fLomo);
                    bitTemp = gpuImage.getBitmapWithFilterApplied();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitTemp = null;
                }
                break;
            case 2:
                try {
                    bitTemp = Years.changeToOld(bit);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitTemp = null;
                }
                break;
            case 3:
                try {
                    bitTemp = Yellow.changeToOld(bit);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitTemp = null;
                }
                break;
            case 4:
                try {
                    gpuImage.setFilter(new GPUImageGrayscaleFilter());
                    bitTemp = gpuImage.getBitmapWithFilterApplied();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitTemp = null;
                }
                break;
            default:
                break;
        }
        return bitTemp;
    }

    /**
     * 将图片设置为圆角
     *
     * @param bitmap 原始图片
     * @return 圆角后的图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // The output is ARGB_8888 so that the cut-off corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 10;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws an opaque rounded rectangle with a 10-pixel corner radius as a mask; its red
        // colour only supplies alpha.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap is copied inside
        // the rounded shape and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放bitmap的内存
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (filterBit != null && !filterBit.isRecycled()) {
            filterBit.recycle();
            filterBit = null;
        }
        if (bitTemp != null && !bitTemp.isRecycled()) {
            bitTemp.recycle();
            bitTemp = null;
        }
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (lomoBit != null && !lomoBit.isRecycled()) {
            lomoBit.recycle();
            lomoBit = null;
        }
        if (bronzeBit != null && !bronzeBit.isRecycled()) {
            bronzeBit.recycle();
            bronzeBit = null;
        }
        if (blackBit != null && !blackBit.isRecycled()) {
            blackBit.recycle();
            blackBit = null;
        }
        if (retroBit != null && !retroBit.isRecycled()) {
            retroBit.recycle();
            retroBit = null;
        }
        // Also empties the shared filter bitmap cache and asks the VM for a garbage collection
        // after the bitmaps are released.
        FilterBitmapCache.getInstance().clearCache();
        System.gc();
    }

    private void init() {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (displayHeight - pictureHeight) / 2, 0,
                (displayHeight - pictureHeight) / 2);

        // Setting progress to max after the listener is attached fires onProgressChanged, so alpha
        // starts at the top of its range (255 when max is 100 and isHalve is false).
        mchangeSeekBar = findViewById(R.id.filter_seekBar);
        mchangeSeekBar.setOnSeekBarChangeListener(new onSeekBarClickListener());
        ViewGroup.LayoutParams zoomBarParams = mchangeSeekBar.getLayoutParams();
        // The bar is made half the screen height, read from the application's stored value.
        zoomBarParams.height = MainApplication.getInstance().displayHeight / 2;
        mchangeSeekBar.setProgress(mchangeSeekBar.getMax());
        mchangeSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putInt("displayHeight", displayHeight);
        savedInstanceState.putInt("displayWidth", displayWidth);
        savedInstanceState.putInt("pictureHeight", pictureHeight);
    }

    private class onSeekBarClickListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 调节透明度
            if (isHalve) {
                // Maps progress 0..100 linearly: progress 50 gives 64 when halved and 127
                // otherwise. The value goes into FilterView's static paint, so it applies to
                // FilterView as a class, not to this instance alone.
                alpha = (int) (progress * 0.01 * 128.0);
            } else {
                alpha = (int) (progress * 0.01 * 255.0);
            }
            FilterView.paint.setAlpha(alpha);
            filterView.invalidate();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    @Override
    public void onClick(View v) {

    }

    public Bitmap createViewBitmap(View v, ContentResolver cr) {
        Bitmap bit;
        try {
            // Renders the view at its current size into a new bitmap; on OutOfMemoryError the
            // working bitmap itself is returned instead.
            bit = Bitmap.createBitmap(v.getWidth(),
                    v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bit);
            v.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bit = this.bitmap;
        }
        return bit;
    }

    public boolean saveImage(Bitmap bit) {
        FileOutputStream fos = null;
        // Writes a full-quality JPEG to a folder under DCIM, named by the current time, keeps the
        // path in url, then broadcasts a media scan for that file.
        File rootsd = Environment.getExternalStorageDirectory();
        File dcim = new File(rootsd.getAbsolutePath() + "/DCIM");
        File file = new File(dcim.getPath() + "/星光相机/");
        file.mkdirs();
        // HH is the 24-hour clock, and names resolve only to the second.
        CharSequence ImageName = DateFormat.format("yyyyMMdd_HHmmss",
                Calendar.getInstance(Locale.CHINA));
        String path = dcim.getPath() + "/星光相机/" + ImageName
                + ".jpg";
        url = path;
        try {
            fos = new FileOutputStream(url);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }
        bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fileScan(path);
        try {
            fos.flush();
            fos.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * 通知媒体扫描器扫描该文件
     */
    public void fileScan(String filePath) {
        Uri data = Uri.parse("file://" + filePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    /**
     * 根据高宽计算Bitmap的缩放比例
     *
     * @param bitmap
     * @param mode   模式  0：按图片宽度缩放 其他：按图片宽度的1/7缩放
     * @return
     */
    public Matrix calculateScaleSize(Bitmap bitmap, int mode) {
        // In both modes the height factor simplifies to the width factor, so the aspect ratio is
        // kept. With pictureWidth 1080 and a 540-wide bitmap, mode 0 gives 2.0 and other modes
        // give 1080/7/540 ≈ 0.286. setScale resets the shared matrixScale, which is returned, so
        // callers share one instance.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth;
        float scaleHeight;
        if (mode == 0) {
            scaleWidth = (float) pictureWidth / width;
            scaleHeight = (float) pictureWidth / width * height / height;
            matrixScale.setScale(scaleWidth, scaleHeight);
        } else {
            scaleWidth = (float) pictureWidth / 7 / width;
            scaleHeight = height * scaleWidth / height;
            matrixScale.setScale(scaleWidth, scaleHeight);
        }
        return matrixScale;
    }

    /**
     * 计算inSampleSize 用于压缩图片
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Uses the ratio of the shorter side: outWidth 4000 and outHeight 3000 with a 1000x1000
        // target give round(3000/1000) = 3. If neither side exceeds the target, the value stays 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 将Bitmap转化为bytes
     *
     * @param bm 位图图像
     * @return bytes对象
     */
    public byte[] BitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 保存图片信息
     *
     * @param data bytes对象
     * @return
     */
    public boolean saveImageData(byte[] data) {
        FileOutputStream stream = null;

        // Writes the bytes to a time-named file with no extension in a PelbeVo folder at the
        // external storage root, and stores its path in the application's opeBitUrl.
        File rootsd = Environment.getExternalStorageDirectory();
        File dcim = new File(rootsd.getAbsolutePath());
        File file = new File(dcim.getPath() + "/PelbeVo");
        file.mkdirs();
        String dataName = "";
        CharSequence s = DateFormat.format("yyyyMMdd_HHmmss",
                Calendar.getInstance(Locale.CHINA));
        dataName = dataName + s;
        filterUrl = dcim.getPath()
                + "/PelbeVo/" + dataName;
        try {
            stream = new FileOutputStream(filterUrl);
            MainApplication.getInstance().opeBitUrl = filterUrl;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            stream.write(data);
            stream.flush();
            stream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }
}
