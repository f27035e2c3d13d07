package com.pelbevo.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pelbevo.R;
import com.pelbevo.adapter.StarlightViewPagerAdapter;
import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.util.PersistentData;
import com.pelbevo.view.StarLightView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen editor screen that shows a StarLightView at the picture size and, below it, a
 * sliding panel with four folders (A to D) of sticker icons, each paged ten per page in a
 * ViewPager with dot indicators. Tapping an icon adds it to the StarLightView and slides the panel
 * away; tapping a folder button switches folders and slides the panel back. Save renders the view
 * to a bitmap, caches it and finishes the activity.
 */
@SuppressWarnings({ "deprecation" })
public class StarLightActivity extends BaseActivity {

	// Folder ids 1 to 4; the same values are passed to initPage and as the folder argument of
	// StarLightView.addImage.
	private static final int FOLDER_A = 1;
	private static final int FOLDER_B = 2;
	private static final int FOLDER_C = 3;
	private static final int FOLDER_D = 4;

	private RelativeLayout starlight_options_layout_a,starlight_options_layout_b,starlight_options_layout_c,starlight_options_layout_d;//底部选择框
	// One list of inflated grid pages per folder; each holds ceil(icons / 10) pages.
	private List<View> mlistA,mlistB,mlistC,mlistD;
	private ViewPager viewPagerA,viewPagerB,viewPagerC,viewPagerD;
	private ViewGroup groupA,groupB,groupC,groupD;
	// imageViews always points at the dot array of the currently selected folder, so the shared
	// page listener can recolor the right dots.
	private ImageView[] imageViewsA,imageViewsB,imageViewsC,imageViewsD,imageViews;
	private StarlightViewPagerAdapter pagerAdapter;
	private ImageButton starlight_save,starlight_back;
	private ImageButton statlight_btn_A,statlight_btn_B,statlight_btn_C,statlight_btn_D;

	private StarLightView starLightView;
	// onCreate sizes the StarLightView from these two statics, so they must already hold the
	// picture size when the activity is created. At their default of 0 the view gets zero size.
	public static int pictureWidth;
	public static int pictureHeight;

	// Currently selected folder. It decides which pagePositionX a page change updates, which icon
	// index an item click adds, and which dots are recolored.
	private int folder = FOLDER_A;

	private int displayWidth,displayHeight;

	// Per-folder current page; an item click turns page and cell into an icon index as page * 10 +
	// cell.
	private int pagePosition = 0;
	private int pagePositionA = 0;
	private int pagePositionB = 0;
	private int pagePositionC = 0;
	private int pagePositionD = 0;

	// True while the panel for that folder is shown. An item click is accepted only while one of
	// these is set, and it clears all of them after sliding the panel away.
	private boolean isShowFolderA = true;
	private boolean isShowFolderB = false;
	private boolean isShowFolderC = false;
	private boolean isShowFolderD = false;
	
	private RelativeLayout starlight_bottom_layout;
	private RelativeLayout selectFolder;

	// Counters that make each of loadImageB/C/D run only on the first press of its folder button;
	// folder A's images are loaded in onCreate instead.
	private int loadImageB = 0;
	private int loadImageC = 0;
	private int loadImageD = 0;

	// Path of the last image written by saveImage.
	private String url;

	// Drawable ids shown in each folder's grid, filled by loadIcon before any initPage call.
	private int iconA[],iconB[],iconC[],iconD[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the title feature and the fullscreen flag are set before setContentView, which
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_starlight);

		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;

		starLightView = findViewById(R.id.starlight_view);

		// The drawing view takes the picture size exactly, independent of the layout file.
		ViewGroup.LayoutParams starLightViewParams = starLightView.getLayoutParams();
		starLightViewParams.width = pictureWidth;
		starLightViewParams.height = pictureHeight;
		starLightView.setLayoutParams(starLightViewParams);
		starLightView.invalidate();
		
		starlight_options_layout_a = findViewById(R.id.starlight_options_layout_a);
		// Folder A starts visible, matching folder = FOLDER_A and isShowFolderA = true.
		starlight_options_layout_a.setVisibility(View.VISIBLE);//初始化显示A第一页
		
		//A
		viewPagerA=findViewById(R.id.starlight_option_viewpager_a);
		// The four pagers share one listener class, which acts on the field folder rather than on
		// which pager fired.
		viewPagerA.setOnPageChangeListener(new GuidePageChangeListener());
		groupA = findViewById(R.id.starlight_dot_viewGroup_a);
		//B
		starlight_options_layout_b = findViewById(R.id.starlight_options_layout_b);
		viewPagerB= findViewById(R.id.starlight_option_viewpager_b);
		viewPagerB.setOnPageChangeListener(new GuidePageChangeListener());
		groupB = findViewById(R.id.starlight_dot_viewGroup_b);
		//C
		starlight_options_layout_c = findViewById(R.id.starlight_options_layout_c);
		viewPagerC=findViewById(R.id.starlight_option_viewpager_c);
		viewPagerC.setOnPageChangeListener(new GuidePageChangeListener());
		groupC = findViewById(R.id.starlight_dot_viewGroup_c);
		//D
		starlight_options_layout_d = findViewById(R.id.starlight_options_layout_d);
		viewPagerD=findViewById(R.id.starlight_option_viewpager_d);
		viewPagerD.setOnPageChangeListener(new GuidePageChangeListener());
		groupD = findViewById(R.id.starlight_dot_viewGroup_d);

		starlight_bottom_layout = findViewById(R.id.starlight_bottom_layout);
		ViewGroup.LayoutParams params = starlight_bottom_layout.getLayoutParams();
		params.width = displayWidth;
		// The bottom panel spans the full width, and its height is a fixed fraction of the screen
		// height. For example, with displayHeight 1920 the height is 1920 * 99 / 320 = 594 px.
		params.height = displayHeight * 99 / 320;

		//底部选择栏按钮
		selectFolder = findViewById(R.id.starlight_button_layout);
		starlight_back = findViewById(R.id.starlight_back);
		starlight_save = findViewById(R.id.starlight_save);
		statlight_btn_A = findViewById(R.id.starlight_btn_A);
		statlight_btn_B = findViewById(R.id.starlight_btn_B);
		statlight_btn_C = findViewById(R.id.starlight_btn_C);
		statlight_btn_D = findViewById(R.id.starlight_btn_D);

		//添加手指触屏监听
		statlight_btn_A.setOnTouchListener(new onTouchListener());
		statlight_btn_B.setOnTouchListener(new onTouchListener());
		statlight_btn_C.setOnTouchListener(new onTouchListener());
		statlight_btn_D.setOnTouchListener(new onTouchListener());

		//添加手指触屏监听
		starlight_back.setOnTouchListener(new onTouchListener());
		starlight_save.setOnTouchListener(new onTouchListener());

		// loadIcon must run first because initPage reads the icon arrays.
		loadIcon();
		initPage(2);//把B\C\D的信息初始化
		initPage(3);
		initPage(4);
		// A is initialised last, so the shared pagerAdapter field ends up holding folder A's
		// adapter.
		initPage(1);//最后初始化A
		imageViews = imageViewsA;
		// Loads the default folder's images into the view; the other folders load lazily on their
		// first button press.
		starLightView.loadImage.loadImageA();//默认的A组文件
	}

	//初始化界面
	private void initPage(int folder) {
		if(folder == FOLDER_A){
			mlistA = new ArrayList<View>();
            int pageNum;
			// Page count is the ceiling of icons / 10. For example, 24 icons gives 24 % 10 = 4,
			// not 0, so 24 / 10 + 1 = 3 pages, while 20 icons give exactly 2.
			if(iconA.length%10==0){
				pageNum = iconA.length/10;
			}else {
				pageNum = iconA.length/10+1;
			}

			for(int i = 0; i < pageNum; i++){
				// Each page is a freshly inflated layout whose GridView shows up to ten icons
				// through a SimpleAdapter mapping key "icon" to the item image view.
				RelativeLayout starlight_view_pager_item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.starlight_view_pager_item, null);
				GridView gridView = starlight_view_pager_item.findViewById(R.id.starlight_grid_view);

				List<HashMap<String, Object>> hashmap = setHashMap(iconA, i);
				SimpleAdapter adapter = new SimpleAdapter(this, hashmap, R.layout.starlight_grid_view_item, new String[]{"icon"}, new int[]{R.id.starlight_grid_view_item});
				gridView.setAdapter(adapter);
				// A transparent selector removes the default press highlight on grid cells.
				gridView.setSelector(new ColorDrawable(0));//隐藏gidview的背景
				gridView.setOnItemClickListener(new onItemClickListener());
				mlistA.add(starlight_view_pager_item);
			}
			isShowFolderA = true;
			// One dot per page; setDot fills this array and adds the dots to the group below the
			// pager.
			imageViewsA = new ImageView[mlistA.size()];
			setDot(mlistA.size(), groupA, imageViewsA);

			pagerAdapter = new StarlightViewPagerAdapter(mlistA);
			viewPagerA.setAdapter(pagerAdapter);
		}else if (folder == FOLDER_B) {
			mlistB = new ArrayList<View>();
            int pageNum;
			if(iconB.length%10==0){
				pageNum = iconB.length/10;
			}else {
				pageNum = iconB.length/10+1;
			}

			for(int i = 0; i < pageNum; i++){
				RelativeLayout starlight_view_pager_item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.starlight_view_pager_item, null);
				GridView gridView = starlight_view_pager_item.findViewById(R.id.starlight_grid_view);

				List<HashMap<String, Object>> hashmap = setHashMap(iconB, i);
				SimpleAdapter adapter = new SimpleAdapter(this, hashmap, R.layout.starlight_grid_view_item, new String[]{"icon"}, new int[]{R.id.starlight_grid_view_item});
				gridView.setAdapter(adapter);
				gridView.setSelector(new ColorDrawable(0));//隐藏gidview的背景
				gridView.setOnItemClickListener(new onItemClickListener());
				mlistB.add(starlight_view_pager_item);
			}
			isShowFolderB = true;
			imageViewsB = new ImageView[mlistB.size()];
			setDot(mlistB.size(), groupB, imageViewsB);

			pagerAdapter = new StarlightViewPagerAdapter(mlistB);
			viewPagerB.setAdapter(pagerAdapter);
		}else if (folder == FOLDER_C) {
			mlistC = new ArrayList<View>();
            int pageNum;
			if(iconC.length%10==0){
				pageNum = iconC.length/10;
			}else {
				pageNum = iconC.length/10+1;
			}

			for(int i = 0; i < pageNum; i++){
				RelativeLayout starlight_view_pager_item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.starlight_view_pager_item, null);
				GridView gridView = starlight_view_pager_item.findViewById(R.id.starlight_grid_view);

				List<HashMap<String, Object>> hashmap = setHashMap(iconC, i);
				SimpleAdapter adapter = new SimpleAdapter(this, hashmap, R.layout.starlight_grid_view_item, new String[]{"icon"}, new int[]{R.id.starlight_grid_view_item});
				gridView.setAdapter(adapter);
				gridView.setSelector(new ColorDrawable(0));//隐藏gidview的背景
				gridView.setOnItemClickListener(new onItemClickListener());
				mlistC.add(starlight_view_pager_item);
			}
			isShowFolderC = true;
			imageViewsC = new ImageView[mlistC.size()];
			setDot(mlistC.size(), groupC, imageViewsC);

			pagerAdapter = new StarlightViewPagerAdapter(mlistC);
			viewPagerC.setAdapter(pagerAdapter);
		}else if (folder == FOLDER_D) {
			mlistD = new ArrayList<View>();
            int pageNum;
			if(iconD.length%10==0){
				pageNum = iconD.length/10;
			}else {
				pageNum = iconD.length/10+1;
			}

			for(int i = 0; i < pageNum; i++){
				RelativeLayout starlight_view_pager_item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.starlight_view_pager_item, null);
				GridView gridView = starlight_view_pager_item.findViewById(R.id.starlight_grid_view);

				List<HashMap<String, Object>> hashmap = setHashMap(iconD, i);
				SimpleAdapter adapter = new SimpleAdapter(this, hashmap, R.layout.starlight_grid_view_item, new String[]{"icon"}, new int[]{R.id.starlight_grid_view_item});
				gridView.setAdapter(adapter);
				gridView.setSelector(new ColorDrawable(0));//隐藏gidview的背景
				gridView.setOnItemClickListener(new onItemClickListener());
				mlistD.add(starlight_view_pager_item);
			}
			isShowFolderD = true;
			imageViewsD = new ImageView[mlistD.size()];
			setDot(mlistD.size(), groupD, imageViewsD);

			pagerAdapter = new StarlightViewPagerAdapter(mlistD);
			viewPagerD.setAdapter(pagerAdapter);
		}

	}

	private class onItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks only count while a folder panel is shown; after a click all flags are
			// cleared, so further clicks wait until a folder button raises the panel again.
			if(isShowFolderA || isShowFolderB || isShowFolderC || isShowFolderD)//GridView显示的时候GridView的item才能被点击
			{
				System.out.println("folder=="+folder);
				if(folder == FOLDER_A)
				{
					// position is the cell within the current page. For example, page 1, cell 3
					// gives icon index 13, the same index setHashMap placed there.
					starLightView.addImage(pagePositionA*10+position,folder);
				}else if(folder == FOLDER_B)
				{
					starLightView.addImage(pagePositionB*10+position,folder);
				}else if(folder == FOLDER_C)
				{
					starLightView.addImage(pagePositionC*10+position,folder);
				}else if(folder == FOLDER_D)
				{
					// Folder D is gated by the persisted "isLock" status. While it equals "Lock",
					// a dialog offers to open PaymentActivity instead of adding the icon; cancel
					// does nothing.
					if(PersistentData.getStatus(StarLightActivity.this, "isLock").equals("Lock")){
						new AlertDialog.Builder(StarLightActivity.this)
						.setMessage("您需支付￥12.00方可激活D组道具")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								Intent intent = new Intent(StarLightActivity.this,PaymentActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
					}else {
						starLightView.addImage(pagePositionD*10+position,folder);
					}
				}
				// Slides the panel down by a fixed share of the screen height. For example, with
				// displayHeight 1920 it moves (960 - 713) * 1920 / 960 = 247 * 2 = 494 px. This
				// runs after a D-folder click even when the dialog was shown instead of an icon
				// being added.
				slideView((( 960 - 713 ) * displayHeight / 960));
				if(isShowFolderA){
					isShowFolderA=false;
				}
				if(isShowFolderB){
					isShowFolderB=false;
				}
				if(isShowFolderC){
					isShowFolderC=false;
				}
				if(isShowFolderD){
					isShowFolderD=false;
				}
			}
		}
	}

	//通过java代码设置动画
	private void slideView(float bottom_layoutHeight){
		// Animates translationY from 0 to the given offset over 200 ms, so every slide starts from
		// the panel's untranslated position.
		ObjectAnimator animator = ObjectAnimator.ofFloat(starlight_bottom_layout, "translationY",0f,bottom_layoutHeight);
		animator.setDuration(200);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator);
		animatorSet.start();
	}

	//设置ViewPage下方的小圆点
	private void setDot(int count,ViewGroup group,ImageView[] imageViews) {
		// Creates count dots, with the first one focused and the rest unfocused, which matches a
		// pager that starts on page 0.
		for(int i = 0; i < count; i++){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 5 px side margin spaces the dots horizontally in the group.
			params.setMargins(5, 0, 5, 0);
			ImageView image = new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			imageViews[i] = image;

			if(i == 0){
				imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator_focused);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator_unfocused);
			}
			group.addView(imageViews[i], params);
		}
	}

	//设置gridview的图片资源
	private List<HashMap<String, Object>> setHashMap(int[] icon,int position) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Takes the slice of icon indices [position * 10, position * 10 + 10) and stops at the
		// array end. For example, with 24 icons, page 2 covers indices 20 to 23, which is 4
		// entries.
		for(int i = position*10; i < position*10+10; i++){
			if(i == icon.length){
				break;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icon[i]);
			list.add(map);
		}
		return list;
	}

	//ViewPage滑动监听
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// The page index is stored for the folder currently selected, not for the pager that
			// fired. It relies on only the selected folder's pager being visible and swiped.
			if(folder == FOLDER_A)
				pagePositionA = position;
			else if (folder == FOLDER_B) {
				pagePositionB = position;
			}else if (folder == FOLDER_C) {
				pagePositionC = position;
			}else if (folder == FOLDER_D) {
				pagePositionD = position;
			}
			// Marks the selected page's dot as focused and every other dot in the current folder's
			// array as unfocused.
			for(int i = 0; i < imageViews.length; i++){
				imageViews[position].setBackgroundResource(R.drawable.ic_page_indicator_focused);
				if(position != i){
					imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator_unfocused);
				}
			}
		}
	}

	//加载本地图片
	private void loadIcon() {
		//加载第一个A的gridview的item的数据
		iconA = new int[]{
				R.drawable.ic_a1,R.drawable.ic_a2,R.drawable.ic_a3,
				R.drawable.ic_a4,R.drawable.ic_a5,R.drawable.ic_a6,
				R.drawable.ic_a7,R.drawable.ic_a8,R.drawable.ic_a9,
				R.drawable.ic_a10,R.drawable.ic_a11,R.drawable.ic_a12,
				R.drawable.ic_a13,R.drawable.ic_a14,R.drawable.ic_a15,
				R.drawable.ic_a16,R.drawable.ic_a17,R.drawable.ic_a18,
				R.drawable.ic_a19,R.drawable.ic_a20,R.drawable.ic_a21,
				R.drawable.ic_a22,R.drawable.ic_a23,R.drawable.ic_a24
		};
		//加载第二个B的gridview的item的数据
		iconB = new int[]{
				R.drawable.ic_b1,R.drawable.ic_b2,R.drawable.ic_b3,
				R.drawable.ic_b4,R.drawable.ic_b5,R.drawable.ic_b6,
				R.drawable.ic_b7,R.drawable.ic_b8,R.drawable.ic_b9,
				R.drawable.ic_b10,R.drawable.ic_b11,R.drawable.ic_b12,
				R.drawable.ic_b13,R.drawable.ic_b14,R.drawable.ic_b15,
				R.drawable.ic_b16,R.drawable.ic_b17,R.drawable.ic_b18,
				R.drawable.ic_b19,R.drawable.ic_b20,
		};
		//加载第三个C的gridview的item的数据
		iconC = new int[]{
				R.drawable.ic_c1,R.drawable.ic_c2,R.drawable.ic_c3,
				R.drawable.ic_c4,R.drawable.ic_c5,R.drawable.ic_c6,
				R.drawable.ic_c7,R.drawable.ic_c8,R.drawable.ic_c9,
				R.drawable.ic_c10,R.drawable.ic_c11,R.drawable.ic_c12,
				R.drawable.ic_c13,R.drawable.ic_c14,R.drawable.ic_c15,
				R.drawable.ic_c16,R.drawable.ic_c17,R.drawable.ic_c18,
				R.drawable.ic_c19,R.drawable.ic_c20
		};
		//加载第四个D的gridview的item的数据
		iconD = new int[]{
				R.drawable.ic_d1,R.drawable.ic_d2,R.drawable.ic_d3,
				R.drawable.ic_d4,R.drawable.ic_d5,R.drawable.ic_d6,
				R.drawable.ic_d7,R.drawable.ic_d8,R.drawable.ic_d9,
				R.drawable.ic_d10,R.drawable.ic_d11,R.drawable.ic_d12,
				R.drawable.ic_d13,R.drawable.ic_d14,R.drawable.ic_d15,
				R.drawable.ic_d16,R.drawable.ic_d17,R.drawable.ic_d18,
				R.drawable.ic_d19,R.drawable.ic_d20
		};
	}

	// Writes the bitmap as JPEG quality 100 to DCIM/星光相机/yyyyMMdd_HHmmss.jpg under external
	// storage, then asks the media scanner to index it. It returns false if the file cannot be
	// opened; otherwise it returns the result of compress.
	public boolean saveImage(Bitmap bit) {

		boolean b=false;
		FileOutputStream out = null;
		File rootsd = Environment.getExternalStorageDirectory();				//*创建目录——外部存储文件系统的根目录
		File dcim = new File(rootsd.getAbsolutePath() + "/DCIM");
		File file = new File(dcim.getPath()+"/"+"星光相机"+"/");
		// mkdirs creates DCIM and the subfolder if they are missing; its result is not checked, so
		// a failure shows up as FileNotFoundException below.
		file.mkdirs();
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// Names have one-second resolution, so two saves within the same second target the same
		// path, and FileOutputStream truncates the earlier file.
		String ImageName = DateFormat.format("yyyyMMdd_HHmmss", c) +".jpg";		//*时间格式
		//HHmmss显示时分秒
		url = dcim.getPath() + "/"+"星光相机"+"/"+ImageName;				//*插入系统相册的路径
		// The share path is published before writing, so it is already set even when opening the
		// stream fails.
		MainApplication.getInstance().sharePath = url;
		try {
			out = new FileOutputStream(url);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return b;
		}
		b=bit.compress(Bitmap.CompressFormat.JPEG, 100, out);

		// The scan broadcast is sent before the stream is flushed and closed.
		fileScan(url);
		try {
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;

	}

	//如果不刷新一下的话，图片在文件夹中看不到
	public void fileScan(String filePath){
		Uri data = Uri.parse("file://"+filePath);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	//生成相册图片
	public Bitmap createViewBitmap(View v,ContentResolver cr){
		// Draws the view into a new ARGB_8888 bitmap of its current size. It returns null if the
		// allocation runs out of memory; the cr parameter is not used. The view must already be
		// laid out, since Bitmap.createBitmap throws for a width or height of 0.
		Bitmap bit = null;
		try {
			bit = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bit);
			v.draw(canvas); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bit;
	}

	//监听手指按键
	private class onTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On press, save and back switch to their pressed artwork; folder buttons have no
				// pressed state here.
				switch (v.getId()) {
				case R.id.starlight_save:
					starlight_save.setBackgroundResource(R.drawable.ic_save_2);
					break;
				case R.id.starlight_back:
					starlight_back.setBackgroundResource(R.drawable.ic_back_2);
					break;
				default:
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.starlight_save:
					starlight_save.setBackgroundResource(R.drawable.ic_save_1);

					// Clears isOperation on every entry of operateBitList before drawing, so the
					// captured bitmap is drawn with all entries in that state.
					for (int i = 0; i < starLightView.operateBitList.size(); i++) {
						starLightView.operateBitList.get(i).isOperation = false;
					}
					Bitmap enlargeBit = createViewBitmap(starLightView, getContentResolver());
					// The rendered result is handed over through the application's image cache
					// under the key "complete_bit" rather than through the intent.
					MainApplication.getInstance().imageCache.put("complete_bit", enlargeBit);

					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				case R.id.starlight_back:
					starlight_back.setBackgroundResource(R.drawable.ic_back_1);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					break;
				case R.id.starlight_btn_A:
					// Shows only this folder's options layout and points imageViews at its dots so
					// page changes update the right indicator.
					starlight_options_layout_a.setVisibility(View.VISIBLE);
					starlight_options_layout_b.setVisibility(View.GONE);
					starlight_options_layout_c.setVisibility(View.GONE);
					starlight_options_layout_d.setVisibility(View.GONE);
					imageViews = imageViewsA;
					// The panel slides back only when this folder was not already shown. The
					// offset is the target height minus the panel's current top, for example 1920
					// * 221 / 320 = 1326 minus getTop().
					if(!isShowFolderA)
						slideView(displayHeight * 221 / 320 - starlight_bottom_layout.getTop());
					folder = FOLDER_A;
					selectFolder.setBackgroundResource(R.drawable.ic_star_a);
					isShowFolderA=true;
					break;
				case R.id.starlight_btn_B:
					// First press of B loads its images into the view, and the counter keeps later
					// presses from loading again.
					if(loadImageB == 0)
					{
						starLightView.loadImage.loadImageB();
						loadImageB++;
					}
					starlight_options_layout_a.setVisibility(View.GONE);
					starlight_options_layout_b.setVisibility(View.VISIBLE);
					starlight_options_layout_c.setVisibility(View.GONE);
					starlight_options_layout_d.setVisibility(View.GONE);
					imageViews = imageViewsB;
					if(!isShowFolderB)
						slideView(displayHeight * 221 / 320 - starlight_bottom_layout.getTop());
					folder = FOLDER_B;
					selectFolder.setBackgroundResource(R.drawable.ic_star_b);
					isShowFolderB=true;
					break;
				case R.id.starlight_btn_C:
					if(loadImageC == 0)
					{
						starLightView.loadImage.loadImageC();
						loadImageC++;
					}
					starlight_options_layout_a.setVisibility(View.GONE);
					starlight_options_layout_b.setVisibility(View.GONE);
					starlight_options_layout_c.setVisibility(View.VISIBLE);
					starlight_options_layout_d.setVisibility(View.GONE);
					imageViews = imageViewsC;
					if(!isShowFolderC)
						slideView(displayHeight * 221 / 320 - starlight_bottom_layout.getTop());
					folder = FOLDER_C;
					selectFolder.setBackgroundResource(R.drawable.ic_star_c);
					isShowFolderC=true;
					break;
				case R.id.starlight_btn_D:
					if(loadImageD == 0)
					{
						starLightView.loadImage.loadImageD();
						loadImageD++;
					}
					starlight_options_layout_a.setVisibility(View.GONE);
					starlight_options_layout_b.setVisibility(View.GONE);
					starlight_options_layout_c.setVisibility(View.GONE);
					starlight_options_layout_d.setVisibility(View.VISIBLE);
					imageViews = imageViewsD;
					if(!isShowFolderD)
						slideView(displayHeight * 221 / 320 - starlight_bottom_layout.getTop());
					folder = FOLDER_D;
					selectFolder.setBackgroundResource(R.drawable.ic_star_d);
					isShowFolderD=true;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the buttons' own touch handling
			// still runs.
			return false;
		}
	}

	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the MobclickAgent analytics agent so it can track this
		// screen's sessions.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Requests a garbage collection before teardown.
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes explicitly after super and plays the back-direction slide, the same transition
		// the back button uses.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
