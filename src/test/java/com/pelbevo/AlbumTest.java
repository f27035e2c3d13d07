/*
 * Writes a small album before each test: in DCIM/Holiday a JPEG beside a text file, in
 * Pictures/Cats a JPEG named b.png and a .jpg holding only text. It then opens SelectPhotoActivity
 * and checks what it does. The folder list gives names and counts, and a folder opens a grid. A
 * tap in the grid starts OperateActivity with the photo's path and closes the album. An unreadable
 * file gives a toast, and a photo marked as turned in its EXIF shows upright. A rebuilt screen and
 * back both leave the folder list alone on screen.
 */
package com.pelbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.pelbevo.activity.OperateActivity;
import com.pelbevo.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import me.mfkdbjofd.iobfdosf.R;

/** The album's folder list and photo grid. */
public class AlbumTest extends AppTest {

	private File holiday, cats, broken;
	private SelectPhotoActivity album;

	@Before
	public void writeAlbum() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		holiday = writePhoto(new File(root, "DCIM/Holiday/a.jpg"), 240, 320);
		// The text file must not be counted, so Holiday shows 1.
		new FileOutputStream(new File(root, "DCIM/Holiday/notes.txt")).close();
		cats = writePhoto(new File(root, "Pictures/Cats/b.png"), 240, 320);
		// The name ends in .jpg but the bytes cannot be decoded: it is still listed and counted,
		// so Cats shows 2.
		broken = new File(root, "Pictures/Cats/c.jpg");
		FileOutputStream out = new FileOutputStream(broken);
		out.write("not a picture".getBytes());
		out.close();
		album = Robolectric.setupActivity(SelectPhotoActivity.class);
		// Runs what the main looper has due, so the lists are filled and laid out before a test
		// reads them.
		idle();
	}

	private ListView folders() {
		return (ListView) album.findViewById(R.id.photofolder_listview);
	}

	private GridView openFolder(String name) {
		ListView list = folders();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each folder item is a Map whose "name" key holds the folder name; a name not found
			// fails the test.
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
				shadowOf(list).performItemClick(i);
				idle();
				return (GridView) album.findViewById(R.id.photo_gridview);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void listsEachFolderOfPicturesWithItsCount() {
		ListView list = folders();
		// Holiday comes before Cats.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Holiday", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		assertEquals("1张", ((Map<?, ?>) list.getAdapter().getItem(0)).get("count"));
		assertEquals("Cats", ((Map<?, ?>) list.getAdapter().getItem(1)).get("name"));
		assertEquals("2张", ((Map<?, ?>) list.getAdapter().getItem(1)).get("count"));
	}

	@Test
	public void tappedPictureOpensInOperateActivity() {
		GridView grid = openFolder("Cats");
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		Intent open = shadowOf(album).getNextStartedActivity();
		assertEquals(OperateActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(cats.getAbsolutePath(), open.getStringExtra("photo"));
		// Choosing a photo also finishes the album.
		assertTrue(album.isFinishing());
	}

	@Test
	public void brokenPictureGivesTheToastAndOpensNothing() {
		GridView grid = openFolder("Cats");
		// Item 1 is the text file named c.jpg.
		shadowOf(grid).performItemClick(1);
		assertEquals("当前图片已破损，请重新选择图片！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(album).getNextStartedActivity());
		assertFalse(album.isFinishing());
		// the next tap chooses the good picture alone: it opens, and the broken one is not tried again
		ShadowToast.reset();
		// The toasts were cleared above, so a count of zero below proves this tap showed none.
		shadowOf(grid).performItemClick(0);
		assertEquals(cats.getAbsolutePath(), shadowOf(album).getNextStartedActivity().getStringExtra("photo"));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void pictureTakenTurnedIsShownUpright() throws Exception {
		ExifInterface exif = new ExifInterface(holiday.getAbsolutePath());
		// The pixels stay 240x320 with red on the left; only the EXIF tag asks for the turn.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(openFolder("Holiday")).performItemClick(0);
		OperateActivity operate = next(album, OperateActivity.class);
		render(operate.operateView);
		// turned a quarter clockwise: the left (red) half on top
		Bitmap shown = operate.operateView.bit;
		// Width above height shows the turn was made; the colours below show its direction.
		assertTrue(shown.getWidth() > shown.getHeight());
		assertColor(0xffff0000, shown.getPixel(shown.getWidth() / 2, 5));
		assertColor(0xff0000ff, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 5));
	}

	@Test
	public void screenBuiltAgainStartsAtTheFoldersAlone() {
		// A controller is kept so that recreate can rebuild this same activity.
		ActivityController<SelectPhotoActivity> controller = Robolectric.buildActivity(SelectPhotoActivity.class).setup();
		album = controller.get();
		openFolder("Holiday");
		// as after a turn of the screen
		album = controller.recreate().get();
		idle();
		assertTrue(folders().isShown());
		// The grid is not brought back after the rebuild.
		assertNull(album.findViewById(R.id.photo_gridview));
	}

	@Test
	public void backReturnsFromTheGridToTheFolders() {
		GridView grid = openFolder("Holiday");
		assertTrue(grid.isShown());
		// Back here closes the grid without finishing the activity.
		tap(album.findViewById(R.id.btnback));
		assertTrue(folders().isShown());
		assertNull(album.findViewById(R.id.photo_gridview));
		assertFalse(album.isFinishing());
	}

}
