/*
 * Lists the picture folders on external storage and reports a tapped folder's pictures to the host
 * activity. onCreateView empties folders, walks the storage tree with scan, and turns each folder
 * found into one row: its first picture as the cover, that picture's parent folder name, and its
 * count followed by 张. Row i and folders.get(i) share one order, so the click listener passes
 * folders.get(position) straight to the host.
 */
package com.pelbevo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelbevo.util.PhotoInfo;
import com.pelbevo.util.UniversalImageLoadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.mfkdbjofd.iobfdosf.R;

/**
 * 相册列表: every folder on external storage that holds JPEG or PNG pictures, with its name, its
 * count and its first picture as cover.
 */
public class PhotoFolderFragment extends Fragment {

	public interface OnPageLoadingClickListener {
		void onPageLoadingClickListener(List<PhotoInfo> list);
	}

	private OnPageLoadingClickListener onPageLoadingClickListener;
	/** 每个相册的图片，与列表的行一一对应 */
	private List<List<PhotoInfo>> folders = new ArrayList<List<PhotoInfo>>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement the interface, or this cast throws ClassCastException.
		onPageLoadingClickListener = (OnPageLoadingClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photofolder, null);
		ListView listView = view.findViewById(R.id.photofolder_listview);

		// Emptied before each scan because onCreateView runs again whenever the view is recreated;
		// without this, every folder would be listed a second time.
		folders.clear();
		scan(Environment.getExternalStorageDirectory());
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (List<PhotoInfo> photos : folders) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// get(0) always exists, because scan adds only non-empty lists.
			map.put("cover", photos.get(0).getPath_file());
			map.put("name", new File(photos.get(0).getPath_absolute()).getParentFile().getName());
			map.put("count", photos.size() + "张");
			data.add(map);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.photofolder_item,
				new String[] { "cover", "name", "count" },
				new int[] { R.id.photofolder_cover, R.id.photofolder_name, R.id.photofolder_count }) {
			@Override
			public void setViewImage(ImageView v, String value) {
				UniversalImageLoadTool.display(value, v);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPageLoadingClickListener.onPageLoadingClickListener(folders.get(position));
			}
		});
		return view;
	}

	/**
	 * Adds the folder's pictures, if it has any, then looks in its sub-folders.
	 */
	private void scan(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a readable directory, and such a path is
		// skipped.
		if (files == null) {
			return;
		}
		// Sorting keeps the pictures, and so the cover, in a fixed path order.
		Arrays.sort(files);
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		for (File file : files) {
			// Lowercased with a fixed locale, so IMG.JPG matches as well as img.jpg.
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				photos.add(new PhotoInfo(file.getAbsolutePath()));
			}
		}
		// A folder is added before its sub-folders are visited, so rows come in depth-first
		// pre-order.
		if (!photos.isEmpty()) {
			folders.add(photos);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				scan(file);
			}
		}
	}
}
