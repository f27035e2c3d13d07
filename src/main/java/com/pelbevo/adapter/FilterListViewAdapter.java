/*
 * Feeds a list of filter previews in which row i shows images[i] and titles[i], with the count
 * taken from titles. setSelectIndex records the chosen row and redraws the list. getView colours
 * that row's title with selected_text and every other title with normal_text.
 */
package com.pelbevo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import me.mfkdbjofd.iobfdosf.R;

/**
 * 滤镜列表: a preview and a name per filter; the selected one's name is highlighted.
 */
public class FilterListViewAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;
	private Bitmap[] images;
	/**
	 * -1 matches no position, so until setSelectIndex is called every title uses normal_text.
	 */
	private int selectIndex = -1;

	public FilterListViewAdapter(Context context, String[] titles, Bitmap[] images) {
		this.context = context;
		this.titles = titles;
		this.images = images;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_item, null);
		}
		((ImageView) convertView.findViewById(R.id.filter_item_image)).setImageBitmap(images[position]);
		TextView title = convertView.findViewById(R.id.filter_item_text);
		title.setText(titles[position]);
		// The colour is set on every call, not only for the selected row, so a recycled view never
		// keeps the highlight from its last position.
		title.setTextColor(context.getResources().getColor(
				position == selectIndex ? R.color.selected_text : R.color.normal_text));
		return convertView;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		// Makes the list rebuild its rows, so both the old and the new selection are recoloured.
		notifyDataSetChanged();
	}
}
