/*
 * Checks the housekeeping screens against the hotel server: room counts by status, the room lists
 * those counts open, posting a room status, the minibar and the rights check. Where a test needs
 * another state, it changes the server's data before signing in, then compares the counts, rows
 * and dialogs that follow with expected text. The helpers open a menu entry, read the counts as
 * one space-separated string and read one list column by view id. They also find a visible status
 * button and pick rows from the picker screens that fields open, returning to the calling screen
 * afterwards.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest extends HotelTest {

	/** Signs in and opens a menu entry; anna's unread messages open over the menu first and stay aside. */
	<T extends Activity> T open(String user, String password, String entry) {
		MenuScreenActivity menu = signIn(user, password);
		// Only this account is awaited for the queued message screen. Clearing always runs, so the
		// screen the menu entry starts is the next one followed.
		if (user.equals("anna"))
			assertTrue(Phone.until(() -> shadowOf(menu).peekNextStartedActivity() != null, 20));
		shadowOf(menu).clearNextStartedActivities();
		tapRow(menu.findViewById(R.id.list), entry);
		return Phone.follow(menu);
	}

	/** Housekeeping, once it shows the stand-in's counts. */
	Housekeeping housekeeping(String user, String password) {
		Housekeeping hk = open(user, password, "Housekeeping");
		// The out-of-order count reaching 2 is taken as the sign that the counts have loaded, so a
		// test's data must keep that count at 2.
		assertTrue(Phone.until(() -> text(hk, R.id.btnooo).equals("2"), 20));
		return hk;
	}

	/** Vacant and occupied counts of clean, inspected, dirty and pickup rooms. */
	static String counts(Housekeeping hk) {
		StringBuilder b = new StringBuilder();
		// The order is clean, inspected, dirty, then pickup, each vacant before occupied. The
		// default data therefore reads 1 1 1 1 1 1 1 1.
		for (int id : new int[] { R.id.tvcleanvacant, R.id.tvcleanoccupied, R.id.tvinspectedvacant, R.id.tvinspectedoccupied,
				R.id.tvdirtyvacant, R.id.tvdirtyoccupied, R.id.tvpickupvacant, R.id.tvpickupoccupied })
			b.append(text(hk, id)).append(' ');
		// Trim drops the space appended after the last count.
		return b.toString().trim();
	}

	/** Taps a Housekeeping button and opens the room list it starts, once it has rows. */
	static List1 roomList(Housekeeping hk, int button) {
		Phone.tap(hk.findViewById(button));
		List1 list = Phone.follow(hk);
		ListView rows = list.findViewById(R.id.list);
		// Waits for at least one row, so this helper cannot open a list that stays empty.
		assertTrue(Phone.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 20));
		return list;
	}

	static List<String> rows(Activity screen, int id) {
		ListView list = screen.findViewById(R.id.list);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(label(list, i, id).trim());
		return labels;
	}

	static View status(RoomStatus screen, String label) {
		for (int id : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 })
			if (text(screen, id).equals(label) && screen.findViewById(id).getVisibility() == View.VISIBLE)
				return screen.findViewById(id);
		throw new AssertionError("no status " + label);
	}

	/** Taps the button; an alert with this message shows and is dismissed. */
	static void alert(Activity screen, int button, String message) {
		Phone.tap(screen.findViewById(button));
		// The dialog text is read straight after the tap with no wait, so this helper only suits
		// alerts that show at once.
		assertEquals(message, Phone.dialogText());
		Phone.dialog().dismiss();
	}

	/** Taps the field and picks the row with this text on the list it opens. */
	static void pick(Activity screen, int field, int id, String row) {
		Phone.tap(screen.findViewById(field));
		Activity picker = Phone.follow(screen);
		// The picker's list may fill later, so the wait holds until the wanted row appears in the
		// given column.
		assertTrue(Phone.until(() -> rows(picker, id).contains(row), 20));
		tapRow(picker.findViewById(R.id.list), id, row);
		Phone.back(picker, screen);
	}

	static void back(List1 list, Housekeeping hk) {
		Phone.tap(list.findViewById(R.id.btnback));
		Phone.back(list, hk);
	}

	@Test
	public void housekeepingCountsTheRoomsAndListsThem() {
		Housekeeping hk = housekeeping("anna", "anna123");
		assertEquals("1 1 1 1 1 1 1 1", counts(hk));
		assertEquals("1", text(hk, R.id.btnoos));
		assertEquals("1", text(hk, R.id.btnroominq));
		assertEquals(View.VISIBLE, hk.findViewById(R.id.rowpickup).getVisibility());

		List1 queue = roomList(hk, R.id.btnroominq);
		// Each column of the single queue row is read on its own.
		assertEquals(Arrays.asList("102 Dubois Claire"), rows(queue, R.id.tqr1));
		assertEquals(Arrays.asList("V-3"), rows(queue, R.id.t2));
		assertEquals(Arrays.asList("09:10"), rows(queue, R.id.tqr3));
		back(queue, hk);

		List1 clean = roomList(hk, R.id.btnclean);
		assertEquals(Arrays.asList("101 Stayover", "105", "Kitchen", "Lobby", "Restaurant"), rows(clean, R.id.t2));
		// Typing narrows the list at once: 10 keeps only the 101 and 105 rows.
		Phone.type(clean.findViewById(R.id.edsearch), "10");
		assertEquals(Arrays.asList("101 Stayover", "105"), rows(clean, R.id.t2));
		tapRow(clean.findViewById(R.id.list), "101 Stayover");
		RoomStatus status = Phone.follow(clean);
		assertEquals("101", text(status, R.id.sloc));
		assertEquals("Clean", text(status, R.id.sminibar));
	}

	@Test
	public void searchedOutOfOrderRoomOpensItsOwnRemark() {
		Housekeeping hk = housekeeping("anna", "anna123");
		List1 ooo = roomList(hk, R.id.btnooo);
		assertEquals(Arrays.asList("Renovation- New carpet", "Water damage- The ceiling leaks after the storm in the night"),
				rows(ooo, R.id.txt22));
		Phone.type(ooo.findViewById(R.id.edsearch), "water");
		assertEquals(1, rows(ooo, R.id.txt22).size());
		// The row is tapped by its remark column, since it is found by the remark text.
		tapRow(ooo.findViewById(R.id.list), R.id.txt22, "Water damage- The ceiling leaks after the storm in the night");
		GuestDetailfullinfo remark = Phone.follow(ooo);
		assertEquals("Water damage- The ceiling leaks after the storm in the night", text(remark, R.id.value));
	}

	@Test
	public void postedRoomStatusShowsInTheListsAndCounts() {
		// room 104 is the only room to pick up
		server.change("SYNCH_LOCATION", "L203|203|2|RM|N|DIRTY|VAC||");
		Housekeeping hk = housekeeping("anna", "anna123");
		assertEquals("1 1 1 1 2 1 0 1", counts(hk));
		List1 pickup = roomList(hk, R.id.btnpickup);
		tapRow(pickup.findViewById(R.id.list), "104 Departure");
		RoomStatus status = Phone.follow(pickup);
		// Posting with no status chosen gives the message and stays on the screen.
		alert(status, R.id.btnupdate, "Please select the updated Status");

		Phone.tap(status(status, "Clean"));
		Phone.tap(status.findViewById(R.id.btnupdate));
		assertTrue(Phone.until(() -> "Room Status Updated Successfully".equals(Phone.dialogText()), 20));
		// Confirms the success dialog, after which the status screen returns to the pickup list.
		MenuTest.yes();
		Phone.back(status, pickup);
		assertEquals(0, rows(pickup, R.id.t2).size());
		back(pickup, hk);
		// Room 104 moves from pickup occupied (1 to 0) to clean occupied (1 to 2). The counts
		// update after returning, hence the wait.
		assertTrue(Phone.until(() -> counts(hk).equals("1 2 1 1 2 1 0 0"), 20));
		List1 clean = roomList(hk, R.id.btnclean);
		assertTrue(rows(clean, R.id.t2).contains("104 Departure"));
	}

	@Test
	public void roomStatusFromTheMenuPostsForThePickedRoom() {
		// This setting puts Room Status Update on the menu.
		server.change("APP_SETTINGS", "PMS|BASIC");
		RoomStatus status = open("anna", "anna123", "Room Status Update");
		alert(status, R.id.btnupdate, "Please select room!");
		pick(status, R.id.tbl1, R.id.t2, "103");
		assertEquals("103", text(status, R.id.sloc));
		Phone.tap(status(status, "Clean"));
		Phone.tap(status.findViewById(R.id.btnupdate));
		assertTrue(Phone.until(() -> "Room Status Updated Successfully".equals(Phone.dialogText()), 20));
		// Exactly one L103 row marked CLEAN shows that the post was stored.
		assertEquals(1, SignInTest.count("SELECT COUNT(*) FROM SYNCH_LOCATION WHERE CODE_S='L103' AND HKSTATUS='CLEAN'"));
	}

	@Test
	public void userWithoutTheRoomStatusRightGetsTheMessage() {
		// The rights row is changed before sign-in, so the second account lacks the room status
		// right.
		server.change("RIGHTS", "HK_MODULE|Y|Y");
		Housekeeping hk = housekeeping("maria", "maria123");
		List1 clean = roomList(hk, R.id.btnclean);
		tapRow(clean.findViewById(R.id.list), "101 Stayover");
		assertEquals("Device/User doesn't have room status posting rights", Phone.dialogText());
		// No room status screen was started.
		assertNull(shadowOf(clean).getNextStartedActivity());
	}

	@Test
	public void minibarPostsTheRoomsItems() {
		minibar mb = open("anna", "anna123", "Minibar");
		alert(mb, R.id.btnpost, "Please select a Location");
		// Locations are picked by their tv1 text, and the location field then shows the chosen
		// room.
		pick(mb, R.id.tbl1, R.id.tv1, "Smith John");
		assertEquals("*Locations: 101", text(mb, R.id.txt_loc));
		alert(mb, R.id.btnpost, "Please select the Item");

		for (String[] item : new String[][] { { "Water", "2" }, { "Chocolate", "1" } }) {
			pick(mb, R.id.tbl2, R.id.t2, item[0]);
			// The quantity field opens the s_qty entry, s_btnadd takes the typed amount, and
			// btnadd adds the item with that amount to the list.
			Phone.tap(mb.findViewById(R.id.qty));
			Phone.type(mb.findViewById(R.id.s_qty), item[1]);
			Phone.tap(mb.findViewById(R.id.s_btnadd));
			Phone.tap(mb.findViewById(R.id.btnadd));
		}
		assertEquals(Arrays.asList("Water", "Chocolate"), rows(mb, R.id.t2));
		assertEquals(Arrays.asList("2", "1"), rows(mb, R.id.t4));
		Phone.tap(mb.findViewById(R.id.btnpost));
		assertTrue(Phone.until(() -> "Successfully Posted".equals(Phone.dialogText()), 20));
		MenuTest.yes();
		// A successful post empties the item list.
		assertEquals(0, rows(mb, R.id.t2).size());
	}

	@Test
	public void aStatusWithNoRoomsIsDisabledUntilARefreshCountsOne() {
		// After these two changes no room is inspected, so the counts read 1 1 0 0 2 2 1 1.
		server.change("SYNCH_LOCATION", "L102|102|1|RM|N|DIRTY|VAC||Arrival");
		server.change("SYNCH_LOCATION", "L202|202|2|RM|N|DIRTY|OCC|DND|Departure");
		Housekeeping hk = housekeeping("anna", "anna123");
		assertEquals("1 1 0 0 2 2 1 1", counts(hk));
		assertFalse(hk.findViewById(R.id.btninspected).isEnabled());
		server.change("SYNCH_LOCATION", "L102|102|1|RM|N|INSPECTED|VAC||Arrival");
		// The register button refreshes the counts. With 102 now inspected, inspected vacant goes
		// from 0 to 1 and dirty vacant from 2 to 1, which enables the inspected button again.
		Phone.tap(hk.findViewById(R.id.btnregister));
		assertTrue(Phone.until(() -> counts(hk).equals("1 1 1 0 1 2 1 1"), 20));
		assertTrue(hk.findViewById(R.id.btninspected).isEnabled());
	}
}
