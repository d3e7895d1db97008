/*
 * Edits one remark and hands it back to the calling screen. onCreate forces the soft keyboard
 * open, and preparescreen fills the heading, subheading and text from the "Heading", "SubHeading"
 * and "Item" extras. OK checks the text and returns it in an "Item" extra. The back button and
 * back key return RESULT_OK with no extras. Every exit calls releaseMemory before finish.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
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

public class Remark extends Activity implements View.OnClickListener {
	TextView heading, subheading;
	EditText txtremark;
	private Button btnback, btnok;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		// The keyboard is forced open on entry and hidden again in onClick.
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.remark);
		heading = (TextView) findViewById(R.id.txtheading);
		subheading = (TextView) findViewById(R.id.txtedt);
		btnback = (Button) findViewById(R.id.btnback);
		txtremark = (EditText) findViewById(R.id.edtremarks);
		btnok = (Button) findViewById(R.id.btnok);
		Bundle bundle = this.getIntent().getExtras();
		// Each extra is applied only when present, so the layout's default text stays for any that
		// are missing.
		if (bundle != null) {
			if (bundle.getString("Item") != ""
					&& bundle.getString("Item") != null) {
				txtremark.setText(bundle.getString("Item"));
			}
			if (bundle.getString("Heading") != ""
					&& bundle.getString("Heading") != null) {
				heading.setText(bundle.getString("Heading"));
			}
			if (bundle.getString("SubHeading") != ""
					&& bundle.getString("SubHeading") != null) {
				subheading.setText(bundle.getString("SubHeading"));
			}
		}
		btnback.setOnClickListener(this);
		btnok.setOnClickListener(this);
	}

	public void onClick(View v) {
		// txtremark is null once releaseMemory has run, so clicks arriving after that are ignored.
		if (txtremark == null) {
			return;
		}
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(txtremark.getWindowToken(), 0);
		if (v == btnback) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else if (v == btnok) {
			// Same ^ and | rule as TextValidate below; an invalid remark keeps the screen open.
			if (!TextValidate(txtremark.getText().toString())) {
				TextValidateAlert("Remarks", "Invalid remark");
			} else {
				// The caller reads the edited text from the "Item" extra.
				Intent intent = new Intent();
				intent.putExtra("Item", txtremark.getText().toString());
				setResult(RESULT_OK, intent);
				releaseMemory();
				finish();
			}
		}
	}

	/**
	 * The back key is consumed (returns true) and ends the screen exactly like the back button;
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ans = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
			ans = true;
		} else {
			ans = super.onKeyDown(keyCode, event);
		}
		return ans;
	}

	public void reset() {
		heading.setText("");
		subheading.setText("");
		txtremark.setText("");
	}

	public void releaseMemory() {
		btnback = null;
		btnok = null;
		heading = null;
		subheading = null;
		txtremark = null;
	}

	/**
	 * Returns true only when the text has neither ^ nor |; for example "a|b" gives false.
	 */
	public boolean TextValidate(String text) {
		if (text.indexOf("^") == -1 && text.indexOf("|") == -1) {
			return true;
		}
		return false;
	}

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
