/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. The platforms a post can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN, DOUBAN
}
