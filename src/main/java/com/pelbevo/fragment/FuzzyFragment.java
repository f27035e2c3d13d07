/*
 * Shows the blur tool bar under the photo editor and drives the editor's blur effect. onCreateView
 * sizes the bar, builds a size popup with a seek bar, and wires the two option rows to one click
 * handler. A click switches editView between circle (1) and horizontal (2) blur, opens the popup
 * and highlights the chosen option. Moving the seek bar resizes the blur and redraws editView. All
 * views, and the popup, exist only after onCreateView, so the public methods must not be called
 * before it.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

/**
 * Every handler here reads editActivity. onCreateView takes it from the activity the fragment is
 * attached to, also when the system rebuilt the fragment with the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FuzzyFragment extends Fragment{
	private RelativeLayout fuzzyFragmentLayout,fuzzyCircleLayout,fuzzyHorizontalLayout;
	private ImageButton fuzzyCircle,fuzzyHorizontal;
	private TextView fuzzyCircleText,fuzzyHorizontalText;
	private EditActivity editActivity;
	/**
	 * Written into editView.fuzzyMode and compared with it, so these must match the values
	 * editView uses for its two blur shapes.
	 */
	private int MODE_CIRCLE = 1;
	private int MODE_HORIZONTAL = 2;
	private PopupWindow popupWindow;
	private SeekBar sizeSeekBar;
	/**
	 * Starts true, so each option click opens the popup.
	 */
	private boolean isShowPop = true;
	private int displayWidth,displayHeight;
	
	public FuzzyFragment(){
		
	}
	
	/**
	 * Keeps the passed activity only until onCreateView replaces it.
	 */
	public FuzzyFragment(EditActivity mEditActivity){
		editActivity = mEditActivity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		editActivity = (EditActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_fuzzy, null);
		fuzzyFragmentLayout = view.findViewById(R.id.fuzzy_fragment_layout);
		fuzzyCircleLayout = view.findViewById(R.id.fuzzy_circle_layout);
		fuzzyHorizontalLayout = view.findViewById(R.id.fuzzy_horizontal_layout);
		fuzzyCircleText = view.findViewById(R.id.fuzzy_circle_text);
		fuzzyHorizontalText = view.findViewById(R.id.fuzzy_horizontal_text);
		
		fuzzyCircle = view.findViewById(R.id.fuzzy_circle);
		fuzzyHorizontal = view.findViewById(R.id.fuzzy_horizontal);
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight  = MainApplication.getInstance().displayHeight;
		RelativeLayout.LayoutParams brushLayoutParams = (RelativeLayout.LayoutParams) fuzzyFragmentLayout.getLayoutParams();
        brushLayoutParams.width = displayWidth;
        // The bar is a thirteenth of the screen height, for example 150 px on a 1950 px display.
        brushLayoutParams.height = displayHeight/13;
        fuzzyFragmentLayout.setLayoutParams(brushLayoutParams);
        
		ViewGroup pop = (ViewGroup) ((LayoutInflater) editActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fuzzy_popup,
				null);
		// The popup is two thirds of the bar's height: 1950*2/39 = 100 px.
		popupWindow = new PopupWindow(pop, displayWidth, displayHeight*2/(13*3));
		sizeSeekBar=pop.findViewById(R.id.fuzzysize_SeekBar);
		sizeSeekBar.setOnSeekBarChangeListener(new seekBarChangeListener());
		fuzzyCircleLayout.setOnClickListener(new onClickListener());
		fuzzyHorizontalLayout.setOnClickListener(new onClickListener());
		return view;
	}
	/**
	 * Puts both options back to the unselected icon and text colour.
	 */
	public void setButtonBackground(){
		fuzzyCircle.setBackgroundResource(R.drawable.ic_fuzzy_circle_1);
		fuzzyCircleText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));
		fuzzyHorizontal.setBackgroundResource(R.drawable.ic_fuzzy_horizontal_1);
		fuzzyHorizontalText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));

	}
	private class onClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.fuzzy_circle_layout) {
				// setEffect, the frame flag and the delayed message happen only when the mode
				// changes; clicking the active option just reopens the popup and repaints the
				// buttons.
				if(editActivity.editView.fuzzyMode != MODE_CIRCLE){
					editActivity.editView.setEffect(MODE_CIRCLE);
					editActivity.editView.isShowFrame = true;
					// Queues message 1 on editView's own handler, to arrive one second later.
					editActivity.editView.handler.sendEmptyMessageDelayed(1, 1000);
				}
				showPopWindow(isShowPop);
				fuzzyCircle.setBackgroundResource(R.drawable.ic_fuzzy_circle_2);
				fuzzyCircleText.setTextColor(editActivity.getResources().getColor(R.color.selected_text));
				fuzzyHorizontal.setBackgroundResource(R.drawable.ic_fuzzy_horizontal_1);
				fuzzyHorizontalText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));

			}else if (view.getId() == R.id.fuzzy_horizontal_layout) {
				if(editActivity.editView.fuzzyMode != MODE_HORIZONTAL){
					editActivity.editView.isShowFrame = true;
					editActivity.editView.setEffect(MODE_HORIZONTAL);
					editActivity.editView.handler.sendEmptyMessageDelayed(1, 1000);
				}
				showPopWindow(isShowPop);
				fuzzyCircle.setBackgroundResource(R.drawable.ic_fuzzy_circle_1);
				fuzzyCircleText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));
				fuzzyHorizontal.setBackgroundResource(R.drawable.ic_fuzzy_horizontal_2);
				fuzzyHorizontalText.setTextColor(editActivity.getResources().getColor(R.color.selected_text));
			}
		}
	
	}
	/**
	 * A true argument shows the popup and a false one dismisses it.
	 */
	public void showPopWindow(boolean isShowPop){
		if(isShowPop){
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation((View) editActivity.findViewById(R.id.edit_view),
					Gravity.NO_GRAVITY, 0, displayHeight*34/(13*3)+2);
			popupWindow.update();
			// Each opening resets the slider to its middle. This reaches onProgressChanged, and so
			// resizes the blur, only when the bar was at another value.
			sizeSeekBar.setProgress(50);
		}else{
			popupWindow.dismiss();
		}
		
	}
	private class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean arg2) {
			// Progress 0 is ignored, so the size never drops to zero.
			if(seekbar == sizeSeekBar && progress > 0){
				// Any mode other than circle, including one not yet chosen, is taken as
				// horizontal.
				if(editActivity.editView.fuzzyMode == MODE_CIRCLE){
					// The update gets progress*8 and the stored radius is half of it: progress 50
					// gives 400 and 200.
					editActivity.editView.updateCircleMosaic(progress*800/100);
					editActivity.editView.radius = progress*800/200;
				}else{
					editActivity.editView.updateHorizontalMosaic(progress*800/100);
					editActivity.editView.length = progress*800/200;
				}
				editActivity.editView.invalidate();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// The frame shows only while the thumb is held; onStopTrackingTouch hides it again.
			editActivity.editView.isShowFrame = true;
			editActivity.editView.invalidate();
			System.out.println("onStartTrackingTouch");
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			editActivity.editView.isShowFrame = false;
			editActivity.editView.invalidate();
			System.out.println("onStopTrackingTouch");
		}
	}
}
