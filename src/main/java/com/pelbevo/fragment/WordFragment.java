/*
 * Runs the text toolbar of an editing screen, whose bubble, font and color buttons act on the host
 * EditActivity's edit view. Releasing the bubble or font button toggles a popup with a horizontal
 * list shown near the bottom of the edit view, and releasing the color button opens a color
 * picker. Choosing a bubble hands a bitmap, decoded once and then taken from the application image
 * cache, with its index to the edit view. Choosing a font sets that view's bubble paint typeface
 * and redraws it. onCreateView reads the screen size before initWordPopup builds the popups and
 * typefaces, and the show and list methods need both. Opening one popup dismisses the other two,
 * and the boolean flags track which one is open.
 */
package com.pelbevo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.adapter.WordFontAdapter;
import com.pelbevo.base.MainApplication;
import com.pelbevo.util.ColorPickerDialog;
import com.pelbevo.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.mfkdbjofd.iobfdosf.R;

/**
 * Suppresses the lint warning about the non-default constructor. initWordPopup and the popups
 * dereference editActivity, which onCreateView takes from the activity it is attached to.
 */
@SuppressLint("ValidFragment")
public class WordFragment extends Fragment {

	/**
	 * Host activity that supplies the edit view, assets and inflater; onCreateView overwrites it
	 * with getActivity(), so a value passed to the constructor is only used before that.
	 */
	private EditActivity editActivity;

	private Button textBubbleBtn;
	private Button textFaceBtn;
	private Button textStyleBtn;

	/**
	 * Open state of each popup. The touch handler flips these before showing, and the show methods
	 * clear them when dismissing, so a second tap on the same button closes its popup.
	 */
	private boolean isShowBubblePop = false;
	private boolean isShowFontPop = false;
	private boolean isShowStylePop = false;

	private PopupWindow textBubblePop;
	private PopupWindow textFontPop;
	private PopupWindow textStylePop;

	private HorizontalListView textBubbleList;
	private HorizontalListView textFontList;

	/**
	 * Starting color given to each new ColorPickerDialog.
	 */
	private int mValue = Color.BLACK;

	private ColorPickerDialog mDialog;

	/**
	 * Each bubbleNBit keeps the bitmap last loaded for its case in getBubbleBit, and bubbleBit
	 * holds the value that method returns.
	 */
	private Bitmap bubble1Bit;
	private Bitmap bubble2Bit;
	private Bitmap bubble3Bit;
	private Bitmap bubble4Bit;
	private Bitmap bubble5Bit;
	private Bitmap bubble6Bit;
	private Bitmap bubbleBit;

	private Typeface fontFace2;
	private Typeface fontFace4;
	private Typeface fontFace5;
	private Typeface fontFace7;

	/**
	 * Indexed by the font list's row position; index 0 holds null so the first row maps to the
	 * default typeface.
	 */
	private List<Typeface> typefaceList;

	/**
	 * Screen size copied from MainApplication, used to size and place the popups.
	 */
	private int displayWidth;
	private int displayHeight;

	/**
	 * Used when the system rebuilds the fragment; onCreateView then takes editActivity from the
	 * activity.
	 */
	public WordFragment() {

	}

	public WordFragment(EditActivity editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned here so a fragment built with the no-argument constructor also gets its
		// activity; the cast throws if the host is not an EditActivity.
		editActivity = (EditActivity) getActivity();
		// These sizes must be read before initWordPopup, which sizes the popups from them.
		displayWidth = MainApplication.getInstance().displayWidth;
		displayHeight = MainApplication.getInstance().displayHeight;

		View view = inflater.inflate(R.layout.fragment_word, null);

		RelativeLayout wordLayout = view
				.findViewById(R.id.word_fragment_layout);
		ViewGroup.LayoutParams params = wordLayout.getLayoutParams();
		params.width = MainApplication.getInstance().displayWidth;
		// The bar is a thirteenth of the screen height with integer division, e.g. 1920 / 13 = 147
		// pixels.
		params.height = MainApplication.getInstance().displayHeight / 13;
		wordLayout.setLayoutParams(params);

		textBubbleBtn = view.findViewById(R.id.text_buddle);
		textFaceBtn = view.findViewById(R.id.text_font);
		textStyleBtn = view.findViewById(R.id.text_style);

		// Each button gets its own listener instance, which tells the buttons apart by view id.
		textBubbleBtn.setOnTouchListener(new onTouchListener());
		textFaceBtn.setOnTouchListener(new onTouchListener());
		textStyleBtn.setOnTouchListener(new onTouchListener());

		initWordPopup();
		return view;
	}

	/**
	 * ACTION_DOWN only sets the pressed background, and ACTION_UP does the work. Returning false
	 * leaves the event unconsumed, so the button's own touch handling still runs.
	 */
	public class onTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (view.getId() == R.id.text_buddle) {
					textBubbleBtn
							.setBackgroundResource(R.drawable.ic_bubble_btn_2);
				} else if (view.getId() == R.id.text_font) {
					textFaceBtn
							.setBackgroundResource(R.drawable.ic_font_btn_2);
				} else if (view.getId() == R.id.text_style) {
					textStyleBtn
							.setBackgroundResource(R.drawable.ic_color_btn_2);
				}
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
				if (view.getId() == R.id.text_buddle) {
					// Flip first so the same button alternates open and closed, then dismiss the
					// other two popups. The list adapter is rebuilt on every release, including
					// the one that closes the popup.
					isShowBubblePop = !isShowBubblePop;
					textBubbleBtn
							.setBackgroundResource(R.drawable.ic_bubble_btn_2);
					textFaceBtn
							.setBackgroundResource(R.drawable.ic_font_btn_1);
					textStyleBtn
							.setBackgroundResource(R.drawable.ic_color_btn_1);
					showTextBubblePop(isShowBubblePop);
					showTextFontPop(false);
					showTextStylePop(false);
					setTextBubbleListView();
				} else if (view.getId() == R.id.text_font) {
					isShowFontPop = !isShowFontPop;
					textBubbleBtn
							.setBackgroundResource(R.drawable.ic_bubble_btn_1);
					textFaceBtn
							.setBackgroundResource(R.drawable.ic_font_btn_2);
					textStyleBtn
							.setBackgroundResource(R.drawable.ic_color_btn_1);
					showTextFontPop(isShowFontPop);
					showTextBubblePop(false);
					showTextStylePop(false);
					setTextFontListView();
				} else if (view.getId() == R.id.text_style) {
					// The color button has no toggle flag: every release closes the other popups
					// and opens a new picker dialog.
					textBubbleBtn
							.setBackgroundResource(R.drawable.ic_bubble_btn_1);
					textFaceBtn
							.setBackgroundResource(R.drawable.ic_font_btn_1);
					textStyleBtn
							.setBackgroundResource(R.drawable.ic_color_btn_2);
					showTextBubblePop(false);
					showTextFontPop(false);
					showDialog();
				}

				break;
			case MotionEvent.ACTION_CANCEL:

				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * Puts all three buttons back to their unpressed images so outside callers can clear the
	 * pressed look.
	 */
	public void setButtonBackground() {
		textBubbleBtn.setBackgroundResource(R.drawable.ic_bubble_btn_1);
		textFaceBtn.setBackgroundResource(R.drawable.ic_font_btn_1);
		textStyleBtn.setBackgroundResource(R.drawable.ic_color_btn_1);
	}

	private void showTextBubblePop(boolean isShow) {
		if (isShow) {
			// A fresh empty BitmapDrawable is set as the popup background before every show.
			textBubblePop.setBackgroundDrawable(new BitmapDrawable());
			// Placed at x 0 and y seven eighths of the screen height, e.g. 1920 * 7 / 8 = 1680;
			// with a height of 1920 / 16 = 120 the popup spans y 1680 to 1800.
			textBubblePop.showAtLocation(
					(View) editActivity.findViewById(R.id.edit_view),
					Gravity.NO_GRAVITY, 0, displayHeight * 7 / 8);
			textBubblePop.update();
		} else {
			// Clearing the flag here keeps it in step when another button closes this popup, so
			// the next tap on this one reopens it.
			textBubblePop.dismiss();
			isShowBubblePop = false;
		}
	}

	private void showTextFontPop(boolean isShow) {
		if (isShow) {
			textFontPop.setBackgroundDrawable(new BitmapDrawable());
			textFontPop.showAtLocation(
					(View) editActivity.findViewById(R.id.edit_view), Gravity.NO_GRAVITY,
					0, displayHeight * 7 / 8);
			textFontPop.update();
		} else {
			textFontPop.dismiss();
			isShowFontPop = false;
		}
	}

	private void showTextStylePop(boolean isShow) {
		if (isShow) {
			textStylePop.setBackgroundDrawable(new BitmapDrawable());
			textStylePop.showAtLocation(
					(View) editActivity.findViewById(R.id.edit_view), Gravity.NO_GRAVITY,
					0, displayHeight * 7 / 8);
			textStylePop.update();
		} else {
			textStylePop.dismiss();
			isShowStylePop = false;
		}
	}

	/**
	 * Builds the three popups at full screen width and a sixteenth of the screen height, with
	 * focusable false, so displayWidth and displayHeight must be set before this runs. It also
	 * loads the four asset fonts and finds the two list views that the list setters fill.
	 */
	public void initWordPopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) editActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		ViewGroup textBubbleView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.textbubble_popup, null, true);
		ViewGroup textFontView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.textfont_popup, null, true);
		ViewGroup textStyleView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.textstyle_popup, null, true);

		textBubblePop = new PopupWindow(textBubbleView, displayWidth,
				displayHeight / 16, false);
		textFontPop = new PopupWindow(textFontView, displayWidth,
				displayHeight / 16, false);
		textStylePop = new PopupWindow(textStyleView, displayWidth,
				displayHeight / 16, false);

		typefaceList = new ArrayList<Typeface>();

		fontFace2 = Typeface.createFromAsset(editActivity.getAssets(),
				"fonts/2.TTF");
		fontFace4 = Typeface.createFromAsset(editActivity.getAssets(),
				"fonts/4.ttf");
		fontFace5 = Typeface.createFromAsset(editActivity.getAssets(),
				"fonts/5.TTF");
		fontFace7 = Typeface.createFromAsset(editActivity.getAssets(),
				"fonts/7.ttf");

		// The null entry comes first so list positions 1 to 4 line up with the four loaded fonts.
		typefaceList.add(null);
		typefaceList.add(fontFace2);
		typefaceList.add(fontFace4);
		typefaceList.add(fontFace5);
		typefaceList.add(fontFace7);

		textBubbleList = textBubbleView
				.findViewById(R.id.textbubble_horizon_listview);
		textFontList = textFontView
				.findViewById(R.id.textfont_horizon_listview);
	}

	public void setTextBubbleListView() {
		// Thumbnails 1, 2, 4, 5 and 6 in row order, which matches the bitmaps getBubbleBit decodes
		// for positions 0 to 4. The loop bound of 5 must match this array's length.
		int[] image = { R.drawable.ic_bubble_thumbnail_1,
				R.drawable.ic_bubble_thumbnail_2,
				R.drawable.ic_bubble_thumbnail_4,
				R.drawable.ic_bubble_thumbnail_5,
				R.drawable.ic_bubble_thumbnail_6, };

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image[i]);
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(
				editActivity.getBaseContext(), lstImageItem,
				R.layout.textbubble_item, new String[] { "ItemImage" },
				new int[] { R.id.item_textbubble });
		textBubbleList.setAdapter(saImageItems);
		textBubbleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The row position goes to initBitmap together with its bitmap, and setTextSize is
				// called after the bubble changes.
				editActivity.editView.initBitmap(getBubbleBit(position), position);
				editActivity.editView.setTextSize();
			}
		});
	}

	public void setTextFontListView() {
		String[] image = { "星光", "星光", "星光", "星光", "星光" };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", image[i]);
			lstImageItem.add(map);
		}
		// The adapter gets the five labels together with typefaceList, which has the same length,
		// five.
		WordFontAdapter adapter = new WordFontAdapter(editActivity, image,
				typefaceList);
		textFontList.setAdapter(adapter);

		textFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The row position indexes typefaceList directly; position 0 sets a null typeface,
				// which clears the paint back to the default. invalidate makes the view redraw
				// with the new font.
				editActivity.editView.bubblePaint.setTypeface(typefaceList
						.get(position));
				editActivity.editView.invalidate();

			}
		});
	}

	/**
	 * Maps a list position to a bubble bitmap. It looks it up by name in the application image
	 * cache and on a miss decodes the drawable and stores it under that name. For example,
	 * position 2 uses the key "bubble4Bit" and ic_textbubble_4. An unknown position leaves
	 * bubbleBit as it was, which is null before the first pick.
	 */
	private Bitmap getBubbleBit(int position) {
		switch (position) {
		case 0:
			if (MainApplication.getInstance().imageCache.isCached("bubble1Bit")) {
				bubble1Bit = MainApplication.getInstance().imageCache.get("bubble1Bit");
			} else {
				bubble1Bit = BitmapFactory.decodeStream(editActivity
						.getBaseContext().getResources()
						.openRawResource(R.drawable.ic_textbubble_1));
				MainApplication.getInstance().imageCache.putCached("bubble1Bit", bubble1Bit);
			}
			bubbleBit = bubble1Bit;
			break;
		case 1:
			if (MainApplication.getInstance().imageCache.isCached("bubble2Bit")) {
				bubble2Bit = MainApplication.getInstance().imageCache.get("bubble2Bit");
			} else {
				bubble2Bit = BitmapFactory.decodeStream(editActivity
						.getBaseContext().getResources()
						.openRawResource(R.drawable.ic_textbubble_2));
				MainApplication.getInstance().imageCache.putCached("bubble2Bit", bubble2Bit);
			}
			bubbleBit = bubble2Bit;
			break;
		case 2:
			if (MainApplication.getInstance().imageCache.isCached("bubble4Bit")) {
				bubble4Bit = MainApplication.getInstance().imageCache.get("bubble4Bit");
			} else {
				bubble4Bit = BitmapFactory.decodeStream(editActivity
						.getBaseContext().getResources()
						.openRawResource(R.drawable.ic_textbubble_4));
				MainApplication.getInstance().imageCache.putCached("bubble4Bit", bubble4Bit);
			}
			bubbleBit = bubble4Bit;
			break;
		case 3:
			if (MainApplication.getInstance().imageCache.isCached("bubble5Bit")) {
				bubble5Bit = MainApplication.getInstance().imageCache.get("bubble5Bit");
			} else {
				bubble5Bit = BitmapFactory.decodeStream(editActivity
						.getBaseContext().getResources()
						.openRawResource(R.drawable.ic_textbubble_5));
				MainApplication.getInstance().imageCache.putCached("bubble5Bit", bubble5Bit);
			}
			bubbleBit = bubble5Bit;
			break;
		case 4:
			if (MainApplication.getInstance().imageCache.isCached("bubble6Bit")) {
				bubble6Bit = MainApplication.getInstance().imageCache.get("bubble6Bit");
			} else {
				bubble6Bit = BitmapFactory.decodeStream(editActivity
						.getBaseContext().getResources()
						.openRawResource(R.drawable.ic_textbubble_6));
				MainApplication.getInstance().imageCache.putCached("bubble6Bit", bubble6Bit);
			}
			bubbleBit = bubble6Bit;
			break;
		default:
			break;
		}
		return bubbleBit;
	}

	protected void showDialog() {
		// A new dialog is built for every color tap, starting from mValue.
		mDialog = new ColorPickerDialog(editActivity, mValue);
		mDialog.show();

	}
	
	/**
	 * Closes all three popups and clears their flags, so the host can hide the toolbar's popups
	 * from outside.
	 */
	public void dismissPop(){
			showTextBubblePop(false);
			showTextFontPop(false);
			showTextStylePop(false);
	}
}
