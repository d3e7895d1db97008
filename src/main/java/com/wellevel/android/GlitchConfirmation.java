/*
 * Shows a read-only summary of a reported glitch from the launching intent's extras. Call number,
 * incident location, department and description are copied into text views, and the Status extra
 * is turned into a label and a coloured bullet. The text views are public static fields, so they
 * are shared across instances until releaseMemory clears them. The back button returns RESULT_OK
 * with an empty intent, while system back finishes without setting a result.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.helper.Helper;

public class GlitchConfirmation extends Activity implements
		View.OnClickListener {
	Button back;
	ImageView iv;
	String st;
	/**
	 * Static, so these views outlive a single instance until releaseMemory nulls them.
	 */
	public static TextView glitch, status, incidentlocation, department,
			description;
	String bundle_glitch, bundle_status, bundle_incidentloc, bundle_department,
			bundle_description;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		setContentView(R.layout.glitchconfirmation);

		back = (Button) findViewById(R.id.g_btnback);
		glitch = (TextView) findViewById(R.id.tvglitch);
		status = (TextView) findViewById(R.id.tvstatus);
		incidentlocation = (TextView) findViewById(R.id.tvincidentlocation);
		department = (TextView) findViewById(R.id.tvdepartment);
		description = (TextView) findViewById(R.id.tvdescription);
		iv = (ImageView) findViewById(R.id.imgstatus);
		/* Fetching values */

		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("CallNo") != ""
				&& bundle.getString("CallNo") != null) {
			glitch.setText(bundle.getString("CallNo"));
		}
		if (bundle.getString("Status") != ""
				&& bundle.getString("Status") != null) {
			// The raw status is kept in st rather than shown, because it is mapped to a display
			// label below.
			st = bundle.getString("Status");
		}
		if (bundle.getString("IncidentLocation") != ""
				&& bundle.getString("IncidentLocation") != null) {
			incidentlocation.setText(bundle.getString("IncidentLocation"));
		}
		if (bundle.getString("Department") != ""
				&& bundle.getString("Department") != null) {
			department.setText(bundle.getString("Department"));
		}
		if (bundle.getString("Description") != ""
				&& bundle.getString("Description") != null) {
			description.setText(bundle.getString("Description"));
		}
		// "Glitch registered" or "Image Uploaded" show Assigned with a green bullet, and
		// "DUPLICATE GLITCH" shows Duplicate with a red bullet. Any other value leaves the status
		// view and image as the layout defines them.
		if (st.equals("Glitch registered") || st.equals("Image Uploaded")) {
			status.setText("Assigned");
			iv.setBackgroundResource(R.drawable.green_bullet);
		} else if (st.equals("DUPLICATE GLITCH")) {
			status.setText("Duplicate");
			iv.setBackgroundResource(R.drawable.red_bullet);
		}

		back.setOnClickListener(this);

	}

	/* Click event handled by UI thread */

	public void onClick(View v) {
		if (v == back) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// No result is set here, so the caller gets the default cancelled result, unlike the
		// back-button path.
		releaseMemory();
		super.onBackPressed();
	}

	public void reset() {
		// Clears only the text views; the status bullet image keeps whatever was set.
		glitch.setText("");
		status.setText("");
		incidentlocation.setText("");
		department.setText("");
		description.setText("");
	}

	public void releaseMemory() {
		glitch = null;
		status = null;
		incidentlocation = null;
		department = null;
		description = null;
		back = null;
		bundle_glitch = null;
		bundle_status = null;
		bundle_incidentloc = null;
		bundle_department = null;
		bundle_description = null;
	}

}
