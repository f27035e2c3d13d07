/*
 * Runs the home screen, where three image buttons swap to a pressed image on touch down and act on
 * touch up. Album opens SelectPhotoActivity and settings opens SettingsActivity. Camera builds a
 * time-named JPEG path under DCIM/Camera on external storage and asks a camera app to write the
 * shot there. When that request comes back OK, onActivityResult hands the file's absolute path to
 * OperateActivity under the extra "data", so photoFile must have been set by the camera press
 * before the result arrives.
 */
package com.pelbevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.pelbevo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 主界面: album, camera and settings.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the camera's answer.
	 */
	private static final int REQUEST_CAMERA = 1;
	private ImageButton album, camera, settings;
	/** 相机拍照保存的文件 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		album = findViewById(R.id.main_album);
		camera = findViewById(R.id.main_camera);
		settings = findViewById(R.id.main_settings);
		// Each button gets its own listener instance; the listener tells the buttons apart by view
		// id.
		album.setOnTouchListener(new ButtonOnTouchListener());
		camera.setOnTouchListener(new ButtonOnTouchListener());
		settings.setOnTouchListener(new ButtonOnTouchListener());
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

	/**
	 * The camera app has written the shot to photoFile; a cancelled shot starts nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			Intent intent = new Intent(MainActivity.this, OperateActivity.class);
			// The path comes from the photoFile field set when the camera button was released, not
			// from the returned Intent.
			intent.putExtra("data", photoFile.getAbsolutePath());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Shows the "_2" image while pressed and acts on ACTION_UP.
	 */
	private class ButtonOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true below consumes the whole gesture, so this listener also receives the
			// ACTION_UP that triggers the action; other actions such as moves change nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == R.id.main_album) {
					album.setBackgroundResource(R.drawable.ic_album_2);
				} else if (v.getId() == R.id.main_camera) {
					camera.setBackgroundResource(R.drawable.ic_camera_2);
				} else if (v.getId() == R.id.main_settings) {
					settings.setBackgroundResource(R.drawable.ic_settings_2);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == R.id.main_album) {
					album.setBackgroundResource(R.drawable.ic_album_1);
					startActivity(new Intent(MainActivity.this, SelectPhotoActivity.class));
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (v.getId() == R.id.main_camera) {
					camera.setBackgroundResource(R.drawable.ic_camera_1);
					// Creates DCIM/Camera and any missing parents; a folder that already exists is
					// left as it is.
					File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
					dir.mkdirs();
					// Names the file by the current time to the second in yyyyMMdd_HHmmss form, so
					// two shots started in the same second get the same path.
					photoFile = new File(dir, DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT asks the camera app to write the full photo to this file Uri.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					// Unlike the other two buttons, no transition is set here; the answer returns
					// through onActivityResult with REQUEST_CAMERA.
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (v.getId() == R.id.main_settings) {
					settings.setBackgroundResource(R.drawable.ic_settings_1);
					startActivity(new Intent(MainActivity.this, SettingsActivity.class));
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			}
			return true;
		}
	}
}
