/*
 * Runs Call Registration end to end under Robolectric. open() walks from sign-in through the menu
 * and the registration list to the chosen form, the test fills that form, and confirmation() waits
 * for the Confirmation screen the form starts. Each test then checks the confirmation's fields by
 * id and the rows the server stored for the expected call number. Refused forms are checked by
 * their alert text and by no CALL_REGISTRATION action reaching the server.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallRegistrationTest extends HotelTest {

	/**
	 * Set by open() so a test can back out through the registration list to the menu.
	 */
	MenuScreenActivity menu;
	Callregister registration;

	/** Signs in as maria (no unread messages) and opens an entry of Call Registration. */
	<T extends Activity> T open(String entry) {
		menu = signIn("maria", "maria123");
		tapRow(menu.findViewById(R.id.list), "Call Registration");
		registration = Phone.follow(menu);
		tapRow(registration.getListView(), entry);
		return Phone.follow(registration);
	}

	/** The Confirmation the screen opens once the stand-in has answered. */
	static Confirmation confirmation(Activity screen) {
		// The reply comes later, so the test polls, with 20 passed as the limit, until the screen
		// has started its next activity, and only then follows it.
		assertTrue(Phone.until(() -> shadowOf(screen).peekNextStartedActivity() != null, 20));
		return Phone.follow(screen);
	}

	/**
	 * Exercises the full manual path: location, category and description pickers, a staff member
	 * chosen through a department list and then its staff list, and a remark.
	 */
	@Test
	public void normalCallWithPickedStaffAndRemarkIsConfirmedAndCountsAsOpen() {
		NormalCallRegistration form = open("Normal Call");
		pick(form, R.id.tbl1, "Lobby");
		pick(form, R.id.tbl3, "Maintenance");
		pick(form, R.id.tbl4, "Light Bulb Broken");
		Phone.tap(form.findViewById(R.id.btnmanual));
		Activity departments = Phone.follow(form);
		tapRow(departments.findViewById(R.id.list), "Housekeeping");
		Activity staff = Phone.follow(departments);
		tapRow(staff.findViewById(R.id.list), "Maria Berg");
		Phone.back(staff, departments);
		// Backing out of both lists hands the chosen staff back to the form's assign-to field.
		Phone.back(departments, form);
		assertEquals("Maria Berg", text(form, R.id.tvassignto));
		Phone.tap(form.findViewById(R.id.btnremark));
		Remark remark = Phone.follow(form);
		Phone.type(remark.findViewById(R.id.edtremarks), "Near the lift");
		Phone.tap(remark.findViewById(R.id.btnok));
		Phone.back(remark, form);
		assertEquals("Near the lift", text(form, R.id.tvremarks));

		Phone.tap(form.findViewById(R.id.btnregister));
		Confirmation done = confirmation(form);
		assertEquals("109", text(done, R.id.txt1));
		assertEquals("Not on duty", text(done, R.id.txt2));	// maria is off shift
		assertEquals("Maria Berg", text(done, R.id.txt3));
		assertEquals("Housekeeping", text(done, R.id.txt4));
		// Only the shape of the registration time is checked (two-digit day, three-letter month,
		// four-digit year, then hour and minute), since its value depends on when the test runs.
		assertTrue(text(done, R.id.txt5).matches("\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d"));
		assertEquals("45 min", text(done, R.id.txt6));
		assertEquals("Light Bulb Broken", text(done, R.id.txt7));
		// The stored call must begin with its number and SNL state and later hold location and
		// description, and its history must record the registration with the staff and the remark.
		assertTrue(server.rows("CALLS", "CL000109").startsWith("CL000109|SNL|0|Lobby|Light Bulb Broken|23|104|"));
		assertTrue(server.rows("CALL_HISTORY", "CL000109").contains("|Registered|Maria Berg|Near the lift\n"));

		// back on the menu, the call is one of maria's open calls
		Phone.tap(done.findViewById(R.id.btnback));
		Phone.back(done, form);
		// Leaving the confirmation clears the form's location for the next call.
		assertEquals("", text(form, R.id.tvlocation));
		Phone.tap(form.findViewById(R.id.btnback));
		Phone.back(form, registration);
		Phone.tap(registration.findViewById(R.id.btnback));
		Phone.back(registration, menu);
		Phone.tap(menu.findViewById(R.id.btnrefresh));
		ListView list = menu.findViewById(R.id.list);
		int myJobs = MenuTest.entries(menu).indexOf("My Jobs");
		// The menu's refresh reply comes later, so the My Jobs row's t4 text is polled until it
		// reads Open- 1.
		assertTrue(Phone.until(() -> ((TextView) list.getAdapter().getView(myJobs, null, list).findViewById(R.id.t4))
				.getText().toString().equals("Open- 1"), 20));
	}

	@Test
	public void registerAndParkParksTheCallWithReasonDateAndRemark() {
		NormalCallRegistration form = open("Normal Call");
		// Picking a room fills the in-house guest's name, and picking a description alone fills
		// its category.
		pick(form, R.id.tbl1, "101");
		assertEquals("Smith John", text(form, R.id.tvguestname));	// in-house in 101
		pick(form, R.id.tbl4, "Extra Towels");
		assertEquals("Housekeeping", text(form, R.id.tvcallcategory));
		Phone.tap(form.findViewById(R.id.btnpark));
		Park park = Phone.follow(form);
		pick(park, R.id.txtreason, "Parts ordered");
		Phone.tap(park.findViewById(R.id.txtreopendt));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		Phone.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// The expected stored reopen value joins the picked date in d-MMM-yyyy form with whatever
		// time the park screen already shows, so no fixed time is assumed.
		String until = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(tomorrow.getTime()) + " "
				+ text(park, R.id.txtreopentime);
		Phone.type(park.findViewById(R.id.txtremarks), "Guest is out until the evening");
		Phone.tap(park.findViewById(R.id.btnset));
		Phone.back(park, form);

		// The park screen returns to the form, which then starts the Confirmation; a parked call
		// hides the department section.
		Confirmation done = confirmation(form);
		assertEquals("Parked", text(done, R.id.txt2));
		assertEquals(View.GONE, done.findViewById(R.id.departmentlayout).getVisibility());
		String call = server.rows("CALLS", "CL000109");
		assertTrue(call, call.startsWith("CL000109|Parked|0|101|Extra Towels|11|"));
		assertTrue(call, call.contains("|G1|"));
		// The row must end with the reopen date and time, the picked reason and 30.
		assertTrue(call, call.endsWith("|" + until + "|Parts ordered|30\n"));
		assertTrue(server.rows("CALL_HISTORY", "CL000109").contains("|Parked||Guest is out until the evening\n"));
	}

	@Test
	public void registerAndCloseClosesTheCallWithReasonAndRemark() {
		NormalCallRegistration form = open("Normal Call");
		pick(form, R.id.tbl1, "Pool");
		pick(form, R.id.tbl4, "Leaking Tap");
		Phone.tap(form.findViewById(R.id.btnclose));
		Close close = Phone.follow(form);
		pick(close, R.id.txtreason, "Solved by staff");
		Phone.type(close.findViewById(R.id.txtremark), "Fixed on the spot");
		Phone.tap(close.findViewById(R.id.btnset));
		Phone.back(close, form);

		Confirmation done = confirmation(form);
		assertEquals("Closed", text(done, R.id.txt2));
		assertEquals("Ing. Miller", text(done, R.id.txt3));	// engineering's staff on shift
		assertEquals(View.GONE, done.findViewById(R.id.departmentlayout).getVisibility());
		String call = server.rows("CALLS", "CL000109");
		assertTrue(call, call.startsWith("CL000109|Closed|0|Pool|Leaking Tap|22|102|"));
		// For a closed call the row ends with the remark, an empty field, the reason and 45.
		assertTrue(call, call.endsWith("|Fixed on the spot||Solved by staff|45\n"));
	}

	@Test
	public void leavingTheRemarkWithTheBackKeyKeepsTheForm() {
		NormalCallRegistration form = open("Normal Call");
		pick(form, R.id.tbl1, "Lobby");
		Phone.tap(form.findViewById(R.id.btnremark));
		Remark remark = Phone.follow(form);
		// The back key leaves the remark screen without saving: the location picked earlier stays
		// and the remarks field is empty.
		remark.onBackPressed();
		Phone.back(remark, form);
		assertEquals("Lobby", text(form, R.id.tvlocation));
		assertEquals("", text(form, R.id.tvremarks));
	}

	@Test
	public void normalCallWithoutLocationCategoryOrDescriptionIsRefused() {
		NormalCallRegistration form = open("Normal Call");
		// Checks run location first, then description: a category without a description still gets
		// the description alert, and no registration is sent.
		Phone.tap(form.findViewById(R.id.btnregister));
		assertEquals("Please select a Location", Phone.dialogText());
		Phone.dialog().dismiss();
		pick(form, R.id.tbl1, "Lobby");
		Phone.tap(form.findViewById(R.id.btnregister));
		assertEquals("Please select a Call Description", Phone.dialogText());
		Phone.dialog().dismiss();
		pick(form, R.id.tbl3, "Maintenance");
		Phone.tap(form.findViewById(R.id.btnregister));
		assertEquals("Please select a Call Description", Phone.dialogText());
		assertFalse(server.actions().contains("CALL_REGISTRATION"));
	}

	@Test
	public void quickCallNeedsALocationAndGoesToTheDepartmentsStaffOnShift() {
		QuickCallRegistration quick = open("Quick Call");
		ListView calls = quick.findViewById(R.id.list);
		// Tapping a quick call's row registers it at once, so without a location it is refused
		// with an alert.
		tapRow(calls, "Taxi Request");
		assertEquals("Please select a Location", Phone.dialogText());
		Phone.dialog().dismiss();

		pick(quick, R.id.tr1, "Lobby");
		tapRow(calls, "Taxi Request");
		Confirmation done = confirmation(quick);
		assertEquals("109", text(done, R.id.txt1));
		// With a location the call is assigned to the department's on-shift staff, and the
		// confirmation names both.
		assertEquals("Assigned", text(done, R.id.txt2));
		assertEquals("Anna Grey", text(done, R.id.txt3));
		assertEquals("Front Office", text(done, R.id.txt4));
		assertEquals("15 min", text(done, R.id.txt6));
		assertEquals("Taxi Request", text(done, R.id.txt7));
		Phone.tap(done.findViewById(R.id.btnback));
		Phone.back(done, quick);
		assertEquals("", text(quick, R.id.tvlocation));

		// nobody of housekeeping is on shift
		pick(quick, R.id.tr1, "103");
		tapRow(calls, "Extra Pillow");
		done = confirmation(quick);
		// The next registration gets 110 and stays Unassigned, yet keeps the Housekeeping
		// department.
		assertEquals("110", text(done, R.id.txt1));
		assertEquals("Unassigned", text(done, R.id.txt2));
		assertEquals("Housekeeping", text(done, R.id.txt4));
		assertTrue(server.rows("CALLS", "CL000110").contains("|G2|"));	// Sarah Miller's room
	}
}
