/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. Keeps the SSO handlers by request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	/** Null when no handler has this request code. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/** This stand-in shows no toast of its own. */
	public void closeToast() {
	}
}
