/*
 * Robolectric tests for the app's start: the defaults stored on first launch, the home screen's
 * album, settings and camera buttons, the camera capture round trip into the editing screen, and
 * the share screen's home button. The camera tests register MediaScanner for the media store
 * authority before the home screen starts, so the media calls made by the capture flow reach it.
 */
package com.pelbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelbevo.activity.MainActivity;
import com.pelbevo.activity.OperateActivity;
import com.pelbevo.activity.R;
import com.pelbevo.activity.SelectPhotoActivity;
import com.pelbevo.activity.SettingsActivity;
import com.pelbevo.activity.ShareImageActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.util.PersistentData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The start, the home screen's buttons and the camera round trip. */
public class StartTest extends AppTest {

	@Test
	public void firstStartStoresDefaultsAndALaterStartKeepsChanges() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertTrue(home.findViewById(R.id.main_album).isShown());
		// A first start stores "open" for the watermark and "Lock" for folder D.
		assertEquals("open", PersistentData.getStatus(home, "watermarkStatus"));
		assertEquals("Lock", PersistentData.getStatus(home, "isLock"));
		assertTrue(MainApplication.getInstance().isWaterMark);

		// The application's onCreate is run again after the stored value changes, to show that a
		// later start reads the stored "close" instead of writing the defaults back.
		PersistentData.addNum(home, "watermarkStatus", "close");
		MainApplication.getInstance().onCreate();
		assertEquals("close", PersistentData.getStatus(home, "watermarkStatus"));
		assertFalse(MainApplication.getInstance().isWaterMark);
	}

	@Test
	public void albumAndSettingsOpenTheirScreens() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		tap(home.findViewById(R.id.main_album));
		assertEquals(SelectPhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tap(home.findViewById(R.id.main_settings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraShotOpensInOperateActivity() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		tap(home.findViewById(R.id.main_camera));
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera app writes its shot where it was asked to
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// This acts as the camera app: a 320x240 photo is written at the output path the intent
		// asked for.
		writePhoto(new File(output.getPath()), 320, 240);
		// The result carries no data intent, so the app must open the path it chose itself, not
		// one from the result.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

		// Peeked rather than taken, so next() below can still pick up the same intent.
		Intent open = shadowOf(home).peekNextStartedActivity();
		assertEquals(output.getPath(), open.getStringExtra("data"));
		OperateActivity operate = next(home, OperateActivity.class);
		assertFalse(MainApplication.getInstance().isFromAlbum);
		// the back camera's shot is turned a quarter clockwise: its left (red) half on top
		Bitmap shown = render(operate.operateView);
		// The photo is centred vertically in the view. For example, a 400 px tall render with a
		// 320 px tall bit gives a top of 40.
		int top = (shown.getHeight() - operate.operateView.bit.getHeight()) / 2;
		// Sampled 5 px inside the photo's top and bottom edges at the horizontal centre, so the
		// view's background is not sampled.
		assertColor(0xffff0000, shown.getPixel(shown.getWidth() / 2, top + 5));
		assertColor(0xff0000ff, shown.getPixel(shown.getWidth() / 2, top + operate.operateView.bit.getHeight() - 5));
	}

	@Test
	public void cancelledShotOpensNothing() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		tap(home.findViewById(R.id.main_camera));
		Intent capture = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no editing screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void shareHomeClosesTheListedScreens() throws Exception {
		OperateActivity operate = openPhoto();
		tap(operate.findViewById(R.id.operate_going));
		ShareImageActivity share = next(operate, ShareImageActivity.class);
		tap(share.findViewById(R.id.share_home));
		assertTrue(share.isFinishing());
		// Home finishes both the share screen and the editing screen below it.
		assertTrue(operate.isFinishing());
	}
}
