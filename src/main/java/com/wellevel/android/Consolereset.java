/*
 * Resets a call's time by adding extra minutes. It sends a CONSOLE_RESETTIME request with a reason
 * from stored SYNCH_REASONS rows of type RT, remarks, and the assignee ID from the launching
 * extras. Pressing OK first checks the remarks, then doSubmit checks that the minutes field holds
 * a valid int before the request is built. The reply comes back through update, which queues an
 * alert on progressHandler. The case 0 alert finishes the screen with an OK result when dismissed,
 * while the case 1 alert only shows the message.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Consolereset extends Activity implements IDBScreen,
		View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {

	Button backbtn, okbtn;
	TextView heading, callnum;
	EditText reasonlist, remarks, time;
	String[] reasonarr;
	ListItems[] items;
	Progress_Dialog dialog;
	/**
	 * ID starts as "" so ASSIGNEDTOID_S is sent empty when the extra is missing.
	 */
	String callno, callstatus, ID = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		setContentView(R.layout.consolereset);

		dialog = new Progress_Dialog(Consolereset.this);
		callnum = (TextView) findViewById(R.id.txtcallno);
		reasonlist = (EditText) findViewById(R.id.reason);
		backbtn = (Button) findViewById(R.id.btnback);
		okbtn = (Button) findViewById(R.id.btnpost);
		remarks = (EditText) findViewById(R.id.remark);
		time = (EditText) findViewById(R.id.tvtime);
		heading = (TextView) findViewById(R.id.txthead);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getString("Heading") != ""
					&& b.getString("Heading") != null) {
				heading.setText(b.getString("Heading"));
			}
			if (b.getString("ID") != "" && b.getString("ID") != null)
				ID = b.getString("ID");
			if (b.getString("callno") != "" && b.getString("callno") != null) {
				callno = b.getString("callno");
				callnum.setText(Helper.getCallId(callno));
			}
			if (b.getString("callstatus") != ""
					&& b.getString("callstatus") != null) {
				callstatus = b.getString("callstatus");
			}
		}

		// Reasons of type RT, not deleted, sorted by description.
		String where = "type=\"" + "RT" + "\"" + " AND " + "isDelete=\""
				+ "N\"";
		SQLiteDatabase db = DBAdapter.openDataBase();
		items = DBHelper.getList("SYNCH_REASONS", new String[] { "codeId",
				"description", "type" }, where, "description", db);
		DBAdapter.closeDataBase(db);
		reasonarr = Helper.getItemArr(items);
		// The first reason is preselected, so the field is filled before the picker is opened.
		if (reasonarr != null)
			reasonlist.setText(reasonarr[0]);

		reasonlist.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		okbtn.setOnClickListener(this);
		remarks.setOnFocusChangeListener(this);
		// The minutes field hides the keyboard on Enter through onEditorAction.
		time.setOnEditorActionListener(this);
	}

	private void doSubmit() {
		try {
			// The minutes text must pass StringUtils.isValidInt; otherwise an alert is shown and
			// nothing is sent.
			if (!StringUtils.isValidInt(time.getText().toString())) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Reset");
				alert.setMessage("Please Enter the Extra Time Required");
				alert.setCancelable(false);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
				return;
			} else {
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("CALL_NUMBER_S", callno);
				ht.put("CALL_STATUS_S", callstatus);
				ht.put("ASSIGNEDTOID_S", ID);
				SQLiteDatabase db = DBAdapter.openDataBase();
				// double quotes are escaped so the reason text cannot break out of the literal
				String reasonID = DBHelper
						.getDbValue(
								"SYNCH_REASONS",
								new String[] { "codeId" },
								"description=\"" + reasonlist.getText().toString().replace("\"", "\"\"")
										+ "\"", db);
				DBAdapter.closeDataBase(db);
				ht.put("REASONID_S", reasonID);
				ht.put("REASON_DESC_S", reasonlist.getText().toString());
				ht.put("REMARKS_S", remarks.getText().toString());
				// Hours are always sent as 0 and the whole extra time goes in minutes; entering 90
				// sends RESET_HOURS_N 0 and RESET_MINUTES_N 90.
				ht.put("RESET_HOURS_N", "0");
				ht.put("RESET_MINUTES_N", time.getText().toString());

				// The progress dialog shown here is closed in update when the reply arrives.
				dialog.onPreExecute("Consolereset");
				Helper.updateData("CONSOLE_RESETTIME", ht, 0, this, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the server reply. An empty DATA leaves resp null, and ValidateSession1 runs before
	 * the reply is read. The first cell of the first row decides the outcome: OK uses case 0,
	 * while CLOSED and any other text use case 1.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {

		Response resp = null;
		if (!DATA.equals(""))
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);

		dialog.onPostExecute();

		Helper.ValidateSession1(ACTION, DATA, Consolereset.this, "ConsoleReset");

		if (!Helper.onAlert) {
			if (resp.rows.elementAt(0).elementAt(0).toString().equals("OK")) {
				message = "Call Reset Successfully";
				progressHandler.sendEmptyMessage(0);
			} else if (resp.rows.elementAt(0).elementAt(0).toString()
					.equals("CLOSED")) {
				message = "Already Closed";
				progressHandler.sendEmptyMessage(1);
			} else {
				message = resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Every click first takes focus off remarks and hides the keyboard.
		if (remarks.isFocused()) {
			remarks.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(remarks.getWindowToken(), 0);
		}
		if (v == backbtn) {
			Intent intent = new Intent();
			intent.putExtra("Date", "");
			setResult(RESULT_OK, intent);
			// releaseMemory nulls the buttons, so the later comparisons against v cannot match
			// after back.
			releaseMemory();
			finish();
		}
		if (v == okbtn) {

			// remarks must not contain the pipe or the hat character
			if (!TextValidate(remarks.getText().toString())) {
				TextValidateAlert("Reset", "Invalid remark");
				return;
			}
			doSubmit();
		}
		// The reason picker shows reasonarr, and its choice returns under request code 1.
		if (v == reasonlist) {
			Intent in = new Intent(Consolereset.this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Reset Reasons");
			bundle.putStringArray("Data", reasonarr);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
	}

	/**
	 * Back finishes with RESULT_OK but without the "OK" extra that marks a completed reset.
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
		switch (requestCode) {
		// A missing or empty Item leaves the current reason unchanged.
		case 1:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != null
						&& !data.getStringExtra("Item").equals(""))
					reasonlist.setText(data.getStringExtra("Item"));
			}
			break;
		}
	}

	Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					Consolereset.this);
			alert.setCancelable(false);

			switch (msg.what) {
			case 0: {
				alert.setTitle("Reset");
				alert.setMessage(message);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Only the success alert ends the screen, passing "OK" up to the
								// caller once the user confirms.
								Intent intent = new Intent();
								intent.putExtra("OK", "ok");
								setResult(RESULT_OK, intent);
								releaseMemory();
								finish();
							}
						}).create().show();
				break;
			}
			case 1: {
				alert.setTitle("Reset");
				alert.setMessage(message);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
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
		callnum.setText("");
		heading.setText("");
		reasonlist.setText("");
		remarks.setText("");
		time.setText("");
	}

	@Override
	public void releaseMemory() {
		// Drops references to fields, views and the progress dialog before finish.
		callno = null;
		callstatus = null;
		ID = null;
		callnum = null;
		heading = null;
		reasonlist = null;
		remarks = null;
		time = null;
		items = null;
		reasonarr = null;
		backbtn = null;
		okbtn = null;
		dialog = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == remarks) {
			// Besides swapping the hint, losing focus also hides the keyboard.
			if (hasFocus == true)
				remarks.setHint("");
			else {
				remarks.setHint("Enter Remarks");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(remarks.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Only hardware Enter key events hide the keyboard; editor actions that arrive with a null
		// event are ignored. Returning false leaves the default handling in place.
		if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			time.clearFocus();
			InputMethodManager in = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(time.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		// Returns null for every action; this screen adds no parameters.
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
