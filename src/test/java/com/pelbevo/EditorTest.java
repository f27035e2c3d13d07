package com.pelbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.pelbevo.activity.EditActivity;
import com.pelbevo.activity.FilterActivity;
import com.pelbevo.activity.OperateActivity;
import com.pelbevo.entity.BitmapEntity;
import com.pelbevo.util.FloatPoint;
import com.pelbevo.util.GeometryHelper;
import com.pelbevo.view.FilterView;
import com.pelbevo.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import me.mfkdbjofd.iobfdosf.R;

/**
 * Each tool of the editor, opened from OperateActivity and ended with ✓ so that
 * OperateActivity shows the edit; the filter cache; FilterActivity. The photo is 267x357 in the
 * editor: red left of x 133, blue right of it.
 */
public class EditorTest extends AppTest {

	private static final int RED = 0xffff0000, BLUE = 0xff0000ff;
	private OperateActivity operate;
	private ActivityController<EditActivity> controller;
	private EditActivity edit;

	private void openEditor(int left, int right) throws Exception {
		openEditor(openPhoto(left, right));
	}

	private void openEditor(OperateActivity photo) {
		operate = photo;
		tap(operate.findViewById(R.id.operate_edit));
		controller = Robolectric.buildActivity(EditActivity.class, shadowOf(operate).getNextStartedActivity()).setup();
		edit = controller.get();
		idle();
	}

	/** Taps an item of a sideways list, first dragging it into sight. */
	private static void tapItem(HorizontalListView list, int position) {
		View item = list.getChildAt(position);
		int hidden = item.getRight() - list.getWidth();
		if (hidden > 0) {
			// past the touch slop, so that it is a drag and not a tap; the list stops at its end
			int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
			drag(list, list.getWidth() - 1, 5, list.getWidth() - 2 - hidden - slop, 5);
		}
		touch(list, MotionEvent.ACTION_DOWN, (item.getLeft() + item.getRight()) / 2f, 5);
		touch(list, MotionEvent.ACTION_UP, (item.getLeft() + item.getRight()) / 2f, 5);
		idle();
	}

	private void tool(int position) {
		tapItem((HorizontalListView) edit.findViewById(R.id.edit_horizon_listview), position);
	}

	private static View popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	/** ✓ on the tool, then ✓ on the menu: the picture OperateActivity shows afterwards. */
	private Bitmap confirm() {
		View go = edit.findViewById(R.id.frag_title_go);
		tap(go);
		if (!edit.isFinishing()) {
			tap(go);
		}
		assertTrue(edit.isFinishing());
		render(operate.operateView);
		return operate.operateView.bit;
	}

	private static int grey(int color) {
		int l = (int) (0.2125f * (color >> 16 & 0xff) + 0.7154f * (color >> 8 & 0xff) + 0.0721f * (color & 0xff));
		return 0xff000000 | l << 16 | l << 8 | l;
	}

	@Test
	public void filterChangesThePixelsAndTheBarTheirMix() throws Exception {
		openEditor(RED, BLUE);
		tool(0);
		tapItem((HorizontalListView) edit.findViewById(R.id.filter_horizon_listview), 4);
		assertColor(grey(RED), render(edit.editView).getPixel(60, 180));
		// the strength bar's middle: half of the grey over the red
		View bar = edit.findViewById(R.id.edit_filter_seekBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
		int half = 0xff9a1b1b;
		assertColor(half, render(edit.editView).getPixel(60, 180));
		assertColor(half, confirm().getPixel(60, 180));
	}

	@Test
	public void filmAndBronzeShowAtMostHalfStrength() throws Exception {
		openEditor(RED, BLUE);
		tool(0);
		tapItem((HorizontalListView) edit.findViewById(R.id.filter_horizon_listview), 2);
		View bar = edit.findViewById(R.id.edit_filter_seekBar);
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 0);
		// the full bar gives alpha 128: half of the film colour of red (100, 88, 69) over red
		assertEquals(128, edit.editView.filterPaint.getAlpha());
		assertColor(0xffb12c22, render(edit.editView).getPixel(60, 180));
	}

	@Test
	public void dragAlongTheMenuScrollsItWithoutOpeningATool() throws Exception {
		openEditor(RED, BLUE);
		HorizontalListView menu = (HorizontalListView) edit.findViewById(R.id.edit_horizon_listview);
		View first = menu.getChildAt(0);
		drag(menu, 200, 5, 150, 5);
		assertEquals(-50, first.getLeft());
		drag(menu, 150, 5, 300, 5);
		// it stops at its ends
		assertEquals(0, first.getLeft());
		assertEquals(0, edit.editView.EditMode);
	}

	@Test
	public void mosaicBlocksAreThoseTheStrokeTouches() {
		Rect block = new Rect(20, 20, 40, 40);
		// an end inside
		assertTrue(GeometryHelper.IsLineIntersectRect(new FloatPoint(30, 30), new FloatPoint(100, 100), block));
		// straight across, both ends outside
		assertTrue(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 30), new FloatPoint(60, 30), block));
		assertTrue(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 0), new FloatPoint(60, 60), block));
		// along an edge
		assertTrue(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 20), new FloatPoint(60, 20), block));
		// beside it, level with it and past its corner
		assertFalse(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 50), new FloatPoint(60, 50), block));
		assertFalse(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 10), new FloatPoint(10, 0), block));
		assertFalse(GeometryHelper.IsLineIntersectRect(new FloatPoint(0, 30), new FloatPoint(15, 30), block));
		assertFalse(GeometryHelper.IsLineIntersectRect(new FloatPoint(35, 0), new FloatPoint(60, 25), block));
	}

	@Test
	public void cropKeepsTheFramedPart() throws Exception {
		openEditor(RED, BLUE);
		tool(1);
		// the frame starts inside the 25/20 margins at a quarter and three quarters of the height;
		// its top-left corner is dragged so that it frames 200x100 from x 67 of the picture
		int height = edit.editView.getHeight();
		drag(edit.editView, 25, height / 4, 92, height * 3 / 4 - 100);
		tap(edit.findViewById(R.id.clip_confirm));
		Bitmap shown = confirm();
		assertEquals(2f, shown.getWidth() / (float) shown.getHeight(), 0.05f);
		assertColor(RED, shown.getPixel(shown.getWidth() / 5, shown.getHeight() / 2));
		assertColor(BLUE, shown.getPixel(shown.getWidth() * 3 / 5, shown.getHeight() / 2));
	}

	@Test
	public void cropOfAFullWidthPictureTakesWhatTheFrameShows() throws Exception {
		// a wide photo fills the width; the crop tool shows it shrunk between its margins
		openEditor(openPhoto(writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Test/wide.jpg"), 320, 240)));
		tool(1);
		tap(edit.findViewById(R.id.clip_confirm));
		Bitmap shown = confirm();
		// the frame spans the whole width: half red, half blue
		assertColor(RED, shown.getPixel(shown.getWidth() * 45 / 100, shown.getHeight() / 2));
		assertColor(BLUE, shown.getPixel(shown.getWidth() * 55 / 100, shown.getHeight() / 2));
	}

	@Test
	public void mirrorFlipsThePixels() throws Exception {
		openEditor(RED, BLUE);
		tool(2);
		tap(edit.findViewById(R.id.rotation_horizontal));
		Bitmap shown = confirm();
		assertColor(BLUE, shown.getPixel(20, 100));
		assertColor(RED, shown.getPixel(shown.getWidth() - 20, 100));
	}

	@Test
	public void quarterTurnLeftReachesThePicture() throws Exception {
		// a wide photo (red left, blue right) turned left stands upright: blue on top, red below
		openEditor(openPhoto(writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Test/wide.jpg"), 320, 240)));
		tool(2);
		tap(edit.findViewById(R.id.rotation_left));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap shown = confirm();
		assertTrue(shown.getHeight() > shown.getWidth());
		assertColor(BLUE, shown.getPixel(shown.getWidth() / 2, 20));
		assertColor(RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 20));
	}

	@Test
	public void saturationAtZeroGivesGrey() throws Exception {
		openEditor(RED, BLUE);
		tool(3);
		SeekBar saturation = (SeekBar) edit.findViewById(R.id.colorSeekBar);
		saturation.setProgress(0);
		Bitmap shown = confirm();
		assertColor(0xff363636, shown.getPixel(60, 180));
		assertColor(0xff121212, shown.getPixel(200, 180));
	}

	@Test
	public void blurKeepsTheCircleSharpAndBlursOutside() throws Exception {
		openEditor(RED, BLUE);
		tool(4);
		edit.findViewById(R.id.fuzzy_circle_layout).performClick();
		// a smaller circle (radius 80) around the start point (110, 135)
		((SeekBar) popup(R.id.fuzzysize_SeekBar)).setProgress(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Bitmap shown = confirm();
		// 3 pixels from the red/blue edge: sharp inside the circle, mixed outside it
		assertColor(RED, shown.getPixel(130, 135));
		assertColor(BLUE, shown.getPixel(137, 135));
		assertFalse(near(RED, shown.getPixel(130, 330)));
		assertFalse(near(BLUE, shown.getPixel(137, 330)));
	}

	@Test
	public void blurCircleFollowsEachDragFromWhereItIsHeld() throws Exception {
		openEditor(RED, BLUE);
		tool(4);
		edit.findViewById(R.id.fuzzy_circle_layout).performClick();
		((SeekBar) popup(R.id.fuzzysize_SeekBar)).setProgress(20);
		// the circle (radius 80, at (110, 135)) held at its middle, then 30 px below it: 50 px down each time
		drag(edit.editView, 110, 135, 110, 185);
		drag(edit.editView, 110, 215, 110, 265);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Bitmap shown = confirm();
		assertColor(RED, shown.getPixel(130, 175));
		assertColor(BLUE, shown.getPixel(137, 175));
	}

	@Test
	public void typedTextAppearsInTheBubble() throws Exception {
		openEditor(RED, BLUE);
		tool(5);
		tap(edit.findViewById(R.id.text_buddle));
		tapItem((HorizontalListView) popup(R.id.textbubble_horizon_listview), 0);
		// the bubble (200x120) is centred across the screen's width and a third of the way down
		int left = (320 - 200) / 2, top = (470 - 120) / 3;
		Bitmap before = render(edit.editView);
		touch(edit.editView, MotionEvent.ACTION_DOWN, left + 100, top + 60);
		touch(edit.editView, MotionEvent.ACTION_UP, left + 100, top + 60);
		((EditText) popup(R.id.editText)).setText("Hi");
		popup(R.id.getInputBtn).performClick();
		Bitmap shown = confirm();
		int changed = 0;
		for (int x = left + 10; x < left + 190; x++) {
			for (int y = top + 10; y < top + 110; y++) {
				if (!near(before.getPixel(x, y), shown.getPixel(x, y))) {
					changed++;
				}
			}
		}
		assertTrue("text pixels: " + changed, changed > 50);
		assertColor(0xffffffff, shown.getPixel(left + 20, top + 100));
		// the photo still shows beside the bubble
		assertColor(RED, shown.getPixel(left - 20, top + 60));
		assertColor(BLUE, shown.getPixel(200, top + 160));
	}

	@Test
	public void bubbleMovesAndScalesAndItsTextTakesThePickedFontAndColour() throws Exception {
		openEditor(RED, BLUE);
		tool(5);
		tap(edit.findViewById(R.id.text_buddle));
		tapItem((HorizontalListView) popup(R.id.textbubble_horizon_listview), 0);
		BitmapEntity bubble = edit.editView.bubbleBit;
		float x = bubble.dstPs[32], y = bubble.dstPs[33];
		drag(edit.editView, x, y, x - 40, y - 30);
		// a drag is no tap: the text box stays closed
		assertFalse(edit.editView.wordPopup.isShowing());
		assertEquals(x - 40, bubble.dstPs[32], 1);
		assertEquals(y - 30, bubble.dstPs[33], 1);
		// its bottom-right handle, dragged 1.2 times as far from the middle
		float cx = x - 40, cy = y - 30;
		drag(edit.editView, bubble.dstPs[16], bubble.dstPs[17], cx + 1.2f * (bubble.dstPs[16] - cx), cy + 1.2f * (bubble.dstPs[17] - cy));
		float[] top = { 0, 0, bubble.bitmap.getWidth(), 0 };
		bubble.matrix.mapPoints(top);
		assertEquals(1.2f * bubble.bitmap.getWidth(), top[2] - top[0], 1);

		tap(edit.findViewById(R.id.text_style));
		ViewGroup colours = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		colours.getChildAt(2).performClick();
		assertEquals(RED, edit.editView.bubblePaint.getColor());
		tap(edit.findViewById(R.id.text_font));
		tapItem((HorizontalListView) popup(R.id.textfont_horizon_listview), 1);
		Typeface font = edit.editView.bubblePaint.getTypeface();
		assertNotNull(font);
		assertFalse(font.equals(Typeface.DEFAULT));
	}

	@Test
	public void mosaicStrokeAveragesTheCrossedBlocksAndTheEraserRestoresThem() throws Exception {
		openEditor(RED, BLUE);
		tool(6);
		Bitmap original = edit.editView.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		edit.findViewById(R.id.mosaic_bruch).performClick();
		drag(edit.editView, 100, 110, 170, 110, 7);
		// block x 120-139, y 100-119 holds red and blue: it becomes their average
		int r = 0, b = 0;
		for (int x = 120; x < 140; x++) {
			for (int y = 100; y < 120; y++) {
				r += original.getPixel(x, y) >> 16 & 0xff;
				b += original.getPixel(x, y) & 0xff;
			}
		}
		int average = 0xff000000 | r / 400 << 16 | b / 400;
		assertColor(average, edit.editView.bitmap.getPixel(125, 105));
		assertEquals(edit.editView.bitmap.getPixel(120, 100), edit.editView.bitmap.getPixel(139, 119));
		assertEquals(original.getPixel(125, 125), edit.editView.bitmap.getPixel(125, 125));

		edit.findViewById(R.id.mosaic_eraser).performClick();
		drag(edit.editView, 150, 110, 170, 110, 2);
		assertEquals(original.getPixel(145, 105), edit.editView.bitmap.getPixel(145, 105));
		Bitmap shown = confirm();
		assertColor(average, shown.getPixel(125, 105));
		assertColor(BLUE, shown.getPixel(145, 105));
	}

	@Test
	public void backLeavesAToolWithoutItsEdit() throws Exception {
		openEditor(RED, BLUE);
		Bitmap original = edit.editView.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		tool(6);
		edit.findViewById(R.id.mosaic_bruch).performClick();
		drag(edit.editView, 100, 110, 170, 110, 7);
		tap(edit.findViewById(R.id.frag_title_back));
		assertEquals(original.getPixel(125, 105), edit.editView.bitmap.getPixel(125, 105));
		assertTrue(edit.findViewById(R.id.edit_horizon_listview).isShown());
		tool(4);
		tap(edit.findViewById(R.id.frag_title_back));
		assertTrue(edit.findViewById(R.id.edit_horizon_listview).isShown());

		tool(0);
		tapItem((HorizontalListView) edit.findViewById(R.id.filter_horizon_listview), 4);
		tap(edit.findViewById(R.id.frag_title_back));
		assertColor(RED, render(edit.editView).getPixel(60, 180));
		assertColor(RED, confirm().getPixel(60, 180));
	}

	@Test
	public void filteredCopyIsNotCarriedOverToTheNextPhoto() throws Exception {
		openEditor(RED, BLUE);
		tool(0);
		tapItem((HorizontalListView) edit.findViewById(R.id.filter_horizon_listview), 4);
		confirm();
		controller.pause().stop().destroy();

		openEditor(0xff00ff00, BLUE);
		tool(0);
		tapItem((HorizontalListView) edit.findViewById(R.id.filter_horizon_listview), 4);
		assertColor(grey(0xff00ff00), render(edit.editView).getPixel(60, 180));
	}

	@Test
	public void filterActivityFiltersTheCurrentPhoto() throws Exception {
		openPhoto();
		FilterActivity filter = Robolectric.setupActivity(FilterActivity.class);
		idle();
		FilterView view = (FilterView) filter.findViewById(R.id.filterView);
		assertColor(RED, render(view).getPixel(60, 100));
		tapItem((HorizontalListView) filter.findViewById(R.id.horizon_listview), 4);
		assertColor(grey(RED), render(view).getPixel(60, 100));
	}

	@Test
	public void editorRebuiltByTheSystemRunsItsTools() throws Exception {
		openEditor(RED, BLUE);
		// as after a turn of the screen: the system builds the fragments again with no arguments
		controller.recreate();
		edit = controller.get();
		idle();
		tool(3);
		((SeekBar) edit.findViewById(R.id.colorSeekBar)).setProgress(0);
		Bitmap shown = confirm();
		assertColor(0xff363636, shown.getPixel(60, 180));
	}

	@Test
	public void pictureShowsWholeBetweenTitleAndMenu() throws Exception {
		openEditor(RED, BLUE);
		int[] picture = new int[2], menu = new int[2];
		edit.editView.getLocationOnScreen(picture);
		edit.findViewById(R.id.edit_bottom_layout).getLocationOnScreen(menu);
		assertTrue(picture[1] + edit.editView.getHeight() <= menu[1]);
	}
}
