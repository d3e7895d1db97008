/*
 * Handles any message by showing a "Database not open" alert on DBAdapter's static context, whose
 * OK button runs ExitOnClickListener and so ends the process.
 */
package com.wellevel.db;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	public ProgressHandler(){
		
	}
	@Override
    public void handleMessage(Message msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(DBAdapter.myContext);
		alert.setMessage("Database not open");
		alert.setPositiveButton("OK", new ExitOnClickListener(this)).create().show();
	}
}
