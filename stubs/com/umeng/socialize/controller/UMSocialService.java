/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server. A post succeeds (code 200) when it has an image to share: the share media's, or else
 * the default one set on the service, with its file or bitmap still there. Otherwise it fails.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;
	private String shareContent;
	private UMImage shareImage;
	private SocializeEntity entity;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	/** The last post, as its platform received it. */
	public SocializeEntity getEntity() {
		return entity;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		UMImage image = shareMedia != null ? shareMedia.shareImage : shareImage;
		entity = new SocializeEntity(platform, shareMedia, image);
		listener.onComplete(platform, image != null && image.exists() ? 200 : 400, entity);
	}
}
