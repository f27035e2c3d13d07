/*
 * Hosts the photo editing screen: it splits the display into title, canvas and bottom-menu bands,
 * then swaps the bottom panel between a main menu and seven tool panels while the title fragment
 * shows the tool's name. Menu and tool panels call switchFragment, which uses currentFragment to
 * decide whether a call opens a tool, returns from a tool to the menu, or (from the menu with
 * editModel 1) stores the edited bitmap in the application image cache and closes. onBackPressed
 * clears the active tool's pending state, chosen by the EditView mode, before returning to the
 * menu. The vertical seek bar sets the filter paint's alpha on the shared EditView.
 */
package com.pelbevo.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.fragment.ClipFragment;
import com.pelbevo.fragment.EditMenuFragment;
import com.pelbevo.fragment.EnhanceFragment;
import com.pelbevo.fragment.FilterFragment;
import com.pelbevo.fragment.FuzzyFragment;
import com.pelbevo.fragment.MosaicFragment;
import com.pelbevo.fragment.RotationFragment;
import com.pelbevo.fragment.TitleFragment;
import com.pelbevo.fragment.WordFragment;
import com.pelbevo.util.FilterBitmapCache;
import com.pelbevo.view.EditView;
import com.pelbevo.view.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class EditActivity extends BaseActivity{
	// 编辑功能碎片列表
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FilterFragment filterFragment;
	private EditMenuFragment editMenuFragment;
	private ClipFragment clipFragment;
	public RotationFragment rotationFragment;
	public EnhanceFragment enhanceFragment;
	public MosaicFragment mosaicFragment;
	public WordFragment wordFragment;
	public FuzzyFragment fuzzyFragment;
	private TitleFragment titleFragment;
	public EditView editView;
	/**
	 * Tracks which bottom panel is showing; it is the editMenuFragment instance exactly when the
	 * user is on the main menu, and both switchFragment and onBackPressed branch on that identity
	 * check.
	 */
	private Fragment currentFragment;
	private FragmentTransaction editMenuTran;
	private FragmentTransaction titleTransaction;
	private FragmentTransaction menuTransaction;
	// 滤镜调整进度条
	public VerticalSeekBar mchangeSeekBar;
	/**
	 * Last alpha computed from the seek bar, 0 to 255, already applied to the filter paint.
	 */
	public int alpha;

	/**
	 * Order must match the fragments list, because switchFragment uses one index for both the
	 * panel and its title.
	 */
	private String[] titles = { "滤镜", "裁剪", "旋转", "增强", "模糊", "文字", "马赛克" };
	private RelativeLayout editTopLayout;
	private RelativeLayout editViewLayout;
	private RelativeLayout editBottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit);
		// 软键盘弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		//初始化编辑显示控件(显示相关)
		editView = findViewById(R.id.edit_view);
		// 重置画布视图
		ViewGroup.LayoutParams pa = editView.getLayoutParams();
		// Sizes the canvas to the picture dimensions held by EditView; switchFragment repeats this
		// resize whenever a tool is left.
		pa.width = editView.pictureWidth;
		pa.height = editView.pictureHeight;
		editView.setLayoutParams(pa);
		editTopLayout = findViewById(R.id.edit_title_layout);
		editViewLayout = findViewById(R.id.edit_view_layout);
		editBottomLayout = findViewById(R.id.edit_bottom_layout);
		// 标题、画布、底部菜单分别占屏幕高度的1/13、10/13、2/13
		
		ViewGroup.LayoutParams p = editTopLayout.getLayoutParams();
		// Integer division drops remainders, so the bands can fall short of the full height; for
		// 1920 they sum to 1918, leaving 2 pixels.
		p.height = (MainApplication.getInstance().displayHeight) / 13;
		p.width = MainApplication.getInstance().displayWidth;
		editTopLayout.setLayoutParams(p);
		
		ViewGroup.LayoutParams p1 = editViewLayout.getLayoutParams();
		// Multiplying before dividing keeps the precision. For displayHeight 1920 the three bands
		// come to 147, 1476 and 295.
		p1.height = (MainApplication.getInstance().displayHeight) * 10 / 13;
		p1.width = MainApplication.getInstance().displayWidth;
		editViewLayout.setLayoutParams(p1);
		
		ViewGroup.LayoutParams p2 = editBottomLayout.getLayoutParams();
		p2.height = (MainApplication.getInstance().displayHeight) * 2 / 13;
		p2.width = MainApplication.getInstance().displayWidth;
		editBottomLayout.setLayoutParams(p2);
		
		
		
		//初始化编辑页面各部件
		titleFragment = new TitleFragment(this);
		filterFragment = new FilterFragment(this);
		editMenuFragment = new EditMenuFragment(this);
		clipFragment = new ClipFragment(this);
		rotationFragment = new RotationFragment(this);
		enhanceFragment = new EnhanceFragment(this);
		mosaicFragment = new MosaicFragment(this);
		wordFragment = new WordFragment(this);
		fuzzyFragment = new FuzzyFragment(this);
		

		fragments.add(filterFragment);
		fragments.add(clipFragment);
		fragments.add(rotationFragment);
		fragments.add(enhanceFragment);
		fragments.add(fuzzyFragment);
		fragments.add(wordFragment);
		fragments.add(mosaicFragment);

		// Starts on the main menu, which is why the first back press closes the screen.
		currentFragment = editMenuFragment;

		editMenuTran = getSupportFragmentManager().beginTransaction();
		// The menu goes into the bottom band and the title into the top band in one transaction,
		// so both appear together.
		editMenuTran.add(R.id.edit_bottom_layout, currentFragment).add(R.id.edit_title_layout, titleFragment);
		// onBackPressed never calls the superclass method, so the back key does not pop this
		// entry.
		editMenuTran.addToBackStack(null);
		editMenuTran.commit();
		
		mchangeSeekBar = findViewById(R.id.edit_filter_seekBar);
		mchangeSeekBar.setOnSeekBarChangeListener(new onSeekBarClickListener());
		// 拖动条高度为屏幕高度的一半
		ViewGroup.LayoutParams seekBarParam = mchangeSeekBar
				.getLayoutParams();
		seekBarParam.height = ((MainApplication.getInstance().displayHeight) / 2);
		// Starting at the maximum gives full filter alpha until the user drags the bar.
		mchangeSeekBar.setProgress(mchangeSeekBar.getMax());
		// Kept hidden outside filter editing; leaving filter mode through onBackPressed hides it
		// again.
		mchangeSeekBar.setVisibility(View.INVISIBLE);

	}

	/***********************************************************************
	 * 
	 * 底部碎片切换方法
	 * @param index
	 *            碎片的下标
	 * @param editModel
	 *            编辑模块
	 */
	public void switchFragment(int editModel, int index) {
		// A FragmentTransaction can be committed only once, so fresh title and menu transactions
		// are begun on every call.
		titleTransaction = getSupportFragmentManager().beginTransaction();
		menuTransaction = getSupportFragmentManager().beginTransaction();
		// 如果当前是菜单，就不能执行切换画板撤销的方法
		if (currentFragment == editMenuFragment) {
			if (editModel == 1) {
				// 将编辑后的图片保存到缓存中
				MainApplication.getInstance().imageCache.put("complete_bit",
						editView.bitmap);
				this.finish();
				this.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				// The first visit adds the panel; later visits show the already-added instance, so
				// its state is kept between visits.
				if (!fragments.get(index).isAdded()) {
					menuTransaction.setCustomAnimations(R.anim.in_from_bottom,
							R.anim.out_to_bottom);
					menuTransaction.hide(currentFragment).add(
							R.id.edit_bottom_layout, fragments.get(index));
				} else {
					menuTransaction.setCustomAnimations(R.anim.in_from_bottom,
							R.anim.out_to_bottom);
					menuTransaction.hide(currentFragment).show(
							fragments.get(index));
				}
				titleTransaction.setCustomAnimations(R.anim.in_from_up,
						R.anim.out_to_up);
				// The title fragment stays visible; the hide/show pair only runs it through the
				// up-sliding animations.
				titleTransaction.hide(titleFragment).show(titleFragment);
				menuTransaction.commit();
				titleTransaction.commit();
				setTitleText(titles[index]);
				// Updated last so that the hide above still targets the menu panel.
				currentFragment = fragments.get(index);
			}
		} else {
			// 重置画布视图
			if (editModel == 2) {
				// Mode 2 discards the tool's work by restoring the bitmap EditView kept before the
				// edit; any other mode keeps the current bitmap.
				editView.bitmap = editView.lastBitmap;
				System.out.println("model==2");
			}
			// Clearing the edit mode stops tool-specific handling in EditView once the menu is
			// back.
			editView.EditMode = EditMenuFragment.MODE_NONE;
			ViewGroup.LayoutParams p = editView.getLayoutParams();
			p.width = editView.pictureWidth;
			p.height = editView.pictureHeight;
			editView.setLayoutParams(p);
			editView.invalidate();

			menuTransaction.setCustomAnimations(R.anim.in_from_bottom,
					R.anim.out_to_bottom);
			menuTransaction.hide(currentFragment).show(editMenuFragment);
			titleTransaction.setCustomAnimations(R.anim.in_from_up,
					R.anim.out_to_up);
			titleTransaction.hide(titleFragment).show(titleFragment);
			menuTransaction.commit();
			titleTransaction.commit();
			// The menu has no tool name, so the title is cleared.
			setTitleText("");
			currentFragment = editMenuFragment;
		}
	}

	/******************************************************************
	 * 
	 * <ul>
	 * <li>名称：onResume
	 * <li>说明：计算应用程序的时间
	 * <li>参数：无
	 * <li>返回值：无
	 * </ul>
	 ******************************************************************/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/******************************************************************
	 * 
	 * <ul>
	 * <li>名称：onPause
	 * <li>说明：计算应用程序的时间
	 * <li>参数：无
	 * <li>返回值：无
	 * </ul>
	 ******************************************************************/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除滤镜缓存，下一张图片不会显示这张图片的滤镜效果
		FilterBitmapCache.getInstance().clearCache();
	}

	/**********************************************************
	 * 
	 * <ul>
	 * <li>名称：onBackPressed
	 * <li>说明：按下返回键时候的操作
	 * <li>参数：无
	 * <li>返回值：无
	 * </ul>
	 **********************************************************/
	@Override
	public void onBackPressed() {
		// 当按下返回键时，如果当前没有进行任何编辑，则直接关闭编辑界面
		if (currentFragment == editMenuFragment) {
			EditActivity.this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);

		} else {// 否则，根据当前操作界面进行不同的操作
			// 如果当前操作的是旋转界面，按下返回键时则进行旋转后退一步操作
			if (editView.EditMode == EditMenuFragment.MODE_ROTATION) {
				// In rotation mode a back press first steps the rotation back one turn, then the
				// shared switchFragment call below returns to the menu.
				rotationFragment.back();
				// 如果当前操作的是图形编辑界面，按下返回键时则重置画笔
			} else if (editView.EditMode == EditMenuFragment.MODE_ENHANCE) {
				// A fresh Paint drops any adjustments the enhance tool applied to the drawing
				// paint.
				editView.paint = new Paint();
				// 如果当前操作的是文字编辑界面，按下返回键时则关闭弹出框
			} else if (editView.EditMode == EditMenuFragment.MODE_WORD) {
				wordFragment.setButtonBackground();
				wordFragment.dismissPop();
				editView.bubbleBit = null;
				// Clearing both the bubble bitmap and its text leaves no text bubble on the
				// canvas.
				editView.TextBubbles = "";
				// 如果当前操作的是滤镜编辑界面，按下返回键时则进行滤镜编辑撤销操作
			} else if (editView.EditMode == EditMenuFragment.MODE_FILTER) {
				editView.isFilter = false;
				mchangeSeekBar.setVisibility(View.INVISIBLE);
				// 如果当前操作的是马赛克编辑界面，按下返回键时则进行马赛克编辑撤销操作
			} else if (editView.EditMode == EditMenuFragment.MODE_MOSAIC) {
				// Undoes mosaic strokes, and MOSAICNONE stops further touches from painting
				// mosaic.
				editView.setInit();
				mosaicFragment.setBtnBackground();
				editView.mosaicMode = EditView.MOSAICNONE;
				// 如果当前操作的是模糊编辑界面，按下返回键时则进行模糊编辑撤销操作
			} else if (editView.EditMode == EditMenuFragment.MODE_FUZZY) {
				fuzzyFragment.showPopWindow(false);
				fuzzyFragment.setButtonBackground();
			} 
			// 根据editModel控制返回到主菜单界面
			this.switchFragment(1, 0);
		}

	}

	/**********************************************************
	 * 
	 * <ul>
	 * <li>名称：setTitleText
	 * <li>说明：设置标题显示
	 * <li>参数：str 标题文字
	 * <li>返回值：无
	 * </ul>
	 **********************************************************/
	public void setTitleText(String str) {
		titleFragment.setName(str);
	}

	/**********************************************************
	 * 
	 * <ul>
	 * <li>名称：onSeekBar
	 * <li>说明：滤镜添加时候控制alpha
	 * <li>参数：无
	 * <li>返回值：无
	 * </ul>
	 **********************************************************/
	private class onSeekBarClickListener implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Halve mode caps alpha at 128 instead of 255; at progress 50 this gives 64 versus 127
			// (127.5 truncated), and at progress 100 it gives 128 versus 255.
			if(filterFragment.isHalve){
				alpha = (int) ((progress * 0.01) * 128);
			}else{
				alpha = (int) ((progress * 0.01) * 255);
			}
			
			editView.filterPaint.setAlpha(alpha);
			// Redraw so the new filter alpha shows at once while dragging.
			editView.invalidate();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**********************************************************
	 * 
	 * <ul>
	 * <li>名称：createViewBitmap
	 * <li>说明：生成视图截图，内存溢出时关闭界面
	 * <li>参数：v 视图，cr 内容解析器
	 * <li>返回值：视图的截图
	 * </ul>
	 **********************************************************/
	public Bitmap createViewBitmap(View v, ContentResolver cr) {
		Bitmap bitmap = null;
		try {
			// ARGB_8888 keeps transparency and full colour, costing four bytes per pixel, which is
			// why allocation can run out of memory on large views.
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			v.draw(canvas);
			// Copies the full width and height of the drawn bitmap into the returned bitmap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, v.getWidth(),
					v.getHeight());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On running out of memory the screen is closed and null is returned, so callers must
			// check the result before using it.
			EditActivity.this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return bitmap;
	}

}
