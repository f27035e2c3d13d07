/*
 * Feeds a list view with edit-menu rows, one for each entry of imageIds, each showing that
 * drawable and the text at the same index. The row count comes from imageIds, so texts must be at
 * least as long or getItem and getView throw for the extra positions.
 */
package com.pelbevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import me.mfkdbjofd.iobfdosf.R;

/**
 * 编辑菜单: an icon and a label per tool.
 */
public class EditListViewAdapter extends BaseAdapter {

	/**
	 * Drawable resource ids; the length of this array sets the row count.
	 */
	private int[] imageIds;
	private String[] texts;
	private LayoutInflater inflater;

	public EditListViewAdapter(int[] imageIds, String[] texts, Context context) {
		this.imageIds = imageIds;
		this.texts = texts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a row only when no recycled view is given; the image and text are then
			// reset on every call, so a reused row never keeps another position's content.
			convertView = inflater.inflate(R.layout.edit_menu_item, null);
		}
		((ImageView) convertView.findViewById(R.id.edit_menu_item_image)).setImageResource(imageIds[position]);
		((TextView) convertView.findViewById(R.id.edit_menu_item_text)).setText(texts[position]);
		return convertView;
	}
}
