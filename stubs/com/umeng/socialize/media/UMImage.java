/*
 * Stand-in for the Umeng social-share SDK (a sign-in/share service, not rebuilt here): it posts to no
 * server; see UMSocialService. An image to share: a file or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

	public final String path;
	public final Bitmap bitmap;

	public UMImage(Context context, String path) {
		this.path = path;
		this.bitmap = null;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.path = null;
		this.bitmap = bitmap;
	}

	public boolean exists() {
		return path != null ? new File(path).isFile() : bitmap != null && !bitmap.isRecycled();
	}
}
