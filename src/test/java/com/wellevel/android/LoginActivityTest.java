/*
 * Checks the sign-in screen without a hotel server: its fields show on start, and its settings
 * button opens Setting.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Phone.prepare and Phone.close bracket each test as they do in HotelTest, but no server is
	 * started here.
	 */
	@Before
	public void setUp() {
		Phone.prepare();
	}

	@After
	public void tearDown() {
		Phone.close();
	}

	@Test
	public void startsOnTheSignInFields() {
		// Started with an empty intent, so no extras shape the screen.
		LoginActivity login = Phone.start(LoginActivity.class, new Intent());
		assertTrue(login.findViewById(R.id.txtusername).isShown());
		assertTrue(login.findViewById(R.id.txtpassword).isShown());
		assertTrue(login.findViewById(R.id.btnlogin).isShown());
	}

	@Test
	public void settingsButtonOpensTheSettingScreen() {
		LoginActivity login = Phone.start(LoginActivity.class, new Intent());
		Phone.tap(login.findViewById(R.id.imgbtnsetting));
		Setting setting = Phone.follow(login);
		assertTrue(setting.findViewById(R.id.txturl).isShown());
		// no login row yet, so the remember-me box is hidden and Setting is told so
		assertEquals(View.INVISIBLE, login.findViewById(R.id.checkbox).getVisibility());
		assertEquals("N", setting.getIntent().getStringExtra("FLAG"));
	}
}
