/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. What a post carries to one platform.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

	public UMImage shareImage;
	public String shareContent, title, targetUrl;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
