package com.pelbevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelbevo.activity.OperateActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

/**
 * What the tests share: a mounted external storage, touches as a finger gives them, and photos
 * written as JPEG files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs what the main thread has due, and the next frame's layout. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up in the middle of the view. */
	public static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
		idle();
	}

	/** A slow drag from one point to another, in small moves. */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		drag(view, x0, y0, x1, y1, 64);
	}

	public static void drag(View view, float x0, float y0, float x1, float y1, int moves) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= moves; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves);
		}
		touch(view, MotionEvent.ACTION_UP, x1, y1);
		idle();
	}

	/** A JPEG of the given size: its left half red, its right half blue. */
	public static File writePhoto(File file, int width, int height) throws Exception {
		return writePhoto(file, width, height, 0xffff0000, 0xff0000ff);
	}

	public static File writePhoto(File file, int width, int height, int left, int right) throws Exception {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(left);
		for (int x = width / 2; x < width; x++) {
			for (int y = 0; y < height; y++) {
				photo.setPixel(x, y, right);
			}
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/** OperateActivity as the album opens it, on a 240x320 photo (by default red on the left, blue on the right). */
	public static OperateActivity openPhoto() throws Exception {
		return openPhoto(0xffff0000, 0xff0000ff);
	}

	public static OperateActivity openPhoto(int left, int right) throws Exception {
		return openPhoto(writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Test/" + left + ".jpg"), 240, 320, left, right));
	}

	public static OperateActivity openPhoto(File photo) {
		Intent intent = new Intent().putExtra("photo", photo.getAbsolutePath());
		OperateActivity activity = Robolectric.buildActivity(OperateActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Whether two colours are the same but for what JPEG and scaling change (each channel within 40). */
	public static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 40) {
				return false;
			}
		}
		return true;
	}

	public static void assertColor(int expected, int actual) {
		org.junit.Assert.assertTrue(String.format("expected %08x, was %08x", expected, actual), near(expected, actual));
	}

	/**
	 * The device's media scanner, which the platform asks about a file Uri handed to the camera:
	 * it answers with the file's own Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The view as it shows on screen. */
	public static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The activity that the given one started last, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}
}
