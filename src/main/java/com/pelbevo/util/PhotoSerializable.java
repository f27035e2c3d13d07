/*
 * Wraps a list of PhotoInfo as one Serializable value; the list is held as given and stays null
 * until setList.
 */
package com.pelbevo.util;

import java.io.Serializable;
import java.util.List;

/**
 * 在Fragment之间传递的图片列表
 */
public class PhotoSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PhotoInfo> list;

	public List<PhotoInfo> getList() {
		return list;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}
}
