/*
 * Works as a two-level photo picker: a folder-list fragment shows first, and choosing a folder
 * hides it and stacks a photo-grid fragment on top. backInt tracks the level, 0 for folders and 1
 * for photos, and decides whether back leaves the activity or returns to the folder list. Each
 * level change also switches the header between title-and-home and back-only. Picking a readable
 * photo starts OperateActivity with its path and closes this picker.
 */
package com.pelbevo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevo.fragment.PhotoFolderFragment;
import com.pelbevo.fragment.PhotoFragment;
import com.pelbevo.util.CheckImageLoaderConfiguration;
import com.pelbevo.util.PhotoInfo;
import com.pelbevo.util.PhotoSerializable;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 选择图片界面
 * 
 * 
 */
public class SelectPhotoActivity extends FragmentActivity implements PhotoFolderFragment.OnPageLoadingClickListener,PhotoFragment.OnPhotoSelectClickListener {
	/** 用于管理fragment */
	private FragmentManager manager;
	/** 头部 */
	private TextView title;
	/** 返回按钮、回到主页按钮 */
	private ImageButton btnback,btnhome;
	/** 存放PhotoFolderFragment的引用，用于跳转后隐藏 */
	private PhotoFolderFragment photoFolderFragment;
    //存放Fragment跳转的中间值
	private int backInt = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved fragments are not restored: the screen starts again at the folder list, as
		// backInt does.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_selectphoto);

		manager = getSupportFragmentManager();
		btnback = findViewById(R.id.btnback);
		btnhome = findViewById(R.id.btnhome);
		title = findViewById(R.id.title);
		
		btnback.setOnTouchListener(new ButtonOnTouchListener());
		btnhome.setOnTouchListener(new ButtonOnTouchListener());

		// At the folder level the title and home button show and the back button is hidden; the
		// photo level flips all three.
		title.setText("选择相册");
		btnhome.setVisibility(View.VISIBLE);
		btnback.setVisibility(View.INVISIBLE);

		// Kept in a field so that later transactions hide and show this same instance instead of
		// building a new one.
		photoFolderFragment = new PhotoFolderFragment();

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFolderFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 检查ImageLoader的设置
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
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
	
	
	

	//获得相册中的图片列表，并显示
	@Override
	public void onPageLoadingClickListener(List<PhotoInfo> list) {
		
		// The folder fragment calls this with one folder's photos. The header switches to the
		// photo level, every photo's chosen flag is cleared so none starts selected, and the list
		// reaches a new PhotoFragment as the serializable "list" argument.
		title.setVisibility(View.INVISIBLE);
		btnhome.setVisibility(View.INVISIBLE);
		btnback.setVisibility(View.VISIBLE);
		manager.beginTransaction();
		// 开始事务
		PhotoFragment photoFragment = new PhotoFragment();
		
		Bundle args = new Bundle();
		PhotoSerializable photoSerializable = new PhotoSerializable();
		//所有图片都未被选中
		for (PhotoInfo photoInfoBean : list) {
			photoInfoBean.setChoose(false);
		}

		photoSerializable.setList(list);
		args.putSerializable("list", photoSerializable);

		photoFragment.setArguments(args);
		// 隐藏掉Fragment
		FragmentTransaction hideTransaction = manager.beginTransaction();
		// Hiding instead of removing keeps the folder fragment and its state for when back shows
		// it again.
		hideTransaction.hide(photoFolderFragment).commit();
		
		// 跳转到下一层
		FragmentTransaction addTransaction = manager.beginTransaction();
		addTransaction.add(R.id.body, photoFragment);
		addTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The grid goes on the back stack so that popBackStack in the back handlers can remove it.
		addTransaction.addToBackStack(null);
		addTransaction.commit();

		// 到下一层
		if (backInt < 1) {
			// The level stops at 1, the only value besides 0 that the back handlers act on.
			backInt++;
		}

	}

	@Override
	public void onPhotoSelectClickListener(List<PhotoInfo> list) {
		// Each chosen photo is checked by decoding only its bounds: with inJustDecodeBounds no
		// pixels are allocated, and outWidth and outHeight are positive only when the file decodes
		// as an image.
		for (PhotoInfo photoInfoBean : list) {
			if (photoInfoBean.isChoose()) {
				System.out.println("getPath_absolute="+photoInfoBean.getPath_absolute());
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoInfoBean.getPath_absolute(), opts);
				if(opts.outWidth > 0 && opts.outHeight > 0){
					Intent intent = new Intent(SelectPhotoActivity.this,OperateActivity.class);
					// The "photo" extra makes OperateActivity treat the image as coming from the
					// album.
					intent.putExtra("photo", photoInfoBean.getPath_absolute());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					// 退出
					finish();           
				}else {
					Toast.makeText(this, "当前图片已破损，请重新选择图片！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// At the folder level back closes the picker with the slide-back animation. At the photo
		// level it shows the hidden folder fragment and pops the back-stack entries above id 0;
		// flag 0 keeps that entry itself, so only the grid is dropped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (backInt == 0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			} else if (backInt == 1) {
				backInt--;
				title.setVisibility(View.VISIBLE);
				btnhome.setVisibility(View.VISIBLE);
				btnback.setVisibility(View.INVISIBLE);
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.show(photoFolderFragment).commit();
				manager.popBackStack(0, 0);
			}

		}
		return false;
	}
	
	/**
	 * Applies the back-key rules to the on-screen back button, while home always finishes. A press
	 * swaps in the pressed drawable, a release reverts it, and every event is consumed.
	 */
	private class ButtonOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(v.getId() == R.id.btnback){
					btnback.setBackgroundResource(R.drawable.ic_back_2);
				}else if (v.getId() == R.id.btnhome) {
					btnhome.setBackgroundResource(R.drawable.ic_back_2);
				}
				break;
			case MotionEvent.ACTION_UP:
				if(v.getId() == R.id.btnback){
					if (backInt == 0) {
						finish();
						
					} else if (backInt == 1) {
						btnback.setBackgroundResource(R.drawable.ic_back_1);
						backInt--;
						title.setVisibility(View.VISIBLE);
						btnhome.setVisibility(View.VISIBLE);
						btnback.setVisibility(View.INVISIBLE);
						FragmentTransaction transaction = manager.beginTransaction();
						transaction.show(photoFolderFragment).commit();
						manager.popBackStack(0, 0);
					}
				}else if (v.getId() == R.id.btnhome) {
					btnhome.setBackgroundResource(R.drawable.ic_back_1);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				break;
			}
			return true;
		}
	}
	
}
