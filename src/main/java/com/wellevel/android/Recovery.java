/*
 * Records a recovery note against a glitch. onCreate loads the active recovery options from the
 * local database, fills the option field with the first one and takes GlitchID from the launching
 * intent. Tapping the option field opens a List screen, and its choice comes back through
 * onActivityResult. OK checks the remark, then doSubmit sends the note through Helper.updateData.
 * update reads the reply and stores its text in the shared message field for progressHandler,
 * which shows the result dialog; only the success dialog closes the screen.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Recovery extends Activity implements View.OnClickListener, IDBScreen, View.OnFocusChangeListener {

	Button back, ok;
	EditText recover_option, recover_amount, remark;
	public static TextView textView;
	ListItems items[];
	String reason[], reasonID, GlitchID = "", message = "";
	Progress_Dialog dialog;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Helper.context is pointed at this activity here and again in onActivityResult after the
		// List screen returns.
		Helper.context = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.recovery);

		dialog = new Progress_Dialog(this);
		back = (Button) findViewById(R.id.r_btnback);
		ok = (Button) findViewById(R.id.r_btnset);
		recover_option = (EditText) findViewById(R.id.txtrecover_option);
		recover_amount = (EditText) findViewById(R.id.txtrecover_amount);
		remark = (EditText) findViewById(R.id.txtremark);

		TextView tv = (TextView) findViewById(R.id.tvreason);
		// Append the currency only when both name and symbol are set
		if (!LoginActivity.currName.equals("")
				&& !LoginActivity.currSym.equals(""))
			tv.setText(tv.getText().toString() + LoginActivity.currName + "("
					+ LoginActivity.currSym + ")");
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		recover_option.setOnClickListener(this);
		remark.setOnFocusChangeListener(this);
		recover_amount.setOnFocusChangeListener(this);
		// Only rows whose isDelete column is "N" are read, ordered by recoveryOption, so reason[0]
		// is the first option in that order.
		String where = "isDelete=\"N\"";
		SQLiteDatabase db = DBAdapter.openDataBase();
		items = DBHelper.getList("SYNCH_GLITCHRECOVERYOPTION", new String[] {
				"recoveryId", "recoveryOption" }, where, "recoveryOption", db);
		// The database stays open only for this single read.
		DBAdapter.closeDataBase(db);
		reason = Helper.getItemArr(items);
		// When no option array is built, the field keeps its layout text.
		if (reason != null)
			recover_option.setText(reason[0]);


		Bundle bundle = this.getIntent().getExtras();
		// When the extra is missing, GlitchID keeps its initial "", and doSubmit sends that value.
		if (bundle == null || bundle.getString("GlitchID") == ""
				|| bundle.getString("GlitchID") == null) {

		} else {
			GlitchID = bundle.getString("GlitchID");
		}
	}

	public void onClick(View v) {
		// The keyboard is hidden before any click is handled, so it does not stay over the next
		// screen or dialog.
		if (remark.isFocused()) {
			remark.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(remark.getWindowToken(), 0);
		}
		if (v == back) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else if (v == ok) {
			// A remark containing ^ or | is rejected here, before any request is sent.
			if (!TextValidate(remark.getText().toString())) {
				TextValidateAlert("Recovery", "Invalid remark");
			} else {
				doSubmit();
			}
		} else if (v == recover_option) {
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Recovery Options");
			bundle.putStringArray("Data", reason);
			in.putExtras(bundle);
			// The request code 0x01 is the one matched in onActivityResult.
			startActivityForResult(in, 0x01);
		}
	}

	/**
	 * Linear search by description that returns the matching item's ID, or "" when no loaded item
	 * has that text.
	 */
	private String getID(String text) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getDesc().equals(text)) {
				return items[i].getID();
			}
		}
		return "";

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		switch (requestCode) {
		case 0x01:
			if (resultCode == RESULT_OK) {
				// A missing or empty "Item" extra falls back to the ID of the first loaded item.
				if (data.getStringExtra("Item") != null
						&& !data.getStringExtra("Item").equals("")) {
					recover_option.setText(data.getStringExtra("Item"));
					reasonID = getID(recover_option.getText().toString());
				} else
					reasonID = items[0].getID();
			}
			break;
		}
	}

	private void doSubmit() {
		dialog.onPreExecute("Recovery");
		Hashtable<String, String> ht = new Hashtable<String, String>();

		// Glitch ID need to be send to server for adding note
		String amt = "0";
		// A blank amount is sent as "0"; any other text is sent as typed.
		if (!recover_amount.getText().toString().equalsIgnoreCase("")) {
			amt = recover_amount.getText().toString();
		}

		ht.put("GLITCHID_S", GlitchID);
		ht.put("NOTE_S", remark.getText().toString());
		ht.put("USERID_S", Helper.getLoginUserID());
		ht.put("RECOVERYOPTION_S", recover_option.getText().toString());
		ht.put("RECOVERYCOST_N", amt);
		// The progress dialog opened at the start of doSubmit is closed in update.
		Helper.updateData("ADD_RECOVERY_NOTE", ht, 0, this, false);
	}

	/**
	 * The first row of the parsed reply decides the outcome: column 0 equal to "SUCCESS" selects
	 * handler case 0, any other value selects case 1, and column 1 is shown as the message either
	 * way.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {

		Response resp = null;
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		dialog.onPostExecute();
		
		// The session check runs first; while Helper.onAlert is set, no result dialog is posted.
		Helper.ValidateSession1(ACTION, DATA, this, "Recovery");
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

	/**
	 * Built with no Looper argument while the activity is constructed, so the dialogs are created
	 * on the thread that constructed the activity.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Recovery.this);
			alert.setCancelable(false);
			switch (msg.what) {
			case 0:

				alert.setTitle("Recovery");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Success returns an "OK" extra, so the caller can tell a saved
								// note from the back button, which returns RESULT_OK with no
								// extras.
								Intent intent = new Intent();
								intent.putExtra("OK", "ok");
								setResult(RESULT_OK, intent);
								releaseMemory();
								finish();
							}
						}).create().show();
				break;

			// The failure dialog only dismisses, leaving the form filled for another try.
			case 1:

				alert.setTitle("Recovry");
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
	};

	public void reset() {
		recover_option.setText("");
		recover_amount.setText("");
		remark.setText("");
	}

	/**
	 * Runs just before finish on both exit paths; textView is static, so clearing it is seen by
	 * every instance.
	 */
	public void releaseMemory() {
		back = null;
		ok = null;
		recover_option = null;
		recover_amount = null;
		remark = null;
		textView = null;
		items = null;
		reason = null;
		reasonID = null;
		GlitchID = null;
		dialog = null;
	}

	/**
	 * Hints are cleared while a field has focus and restored when it loses focus.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == remark) {
			if (hasFocus) {
				remark.setHint("");
			} else {
				remark.setHint("Enter Remarks");
				// Close the keyboard when focus is lost
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(remark.getWindowToken(), 0);
			}
		} else if (v == recover_amount) {
			if (hasFocus) {
				recover_amount.setHint("");
			} else {
				recover_amount.setHint("Recovery Amount");
			}
		}
	}

	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {

		return null;
	}

	/**
	 * Returns true only when neither ^ nor | appears; for example "late^fix" gives false and "late
	 * fix" gives true.
	 */
	public boolean TextValidate(String text) {
		if (text.indexOf("^") == -1 && text.indexOf("|") == -1) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a non-cancelable alert whose OK button only dismisses it.
	 */
	public void TextValidateAlert(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();
	}
}
