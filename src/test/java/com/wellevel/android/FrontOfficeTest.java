/*
 * Drives the Front Office screens end to end under Robolectric: each test signs in through
 * inherited helpers, taps list rows by their text and follows the activity each tap starts. Data
 * comes from the test server. server.change seeds rows before a screen loads. sync pushes one more
 * guest and polls the local SYNCH_GUESTINFO table until the guest is there, so later assertions
 * can check that a screen rebuilds its list on return. Lists are read through their adapters with
 * rows. press and swipe build raw MotionEvents for the timed IMP button and the report pages.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The front office screens: guest lists, guest details, IMP settings, revenue report, resync. */
@RunWith(RobolectricTestRunner.class)
public class FrontOfficeTest extends HotelTest {

	/**
	 * Signs in without prompts, taps the Front Office menu row and returns the Callregister
	 * activity it starts. Other tests open its entries through open.
	 */
	Callregister frontOffice() {
		MenuScreenActivity menu = signInQuietly();
		tapRow(menu.findViewById(R.id.list), "Front Office");
		return Phone.follow(menu);
	}

	/**
	 * Taps the row labelled entry on the Front Office list and returns the activity that tap
	 * started, typed as the caller expects.
	 */
	static <T extends Activity> T open(Callregister frontOffice, String entry) {
		tapRow(frontOffice.getListView(), entry);
		return Phone.follow(frontOffice);
	}

	/** Puts a guest on the server and waits until the background sync has brought him (tests that sync poll every 2 s). */
	void sync(String guest) {
		server.change("SYNCH_GUESTINFO", guest);
		// The guest string is pipe-delimited and its first field is the guest ID, which the
		// polling query below matches on.
		String id = guest.substring(0, guest.indexOf('|'));
		// The count must be exactly one, so a duplicated insert fails here as surely as a missing
		// one. The poll result is asserted, so a sync that never lands fails at this line rather
		// than at a later list check.
		assertTrue(Phone.until(() -> SignInTest.count("SELECT COUNT(*) FROM SYNCH_GUESTINFO WHERE guestID = '" + id + "'") == 1, 30));
	}

	/**
	 * Builds each row afresh with getView(position, null, list) and reads the TextView with the
	 * given id. This reflects the adapter's data even when the ListView has laid out no children.
	 * An id missing from the row layout gives a NullPointerException.
	 */
	static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	static void tapPosition(ListView list, int position) {
		// Passes the freshly built row view, with position used as both position and id.
		// Phone.idle then lets queued work run before the test inspects the resulting activity or
		// dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Phone.idle();
	}

	/** A touch on the IMP button: a tap, or a press held over two seconds (the app counts seconds). */
	static void press(View button, boolean hold) {
		// Both the event time t and the second counter are taken before the touch starts. t stamps
		// both events, and down is the reference for the hold.
		long t = SystemClock.uptimeMillis();
		int down = DateUtils.getCurrentSecond();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		if (hold)
			Phone.until(() -> DateUtils.getCurrentSecond() - down > 1 || DateUtils.getCurrentSecond() < down, 5);
		// The UP event reuses down time t and is stamped only 10 ms later. Any hold the app
		// detects must therefore come from the seconds counter, not from the event times.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Phone.idle();
	}

	@Test
	public void inHouseGuestsFilterSearchAndOpenTheirDetails() {
		// Both settings are changed on the server before sign-in, so they are in place when the
		// screens first load.
		server.change("APP_SETTINGS", "PMS|BASIC");
		server.change("APP_SETTINGS", "SYNCH_THREAD_INTERVAL|2");
		MenuScreenActivity menu = signInQuietly();
		tapRow(menu.findViewById(R.id.list), "Inhouse Guest");
		GuestListAll inHouse = Phone.follow(menu);
		ListView list = inHouse.findViewById(R.id.list);
		// The header text is compared whole, counts included, so any change to the filter label or
		// its counts shows here.
		assertEquals("Guest List | All(2/3)", text(inHouse, R.id.tvguestlistall));
		assertEquals(Arrays.asList("Miller Sarah", "Smith John"), rows(list, R.id.tv1));
		assertEquals(Arrays.asList("V-0 Pax-1  ", "V-2 Pax-2 Sales Meeting Acme Corp"), rows(list, R.id.tv2));

		// VIP is a toggle: the second tap on the same button brings back the full list.
		Phone.tap(inHouse.findViewById(R.id.viewvip));
		assertEquals("Guest List | VIP(1/2)", text(inHouse, R.id.tvguestlistall));
		assertEquals(Arrays.asList("Smith John"), rows(list, R.id.tv1));
		Phone.tap(inHouse.findViewById(R.id.viewvip));
		assertEquals(Arrays.asList("Miller Sarah", "Smith John"), rows(list, R.id.tv1));
		// Typing a room number narrows the list to Miller. btndel then clears the search before
		// the IMP filter is tried.
		Phone.type(inHouse.findViewById(R.id.txtsearch), "103");
		assertEquals(Arrays.asList("Miller Sarah"), rows(list, R.id.tv1));
		Phone.tap(inHouse.findViewById(R.id.btndel));
		// without IMP settings the IMP filter keeps every guest
		press(inHouse.findViewById(R.id.impguest), false);
		assertEquals("Guest List | IMP(2/3)", text(inHouse, R.id.tvguestlistall));

		// Position 1 is Smith John in the name-sorted list above. His ID, G1, reaches the details
		// screen as the GuestID extra.
		tapPosition(list, 1);
		GuestDetails details = Phone.follow(inHouse);
		assertEquals("G1", details.getIntent().getStringExtra("GuestID"));
		// The extra guest is synced while the details are open, so the list's refresh can be
		// checked after returning.
		sync("G11|Kim|Min|107|0|1|||{today-1} 14:00|{today+2} 11:00|2|KR|Direct|C1011|Phone|R1011|N|0|");
		// Details load asynchronously, so the last name is polled first. The fields after it are
		// then read directly.
		assertTrue(Phone.until(() -> text(details, R.id.tvlastname).equals("Smith"), 20));
		assertEquals("VIP", text(details, R.id.tvviplevel));
		assertEquals("Sales Director", text(details, R.id.tvjobtitle));
		assertEquals("C1001", text(details, R.id.tvconf));
		// both photos come from the server
		assertTrue(Phone.until(() -> ((ImageView) details.findViewById(R.id.imgguest)).getDrawable() != null
				&& ((ImageView) details.findViewById(R.id.imgflag)).getDrawable() != null, 20));
		// containsAll only checks that each request was made at least once. It does not check
		// their order or how often they were made.
		assertTrue(server.actions().containsAll(Arrays.asList("GET_GUEST_DETAILS", "GET_GUEST_PHOTO", "GET_COUNTRY_PHOTO")));

		// the preferences are longer than the screen shows: their button opens them in full
		assertEquals(View.GONE, details.findViewById(R.id.dtl_msg).getVisibility());
		// The preferences button opens a separate full-text screen, which shows the variable name
		// and its whole value.
		Phone.tap(details.findViewById(R.id.dtl_msg_pfs));
		GuestDetailfullinfo full = Phone.follow(details);
		assertEquals("Preferences", text(full, R.id.variable));
		assertEquals("Feather-free pillows and a quiet room on a high floor", text(full, R.id.value));

		// the guest synced meanwhile is listed once the details are closed
		Phone.back(full, details);
		Phone.back(details, inHouse);
		// The list is polled because its rebuild follows the return. Kim Min sorts first by name,
		// ahead of the two seeded guests.
		assertTrue(Phone.until(() -> rows(list, R.id.tv1).equals(Arrays.asList("Kim Min", "Miller Sarah", "Smith John")), 20));
	}

	@Test
	public void preArrivalsByDayWithCheckinAlertDetailsAndMail() {
		server.change("APP_SETTINGS", "SYNCH_THREAD_INTERVAL|2");
		Callregister frontOffice = frontOffice();
		PreArrivals arrivals = open(frontOffice, "Pre-Arrivals");
		ListView list = arrivals.findViewById(R.id.list);
		assertEquals(Arrays.asList("Dubois Claire"), rows(list, R.id.t1));
		assertEquals("Pre-Arrivals | All(1/2)", text(arrivals, R.id.tvguestlistall));
		// btnnext moves one day forward. The first day lists Dubois and the second lists Tanaka.
		Phone.tap(arrivals.findViewById(R.id.btnnext));
		assertEquals(Arrays.asList("Tanaka Yuki"), rows(list, R.id.t1));
		Phone.tap(arrivals.findViewById(R.id.viewvip));
		assertEquals(Arrays.asList(), rows(list, R.id.t1));
		// The second VIP tap switches the filter off again, so the third day is checked
		// unfiltered.
		Phone.tap(arrivals.findViewById(R.id.viewvip));
		Phone.tap(arrivals.findViewById(R.id.btnnext));
		// PRE-ARR-DAYS is 3: the third day is the last
		assertEquals(Arrays.asList(), rows(list, R.id.t1));
		// On the last allowed day the next button is disabled rather than moving on.
		assertTrue(!arrivals.findViewById(R.id.btnnext).isEnabled());
		// Two steps back return to the first day, where Dubois is listed again.
		Phone.tap(arrivals.findViewById(R.id.btnback));
		Phone.tap(arrivals.findViewById(R.id.btnback));
		assertEquals(Arrays.asList("Dubois Claire"), rows(list, R.id.t1));

		// Tapping a pre-arrival row opens a dialog rather than an activity, so its buttons are
		// found through the latest dialog.
		tapPosition(list, 0);
		Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btncheckinalert));
		// The same alert sent twice must get two different answers: SUCCESS the first time and
		// ALREADY the second.
		assertTrue(Phone.until(() -> "SUCCESS".equals(Phone.dialogText()), 20));
		Phone.dialog().dismiss();
		tapPosition(list, 0);
		Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btncheckinalert));
		assertTrue(Phone.until(() -> "ALREADY".equals(Phone.dialogText()), 20));
		Phone.dialog().dismiss();

		// a guest arriving today is synced while the dialog is open: the refresh takes him in once it closes
		tapPosition(list, 0);
		sync("G10|Lund|Erik|106|0|1|||{today} 16:00|{today+1} 11:00|1|SE|Direct|C1010|Phone|R1010|N|0|");
		Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnviewdetails));
		GuestDetails details = Phone.follow(arrivals);
		assertTrue(Phone.until(() -> text(details, R.id.tvlastname).equals("Dubois"), 20));
		Phone.back(details, arrivals);
		// Lund Erik now follows Dubois on the first day's list, which shows the list was rebuilt
		// on return from the details.
		assertEquals(Arrays.asList("Dubois Claire", "Lund Erik"), rows(list, R.id.t1));

		tapPosition(list, 0);
		Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnemail));
		// The mail flow starts its next activity after a delay. peek leaves the intent queued for
		// Phone.follow to take.
		assertTrue(Phone.until(() -> shadowOf(arrivals).peekNextStartedActivity() != null, 20));
		PrearrivalList people = Phone.follow(arrivals);
		ListView names = people.findViewById(R.id.list);
		assertEquals(Arrays.asList("Front Office", "Reservations", "Anna Grey"), rows(names, R.id.t2));
		// Position 1 is Reservations in the list of names above.
		tapPosition(names, 1);
		assertTrue(Phone.until(() -> shadowOf(people).peekNextStartedActivity() != null, 20));
		// The started intent carries the send intent in its EXTRA_INTENT extra. The chosen
		// recipient's address is the first EXTRA_EMAIL entry.
		Intent mail = shadowOf(people).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("reservations@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject ends with today's date in dd MMM yyyy form and the arrival time, so the
		// expected text is built at run time.
		assertEquals("Guest details: Dubois Claire VIP Level:3 " + DateFormat.format("dd MMM yyyy", new Date()) + " 14:00",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body is checked only by its prefix and one fragment, so fields between them can
		// change without failing. The body itself is the failure message.
		assertTrue(body, body.startsWith("Guest Details\nTitle : Mme\nFirst Name : Claire\nLast Name : Dubois\nVIP Level : VVIP\n")
				&& body.contains("Room Number : 102\nConfirmation Number : C1005\n"));
	}

	@Test
	public void departuresShowTodaysLeaversAndOpenOne() {
		server.change("APP_SETTINGS", "SYNCH_THREAD_INTERVAL|2");
		// Weber is seeded before sign-in, so the first load of Departures already includes him.
		server.change("SYNCH_GUESTINFO", "G3|Weber|Hans|104|0|2|Nordwerk|Trade Fair|{today-3} 13:00|{today} 11:00|3|DE|Direct|C1003|Phone|R1003|N|0|");
		Callregister frontOffice = frontOffice();
		Departures departures = open(frontOffice, "Departures");
		ListView list = departures.findViewById(R.id.list);
		// The departures list fills asynchronously, so the test polls until the adapter exists and
		// has two rows.
		assertTrue(Phone.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20));
		// Each row is prefixed with its departure time, and the expected order follows those
		// times.
		assertEquals(Arrays.asList("10:00 Rossi Marco", "11:00 Weber Hans"), rows(list, R.id.tv1));
		assertEquals("V-0 Pax-2 Trade Fair Nordwerk", rows(list, R.id.tv2).get(1));
		assertEquals("Departures | All(2/3)", text(departures, R.id.tvguestlistall));
		Phone.tap(departures.findViewById(R.id.viewvip));
		assertEquals(Arrays.asList("10:00 Rossi Marco"), rows(list, R.id.tv1));
		// With VIP on, position 0 is Rossi Marco, whose ID G4 reaches the details screen.
		tapPosition(list, 0);
		GuestDetails details = Phone.follow(departures);
		assertEquals("G4", details.getIntent().getStringExtra("GuestID"));

		// a guest leaving today is synced meanwhile: back on the list, the refresh counts him in the VIP view
		sync("G9|Olsen|Nina|203|0|1|||{today-2} 14:00|{today} 12:00|3|KR|Direct|C1009|Phone|R1009|N|0|");
		Phone.back(details, departures);
		// The VIP button's own label is polled because it changes once the refresh counts Olsen.
		// The VIP list itself still holds only Rossi.
		assertTrue(Phone.until(() -> text(departures, R.id.viewvip).equals("All(3/4)"), 20));
		assertEquals(Arrays.asList("10:00 Rossi Marco"), rows(list, R.id.tv1));
		assertEquals("Departures | VIP(1/1)", text(departures, R.id.tvguestlistall));
	}

	@Test
	public void noShowsListYesterdaysAndOpenTheTappedGuest() {
		// an older no-show sorts first but is not listed
		server.change("SYNCH_GUESTINFO", "G8|Adams|Paul|203|0|1|||{today-3} 14:00|{today-1} 11:00|5|GB|Direct|C1008|Phone|R1008|N|0|");
		Callregister frontOffice = frontOffice();
		NoShow noShows = open(frontOffice, "No Shows");
		ListView list = noShows.findViewById(R.id.list);
		// No-show rows show the last name, a comma and the first name, unlike the other guest
		// lists.
		assertEquals(Arrays.asList("Brown, Lisa"), rows(list, R.id.t1));
		assertEquals("No Shows(1/1)", text(noShows, R.id.tvguestlistall));
		tapPosition(list, 0);
		// The intent is taken without following it, since only its GuestID and Room extras are
		// checked.
		Intent shown = shadowOf(noShows).getNextStartedActivity();
		assertEquals("G7", shown.getStringExtra("GuestID"));
		assertEquals("201", shown.getStringExtra("Room"));
	}

	@Test
	public void impSettingsAreSavedReadBackAndFilterTheLists() {
		Callregister frontOffice = frontOffice();
		GuestListAll inHouse = open(frontOffice, "In-House");
		// A held press opens the IMP settings screen. A plain tap, used later, toggles the IMP
		// filter instead.
		press(inHouse.findViewById(R.id.impguest), true);
		Impguest settings = Phone.follow(inHouse);
		Phone.tap(settings.findViewById(R.id.tbl1));
		ImpguestCompany company = Phone.follow(settings);
		Phone.type(company.findViewById(R.id.txt), "maison");
		Phone.tap(company.findViewById(R.id.btndone));
		Phone.back(company, settings);
		Phone.tap(settings.findViewById(R.id.tbl3));
		ImpguestSource source = Phone.follow(settings);
		// A source containing a pipe is refused with an Invalid source alert. The alert is
		// dismissed before the valid value is typed.
		Phone.type(source.findViewById(R.id.txt), "Phone|");
		Phone.tap(source.findViewById(R.id.btndone));
		assertEquals("Invalid source", Phone.dialogText());
		Phone.dialog().dismiss();
		Phone.type(source.findViewById(R.id.txt), "Phone");
		Phone.tap(source.findViewById(R.id.btndone));
		Phone.back(source, settings);
		// Leaving the settings screen returns to the In-House list, where the saved settings are
		// then applied.
		Phone.tap(settings.findViewById(R.id.btnback));
		Phone.back(settings, inHouse);

		// in house, Smith booked by phone; Miller matches neither setting
		press(inHouse.findViewById(R.id.impguest), false);
		assertEquals("Guest List | IMP(1/2)", text(inHouse, R.id.tvguestlistall));
		assertEquals(Arrays.asList("Smith John"), rows(inHouse.findViewById(R.id.list), R.id.tv1));
		Phone.tap(inHouse.findViewById(R.id.btnback));
		Phone.back(inHouse, frontOffice);

		// the next list reads the settings back: today's arrival works for Maison Blanche
		PreArrivals arrivals = open(frontOffice, "Pre-Arrivals");
		press(arrivals.findViewById(R.id.impguest), false);
		assertEquals("Pre-Arrivals | IMP(1/2)", text(arrivals, R.id.tvguestlistall));
		assertEquals(Arrays.asList("Dubois Claire"), rows(arrivals.findViewById(R.id.list), R.id.t1));
		// The first tap switches the IMP filter off. The held press then reopens the settings,
		// which must show the values saved from the In-House screen.
		press(arrivals.findViewById(R.id.impguest), false);
		press(arrivals.findViewById(R.id.impguest), true);
		Impguest again = Phone.follow(arrivals);
		assertEquals("maison", text(again, R.id.tvcompany));
		assertEquals("Phone", text(again, R.id.tvsource));
	}

	@Test
	public void revenueReportChartsGridAndSwipes() {
		Callregister frontOffice = frontOffice();
		Revenue_report report = open(frontOffice, "Revenue Reporting");
		TableLayout buttons = report.findViewById(R.id.btbl);
		// The button table is filled asynchronously, so the test waits for its first row before
		// reading the chart.
		assertTrue(Phone.until(() -> buttons.getChildCount() > 0, 20));
		assertEquals("%OCC", text(report, R.id.revenue_title));

		// occupancy tops out at 95%, between two scale bands: the axis runs to 100%, the days start today
		ShadowLegacyCanvas drawn = draw(report);
		// Text event 7 is taken as the axis's top label and event 0 as the first day label. This
		// relies on the order in which the chart draws its texts.
		assertEquals("100%", drawn.getDrawnTextEvent(7).text);
		assertEquals(DateUtils.getDay(DateFormat.format("dd MMM yyyy", new Date()).toString()),
				drawn.getDrawnTextEvent(0).text);

		TableRow bar = (TableRow) buttons.getChildAt(0);
		// Tapping the first button switches the chart to ADR, and that button takes the %OCC
		// label: buttons and chart swap titles.
		Phone.tap(bar.getChildAt(0));
		assertEquals("ADR", text(report, R.id.revenue_title));
		assertEquals("%OCC", ((TextView) bar.getChildAt(0)).getText().toString());
		// ADR tops out at 140: the axis runs to 500
		assertEquals("500", draw(report).getDrawnTextEvent(7).text);

		// The fourth button replaces the chart with the data grid.
		Phone.tap(bar.getChildAt(3));
		assertEquals("DataView", text(report, R.id.revenue_title));
		assertEquals(View.VISIBLE, report.findViewById(R.id.datagrid_view).getVisibility());
		TableLayout thisWeek = report.findViewById(R.id.cwdataviewtable);
		assertEquals(8, thisWeek.getChildCount());
		TableRow today = (TableRow) thisWeek.getChildAt(1);
		// Row 1 holds today's figures. The column at index 4 shows a large value abbreviated with
		// one decimal and a K.
		assertEquals("122.00", ((TextView) today.getChildAt(1)).getText().toString());
		assertEquals("11.9K", ((TextView) today.getChildAt(4)).getText().toString());
		assertEquals(8, ((TableLayout) report.findViewById(R.id.lwcompititortable)).getChildCount());

		ViewFlipper pages = report.findViewById(R.id.flipper);
		// A right-to-left swipe on the first page flips to page 1 and gives the second page marker
		// the pointwh drawable. The reverse swipe on the second page flips back.
		swipe(report.findViewById(R.id.sv1), 250, 50);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(R.drawable.pointwh, shadowOf(((ImageView) report.findViewById(R.id.second)).getBackground()).getCreatedFromResId());
		swipe(report.findViewById(R.id.sv2), 50, 250);
		assertEquals(0, pages.getDisplayedChild());
	}

	/** Draws the report's chart on a recording canvas (Robolectric's legacy graphics). */
	static ShadowLegacyCanvas draw(Revenue_report report) {
		// Only the first child of chart_container is drawn, on a 320 by 480 ARGB bitmap.
		// Shadow.extract then exposes the texts drawn, in drawing order.
		View chart = ((ViewGroup) report.findViewById(R.id.chart_container)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		return Shadow.extract(canvas);
	}

	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends down, one move halfway and up, 20 ms apart at a fixed y of 100, so only the
		// horizontal distance varies. For example, going from 250 to 50 passes through 150.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		Phone.idle();
	}

	@Test
	public void frontOfficeResyncRefillsTheGuestTable() {
		Callregister frontOffice = frontOffice();
		// the local guest table has lost its rows: the sequence numbers alone bring nothing back
		SQLiteDatabase db = DBAdapter.openDataBase();
		DBHelper.deleteAllRecords("SYNCH_GUESTINFO", db);
		DBAdapter.closeDataBase(db);
		// The number of SYNCH_GUESTINFO requests so far is counted on a copy of the action list,
		// so the resync must add at least one.
		int synchs = Collections.frequency(new ArrayList<>(server.actions()), "SYNCH_GUESTINFO");

		View resync = frontOffice.findViewById(R.id.btnresynch);
		Phone.tap(resync);
		// The resync button is polled until it is clickable again, which marks the end of the
		// resync.
		assertTrue(Phone.until(() -> resync.isClickable(), 20));
		assertTrue(Collections.frequency(new ArrayList<>(server.actions()), "SYNCH_GUESTINFO") > synchs);
		GuestListAll inHouse = open(frontOffice, "In-House");
		// Both in-house guests from the first test are listed again, so the emptied table was
		// refilled from the server.
		assertEquals(Arrays.asList("Miller Sarah", "Smith John"), rows(inHouse.findViewById(R.id.list), R.id.tv1));
	}
}
