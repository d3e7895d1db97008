package com.wellevel.transport;

import com.wellevel.android.IDBScreen;
import com.wellevel.helper.Helper;

import java.util.Hashtable;

/**
 * One server action for a screen. start() sends it once and hands the reply, or the "error=..."
 * text, to screen.update on the calling thread; it may be called again for the next period.
 * interval is in seconds, 0 for a single run; the Scheduler repeats the others.
 */
public class Request {

	/** Held for each run: HttpConnector keeps the running request's state in statics. */
	private static final Object LINE = new Object();

	private String action;
	private Hashtable<String, String> params;
	private int interval;
	private IDBScreen screen;
	private boolean service;
	private boolean isReplace = false;
	private boolean started = false;
	long due;

	public Request(String action, Hashtable<String, String> params, int interval, int tries,
			IDBScreen screen, boolean service) {
		this.action = action;
		this.params = params;
		this.interval = interval;
		this.screen = screen;
		this.service = service;
	}

	public void setIsReplace(boolean isReplace) {
		this.isReplace = isReplace;
	}

	public boolean isReplace() {
		return isReplace;
	}

	public String getAction() {
		return action;
	}

	public int getInterval() {
		return interval;
	}

	public void start() {
		String data;
		synchronized (LINE) {
			try {
				if (started) {
					Hashtable<String, String> newParams = screen.getNewParameters(action, params);
					if (newParams != null)
						params = newParams;
				}
				started = true;
				String url = HttpConnector.getURL(action, params);
				Hashtable<String, String> sent = params;
				if (Helper.IsPostURL && !action.equals("mode")) {
					// the form body is all the server gets in POST mode
					sent = new Hashtable<String, String>(params);
					sent.put("ACTION", action);
				}
				HttpConnector.Exit = false;
				data = HttpConnector.getResponse(url, sent, action);
			} catch (Exception e) {
				data = "error=" + e.getClass().getName() + " " + e.getMessage();
			}
		}
		try {
			screen.update(action, data, service);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
