/*
 * Shows a fixed list of five staff entries in a ListView and returns to the caller when the back
 * button is pressed. onCreate records the activity in Helper.context and builds the screen, and
 * addlist fills the list from the two name arrays. The back button sets RESULT_OK with an empty
 * intent, nulls every held reference through releaseMemory, then finishes.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class Staff extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	ListView list;
	Button backbtn;
	private TextView tvparkreason;
	private TextView tvchangecolor;

	/**
	 * Paired by index with staff_lastname; addlist loops over this array's length, so both arrays
	 * must keep the same length.
	 */
	private String[] staff_firstname = { "Anna ", "Ing. ", "Peter ", "Maria ",
			"tom " };
	private String[] staff_lastname = { "Grey", "Miller", "Stone", "Berg",
			"Hill" };

	private HashMap<String, String> map;

	private SimpleAdapter sd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		// Set view
		preparescreen();
	}

	/**
	 * Prepare the screen user interface
	 */
	private void preparescreen() {
		// Set view
		setContentView(R.layout.list);
		// Find views for id
		list = (ListView) findViewById(R.id.list);
		backbtn = (Button) findViewById(R.id.btnback);
		tvparkreason = (TextView) findViewById(R.id.tvcategory);
		tvparkreason.setText("Staff");
		tvchangecolor = (TextView) findViewById(R.id.t2);

		addlist();

		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Add value to list view
	 */
	public void addlist() {
		ArrayList<HashMap<String, String>> alist;
		alist = new ArrayList<HashMap<String, String>>();
		int i;
		for (i = 0; i < staff_firstname.length; i++) {
			// A new map per row is needed because the list keeps each reference, and reusing one
			// map would make every row show the last entry; the field ends up pointing at the last
			// row.
			map = new HashMap<String, String>();
			map.put("Icon", "2130837648");
			map.put("Name", "" + staff_firstname[i]);
			map.put("Post", "" + staff_lastname[i]);

			alist.add(map);

		}
		// Keys and view ids match by position: Icon fills t1, Name fills t2 and Post fills t4.
		sd = new SimpleAdapter(this, alist,
				R.layout.row, new String[] { "Icon", "Name", "Post" },
				new int[] { R.id.t1, R.id.t2, R.id.t4 });
		list.setAdapter(sd);
		list.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		if (v == backbtn) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();

		}
	}

	/**
	 * Clear the header and title text
	 */
	public void reset() {
		tvparkreason.setText("");
		tvchangecolor.setText("");
	}

	/**
	 * Nullify the control
	 */
	public void releaseMemory() {
		// After this the fields are null, so addlist or reset would throw if called again; onClick
		// calls it just before finish.
		list = null;
		staff_firstname = null;
		staff_lastname = null;
		map = null;
		sd = null;
		backbtn = null;
		tvparkreason = null;
		tvchangecolor = null;
	}

}
