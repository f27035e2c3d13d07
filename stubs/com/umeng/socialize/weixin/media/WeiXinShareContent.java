/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
	}

	public WeiXinShareContent(UMImage shareImage) {
		super(shareImage);
	}
}
