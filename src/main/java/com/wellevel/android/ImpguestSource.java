/*
 * An entry screen for the source value, started by the settings screen with request code 3. After
 * Done checks the text, it returns the text under "Name" with RESULT_OK; text with '^' or '|' gets
 * an alert instead. Back returns RESULT_OK with no extra, and cancel empties the field while the
 * screen stays open. It also declares itself a focus listener, but only click listeners are
 * attached to its views. The keyboard is forced up on open and hidden before finishing.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellevel.helper.Helper;

public class ImpguestSource extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText edtxt;
    private TextView tv;
    private ImageButton cancel;
    private Button btnback, done;
    private String sourcename;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Sets the shared Helper.context to this screen; the caller restores it when the result
        // arrives.
        Helper.context = this;
        preparescreen();
        // Shows the keyboard as soon as the screen is built.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    private void preparescreen() {
        setContentView(R.layout.impguestsupport);

        edtxt = (EditText) findViewById(R.id.txt);
        tv = (TextView) findViewById(R.id.tvimpguestsupport);
        cancel = (ImageButton) findViewById(R.id.cancel);
        btnback = (Button) findViewById(R.id.btnback);
        done = (Button) findViewById(R.id.btndone);

        // The label distinguishes this screen from the other three, which use the same layout.
        tv.setText("Source");

        btnback.setOnClickListener(this);
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        edtxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent i;
        InputMethodManager imm;

        if (v == btnback) {

            // The keyboard must be hidden before releaseMemory, because it needs edtxt's window
            // token.
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtxt.getWindowToken(), 0);
            i = new Intent();
            setResult(RESULT_OK, i);
            releaseMemory();
            finish();
        } else if (v == cancel) {
            edtxt.setText("");
            edtxt.setCursorVisible(false);

            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtxt.getWindowToken(), 0);
        } else if (v == done) {

            // Invalid text keeps the screen open. An empty entry passes and makes the caller hide
            // its source view.
            if (!TextValidate(edtxt.getText().toString())) {
                TextValidateAlert("IMP Guest(Setting)", "Invalid source");
            } else {
                imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtxt.getWindowToken(), 0);
                i = new Intent();
                sourcename = edtxt.getText().toString();
                i.putExtra("Name", sourcename);
                setResult(RESULT_OK, i);
                releaseMemory();
                finish();
            }
        } else if (v == edtxt) {
            // Shows the cursor again after cancel hid it, and reopens the keyboard.
            edtxt.setCursorVisible(true);
            InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(edtxt, InputMethodManager.SHOW_FORCED);       // Showing Keyboard
        }
    }


    // reset the data
    public void reset() {
        edtxt.setText("");
        tv.setText("");
    }

    // Function to release all objects
    public void releaseMemory() {
        edtxt = null;
        tv = null;
        btnback = null;
        cancel = null;
        done = null;
        sourcename = null;
    }


    /**
     * The empty body means focus changes take no action here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Fails on any '^' or '|'. For example, "Web^Ad" has '^' at index 3, so it returns false,
     * while "Web" returns true.
     */
    public boolean TextValidate(String name) {

        boolean chk = true;
        if (name.indexOf('^') != -1 || name.indexOf('|') != -1) {
            chk = false;
        }

        return chk;

    }

    /**
     * A non-cancelable alert; its OK handler is empty, so OK only closes the dialog and the user
     * stays on the entry screen.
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
