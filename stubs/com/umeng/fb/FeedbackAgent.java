/*
 * Stand-in for the Umeng feedback SDK. Its feedback server cannot be reached from here, so instead
 * of opening a conversation screen it tells the user so.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "无法连接反馈服务器，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
