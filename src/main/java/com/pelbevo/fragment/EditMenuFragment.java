/*
 * Shows the main edit menu, a horizontal list of seven tools whose positions are the MODE_
 * constants minus one. Clicking an entry asks the activity for fragment (2, index) and sets
 * editView.EditMode to the matching mode, with extra set-up for crop, enhance and text, then
 * redraws editView. onCreateView sizes the bar like the crop toolbar and calls initMenu, so items
 * respond only once the view exists.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.adapter.EditListViewAdapter;
import com.pelbevo.base.MainApplication;
import com.pelbevo.view.HorizontalListView;

import me.mfkdbjofd.iobfdosf.R;

@SuppressLint("ValidFragment")
public class EditMenuFragment extends Fragment {
	/**
	 * Values stored in editView.EditMode; list position i selects mode i+1, and MODE_NONE is never
	 * set here.
	 */
	public static final int MODE_NONE=0;//没有
	public static final int MODE_FILTER=1;//滤镜
	public static final int MODE_CLIP=2;//剪切
	public static final int MODE_ROTATION=3;//旋转
	public static final int MODE_ENHANCE=4;//颜色处理
	public static final int MODE_FUZZY=5;//模糊
	public static final int MODE_WORD=6;//文字
	public static final int MODE_MOSAIC=7;//马赛克
	
	/*ListView选择的Adapter*/
	private EditListViewAdapter adapter;
	/*水平列表控件*/
	private HorizontalListView functionMenu;
	/*屏幕大小*/
	private int displayWidth;
	private int displayHeight;
	
	private RelativeLayout editMenuLayout;
	private EditActivity editActivity;
	public EditMenuFragment(){
		
	}
	
	public EditMenuFragment(EditActivity editActivity){
		this.editActivity=editActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		editActivity = (EditActivity) getActivity();
		View view=inflater.inflate(R.layout.fragment_edit_menu, null);
		editMenuLayout=view.findViewById(R.id.edit_menu_layout);
		/*调整大小*/
		ViewGroup.LayoutParams params = editMenuLayout.getLayoutParams();
		/*获取到我们屏幕的高度和宽度*/
		params.width=MainApplication.getInstance().displayWidth;
		params.height=MainApplication.getInstance().displayHeight/13;
		editMenuLayout.setLayoutParams(params);
		
		functionMenu=view.findViewById(R.id.edit_horizon_listview);
		
		initMenu();
		
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;
		return view;
	}
	/*初始化图片信息和文字信息*/
	private void initMenu() {
		// The icon and label arrays must keep the same length and order, since the click handler
		// switches on list position: 0 filter through 6 mosaic.
		int ImageId[]={R.drawable.ic_filter_1,R.drawable.ic_clip_1,R.drawable.ic_rotation_1,R.drawable.ic_enhance_1,
						R.drawable.ic_fuzzy_1,R.drawable.ic_word_1,R.drawable.ic_mosaic_1};
		String[] text={"滤镜","裁剪","旋转","增强","模糊","文字","马赛克"};
		adapter=new EditListViewAdapter(ImageId, text, getActivity());
		functionMenu.setAdapter(adapter);
		functionMenu.setOnItemClickListener(new onItemClickListener());
	}
	/*点击之后的响应*/
	private class onItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int index, long id) {
			switch (index) {
			case 0:
				editActivity.switchFragment(2, 0);
				editActivity.editView.EditMode=MODE_FILTER;
				break;
			case 1:
				editActivity.switchFragment(2, 1);
				
				// Crop mode enlarges editView around the picture: width is pictureWidth + 50;
				// height is maxWidth - 50 scaled by the bitmap's aspect ratio, plus 40. With
				// maxWidth 1050 and a 2000x1500 bitmap: 1000*1500/2000 + 40 = 790, the int cast
				// truncating any fraction.
				ViewGroup.LayoutParams params=editActivity.editView.getLayoutParams();
				params.width=editActivity.editView.pictureWidth+50;
				params.height=(int) ((float) (editActivity.editView.maxWidth-50)*editActivity.editView.bitmap.getHeight()
									/editActivity.editView.bitmap.getWidth())+40;
				editActivity.editView.setLayoutParams(params);
				
				// After the resize editView reloads its source and redraws; clip mode is then
				// flagged and lastBitmap keeps a reference to the bitmap as it stands before
				// cropping.
				editActivity.editView.setSrc();
				editActivity.editView.invalidate();

				editActivity.editView.EditMode=MODE_CLIP;
				editActivity.editView.isClipNow=true;
				editActivity.editView.lastBitmap=editActivity.editView.bitmap;
				break;
			case 2:
				editActivity.switchFragment(2, 2);
				editActivity.editView.EditMode=MODE_ROTATION;
				break;
			case 3:
				/*选择增强时，把各进度条重置到中间*/
				if(editActivity.enhanceFragment.colorSeekBar!=null){
					// Runs only once the enhance fragment has its colorSeekBar; isInit is set
					// before the progress changes, and all three bars go to half of colorSeekBar's
					// maximum, 50 for a max of 100.
					editActivity.editView.isInit=true;
					editActivity.enhanceFragment.colorSeekBar.setProgress(editActivity.enhanceFragment.colorSeekBar.getMax()/2);
					editActivity.enhanceFragment.brightnessSeekBar.setProgress(editActivity.enhanceFragment.colorSeekBar.getMax()/2);
					editActivity.enhanceFragment.contrastSeekBar.setProgress(editActivity.enhanceFragment.colorSeekBar.getMax()/2);
				}
				editActivity.switchFragment(2, 3);
				editActivity.editView.EditMode=MODE_ENHANCE;
				break;
			case 4:
				editActivity.switchFragment(2, 4);
				editActivity.editView.EditMode=MODE_FUZZY;
				break;
			case 5:
				editActivity.switchFragment(2, 5);
				// Text mode also needs its popup prepared besides the fragment switch.
				editActivity.editView.initWordPopup();
				editActivity.editView.EditMode=MODE_WORD;
				break;
			case 6:
				editActivity.switchFragment(2, 6);
				editActivity.editView.EditMode=MODE_MOSAIC;
				break;
			default:
				break;
			}
			// Every click, even on an unknown position, ends with a redraw so the new mode shows.
			editActivity.editView.invalidate();
		}	
	}
}
