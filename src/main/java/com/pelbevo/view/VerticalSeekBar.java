/*
 * Makes a stock SeekBar work upright. Width and height are swapped when it is measured and sized,
 * and the canvas is turned a quarter before the stock drawing. Touches are handled here: each y
 * becomes a progress value, top the maximum, and the listener kept by setOnSeekBarChangeListener
 * is told when a touch starts and stops.
 */
package com.pelbevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直拖动条: a SeekBar drawn and dragged upright; the progress grows upwards.
 */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree turn the drawing lies above the view; moving by minus the height
		// brings it back into its bounds.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setProgressAt(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressAt(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressAt(event.getY());
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/** The top of the bar is the maximum, the bottom zero. */
	private void setProgressAt(float y) {
		// With max 100 and height 200, y 50 gives 100 - 25 = 75; y 0 gives the maximum and y at
		// the height gives zero.
		setProgress(getMax() - (int) (getMax() * y / getHeight()));
		// moves the thumb to the new progress
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
