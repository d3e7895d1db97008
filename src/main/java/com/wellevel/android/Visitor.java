/*
 * Collects a visitor's title, names, phone numbers, address and email in a form and hands them
 * back to the calling activity as intent extras. onCreate prefills each field from the b_* extras
 * of the starting intent and wires the focus, editor and click listeners. The done button reads
 * all fields into the str_* members, checks them in a fixed order and shows a dialog on the first
 * failure; on success it returns RESULT_OK with the values and finishes. The back button and the
 * hardware back key return RESULT_OK with an empty intent, clear the fields and null every
 * reference.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevel.helper.Helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Visitor extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, android.widget.TextView.OnEditorActionListener {

	EditText title, firstname, lastname, mobile, home, address, email;
	Button back, done;
	String str_title = "";
	String str_firstname = "";
	String str_lastname = "";
	String str_mobile = "";
	String str_home = "";
	String str_address = "";
	String str_email = "";
	String bundle_title = "";
	String bundle_fname = "";
	String bundle_lname = "";
	String bundle_mob = "";
	String bundle_home = "";
	String bundle_address = "";
	String bundle_email = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		setContentView(R.layout.visitor);

		back = (Button) findViewById(R.id.v_btnback);
		done = (Button) findViewById(R.id.v_btndone);
		title = (EditText) findViewById(R.id.txttitle);
		firstname = (EditText) findViewById(R.id.txtfirstname);
		lastname = (EditText) findViewById(R.id.txtlastname);
		mobile = (EditText) findViewById(R.id.txtmob);
		home = (EditText) findViewById(R.id.txthome);
		address = (EditText) findViewById(R.id.txtaddress);
		email = (EditText) findViewById(R.id.txtemail);

		title.setOnFocusChangeListener(this);
		firstname.setOnFocusChangeListener(this);
		lastname.setOnFocusChangeListener(this);
		mobile.setOnFocusChangeListener(this);
		home.setOnFocusChangeListener(this);
		address.setOnFocusChangeListener(this);

		email.setOnFocusChangeListener(this);
		email.setOnEditorActionListener(this);

		// The intent must carry extras holding every b_* key read below. A missing key gives null,
		// and the equals("") check would then throw.
		Bundle bundle = getIntent().getExtras();
		bundle_title = bundle.getString("b_title");
		bundle_fname = bundle.getString("b_fname");
		bundle_lname = bundle.getString("b_lname");
		bundle_mob = bundle.getString("b_mob");
		bundle_home = bundle.getString("b_home");
		bundle_address = bundle.getString("b_address");
		bundle_email = bundle.getString("b_email");
		// An empty extra leaves the field as the layout set it.
		if (!bundle_title.equals("")) {
			title.setText(bundle_title);
		}
		if (!bundle_fname.equals("")) {
			firstname.setText(bundle_fname);
		}
		if (!bundle_lname.equals("")) {
			lastname.setText(bundle_lname);
		}
		if (!bundle_mob.equals("")) {
			mobile.setText(bundle_mob);
		}
		if (!bundle_home.equals("")) {
			home.setText(bundle_home);
		}
		if (!bundle_address.equals("")) {
			address.setText(bundle_address);
		}
		if (!bundle_email.equals("")) {
			email.setText(bundle_email);
		}

		done.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	public void onClick(View v) {

		// ---------- keyboard off--------------------//
		View vi = getCurrentFocus();
		if (vi != null) {
			vi.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
		}
		if (v == back) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			// finish only schedules closing, so the calls after it still run; resetTextView must
			// come before releaseMemory, which nulls the views it uses.
			finish();
			resetTextView();
			releaseMemory();
		} else if (v == done) {

			get_value_from_field();
			// Checks run in order and only the first failure is reported; these tests reject only
			// ^ and |, so empty strings pass here.
			if (!TextNameValidate(str_title)) {
				Alert_Dialog("Invalid title");
			} else if (!TextNameValidate(str_firstname)) {
				Alert_Dialog("Invalid first name");
			} else if (!TextNameValidate(str_lastname)) {
				Alert_Dialog("Invalid last name");
			} else if (!TextValidateForAdd(str_address)) {
				Alert_Dialog("Invalid address");
			} else {
				// Only the three name fields are trimmed, and mobile, home, address and email are
				// returned as typed. Trimming before the emptiness test means a first name of "  "
				// with an empty last name still counts as missing.
				str_firstname = str_firstname.trim();
				str_lastname = str_lastname.trim();
				str_title = str_title.trim();
				if (str_lastname.equals("") && str_firstname.equals("")) {
					Alert_Dialog("Please enter the First or Last Name");
				} else if (str_mobile.equals("") && str_email.equals("")) {
					Alert_Dialog("Mobile Number or Email Id should not be blank");					
				} else if (str_mobile.equals("") && str_email.equals("") || str_email.equals("") || isEmailValid(str_email))
				{
					Intent intent = new Intent();
					intent.putExtra("Title", str_title);
					intent.putExtra("FirstName", str_firstname);
					intent.putExtra("LastName", str_lastname);
					intent.putExtra("Mobile", str_mobile);
					intent.putExtra("Home", str_home);
					intent.putExtra("Address", str_address);
					intent.putExtra("Email", str_email);
					setResult(RESULT_OK, intent);
					finish();
					resetTextView();
				}
				else {
					Alert_Dialog("Please Enter a Valid E-mail Address");
				}
			}

		}
	}

	public void get_value_from_field() {
		str_title = title.getText().toString();
		str_firstname = firstname.getText().toString();
		str_lastname = lastname.getText().toString();
		str_mobile = mobile.getText().toString();
		str_home = home.getText().toString();
		str_address = address.getText().toString();
		str_email = email.getText().toString();
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	public void Alert_Dialog(String msg) {

		// Not cancelable, so the message closes only through the OK button, whose handler adds
		// nothing to the default dismissal.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		alert.setTitle("Visitor");
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create().show();

	}

	public void resetTextView() {
		title.setText("");
		firstname.setText("");
		lastname.setText("");
		mobile.setText("");
		home.setText("");
		address.setText("");
		email.setText("");
	}

	public void releaseMemory() {
		back = null;
		done = null;
		title = null;
		firstname = null;
		lastname = null;
		mobile = null;
		home = null;
		address = null;
		email = null;
		str_title = null;
		str_firstname = null;
		str_lastname = null;
		str_mobile = null;
		str_home = null;
		str_address = null;
		str_email = null;
		bundle_title = null;
		bundle_fname = null;
		bundle_lname = null;
		bundle_mob = null;
		bundle_home = null;
		bundle_address = null;
		bundle_email = null;
	}

	/**
	 * Empties a field's hint while it has focus and restores a fixed prompt once focus leaves;
	 * views other than the seven fields are ignored.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == title) {
			if (hasFocus) {
				title.setHint("");
			} else {
				title.setHint("Enter title");
			}
		} else if (v == firstname) {
			if (hasFocus) {
				firstname.setHint("");
			} else {
				firstname.setHint("Enter first name");
			}
		} else if (v == lastname) {
			if (hasFocus) {
				lastname.setHint("");
			} else {
				lastname.setHint("Enter last name");
			}
		} else if (v == mobile) {
			if (hasFocus) {
				mobile.setHint("");
			} else {
				mobile.setHint("Enter mobile number ");
			}
		} else if (v == home) {
			if (hasFocus) {
				home.setHint("");
			} else {
				home.setHint("Enter home number ");
			}
		} else if (v == address) {
			if (hasFocus) {
				address.setHint("");
			} else {
				address.setHint("Enter address");
			}
		} else if (v == email) {
			if (hasFocus) {
				email.setHint("");
			} else {
				email.setHint("Enter email id");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run and the
		// result stays RESULT_OK with no extras, as with the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			resetTextView();
			releaseMemory();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for some editor actions, so only an Enter key event clears focus from
		// email and hides the keyboard; returning false lets the default handling of the action
		// run as well.
		if (event != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				email.clearFocus();
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(email.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	
		return false;
	}

	/**
	 * Rejects any string holding ^ or |, and a null string throws. TextValidateForAdd applies the
	 * same test, and TextValidate also rejects a space.
	 */
	public boolean TextNameValidate(String str) {

		if (str.indexOf("^") == -1 && str.indexOf("|") == -1)
			return true;
		else
			return false;

	}

	public boolean TextValidate(String str) {

		if (str.indexOf("^") == -1 && str.indexOf("|") == -1
				&& str.indexOf(" ") == -1)
			return true;
		else
			return false;

	}

	public boolean TextValidateForAdd(String str) {

		if (str.indexOf("^") == -1 && str.indexOf("|") == -1)
			return true;
		else
			return false;

	}
}
