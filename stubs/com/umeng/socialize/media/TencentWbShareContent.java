/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService.
 */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent(UMImage shareImage) {
		super(shareImage);
	}
}
