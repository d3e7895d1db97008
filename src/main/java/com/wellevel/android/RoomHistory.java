/*
 * Lets the user choose a location type, location, department, category and a time period, then
 * sends a room-history request and lists the returned rows with a text filter. Clicking one of the
 * four filter rows opens the List activity with request codes 1 to 4. onActivityResult shows the
 * chosen description and maps it back to an id through getID, which searches whatever list was
 * loaded last into items. doSubmit checks the period with isValidPeriod, builds the from and to
 * strings and passes the request to Helper.updateData. update parses the reply and posts to
 * progressHandler, which swaps panels and fills the list; index, items, resp and the id fields are
 * shared across these steps.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class RoomHistory extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, IDBScreen, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	private ListView list;

	/**
	 * currentmonth through range behave as one radio group: a click draws radioon on the chosen
	 * button and radiooff on the other five.
	 */
	private Button searchbtn, backbtn, currentmonth, lastmonth, lastweek, yesterday, lastday, range,historyback;

	private EditText days, datetimefrom, datetimeto, timeto, timefrom, search;

	/**
	 * rlroomh is the search form and rlroomhresult the result list; historyback and
	 * progressHandler case 1 switch which one is visible.
	 */
	RelativeLayout rlroomh, rlroomhresult;

	Progress_Dialog dialog;
	/**
	 * The last picked date and time, shared by the from and to fields; each picker callback
	 * overwrites them before updateDisplay copies them into the field named by date.
	 */
	private int mYear, mMonth, mDay, hour, minute;
	/**
	 * Rows currently shown in the list, in list order; onItemClick reads column 3 of the row at
	 * the clicked position, so this must stay in step with row1 and row2.
	 */
	Vector<Vector<String>> roomsearch;
	Vector<String> row1, row2;

	Drawable radioon, radiooff;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	private TableLayout tabledt;
	/**
	 * Last parsed server reply; the search filter reads resp.rows, so it keeps the full result set
	 * while roomsearch holds the filtered subset.
	 */
	Response resp;
	TextView tv1, tv2, tv3, tv4;
	/**
	 * Target of the next picker result: "from", "to", "timefrom" or "timeto", compared by
	 * reference in updateDisplay.
	 */
	String date;
	TableRow tr, tr1, tr2, tr3, tr4;
	ImageButton searchtxt_clear;
	private ImageButton imgbtnloctypecan, imgbtnloccan, imgbtndepartmentcan, imgbtncategorycan;
	/**
	 * where filters the location list loaded by geLocations; locType, location, dep and cat hold
	 * the ids sent with the request; fromdate and todate keep the last submitted period for
	 * onItemClick.
	 */
	String where = "ISDEL_F=\"N\"",locType="",location="",dep="",cat="",fromdate="",todate="";
	/**
	 * Holds whichever lookup list was loaded most recently; getID resolves descriptions only
	 * against this array.
	 */
	ListItems items[];
	/**
	 * Selected period mode: 0 current month, 1 last month, 2 last week, 3 yesterday, 4 last N
	 * days, 5 explicit range; defaults to 0.
	 */
	int index=0;
	public String str1 = "";
	public String str2;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Stores this activity in Helper's static context before any Helper call is made from this
		// screen.
		Helper.context = this;
		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.roomhistory);
		dialog = new Progress_Dialog(this);

		list = (ListView) findViewById(R.id.list);
		rlroomh = (RelativeLayout) findViewById(R.id.rlroomhistory);
		rlroomhresult = (RelativeLayout) findViewById(R.id.rlroomhistoryresult);
		backbtn = (Button) findViewById(R.id.btnback);
		historyback=(Button)findViewById(R.id.rhbtnback);
		tr1 = (TableRow) findViewById(R.id.tr1);
		tr2 = (TableRow) findViewById(R.id.tr2);
		tr3 = (TableRow) findViewById(R.id.tr3);
		tr4 = (TableRow) findViewById(R.id.tr4);
		tv1 = (TextView) findViewById(R.id.tvlocation1);
		tv2 = (TextView) findViewById(R.id.tvlocation2);
		tv3 = (TextView) findViewById(R.id.tvlocation3);
		tv4 = (TextView) findViewById(R.id.tvlocation4);
		// Must come after tv1 to tv4 are bound, because it calls setWidth on them.
		setTextViewWidh();
		searchbtn = (Button) findViewById(R.id.btnsearch);
		search = (EditText) findViewById(R.id.txtsearch);
		days = (EditText) findViewById(R.id.txtday);
		currentmonth = (Button) findViewById(R.id.radiobtncurrentmonth);
		lastmonth = (Button) findViewById(R.id.radiobtnlastmonth);
		lastweek = (Button) findViewById(R.id.radiobtnlastweek);
		yesterday = (Button) findViewById(R.id.radiobtnyesterday);
		lastday = (Button) findViewById(R.id.radiobtnlast);
		range = (Button) findViewById(R.id.radiobtnrange);
		radioon = getResources().getDrawable(R.drawable.radiobuttonon);
		radiooff = getResources().getDrawable(R.drawable.radiobuttonoff);
		days.setCursorVisible(false);
		timefrom = (EditText) findViewById(R.id.timefrom);
		timeto = (EditText) findViewById(R.id.timeto);
		tabledt = (TableLayout) findViewById(R.id.tabledatetime);
		datetimefrom = (EditText) findViewById(R.id.datefrom);
		datetimeto = (EditText) findViewById(R.id.dateto);
		searchtxt_clear = (ImageButton) findViewById(R.id.imgbtncancel);
		imgbtnloctypecan = (ImageButton) findViewById(R.id.imgbtnloctypecan);
		imgbtnloccan = (ImageButton) findViewById(R.id.imgbtnloccan);
		imgbtndepartmentcan = (ImageButton) findViewById(R.id.imgbtndepartmentcan);
		imgbtncategorycan = (ImageButton) findViewById(R.id.imgbtncategorycan);
		
		searchtxt_clear.setOnClickListener(this);
		tr1.setOnClickListener(this);
		tr2.setOnClickListener(this);
		tr4.setOnClickListener(this);
		tr3.setOnClickListener(this);
		currentmonth.setOnClickListener(this);
		lastmonth.setOnClickListener(this);
		lastweek.setOnClickListener(this);
		yesterday.setOnClickListener(this);
		lastday.setOnClickListener(this);
		range.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		searchbtn.setOnClickListener(this);
		datetimefrom.setOnClickListener(this);
		datetimeto.setOnClickListener(this);
		timefrom.setOnClickListener(this);
		timeto.setOnClickListener(this);
		historyback.setOnClickListener(this);
		list.setOnItemClickListener(this);
		search.setOnFocusChangeListener(this);
		days.setOnEditorActionListener(this);
		imgbtnloctypecan.setOnClickListener(this);
		imgbtnloccan.setOnClickListener(this);
		imgbtndepartmentcan.setOnClickListener(this);
		imgbtncategorycan.setOnClickListener(this);

		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Attaches the text watcher that refilters results; typing before any reply has arrived
		// fails inside the watcher and is caught there.
		SearchInListView();
		
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		// display the current date and time
		updateDisplay("from");
		// Both time fields get the same current time, zero-padded by pad, so 9 h 5 min shows as
		// "09:05".
		updateDisplay("timefrom");
		updateDisplay("to");
		updateDisplay("timeto");
		days.setEnabled(true);

		days.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("Item");
				if (result != null) {
					if (!data.getStringExtra("Item").equals("")) {
						tv1.setVisibility(View.VISIBLE);
						tv1.setText(data.getStringExtra("Item"));
					}
				}
				// With no type chosen, the location list reverts to all rows with ISDEL_F="N".
				if (tv1.getText().toString().equals("")) {
					where = "ISDEL_F=\"N\"";
					locType = "";
				} else {
					String id = getID(tv1.getText().toString());
					where = "LOCATION_TYPE_CODE_S=" + "\"" + id + "\""	+ " AND ISDEL_F=\"N\"";
					locType = id;
					// When a location is already chosen, its row is read again by CODE_S;
					// descriptions are decrypted only when the ENCRYPTION setting is "Y" in any
					// case. The description of the first row is then treated as that location's
					// type code.
					if (!tv2.getText().toString().equals("")) {
						SQLiteDatabase db = DBAdapter.openDataBase();
						ListItems tempitems[] = DBHelper.getList("SYNCH_LOCATION", new String[]{"LOCATION_TYPE_CODE_S"} ,"CODE_S=\"" + location + "\"", null,db);
						for (int i = 0; i < tempitems.length; i++) {
							ListItems li = tempitems[i];
							System.out.println("Before Change"+ tempitems[i].getDesc());
							String encryption = AppSettings.getENCRYPTION();
							if (encryption != null){
								if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
									String encryptedDesc = li.getDesc();
									tempitems[i].setDesc(DBHelper.Decrypt(encryptedDesc));
								} else
									tempitems[i].setDesc(li.getDesc());
								System.out.println("After Change::"+ tempitems[i].getDesc());
							}
							else
								tempitems[i].setDesc(li.getDesc());
						}
						// The lookup goes into tempitems rather than items, so items keeps the
						// location-type list that getID just used.
						DBAdapter.closeDataBase(db);
						// clear the selected location when it belongs to another location type
						if (!id.equalsIgnoreCase(tempitems[0].getDesc())) {
							tv2.setText("");
							location = "";
						}
					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("Item");
				if (result != null) {
					if (!data.getStringExtra("Item").equals("")) {
						tv2.setText(data.getStringExtra("Item"));
						tv2.setVisibility(View.VISIBLE);
					}
				}

				if (!tv2.getText().toString().equals("")) {
					// Resolved against items as filled by geLocations when the location picker was
					// opened.
					location = getID(tv2.getText().toString());
				} else {
					location = "";
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("Item");
				if (result != null) {
					if (!data.getStringExtra("Item").equals("")) {
						tv3.setText(data.getStringExtra("Item"));
						tv3.setVisibility(View.VISIBLE);
					}
				}

				if (!tv3.getText().toString().equals("")){
					// Resolved against the department list loaded by the tr3 branch.
					dep = getID(tv3.getText().toString());
				}else
					dep = "";
					
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("Item");
				if (result != null) {
					if (!data.getStringExtra("Item").equals("")) {
						tv4.setText(data.getStringExtra("Item"));
						tv4.setVisibility(View.VISIBLE);
					}
				}

				if (!tv4.getText().toString().equals(""))
					cat = getID(tv4.getText().toString());
				 else 
					cat = "";
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		str1=datetimefrom.getText().toString();
		str2=datetimeto.getText().toString();
		// Hides the keyboard, returns RESULT_OK with an empty intent, drops field references and
		// finishes.
		if(v==backbtn)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(days.getWindowToken(), 0);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
		
		// Returns to the search form and keeps the current results for the next search.
		if (v == historyback) {
			search.clearFocus();
			rlroomh.setVisibility(View.VISIBLE);
			rlroomhresult.setVisibility(View.INVISIBLE);
		}else if (v == searchtxt_clear) {
			search.clearFocus();
			search.setText("");
		}
		else if (v == tr1) {
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Loads location types ordered by description into items so that case 1 of
			// onActivityResult can map the picked description to its code.
			items = DBHelper.getList("SYNCH_LOCATIONTYPEMASTER", new String[]{"locCode","description"}, null,"description", db);
			DBAdapter.closeDataBase(db);
			String[] locationtype = Helper.getItemArr(items);
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Location Type");
			bundle.putStringArray("Data", locationtype);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		} else if (v == tr2) {
			// geLocations applies the current where, so the list depends on the chosen location
			// type.
			String[] roomno = geLocations();
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Location");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in, 2);

		} else if (v == tr3) {
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Only non-deleted departments with isGSR="1" are offered.
			items = DBHelper.getList("SYNCH_DEPT", new String[]{"deptID","deptName","isGSR"}, "isDelete=\"N\" AND isGSR=\"1\"","deptName", db);
			DBAdapter.closeDataBase(db);
			String[] department = Helper.getItemArr(items);
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Department");
			bundle.putStringArray("Data", department);
			in.putExtras(bundle);
			startActivityForResult(in, 3);
		} else if (v == tr4) {
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Only categories with isDelete="N" are offered, ordered by name.
			items = DBHelper.getList("SYNCH_COMCAT", new String[]{"catID","catName","levelTree"}, "isDelete=\"N\"","catName", db);
			DBAdapter.closeDataBase(db);
			String[] cat = Helper.getItemArr(items);
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Category");
			bundle.putStringArray("Data", cat);
			in.putExtras(bundle);
			startActivityForResult(in, 4);
		}
		else if (v == currentmonth) {
			// The index values set by these branches drive getFromDate, getUntilDate and
			// isValidPeriod.
			index = 0;
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			tabledt.setVisibility(View.GONE);

			// Clearing days matters: isValidPeriod rejects a value of 0 in days whatever the mode,
			// so leftover text could block this mode.
			days.setText("");
			days.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(
		    Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
			
		} else if (v == lastmonth) {
			index = 1;
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radioon, null,null, null);
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			tabledt.setVisibility(View.GONE);
			days.setText("");
			days.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		} else if (v == lastweek) {
			index = 2;
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radioon, null,null, null);
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			tabledt.setVisibility(View.GONE);

			days.setText("");
			days.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		} else if (v == yesterday) {
			index = 3;
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radioon, null,null, null);
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			tabledt.setVisibility(View.GONE);

			days.setText("");
			days.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		} else if (v == lastday) {
			// The only mode that keeps days text and shows the keyboard, so the user can type the
			// day count.
			days.setEnabled(true);
			index = 4;
			lastday.setCompoundDrawablesWithIntrinsicBounds(radioon, null,null, null);
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			days.setCursorVisible(true);
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
			tabledt.setVisibility(View.GONE);
		} else if (v == range) {
			index = 5;
			range.setCompoundDrawablesWithIntrinsicBounds(radioon, null,null,null);
			currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,null, null);
			// The date and time table is shown only here; only mode 5 reads those fields.
			tabledt.setVisibility(View.VISIBLE);

			days.setText("");
			days.setCursorVisible(false);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
			
		} else if (v == searchbtn) {
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
			// Hides the keyboard before validation so any alert is not covered.
			doSubmit();
		} else if (v == datetimefrom) {
			// Records which field the shared date dialog should update when it returns.
			date = "from";
			showDialog(DATE_DIALOG_ID);
		} else if (v == datetimeto) {
			date = "to";
			showDialog(DATE_DIALOG_ID);
		} else if (v == timefrom) {
			date = "timefrom";
			showDialog(TIME_DIALOG_ID);
		} else if (v == timeto) {
			date = "timeto";
			showDialog(TIME_DIALOG_ID);
		}else if (v == imgbtnloctypecan){
			// Clearing the type resets where so the location list is unfiltered again; a chosen
			// location is kept.
			tv1.setVisibility(View.GONE);
			tv1.setText("");
			where = "ISDEL_F=\"N\"";
			locType="";
		}else if (v == imgbtnloccan){
			tv2.setVisibility(View.GONE);
			tv2.setText("");
			location="";
		}else if (v == imgbtndepartmentcan){
			tv3.setVisibility(View.GONE);
			tv3.setText("");
			dep="";
		}else if (v == imgbtncategorycan){
			tv4.setVisibility(View.GONE);
			tv4.setText("");
			cat="";
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, 0, 0, false);
			break;
		}
		return dialog;
	}

	/**
	 * Writes the shared date fields and refreshes the field named by date, which onClick set just
	 * before showDialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay(date);
		}
	};

	/**
	 * Writes the shared hour and minute and refreshes the time field named by date.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			hour = hourOfDay;
			minute = minuteOfHour;
			updateDisplay(date);
		}
	};

	// updates the date or time shown in the chosen field
	private void updateDisplay(String date) {
		// Comparison is by reference, so callers must pass these same string literals; a string
		// built at run time would match no branch.
		if (date == "from") {
			// Day 5 with month index 2 gives "5-", the name DateUtils.getMonthName(2) returns,
			// "-", the year and a trailing space; that space makes the range string from
			// getFromDate carry two spaces before the time.
			datetimefrom.setText(new StringBuilder()
					.append(mDay).append("-").append(DateUtils.getMonthName(mMonth)).append("-")
					.append(mYear).append(" ")
					);
		} else if (date == "to") {
			datetimeto.setText(new StringBuilder()
					.append(mDay).append("-").append(DateUtils.getMonthName(mMonth)).append("-")
					.append(mYear).append(" ")
					);
		} else if (date == "timefrom") {
			timefrom.setText(new StringBuilder().append(pad(hour)).append(":")
					.append(pad(minute)));
		} else if (date == "timeto") {
			timeto.setText(new StringBuilder().append(pad(hour)).append(":")
					.append(pad(minute)));
		}
	}

	/**
	 * Pads to two digits for hours and minutes: 7 becomes "07", 12 stays "12".
	 */
	private static String pad(int c) {
		
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * To get the location
	 */
	private String[] geLocations() {
		SQLiteDatabase db = DBAdapter.openDataBase();
		// Replaces items with non-deleted locations, narrowed by location type through where,
		// ordered by DESCR_S. Descriptions are decrypted when ENCRYPTION is "Y", so both the shown
		// strings and getID matches use the decrypted text.
		items = DBHelper.getList("SYNCH_LOCATION", new String[] {
				"CODE_S", "DESCR_S", "HKSTATUS", "LOCATION_TYPE_CODE_S" },where, "DESCR_S", db);
		for (int i = 0; i < items.length; i++) {
			ListItems li = items[i];
			System.out.println("Before Change"+ items[i].getDesc());
			String encryption = AppSettings.getENCRYPTION();
			if (encryption != null){
				if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
					String encryptedDesc = li.getDesc();
					items[i].setDesc(DBHelper.Decrypt(encryptedDesc));
				} else
					items[i].setDesc(li.getDesc());
				System.out.println("After Change::"+ items[i].getDesc());
			}
			else
				items[i].setDesc(li.getDesc());
		}
		DBAdapter.closeDataBase(db);

		String[]  roomno = Helper.getItemArr(items);
		return roomno;
	}

	/**
	 * to submit the room history search
	 */
	public void doSubmit() {
			// isValidPeriod posts its own alert on failure, so nothing more is needed here in that
			// case.
			if (isValidPeriod()) {	
				// At least one of the four filters must be shown as selected; the period alone is
				// not enough.
				if (tv1.getText().equals("") && tv2.getText().equals("") && tv3.getText().equals("") && tv4.getText().equals("")) {
						message="Please Select Atleast One Search Parameter";
						progressHandler.sendEmptyMessage(0);
				} else {
					 // Kept in fields so onItemClick can forward the same period to the detail
					 // screen.
					 fromdate= getFromDate(); 
					 todate= getUntilDate();
					// The progress dialog stays up until update calls onPostExecute.
					dialog.onPreExecute("RoomHistory");
					String action = "GET_ROOM_HISTORY";
					Hashtable<String, String> ht = new Hashtable<String, String>();
					ht.put("LOCATION_TYPE_CODE_S", locType);
					ht.put("LOCATION_ID_S", location );
					ht.put("DEPARTMENTID_S",dep);
					ht.put("CATEGORYID_S", cat);
					ht.put("FROM_DATE_TIME_T", fromdate);
					ht.put("TO_DATE_TIME_T", todate);
					// Unset filters go as empty strings; this activity is passed as the screen,
					// and update handles the reply for this action.
					Helper.updateData(action, ht, 0, this,false);
				}
			}
	}

	/** Handles the server response */
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		// An empty reply leaves resp as it was, so the row check below uses the previous response.
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL,null);
		}
		dialog.onPostExecute();
		// The list is filled only when Helper.onAlert is false after the session check.
		Helper.ValidateSession1(ACTION,DATA,this,"RoomHistory");
		if(!Helper.onAlert){
			// Each row gives a first line of column 0, ", " and column 2 plus " records found",
			// and a second line of column 1; a row of A, B, 4 yields "A, 4 records found" and "B".
			if (resp.rows.size() != 0) {
				roomsearch = resp.rows;
				row1 = new Vector<String>();
				row2 = new Vector<String>();
				for (int i = 0; i < resp.rows.size(); i++) {
					String r1 = resp.rows.elementAt(i).elementAt(0).toString()+ ", ";
					r1 = r1 + resp.rows.elementAt(i).elementAt(2).toString()+ " records found";
					row1.addElement(r1);
					row2.addElement(resp.rows.elementAt(i).elementAt(1).toString());
				}
				// Message 1 makes progressHandler hide the form, show the results panel and call
				// addlist.
				progressHandler.sendEmptyMessage(1);
			} else {
				message="No Data Available";
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Text for the alert in progressHandler case 0; set before each sendEmptyMessage(0).
	 */
	String message = "";

	// Handler for Showing the Messages
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(RoomHistory.this);
			alert.setCancelable(false);
			switch (msg.what) {
			case 0:
				alert.setTitle("Room History");
				alert.setMessage(message).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
				break;
				case 1:
					rlroomh.setVisibility(View.INVISIBLE);
					rlroomhresult.setVisibility(View.VISIBLE);
					addlist();
					break;
			default:
				break;
			}
		}
	};
/**
 * To get the id from the description
 * @param name
 * @return the id, or an empty string when not found
 */
	private String getID(String name) {
		for (int i = 0; i < items.length; i++) {
			ListItems li = items[i];
			if (li.getDesc().equals(name)) {
				return li.getID();
			}
		}
		return "";
	}

	/**
	 * To get the FromDate for based on the criteria
	 * @return
	 */
	protected String getFromDate() {
		Calendar callender = Calendar.getInstance();
		callender.setTime(new Date());
		switch (index) {
		case 0: // this month
			callender.set(Calendar.DATE,1);
			break;
		case 1: // last month
			int month = callender.get(Calendar.MONTH);

			if (month == 0) {
				month = 11;
				callender.set(Calendar.YEAR, callender.get(Calendar.YEAR) - 1);
			} else
				month = month - 1;
			callender.set(Calendar.MONTH, month);
			callender.set(Calendar.DATE,1);
			break;
		case 2: // last week
			callender.setTime(DateUtils.getPastDate(7));
			callender.set(Calendar.DAY_OF_WEEK, 1);
			break;
		case 3: // yesterday
			callender.setTime(DateUtils.getPastDate(1));
			break;
		case 4: // the last (number) of days
			// isValidPeriod has already required an integer here, so parseInt does not receive
			// empty text in mode 4.
			int day = Integer.parseInt(days.getText().toString());
			callender.setTime(DateUtils.getPastDate(day));
			break;
		case 5: //return values entered in range
			return datetimefrom.getText().toString()+" "+ timefrom.getText().toString();
			
		}
		
		callender.set(Calendar.HOUR_OF_DAY,0);
		callender.set(Calendar.MINUTE,0);	
		SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yy HH:mm");
		return df1.format(callender.getTime());
	}

	
	/**
	 * To get the UntilDate for based on the criteria
	 * @return
	 */
	protected String getUntilDate() {
		Calendar callender = Calendar.getInstance();
		callender.setTime(new Date());
		switch (index) {
		case 1: // last month
			callender.set(Calendar.DATE,1);
			break;
		case 2: // last week
			callender.set(Calendar.DAY_OF_WEEK, 1);
			break;
		case 5: //return values entered in range
			return datetimeto.getText().toString()+" "+ timeto.getText().toString();
		}
		if (index != 0 && index !=4 ) {
			callender.set(Calendar.HOUR_OF_DAY,0);
			callender.set(Calendar.MINUTE,0);
			callender.setTime(DateUtils.getPastDateMinutes(callender.getTime(),1));
		}	
		SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yy HH:mm");
		return df1.format(callender.getTime());
	}

	/**
	 * To check the FromDate and untilDate are valid
	 * @return
	 */
	protected boolean isValidPeriod() {
		boolean z = false;
		if (index == 4  && !StringUtils.isValidInt(days.getText().toString())) {
			message="Please Enter the Number of Days";
			progressHandler.sendEmptyMessage(0);

		} else if (StringUtils.isValidInt(days.getText().toString()) && Integer.parseInt(days.getText().toString()) == 0) {
			message="Please Enter the Number of Days";
			progressHandler.sendEmptyMessage(0);
		} else if (index != 5) {
			z = true;
		} else if (!DateUtils.isValidTime(timefrom.getText().toString()) && !timefrom.getText().toString().equals(":")) {
			message="Enter valid from time!";
			progressHandler.sendEmptyMessage(0);
		} else if (!DateUtils.isValidTime(timeto.getText().toString()) && !timeto.getText().toString().equals(":")) {
			message="Enter valid to time!";
			progressHandler.sendEmptyMessage(0);
		} else if (!DateUtils.isValidAndroidDate(datetimefrom.getText().toString())) {
			message="Enter valid from date!";
			progressHandler.sendEmptyMessage(0);
		} else if (!DateUtils.isValidAndroidDate(datetimeto.getText().toString())) {
			message="Enter valid to date!";
			progressHandler.sendEmptyMessage(0);
		} else if (!DateUtils.compareAndroidDate(datetimefrom.getText()
				.toString(), datetimeto.getText().toString())) {
			message="Please Select a Valid Date Range";
			progressHandler.sendEmptyMessage(0);
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * To display the list after search 
	 */
	public void addlist() {
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < row1.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Name", row1.get(i).toString());
			map.put("Add", row2.get(i).toString());
			alist.add(map);
		}

		SimpleAdapter sd = new SimpleAdapter(this, alist, R.layout.row3,new String[] { "Name", "Add" }, new int[] { R.id.t1, R.id.t2 });
		list.setAdapter(sd);
	}

	/** The Result for the selected Row Item from the List **/
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		search.clearFocus();
		Intent in = new Intent(this, Console.class);
		Bundle bundle = new Bundle();
		bundle.putString("Screen", "RoomHistory");
		bundle.putString("LocID", roomsearch.elementAt(arg2).elementAt(3).toString());
		bundle.putString("DeptID", dep);
		bundle.putString("CatID", cat);
		bundle.putString("FromDate", fromdate);
		bundle.putString("ToDate", todate);
		in.putExtras(bundle);
		startActivityForResult(in, 1);
	}
	
	/**
	 * Method to search in displayed record
	 */
	private void SearchInListView() {
		search.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				try {
					// Replaced before filtering so item clicks map to positions in the filtered
					// list.
					roomsearch = new Vector<Vector<String>>();
					int i;
					
					String text = search.getText().toString().toLowerCase();
					
					for (i = 0; i < resp.rows.size(); i++) {
						String fn = resp.rows.elementAt(i).elementAt(0)
								.toString().toLowerCase();
						String ln = resp.rows.elementAt(i).elementAt(2)
								.toString().toLowerCase();

						if (fn.indexOf(text)!=-1 || ln.indexOf(text)!=-1) 
							roomsearch.addElement(resp.rows.elementAt(i));
					}
					row1 = new Vector<String>();
					row2 = new Vector<String>();
					for (i = 0; i < roomsearch.size(); i++) {
						String r1 = roomsearch.elementAt(i).elementAt(0)
								.toString()
								+ ", ";
						r1 = r1 + roomsearch.elementAt(i).elementAt(2).toString()+ " records found";
						row1.addElement(r1);
						row2.addElement(roomsearch.elementAt(i).elementAt(1).toString());
					}
					addlist();
				} catch (Exception e) {
					// Covers resp being null before the first reply, so typing then leaves the
					// list unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * To reset the Selected data
	 */
	public void reset() {
		
		days.setText("");
		datetimefrom.setText("");
		datetimeto.setText("");
		timeto.setText("");
		timefrom.setText("");
		search.setText("");
	}
	
	
	/**
	 * Call only as the activity finishes: afterwards every view field is null, so any listener or
	 * handler reading them would throw.
	 */
	public void releaseMemory(){
		list = null;
		searchbtn = null;
		backbtn = null; currentmonth = null;
		lastmonth = null; lastweek = null;
		yesterday = null; historyback = null;
		lastday = null;
		range = null;
		days = null; 
		datetimefrom = null; datetimeto = null;
		timeto = null; timefrom = null; search = null;
		rlroomh = null; rlroomhresult = null; radioon = null;radiooff = null;
		mYear = 0; mMonth = 0; mDay = 0; hour = 0; minute = 0;
		tabledt = null; date=null; tr=null;
		items = null;
		tv1 = null; tv2= null; tv3 = null; tv4 =null;
		tr1 = null; tr2= null; tr3 = null; tr4 = null;
		where = null; searchtxt_clear = null;
		row1 = null; row2 = null;
		locType = null; location = null; dep = null; cat =null;
		fromdate = null; todate = null; roomsearch = null;
		index =0;imgbtnloctypecan = null;imgbtnloccan = null; imgbtndepartmentcan = null; imgbtncategorycan =null;
	}

	/**
	 * Gaining focus clears the hint and forces the keyboard open; losing focus, including through
	 * clearFocus elsewhere, restores the "Search" hint and hides it.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == search) {
			if (hasFocus) {
				search.setHint("");
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			else {
				search.setHint("Search");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
			}
		}
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params) {
		return null;
	}
	/**
	 * Sets widths in pixels only for exact display widths: 240 gives 180, 320 gives 240, 480 gives
	 * 360, 540 gives 420. Any other width keeps the layout's own width.
	 */
	public void setTextViewWidh() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		if (width == 240) {
			tv1.setWidth(180);
			tv2.setWidth(180);
			tv3.setWidth(180);
			tv4.setWidth(180);
		}
		if (width == 320) {
			tv1.setWidth(240);
			tv2.setWidth(240);
			tv3.setWidth(240);
			tv4.setWidth(240);
		}
		if (width == 480) {

			tv1.setWidth(360);
			tv2.setWidth(360);
			tv3.setWidth(360);
			tv4.setWidth(360);
		}
		if (width == 540) {
			tv1.setWidth(420);
			tv2.setWidth(420);
			tv3.setWidth(420);
			tv4.setWidth(420);
		}
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				 InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 in.hideSoftInputFromWindow(days.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return false;
	}

}
