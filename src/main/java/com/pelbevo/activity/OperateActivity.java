/*
 * Shows a chosen or captured photo in a full-screen editor and sends the user on to saving,
 * editing, star effects or help. onCreate reads the display size first, because setLastPoint
 * derives default eye and mouth points from it into shared MainApplication state. It then loads
 * the image named by the intent, caches it and sizes the bars. One touch listener drives every
 * button, and saving goes through createViewBitmap, saveImage and fileScan before the path reaches
 * the share screen.
 */
package com.pelbevo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.entity.JudgeEntity;
import com.pelbevo.view.OperateView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class OperateActivity extends BaseActivity{
	
	public RelativeLayout topLayout,bottomLayout;
	public static int pictureWidth,pictureHeight;
	public OperateView operateView;
	private Bitmap bit;
	private ImageButton back,save,operate_edit,operate_star,operate_help;
	private Uri uri;
	private int eyeLX,eyeLY,eyeRX,eyeRY,mouthX,mouthY,displayWidth,displayHeight;
	/**
	 * Full path of the last JPEG written by saveImage; the save branch reads it right after the
	 * call returns.
	 */
	private String url;
	
	@SuppressWarnings("deprecation")
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which comes later in this
        // method; the window has no title and covers the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These must be read before setLastPoint, which computes the default face points from
		// these two fields; were they still zero, every point would be 0 except mouth Y at 20.
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
		MainApplication.getInstance().displayWidth = displayWidth;
		MainApplication.getInstance().displayHeight = displayHeight;
		
		setLastPoint();
		
		// The "photo" extra, sent by the album picker with a file path, takes precedence and marks
		// the image as from the album; otherwise the "data" extra is used.
		if(getIntent().getStringExtra("photo") != null ){
			String url = getIntent().getStringExtra("photo");
			uri = Uri.parse(url);
			MainApplication.getInstance().isFromAlbum = true;
		}else{
			String url = getIntent().getStringExtra("data");
			uri = Uri.parse(url);
			MainApplication.getInstance().isFromAlbum = false;
		}
		
		MainApplication.getInstance().entity.setUri(uri);
		
		// The loaded bitmap is cached under "Operate_bit"; the shared picture width is the screen
		// width, while the height is the bitmap's own height.
		Bitmap bit = MainApplication.getInstance().getImage.getImage(uri.toString());
		MainApplication.getInstance().imageCache.put("Operate_bit", bit);
		
		MainApplication.getInstance().pictureWidth = displayWidth;
		MainApplication.getInstance().pictureHeight = bit.getHeight();
		
		MainApplication.getInstance().addActivity(this);
		System.out.println("OperateActivity setContentView");
		setContentView(R.layout.activity_operate);
		operateView = findViewById(R.id.operate_view);
		
		ViewGroup.LayoutParams lp = operateView.getLayoutParams();
		lp.width = pictureWidth;
		lp.height = pictureHeight;
		operateView.setLayoutParams(lp);
		
		System.out.println("OperateActivity setLayoutParams");
		
		topLayout = findViewById(R.id.operate_top);
		ViewGroup.LayoutParams lp_1 = topLayout.getLayoutParams();
		// The top bar gets 1/13 and the bottom bar 1/9 of the screen height, at full width; a
		// 1920-pixel-tall screen gives 147 and 213 pixels, since integer division drops the
		// remainder.
		lp_1.height = dm.heightPixels / 13;
		lp_1.width = dm.widthPixels;
		topLayout.setLayoutParams(lp_1);
		
		RelativeLayout bottomLayout = findViewById(R.id.operate_bottom);
		ViewGroup.LayoutParams lp_3 = bottomLayout.getLayoutParams();
		lp_3.height = dm.heightPixels / 9;
		lp_3.width = dm.widthPixels;
		bottomLayout.setLayoutParams(lp_3);
		
		back = findViewById(R.id.operate_back);
		save = findViewById(R.id.operate_going);
		operate_star = findViewById(R.id.operate_star);
		operate_edit = findViewById(R.id.operate_edit);
		operate_help = findViewById(R.id.operate_help);
		
		// No click listeners are set, so every action on these buttons happens on touch release in
		// ButtonOnTouchListener.
		back.setOnTouchListener(new ButtonOnTouchListener());
		save.setOnTouchListener(new ButtonOnTouchListener());
		operate_star.setOnTouchListener(new ButtonOnTouchListener());
		operate_edit.setOnTouchListener(new ButtonOnTouchListener());
		operate_help.setOnTouchListener(new ButtonOnTouchListener());
		
		// The hardware volume keys adjust media volume while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    } 
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the cached "complete_bit" image and the saved-file path that the save branch
		// stored in MainApplication.
		MainApplication.getInstance().imageCache.remove("complete_bit");
		MainApplication.getInstance().opeBitUrl = null;
		System.out.println("OperateActivity onDestroy");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MainApplication.getInstance().removeActivity(OperateActivity.this);
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Places default left eye, right eye and mouth points as fractions of the screen and writes
	 * them both to the shared entity and to a new JudgeEntity. On 1080x1920 this gives left eye
	 * (391, 822), right eye (715, 822) and mouth (540, 1117); each product is formed before
	 * dividing, so truncation happens only once.
	 */
	private void setLastPoint(){

		MainApplication.getInstance().entity.setMouthX(displayWidth / 2);
		MainApplication.getInstance().entity.setMouthY(displayHeight * 4 / 7 + 20);
		MainApplication.getInstance().entity.setEyeLX(displayWidth * 29 / 80);
		MainApplication.getInstance().entity.setEyeLY(displayHeight * 3 / 7);
		MainApplication.getInstance().entity.setEyeRX(displayWidth * 53 / 80);
		MainApplication.getInstance().entity.setEyeRY(displayHeight * 3 / 7);
		
		MainApplication.getInstance().judgeEntity = new JudgeEntity(displayWidth * 29 / 80, displayHeight * 3 / 7,
				                                                   displayWidth * 53 / 80, displayHeight * 3 / 7,
				                                                   displayWidth / 2,displayHeight * 4 / 7 + 20);
	}
	
	 /**
	  * Writes the bitmap as a quality-100 JPEG to DCIM/星光相机/ and leaves the full path in url,
	  * which the caller reads afterwards. Returns false when the file cannot be opened. Names have
	  * one-second resolution, so two saves in the same second target the same file.
	  */
	 public boolean saveImage(Bitmap bit)  
	    {  
	        FileOutputStream b = null;          
	        File rootsd = Environment.getExternalStorageDirectory();  
	        File dcim = new File(rootsd.getAbsolutePath()+"/DCIM");    
	        File file = new File(dcim.getPath()+"/星光相机/");
	        // Creates the album folder if it is missing; the result is not checked, so the method
	        // only returns false when the stream below cannot be opened.
	        file.mkdirs();
	         
	        //设置文件名称   
	        String ImageName= DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"; 
	      //指定的文件全名 
	        url = dcim.getPath()+"/星光相机/"+ImageName; 
	        try {  
	            b = new FileOutputStream(url);  
	        } catch (FileNotFoundException e1) {  
	            e1.printStackTrace();  
	            return false;  
	        }   
	        // The return value depends only on opening the file; the boolean that compress returns
	        // is not consulted.
	        bit.compress(Bitmap.CompressFormat.JPEG, 100, b);//把数据写入文件 
	         
	        fileScan(url);
	        try {  
	            b.flush();  
	            b.close();            
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	      return true;  
	    } 
	 
	//图片扫描刷新相册  
	 public  void  fileScan(String  filePath){
	      Uri  data = Uri.parse("file://"+ filePath);
	      Intent  intent =  new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
	      sendBroadcast(intent);
	}
	 
	 /**
	  * Draws the view as it currently stands into a new ARGB_8888 bitmap of its laid-out size, at
	  * four bytes per pixel, so a 1080x1600 view needs about 6.9 MB. On OutOfMemoryError it
	  * finishes this activity and returns null, which the save branch checks for.
	  */
	 public Bitmap createViewBitmap(View v,ContentResolver contentResolver) {
			Bitmap bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(v.getWidth(),
						v.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				v.draw(canvas);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			return bitmap;
	}
	 
	 /**
	  * Serves all five buttons by id. ACTION_DOWN swaps in the pressed (_2) drawable, and
	  * ACTION_UP restores the normal (_1) one and runs the action. Every event returns true so the
	  * rest of the gesture keeps arriving here, and no bounds check is made on release.
	  */
	 private class ButtonOnTouchListener implements View.OnTouchListener{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(v.getId() == R.id.operate_back){
						back.setBackgroundResource(R.drawable.ic_back_2);
					}else if (v.getId() == R.id.operate_going) {
						save.setBackgroundResource(R.drawable.ic_save_2);
					}else if(v.getId() == R.id.operate_star){
						operate_star.setBackgroundResource(R.drawable.ic_star_2);
					}else if(v.getId() == R.id.operate_edit){
						operate_edit.setBackgroundResource(R.drawable.ic_edit_2);
					}else if(v.getId() == R.id.operate_help){
						operate_help.setBackgroundResource(R.drawable.ic_help_2);
					}
					break;
				case MotionEvent.ACTION_UP:
					if(v.getId() == R.id.operate_back){
						back.setBackgroundResource(R.drawable.ic_back_1);
						MainApplication.getInstance().removeActivity(OperateActivity.this);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}else if (v.getId() == R.id.operate_going) {
						save.setBackgroundResource(R.drawable.ic_save_1);
						// The flag is set before the capture because createViewBitmap calls draw
						// directly and picks the flag up at once; invalidate only schedules a
						// later on-screen redraw.
						OperateView.isShowWaterMark = true;
						operateView.invalidate();
						bit = createViewBitmap(operateView, getContentResolver());
						if(bit != null){
							// If the file could not be opened, the user stays on this screen.
							if(!saveImage(bit)){
								break;
							}
							// The path is stored in MainApplication, where onDestroy clears it,
							// and is also passed as the share screen's "url" extra.
							MainApplication.getInstance().opeBitUrl = url;
							
							Intent intent = new Intent(OperateActivity.this, ShareImageActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}else{
							OperateActivity.this.finish();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
						
					}else if(v.getId() == R.id.operate_star){
						operate_star.setBackgroundResource(R.drawable.ic_star_1);
						// The edit and star screens read the current image from the cache under
						// "edit_bit", so it must be stored before they start.
						MainApplication.getInstance().imageCache.put("edit_bit", operateView.bit);
						Intent intent = new Intent(OperateActivity.this,StarLightActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						
					}else if(v.getId() == R.id.operate_edit){
						operate_edit.setBackgroundResource(R.drawable.ic_edit_1);
						MainApplication.getInstance().imageCache.put("edit_bit", operateView.bit);
						Intent intent = new Intent(OperateActivity.this,EditActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						
					}else if(v.getId() == R.id.operate_help){
						operate_help.setBackgroundResource(R.drawable.ic_help_1);
						Intent intent = new Intent(OperateActivity.this,HelpActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					break;
				}
				return true;
			}
			
	}
}
