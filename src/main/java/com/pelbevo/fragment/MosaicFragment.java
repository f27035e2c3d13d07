/*
 * Shows the mosaic tool bar that sets the editor to brush or eraser. onCreateView sizes the bar to
 * a thirteenth of the screen height. It gives each option's row, icon and label its own listener,
 * and all three act the same. A click writes editView.mosaicMode and highlights that option. Only
 * the brush click also calls editView.initBitmap.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ValidFragment")
public class MosaicFragment extends Fragment{
	private RelativeLayout mosaic_bruch_layout,mosaic_eraser_layout;
	private ImageButton btnBrush,btnEraser;
	private TextView brushText,eraserText;
	/**
	 * Written into editView.mosaicMode, so these values must match what editView checks.
	 */
	private static final int BRUSH = 1;  //画笔
	private static final int ERASER = 2; //橡皮
	private EditActivity editActivity;
	
	public MosaicFragment(){}
	/**
	 * The stored activity is replaced in onCreateView by the one the fragment is attached to.
	 */
	public MosaicFragment(EditActivity mEditActivity){
		editActivity = mEditActivity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		editActivity = (EditActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_mosaic, null);
		RelativeLayout mosaicLayout  = view.findViewById(R.id.mosaic_fragment_layout);
        ViewGroup.LayoutParams cropImageLayoutParams = mosaicLayout.getLayoutParams();
        cropImageLayoutParams.width = MainApplication.getInstance().displayWidth;
        cropImageLayoutParams.height = MainApplication.getInstance().displayHeight/13;
        mosaicLayout.setLayoutParams(cropImageLayoutParams);
		mosaic_bruch_layout = view.findViewById(R.id.mosaic_bruch_layout);
		mosaic_eraser_layout = view.findViewById(R.id.mosaic_eraser_layout);
		brushText = view.findViewById(R.id.mosaic_bruch_text);
		eraserText = view.findViewById(R.id.mosaic_eraser_text);
		btnBrush = view.findViewById(R.id.mosaic_bruch);
		btnEraser = view.findViewById(R.id.mosaic_eraser);
		mosaic_bruch_layout.setOnClickListener(new onClickListener());
		mosaic_eraser_layout.setOnClickListener(new onClickListener());
		// The icon and label get listeners too, so a tap on either does the same as a tap on the
		// row.
		btnBrush.setOnClickListener(new onClickListener());
		btnEraser.setOnClickListener(new onClickListener());
		brushText.setOnClickListener(new onClickListener());
		eraserText.setOnClickListener(new onClickListener());
		
		return view;
	}
	/**
	 * Puts both options back to unselected, and so needs onCreateView to have created the buttons.
	 */
	public void setBtnBackground(){
		btnBrush.setBackgroundResource(R.drawable.ic_mosaic_brush_1);
		brushText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));
		btnEraser.setBackgroundResource(R.drawable.ic_mosaic_eraser_1);
		eraserText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));

	}
	private class onClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.mosaic_bruch_layout||view.getId() == R.id.mosaic_bruch
					||view.getId() == R.id.mosaic_bruch_text) {
				System.out.println("R.id.mosaic_bruch_layout");
				editActivity.editView.mosaicMode = BRUSH;
				// initBitmap runs on every brush click, even when brush is already active; the
				// eraser click does not call it.
				editActivity.editView.initBitmap();
				
				btnBrush.setBackgroundResource(R.drawable.ic_mosaic_brush_2);
				brushText.setTextColor(editActivity.getResources().getColor(R.color.selected_text));
				btnEraser.setBackgroundResource(R.drawable.ic_mosaic_eraser_1);
				eraserText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));


			}else if (view.getId() == R.id.mosaic_eraser_layout|| view.getId() == R.id.mosaic_eraser
					|| view.getId() == R.id.mosaic_eraser_text) {
				System.out.println("R.id.mosaic_eraser_layout");
				// Only the mode changes here; editView keeps the bitmap it already has.
				editActivity.editView.mosaicMode = ERASER;
				btnBrush.setBackgroundResource(R.drawable.ic_mosaic_brush_1);
				brushText.setTextColor(editActivity.getResources().getColor(R.color.normal_text));
				btnEraser.setBackgroundResource(R.drawable.ic_mosaic_eraser_2);
				eraserText.setTextColor(editActivity.getResources().getColor(R.color.selected_text));

			}
		}
		
	}
	private class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean arg2) {
			//马赛克笔刷大小
			if(progress > 20){
				// The block size scales linearly, with 50 giving 20: progress 75 gives 30 and 100
				// gives 40.
				editActivity.editView.blockSize = (int)((float)progress/50f*20f);
				editActivity.editView.invalidate();
				System.out.println("blockSize=="+(int)((float)progress/50f*20f));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}
		
		
	}
}
