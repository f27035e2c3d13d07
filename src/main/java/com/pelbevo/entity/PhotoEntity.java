package com.pelbevo.entity;

import android.net.Uri;

/**
 * The current photo: its Uri and the eye and mouth points set for it.
 */
public class PhotoEntity {

	private Uri uri;
	private int eyeLX, eyeLY, eyeRX, eyeRY, mouthX, mouthY;

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setEyeLX(int eyeLX) {
		this.eyeLX = eyeLX;
	}

	public void setEyeLY(int eyeLY) {
		this.eyeLY = eyeLY;
	}

	public void setEyeRX(int eyeRX) {
		this.eyeRX = eyeRX;
	}

	public void setEyeRY(int eyeRY) {
		this.eyeRY = eyeRY;
	}

	public void setMouthX(int mouthX) {
		this.mouthX = mouthX;
	}

	public void setMouthY(int mouthY) {
		this.mouthY = mouthY;
	}
}
