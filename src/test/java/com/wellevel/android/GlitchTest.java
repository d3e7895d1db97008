/*
 * Drives the glitch screens: registering a glitch for a visitor, the console's tabs, search and
 * refresh, the details pages, and the investigate, recovery, close and reopen actions. Each test
 * signs in and opens a menu entry through open. Console rows are found by glitch number, because
 * their order can change with the time of day. act runs one action from the console and returns to
 * it. The assertions that follow poll the console mark and read the last history row for the
 * change.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zoom.DynamicZoomControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlitchTest extends HotelTest {

	/**
	 * Clears any queued activity starts first, so follow takes the one this tap starts and not a
	 * leftover from earlier navigation.
	 */
	static <T extends Activity> T open(MenuScreenActivity menu, String entry) {
		shadowOf(menu).clearNextStartedActivities();
		tapRow(menu.findViewById(R.id.list), entry);
		return Phone.follow(menu);
	}

	/** The texts of one view of each row: the console's t1 (status-number, person, place). */
	static List<String> rows(ListView list, int view) {
		List<String> rows = new ArrayList<>();
		// A list without an adapter yields an empty result instead of a NullPointerException,
		// which lets console poll before the list is filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(view)).getText().toString());
		return rows;
	}

	static List<String> rows(GlitchConsole console) {
		return rows(console.findViewById(R.id.list), R.id.t1);
	}

	static GlitchConsole console(MenuScreenActivity menu) {
		GlitchConsole console = open(menu, "Glitch Console");
		// Waits for at least one console row, since the list is filled after the screen opens.
		assertTrue(Phone.until(() -> !rows(console).isEmpty(), 20));
		return console;
	}

	/** The console row of this glitch number. The seeded glitches are timed later today when the clock is early, so tests find a row by its number. */
	static int row(GlitchConsole console, String gno) {
		// Scans for the row whose t1 text contains a hyphen, the number and a space, for example
		// O-GL000003 followed by a space. The loop has no bound, so an absent number ends in an
		// IndexOutOfBoundsException.
		int i = 0;
		while (!rows(console).get(i).contains("-" + gno + " "))
			i++;
		return i;
	}

	/** The time and action mark (tvgc0) of this glitch's console row. */
	static String mark(GlitchConsole console, String gno) {
		// Reads tvgc0 at the position found by row, so the mark belongs to the same glitch.
		return rows(console.findViewById(R.id.list), R.id.tvgc0).get(row(console, gno));
	}

	/** Taps the console row of this glitch number; the details screen it opens, once filled. */
	static GlitchDetails details(GlitchConsole console, String gno) {
		ListView list = console.findViewById(R.id.list);
		int i = row(console, gno);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		GlitchDetails details = Phone.follow(console);
		// The details fill in after the screen opens. A non-empty description shows they have
		// arrived.
		assertTrue(Phone.until(() -> !text(details, R.id.tvdescription).isEmpty(), 20));
		return details;
	}

	/** Swipes to the next page of the details (history, then attachments) and waits for its list. */
	static ListView next(GlitchDetails details, int list) {
		long t = SystemClock.uptimeMillis();
		// Sends four events 20 ms apart at y 300 to the activity's onTouchEvent rather than to a
		// view. They are a down at x 300, moves at 220 and 140, and an up at 60, for a leftward
		// drag of 240.
		for (int i = 0; i <= 3; i++)
			details.onTouchEvent(MotionEvent.obtain(t, t + 20 * i,
					i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300 - 80 * i, 300, 0));
		ListView view = details.findViewById(list);
		// Returns once the page's list has an adapter. Calling it again swipes on to the following
		// page.
		assertTrue(Phone.until(() -> view.getAdapter() != null, 20));
		return view;
	}

	/** The last history row: "action-user" and its reason. */
	static List<String> lastHistory(GlitchDetails details) {
		ListView history = next(details, R.id.listhistory);
		// Reads the last row of both columns. Only the head text after its first hyphen is kept,
		// which gives the action and user pair.
		String head = rows(history, R.id.tt11).get(history.getAdapter().getCount() - 1);
		return Arrays.asList(head.substring(head.indexOf('-') + 1), rows(history, R.id.tt22).get(history.getAdapter().getCount() - 1));
	}

	/**
	 * Opens the glitch from the console, taps the action's button, fills in its screen and taps
	 * its save button; confirms the success alert, which closes the screen and the details.
	 */
	static void act(GlitchConsole console, String gno, int button, Consumer<Activity> fill, int save, String message) {
		GlitchDetails details = details(console, gno);
		Phone.tap(details.findViewById(button));
		Activity screen = Phone.follow(details);
		fill.accept(screen);
		Phone.tap(screen.findViewById(save));
		// The success message appears in a dialog once the server answers. MenuTest.yes confirms
		// it.
		assertTrue(Phone.until(() -> message.equals(Phone.dialogText()), 20));
		MenuTest.yes();
		Phone.back(screen, details);
		// The details screen must already be finishing, so confirming the action closed it as well
		// as the action screen.
		assertTrue(details.isFinishing());
		Phone.back(details, console);
	}

	@Test
	public void registersAVisitorsGlitchWithDetailAndPhoto() {
		MenuScreenActivity menu = signInQuietly();
		GlitchRegistration form = open(menu, "Glitch Registration");
		// Choosing visitor opens a form for the visitor's name and contacts instead of picking a
		// guest.
		Phone.tap(form.findViewById(R.id.radiovisitor));
		Visitor visitor = Phone.follow(form);
		Phone.type(visitor.findViewById(R.id.txtfirstname), "Eva");
		Phone.type(visitor.findViewById(R.id.txtlastname), "Long");
		Phone.type(visitor.findViewById(R.id.txthome), "555-0400");
		Phone.type(visitor.findViewById(R.id.txtemail), "eva.long@example.com");
		Phone.tap(visitor.findViewById(R.id.v_btndone));
		Phone.back(visitor, form);
		// the visitor's form opens again as it was filled in
		Phone.tap(form.findViewById(R.id.tbl1));
		visitor = Phone.follow(form);
		assertEquals("555-0400", text(visitor, R.id.txthome));
		Phone.tap(visitor.findViewById(R.id.v_btndone));
		Phone.back(visitor, form);
		pick(form, R.id.tbl2, "Pool");
		pick(form, R.id.tbl3, "Food and Beverage");
		pick(form, R.id.tbl4, "Slow Service");
		Phone.tap(form.findViewById(R.id.btndetail));
		Detail detail = Phone.follow(form);
		Phone.type(detail.findViewById(R.id.edtdetail), "Drinks came after 30 minutes");
		Phone.tap(detail.findViewById(R.id.d_btnok));
		Phone.back(detail, form);
		assertEquals("Eva Long", text(form, R.id.tvguestname));

		Phone.tap(form.findViewById(R.id.btnphoto));
		GlitchRegister_UsePhoto photos = Phone.follow(form);
		// Register stays unclickable until a photo has been taken.
		assertFalse(photos.findViewById(R.id.btnregister).isClickable());
		Phone.tap(photos.findViewById(R.id.btncaptureimg));
		Phone.takePhoto(photos);
		Phone.tap(photos.findViewById(R.id.btnregister));
		Phone.back(photos, form);
		assertTrue(Phone.until(() -> shadowOf(form).peekNextStartedActivity() != null, 20));
		GlitchConfirmation confirmation = Phone.follow(form);
		// The confirmation shows GL000004, the number after the seeded GL000001 to GL000003.
		assertEquals("GL000004", text(confirmation, R.id.tvglitch));
		assertEquals("Assigned", text(confirmation, R.id.tvstatus));
		assertEquals("Pool", text(confirmation, R.id.tvincidentlocation));
		assertEquals("Slow Service", text(confirmation, R.id.tvdescription));
		// The expected list fixes the order: the registration, then the upload, then attaching the
		// photo.
		assertEquals(Arrays.asList("GLITCH_REGISTRATION", "UPLOAD", "ADD_GLITCH_ATTACHMENT"),
				sent("GLITCH_REGISTRATION", "UPLOAD", "ADD_GLITCH_ATTACHMENT"));
		Phone.tap(confirmation.findViewById(R.id.g_btnback));
		Phone.back(confirmation, form);
		// Returning from the confirmation leaves the form's location empty, ready for another
		// glitch.
		assertEquals("", text(form, R.id.tvincidentloc));
		Phone.tap(form.findViewById(R.id.btnback));
		Phone.back(form, menu);

		// the glitch is in the console, with its photo attached and its detail in the history
		GlitchConsole console = console(menu);
		assertTrue(rows(console).contains("O-GL000004 V:Eva Long L:Pool"));
		GlitchDetails details = details(console, "GL000004");
		assertEquals("Visitor Guest", text(details, R.id.tvtypeofguest));
		assertEquals(Arrays.asList("Registered-Anna Grey", "Drinks came after 30 minutes"), lastHistory(details));
		assertEquals(Arrays.asList("1001"), rows(next(details, R.id.listattachments), R.id.t1imgname));
	}

	@Test
	public void visitorWithoutNameOrContactIsRefused() {
		GlitchRegistration form = open(signInQuietly(), "Glitch Registration");
		Phone.tap(form.findViewById(R.id.radiovisitor));
		Visitor visitor = Phone.follow(form);
		Phone.tap(visitor.findViewById(R.id.v_btndone));
		// Validation checks, in this order, a name, then a mobile number or email, then the email
		// format. Each failure leaves the visitor form open.
		assertEquals("Please enter the First or Last Name", Phone.dialogText());
		Phone.type(visitor.findViewById(R.id.txtlastname), "Long");
		Phone.tap(visitor.findViewById(R.id.v_btndone));
		assertEquals("Mobile Number or Email Id should not be blank", Phone.dialogText());
		Phone.type(visitor.findViewById(R.id.txtemail), "eva.long@example");
		Phone.tap(visitor.findViewById(R.id.v_btndone));
		assertEquals("Please Enter a Valid E-mail Address", Phone.dialogText());
		assertFalse(visitor.isFinishing());

		// leaving the form empty: the glitch has no guest and is not sent
		Phone.tap(visitor.findViewById(R.id.v_btnback));
		Phone.back(visitor, form);
		Phone.tap(form.findViewById(R.id.btnregister));
		assertEquals("Please Select a Guest Name", Phone.dialogText());
		// Registering without a guest never reaches the server: no GLITCH_REGISTRATION request is
		// recorded.
		assertFalse(server.actions().contains("GLITCH_REGISTRATION"));
	}

	@Test
	public void consoleListsGlitchesByTabAndSearchAndRefreshes() {
		GlitchConsole console = console(signInQuietly());
		assertEquals("Glitch Console | Open", text(console, R.id.tvconsole));
		// The Open tab lists only glitches whose row starts with O-. Closed ones, marked C-,
		// appear under the Closed tab.
		assertEquals(Arrays.asList("O-GL000001 In:John Smith V:2 L:102", "O-GL000003 V:Tom Baker L:Restaurant"), rows(console));
		assertEquals(Arrays.asList("08:05 R", "07:35 "), rows(console.findViewById(R.id.list), R.id.tvgc0));
		assertEquals("All", text(console, R.id.tabtwo1));
		assertEquals("Closed", text(console, R.id.tabtwo2));

		Phone.tap(console.findViewById(R.id.tabtwo2));
		assertEquals("Glitch Console | Closed", text(console, R.id.tvconsole));
		assertEquals(Arrays.asList("C-GL000002 In:Sarah Miller V:0 L:103"), rows(console));
		Phone.tap(console.findViewById(R.id.tabtwo1));
		// The All tab lists all three seeded glitches.
		assertEquals(3, rows(console).size());
		// NOISE in capitals still finds GL000001, whose description is Noise Complaint although
		// the row text does not show it.
		Phone.type(console.findViewById(R.id.txtsearch), "NOISE");
		assertEquals(Arrays.asList("O-GL000001 In:John Smith V:2 L:102"), rows(console));
		// The cancel button clears the search and brings the full All list back.
		Phone.tap(console.findViewById(R.id.imgbtncancel));
		assertEquals(3, rows(console).size());

		// a glitch logged elsewhere comes with the refresh
		server.change("GLITCHES", "4|GL000004|Open|Lisa Brown|Anna Grey|201|Billing Error|Front Office|Lobby|"
				+ "{today,dd-MMM-yyyy} 09:00||0|0|Anna Grey||Anna Grey||||||||||In House Guest|||{today,dd-MMM-yyyy} 09:00|Y|N|"
				+ "{today,dd-MMM-yyyy} 09:00|G7|0|");
		// The new glitch is listed only after an explicit refresh, which the poll below waits for.
		Phone.tap(console.findViewById(R.id.btnrefresh));
		assertTrue(Phone.until(() -> rows(console).contains("O-GL000004 In:Lisa Brown L:Lobby"), 20));
	}

	@Test
	public void detailsShowHistoryAttachmentsAndAZoomablePicture() {
		GlitchDetails details = details(console(signInQuietly()), "GL000001");
		assertEquals("John Smith", text(details, R.id.tvguestname));
		assertEquals("Noise Complaint", text(details, R.id.tvdescription));
		// GL000001 carries a recovery cost of 20. The recovery test later sets 40 on GL000003.
		assertEquals("20", text(details, R.id.tvrecoverycost));
		assertEquals(View.VISIBLE, details.findViewById(R.id.tableforopen).getVisibility());
		ListView history = next(details, R.id.listhistory);
		assertEquals(Arrays.asList("Loud party in the next room until midnight", "Spoke to the guests next door",
				"Complimentary Drink: drinks at the bar"), rows(history, R.id.tt22));
		ListView attachments = next(details, R.id.listattachments);
		assertEquals(Arrays.asList("noise_report", "guest_letter"), rows(attachments, R.id.t1imgname));

		// Attachment 1 opens no viewer. Its file type is refused with an alert instead.
		attachments.performItemClick(attachments.getAdapter().getView(1, null, attachments), 1, 1);
		Phone.idle();
		assertEquals("File format not supproted", Phone.dialogText());
		attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
		Image image = Phone.follow(details);
		assertEquals("noise_report", text(image, R.id.txthead));
		// The bitmap is loaded after the image screen opens, so the field is polled before its
		// width is checked.
		assertTrue(Phone.until(() -> image.bmp != null, 20));
		assertEquals(320, image.bmp.getWidth());

		// two fingers moving apart zoom in; Reset shows the whole picture again
		View zoom = image.findViewById(R.id.zoomview);
		long t = SystemClock.uptimeMillis();
		zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The second finger goes down at (140,140) while the first stays at (100,100), about 57 px
		// apart. The move to (60,60) and (180,180) spreads them to about 170 px, three times as
		// far, which matches the expected zoom of 3.
		zoom.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 140));
		zoom.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 60, 180));
		// The zoom control is read from the activity's private field by reflection, since the view
		// exposes no zoom value.
		DynamicZoomControl control = ReflectionHelpers.getField(image, "mZoomControl");
		assertEquals(3f, control.getZoomState().getZoom(), 0.01f);
		Phone.tap(image.findViewById(R.id.ibtnreset));
		assertEquals(1f, control.getZoomState().getZoom(), 0.01f);
	}

	/** Two fingers at (from, from) and (to, to). */
	static MotionEvent pinch(long t, int action, float from, float to) {
		// Pointer ids 0 and 1 sit on the diagonal at from and to. The event is stamped 20 ms after
		// t, with two pointers and precision 1.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = coords[i].y = i == 0 ? from : to;
		}
		return MotionEvent.obtain(t, t + 20, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void investigationNoteIsSavedAndShown() {
		GlitchConsole console = console(signInQuietly());
		act(console, "GL000003", R.id.o_btninvestigate, screen -> Phone.type(screen.findViewById(R.id.edtnotes),
				"Two waiters were off sick"), R.id.btnok, "Investigation note added");
		// The console mark is polled until it ends with I, which shows the console refreshed after
		// the investigation.
		assertTrue(Phone.until(() -> mark(console, "GL000003").endsWith(" I"), 20));
		assertEquals(Arrays.asList("Investigation-Anna Grey", "Two waiters were off sick"), lastHistory(details(console, "GL000003")));
	}

	@Test
	public void recoveryIsSavedWithItsCost() {
		GlitchConsole console = console(signInQuietly());
		act(console, "GL000003", R.id.o_btnrecovery, screen -> {
			// The recovery option starts at Complimentary Drink and is changed before the amount
			// and remark are entered.
			assertEquals("Complimentary Drink", text(screen, R.id.txtrecover_option));
			pick(screen, R.id.txtrecover_option, "Fruit Basket");
			Phone.type(screen.findViewById(R.id.txtrecover_amount), "40");
			Phone.type(screen.findViewById(R.id.txtremark), "Sent to the table");
		}, R.id.r_btnset, "Recovery added");
		assertTrue(Phone.until(() -> mark(console, "GL000003").endsWith(" R"), 20));
		GlitchDetails details = details(console, "GL000003");
		assertEquals("40", text(details, R.id.tvrecoverycost));
		assertEquals(Arrays.asList("Recovery-Anna Grey", "Fruit Basket: Sent to the table"), lastHistory(details));
	}

	@Test
	public void closingAGlitchMovesItToTheClosedTab() {
		GlitchConsole console = console(signInQuietly());
		act(console, "GL000003", R.id.o_btnclose, screen -> {
			pick(screen, R.id.txtreason, "Guest left");
			Phone.type(screen.findViewById(R.id.txtremark), "Left before we could talk");
		}, R.id.btnset, "Glitch Closed Successfully");
		// After closing GL000003, only GL000001 is left on the Open tab.
		assertTrue(Phone.until(() -> rows(console).equals(Arrays.asList("O-GL000001 In:John Smith V:2 L:102")), 20));
		Phone.tap(console.findViewById(R.id.tabtwo2));
		// On the Closed tab, the newly closed GL000003 is listed above GL000002.
		assertEquals(Arrays.asList("C-GL000003 V:Tom Baker L:Restaurant", "C-GL000002 In:Sarah Miller V:0 L:103"), rows(console));
		GlitchDetails details = details(console, "GL000003");
		assertEquals(View.VISIBLE, details.findViewById(R.id.tableforclose).getVisibility());
		assertEquals(Arrays.asList("Closed-Anna Grey", "Guest left: Left before we could talk"), lastHistory(details));
	}

	@Test
	public void reopeningAGlitchReturnsItToTheOpenGlitches() {
		GlitchConsole console = console(signInQuietly());
		// GL000002 is closed, so the Closed tab is opened before acting on it.
		Phone.tap(console.findViewById(R.id.tabtwo2));
		act(console, "GL000002", R.id.btnreopen, screen -> Phone.type(screen.findViewById(R.id.edtreason),
				"The room is still not clean"), R.id.btnok, "Glitch reopened");
		assertTrue(Phone.until(() -> rows(console).contains("O-GL000002 In:Sarah Miller V:0 L:103"), 20));
		GlitchDetails details = details(console, "GL000002");
		// tableforopen is visible again, as it is for any open glitch.
		assertEquals(View.VISIBLE, details.findViewById(R.id.tableforopen).getVisibility());
		assertEquals(Arrays.asList("Reopened-Anna Grey", "The room is still not clean"), lastHistory(details));
	}
}
