/*
 * Registers a quick call for a chosen location, using quick-call descriptions and ids held in
 * static fields of LoginActivity. Tapping the location row loads non-deleted locations from
 * SQLite, decrypting their descriptions when the encryption setting is "Y", and opens the List
 * screen with request code 1. Its result fills the location text and locID through getID, which
 * searches the same items array. Tapping a quick call needs a location; it checks whether a guest
 * occupies that room, shows a progress dialog and sends QUICK_CALL_REGISTRATION. update opens
 * Confirmation with request code 2 on an "OK" reply and otherwise shows the reply text in an
 * alert. Returning from Confirmation clears the location.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Quick Call Registration Class
 */
public class QuickCallRegistration extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, IDBScreen {

	private ListView menulist;
	Button backbtn;
	TableRow tllocation;
	TextView tvloc;
	/**
	 * Text of a failed reply, set in update and shown by progressHandler.
	 */
	String message = "";
	Progress_Dialog dialog;
	/**
	 * Id of the chosen location; stays "" until a pick matches an item.
	 */
	String locID = "";
	ImageButton ivdel;
	/**
	 * Locations loaded on the last tap of the location row; getID searches them.
	 */
	ListItems[] items;
	/**
	 * Carries the chosen quick-call description from onItemClick to update for the confirmation
	 * screen.
	 */
	String desc = "";
	private HashMap<String,String> map;
	private SimpleAdapter sd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// assign context
			Helper.context = this;
		preparescreen();
	}

	/** Prepare the screen with views */
	private void preparescreen() {
		
		setContentView(R.layout.quickcallregistration);
		dialog = new Progress_Dialog(this);
	    menulist = (ListView) findViewById(R.id.list);
	    tvloc = (TextView) findViewById(R.id.tvlocation);
	    backbtn = (Button) findViewById(R.id.btnback);
	    tllocation = (TableRow) findViewById(R.id.tr1);
	    ivdel = (ImageButton) findViewById(R.id.locationcancle);
	    /* Get the window manager */
		Display display=getWindowManager().getDefaultDisplay();
		 // Only exact widths are matched, each set to three quarters: 240 gives 180, 320 gives
		 // 240, 480 gives 360, 540 gives 420; other widths keep the layout's width.
		 int width = display.getWidth();  // deprecated
	    if (width== 240) {
	    	/* set width for location text box */
			tvloc.setWidth(180);
		} 
		if (width== 320) {
			/* set width for location text box */
			tvloc.setWidth(240);
		} 
		if (width== 480) {
			/* set width for location text box */
			tvloc.setWidth(360);
		} 
		if (width== 540) {
			/* set width for location text box */
			tvloc.setWidth(420);
		}
	    tllocation.setOnClickListener(this);
	    ivdel.setOnClickListener(this);
	    backbtn.setOnClickListener(this);
	    addlist();
	}

	/** Add clickable items to the list stored in LoginActivity */
	public void addlist() {
		// With no quick calls the list is hidden and gets no click listener.
		if (LoginActivity.quickCallsVal==null){
			menulist.setVisibility(View.INVISIBLE);
			return;
		}
		if (LoginActivity.quickCallsVal.length > 0) {
			ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < LoginActivity.quickCallsVal.length; i++) {
				map = new HashMap<String, String>();
				// Each description becomes one row bound to view t2.
				map.put("Name", "" + LoginActivity.quickCallsVal[i]);
				alist.add(map);
			}
			sd = new SimpleAdapter(this, alist, R.layout.rowbolditem,
					new String[] { "Name" }, new int[] { R.id.t2 });
			menulist.setAdapter(sd);
			menulist.setOnItemClickListener(this);
		} else {
			menulist.setVisibility(View.INVISIBLE);
		}
	}

	/** itemSelection call action */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		// With no location only an alert appears and no request is sent.
		if (tvloc.getText().equals("")) {
			alert.setTitle("Quick Call Registration");
			alert.setMessage("Please select a Location");
			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
	
						}
					}).create().show();
		} else {
			String guestCall = "N";
			String _guestId = "";
			String _vip = "";
			SQLiteDatabase db = DBAdapter.openDataBase();
			// If a guest row exists for the room text, the call is flagged "Y" with that guest's
			// id and VIP code from the returned item; otherwise "N" with empty strings.
			ListItems gi = DBHelper.getInfo("SYNCH_GUESTINFO", new String[] { "guestID", "VIPCode" }, "roomNumber=" + DatabaseUtils.sqlEscapeString((String)tvloc.getText()), db);
			DBAdapter.closeDataBase(db);
			if(gi != null)
			{
				guestCall = "Y";
				_vip = gi.getDesc();
				_guestId = gi.getID();
			}
			dialog.onPreExecute("QuickCallRegistration");
			Hashtable<String, String> ht = new Hashtable<String, String>();
			
			/* Getting the ListItem id & desc for quick call item selected */
			desc = LoginActivity.quickCallsIds.get(LoginActivity.quickCallsVal[arg2]);
			ht.put("DESCRID_S", desc);
			desc = LoginActivity.quickCallsVal[arg2];
			ht.put("DESCR_S", LoginActivity.quickCallsVal[arg2]);
			// locID is "" when the picked text matched no loaded item.
			ht.put("LOCATIONID_S", locID);
			ht.put("GUESTCALL_F", guestCall);
			ht.put("GUESTID_S", _guestId);
			ht.put("VIPLEVEL_S", _vip);
			Helper.updateData("QUICK_CALL_REGISTRATION", ht, 0, this, false);
		}
	}

	/** On activity return from other activities */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		// Code 1 is the location picker; code 2 is Confirmation, whose return clears the location
		// whatever its result code.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// A missing or empty Item leaves the current location unchanged.
				if (data.getStringExtra("Item") != null
						&& !data.getStringExtra("Item").equals("")) {
					tvloc.setText(data.getStringExtra("Item"));
					tvloc.setVisibility(View.VISIBLE);
					
					/* Location ids and desc is passed from list get and set in
					 * this classes local variable*/
					locID = getID(data.getStringExtra("Item"));
				}
			}
			break;
		case 2:
			reset();
		}

	}

	/** On clicking the action on views */
	@Override
	public void onClick(View v) {
		// Back releases references and finishes with RESULT_OK.
		if (v == backbtn) {
			releaseMemory();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		} else if (v == ivdel) {
			// Only the text is cleared; locID keeps its old value, but onItemClick will not send
			// while the text is empty.
			tvloc.setText("");
			tvloc.setVisibility(View.GONE);
		} else if (v == tllocation) {


			SQLiteDatabase db = DBAdapter.openDataBase();
			// Non-deleted locations, ordered by DESCR_S.
			items = DBHelper.getList("SYNCH_LOCATION", new String[]{"CODE_S","DESCR_S","HKSTATUS"}, "ISDEL_F=\"N\"", "DESCR_S", db);
			for (int i=0;i<items.length;i++){
				ListItems li = items[i];
				System.out.println("Before Change" + items[i].getDesc());
				// Descriptions are decrypted only when the setting equals "Y" ignoring case;
				// otherwise each is written back unchanged.
				if (AppSettings.getENCRYPTION() != null){
					if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {
						String encryptedDesc = li.getDesc();
						items[i].setDesc(DBHelper.Decrypt(encryptedDesc));
					}
					else{
						items[i].setDesc(li.getDesc());
					}
				System.out.println("After Change::" + items[i].getDesc());
				}else {
					items[i].setDesc(li.getDesc());
				}
			}
			DBAdapter.closeDataBase(db);
			// The location strings go to the List screen as "Data"; the choice returns in
			// onActivityResult with code 1.
			String[] roomno = Helper.getItemArr(items);
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Locations");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in, 1);

		}

	}

	/** To get the item id for the selected item */
	private String getID(String name) {
		// Returns the id of the first item whose description equals name exactly, or "" if none
		// does, so the picked text must match the decrypted description.
		for (int i = 0; i < items.length; i++) {
			ListItems li = items[i];
			if (li.getDesc().equals(name)) {
				return li.getID();
			}
		}
		return "";
	}

	/** Updating the UI with new data fetched or coming */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;

		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		dialog.onPostExecute();

		/** Validate the session */
		Helper.ValidateSession1(ACTION, DATA, this, "QuickCall");
		if (!Helper.onAlert) {

			// A first cell of "OK" means success; cells 1 to 6 give status, call number (passed
			// through Helper.getCallId), assignee, department, time and MRT.
			if (resp.rows.elementAt(0).elementAt(0).toString().equals("OK")) {
				Intent in = new Intent(this, Confirmation.class);
				Bundle bundle = new Bundle();
				bundle.putString("CallNo", Helper.getCallId(resp.rows.elementAt(
						0).elementAt(2).toString()));
				bundle.putString("Status", resp.rows.elementAt(0).elementAt(1)
						.toString());
				bundle.putString("Assignto", resp.rows.elementAt(0).elementAt(3)
						.toString());
				bundle.putString("Dept", resp.rows.elementAt(0).elementAt(4)
						.toString());
				bundle.putString("Time", resp.rows.elementAt(0).elementAt(5)
						.toString());
				bundle.putString("MRT", resp.rows.elementAt(0).elementAt(6)
						.toString());
				bundle.putString("Desc", desc);
				in.putExtras(bundle);
				startActivityForResult(in, 2);
			} else {
				// On failure the first cell is the message to show.
				message = resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	/** Handler for UI updation purpose */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					QuickCallRegistration.this);
			alert.setCancelable(false);
			switch (msg.what) {
			case 0:
				alert.setTitle("Quick Call Registration");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();
				break;
			}
		}
	};

	/** Re-set the values for all the fields */
	@Override
	public void reset() {
		// Clears the location text and hides it after returning from Confirmation.
		tvloc.setText("");
		tvloc.setVisibility(View.GONE);

	}

	/** Release Memory */
	public void releaseMemory() {
		// Drops references to views, adapter and loaded locations.
		menulist = null;map = null;
		sd = null;backbtn = null;
		tllocation = null;
		tvloc = null;items = null;ivdel = null;
		
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
		// Supplies no replacement request parameters.
		return null;
	}

}
