/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. What a post handed to its platform.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class SocializeEntity {

	public final SHARE_MEDIA platform;
	/** null when the post carried the service's default text and image */
	public final BaseShareContent media;
	public final UMImage image;

	public SocializeEntity(SHARE_MEDIA platform, BaseShareContent media, UMImage image) {
		this.platform = platform;
		this.media = media;
		this.image = image;
	}
}
