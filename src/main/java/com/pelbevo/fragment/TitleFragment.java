/*
 * Builds the editor's title bar, whose height is one thirteenth of the display height, with a
 * confirm button, a back button and a title label. Both buttons swap their drawable on press and
 * release. On release they read the shared editView.EditMode of the host EditActivity: confirm
 * commits the pending edit, usually by snapshotting the edit view into its bitmap, and back
 * discards it. Most branches then reset EditMode to MODE_NONE and call switchFragment. Back with
 * no active mode closes the activity with a slide animation.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.view.EditView;

import me.mfkdbjofd.iobfdosf.R;

/**
 * Both touch handlers dereference editActivity, which onCreateView takes from the activity the
 * fragment is attached to.
 */
@SuppressLint("ValidFragment")
public class TitleFragment extends Fragment{

	public TitleFragment(){};
	
	/**
	 * The handle passed here is replaced in onCreateView by the attached activity, so both
	 * constructors end up using the same host.
	 */
	public TitleFragment(EditActivity editActivity) {
		this.editActivity = editActivity;
	}
	
	/**
	 * Assigned only in onCreateView, so setName and showBackBtn need the view to have been created
	 * first.
	 */
	private ImageButton go, back;
	private TextView title_name;
	private EditActivity editActivity;
	
	public static TitleFragment getInstance() {
		return new TitleFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than EditActivity.
		editActivity = (EditActivity) getActivity();

		final View layout = inflater.inflate(R.layout.fragment_title, null);
		RelativeLayout titleLayout = layout.findViewById(R.id.title_fragment_layout);
		ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
		// Integer division truncates, so a 1920 px display gives a 147 px bar.
		params.height = MainApplication.getInstance().displayHeight / 13;
		titleLayout.setLayoutParams(params);
		
		go = layout.findViewById(R.id.frag_title_go);
		back = layout.findViewById(R.id.frag_title_back);
		title_name = layout.findViewById(R.id.frag_title_name);
		
		//确认按钮
		//EditMode: 0无 1滤镜 2裁剪 3旋转 5模糊 6文字 7马赛克
		go.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					go.setBackgroundResource(R.drawable.ic_confirm_2);
					break;
				// Every mode branch below ends by calling switchFragment.
				case MotionEvent.ACTION_UP:
					go.setBackgroundResource(R.drawable.ic_confirm_1);
					if(editActivity.editView.EditMode == EditMenuFragment.MODE_CLIP) {
						editActivity.editView.isClipNow = false;
						editActivity.editView.clipBitmap();
						editActivity.switchFragment(1, 0);
						editActivity.editView.invalidate();
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					}else if(editActivity.editView.EditMode == EditMenuFragment.MODE_ROTATION) {
						// 把记录的旋转交给图片: 左 -90°, 下 180°, 右 90° (viewOrientation 1, 2, 3)
						Matrix turn = new Matrix();
						// The index must lie in 0..3, or the array lookup throws
						// ArrayIndexOutOfBoundsException; orientation 0 rotates by 0 degrees.
						turn.setRotate(new int[] { 0, -90, 180, 90 }[editActivity.editView.viewOrientation]);
						Bitmap bit = editActivity.editView.bitmap;
						// With the filter flag set the rotated copy is smoothed, and a 90 or -90
						// degree turn swaps the sides, so 400x300 becomes 300x400.
						editActivity.editView.bitmap = editActivity.editView.getBitmap(Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), turn, true));
						editActivity.rotationFragment.back();
						editActivity.switchFragment(1, 1);
						
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					}else if(editActivity.editView.EditMode == EditMenuFragment.MODE_ENHANCE) {
						// Unlike the other branches, this one snapshots through this fragment's
						// own createViewBitmap rather than the activity's.
						editActivity.editView.bitmap = createViewBitmap(editActivity.editView, editActivity.getContentResolver());
						editActivity.switchFragment(1, 1);
						editActivity.editView.isInit = true;
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_FILTER) {
						editActivity.mchangeSeekBar.setVisibility(View.INVISIBLE);
						editActivity.editView.bitmap = editActivity.createViewBitmap(editActivity.editView, editActivity.getContentResolver());
						editActivity.editView.isFilter = false;
						editActivity.switchFragment(1, 1);
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_MOSAIC) {
						editActivity.editView.bitmap = editActivity.createViewBitmap(editActivity.editView, editActivity.getContentResolver());
						editActivity.switchFragment(1, 1);
						// Runs after the new bitmap is set, so it reads the pixels of the
						// committed mosaic.
						editActivity.editView.updatePixs();
						editActivity.editView.mosaicMode = EditView.MOSAICNONE;
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.mosaicFragment.setBtnBackground();
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_FUZZY) {
						editActivity.editView.bitmap = editActivity.createViewBitmap(editActivity.editView, editActivity.getContentResolver());
						editActivity.fuzzyFragment.showPopWindow(false);
						editActivity.switchFragment(1, 1);
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.fuzzyFragment.setButtonBackground();
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_WORD) {
						editActivity.wordFragment.setButtonBackground();
						// Turned off before the snapshot two lines down is drawn.
						editActivity.editView.isShowCtrlBit = false;
						editActivity.editView.invalidate();
						editActivity.editView.bitmap = editActivity.createViewBitmap(editActivity.editView, editActivity.getContentResolver());
						editActivity.wordFragment.dismissPop();
						editActivity.switchFragment(1, 1);
						editActivity.editView.bubbleBit = null;
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					} else {
						editActivity.switchFragment(1, 1);
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
					}
					break;
				}
				// Returning false leaves the event to the button's own touch handling, so the
				// listener still sees the matching ACTION_UP.
				return false;
			}
		});
		//返回按钮
		back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					back.setBackgroundResource(R.drawable.ic_back_2);
					break;
				case MotionEvent.ACTION_UP:
					back.setBackgroundResource(R.drawable.ic_back_1);
					// Back leaves the bitmap untouched in every branch and only resets the mode's
					// helper state.
					if(editActivity.editView.EditMode == EditMenuFragment.MODE_ROTATION) {
						editActivity.rotationFragment.back();
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_ENHANCE) {
						// A fresh Paint drops whatever the enhance controls had set on the old
						// one.
						editActivity.editView.paint = new Paint();
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_WORD) {
						editActivity.editView.bubbleBit = null;
						// The pending text is cleared along with its bubble so a later word edit
						// starts empty.
						editActivity.editView.TextBubbles = "";
						editActivity.wordFragment.setButtonBackground();
						editActivity.wordFragment.dismissPop();
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_FILTER) {
						editActivity.mchangeSeekBar.setVisibility(View.INVISIBLE);
						editActivity.editView.isFilter = false;
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_MOSAIC) {
						editActivity.editView.setInit();
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.mosaicFragment.setBtnBackground();
						editActivity.editView.mosaicMode = EditView.MOSAICNONE;
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_FUZZY) {
						editActivity.fuzzyFragment.showPopWindow(false);
						editActivity.editView.EditMode = EditMenuFragment.MODE_NONE;
						editActivity.fuzzyFragment.setButtonBackground();
						editActivity.switchFragment(1, 1);
					} else if(editActivity.editView.EditMode == EditMenuFragment.MODE_CLIP) {
						// Unlike the other branches, clip mode is left set here.
						editActivity.switchFragment(1, 1);
					} else {
						// Reached only when EditMode matches none of the modes above, so back then
						// leaves the editor.
						editActivity.finish();
						editActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
					break;
				}
				return false;
			}
		});
		
		
		return layout;
	}

	//设置名字
	public void setName(String str) {
		// Throws NullPointerException if called before onCreateView has found the label.
		title_name.setText(str);
	}
	//显示退出按钮
	public void showBackBtn() {
		back.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The ContentResolver argument is not read.
	 */
	public Bitmap createViewBitmap(View v, ContentResolver cr) {
		Bitmap bitmap = null;
		 try {
				// ARGB_8888 takes four bytes per pixel, so a 1080x1440 view needs 6,220,800 bytes.
				// A view that has not been laid out has zero width or height, and createBitmap
				// then throws IllegalArgumentException, which is not caught.
				bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				v.draw(canvas);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		 // Null when allocation ran out of memory, and callers store this directly as the edit
		 // view's bitmap.
		 return bitmap;
	}
	
	
}
