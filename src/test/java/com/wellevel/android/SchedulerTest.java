/*
 * Tests the Scheduler thread on its own against the test server. Requests go in with register and
 * polls repeat at their interval, until interrupt, a replacing request or exit stops them. A stub
 * IDBScreen records each reply's action, marked " error" when its data starts with "error=". The
 * tests count those records.
 */
package com.wellevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellevel.helper.Helper;
import com.wellevel.transport.HttpConnector;
import com.wellevel.transport.Request;
import com.wellevel.transport.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request queue that every screen's server actions go through. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest extends HotelTest {

	/**
	 * Synchronized because the scheduler thread appends replies while the test thread reads them.
	 */
	final List<String> replies = Collections.synchronizedList(new ArrayList<>());
	final IDBScreen screen = new IDBScreen() {
		public void update(String action, String data, boolean autocall) {
			replies.add(action + (data.startsWith("error=") ? " error" : ""));
		}
		public Hashtable<String, String> getNewParameters(String action, Hashtable<String, String> params) {
			return null;
		}
		public void reset() {
		}
		public void releaseMemory() {
		}
	};

	@Before
	public void pointAtTheServer() {
		HttpConnector.baseURL = "http://127.0.0.1:" + port;
		Helper.IsPostURL = false;	// loads Helper on the main thread, as the login screen does
	}

	Request request(String action, int interval) {
		return new Request(action, new Hashtable<String, String>(), interval, 3, screen, false);
	}

	int count(String action) {
		// Copies the list first, because counting iterates it while the scheduler thread may still
		// append.
		return Collections.frequency(new ArrayList<>(replies), action);
	}

	@Test
	public void pollsRepeatUntilInterruptedOrReplaced() throws Exception {
		Scheduler scheduler = new Scheduler();
		scheduler.start();
		scheduler.register(request("GET_APP_SETTINGS", 1));
		scheduler.register(request("GET_QUICK_CALLS", 1));
		assertTrue(Phone.until(() -> count("GET_APP_SETTINGS") >= 2 && count("GET_QUICK_CALLS") >= 2, 10));

		scheduler.interrupt("GET_APP_SETTINGS");
		Request replacement = request("GET_QUICK_CALLS", 60);
		replacement.setIsReplace(true);
		scheduler.register(replacement);
		// The 1.5 s pause lets replies already in flight land before the counts are sampled. Over
		// the next 2.5 s neither action may reply again, since one was interrupted and the other
		// replaced by a 60-interval request.
		Thread.sleep(1500);
		int settings = count("GET_APP_SETTINGS"), quickCalls = count("GET_QUICK_CALLS");
		Thread.sleep(2500);
		assertEquals(settings, count("GET_APP_SETTINGS"));
		assertEquals(quickCalls, count("GET_QUICK_CALLS"));
		scheduler.exit();
	}

	@Test
	public void exitStopsPollsButSendsWhatIsQueuedInOrder() throws Exception {
		Scheduler scheduler = new Scheduler();
		scheduler.register(request("GET_NUM_OPEN_CALLS", 1));
		scheduler.register(request("GET_APP_SETTINGS", 0));
		scheduler.register(request("LOGOUT", 0));
		// Exit comes before start, so the thread runs only after it is told to stop. The
		// interval-1 poll never replies, and the two interval-0 requests reply in registration
		// order.
		scheduler.exit();
		scheduler.start();
		scheduler.join(10000);
		assertFalse(scheduler.isAlive());
		assertEquals(List.of("GET_APP_SETTINGS", "LOGOUT"), replies);
	}
}
