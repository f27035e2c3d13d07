/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. What a post handed to its platform.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {

	public final SHARE_MEDIA platform;
	public final UMImage image;

	public SocializeEntity(SHARE_MEDIA platform, UMImage image) {
		this.platform = platform;
		this.image = image;
	}
}
