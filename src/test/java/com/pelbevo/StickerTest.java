/*
 * Robolectric tests for the sticker screen, the locked folder D with its payment flow, and help.
 * openStickers() opens a photo, taps the star button and fills the operate, starLight and view
 * fields that the other helpers and tests read. pick() turns a folder's ViewPager to a page and
 * clicks a cell in that page's grid. onView() scales face points from display size to the sticker
 * view's size. BillingAgent.current is static: one test puts in an agent that answers paid, and
 * unpaid() resets it after every test.
 */
package com.pelbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billing.BillingAgent;
import com.pelbevo.activity.HelpActivity;
import com.pelbevo.activity.OperateActivity;
import com.pelbevo.activity.PaymentActivity;
import com.pelbevo.activity.StarLightActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.entity.BitmapEntity;
import com.pelbevo.entity.JudgeEntity;
import com.pelbevo.util.PersistentData;
import com.pelbevo.view.StarLightView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import me.pelbevo.app.R;

/** Stickers, the locked folder D with its payment screen, and help. */
public class StickerTest extends AppTest {

	/**
	 * These three fields are null until openStickers() runs; pick() and onView() depend on
	 * starLight and view.
	 */
	private OperateActivity operate;
	private StarLightActivity starLight;
	private StarLightView view;

	/**
	 * current is a static field, so without this reset a paid agent would carry over into later
	 * tests.
	 */
	@After
	public void unpaid() {
		BillingAgent.current = new BillingAgent();
	}

	private void openStickers() throws Exception {
		operate = openPhoto();
		tap(operate.findViewById(R.id.operate_star));
		starLight = next(operate, StarLightActivity.class);
		view = (StarLightView) starLight.findViewById(R.id.starlight_view);
	}

	/** Taps a sticker of the open folder's first page. */
	private void pick(int pagerId, int position) {
		pick(pagerId, 0, position);
	}

	/** Turns the folder's pager to the page and taps a sticker there. */
	private void pick(int pagerId, int page, int position) {
		ViewPager pager = (ViewPager) starLight.findViewById(pagerId);
		// The page is set without smooth scrolling, and the idle step that follows lets the pager
		// lay out its pages before they are searched.
		pager.setCurrentItem(page, false);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pager children are not kept in page order, so the page is found by its left edge.
			// For example, page 1 in a 480 px pager sits at left 480.
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
				shadowOf((GridView) pager.getChildAt(i).findViewById(R.id.starlight_grid_view)).performItemClick(position);
				// Idling after the click lets work the app posted run before the test asserts.
				idle();
				return;
			}
		}
		// Reached when no child sits at that page's offset, for example because the page was never
		// laid out.
		throw new AssertionError("no page " + page);
	}

	/** A face point as the sticker view scales it from the screen. */
	private Point onView(Point p) {
		MainApplication app = MainApplication.getInstance();
		// The float cast keeps the ratio from truncating to zero. For example, with a display 480
		// wide and a view 240 wide, x 100 becomes 50.
		return new Point((int) (p.x * ((float) view.getWidth() / app.displayWidth)),
				(int) (p.y * ((float) view.getHeight() / app.displayHeight)));
	}

	@Test
	public void stickerIsPlacedByTheFaceAndSavedOntoThePicture() throws Exception {
		openStickers();
		pick(R.id.starlight_option_viewpager_a, 0);
		List<BitmapEntity> stickers = view.operateBitList;
		assertEquals(2, stickers.size());
		// a_1_1 has position code 6: centred on the face, its middle at the mouth's top
		BitmapEntity mouth = stickers.get(0);
		assertEquals(6, mouth.getImagePosition());
		JudgeEntity face = MainApplication.getInstance().judgeEntity;
		// dstPs[16] and [17] are the sticker point compared with face points; the tolerance of 1
		// absorbs int and float rounding.
		assertEquals(onView(face.center).x, mouth.dstPs[16], 1);
		assertEquals(onView(face.mouth1).y, mouth.dstPs[17], 1);
		// code 1: its top at the head's top
		assertEquals(onView(face.head1).y, stickers.get(1).dstPs[1], 1);

		tap(starLight.findViewById(R.id.starlight_save));
		assertTrue(starLight.isFinishing());
		// Saving leaves the finished bitmap in the image cache under "complete_bit".
		assertNotNull(MainApplication.getInstance().imageCache.get("complete_bit"));
		Bitmap shown = render(operate.operateView);
		int top = (shown.getHeight() - operate.operateView.bit.getHeight()) / 2;
		// right of the middle the photo is blue; the sticker there is folder A's red
		assertColor(0xffe53935, shown.getPixel((int) mouth.dstPs[16] + 60, top + (int) mouth.dstPs[17]));
	}

	@Test
	public void stickerIsDraggedScaledRotatedAndDeleted() throws Exception {
		openStickers();
		pick(R.id.starlight_option_viewpager_a, 0);
		BitmapEntity sticker = view.operateBitList.get(0);
		float x = sticker.dstPs[16], y = sticker.dstPs[17];
		// The drag moves the point by (-40, -40); dstPs[16] and [17] must follow it.
		drag(view, x, y, x - 40, y - 40);
		assertEquals(x - 40, sticker.dstPs[16], 1);
		assertEquals(y - 40, sticker.dstPs[17], 1);

		// the bottom-right handle, dragged to half the distance and a quarter turn clockwise
		float cx = x - 40, cy = y - 40, half = sticker.bitmap.getWidth() / 2f;
		// The handle at dstPs[8] and [9] is moved from the new middle to half its distance and a
		// quarter turn clockwise, which halves the size and turns the sticker.
		drag(view, sticker.dstPs[8], sticker.dstPs[9], cx - half / 2, cy + half / 2);
		float[] edge = { 0, 0, sticker.bitmap.getWidth(), 0 };
		sticker.matrix.mapPoints(edge);
		// After the map, the top edge (w, 0) becomes (0, w/2). For example, a 120 px wide sticker
		// gives an edge of (0, 60).
		assertEquals(0, edge[2] - edge[0], 1);
		assertEquals(half, edge[3] - edge[1], 1);

		// A tap at dstPs[0] and [1] deletes that sticker, leaving one of the two.
		touch(view, android.view.MotionEvent.ACTION_DOWN, sticker.dstPs[0], sticker.dstPs[1]);
		touch(view, android.view.MotionEvent.ACTION_UP, sticker.dstPs[0], sticker.dstPs[1]);
		assertEquals(1, view.operateBitList.size());
		assertFalse(view.operateBitList.contains(sticker));
	}

	@Test
	public void stickerOfALaterPageIsPickedByPageAndCell() throws Exception {
		openStickers();
		// page 2, third cell: the 13th group of folder A, whose parts sit at codes 16, 12 and 1
		pick(R.id.starlight_option_viewpager_a, 1, 2);
		assertEquals(3, view.operateBitList.size());
		assertEquals(16, view.operateBitList.get(0).getImagePosition());
		assertEquals(12, view.operateBitList.get(1).getImagePosition());
		assertEquals(1, view.operateBitList.get(2).getImagePosition());
	}

	@Test
	public void touchFindsTheStickerByItsTurnedOutline() {
		// a square turned a quarter: corners in order around it
		Point top = new Point(5, 0), left = new Point(0, 5), bottom = new Point(5, 10), right = new Point(10, 5);
		// These corners bound the points where |x-5|+|y-5| is at most 5. (2,3) gives 3+2=5, so a
		// point on the edge counts as inside; (1,1) and (9,9) give 8 and fall outside.
		assertTrue(JudgeEntity.pInQuadrangle(top, left, bottom, right, new Point(5, 5)));
		assertTrue(JudgeEntity.pInQuadrangle(top, left, bottom, right, new Point(2, 3)));
		assertFalse(JudgeEntity.pInQuadrangle(top, left, bottom, right, new Point(1, 1)));
		assertFalse(JudgeEntity.pInQuadrangle(top, left, bottom, right, new Point(9, 9)));
	}

	@Test
	public void faceRegionsAreMeasuredOnTheirOwnFace() {
		// eyes at (100, 200) and (190, 200), mouth at (145, 300): a face even about x 145
		JudgeEntity face = new JudgeEntity(100, 200, 190, 200, 145, 300);
		// The second face is built and dropped so the asserts show that face's measures come from
		// its own points, not from whichever JudgeEntity was made last.
		new JudgeEntity(500, 600, 590, 600, 545, 700);
		assertTrue(face.pInFace(new Point(145, 250)));
		assertEquals(face.faceLSize(), face.faceRSize());
		assertEquals(30, face.nostrilSize());
	}

	/**
	 * A click in locked folder D must add no sticker and show a dialog; its positive button leads
	 * to PaymentActivity, whose pay button asks BillingAgent.current.
	 */
	private PaymentActivity payFromLockedFolder() throws Exception {
		openStickers();
		tap(starLight.findViewById(R.id.starlight_btn_D));
		pick(R.id.starlight_option_viewpager_d, 0);
		assertTrue(view.operateBitList.isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		PaymentActivity payment = next(starLight, PaymentActivity.class);
		payment.findViewById(R.id.payment_pay).performClick();
		return payment;
	}

	@Test
	public void lockedFolderStaysLockedWhileTheBillingAnswersUnpaid() throws Exception {
		PaymentActivity payment = payFromLockedFolder();
		assertEquals("支付失败，D组道具未激活", ((TextView) payment.findViewById(R.id.payment_result)).getText().toString());
		// With an unpaid answer, the stored status stays "Lock".
		assertEquals("Lock", PersistentData.getStatus(payment, "isLock"));
	}

	@Test
	public void paidPurchaseUnlocksFolderD() throws Exception {
		BillingAgent.current = new BillingAgent() {
			@Override
			public void pay(Activity activity, String item, String price, PayListener listener) {
				// The listener is answered paid at once, so the unlock has happened by the time
				// pay returns.
				listener.onPayResult(true);
			}
		};
		payFromLockedFolder();
		tap(starLight.findViewById(R.id.starlight_btn_D));
		// After paying, the same cell adds a sticker instead of showing the dialog.
		pick(R.id.starlight_option_viewpager_d, 0);
		assertFalse(view.operateBitList.isEmpty());
	}

	@Test
	public void helpPagesMoveTheFocusedDotAndSkipCloses() throws Exception {
		OperateActivity operate = openPhoto();
		tap(operate.findViewById(R.id.operate_help));
		HelpActivity help = next(operate, HelpActivity.class);
		ViewPager pager = (ViewPager) help.findViewById(R.id.help_viewpager);
		assertEquals(8, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		idle();
		LinearLayout dots = (LinearLayout) help.findViewById(R.id.help_dot_viewGroup);
		for (int i = 0; i < 8; i++) {
			View dot = dots.getChildAt(i);
			// Only the dot at the current page, 3, must use the focused drawable; all eight are
			// checked by the resource each background was created from.
			assertEquals(i == 3 ? R.drawable.ic_page_indicator_focused : R.drawable.ic_page_indicator_unfocused,
					shadowOf(((ImageView) dot).getBackground()).getCreatedFromResId());
		}
		help.findViewById(R.id.help_skip).performClick();
		assertTrue(help.isFinishing());
	}
}
