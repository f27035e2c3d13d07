package com.pelbevo.util;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片的绝对路径 */
	private String path_absolute;
	private boolean choose = false;

	public PhotoInfo(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	/** The path as Universal Image Loader reads a local file. */
	public String getPath_file() {
		return "file://" + path_absolute;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
