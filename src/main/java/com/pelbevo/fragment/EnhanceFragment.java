/*
 * Lets the user tune saturation, brightness and contrast of the image in the activity's edit view
 * with three seek bars. Each bar stores its setting in its own ColorMatrix. It then resets the
 * edit view's shared cMatrix to that setting and post-concatenates the other two stored matrices,
 * so the three settings act together as one colour filter on the view's paint. The matrices and
 * bars are created in onCreateView, so the listener relies on that having run first.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ValidFragment")
public class EnhanceFragment extends Fragment{
	/**
	 * Reassigned from getActivity() in onCreateView, so fragments built with the no-argument
	 * constructor still reach the edit view.
	 */
	private EditActivity editActivity;
	public SeekBar colorSeekBar,contrastSeekBar,brightnessSeekBar;
	/**
	 * These three fields keep the latest value of each slider, so moving one slider can rebuild
	 * the combined matrix from the other two.
	 */
	private ColorMatrix colorMatrix;//色彩/饱和度
	private ColorMatrix brightnessMatrix;//亮度
	private ColorMatrix contrastMatrix;//对比度
	/**
	 * A no-argument constructor is needed so the framework can recreate the fragment.
	 */
	public EnhanceFragment(){}
	public EnhanceFragment(EditActivity editActivity){
		this.editActivity=editActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		editActivity = (EditActivity) getActivity();
		View layout=inflater.inflate(R.layout.fragment_enhance, null);
		RelativeLayout enhanceLayout=layout.findViewById(R.id.enhance_fragment_layout);
		ViewGroup.LayoutParams params = enhanceLayout.getLayoutParams();
		params.width = MainApplication.getInstance().displayWidth;
		// The panel is 2/13 of the screen height: with a 1920 px display, 3840 / 13 gives 295 px
		// after integer division.
		params.height = MainApplication.getInstance().displayHeight * 2 / 13;
		enhanceLayout.setLayoutParams(params);

		RelativeLayout colorLayout=layout.findViewById(R.id.colorLayout);
		params = colorLayout.getLayoutParams();
		params.width = MainApplication.getInstance().displayWidth;
		// Each row is 2/39 of the display, one third of the panel: 1920 px gives 98 px per row,
		// 294 px for all three.
		params.height = MainApplication.getInstance().displayHeight * 2 /39;
		colorLayout.setLayoutParams(params);

		RelativeLayout brightnessLayout=layout.findViewById(R.id.brightnessLayout);
		ViewGroup.LayoutParams brightnessparams = brightnessLayout.getLayoutParams();
		brightnessparams.width = MainApplication.getInstance().displayWidth;
		brightnessparams.height = MainApplication.getInstance().displayHeight * 2 /39;
		brightnessLayout.setLayoutParams(brightnessparams);

		RelativeLayout contrastLayout=layout.findViewById(R.id.contrastLayout);
		params = contrastLayout.getLayoutParams();
		params.width = MainApplication.getInstance().displayWidth;
		params.height = MainApplication.getInstance().displayHeight * 2 /39;
		contrastLayout.setLayoutParams(params);

		// They start as identity matrices, so the first slider moved is combined with neutral
		// values for the other two.
		colorMatrix=new ColorMatrix();
		brightnessMatrix=new ColorMatrix();
		contrastMatrix=new ColorMatrix();

		colorSeekBar = layout.findViewById(R.id.colorSeekBar);
		brightnessSeekBar = layout.findViewById(R.id.brightnessSeekBar);
		contrastSeekBar = layout.findViewById(R.id.contrastSeekBar);

		// All three bars share one listener class, which tells them apart by reference comparison.
		colorSeekBar.setOnSeekBarChangeListener(new seekBarChangeListener());
		brightnessSeekBar.setOnSeekBarChangeListener(new seekBarChangeListener());
		contrastSeekBar.setOnSeekBarChangeListener(new seekBarChangeListener());

		return layout;
	}

	private class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
		{ 
			if(seekbar==colorSeekBar){
				// With progress 50 the factor is 1.0 and colours are unchanged; 0 gives full grey
				// and 100 gives 2.0.
				colorMatrix.setSaturation((float)(progress/50.0));//饱和度
				// setSaturation overwrites all of cMatrix, discarding the old combination, so the
				// other two adjustments must be concatenated back in.
				editActivity.editView.cMatrix.setSaturation((float)(progress/50.0));//饱和度
				// postConcat applies its argument after the current contents, so here saturation
				// runs first, then brightness, then contrast; each branch puts its own adjustment
				// first.
				editActivity.editView.cMatrix.postConcat(brightnessMatrix);
				editActivity.editView.cMatrix.postConcat(contrastMatrix);

				// A new filter object is built each time because ColorMatrixColorFilter takes the
				// matrix values when it is constructed.
				editActivity.editView.paint.setColorFilter(new ColorMatrixColorFilter(editActivity.editView.cMatrix));
				editActivity.editView.invalidate();
			}else if(seekbar==brightnessSeekBar){
				// Progress 32 maps to 1.0 (no change), 0 to 0.5 and 96 to 2.0.
				float scale=(float)((progress+32)/64.0);
				// Only the red, green and blue diagonal entries are scaled; alpha stays at 1 and
				// there is no offset.
				brightnessMatrix.set(new float[] { scale, 0, 0, 0, 0, 0,
						scale, 0, 0, 0, 0, 0, scale, 0, 0, 0, 0, 0, 1, 0 });
				editActivity.editView.cMatrix.set(new float[] { scale, 0, 0, 0, 0, 0,
						scale, 0, 0, 0, 0, 0, scale, 0, 0, 0, 0, 0, 1, 0 });
				editActivity.editView.cMatrix.postConcat(colorMatrix);
				editActivity.editView.cMatrix.postConcat(contrastMatrix);

				editActivity.editView.paint.setColorFilter(new ColorMatrixColorFilter(editActivity.editView.cMatrix));
				editActivity.editView.invalidate();
			}else if(seekbar==contrastSeekBar){
				// piecewise linear mapping: scale and offset grow faster above the midpoint
				float scale,offset;
				// Both branches meet at progress 50 with scale 1.11 and offset -15.2, so the
				// midpoint is not an identity. Progress 100 gives scale 1.9 and offset -105.3.
				// Progress 0 gives scale about 0.636 and offset about 38.86.
				if(progress>50){
					offset=(float) (-15.2-(progress-50)*1.8020);
					scale=(float) (1.11+(progress-50)*0.0158);
				}
				else{
					offset=(float) (-15.2-(progress-50)*1.0812);
					scale=(float) (1.11+(progress-50)*0.00948);
				}
				// The fifth column adds offset to each colour channel in 0–255 units after scaling;
				// alpha passes through.
				contrastMatrix.set(new float[] { scale, 0, 0, 0, offset,
						0, scale, 0, 0, offset, 
						0, 0, scale, 0, offset, 
						0, 0, 0, 1, 0 });
				editActivity.editView.cMatrix.set(new float[] { scale, 0, 0, 0, offset,
						0, scale, 0, 0, offset, 
						0, 0, scale, 0, offset, 
						0, 0, 0, 1, 0 });
				editActivity.editView.cMatrix.postConcat(colorMatrix);
				editActivity.editView.cMatrix.postConcat(brightnessMatrix);

				editActivity.editView.paint.setColorFilter(new ColorMatrixColorFilter(editActivity.editView.cMatrix));
				editActivity.editView.invalidate();
				
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekbar)
		{
			// The edit view's isInit flag is cleared whenever a drag begins on any of the three
			// bars.
			editActivity.editView.isInit=false;
		}
		/**
		 * Nothing happens on release, because every change is already applied in
		 * onProgressChanged.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekbar)
		{
		}
	}
}
