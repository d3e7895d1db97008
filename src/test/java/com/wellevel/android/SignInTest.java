/*
 * Covers reaching the test server and signing in to it: saving its address on the Setting screen,
 * and the data that sign-in stores in the database. It also covers refused and failed logins, the
 * remember-me box across app restarts, and server changes that the running app pulls in. count
 * reads the app's database directly, so the tests can check what a sync stored.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends HotelTest {

	/**
	 * Returns the first column of the first row, so it suits COUNT queries; it opens and closes
	 * the database on each call, which lets Phone.until call it over and over.
	 */
	static int count(String sql) {
		SQLiteDatabase db = DBAdapter.openDataBase();
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		DBAdapter.closeDataBase(db);
		return n;
	}

	@Test
	public void settingScreenSavesTheAddressAndTheAppProbesIt() {
		LoginActivity login = Phone.start(LoginActivity.class, new android.content.Intent());
		Phone.tap(login.findViewById(R.id.imgbtnsetting));
		Setting setting = Phone.follow(login);
		Phone.tap(setting.findViewById(R.id.btnpost));
		// An empty address is refused with a dialog, and the screen stays open.
		assertEquals("Please enter a Valid Address", Phone.dialogText());
		assertTrue(!setting.isFinishing());

		Phone.type(setting.findViewById(R.id.txturl), "127.0.0.1:" + port);
		Phone.tap(setting.findViewById(R.id.btnpost));
		assertTrue(setting.isFinishing());
		Phone.back(setting, login);
		// Back on the login screen, the app contacts the saved address with a mode request.
		assertTrue(Phone.until(() -> server.actions().contains("mode"), 20));

		Phone.tap(login.findViewById(R.id.imgbtnsetting));
		Setting again = Phone.follow(login);
		assertEquals("127.0.0.1:" + port, text(again, R.id.txturl));
	}

	@Test
	public void signInDownloadsTheHotelAndOpensTheMenu() {
		MenuScreenActivity menu = signIn("anna", "anna123");
		assertEquals("Lakeside Hotel", text(menu, R.id.top));
		assertEquals("Anna Grey (G-2 | S-0)", text(menu, R.id.address));
		assertEquals("Front Office", text(menu, R.id.tvdept));
		// Sign-in stores the server's 5 departments and 7 guests.
		assertEquals(5, count("SELECT COUNT(*) FROM SYNCH_DEPT"));
		assertEquals(7, count("SELECT COUNT(*) FROM SYNCH_GUESTINFO"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = Phone.enterServer("127.0.0.1:" + port);
		Phone.tapLogin(login, "anna", "wrong");
		assertTrue(Phone.until(() -> Phone.dialog() != null, 20));
		assertEquals("INVALID USERNAME / PASSWORD", Phone.dialogText());
		// The refused login opened no screen.
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void unreachableServerShowsTheConnectionMessage() {
		// Stopping the server before the address is entered makes the login request fail.
		server.stop();
		LoginActivity login = Phone.enterServer("127.0.0.1:" + port);
		Phone.tapLogin(login, "anna", "anna123");
		assertTrue(Phone.until(() -> Phone.dialog() != null, 20));
		assertEquals("Unable to Connnect to Triton Server", Phone.dialogText());
	}

	@Test
	public void rememberMeFillsTheFieldsNextTime() {
		LoginActivity first = Phone.enterServer("127.0.0.1:" + port);
		Phone.signIn(first, "anna", "anna123");
		// Close stops the scheduler and timer and forgets the running activities, as a process
		// exit would, so the next start sees only what was saved.
		Phone.close();
		// the server allows it (REMEMBER_ME=Y), so the box shows on the next start
		LoginActivity second = Phone.start(LoginActivity.class, new android.content.Intent());
		assertEquals(View.VISIBLE, second.findViewById(R.id.checkbox).getVisibility());
		// The box was not ticked at the first sign-in, so no user name was saved.
		assertEquals("", text(second, R.id.txtusername));
		Phone.tap(second.findViewById(R.id.checkbox));
		Phone.signIn(second, "anna", "anna123");
		Phone.close();
		LoginActivity third = Phone.start(LoginActivity.class, new android.content.Intent());
		assertEquals("anna", text(third, R.id.txtusername));
		assertEquals("anna123", text(third, R.id.txtpassword));
	}

	@Test
	public void serverChangesReachTheAppWhileItRuns() {
		// An interval of 1 makes the background sync pick up the changes below quickly.
		server.change("APP_SETTINGS", "SYNCH_THREAD_INTERVAL|1");
		signIn("anna", "anna123");
		server.change("SYNCH_DEPT", "6|Spa|1|N");
		// Department 3 already exists and is renamed, while 6 is new: the 5 departments plus Spa
		// give the 6 counted at the end.
		server.change("SYNCH_DEPT", "3|Maintenance|1|N");
		server.change("SYNCH_GUESTINFO", "G8|Novak|Ema|203|0|1|||{today} 14:00|{today+2} 11:00|2|SI|Direct|C1008|Phone|R1008|N|0|");
		assertTrue(Phone.until(() -> count("SELECT COUNT(*) FROM SYNCH_DEPT WHERE deptID='6' AND deptName='Spa'") == 1
				&& count("SELECT COUNT(*) FROM SYNCH_DEPT WHERE deptID='3' AND deptName='Maintenance'") == 1
				&& count("SELECT COUNT(*) FROM SYNCH_GUESTINFO WHERE guestID='G8'") == 1, 30));
		assertEquals(6, count("SELECT COUNT(*) FROM SYNCH_DEPT"));
	}
}
