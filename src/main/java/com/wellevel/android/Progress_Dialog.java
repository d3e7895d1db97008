package com.wellevel.android;

import android.app.ProgressDialog;
import android.content.Context;

/** Progress dialog shown while loading */
public class Progress_Dialog extends ProgressDialog {
	Context context;
	/**
	 * Static, so every instance shares one dialog. onPostExecute on any instance dismisses the one
	 * shown most recently.
	 */
	static ProgressDialog dialog;
	static String name;

	public Progress_Dialog(Context context) {
		super(context);
		this.context = context;
	}

	/** Shows the loading dialog; cancelable unless called for "Login" */
	public void onPreExecute(String name) {
		if (name.equalsIgnoreCase("Login"))
			dialog = ProgressDialog.show(context, "", "Please wait...");
		else
			dialog = ProgressDialog.show(context, "", "Please wait...", true,
					true);

	}

	/** Closing the dialog box */
	public void onPostExecute() {
		// The null guard covers a dismiss that comes before any dialog was ever shown.
		if (dialog != null)
			dialog.dismiss();
	}
}
