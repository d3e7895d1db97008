/*
 * Shows a list of names passed in by the caller and, when one is tapped, emails that row's address
 * a summary of one guest's details. A tap looks up the guest's reservation in the local SQLite
 * database and sends a GET_GUEST_DETAILS request through Helper, showing a progress dialog. update
 * parses the reply, closes the dialog and, unless the session check raised an alert, builds the
 * message from the first reply row. The tapped position is kept in index between the tap and
 * update, so the Name and Emails arrays must be parallel.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Activity for the selection of prearrival email received
 */
public class PrearrivalList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IDBScreen {
	Button back;
	ListView list;
	/**
	 * Display names from the "Name" extra; element i must belong to the same person as emails[i].
	 */
	String[] emailto;
	String[] emails;
	/**
	 * One guest id for the whole screen, used whichever row is tapped.
	 */
	String guestID;
	private HashMap<String, String> map;
	private SimpleAdapter sd;
	Progress_Dialog dialog;
	/**
	 * Position of the last tapped row, read in update to choose the recipient.
	 */
	int index = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		dialog = new Progress_Dialog(this);
		// Points the shared Helper.context at this activity before the screen is built.
		Helper.context = this;
		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.pre_arrival_detail);
		back = (Button) findViewById(R.id.p_btnbck);
		list = (ListView) findViewById(R.id.list);

		// Absent extras or keys leave the fields null; addlist reads emailto.length, so the caller
		// must supply the "Name" array.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getStringArray("Name") != null)
				emailto = bundle.getStringArray("Name");
			if (bundle.getStringArray("Emails") != null)
				emails = bundle.getStringArray("Emails");
			// An empty GID is treated like a missing one.
			if (bundle.getString("GID") != null && !bundle.getString("GID").equals(""))
				guestID = bundle.getString("GID");
		}
		addlist();

		back.setOnClickListener(this);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Back returns RESULT_OK with an empty intent and drops references before finishing.
		if (v == back) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
	}

	/** Add items to the list with identifiers */
	public void addlist() {
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		// Each name becomes a one-entry map under "Name", which the adapter binds to view t2;
		// names {"A","B"} give two rows.
		for (int i = 0; i < emailto.length; i++) {
			map = new HashMap<String, String>();
			// Concatenating with "" turns a null element into the text "null" instead of throwing.
			map.put("Name", "" + emailto[i]);
			alist.add(map);
		}
		sd = new SimpleAdapter(this, alist, R.layout.row,
				new String[] { "Name" }, new int[] { R.id.t2 });
		list.setAdapter(sd);
	}

	/** List item selection */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Saved here because the recipient is chosen later, in update.
		index = arg2;
		dialog.onPreExecute("PrearrivalList");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Hashtable rejects null values, so this relies on the GID extra having been supplied.
		ht.put("GUESTID_S", guestID);
		SQLiteDatabase db = DBAdapter.openDataBase();
		// Reads the reservation column of the SYNCH_GUESTINFO row for this guest; sqlEscapeString
		// quotes the id as an SQL literal.
		String r_id = DBHelper.getDbValue("SYNCH_GUESTINFO",
				new String[] { "reservation" }, "guestID="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(guestID)),
				db);
		DBAdapter.closeDataBase(db);
		ht.put("RESERVATIONID_S", r_id);
		Helper.updateData("GET_GUEST_DETAILS", ht, 0, this, false);
	}

	/** Update UI with new data */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;

		// An empty reply is not parsed.
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		// Closes the dialog opened in onItemClick before the session check.
		dialog.onPostExecute();
		/** Validate the session */
		Helper.ValidateSession1(ACTION, DATA, this, "Prearrival");
		// Runs only when the session check raised no alert.
		if (!Helper.onAlert) {

			StringBuffer sb = new StringBuffer();
			sb.append("Guest Details\n");
			// Every field comes from row 0 at fixed column positions, such as 2 for title, 0 for
			// first name and 1 for last name.
			sb.append("Title : "
					+ resp.rows.elementAt(0).elementAt(2).toString());
			sb.append("\n");
			sb.append("First Name : "
					+ resp.rows.elementAt(0).elementAt(0).toString());
			sb.append("\n");
			sb.append("Last Name : "
					+ resp.rows.elementAt(0).elementAt(1).toString());
			sb.append("\n");
			// Column 33 holds a VIP code; the body shows its SYNCH_VIP description, the subject
			// the raw code.
			String strviplevel = resp.rows.elementAt(0).elementAt(33)
					.toString();
			SQLiteDatabase db = DBAdapter.openDataBase();
			String strvip = DBHelper.getDbValue("SYNCH_VIP",
					new String[] { "description" }, "vipCode="
							+ DatabaseUtils.sqlEscapeString(strviplevel), db);
			DBAdapter.closeDataBase(db);
			sb.append("VIP Level : " + strvip);
			sb.append("\n");
			sb.append("Membership Level : "
					+ resp.rows.elementAt(0).elementAt(28).toString());
			sb.append("\n");
			sb.append("Membership Type : "
					+ resp.rows.elementAt(0).elementAt(29).toString());
			sb.append("\n");
			sb.append("Job Title : "
					+ resp.rows.elementAt(0).elementAt(3).toString());
			sb.append("\n");
			sb.append("Company : "
					+ resp.rows.elementAt(0).elementAt(4).toString());
			sb.append("\n");
			sb.append("Mobile : "
					+ resp.rows.elementAt(0).elementAt(8).toString());
			sb.append("\n");
			sb.append("Email : "
					+ resp.rows.elementAt(0).elementAt(7).toString());
			sb.append("\n");
			sb.append("Check in Date and time : "
					+ resp.rows.elementAt(0).elementAt(11).toString());
			sb.append("\n");
			sb.append("Checkout date and time : "
					+ resp.rows.elementAt(0).elementAt(12).toString());
			sb.append("\n");
			sb.append("Room Number : "
					+ resp.rows.elementAt(0).elementAt(10).toString());
			sb.append("\n");
			sb.append("Confirmation Number : "
					+ resp.rows.elementAt(0).elementAt(26).toString());
			sb.append("\n");
			sb.append("Guest Preferences : "
					+ resp.rows.elementAt(0).elementAt(30).toString());
			sb.append("\n");
			sb.append("Reservation Comments : "
					+ resp.rows.elementAt(0).elementAt(35).toString());

			// With last name Smith, first name Ann and code G1 this gives "Guest details: Smith
			// Ann VIP Level:G1 " followed by the check-in value.
			String sub = "Guest details: " + resp.rows.elementAt(0).elementAt(1).toString() + " " + resp.rows.elementAt(0).elementAt(0).toString() + " VIP Level:" + strviplevel + " " + resp.rows.elementAt(0).elementAt(11).toString();

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			// The recipient is the address at the tapped row's position.
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emails[index] });
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
			sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			// A chooser with an empty title lets the user pick the sending app.
			startActivity(Intent.createChooser(sendIntent, ""));
		}

	}

	@Override
	public void reset() {
		
	}

	/** Memory management */
	public void releaseMemory() {
		// Clears views and data; any later read of these fields finds null.
		back = null;
		list = null;
		map = null;
		sd = null;
		emailto = null;
		emails = null;
		guestID = null;
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
		// Supplies no replacement request parameters.
		return null;
	}

}
