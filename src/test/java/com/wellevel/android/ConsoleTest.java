/*
 * Exercises the call console and the actions reached from CallDetails against the test server. The
 * helpers read the console as a user would: rows() gives each row's two text lines, tabs() and
 * tab() use only the tab table Console has made visible, and details() clicks a row and waits for
 * its data. action() chains sign-in, console, an optional tab and details into one step that
 * returns the action screen. done() confirms the success alert and walks back, after which tests
 * poll for the console's reload.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call console and the call actions from CallDetails. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest extends HotelTest {

	static Console open(MenuScreenActivity menu, String entry) {
		tapRow(menu.findViewById(R.id.list), entry);
		Console console = Phone.follow(menu);
		// Calls arrive in a later reply, so the helper polls until the list has rows.
		assertTrue(Phone.until(() -> !rows(console).isEmpty(), 20));
		return console;
	}

	/** The rows the console shows, line 1 and line 2. */
	static List<String> rows(Console console) {
		ListView list = console.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		// Each row is built afresh by getView with no view to reuse, so the text follows the
		// adapter's current array.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.t1) + " / " + text(row, R.id.t2));
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> tabs(Console console) {
		List<String> tabs = new ArrayList<>();
		// Console makes visible only the table whose button count equals the number of tabs, and
		// it labels only that table's buttons.
		for (int k = 0; k < console.tables.length; k++)
			if (console.tables[k].getVisibility() == View.VISIBLE)
				for (Button b : console.tabs[k])
					tabs.add(b.getText().toString());
		return tabs;
	}

	static void tab(Console console, String label) {
		for (int k = 0; k < console.tables.length; k++)
			for (Button b : console.tabs[k])
				if (console.tables[k].getVisibility() == View.VISIBLE && b.getText().toString().equals(label)) {
					Phone.tap(b);
					return;
				}
		throw new AssertionError("no tab " + label + " in " + tabs(console));
	}

	/** Opens the call whose first line starts with the given text. */
	static CallDetails details(Console console, String call) {
		ListView list = console.findViewById(R.id.list);
		List<String> rows = rows(console);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).startsWith(call)) {
				// The position passed is the index Console.onItemClick reads from its searched
				// rows, so it matches the order rows() read.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				CallDetails details = Phone.follow(console);
				// The category fills in only once the details have their data.
				assertTrue(Phone.until(() -> !text(details, R.id.tvcategory).isEmpty(), 20));
				return details;
			}
		throw new AssertionError("no call " + call + " in " + rows);
	}

	Console console;
	CallDetails details;

	/** Signs in, opens the call on the console (on the tab, if given) and taps the button in its details. */
	<T extends Activity> T action(String tab, String call, int button) {
		console = open(signInQuietly(), "Console");
		if (tab != null)
			tab(console, tab);
		details = details(console, call);
		Phone.tap(details.findViewById(button));
		return Phone.follow(details);
	}

	/** Picks Front Office's Anna Grey as the staff member on the action screen's staff row. */
	static void pickAnnaGrey(Activity action) {
		// The staff row leads to a department list and then that department's staff; the pick
		// shows in tvlocation.
		Phone.tap(action.findViewById(R.id.tr1));
		com.wellevel.android.List departments = Phone.follow(action);
		tapRow(departments.findViewById(R.id.list), "Front Office");
		com.wellevel.android.List staff = Phone.follow(departments);
		tapRow(staff.findViewById(R.id.list), "Anna Grey");
		Phone.back(staff, departments);
		Phone.back(departments, action);
		assertEquals("Anna Grey", text(action, R.id.tvlocation));
	}

	/** Confirms the action screen's success alert; the details pass it on and the console reloads. */
	void done(Activity action, String message) {
		// The alert appears only after the server replies, so its text is polled before
		// confirming.
		assertTrue(Phone.until(() -> message.equals(Phone.dialogText()), 20));
		MenuTest.yes();
		Phone.back(action, details);
		assertTrue(details.isFinishing());
		Phone.back(details, console);
	}

	static void swipeLeft(Activity a) {
		// Three events drag leftwards from x 400 through 250 to 100 at y 300 within 20 ms.
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		Phone.idle();
	}

	@Test
	public void consoleModesListTheirCallsInTabsWithSearchPollAndDetails() {
		// A refresh time of 1 shortens the wait between GET_CALLS polls, so the server change
		// below arrives during the test.
		server.change("APP_SETTINGS", "CONSOLE_REFRESH_TIME|1");
		MenuScreenActivity menu = signInQuietly();
		Console console = open(menu, "Console");
		assertEquals("Console | Open", text(console, R.id.tvconsole));
		// Rows come in descending call number, the order of the console's query.
		assertEquals(Arrays.asList("O-108-G Taxi Request / L: 101 Anna Grey", "O-107-G Breakfast Order / L: 202 Tom Hill",
				"O-102-G Leaking Tap / L: 103 Ing. Miller", "O-101-G Extra Towels / L: 101 Anna Grey"), rows(console));
		// Open is the heading, so it gets no tab; UNS, SNL, Park and Close have calls and All is
		// always added, five buttons in all.
		assertEquals(Arrays.asList("UNS", "SNL", "Park", "Close", "All"), tabs(console));
		tab(console, "Close");
		assertEquals(Arrays.asList("C-104-S Room Cleaning / L: 105 Peter Stone"), rows(console));
		assertEquals(Arrays.asList("UNS", "SNL", "Park", "Open", "All"), tabs(console));
		tab(console, "All");
		// All shows every call the console keeps: those not closed and those closed within the
		// last day.
		assertEquals(8, rows(console).size());
		// Search is a case-insensitive substring match, so room finds both Room Cleaning calls,
		// one of them closed.
		Phone.type(console.findViewById(R.id.txtsearch), "room");
		assertEquals(Arrays.asList("S-106-S Room Cleaning / L: 201 Peter Stone", "C-104-S Room Cleaning / L: 105 Peter Stone"),
				rows(console));

		// the poll brings in a call changed on the server
		server.change("CALLS", "CL000109|Open|1|203|Room Cleaning|12|101|N|0|{today}|09:30|N|000000012|L203|Staff|0|1|2|_102|N|||3|Ing. Miller|Dust the shelves||60");
		// The polled call matches the search still typed, giving three rows, and heads them with
		// the highest number.
		assertTrue(Phone.until(() -> rows(console).size() == 3, 20));
		assertEquals("O-109-S Room Cleaning / L: 203 Anna Grey", rows(console).get(0));

		CallDetails details = details(console, "C-104");
		assertEquals("Closed", text(details, R.id.tvstatus));
		assertEquals("Peter Stone", text(details, R.id.tvassignto));
		assertEquals("Housekeeping", text(details, R.id.tvcategory));
		assertEquals("Done", text(details, R.id.tvcloseremarks));
		assertEquals(View.VISIBLE, details.findViewById(R.id.tableforclose).getVisibility());
		// Each left swipe shows the next page: first the two-entry history ending with the close,
		// then the remarks and tvgsr1.
		swipeLeft(details);
		ListView history = details.findViewById(R.id.list);
		assertTrue(Phone.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2, 20));
		assertTrue(text(history.getAdapter().getView(1, null, history), R.id.tt11).startsWith("Closed "));
		swipeLeft(details);
		assertTrue(Phone.until(() -> text(details, R.id.txtremarks).equals("Room spotless on arrival"), 20));
		assertEquals("5", text(details, R.id.tvgsr1));
		Phone.tap(details.findViewById(R.id.btnback));
		Phone.back(details, console);

		Phone.tap(console.findViewById(R.id.btnback));
		Phone.back(console, menu);
		// My Jobs keeps only calls assigned to the signed-in user, and Escalated keeps those with
		// an escalation level of at least one.
		Console jobs = open(menu, "My Jobs");
		assertEquals("My Jobs | Open", text(jobs, R.id.tvconsole));
		assertEquals(Arrays.asList("O-109-S", "O-108-G", "O-101-G"), ids(jobs));
		Phone.tap(jobs.findViewById(R.id.btnback));
		Phone.back(jobs, menu);
		Console escalated = open(menu, "Escalated Calls");
		assertEquals(Arrays.asList("O-109-S", "O-107-G", "O-102-G"), ids(escalated));
		// All three escalated calls are Open, so no other state gets a tab and All is the only
		// button.
		assertEquals(Arrays.asList("All"), tabs(escalated));
	}

	@Test
	public void searchFindsAStaffMembersCallsNotDrawnYet() {
		Console console = open(signInQuietly(), "Console");
		// Peter Stone has no open call: his calls come on the All tab, with the search already typed
		Phone.type(console.findViewById(R.id.txtsearch), "peter");
		// GetCallsScreen ends by running the search, so the new tab's rows are filtered by the
		// text already typed.
		tab(console, "All");
		assertEquals(Arrays.asList("S-106-S Room Cleaning / L: 201 Peter Stone", "C-104-S Room Cleaning / L: 105 Peter Stone"),
				rows(console));
	}

	/**
	 * The first seven characters of line one, such as O-108-G, name a call whatever its
	 * description.
	 */
	static List<String> ids(Console console) {
		List<String> ids = new ArrayList<>();
		for (String row : rows(console))
			ids.add(row.substring(0, 7));
		return ids;
	}

	@Test
	public void closeAnOpenCall() {
		Close close = action(null, "O-101", R.id.o_btnclose);
		assertEquals("Console | Close", text(close, R.id.txtclose));
		Phone.type(close.findViewById(R.id.txtremark), "Towels delivered");
		Phone.tap(close.findViewById(R.id.btnset));
		done(close, "Call Closed Successfully");
		// The reload takes the call off the Open tab; on the Close tab it follows C-104, as
		// numbers descend.
		assertTrue(Phone.until(() -> !ids(console).contains("O-101-G"), 20));
		tab(console, "Close");
		assertEquals(Arrays.asList("C-104-S", "C-101-G"), ids(console));
	}

	@Test
	public void parkAnOpenCallUntilTomorrow() {
		Park park = action(null, "O-102", R.id.o_btnpark);
		// Tomorrow's date, 86400000 ms ahead, is typed in d-MMM-yyyy with a trailing space, and
		// the time goes in its own field.
		Phone.type(park.findViewById(R.id.txtreopendt), new SimpleDateFormat("d-MMM-yyyy ", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() + 86400000L)));
		Phone.type(park.findViewById(R.id.txtreopentime), "10:00");
		Phone.tap(park.findViewById(R.id.btnset));
		done(park, "Call Parked Successfully");
		assertTrue(Phone.until(() -> !ids(console).contains("O-102-G"), 20));
		tab(console, "Park");
		assertEquals(Arrays.asList("P-103-G", "P-102-G"), ids(console));
	}

	@Test
	public void resetTimeNeedsTheExtraMinutesAndExtendsTheMrt() {
		Consolereset reset = action(null, "O-107", R.id.o_btnreset);
		assertEquals("30 min", text(details, R.id.tvmrt));
		// Posting with no extra time is refused with an alert before 15 minutes are typed.
		Phone.tap(reset.findViewById(R.id.btnpost));
		assertEquals("Please Enter the Extra Time Required", Phone.dialogText());
		MenuTest.yes();
		Phone.type(reset.findViewById(R.id.tvtime), "15");
		Phone.tap(reset.findViewById(R.id.btnpost));
		done(reset, "Call Reset Successfully");
		// The details are opened again only after a GET_CALLS logged after the reset, so they show
		// 45 minutes, the 30 before plus the 15 typed.
		assertTrue(Phone.until(() -> server.actions().lastIndexOf("GET_CALLS") > server.actions().indexOf("CONSOLE_RESETTIME"), 20));
		assertEquals("45 min", text(details(console, "O-107"), R.id.tvmrt));
	}

	@Test
	public void reassignAnUnassignedCallToStaffOnShift() {
		Consolereassign reassign = action("UNS", "U-105", R.id.s_btnreassign);
		// Posting with no staff is refused; after a pick, the reloaded list shows the call Open
		// with the picked staff.
		Phone.tap(reassign.findViewById(R.id.btnpost));
		assertEquals("Please select a Staff Name", Phone.dialogText());
		MenuTest.yes();
		pickAnnaGrey(reassign);
		Phone.tap(reassign.findViewById(R.id.btnpost));
		done(reassign, "Call Reassigned Successfully");
		assertTrue(Phone.until(() -> rows(console).contains("O-105-S Light Bulb Broken / L: Lobby Anna Grey"), 20));
	}

	@Test
	public void reopenAClosedCallAndConfirm() {
		Consolereopen reopen = action("Close", "C-104", R.id.btnreopen);
		Phone.tap(reopen.findViewById(R.id.btnpost));
		// Reopen starts a Confirmation; backing out through it, the reopen screen and the details
		// returns to the console.
		assertTrue(Phone.until(() -> shadowOf(reopen).peekNextStartedActivity() != null, 20));
		Confirmation confirmation = Phone.follow(reopen);
		assertEquals("Unassigned", text(confirmation, R.id.txt2));
		Phone.tap(confirmation.findViewById(R.id.btnback));
		Phone.back(confirmation, reopen);
		Phone.back(reopen, details);
		Phone.back(details, console);
		assertTrue(Phone.until(() -> ids(console).contains("U-104-S"), 20));
		tab(console, "UNS");
		// The reopened call is Unassigned, so it moves to the UNS tab below U-105.
		assertEquals(Arrays.asList("U-105-S", "U-104-S"), ids(console));
	}

	@Test
	public void reopenWithoutReopenReasonsOpensAndAStaffRemovedIsNotSent() {
		server.change("SYNCH_REASONS", "P1|P|Guest called again|Y");
		server.change("SYNCH_REASONS", "P2|P|Not solved|Y");
		Consolereopen reopen = action("Close", "C-104", R.id.btnreopen);
		// With only these two P reasons on the server, the reason field starts empty.
		assertEquals("", text(reopen, R.id.edtreason));
		Phone.tap(reopen.findViewById(R.id.radiomanual));
		pickAnnaGrey(reopen);
		// Removing the picked staff before posting brings the staff alert back, and no
		// CONSOLE_REOPEN is sent.
		Phone.tap(reopen.findViewById(R.id.locationcancle));
		Phone.tap(reopen.findViewById(R.id.btnpost));
		assertEquals("Please select a Staff Name", Phone.dialogText());
		assertFalse(server.actions().contains("CONSOLE_REOPEN"));
	}
}
