/*
 * Robolectric tests for saving an edited photo, sharing it, going back to edit, the watermark
 * setting and the recommend screen. save() opens a photo, taps the go button and returns the
 * ShareImageActivity it started, keeping the OperateActivity in the operate field so later checks
 * can read its view. The saved file's path comes from the share screen's "url" extra, and tests
 * decode that file and sample its pixels. Share results are read back through posted(), which
 * returns the last post recorded by the service for the "com.umeng.share" descriptor.
 */
package com.pelbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbevo.activity.AboutActivity;
import com.pelbevo.activity.OperateActivity;
import com.pelbevo.activity.SettingsActivity;
import com.pelbevo.activity.ShareImageActivity;
import com.pelbevo.activity.ShareToFriendActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.util.PersistentData;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.mfkdbjofd.iobfdosf.R;

/**
 * Save with the watermark, share, re-edit, settings and recommend. The saved picture is
 * the 267x357 photo screen; the watermark (#E0209F) sits 10 px from its right and 20 px from its
 * bottom, 64x42 here.
 */
public class SaveShareTest extends AppTest {

	/**
	 * Opaque ARGB colours: WATERMARK is the mark's fill, and BLUE is the photo's right half, which
	 * shows at the corner point when no watermark covers it.
	 */
	private static final int WATERMARK = 0xffe0209f, BLUE = 0xff0000ff;
	/**
	 * Set by save() or openPhoto(), and read after the share screen is open, so each test must
	 * call one of them first.
	 */
	private OperateActivity operate;

	/**
	 * operate is assigned before the tap so that next() and later asserts see the editing screen
	 * the share screen came from.
	 */
	private ShareImageActivity save() throws Exception {
		operate = openPhoto();
		tap(operate.findViewById(R.id.operate_going));
		return next(operate, ShareImageActivity.class);
	}

	/**
	 * The factory keeps one service per descriptor, so this reads the same service the app posts
	 * through; getEntity() is null until a post has been made.
	 */
	private static SocializeEntity posted() {
		return UMServiceFactory.getUMSocialService("com.umeng.share").getEntity();
	}

	/** A point inside the watermark's corner, away from its word. */
	private static int corner(Bitmap picture) {
		// The mark spans from width-74 to width-10 and from height-62 to height-20, so this point
		// is 4 px inside its top-left corner. On the 267x357 picture that is (197, 299).
		return picture.getPixel(picture.getWidth() - 70, picture.getHeight() - 58);
	}

	@Test
	public void saveWritesTheWatermarkedPictureAndShowsItsPath() throws Exception {
		ShareImageActivity share = save();
		String path = share.getIntent().getStringExtra("url");
		// Only the parent folder is compared, because the file name differs from one save to the
		// next.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/星光相机").getPath(), new File(path).getParent());
		assertTrue(path.endsWith(".jpg"));
		assertEquals("图片已保存到  ：" + path, ((TextView) share.findViewById(R.id.text_notiShare)).getText().toString());
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved width must match the editing view's width, not the width of the photo that was
		// loaded.
		assertEquals(operate.operateView.getWidth(), saved.getWidth());
		// x 20 at mid height lies in the photo's red left half, well clear of the watermark.
		assertColor(0xffff0000, saved.getPixel(20, saved.getHeight() / 2));
		assertColor(WATERMARK, corner(saved));
	}

	@Test
	public void saveThatCannotWriteOpensNoShareScreen() throws Exception {
		// a file where the folder should be: the picture cannot be written
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/星光相机");
		// The DCIM parent is made first so that createNewFile can put a plain file where the app's
		// folder would go.
		folder.getParentFile().mkdirs();
		// Asserted so that a leftover file from another run cannot make this setup pass silently.
		assertTrue(folder.createNewFile());
		operate = openPhoto();
		tap(operate.findViewById(R.id.operate_going));
		// When the write fails, no activity is started at all.
		assertNull(shadowOf(operate).getNextStartedActivity());
	}

	@Test
	public void settingOffSavesWithoutTheWatermark() throws Exception {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// The switch starts on, so one tap turns the watermark off before the save.
		tap(settings.findViewById(R.id.watermark_button));
		ShareImageActivity share = save();
		Bitmap saved = BitmapFactory.decodeFile(share.getIntent().getStringExtra("url"));
		assertColor(BLUE, corner(saved));
	}

	@Test
	public void everyPlatformPostsTheSavedPicture() throws Exception {
		ShareImageActivity share = save();
		String path = share.getIntent().getStringExtra("url");
		GridView grid = (GridView) share.findViewById(R.id.shareGrid);
		// Each grid position i maps to SHARE_MEDIA.values()[i] in declaration order, so position 0
		// is WEIXIN and position 7 is DOUBAN.
		assertEquals(8, grid.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			// The toast record is cleared on each turn so that the success text must come from
			// this click.
			ShadowToast.reset();
			shadowOf(grid).performItemClick(i);
			assertEquals(SHARE_MEDIA.values()[i], posted().platform);
			assertEquals(path, posted().image.path);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shareFailsWhenThePictureIsGone() throws Exception {
		ShareImageActivity share = save();
		// With the file gone, image.exists() is false and the service reports code 400 instead of
		// 200.
		new File(share.getIntent().getStringExtra("url")).delete();
		shadowOf((GridView) share.findViewById(R.id.shareGrid)).performItemClick(2);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reEditReturnsToThePictureWithoutTheWatermark() throws Exception {
		ShareImageActivity share = save();
		// While the share screen is open, the editing view still draws the watermark; re-edit must
		// remove it.
		assertColor(WATERMARK, corner(render(operate.operateView)));
		tap(share.findViewById(R.id.share_reedit));
		assertTrue(share.isFinishing());
		assertFalse(operate.isFinishing());
		assertColor(BLUE, corner(render(operate.operateView)));
	}

	@Test
	public void watermarkSwitchIsStoredAndSurvivesARestart() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		CompoundButton watermark = (CompoundButton) settings.findViewById(R.id.watermark_button);
		assertTrue(watermark.isChecked());
		tap(watermark);
		// The setting is stored as the strings "open" and "close", and it is mirrored in the
		// application's isWaterMark flag.
		assertEquals("close", PersistentData.getStatus(settings, "watermarkStatus"));
		assertFalse(MainApplication.getInstance().isWaterMark);

		// A fresh settings screen must read the stored value back, so the switch starts unchecked
		// here.
		settings = Robolectric.setupActivity(SettingsActivity.class);
		watermark = (CompoundButton) settings.findViewById(R.id.watermark_button);
		assertFalse(watermark.isChecked());
		tap(watermark);
		assertEquals("open", PersistentData.getStatus(settings, "watermarkStatus"));
		assertTrue(MainApplication.getInstance().isWaterMark);
	}

	@Test
	public void recommendAboutAndFeedbackDoWhatTheySay() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.recommend_layout).performClick();
		assertEquals(ShareToFriendActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.about_layout).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		tap(about.findViewById(R.id.about_back));
		assertTrue(about.isFinishing());
		settings.findViewById(R.id.feedback_layout).performClick();
		// The feedback agent shows this toast instead of opening a conversation screen.
		assertEquals("无法连接反馈服务器，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendPostsTheAppLinkWithTheLogo() {
		ShareToFriendActivity recommend = Robolectric.setupActivity(ShareToFriendActivity.class);
		// targets and platforms are parallel arrays, matched by index.
		int[] targets = { R.id.share_wx_layout, R.id.share_wxpyq_layout, R.id.share_qq_layout };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			recommend.findViewById(targets[i]).performClick();
			assertEquals(platforms[i], posted().platform);
			assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.pelbevo.activity", posted().media.targetUrl);
			assertNotNull(posted().image.bitmap);
			// The logo image is checked as a bitmap 96 px wide, not as a file path.
			assertEquals(96, posted().image.bitmap.getWidth());
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
	}
}
