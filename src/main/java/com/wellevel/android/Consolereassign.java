/*
 * Lets the user reassign a call to another staff member with a reason. onCreate copies the call
 * details from the launching intent's extras and loads reason descriptions from the local
 * SYNCH_REASONS table. Tapping the reason field or the staff row opens the List activity, and the
 * choice comes back through onActivityResult. doSubmit checks the chosen staff, looks up the
 * reason's code and sends a CONSOLE_REASSIGN request through Helper.updateData with this activity
 * as the screen. update reads the response and posts to progressHandler, which shows the result
 * dialog; the run flag stops new submits until that dialog is dismissed.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Consolereassign extends Activity implements View.OnClickListener, IDBScreen {
	Button backbtn, okbtn;
	ImageButton cancel;
	TextView heading, staff, callnum;
	EditText reasonlist;
	ListItems[] items, stitems;
	TableRow trstaff;
	/**
	 * True while a submit may start; doSubmit clears it after sending and the OK button of either
	 * result dialog sets it back.
	 */
	boolean run = true;
	String[] reasonarr;
	/**
	 * The call fields come from the intent extras, while staffID and staffname come from the staff
	 * picker's result.
	 */
	String callno, callstatus, staffID, staffname, assignID, calldescID, loc;
	Progress_Dialog dialog;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		setContentView(R.layout.consolereassign);
		dialog = new Progress_Dialog(Consolereassign.this);
		callnum = (TextView) findViewById(R.id.txt_loc);
		trstaff = (TableRow) findViewById(R.id.tr1);
		reasonlist = (EditText) findViewById(R.id.reasonlist);
		backbtn = (Button) findViewById(R.id.btnback);
		okbtn = (Button) findViewById(R.id.btnpost);
		staff = (TextView) findViewById(R.id.tvlocation);
		Display display = getWindowManager().getDefaultDisplay(); 
		// The staff label width is set only for four exact screen widths (240 gives 180, 320 gives
		// 240, 480 gives 360, 540 gives 420); any other width keeps the layout's width.
		int width = display.getWidth();
		if(width==240)
		{
			staff.setWidth(180);
		}
		if(width==320)
		{
			staff.setWidth(240);
		}
		if(width==480)
		{
			staff.setWidth(360);
		}
		if(width==540) 
		{
			staff.setWidth(420);
		}
		
		heading = (TextView) findViewById(R.id.txthead);
		cancel = (ImageButton) findViewById(R.id.staffcancel);
		// An extra is copied only when it is present, so a missing one leaves its field null.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("Heading") != "" && bundle.getString("Heading") != null) {
				heading.setText(bundle.getString("Heading"));
			}
			if (bundle.getString("ID") != "" && bundle.getString("ID") != null) {
				assignID = bundle.getString("ID");
			}
			if (bundle.getString("Loc") != "" && bundle.getString("Loc") != null) {
				loc = bundle.getString("Loc");
			}
			if (bundle.getString("CalldescID") != "" && bundle.getString("CalldescID") != null) {
				calldescID = bundle.getString("CalldescID");
			}
			if (bundle.getString("callno") != "" && bundle.getString("callno") != null) {
				callno = bundle.getString("callno");
				// The displayed call number is the value Helper.getCallId derives from callno.
				callnum.setText(Helper.getCallId(callno));
			}
			if (bundle.getString("callstatus") != "" && bundle.getString("callstatus") != null) {
				callstatus = bundle.getString("callstatus");
			}
		}
		// Only rows of reason type R that are not marked deleted are loaded, ordered by
		// description.
		String where = "type=\"R\" AND isDelete=\"N\"";
		SQLiteDatabase db = DBAdapter.openDataBase();
		items = DBHelper.getList("SYNCH_REASONS", new String[] { "codeId", "description", "type" }, where, "description", db);
		DBAdapter.closeDataBase(db);
		// reasonarr supplies both the default reason text and the picker's list; when it is null
		// the field keeps its layout text.
		reasonarr = Helper.getItemArr(items);
		if (reasonarr != null) {
			reasonlist.setText(reasonarr[0]);
		}
		reasonlist.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		okbtn.setOnClickListener(this);
		trstaff.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * Does nothing while run is false, so taps on OK during a pending request send nothing. An
	 * empty staff name, or a staff ID equal to the current assignee (ignoring case), only shows an
	 * alert and leaves run set.
	 */
	private void doSubmit() {
		if (run) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Consolereassign.this);
			alert.setTitle(heading.getText().toString());
			alert.setCancelable(false);
			if (staff.getText().equals("")) {
				alert.setMessage("Please select a Staff Name");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
			} else if (assignID != null && assignID.equalsIgnoreCase(staffID)) {
				alert.setMessage("Selected staff is already assigned to the same call, please select another staff");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
			} else {
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("CALL_NUMBER_S", callno);
				ht.put("CALL_STATUS_S", callstatus);
				ht.put("LOCATIONID_S", loc);
				ht.put("CALL_DESCRID_S", calldescID);
				// The reason code is found by matching the displayed text against stored
				// descriptions, so the field must hold a description exactly as stored.
				SQLiteDatabase db = DBAdapter.openDataBase();
				// Double any embedded quotes so the reason text stays inside the quoted literal
				String reasonID = DBHelper.getDbValue("SYNCH_REASONS", new String[] { "codeId" }, "description=\"" + reasonlist.getText().toString().replace("\"", "\"\"") + "\"", db);
				DBAdapter.closeDataBase(db);
				ht.put("REASONID_S", reasonID);
				ht.put("REASON_DESC_S", reasonlist.getText().toString());
				ht.put("ASSIGNEDTOID_S", staffID);
				ht.put("ASSIGNEDTO_NAME_S", staffname);
				// The progress dialog opened here is closed at the start of update.
				dialog.onPreExecute("Consolereassign");
				Helper.updateData("CONSOLE_REASSIGN", ht, 0, this, false);
				run = false;
			}
		}
	}

	/**
	 * The outcome depends on the first cell of the first response row: "OK" means success,
	 * "CLOSED" fails with a fixed message, and any other text is shown as the failure message. A
	 * response with no rows shows the raw DATA instead.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		dialog.onPostExecute();
		Response resp = null;
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		// The session check runs before the result is shown; when it raises an alert
		// (Helper.onAlert) no result dialog appears.
		Helper.ValidateSession1(ACTION, DATA, this, "CallReassign");
		if (!Helper.onAlert) {
			if (resp.rows.size() == 0) {
				// The text goes through the shared message field because handleMessage reads it
				// when it builds the dialog.
				message = DATA;
				progressHandler.sendEmptyMessage(1);
			} else {
				if (resp.rows.elementAt(0).elementAt(0).toString().equals("OK")) {
					message = "Call Reassigned Successfully";
					progressHandler.sendEmptyMessage(0);
				} else if (resp.rows.elementAt(0).elementAt(0).toString().equals("CLOSED")) {
					message = "Call already closed";
					progressHandler.sendEmptyMessage(1);
				} else {
					message = resp.rows.elementAt(0).elementAt(0).toString();
					progressHandler.sendEmptyMessage(1);
				}
			}
		}
	}// Update Function

	String message = "";

	/**
	 * Builds the result dialog from message: what 0 is success and what 1 is failure.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Consolereassign.this);
			alert.setCancelable(false);
			switch (msg.what) {
			case 0:// Success
				alert.setTitle("Reassign");
				alert.setMessage(message);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// On success the caller gets RESULT_OK with the extra "OK". The back path
						// also returns RESULT_OK but with no extras, so the extra is what marks a
						// success.
						run = true;
						releaseMemory();
						Intent intent = new Intent();
						intent.putExtra("OK", "ok");
						setResult(RESULT_OK, intent);
						Consolereassign.this.finish();
					}
				}).create().show();
				break;
			case 1:// Failure
				alert.setTitle("Reassign");
				alert.setMessage(message);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Failure only re-enables submit, and the screen stays open so another
						// staff member or reason can be picked.
						run = true;
					}
				}).create().show();
				break;
			}
		}
	};

	/**
	 * The tapped view is matched against the stored references by identity.
	 */
	public void onClick(View v) {
		if (v == backbtn) {
			releaseMemory();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			Consolereassign.this.finish();
		} else if (v == okbtn) {
			doSubmit();
		} else if (v == cancel) {
			// Clearing the text makes doSubmit's empty check refuse a submit; staffID keeps its
			// earlier value until a new pick replaces it.
			staff.setText("");
			staff.setVisibility(View.GONE);
		} else if (v == trstaff) {
			// Show the staff list for reassigning the call to a specific staff.
			SQLiteDatabase db = DBAdapter.openDataBase();
			// The department query overwrites items, but reasonarr was already built from the
			// reasons, so the reason picker is unaffected.
			items = DBHelper.getList("SYNCH_DEPT", new String[] { "deptID", "deptName", "isGSR" }, "isDelete=\"N\" AND isGSR=\"1\"", "deptName", db);
			DBAdapter.closeDataBase(db);
			String[] department = Helper.getDeptArr(items);
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Manual");
			bundle.putStringArray("Data", department);
			in.putExtras(bundle);
			// Request code 2 sends the pick to the staff branch of onActivityResult.
			startActivityForResult(in, 2);
		} else if (v == reasonlist) {
			// Show the reasons list for reassigning the call.
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Reassign Reasons");
			bundle.putStringArray("Data", reasonarr);
			in.putExtras(bundle);
			// Request code 1 sends the pick to the reason branch of onActivityResult.
			startActivityForResult(in, 1);
		}
	}

	/**
	 * The back key behaves like the back button; returning true marks the key event as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releaseMemory();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			Consolereassign.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A result is applied only when it is RESULT_OK with a non-empty "Item"; for the staff pick
	 * the ID comes from the "SID" extra.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		switch (requestCode) {
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					reasonlist.setText(data.getStringExtra("Item"));
				}
			}
			break;
		case (2):
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					staffname = data.getStringExtra("Item");
					staff.setText(staffname);
					staff.setVisibility(View.VISIBLE);
					staffID = data.getStringExtra("SID");
				}
			}
			break;
		}
	}

	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
		// Supplies no replacement parameters for any action.
		return null;
	}

	/**
	 * Clears only the displayed texts; the call and staff fields keep their values.
	 */
	public void reset() {
		heading.setText("");
		callnum.setText("");
		staff.setText("");
		reasonlist.setText("");
	}

	/**
	 * Nulls every view and field, so it is called only just before finish, and nothing may touch
	 * the views afterwards.
	 */
	public void releaseMemory() {
		backbtn = null;
		okbtn = null;
		cancel = null;
		heading = null;
		callnum = null;
		staff = null;
		reasonlist = null;
		items = null;
		stitems = null;
		trstaff = null;
		reasonarr = null;
		callno = null;
		callstatus = null;
		staffID = null;
		staffname = null;
		assignID = null;
		calldescID = null;
		loc = null;
		dialog = null;
	}
}
