package com.wellevel.android;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hotelstub.HotelServer;

import org.junit.After;
import org.junit.Before;

/** Tests against the stand-in hotel server, started on a free loopback port. */
public abstract class HotelTest {

	HotelServer server;
	int port;

	@Before
	public void startServer() throws Exception {
		Phone.prepare();
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new HotelServer(port, Paths.get("stubs/server/hotelstub/hotel-data.txt"));
		server.start();
	}

	@After
	public void stopServer() {
		Phone.close();
		server.stop();
	}

	MenuScreenActivity signIn(String user, String password) {
		return Phone.signIn(Phone.enterServer("127.0.0.1:" + port), user, password);
	}

	/** Signs anna in with her messages read, so that no message screen opens over the menu. */
	MenuScreenActivity signInQuietly() {
		server.change("MESSAGES", "1|101|Call Alert|Call escalated|Call 102 for room 103 reached level 1|{today} 08:10|Y");
		server.change("MESSAGES", "2|101|PMS Alert|VIP arrival|Claire Dubois arrives today in room 102|{today} 06:00|Y");
		return signIn("anna", "anna123");
	}

	/** The requests of these actions the server has had, in order, apart from the polls that run meanwhile. */
	List<String> sent(String... actions) {
		List<String> sent = new ArrayList<>(server.actions());
		sent.retainAll(Arrays.asList(actions));
		return sent;
	}

	/** Taps the field, picks the row in the list it opens and hands the pick back. */
	static void pick(Activity screen, int field, String row) {
		Phone.tap(screen.findViewById(field));
		Activity list = Phone.follow(screen);
		tapRow(list.findViewById(R.id.list), row);
		Phone.back(list, screen);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String label(ListView list, int position) {
		return label(list, position, R.id.t2);
	}

	static void tapRow(ListView list, String label) {
		tapRow(list, R.id.t2, label);
	}

	/** The text of the view with this id in the row at this position. */
	static String label(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int id, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label(list, i, id).equals(label)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				Phone.idle();
				return;
			}
		}
		fail("no row " + label);
	}

	static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(label(list, i));
		return labels;
	}
}
