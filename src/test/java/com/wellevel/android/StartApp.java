package com.wellevel.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the launcher activity under Robolectric and prints what
 * its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Phone.prepare();
		LoginActivity login = Phone.start(LoginActivity.class, new Intent());
		System.out.println(Phone.screen(login));
		Phone.close();
	}
}
