/*
 * Shows one folder's pictures in a grid and reports the choice to the host activity. The pictures
 * come from the "list" argument, which must hold a PhotoSerializable, and each entry's
 * getPath_file value is loaded into its cell through UniversalImageLoadTool. A tap marks that
 * picture as chosen and hands the whole list to the host, which must implement
 * OnPhotoSelectClickListener for the cast in onAttach.
 */
package com.pelbevo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.pelbevo.util.PhotoInfo;
import com.pelbevo.util.PhotoSerializable;
import com.pelbevo.util.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.mfkdbjofd.iobfdosf.R;

/**
 * 相册中的图片: the pictures of the "list" argument in a grid; a tap chooses one.
 */
public class PhotoFragment extends Fragment {

	public interface OnPhotoSelectClickListener {
		void onPhotoSelectClickListener(List<PhotoInfo> list);
	}

	private OnPhotoSelectClickListener onPhotoSelectClickListener;
	private List<PhotoInfo> list;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onPhotoSelectClickListener = (OnPhotoSelectClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo, null);
		GridView gridView = view.findViewById(R.id.photo_gridview);

		// Throws if no arguments were set or the "list" entry is missing, since the chained calls
		// would then act on null.
		list = ((PhotoSerializable) getArguments().getSerializable("list")).getList();
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (PhotoInfo photo : list) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", photo.getPath_file());
			data.add(map);
		}
		gridView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.photo_item,
				new String[] { "image" }, new int[] { R.id.photo_item_image }) {
			@Override
			public void setViewImage(ImageView v, String value) {
				UniversalImageLoadTool.display(value, v);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// All flags are cleared first, so after a tap exactly one picture in the list is
				// marked as chosen.
				for (PhotoInfo photo : list) {
					photo.setChoose(false);
				}
				list.get(position).setChoose(true);
				// The full list is passed rather than the picture, so the receiver finds the
				// choice by its flag.
				onPhotoSelectClickListener.onPhotoSelectClickListener(list);
			}
		});
		return view;
	}
}
