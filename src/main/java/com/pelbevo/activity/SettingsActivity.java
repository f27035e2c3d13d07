/*
 * Provides a settings screen with a watermark switch and rows that open the recommend, about and
 * feedback screens. The switch is kept in step with a stored "watermarkStatus" value and the
 * shared isWaterMark flag. onCreate restores the switch from storage, and the switch listener
 * writes each change back to both places.
 */
package com.pelbevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.util.PersistentData;
import com.pelbevo.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SettingsActivity extends BaseActivity {
	
	private ImageButton home;
	private SwitchButton watermarkSwitch;
	private FeedbackAgent agent;
	private int displayHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView on the following lines, or requesting the feature
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_settings);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayHeight = dm.heightPixels;
		
		RelativeLayout top = findViewById(R.id.settings_top);
		ViewGroup.LayoutParams lp = top.getLayoutParams();
		// Only the height is set, to 1/13 of the screen as in the editor's top bar; a 1920-pixel
		// screen gives 147.
		lp.height = displayHeight / 13;
		top.setLayoutParams(lp);
		

		
		RelativeLayout recommendLayout = findViewById(R.id.recommend_layout);
		RelativeLayout aboutLayout = findViewById(R.id.about_layout);
		RelativeLayout feedbackLayout = findViewById(R.id.feedback_layout);
		home = findViewById(R.id.settings_home);
		
		home.setOnTouchListener(new ButtonOnTouchListener());
		
		// One listener instance per row, each dispatching on the view id.
		recommendLayout.setOnClickListener(new onClickListener());
		aboutLayout.setOnClickListener(new onClickListener());
		feedbackLayout.setOnClickListener(new onClickListener());
		
		watermarkSwitch = findViewById(R.id.watermark_button);
		watermarkSwitch.setOnCheckedChangeListener(new OnSwitchListener());
		String status =  PersistentData.getStatus(this, "watermarkStatus");
		// Only the exact stored value "open" turns the switch on; "close" or any other string
		// leaves it off.
		if(status.equals("open")){
			watermarkSwitch.setChecked(true);
			System.out.println("isWaterMark = true PersistentData");
		}else{
			watermarkSwitch.setChecked(false);
			System.out.println("isWaterMark = false PersistentData");
		}
		
		agent = new FeedbackAgent(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls stay paired across this screen's
		// lifecycle.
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
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity, and the slide-back animation is then applied to that exit.
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Only the home button uses this listener, so it does not check the view id. A press shows the
	 * pressed drawable, and a release restores it and closes the screen.
	 */
	private class ButtonOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				home.setBackgroundResource(R.drawable.ic_back_2);
				break;
			case MotionEvent.ACTION_UP:
				home.setBackgroundResource(R.drawable.ic_back_1);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			}
			return true;
		}
		
	}
	
	/**
	 * Acts only when the source is watermarkSwitch. It sets MainApplication.isWaterMark and stores
	 * "open" or "close" under "watermarkStatus", the key onCreate reads to restore the switch.
	 */
	private class OnSwitchListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton btn, boolean check) {
			if(btn == watermarkSwitch){
				if(check){
					MainApplication.getInstance().isWaterMark = true;
					PersistentData.addNum(SettingsActivity.this, "watermarkStatus", "open");
					System.out.println("isWaterMark = true addNum");
				}else{
					MainApplication.getInstance().isWaterMark = false;
					PersistentData.addNum(SettingsActivity.this, "watermarkStatus", "close");
					System.out.println("isWaterMark = false addNum");
				}
			}
		}
	}
	
	private class onClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Recommend and about start new screens with the forward slide; feedback hands off to
			// the feedback agent without an animation override.
			switch(v.getId()){
			case R.id.recommend_layout:
				startActivity(new Intent(SettingsActivity.this,ShareToFriendActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.about_layout:
				Intent intent = new Intent(SettingsActivity.this,AboutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.feedback_layout:
				agent.startFeedbackActivity();
				break;
			}
		}
		
	}
	
}
