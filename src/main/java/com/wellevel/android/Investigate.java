/*
 * Collects a free-text investigation note for the ID passed in the "GlitchID" extra and sends it
 * with Helper.updateData under the action "ADD_INVESTIGATION_NOTE". The reply is read in update(),
 * which closes the progress dialog and records the reply text in the shared message field. It then
 * posts what 0 or 1 to progressHandler, which shows that text in a result dialog. Only the success
 * dialog finishes the activity, returning RESULT_OK with an "OK" extra; the back button returns
 * RESULT_OK without that extra.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.helper.Helper;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Investigate extends Activity implements View.OnClickListener, IDBScreen {

	private EditText edinvestigate;

	private Button ok, back;

	public static TextView textView;

	/**
	 * Stays "" unless the intent carries the extra, and is sent as GLITCHID_S.
	 */
	String GlitchID = "";
	/**
	 * Text for the next progressHandler dialog; it must be assigned before sendEmptyMessage,
	 * because the handler reads it when the message is handled.
	 */
	String message = "";

	Progress_Dialog dialog;

	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		Helper.context = this;
		dialog = new Progress_Dialog(this);

		InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open as the screen appears so the note can be typed at once.
		lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.investigate);

		edinvestigate = (EditText) findViewById(R.id.edtnotes);
		ok = (Button) findViewById(R.id.btnok);
		back = (Button) findViewById(R.id.btnback);

		ok.setOnClickListener(this);
		back.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("GlitchID") != ""
					&& bundle.getString("GlitchID") != null) {
				GlitchID = (String) bundle.getString("GlitchID");
			}
		}

	}

	public void onClick(View v) {
		if (v == back) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard opened in onCreate before leaving, so it does not stay up over
			// the caller.
			imm.hideSoftInputFromWindow(edinvestigate.getWindowToken(), 0);
			Intent intent = new Intent();
			// The result has no "OK" extra here, unlike the success path in progressHandler, so
			// the caller can tell a cancel from a saved note.
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();

		} else if (v == ok) {
			// Notes containing '^' or '|' are refused with an alert and never reach doSubmit.
			if (!TextValidate(edinvestigate.getText().toString())) {
				TextValidateAlert("Investigate", "Invalid notes");
			} else {
				doSubmit();
			}
		}
	}

	private void doSubmit() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// An empty note passes TextValidate, since it has neither character, so it is caught here;
		// handler case 1 shows "Please Enter Remarks" and the screen stays open.
		if (edinvestigate.getText().toString().equalsIgnoreCase("")) {
			message = "Please Enter Remarks";
			progressHandler.sendEmptyMessage(1);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edinvestigate.getWindowToken(), 0);

			// The progress dialog opened here is closed by onPostExecute in update().
			dialog.onPreExecute("Investigate");
			ht.put("GLITCHID_S", GlitchID);
			ht.put("NOTE_S", edinvestigate.getText().toString());
			ht.put("USERID_S", Helper.getLoginUserID());

			Helper.updateData("ADD_INVESTIGATION_NOTE", ht, 0, this,
					false);
		}

	}

	/**
	 * Dispatches on msg.what: 0 shows message and finishes on OK, 1 shows message and only
	 * dismisses. Both dialogs are non-cancelable, so OK is the only way out.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Investigate.this);
			alert.setCancelable(false);
			switch (msg.what) {

			case 0: // if successful
				alert.setTitle("Investigate");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent();
								intent.putExtra("OK", "ok");
								setResult(RESULT_OK, intent);
								releaseMemory();
								finish();
							}
						}).create().show();
				break;

			case 1: // if not successful
				alert.setTitle("Investigate");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses DATA only when it is non-empty, closes the progress dialog and runs the session
	 * check. Unless Helper.onAlert is set, it reads the first row of the parsed reply. Cell 0
	 * equal to "SUCCESS" selects case 0, and any other value selects case 1. Cell 1 is the message
	 * in either case. For example, a row of "SUCCESS" and "Note saved" shows "Note saved", and
	 * pressing OK finishes the activity.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		dialog.onPostExecute();
		Helper.ValidateSession1(ACTION, DATA, Investigate.this, "Investigate");
		// Helper.onAlert is checked after ValidateSession1, and no result dialog is shown while it
		// is set.
		if (!Helper.onAlert) {
			if (resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS")) {
				message = resp.rows.elementAt(0).elementAt(1).toString();
				progressHandler.sendEmptyMessage(0);
			} else {
				message = resp.rows.elementAt(0).elementAt(1).toString();
				progressHandler.sendEmptyMessage(1);
			}
		}

	}

	// ==========================
	// IDBScreen methods
	// ==========================

	public void reset() {
		textView.setText("");
		edinvestigate.setText("");

	}// end of reset()

	/**
	 * Drops view, dialog and ID references. Both exit paths call it just before finish(), so
	 * nothing here should touch these fields afterwards.
	 */
	public void releaseMemory() {
		textView = null;
		edinvestigate = null;
		ok = null;
		back = null;
		dialog = null;
		GlitchID = null;
	}// end of releaseMemory()

	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}// end of getNewParameters()

	/**
	 * True only when str holds neither '^' nor '|'. For example, "checked pump" passes and "a|b"
	 * fails.
	 */
	public boolean TextValidate(String str) {
		return ((str.indexOf("^") == -1) && (str.indexOf("|") == -1));
	}

	/**
	 * Shows a non-cancelable alert whose OK button only closes it.
	 */
	public void TextValidateAlert(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}
}
