/*
 * Feeds a list of font samples in which row i shows texts[i] drawn in typefaces.get(i). The count
 * comes from texts, so the typeface list needs at least as many entries or getView throws
 * IndexOutOfBoundsException.
 */
package com.pelbevo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.mfkdbjofd.iobfdosf.R;

/**
 * 字体列表: each row shows its text in its typeface (null: the default one).
 */
public class WordFontAdapter extends BaseAdapter {

	private Context context;
	private String[] texts;
	private List<Typeface> typefaces;

	public WordFontAdapter(Context context, String[] texts, List<Typeface> typefaces) {
		this.context = context;
		this.texts = texts;
		this.typefaces = typefaces;
	}

	@Override
	public int getCount() {
		return texts.length;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.textfont_item, null);
		}
		TextView text = convertView.findViewById(R.id.item_textfont);
		text.setText(texts[position]);
		// Set on every call, so a recycled row never shows the previous position's typeface.
		text.setTypeface(typefaces.get(position));
		return convertView;
	}
}
