/*
 * Drives anna's message screens against the test server: the NewMessages pager that sign-in opens,
 * the My Alerts list with its four type tabs, MsgDetails paging, and the Staff list. The helpers
 * chain together. myAlerts signs in, drops the NewMessages start and returns My Alerts once its
 * adapter is set. open taps a row and follows to MsgDetails. shows may tap a pager button, then
 * checks the title and subject.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends HotelTest {

	/** Signs in as anna, lets her new messages open and leaves them, then opens My Alerts. */
	MyAlert myAlerts() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		// Sign-in starts NewMessages for the unread messages once a background poll answers, so
		// this waits up to 20 s, idling the main looper every 50 ms.
		assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		// Drops that pending start so the Phone.follow below opens My Alerts rather than the
		// messages screen.
		shadowOf(menu).clearNextStartedActivities();
		tapRow(menu.findViewById(R.id.list), "My Alerts");
		MyAlert alerts = Phone.follow(menu);
		ListView list = alerts.findViewById(R.id.list);
		// The list gets its adapter only after its data loads, and callers read counts from that
		// adapter, so they need this wait.
		assertTrue(Phone.until(() -> list.getAdapter() != null, 20));
		return alerts;
	}

	/** Taps the alert with this message text and opens its detail. */
	static MsgDetails open(MyAlert alerts, String message) {
		tapRow(alerts.findViewById(R.id.list), message);
		return Phone.follow(alerts);
	}

	/** Asserts the title and subject MsgDetails shows, after tapping the button (if any). */
	static void shows(MsgDetails detail, int button, String title, String subject) {
		// A resource id is never 0, so 0 means checking the current detail without paging.
		if (button != 0)
			Phone.tap(detail.findViewById(button));
		assertEquals(title, text(detail, R.id.tvmsgdetails));
		assertEquals(subject, text(detail, R.id.tvalertnotification));
	}

	@Test
	public void newMessagesOpenPageAndStayReadOnceAcknowledged() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		NewMessages messages = Phone.follow(menu);
		// The header counts position over total: here the first of two.
		assertEquals("New Message (1/2)", text(messages, R.id.tvnewmessages));
		assertEquals("Call escalated", text(messages, R.id.tvsub));
		Phone.tap(messages.findViewById(R.id.btnnext));
		assertEquals("New Message (2/2)", text(messages, R.id.tvnewmessages));
		assertEquals("Claire Dubois arrives today in room 102", text(messages, R.id.tvmsg));
		Phone.tap(messages.findViewById(R.id.btnok));
		// Back hands the pager's result to the menu and resumes it.
		Phone.back(messages, menu);

		// both were acknowledged: the next poll brings only a message sent since
		server.change("MESSAGES", "7|101|Call Alert|Call escalated|Call 107 for room 202 reached level 2|{today} 09:30|N");
		// Clears earlier starts so that the wait below sees only the screen this refresh opens.
		shadowOf(menu).clearNextStartedActivities();
		Phone.tap(menu.findViewById(R.id.btnrefresh));
		assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		NewMessages next = Phone.follow(menu);
		// With a single message, the header carries no (n/m) counter.
		assertEquals("New Message", text(next, R.id.tvnewmessages));
		assertEquals("Call 107 for room 202 reached level 2", text(next, R.id.tvmsg));
	}

	@Test
	public void myAlertsListByTypeAndOpenInDetail() {
		MyAlert alerts = myAlerts();
		ListView list = alerts.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.tableforfourtabs).getVisibility());
		assertEquals(Arrays.asList("Call", "PMS", "FAS", "BMS"), Arrays.asList(text(alerts, R.id.tabfour1),
				text(alerts, R.id.tabfour2), text(alerts, R.id.tabfour3), text(alerts, R.id.tabfour4)));

		// Tab four is BMS; tapping it filters the list to its one alert and relabels the tab All,
		// and the second tap uses that to bring back all five.
		Phone.tap(alerts.findViewById(R.id.tabfour4));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Chiller 2 reports a high temperature", label(list, 0));
		assertEquals("All", text(alerts, R.id.tabfour4));
		Phone.tap(alerts.findViewById(R.id.tabfour4));
		assertEquals(5, list.getAdapter().getCount());

		MsgDetails detail = open(alerts, "Call 102 for room 103 reached level 1");
		// Opened from the unfiltered list, the alert is numbered among all five.
		shows(detail, 0, "Msg Detail (1/5)", "Call escalated");
		shows(detail, R.id.btnnext, "Msg Detail (2/5)", "VIP arrival");
	}

	@Test
	public void aRowUnderATypeTabOpensThatAlertAndPagesWithinTheTab() {
		MyAlert alerts = myAlerts();
		Phone.tap(alerts.findViewById(R.id.tabfour2));
		// Tab two, PMS, holds two alerts.
		assertEquals(2, ((ListView) alerts.findViewById(R.id.list)).getAdapter().getCount());

		// the message runs on past its comma, when opened and when paged to
		String checkout = "Room 104 asks to leave at 14:00, the bill is settled";
		MsgDetails detail = open(alerts, checkout);
		// Paging stays inside the tab: this alert is 2/2, and Prev then Next move only between the
		// tab's two alerts.
		shows(detail, 0, "Msg Detail (2/2)", "Late checkout");
		assertEquals(checkout, text(detail, R.id.tvmsg));
		shows(detail, R.id.btnprev, "Msg Detail (1/2)", "VIP arrival");
		shows(detail, R.id.btnnext, "Msg Detail (2/2)", "Late checkout");
		assertEquals(checkout, text(detail, R.id.tvmsg));
	}

	@Test
	public void staffListOpensDirectly() {
		Staff staff = Phone.start(Staff.class, new Intent());
		ListView list = staff.findViewById(R.id.list);
		assertEquals("Staff", text(staff, R.id.tvcategory));
		assertEquals(5, list.getAdapter().getCount());
		// The trailing space is part of each row label as the adapter builds it.
		assertEquals("Anna ", label(list, 0));
		assertEquals("tom ", label(list, 4));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Grey", ((TextView) row.findViewById(R.id.t4)).getText().toString());
		// Row 0 also carries a drawable in its t1 image.
		assertNotNull(((ImageView) row.findViewById(R.id.t1)).getDrawable());
	}
}
