/*
 * Runs the purchase screen. Tapping pay calls BillingAgent.current.pay with an item label and a
 * price, and the answer later comes back through onPayResult. That answer sets the result text,
 * and a paid answer also updates the stored flag. The back button and the system back key close
 * the screen with the slide-left/slide-right transition, and resume and pause are reported to
 * MobclickAgent.
 */
package com.pelbevo.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.billing.BillingAgent;
import com.pelbevo.base.BaseActivity;
import com.pelbevo.util.PersistentData;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付界面: unlocks sticker folder D for ￥12.00. "isLock" changes only when the billing service
 * answers paid.
 */
public class PaymentActivity extends BaseActivity {

	private ImageButton back;
	/**
	 * Shows the outcome of the latest payment attempt.
	 */
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_payment);

		result = findViewById(R.id.payment_result);
		back = findViewById(R.id.payment_back);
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
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					break;
				}
				return true;
			}
		});
		Button pay = findViewById(R.id.payment_pay);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item label and the price go to the billing call as strings; nothing changes
				// on screen until onPayResult is called.
				BillingAgent.current.pay(PaymentActivity.this, "D组道具", "12.00", new BillingAgent.PayListener() {

					@Override
					public void onPayResult(boolean paid) {
						if (paid) {
							// Replaces the "Lock" value that MainApplication stores when the key
							// is missing.
							PersistentData.addNum(PaymentActivity.this, "isLock", "Unlock");
							result.setText("支付成功，D组道具已激活");
						} else {
							result.setText("支付失败，D组道具未激活");
						}
					}
				});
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
