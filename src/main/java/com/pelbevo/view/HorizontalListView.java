/*
 * Builds one child per adapter item at a layout that finds no children, measuring each at its
 * natural width and at most the view's height. It then places them side by side, shifted left by
 * mScrollX, which every layout clamps to the scrollable range. Touches change mScrollX once the
 * finger has passed the touch slop and ask for a new layout. A touch that never moved clicks the
 * child under the finger when released. Any data change or new adapter drops all children, so the
 * next layout builds them again from the adapter.
 */
package com.pelbevo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 水平列表: lays the adapter's items out left to right, scrolls sideways by drag and reports a
 * tap on an item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * mScrollX is how far the row is shifted left; mDownScrollX, mDownX and mMoved hold the state
	 * of the current touch from its ACTION_DOWN.
	 */
	private int mScrollX, mDownScrollX;
	private float mDownX;
	private boolean mMoved;
	private int mTouchSlop;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// The adapter is registered at once, so a null adapter cannot be passed here.
		mAdapter.registerDataSetObserver(mObserver);
		reset();
	}

	/** The items are built again at the next layout. */
	private void reset() {
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		// Children are only built when none exist; a scroll's layout reuses them and only moves
		// them.
		if (getChildCount() == 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			}
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// The range is 0 to the children's total width minus the view's width: 500 px of items in
		// a 320 px view allow 0 to 180. A row narrower than the view gives a negative bound, so
		// max makes it 0 and the row stays still.
		mScrollX = Math.max(0, Math.min(mScrollX, total - (right - left)));
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownScrollX = mScrollX;
			// Each touch starts as a possible tap; only crossing the slop turns it into a drag.
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - mDownX) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// Measured from the down point, so the jump past the slop is kept: moving left
				// from x 200 to 150 adds 50 to the scroll held at ACTION_DOWN.
				mScrollX = mDownScrollX + (int) (mDownX - x);
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				// 点击: the item under the finger
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child bounds already include the scroll, so the raw touch x is compared
					// directly.
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
