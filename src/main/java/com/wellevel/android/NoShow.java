/*
 * Lists no-show guests from the local SYNCH_GUESTINFO table, lets the user search them and opens
 * one guest's details. GuestScreen loads every row with resStatus 5. setGuestList keeps the rows
 * whose check-in date is yesterday, builds the name, detail and room columns, and shows them
 * through addlist. It also deletes rows whose check-in is older than one day before now. items
 * holds the full query result, while temparr holds the guests in on-screen order. Search filters
 * items and passes the matches back through setGuestList.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.GuestInfo;
import com.wellevel.message.IMPSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class NoShow extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		View.OnFocusChangeListener {

	ListView list;
	Vector<String> roomno, row1, row2;
	private HashMap<String, String> map;
	private SimpleAdapter sd;
	Button backbtn, cancel, impgst, vip;
	EditText searchbox;
	/**
	 * Drawable ID written as a string into the Post column of every row.
	 */
	int arrow = R.drawable.gray_arrow;
	/**
	 * items is the full query result; temparr is the current list in row order.
	 */
	GuestInfo items[], temparr[];
	int paxcount;
	String fromScreen = "Inhouse";
	String heading = "All";
	/**
	 * count and paxcount are the listed guests and their summed pax, reset by each setGuestList
	 * call.
	 */
	int count;
	TextView tvheading;
	TextView tvtm;
	IMPSetting impsetting;
	boolean imp = false;
	Drawable dall, dvip;
	Progress_Dialog dialog;
	/**
	 * 86,400,000 ms, which fits in an int; used both for yesterday's date and for the deletion
	 * cutoff.
	 */
	int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	/**
	 * Guests with an older check-in that setGuestList collects and deletes at the end of the same
	 * call.
	 */
	Vector<GuestInfo> deleteRecords;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		// Keeps the keyboard hidden when the screen opens, so the search box does not raise it at
		// once.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		preparescreen();
	}

/**
 * True until setGuestList has run once, so the no-data alert comes from the first listing and not
 * from later searches.
 */
boolean tmpflag=true;
	private void preparescreen() {

		setContentView(R.layout.guestlistall);
		dialog = new Progress_Dialog(this);
		list = (ListView) findViewById(R.id.list);
		backbtn = (Button) findViewById(R.id.btnback);
		searchbox = (EditText) findViewById(R.id.txtsearch);
		cancel = (Button) findViewById(R.id.btndel);
		impgst = (Button) findViewById(R.id.impguest);
		vip = (Button) findViewById(R.id.viewvip);
		tvheading = (TextView) findViewById(R.id.tvguestlistall);
		tvheading.setText("No Show");
		impgst.setVisibility(View.GONE);
		vip.setVisibility(View.GONE);
		dall = getResources().getDrawable(R.drawable.all);
		dvip = getResources().getDrawable(R.drawable.iconvip);

		tvtm = (TextView) findViewById(R.id.tvtime);
		tvtm.setText(DateUtils.getheadingDate());
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getString("Screen") != "" && b.getString("Screen") != null) {
				fromScreen = b.getString("Screen");
			}
		}

		cancel.setOnClickListener(this);
		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		searchbox.setOnFocusChangeListener(this);

		// The search listener is attached only after the first listing has set items.
		GuestScreen(5);
		// ############### Search ###########################
		SearchInListView();
	}

	private void setHeading(String val) {
		tvheading.setText(val);
		tvheading.setTextSize(18f);
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Clearing focus hides the keyboard through onFocusChange before the details screen opens.
		if (searchbox.isFocused())
			searchbox.clearFocus();
		Intent in = new Intent(this, GuestDetails.class);
		Bundle bundle = new Bundle();
		// arg2 is the row position, valid as an index because temparr is rebuilt in row order
		// whenever the list is.
		String id = temparr[arg2].getguestID();
		bundle.putString("GuestID", id);
		String rn = temparr[arg2].getrn();
		bundle.putString("Room", rn);
		
		in.putExtras(bundle);
		startActivityForResult(in, 0);
	}

	public void GuestScreen(int val) {
		
		SQLiteDatabase db=DBAdapter.openDataBase();
		// Sorts by last name, falling back to first name where last name is null.
		String sql="SELECT * FROM SYNCH_GUESTINFO where resStatus ="+ val +" order by COALESCE(lastName, firstName) asc";
		items=DBHelper.getGuestInfoList(sql,new String[] {"guestID","lastName","firstName","isVip","Pax","companyName","groupName","roomNumber","source","booking","cInTime","VIPCode","cOutTime","isGlitch","JoinersID"},db);
		DBAdapter.closeDataBase(db);
		// An empty result shows the alert, whose OK closes the screen, and leaves temparr and the
		// list unset.
		if (items == null || items.length == 0) {
			ShowAlert("No data available");
		} else {
			temparr = items;
			setGuestList(items, "All");
		}
	}

	// ######Add Rooms To List########
	private void setGuestList(GuestInfo[] items, String screen) {
		paxcount = 0;
		count = 0;
		row1 = new Vector<String>();
		row2 = new Vector<String>();
		roomno = new Vector<String>();
		deleteRecords= new Vector<GuestInfo>();
		Vector<GuestInfo> shown = new Vector<GuestInfo>();

		// Only the "All" screen adds rows; any other screen value leaves the list empty.
		for (int i = 0; i < items.length; i++) {
			String r;
			if (screen.equalsIgnoreCase("All")) {
				GuestInfo o=items[i];
				// cInTime must have at least 11 characters; its first 11 are the date, compared
				// with getDate's text for yesterday.
				if(o.getcInTime().substring(0,11).equals(getDate()))
				{
				r = o.getln() + ", " + o.getfn();
				
				// A non-empty JoinersID prefixes the name with an asterisk, giving *last, first.
				if (!o.getJoinersID().equals("")) {
					r = "*" + o.getln() + ", " + o.getfn();
				}
				row1.addElement(r);
				if (o.getvip().toString().equals("")) {
					o.setvip("0");
				}
				r = "";
				// Reads the VIP code and pax through temparr[i], the same guest as o, because both
				// callers pass temparr, or pass items after setting temparr to it.
				if (!temparr[i].getVipCode().equals("")) {
					r = "V-" + temparr[i].getVipCode();
				}
				if (!r.equals("")) {
					r += " ";
				}
				if (!temparr[i].getpax().equals("")) {
					r = r + "Pax-" + temparr[i].getpax();
				}
				// VIP code 3 and pax 2 with an empty group and company give "V-3 Pax-2" followed
				// by two spaces.
				r = r + " " + o.getgroupname() + " " + o.getcompanyname();
				row2.addElement(r);

				roomno.addElement(o.getrn());
				shown.addElement(o);
				count++;
				if (!o.getpax().equals("")) {
					// Pax must be empty or an integer; any other text throws
					// NumberFormatException.
					paxcount += Integer.parseInt(o.getpax());
				}
				}else if(DateUtils.getDate(o.getcInTime().substring(0,11)).getTime()<System.currentTimeMillis()-MILLIS_IN_DAY){
					deleteRecords.addElement(o);
				}
			}
		}
		if(tmpflag){
		if (row1.size() == 0 && row2.size() == 0 && roomno.size() == 0) {
			ShowAlert("No data available");
		}
		tmpflag=false;
		}
		// A row's position indexes the guests listed, which onItemClick reads from temparr.
		temparr = new GuestInfo[shown.size()];
		shown.copyInto(temparr);
		addlist();
		tvtm.setText(DateUtils.getheadingDate());
		if (heading.equals("All"))
			setHeading(heading + "(" + count + "/" + paxcount + ")");
		// Deletion runs on every listing, including each search keystroke, and opens its own
		// database connection.
		if(deleteRecords.size()>0){
		SQLiteDatabase db=DBAdapter.openDataBase();
		DBHelper.deleteGuestInfo(deleteRecords, db);
		DBAdapter.closeDataBase(db);
		}
		// The row vectors are dropped once addlist has copied them into the adapter, so a later
		// addlist call finds row1 null and keeps the current adapter.
		roomno = null;
		row2 = null;
		row1 = null;
		deleteRecords = null;
		// Two guests with pax 2 and 3 give the heading No Shows(2/5).
		setHeading("No Shows"+"("+count+"/"+paxcount+")");
	}

	public boolean impSearchGuests(GuestInfo gst) {

		// A guest counts as important when any of the four IMP settings is non-empty and occurs as
		// a substring of the matching guest field.
		return (isCompanyExist(gst) || isGroupExist(gst) || isSourseExist(gst) || isBookingExist(gst));
	}

	private String getDate() {
		// Yesterday's date in the same 11-character form as the start of cInTime.
		String date = DateFormat.format("dd MMM yyyy",
				new Date(System.currentTimeMillis() - MILLIS_IN_DAY)).toString();
		return date;
	}

	public boolean isCompanyExist(GuestInfo gst) {

		// The empty check matters because indexOf("") is 0, which would otherwise match every
		// guest.
		return (!impsetting.getcompany().equals("") && (gst.getcompanyname()
				.indexOf(impsetting.getcompany()) != -1) ? true : false);
	}

	public boolean isGroupExist(GuestInfo gst) {

		return (!impsetting.getGrp().equals("") && (gst.getgroupname().indexOf(
				impsetting.getGrp()) != -1) ? true : false);
	}

	public boolean isSourseExist(GuestInfo gst) {

		return (!impsetting.getSource().equals("") && (gst.getsource().indexOf(
				impsetting.getSource()) != -1) ? true : false);
	}

	public boolean isBookingExist(GuestInfo gst) {

		return (!impsetting.getBooking().equals("") && (gst.getbooking()
				.indexOf(impsetting.getBooking()) != -1) ? true : false);
	}

	public void addlist() {
		// row1, row2 and roomno are read at the same index, so they must have equal length, which
		// setGuestList keeps by adding to all three together.
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

		if (row1 != null) {
			for (int p = 0; p < row1.size(); p++) {
				map = new HashMap<String, String>();
				map.put("Name", row1.get(p).toString());
				map.put("Add", row2.get(p).toString());
				map.put("Room", roomno.get(p).toString());

				map.put("Post", "" + arrow);

				alist.add(map);
			}
			sd = new SimpleAdapter(this, alist, R.layout.row1, new String[] {
					"Name", "Add", "Room", "Post" }, new int[] { R.id.t1,
					R.id.t2, R.id.t3, R.id.t4 });
			list.setAdapter(sd);

		}
	}

	// *******************button Clicks*************************
	public void onClick(View v) {
		// Clearing the text fires onTextChanged, which lists every guest again before the button
		// is handled.
		searchbox.setText("");

		if (searchbox.isFocused()) {

			searchbox.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
		}

		if (v == backbtn) // back button code
		{
			// Back returns RESULT_OK with empty Name and Location extras.
			Intent intent = new Intent();
			intent.putExtra("Name", "");
			intent.putExtra("Location", "");
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
		if (v == cancel) // cancel button code
		{
			searchbox.setText("");
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The hardware back key ends the screen the same way as the back button; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("Name", "");
			intent.putExtra("Location", "");
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	private void SearchInListView() {
		searchbox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				try {
					Vector<GuestInfo> temp = new Vector<GuestInfo>();
					String text = searchbox.getText().toString().toLowerCase();

					// Searches items, the full query result, and not only the listed guests, so
					// shorter text brings guests back; empty text matches every guest.
					for (int j = 0; j < items.length; j++) {
						// rn holds the first name here; the room is r_no.
						String rn = items[j].getfn().toLowerCase();
						String ln = items[j].getln().toLowerCase();
						String comp = items[j].getcompanyname().toLowerCase();
						String grp = items[j].getgroupname().toLowerCase();
						String pax = items[j].getpax().toLowerCase();
						String r_no = items[j].getrn().toLowerCase();
						String vip = items[j].getVipCode().toLowerCase();
						if ((rn.indexOf(text) != -1) || (ln.indexOf(text) != -1)
								|| (pax.indexOf(text) != -1)
								|| (comp.indexOf(text) != -1)
								|| (grp.indexOf(text) != -1)
								|| (vip.indexOf(text) != -1)
								|| (r_no.indexOf(text) != -1)) {
							temp.addElement(items[j]);
						}
					}
					// temparr must hold the matches before setGuestList runs, because setGuestList
					// reads the VIP code and pax from temparr at the same index.
					temparr = new GuestInfo[temp.size()];
					temp.copyInto(temparr);

					// ###### add search results to listview ##############
					if (heading.equals("All") && imp) {
						setGuestList(temparr, "Imp");
					} else if (heading.equals("All") && !imp) {
						setGuestList(temparr, heading);
					} else {
						setGuestList(temparr, heading);
					}
					addlist();
				} catch (Exception e) {
					// A failure while filtering is only printed, and the text change still goes
					// through.
					e.printStackTrace();
				}
			}

			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sets Helper's static context back to this screen on return from the details screen.
		Helper.context = this;
		switch (requestCode) {

		}
	}

	public void reset() {

	}

	public void releaseMemory() {
		list = null;
		roomno = null;
		row1 = null;
		row2 = null;
		map = null;
		sd = null;
		backbtn = null;
		cancel = null;
		items = null;
		temparr = null;
		impgst = null;
		vip = null;
		searchbox = null;
		fromScreen = null;
		heading = null;
		count = 0;
		tvheading = null;
		tvtm = null;
		imp = false;
		impsetting = null;
		dall = null;
		dvip = null;
		dialog = null;

	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (v == searchbox) {
			// The hint is hidden while typing and comes back, with the keyboard hidden, when focus
			// leaves.
			if (hasFocus) {
				searchbox.setHint("");
				showkeyboard();
			} else {
				searchbox.setHint("Search");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);

			}
		}
	}

	public void showkeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, forcing it open when it was closed.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	public void ShowAlert(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Information");
		// The dialog cannot be dismissed by the back key or an outside touch, so OK, which closes
		// this screen, is the only way out.
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				releaseMemory();
				finish();
			}
		}).create().show();
	}
}
