/*
 * Gives the edit screen its rotate-left, rotate-right, mirror and reset controls, all acting on
 * editActivity.editView. Quarter turns only animate the view's rotation and scale properties,
 * while the current orientation code is tracked here and copied into editView.viewOrientation
 * after each change. Mirroring instead rebuilds editView.bitmap through Bitmap.createBitmap with a
 * reflection matrix, picking the axis from the current orientation. onCreateView must run before
 * any touch, reset or back call, since it creates the matrices and the shared scale animators.
 */
package com.pelbevo.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.base.MainApplication;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ValidFragment")
public class RotationFragment extends Fragment {
	/**
	 * Starts at top; every branch that changes it also writes the same code into
	 * editView.viewOrientation so the two stay in step.
	 */
	private int viewOrientation = top;// 当前的视觉方向
	/**
	 * Row-major 3x3 matrix values: mirrorY negates x (left-right flip), mirrorX negates y
	 * (top-bottom flip).
	 */
	private float[] mirrorY = new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 };// 水平镜像的数组
	private float[] mirrorX = new float[] { 1, 0, 0, 0, -1, 0, 0, 0, 1 };// 垂直镜像的数组
	private Matrix matrix, temp;// 矩阵
	private Button reset;// 复位
	private ImageView rotationLeft;// 向左旋转
	private ImageView rotationRight;// 向右旋转
	private ImageView rotationHorizontal;// 水平镜像
	private ImageView rotationVertical;// 垂直镜像
	private EditActivity editActivity;
	/**
	 * Built once in onCreateView and reused by every turn: the Narrow pair shrinks the view while
	 * it lies sideways, the Magnify pair returns both scales to 1.
	 */
	private ObjectAnimator animScaleNarrowX, animScaleNarrowY,
			animScaleMagnifyX, animScaleMagnifyY;
	/**
	 * Orientation codes, cycled in order by rotateL and rotateR.
	 */
	private static final int top = 0;// 视觉方向为上
	private static final int left = 1;// 视觉方向为左
	private static final int bottom = 2;// 视觉方向为下
	private static final int right = 3;// 视觉方向为右
	// 获得控件的宽和高
	private int viewWidth = 0, viewHeight = 0;
	// 获取屏幕尺寸
	private int displayWidth = 0, displayHeight = 0;

	public RotationFragment() {
	}

	/**
	 * The field set here is replaced in onCreateView by getActivity(), so both constructors end
	 * with the same activity reference.
	 */
	public RotationFragment(EditActivity editActivity) {
		super();
		this.editActivity = editActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Taking the activity from getActivity() sets the field even when the no-argument
		// constructor was used.
		editActivity = (EditActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_rotation, null);
		RelativeLayout bottomLayout = v
				.findViewById(R.id.rotation_fragment_layout);
		ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
		params.width = MainApplication.getInstance().displayWidth;
		// The control bar spans the screen width and takes one-thirteenth of its height under
		// integer division, e.g. 1920 / 13 gives 147 px.
		params.height = MainApplication.getInstance().displayHeight / 13;
		bottomLayout.setLayoutParams(params);
		//屏幕尺寸
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;

		this.matrix = new Matrix();
		this.temp = new Matrix();
		this.reset = v.findViewById(R.id.rotation_reset);
		this.rotationLeft = v.findViewById(R.id.rotation_left);
		this.rotationRight = v.findViewById(R.id.rotation_right);
		this.rotationHorizontal = v
				.findViewById(R.id.rotation_horizontal);
		this.rotationVertical = v
				.findViewById(R.id.rotation_vertical);

		this.reset.setOnTouchListener(new OnTouch());
		this.rotationLeft.setOnTouchListener(new OnTouch());
		this.rotationRight.setOnTouchListener(new OnTouch());
		this.rotationHorizontal.setOnTouchListener(new OnTouch());
		this.rotationVertical.setOnTouchListener(new OnTouch());
		//获得控件的宽和高
		viewWidth = editActivity.editView.getWidth();
		viewHeight = editActivity.editView.getHeight();
		// 将对象的水平轴和垂直轴缩放为原来的倍数，从而实现中心放大缩小的目的
		animScaleNarrowX = ObjectAnimator.ofFloat(editActivity.editView, "scaleX", (float)(displayWidth-20)/viewHeight);
		animScaleNarrowY = ObjectAnimator.ofFloat(editActivity.editView, "scaleY", (float)(displayWidth-20)/viewHeight);
		animScaleMagnifyX = ObjectAnimator.ofFloat(editActivity.editView, "scaleX", 1);
		animScaleMagnifyY = ObjectAnimator.ofFloat(editActivity.editView, "scaleY", 1);
		return v;
	}
	//监听器
	public class OnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the reset button reacts to ACTION_DOWN, by showing its pressed image; every
			// action runs on ACTION_UP, and returning false leaves the event unconsumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.rotation_reset:
					reset.setBackgroundResource(R.drawable.ic_reset_2);
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.rotation_reset:
					reset();
					reset.setBackgroundResource(R.drawable.ic_reset_1);
					break;
				case R.id.rotation_left:
					rotateL();
					break;
				case R.id.rotation_right:
					rotateR();
					break;
				case R.id.rotation_horizontal:
					// Upright or upside down, the on-screen horizontal is the bitmap's x axis, so
					// mirrorY is used; turned sideways, it is the bitmap's y axis, so mirrorX
					// gives the flip the user expects.
					if (viewOrientation == top || viewOrientation == bottom) {
						temp.setValues(mirrorY);
					} else {
						temp.setValues(mirrorX);
					}
					// The full bitmap is redrawn through the matrix with filtering on, passed
					// through editView.getBitmap and stored back; invalidate then repaints the
					// view.
					matrix.set(temp);
					editActivity.editView.bitmap = editActivity.editView.getBitmap(Bitmap
							.createBitmap(editActivity.editView.bitmap, 0, 0,
									editActivity.editView.bitmap.getWidth(),
									editActivity.editView.bitmap.getHeight(),
									matrix, true));
					editActivity.editView.invalidate();
					break;
				case R.id.rotation_vertical:
					// Same axis swap as the horizontal case, inverted: upright uses mirrorX,
					// sideways uses mirrorY.
					if (viewOrientation == top || viewOrientation == bottom) {
						temp.setValues(mirrorX);
					} else {
						temp.setValues(mirrorY);
					}
					matrix.set(temp);
					editActivity.editView.bitmap = editActivity.editView.getBitmap(Bitmap
							.createBitmap(editActivity.editView.bitmap, 0, 0,
									editActivity.editView.bitmap.getWidth(),
									editActivity.editView.bitmap.getHeight(),
									matrix, true));
					editActivity.editView.invalidate();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}
	}
	//左旋更换屏幕尺寸变换逻辑
	private void rotateL() {
		//逆时针旋转角度
		ObjectAnimator animTop = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 0, -90);
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(editActivity.editView, "rotation", -90, -180);
		ObjectAnimator animBottom = ObjectAnimator.ofFloat(editActivity.editView, "rotation", -180, -270);
		ObjectAnimator animRight = ObjectAnimator.ofFloat(editActivity.editView, "rotation", -270, -360);
		if (viewOrientation == top){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			// Moving into a sideways orientation pairs the rotation with the Narrow scale; moving
			// upright again pairs it with Magnify.
			animatorSet.play(animTop).with(animScaleNarrowX).with(animScaleNarrowY);//设置动画
			animatorSet.start();//启动
			viewOrientation = left;
			editActivity.editView.viewOrientation = left;
		} else if (viewOrientation == left) {
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animLeft).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = bottom;
			editActivity.editView.viewOrientation = bottom;
		} else if (viewOrientation == bottom){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animBottom).with(animScaleNarrowX).with(animScaleNarrowY);
			animatorSet.start();
			viewOrientation = right;
			editActivity.editView.viewOrientation = right;
		} else if (viewOrientation == right){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animRight).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		}
	}
	//右旋更换屏幕尺寸变换逻辑
	private void rotateR() {
		// Mirror of rotateL with positive angles, cycling top, right, bottom, left, top from 0 to
		// 360 degrees.
		ObjectAnimator animTop = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 0, 90);
		ObjectAnimator animRight = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 90, 180);
		ObjectAnimator animBottom = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 180, 270);
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 270, 360);
		if (viewOrientation == top){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			// As in rotateL, the turn into a sideways orientation also shrinks the view to fit.
			animatorSet.play(animTop).with(animScaleNarrowX).with(animScaleNarrowY);//设置动画
			animatorSet.start();//启动
			viewOrientation = right;
			editActivity.editView.viewOrientation = right;
		} else if (viewOrientation == right) {
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animRight).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = bottom;
			editActivity.editView.viewOrientation = bottom;
		} else if (viewOrientation == bottom){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animBottom).with(animScaleNarrowX).with(animScaleNarrowY);
			animatorSet.start();
			viewOrientation = left;
			editActivity.editView.viewOrientation = left;
		} else if (viewOrientation == left){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animLeft).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		}
	}

	/**
	 * Animates from the current orientation to a whole-turn angle and sets the state to top; when
	 * already top no branch matches and nothing runs.
	 */
	public void reset() {
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 270, 360);
		ObjectAnimator animBottom = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 180, 360);
		ObjectAnimator animRight = ObjectAnimator.ofFloat(editActivity.editView, "rotation", -270, -360);
		if (viewOrientation == right){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animRight).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		} else if (viewOrientation == bottom) {
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			// An upside-down view is already at scale 1, so only the rotation is played.
			animatorSet.play(animBottom);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		} else if (viewOrientation == left){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.play(animLeft).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		}
	}

	/**
	 * Same transitions and end state as reset, but finishes almost at once.
	 */
	public void back() {
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 270, 360);
		ObjectAnimator animBottom = ObjectAnimator.ofFloat(editActivity.editView, "rotation", 180, 360);
		ObjectAnimator animRight = ObjectAnimator.ofFloat(editActivity.editView, "rotation", -270, -360);
		if (viewOrientation == right){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			// Setting the duration on the set applies 1 ms to every child animator, so the view
			// snaps back with no visible motion.
			animatorSet.setDuration(1);
			animatorSet.play(animRight).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		} else if (viewOrientation == bottom) {
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.setDuration(1);
			animatorSet.play(animBottom);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		} else if (viewOrientation == left){
			AnimatorSet animatorSet = new AnimatorSet();//组合动画
			animatorSet.setDuration(1);
			animatorSet.play(animLeft).with(animScaleMagnifyX).with(animScaleMagnifyY);
			animatorSet.start();
			viewOrientation = top;
			editActivity.editView.viewOrientation = top;
		}
	}
}
