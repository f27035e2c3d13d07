/*
 * Shows the about screen: the installed version name is read from the package manager and shown as
 * "V" plus that name, and the back button swaps to a pressed image while held. Lifting the finger
 * on back, or pressing the system back key, finishes the screen with a slide-left/slide-right
 * transition. Resume and pause are reported to MobclickAgent.
 */
package com.pelbevo.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelbevo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about);

		TextView version = findViewById(R.id.about_version);
		// If the package lookup fails, the version text keeps its layout value and only the stack
		// trace is printed.
		try {
			version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		back = findViewById(R.id.about_back);
		// Returning true consumes every event, so the ACTION_UP that closes the screen reaches
		// this listener after ACTION_DOWN.
		back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					back.setBackgroundResource(R.drawable.ic_back_2);
					break;
				case MotionEvent.ACTION_UP:
					back.setBackgroundResource(R.drawable.ic_back_1);
					finish();
					// Called right after finish, so the close uses these slide animations instead
					// of the default ones.
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					break;
				}
				return true;
			}
		});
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
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
