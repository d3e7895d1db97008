/*
 * Drives the History screens end to end against the hotel server started by HotelTest: a signed-in
 * menu leads to Guest History and Room History, whose searches open result lists, a call console
 * and call details. The helpers here tap rows by position, set date pickers relative to today,
 * wait for a list to be refilled and read the alert a screen shows. The pick and tapRow overloads
 * declared here sit beside HotelTest's row-picking ones, and the argument types decide which one
 * runs.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends HotelTest {

	/** Signs anna in; her unread messages open over the menu first, and are left for later. */
	MenuScreenActivity menu() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		// The message screen is only queued on the shadow and never followed. Clearing it
		// afterwards makes the next started activity the one the caller's own tap starts, so
		// Phone.follow lands on the expected screen.
		assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		shadowOf(menu).clearNextStartedActivities();
		return menu;
	}

	/** Menu → History. */
	History history() {
		MenuScreenActivity menu = menu();
		tapRow(menu.findViewById(R.id.list), "History");
		return Phone.follow(menu);
	}

	/**
	 * Taps the History row whose t2 text equals the entry and returns the screen that tap starts,
	 * typed as the caller expects.
	 */
	static <T extends Activity> T open(History history, String entry) {
		tapRow(history.getListView(), entry);
		return Phone.follow(history);
	}

	/** Taps a date or time field and sets its picker to the day (days from today), then OK. */
	static void pick(View field, int days) {
		Phone.tap(field);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// Only a date picker is moved to the target day, so for time fields the days argument has
		// no effect. A time picker is confirmed with whatever it shows. For example, days = -2
		// sets the date picker to two days before today.
		if (picker instanceof DatePickerDialog)
			((DatePickerDialog) picker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// OK commits the value to the field, and the idle step lets the screen handle the pick
		// before the caller goes on.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	/** Waits until the screen's list is filled anew, then checks its rows' first lines. */
	static ListView rows(Activity screen, Adapter before, String... lines) {
		ListView list = screen.findViewById(R.id.list);
		// Passing the adapter shown before a tap makes the wait hold until a new adapter replaces
		// it, so stale rows are never checked. Passing null accepts the first adapter that
		// appears.
		assertTrue(Phone.until(() -> list.getAdapter() != null && list.getAdapter() != before, 20));
		// The row count must match exactly, so extra rows fail even when every given line matches.
		assertEquals(lines.length, list.getAdapter().getCount());
		for (int i = 0; i < lines.length; i++)
			assertEquals(lines[i], label(list, i, R.id.t1));
		return list;
	}

	/** The message of the alert the screen shows, which is then closed. */
	static String alert() {
		// Waits for any dialog text, then dismisses the dialog so that it does not cover the next
		// step.
		assertTrue(Phone.until(() -> Phone.dialogText() != null, 20));
		String shown = Phone.dialogText();
		Phone.dialog().dismiss();
		return shown;
	}

	static void tapRow(ListView list, int position) {
		// Builds the row view from the adapter instead of reading a shown child, so a row need not
		// be on screen. The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Phone.idle();
	}

	@Test
	public void guestHistoryListsTheGuestsCallsOfThePeriodAndOpensOne() {
		GuestHistory screen = open(history(), "Guest History");
		Phone.tap(screen.findViewById(R.id.tr1));
		GuestList guests = Phone.follow(screen);
		// HotelTest's pick: the room field opens a list, 202 is chosen there, and the list hands
		// back to GuestList.
		pick(guests, R.id.txtroomno, "202");
		Phone.tap(guests.findViewById(R.id.search));
		ListView found = guests.findViewById(R.id.list);
		assertTrue(Phone.until(() -> found.getAdapter() != null, 20));
		assertEquals(1, found.getAdapter().getCount());
		// Picking the guest closes the list and fills the Guest History location with the guest's
		// name.
		tapRow(found, "Rossi Marco");
		Phone.back(guests, screen);
		assertEquals("Rossi Marco", text(screen, R.id.tvlocation));

		// yesterday: the parked air condition call, not this morning's breakfast
		Phone.tap(screen.findViewById(R.id.radiobtnyesterday));
		Phone.tap(screen.findViewById(R.id.btnsearch));
		GuestHistoryDetails calls = Phone.follow(screen);
		// Null is passed because this screen is new, so any adapter counts.
		ListView list = rows(calls, null, "Parked, Air Condition Not Working");
		assertEquals("202", label(list, 0, R.id.t2));
		tapRow(list, 0);
		CallDetails details = Phone.follow(calls);
		assertTrue(Phone.until(() -> text(details, R.id.tvdiscription).equals("Air Condition Not Working"), 20));
		// The call screen gets its location and description codes through intent extras, which are
		// checked here as passed.
		assertEquals("L202", details.getIntent().getStringExtra("LocID"));
		assertEquals("21", details.getIntent().getStringExtra("CallDescId"));
	}

	@Test
	public void roomHistoryFindsTheLocationsCalls() {
		// Set before sign-in, this setting puts Room History on the menu itself rather than under
		// History.
		server.change("APP_SETTINGS", "PMS|NONE");
		MenuScreenActivity menu = menu();
		tapRow(menu.findViewById(R.id.list), "Room History");
		RoomHistory screen = Phone.follow(menu);
		// The location type is picked before the room.
		pick(screen, R.id.tr1, "Guest Room");
		pick(screen, R.id.tr2, "202");
		// from two days ago to tomorrow 00:00
		Phone.tap(screen.findViewById(R.id.radiobtnrange));
		pick(screen.findViewById(R.id.datefrom), -2);
		pick(screen.findViewById(R.id.timefrom), 0);
		pick(screen.findViewById(R.id.dateto), 1);
		pick(screen.findViewById(R.id.timeto), 0);

		Phone.tap(screen.findViewById(R.id.btnsearch));
		// There is one result row per location, and its first line sums up the calls found.
		ListView list = rows(screen, null, "202, 2 records found");
		assertEquals("Guest Room", label(list, 0, R.id.t2));

		// Console lists the room's calls of the period: this morning's open one, then all
		tapRow(list, 0);
		Console console = Phone.follow(screen);
		ListView calls = rows(console, null, "O-107-G Breakfast Order");
		assertEquals("Room History Calls | Open", text(console, R.id.tvconsole));
		// Kept so that the wait below holds until the All tab has replaced the Open tab's adapter.
		Adapter open = calls.getAdapter();
		Phone.tap(console.findViewById(R.id.tabtwo2));
		rows(console, open, "O-107-G Breakfast Order", "P-103-G Air Condition Not Working");
		tapRow(calls, 1);
		CallDetails details = Phone.follow(console);
		assertTrue(Phone.until(() -> text(details, R.id.tvdiscription).equals("Air Condition Not Working"), 20));
		Phone.tap(details.findViewById(R.id.btnback));
		Phone.back(details, console);
		Phone.tap(console.findViewById(R.id.btnback));
		Phone.back(console, screen);

		// the search keeps its filters: the room, not all guest rooms
		Phone.tap(screen.findViewById(R.id.rhbtnback));
		assertEquals("Guest Room", text(screen, R.id.tvlocation1));
		assertEquals("202", text(screen, R.id.tvlocation2));
		// Kept so that the repeated search must produce a new adapter, showing that it ran again
		// with the kept filters.
		Adapter found = list.getAdapter();
		Phone.tap(screen.findViewById(R.id.btnsearch));
		rows(screen, found, "202, 2 records found");
	}

	@Test
	public void invalidPeriodsAndEmptySearchesGiveTheScreensMessages() {
		History history = history();
		GuestHistory screen = open(history, "Guest History");
		Phone.tap(screen.findViewById(R.id.radiobtnrange));
		// Each step mends the field broken before and then breaks the next one, so each alert
		// comes from a single fault.
		Phone.type(screen.findViewById(R.id.timeto), "25:00");
		Phone.tap(screen.findViewById(R.id.btnsearch));
		assertEquals("Enter valid to time!", alert());
		Phone.type(screen.findViewById(R.id.timeto), "10:00");
		Phone.type(screen.findViewById(R.id.dateto), "32-Foo-2020 ");
		Phone.tap(screen.findViewById(R.id.btnsearch));
		assertEquals("Enter valid to date!", alert());
		// A to date of yesterday, with the from date left as the screen set it, gives a range the
		// screen rejects.
		pick(screen.findViewById(R.id.dateto), -1);
		Phone.tap(screen.findViewById(R.id.btnsearch));
		assertEquals("Please Select a Valid Date Range", alert());
		// With the last-days choice and no number typed, the day count is the missing input.
		Phone.tap(screen.findViewById(R.id.radiobtnlast));
		Phone.tap(screen.findViewById(R.id.btnsearch));
		assertEquals("Please Enter the Number of Days", alert());
		Phone.tap(screen.findViewById(R.id.btnback));
		Phone.back(screen, history);

		RoomHistory rooms = open(history, "Room History");
		Phone.tap(rooms.findViewById(R.id.radiobtnrange));
		// A from date of tomorrow gives a range the screen rejects.
		pick(rooms.findViewById(R.id.datefrom), 1);
		Phone.tap(rooms.findViewById(R.id.btnsearch));
		assertEquals("Please Select a Valid Date Range", alert());
		Phone.tap(rooms.findViewById(R.id.radiobtnyesterday));
		Phone.tap(rooms.findViewById(R.id.btnsearch));
		// The period is valid but no location or room was picked, so the search has nothing to
		// filter on.
		assertEquals("Please Select Atleast One Search Parameter", alert());
	}
}
