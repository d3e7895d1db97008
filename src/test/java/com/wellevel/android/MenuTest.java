/*
 * Checks the main menu against the hotel server: which entries show for the rights and settings,
 * the open call count and message screen after a refresh, the shift start and end dialogs, and
 * logout. The yes helper presses the positive button of the dialog shown and idles.
 * HousekeepingTest also calls it to confirm success dialogs.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends HotelTest {

	static List<String> entries(MenuScreenActivity menu) {
		// Reads each row's t2 text through HotelTest.labels.
		return labels(menu.findViewById(R.id.list));
	}

	static void yes() {
		Phone.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler finish before the caller checks its effects.
		Phone.idle();
	}

	@Test
	public void entriesFollowTheUsersRightsAndThePmsLevel() {
		server.change("APP_SETTINGS", "PMS|BASIC");
		MenuScreenActivity menu = signIn("anna", "anna123");
		assertEquals(Arrays.asList("Call Registration", "Glitch Registration", "Console", "Glitch Console", "My Alerts",
				"My Jobs", "Escalated Calls", "History", "Inhouse Guest", "Minibar", "Room Status Update", "End My Shift",
				"Whiteboard", "Logout"), entries(menu));
	}

	@Test
	public void refreshShowsTheOpenCallCountAndNewMessagesOpen() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		ListView list = menu.findViewById(R.id.list);
		// The index is found once and reused, which relies on the entries keeping their order
		// across the refresh.
		int myJobs = entries(menu).indexOf("My Jobs");
		assertTrue(Phone.until(() -> ((TextView) list.getAdapter().getView(myJobs, null, list).findViewById(R.id.t4))
				.getText().toString().equals("Open- 2"), 20));
		// anna has unread messages: the message screen opens over the menu
		assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		Intent shown = shadowOf(menu).getNextStartedActivity();
		assertEquals(NewMessages.class.getName(), shown.getComponent().getClassName());
		// The boolean extra must be present and true, because false is the default when it is
		// absent.
		assertTrue(shown.getBooleanExtra("Foregound", false));

		// Adds one more call before the refresh, so the open count moves from 2 to 3.
		server.change("CALLS", "CL000106|Open|0|105|Extra Pillow|13|101|N|0|{today}|09:00|N|000000013|L105|Phone|0|1|2|G6|N|||2|Yuki Tanaka||");
		Phone.tap(menu.findViewById(R.id.btnrefresh));
		assertTrue(Phone.until(() -> ((TextView) list.getAdapter().getView(myJobs, null, list).findViewById(R.id.t4))
				.getText().toString().equals("Open- 3"), 20));
	}

	@Test
	public void shiftStartsAndEndsWithTheServersAnswer() {
		MenuScreenActivity menu = signIn("maria", "maria123");
		// maria is off shift: the entry offers to start it once the menu has read her state
		assertTrue(Phone.until(() -> entries(menu).contains("Start My Shift"), 20));
		assertEquals(Arrays.asList("Call Registration", "Console", "My Jobs", "Escalated Calls", "Start My Shift", "Logout"),
				entries(menu));
		ListView list = menu.findViewById(R.id.list);

		tapRow(list, "Start My Shift");
		assertEquals("Are you sure, you want to Log In?", Phone.dialogText());
		yes();
		// The success dialog and the changed entry come after the server answers, hence the waits.
		assertTrue(Phone.until(() -> "Login Successful".equals(Phone.dialogText()), 20));
		assertTrue(Phone.until(() -> entries(menu).contains("End My Shift"), 20));
		Phone.dialog().dismiss();

		tapRow(list, "End My Shift");
		assertEquals("Are you sure, you want to Log Out?", Phone.dialogText());
		yes();
		assertTrue(Phone.until(() -> "Logout Successful".equals(Phone.dialogText()), 20));
		assertTrue(Phone.until(() -> entries(menu).contains("Start My Shift"), 20));
	}

	@Test
	public void logoutTellsTheServerAndReturnsToTheLoginScreen() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		// Drops the queued message screen so that the next started activity is the login screen.
		shadowOf(menu).clearNextStartedActivities();
		tapRow(menu.findViewById(R.id.list), "Logout");
		assertEquals("Are you sure, you want to log out?", Phone.dialogText());
		yes();
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The request is waited for, since it may reach the server after the login screen is
		// started.
		assertTrue(Phone.until(() -> server.actions().contains("LOGOUT"), 20));
	}
}
