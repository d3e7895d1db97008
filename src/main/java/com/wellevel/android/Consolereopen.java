/*
 * Collects what is needed to reopen a call (a reason from stored reasons of type P, free-text
 * remarks, and either automatic or manual assignment to a staff member) and sends it as a
 * CONSOLE_REOPEN request. onCreate reads the call fields from the launching intent's extras and
 * fills the reason list from SYNCH_REASONS. The reason and staff pickers are started with request
 * codes 1 and 2, and their choices come back through onActivityResult. The server's reply arrives
 * in update. An OK reply opens the confirmation screen under request code 3, and this screen
 * finishes once that screen returns RESULT_OK. Any other reply is shown in an alert through
 * progressHandler.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Consolereopen extends Activity implements View.OnClickListener,
		IDBScreen, View.OnFocusChangeListener {

	Button backbtn, okbtn, rbtnauto, rbtnmanual;
	TextView heading, callnum, staff;
	TableRow trstaff;
	EditText reasonlist, remarks;
	ImageButton del;
	String[] reasonarr;
	String callno, callstatus, staffID, assignID, staffname, loc, calldescID,
			Calldesc;
	ListItems[] items, stitems;
	/**
	 * True means automatic assignment. It starts true, only the manual button sets it false, and
	 * doSubmit turns it into AUTOASSIGN_F "Y" or "N".
	 */
	boolean radioauto = true;
	/**
	 * The two radio Buttons are plain buttons; onClick shows which one is selected by swapping
	 * these drawables onto their left side.
	 */
	Drawable radioon, radiooff;
	Progress_Dialog dialog;
	TableLayout tableloc;

	@SuppressWarnings("unused")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared Helper.context is set here and again in onActivityResult, so it points at
		// this screen each time it returns from a picker.
		Helper.context = this;
		setContentView(R.layout.consolereopen);

		dialog = new Progress_Dialog(Consolereopen.this);
		callnum = (TextView) findViewById(R.id.txtcallno);
		trstaff = (TableRow) findViewById(R.id.tr1);
		reasonlist = (EditText) findViewById(R.id.edtreason);
		backbtn = (Button) findViewById(R.id.btnback);
		okbtn = (Button) findViewById(R.id.btnpost);
		remarks = (EditText) findViewById(R.id.remark);
		del = (ImageButton) findViewById(R.id.locationcancle);
		heading = (TextView) findViewById(R.id.txthead);
		staff = (TextView) findViewById(R.id.tvlocation);

		// The staff label gets a fixed width only for four exact display widths; for example, a
		// 480 px display gives a 360 px label, and any other width keeps the layout's width.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		if (width == 240)
			staff.setWidth(180);
		if (width == 320)
			staff.setWidth(240);
		if (width == 480)
			staff.setWidth(360);
		if (width == 540)
			staff.setWidth(420);

		rbtnmanual = (Button) findViewById(R.id.radiomanual);
		rbtnauto = (Button) findViewById(R.id.radioauto);
		tableloc = (TableLayout) findViewById(R.id.tablelocation);
		radioon = getResources().getDrawable(R.drawable.radiobuttonon);
		radiooff = getResources().getDrawable(R.drawable.radiobuttonoff);

		// Each extra is copied only when present, so a missing key leaves its field null; callnum
		// shows Helper.getCallId(callno), while the raw callno is what gets submitted.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getString("Heading") != ""
					&& b.getString("Heading") != null) {
				heading.setText(b.getString("Heading"));
			}
			if (b.getString("ID") != "" && b.getString("ID") != null) {
				assignID = b.getString("ID");
			}
			if (b.getString("Loc") != "" && b.getString("Loc") != null) {
				loc = b.getString("Loc");
			}
			if (b.getString("CalldescID") != ""
					&& b.getString("CalldescID") != null) {
				calldescID = b.getString("CalldescID");
			}
			if (b.getString("callno") != "" && b.getString("callno") != null) {
				callno = b.getString("callno");
				callnum.setText(Helper.getCallId(callno));
			}
			if (b.getString("callstatus") != ""
					&& b.getString("callstatus") != null) {
				callstatus = b.getString("callstatus");
			}
			if (b.getString("Calldesc") != ""
					&& b.getString("Calldesc") != null) {
				Calldesc = b.getString("Calldesc");
			}
		}

		// Selects non-deleted reasons of type P, sorted by description; doSubmit later maps the
		// chosen description back to its codeId.
		String where = "type=\"" + "P" + "\"" + " AND " + "isDelete=\""
				+ "N\"";
		SQLiteDatabase db = DBAdapter.openDataBase();
		items = DBHelper.getList("SYNCH_REASONS", new String[] { "codeId",
				"description", "type" }, where, "description", db);
		DBAdapter.closeDataBase(db);
		reasonarr = Helper.getItemArr(items);
		// When any reason exists, the first is preselected, so the reason field is filled before
		// the user opens the picker.
		if (reasonarr != null)
			reasonlist.setText(reasonarr[0]);

		// Every listener is this activity, and onClick tells the views apart by reference.
		reasonlist.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		okbtn.setOnClickListener(this);
		trstaff.setOnClickListener(this);
		rbtnauto.setOnClickListener(this);
		rbtnmanual.setOnClickListener(this);
		del.setOnClickListener(this);
		remarks.setOnFocusChangeListener(this);
	}

	/**
	 * The reason's codeId is found by matching the reason field's text against description, so the
	 * text must equal a stored description for a code to come back.
	 */
	private void doSubmit() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("CALL_NUMBER_S", callno);
		ht.put("CALL_STATUS_S", callstatus);
		SQLiteDatabase db = DBAdapter.openDataBase();
		// double quotes are escaped so the reason text cannot break out of the literal
		String reasonID = DBHelper.getDbValue("SYNCH_REASONS",
				new String[] { "codeId" },
				"description=\"" + reasonlist.getText().toString().replace("\"", "\"\"")
						+ "\"", db);
		DBAdapter.closeDataBase(db);
		ht.put("REASONID_S", reasonID);
		ht.put("REASON_DESC_S", reasonlist.getText().toString());

		// Defaults to "Y" for auto mode, where ASSIGNEDTOID_S is sent empty.
		String val = "Y";
		if (radioauto) {
			ht.put("ASSIGNEDTOID_S", "");
		} else {
			val = "N";
			// Manual mode needs a staff name. The check reads the label text, which the del button
			// clears along with the label.
			if (staff.getText().toString().equals("")) {

				AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
				alert1.setTitle("Reopen");
				alert1.setCancelable(false);
				alert1.setMessage("Please select a Staff Name");
				alert1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
				return;
			}
			// staffID is the SID extra that the staff picker returned under request code 2.
			ht.put("ASSIGNEDTOID_S", staffID);
		}

		ht.put("AUTOASSIGN_F", val);
		ht.put("REMARKS_S", remarks.getText().toString());

		// The progress dialog opened here is closed in update. Passing this to updateData lets the
		// reply come back through update.
		dialog.onPreExecute("Consolereopen");
		Helper.updateData("CONSOLE_REOPEN", ht, 0, this, false);
	}

	/**
	 * Handles the server reply. An empty DATA leaves resp null. ValidateSession1 runs first, and
	 * while Helper.onAlert is set no reply handling happens. The first cell of the first row is
	 * the status: OK, ALREADY, or any other text, which is shown as is.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {

		Response resp = null;
		if (!DATA.equals(""))
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);

		dialog.onPostExecute();

		Helper.ValidateSession1(ACTION, DATA, Consolereopen.this,
				"CallReopen");

		if (!Helper.onAlert) {
			if (resp.rows.elementAt(0).elementAt(0).toString().equals("OK")) {
				// Cells 1 to 5 of the first row become Status, Assignto, Dept, Time and MRT for
				// the confirmation screen, and Desc comes from the launching extras.
				Intent in = new Intent(Consolereopen.this, Confirmation.class);
				Bundle bundle = new Bundle();
				bundle.putString("CallNo", Helper.getCallId(callno));
				bundle.putString("Status", resp.rows.elementAt(0).elementAt(1)
						.toString());
				bundle.putString("Assignto",
						resp.rows.elementAt(0).elementAt(2).toString());
				bundle.putString("Dept", resp.rows.elementAt(0).elementAt(3)
						.toString());
				bundle.putString("Time", resp.rows.elementAt(0).elementAt(4)
						.toString());
				bundle.putString("MRT", resp.rows.elementAt(0).elementAt(5)
						.toString());
				bundle.putString("Desc", Calldesc);

				in.putExtras(bundle);
				// Request code 3 is handled in onActivityResult, which finishes this screen too.
				startActivityForResult(in, 3);
			} else if (resp.rows.elementAt(0).elementAt(0).toString()
					.equals("ALREADY")) {
				// message is read by progressHandler when the queued message is handled; both
				// failure paths use case 1.
				message = "Call is already Open";
				progressHandler.sendEmptyMessage(1);
			} else {
				message = resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (remarks.isFocused()) {
			remarks.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(remarks.getWindowToken(), 0);
		}
		if (v == backbtn) {
			Intent intent = new Intent();
			// releaseMemory nulls the view fields, so the later comparisons against v cannot match
			// and no other branch runs after back.
			releaseMemory();
			intent.putExtra("Date", "");
			setResult(RESULT_OK, intent);
			finish();
		}
		if (v == okbtn) {
			// remarks must not contain the pipe or the hat character
			if (!TextValidate(remarks.getText().toString())) {
				TextValidateAlert("Reopen", "Invalid remark");
				return;
			}

			doSubmit();
		}
		// Clearing the label makes doSubmit's empty-label check block a manual submit until
		// another staff member is picked.
		if (v == del) {
			staff.setVisibility(View.GONE);
			staff.setText("");
			staffname = null;
			staffID = null;
		}
		if (v == rbtnauto) {
			radioauto = true;
			// INVISIBLE keeps the staff table's space in the layout, so the screen does not shift
			// when switching modes.
			tableloc.setVisibility(View.INVISIBLE);
			rbtnauto.setCompoundDrawablesWithIntrinsicBounds(radioon, null,
					null, null);
			rbtnmanual.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,
					null, null);
		}
		if (v == rbtnmanual) {
			radioauto = false;
			tableloc.setVisibility(View.VISIBLE);
			rbtnmanual.setCompoundDrawablesWithIntrinsicBounds(radioon, null,
					null, null);
			rbtnauto.setCompoundDrawablesWithIntrinsicBounds(radiooff, null,
					null, null);
		}

		// The staff picker is given names from non-deleted SYNCH_DEPT rows with isGSR 1, sorted by
		// name, and its result returns under request code 2.
		if (v == trstaff) {
			SQLiteDatabase db = DBAdapter.openDataBase();
			items = DBHelper.getList("SYNCH_DEPT", new String[] { "deptID",
					"deptName", "isGSR" }, "isDelete=\"N\" AND isGSR=\"1\"",
					"deptName", db);
			DBAdapter.closeDataBase(db);
			String[] department = Helper.getDeptArr(items);

			Intent in = new Intent(Consolereopen.this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Manual");
			bundle.putStringArray("Data", department);
			in.putExtras(bundle);
			startActivityForResult(in, 2);
		}
		// The reason picker shows reasonarr, and its result returns under request code 1.
		if (v == reasonlist) {
			Intent in = new Intent(Consolereopen.this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Reopen Reasons");
			bundle.putStringArray("Data", reasonarr);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
	}

	/**
	 * Back finishes with RESULT_OK and an intent without the "OK" extra; every other key goes to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		// Code 3 means the confirmation screen finished, code 2 is the staff picker and code 1 is
		// the reason picker; a missing or empty Item leaves the current choice unchanged.
		switch (requestCode) {

		case 3:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				// The "OK" extra tells the caller the reopen went through, unlike the bare result
				// sent on back.
				intent.putExtra("OK", "ok");
				setResult(RESULT_OK, intent);
				releaseMemory();
				finish();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != null
						&& !data.getStringExtra("Item").equals("")) {
					staffname = data.getStringExtra("Item");
					staff.setText(staffname);
					staff.setVisibility(View.VISIBLE);
					staffID = data.getStringExtra("SID");
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != null
						&& !data.getStringExtra("Item").equals(""))
					reasonlist.setText(data.getStringExtra("Item"));
			}
			break;
		}
	}

	/**
	 * Cases 0 and 1 build the same non-cancelable alert with the current message, and its OK
	 * button only dismisses it.
	 */
	Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					Consolereopen.this);
			alert.setCancelable(false);

			switch (msg.what) {
			case 0: {

				alert.setTitle("Reopen");
				alert.setMessage(message);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();
				break;
			}
			case 1: {

				alert.setTitle("Reopen");
				alert.setMessage(message);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();

				break;
			}
			}
		}
	};

	String message = "";

	@Override
	public void reset() {
		heading.setText("");
		callnum.setText("");
		staff.setText("");
		remarks.setText("");

	}

	@Override
	public void releaseMemory() {
		backbtn = null;
		okbtn = null;
		rbtnauto = null;
		rbtnmanual = null;
		heading = null;
		callnum = null;
		staff = null;
		reasonlist = null;
		del = null;
		items = null;
		stitems = null;
		trstaff = null;
		reasonarr = null;
		remarks = null;
		callno = null;
		callstatus = null;
		staffID = null;
		staffname = null;
		assignID = null;
		calldescID = null;
		loc = null;
		Calldesc = null;
		radioauto = false;
		radioon = null;
		radiooff = null;
		dialog = null;
		tableloc = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == remarks) {
			if (hasFocus) {
				remarks.setHint("");
			} else {
				remarks.setHint("Enter Remarks");
			}
		}

	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}

	/**
	 * Returns true if the text contains neither a hat ^ nor a pipe |.
	 */
	public boolean TextValidate(String text) {
		if (text.indexOf("^") == -1 && text.indexOf("|") == -1)
			return true;
		else
			return false;
	}

	/**
	 * Shows a one-button alert that cannot be dismissed with back; its OK button only closes it.
	 */
	public void TextValidateAlert(final String title, final String msg) {
		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
		alert1.setTitle(title);
		alert1.setCancelable(false);
		alert1.setMessage(msg);
		alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create().show();
	}
}
