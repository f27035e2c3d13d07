/*
 * Serves a ViewPager from a fixed list of views. instantiateItem adds the view at that position
 * and returns the same view as the page key, isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package com.pelbevo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器: one page per view of the list.
 */
public class StarlightViewPagerAdapter extends PagerAdapter {

	private List<View> mList;

	public StarlightViewPagerAdapter(List<View> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must have removed it before its page is
		// added again.
		container.addView(mList.get(position), 0);
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mList.get(position));
	}
}
