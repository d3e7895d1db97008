/*
 * Dialog listener built by ProgressHandler; a click on any button ends the whole process with
 * System.exit(1).
 */
package com.wellevel.db;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final ProgressHandler outer;
	ExitOnClickListener(ProgressHandler o){
		this.outer = o;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
            System.exit(1);
    }
}
