/*
 * Edits the server address and the SSL and resync flags kept in the local settings table. onCreate
 * builds the screen, then setData reads the stored row, sets the check images and the http/https
 * prefix, and sets HttpConnector.baseURL. The check buttons toggle their flags and images. Save
 * refuses an empty address; otherwise it forces the resync flag on, rebuilds baseURL, writes the
 * row through saveSettings and returns RESULT_OK.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.Settings;
import com.wellevel.transport.HttpConnector;

public class Setting extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	ImageButton checkboxlogin;
	ImageButton checkboxssl;
	TextView tvhttp;
	EditText txturl;
	Button savebtn;
	Button backbtn;
	/**
	 * These flags mirror the check images; onClick and setData change both together so the saved
	 * values match what is shown.
	 */
	boolean ligin_checkflag = false, ssl_checkflag = false;

	Settings setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		preparescreen();
		setData();
	}

	@Override
	public void onClick(View v) {
		// Every click first clears the address field's focus and hides the soft keyboard.
		txturl.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txturl.getWindowToken(), 0);

		if (v == backbtn) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		// These are separate ifs rather than else-ifs, but a view matches at most one of them.
		if (v == checkboxlogin) {
			if (!ligin_checkflag) {
				checkboxlogin
						.setBackgroundResource(R.drawable.checkboxon);
				ligin_checkflag = true;

			} else {
				checkboxlogin
						.setBackgroundResource(R.drawable.chechboxoff);
				ligin_checkflag = false;
			}

		}
		if (v == checkboxssl) {
			if (!ssl_checkflag) {
				checkboxssl.setBackgroundResource(R.drawable.checkboxon);
				ssl_checkflag = true;
				// The prefix carries trailing spaces for display; trim removes them when baseURL
				// is built.
				tvhttp.setText("https://   ");
			} else {
				checkboxssl.setBackgroundResource(R.drawable.chechboxoff);
				ssl_checkflag = false;
				tvhttp.setText("http://    ");
			}
		}
		if (v == savebtn) {
			if (txturl.getText().toString().equals("")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setCancelable(false);
				alert.setTitle("Setting");
				alert.setMessage("Please enter a Valid Address");
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
			} else {
				// Save always stores resync as true, whatever the checkbox shows.
				ligin_checkflag = true;
				saveSettings();

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	private void preparescreen() {
		this.setContentView(R.layout.setting);
		checkboxlogin = (ImageButton) findViewById(R.id.checkboxlogin);
		checkboxssl = (ImageButton) findViewById(R.id.checkboxssl);
		txturl = (EditText) findViewById(R.id.txturl);
		savebtn = (Button) findViewById(R.id.btnpost);
		backbtn = (Button) findViewById(R.id.btnback);
		tvhttp = (TextView) findViewById(R.id.tvhttp);

		TextView title = (TextView) findViewById(R.id.tvversion);
		title.setText("2.6.0.82"); 

		Bundle bundle = getIntent().getExtras();
		// The caller must pass a FLAG extra; "N" shows the resync box as checked, and setData then
		// resets that image from the stored setting.
		if (bundle.getString("FLAG").equalsIgnoreCase("N")) {
			checkboxlogin.setBackgroundResource(R.drawable.checkboxon);
		}

		checkboxlogin.setOnClickListener(this);
		checkboxssl.setOnClickListener(this);
		savebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		txturl.setOnFocusChangeListener(this);

	}

	private void setData() {

		SQLiteDatabase db = DBAdapter.openDataBase();

		// One row of the settings table. If it is null, the defaults stay and baseURL is left
		// unchanged.
		setting = DBHelper.getSettings("settings", new String[] { "serverIP",
				"resync", "useSSL", "connectMode", "version" }, null, db);

		DBAdapter.closeDataBase(db);

		if (setting != null) {

			txturl.setText(setting.getServerIP());

			if (setting.getresync()) {
				ligin_checkflag = true;
				checkboxlogin.setBackgroundResource(R.drawable.checkboxon);
			} else {
				ligin_checkflag = false;
				checkboxlogin.setBackgroundResource(R.drawable.chechboxoff);
			}

			if (setting.getssl()) {
				ssl_checkflag = true;
				checkboxssl.setBackgroundResource(R.drawable.checkboxon);
				tvhttp.setText("https://   ");
			} else {
				ssl_checkflag = false;
				checkboxssl.setBackgroundResource(R.drawable.chechboxoff);
				tvhttp.setText("http://   ");
			}
			HttpConnector.baseURL = tvhttp.getText().toString().trim()
					+ txturl.getText().toString().trim();

		}

	}

	private void saveSettings() {
		// Unlike setData, the address is not trimmed here.
		HttpConnector.baseURL = tvhttp.getText().toString().trim()
				+ txturl.getText().toString();
		SQLiteDatabase db = DBAdapter.openDataBase();
		// Writes the address, both flags, connectMode "Automatic" and a fixed version string.
		DBHelper.updateSettings("settings", new String[] { "serverIP",
				"resync", "useSSL", "connectMode", "version" }, txturl
				.getText().toString(), ligin_checkflag, ssl_checkflag,
				"Automatic","2.6.0.82", db); 

		DBAdapter.closeDataBase(db);

	}

	public void reset() {
		txturl.setText("");
		tvhttp.setText("");
	}

	public void releaseMemory() {
		checkboxlogin = null;
		checkboxssl = null;

		backbtn = null;
		savebtn = null;

		ligin_checkflag = false;
		ssl_checkflag = false;

		txturl = null;
		tvhttp = null;

		setting = null;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint is cleared while the field has focus; when focus leaves, the hint is restored
		// and the keyboard hidden.
		if (v == txturl) {
			if (hasFocus)
				txturl.setHint("");
			else {
				txturl.setHint("Enter Server IP/URL");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txturl.getWindowToken(), 0);
			}
		}
	}

}
