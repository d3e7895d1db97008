package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the launcher activity under Robolectric and prints what
 * its screen shows. With -Dserver=host:port it first enters that address on the Setting screen;
 * with -Duser and -Dpassword as well it signs in and prints the screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Phone.prepare();
		String server = System.getProperty("server");
		LoginActivity login = server == null ? Phone.start(LoginActivity.class, new Intent()) : Phone.enterServer(server);
		Phone.until(() -> Phone.dialog() != null, 2);
		System.out.println(Phone.screen(login));
		if (server != null && System.getProperty("user") != null && Phone.dialog() == null) {
			Activity next = Phone.signIn(login, System.getProperty("user"), System.getProperty("password", ""));
			Phone.until(() -> false, 2);
			System.out.println(Phone.screen(next));
		}
		Phone.close();
	}
}
