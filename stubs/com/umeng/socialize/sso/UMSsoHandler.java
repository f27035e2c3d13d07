/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. The sign-in of one platform: it keeps what it is given.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMSsoHandler {

	/** The handlers added to the SDK, by platform. */
	static Map<SHARE_MEDIA, UMSsoHandler> added = new HashMap<SHARE_MEDIA, UMSsoHandler>();
	protected SHARE_MEDIA platform;
	private Intent result;

	public UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public int getRequestCode() {
		return 1000 + platform.ordinal();
	}

	public void addToSocialSDK() {
		added.put(platform, this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		result = data;
	}
}
