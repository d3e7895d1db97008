/*
 * Lets the user edit a detail text and hands it back to the calling activity. preparescreen
 * prefills the edit box from the "Item" extra. onClick then either returns without text (back
 * button) or, once TextValidate accepts the text, returns it under "Item". The hardware back key
 * also returns without text. Every exit sets RESULT_OK, clears the view references through
 * releaseMemory and finishes, so the caller can tell a save from a cancel only by whether "Item"
 * is present.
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

public class Detail extends Activity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private Button btnback, btnok;
	TextView tv;
	EditText txtdetail;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Stores this activity in Helper's static field, so Helper code works against whichever
		// screen was created most recently.
		Helper.context = this;
		final InputMethodManager inputMgr = (InputMethodManager) 
		this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open when the screen is created, so typing can start without
		// tapping the field.
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		preparescreen();
	}

	private void preparescreen() {
		setContentView(R.layout.detail);
		btnback = (Button) findViewById(R.id.d_btnback);
		txtdetail = (EditText) findViewById(R.id.edtdetail);
		txtdetail.setOnEditorActionListener(this);
		btnok = (Button) findViewById(R.id.d_btnok);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("Item") != "" && bundle.getString("Item") != null) {
				// Prefills the box with the passed value, so editing starts from the caller's
				// existing detail.
				txtdetail.setText(bundle.getString("Item"));
			}
		}
		btnback.setOnClickListener(this);
		btnok.setOnClickListener(this);
	}

	public void onClick(View v) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard before either button action; this uses txtdetail and so must run
		// before releaseMemory nulls it.
		mgr.hideSoftInputFromWindow(txtdetail.getWindowToken(), 0);
		if (v == btnback) {
			Intent intent = new Intent();
			// Back returns RESULT_OK with no "Item" extra, which the caller reads as nothing
			// edited.
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else if (v == btnok) {
			if (!(TextValidate(txtdetail.getText().toString()))) {
				// For example, "room|2" fails validation; the alert shows and the screen stays
				// open for correction.
				TextValidateAlert("Detail", "Invalid detail");
			} else {
				Intent intent = new Intent();
				intent.putExtra("Item", txtdetail.getText().toString());
				setResult(RESULT_OK, intent);
				// References are dropped before finish so the views are not held after the screen
				// closes.
				releaseMemory();
				finish();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
			// Returning true consumes the key so the default back handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void reset()
	{
		tv.setText("");
		txtdetail.setText("");
	}
	public void releaseMemory()
	{
		// Only safe right before finish(), since onClick and onEditorAction dereference txtdetail
		// afterwards.
		btnback=null;btnok=null;tv=null;txtdetail=null;
	}
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null) {
			if (event.getKeyCode()==66) {
				InputMethodManager in = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(txtdetail
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Returning false lets the editor's default action still run after the keyboard is hidden.
		return false;
	
	}
	public boolean TextValidate(String text) {
		// Rejects any text containing ^ or |; for example "a^b" gives false and "ab" gives true.
		return (text.indexOf("^") == -1) && (text.indexOf("|") == -1);
	}

	public void TextValidateAlert(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// The OK handler is empty, so the button only closes the dialog and leaves the text
			// for editing.
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create().show();
	}
}
