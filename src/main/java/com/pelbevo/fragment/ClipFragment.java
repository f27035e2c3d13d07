/*
 * Shows the crop toolbar with reset and confirm buttons, sized to the full display width and a
 * thirteenth of its height. A touch listener swaps each button's image on press and, on release,
 * drives the activity's editView: reset restores the crop points, confirm crops the bitmap and
 * switches the activity to fragment (1, 0).
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

/**
 * onCreateView takes editActivity from the activity it is attached to, so the touch handler has
 * it whichever constructor built the fragment.
 */
@SuppressLint("ValidFragment")
public class ClipFragment extends Fragment {

	private Button reset;
	private Button confirm;
	private EditActivity editActivity;
	
	public ClipFragment(){
		
	}
	
	public ClipFragment(EditActivity editActivity){
		this.editActivity=editActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		editActivity = (EditActivity) getActivity();
		/*添加布局*/
		View view=inflater.inflate(R.layout.fragment_clip, null);
		
		/*调整布局的大小*/
		RelativeLayout menu=view.findViewById(R.id.clip_fragment_layout);
		ViewGroup.LayoutParams params = menu.getLayoutParams();
		/*为了替代屏幕自适应，获取屏幕大小。使用MainApplication.getInstance().*/
		params.width=MainApplication.getInstance().displayWidth;
		// Integer division: a 1920 px tall display gives a 147 px bar.
		params.height=MainApplication.getInstance().displayHeight/13;
		menu.setLayoutParams(params);

		reset=view.findViewById(R.id.clip_reset);
		confirm=view.findViewById(R.id.clip_confirm);
		
		reset.setOnTouchListener(new OnTouchClick());
		confirm.setOnTouchListener(new OnTouchClick());
		System.out.println("ClipFragment onCreateView");
		return view;
	}
	/*重置按钮与确定按钮的点击响应事件*/
	private class OnTouchClick implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only press and release are handled; press shows the pressed image, release restores
			// it and performs the action.
			switch (event.getAction()) {
			/*按钮被按下Action_Down，弹起Action_Up*/
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.clip_reset:
					reset.setBackgroundResource(R.drawable.ic_reset_2);
					break;
				case R.id.clip_confirm:
					confirm.setBackgroundResource(R.drawable.ic_determine_clip_2);
					break;
				default:
					break;
				}
				break;
				
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
					/*重设Point*/
				case R.id.clip_reset:
					reset.setBackgroundResource(R.drawable.ic_reset_1);
					editActivity.editView.resetPoint();
					editActivity.editView.invalidate();
					break;
				/*确定裁剪，在EditView中完成*/
				case R.id.clip_confirm:
					confirm.setBackgroundResource(R.drawable.ic_determine_clip_1);
					// Clip mode ends before cropping, and the redraw comes last so it shows the
					// cropped bitmap under the newly switched fragment.
					editActivity.editView.isClipNow=false;
					editActivity.editView.clipBitmap();//裁剪图片
					editActivity.switchFragment(1, 0);//切换fragment
					editActivity.editView.invalidate();
					break;
					
				default:
					break;
					
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}	
	}
}
