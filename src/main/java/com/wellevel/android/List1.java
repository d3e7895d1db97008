/*
 * Shows one of several lists, chosen by the "item" extra that becomes the header and the field
 * scr. The four Location titles load rooms from the local SYNCH_LOCATION table, filtered by
 * housekeeping status. The OOO, OOS and Queue Rooms titles request their list through
 * Helper.updateData, and update() turns the reply into MyAlertBeen arrays. progressHandler then
 * binds the matching adapter or shows the session alert. A search box filters whichever array the
 * current title uses, and a RESULT_OK from RoomStatus reloads the list through AfterPrepareScreen.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;
import com.wellevel.message.AppSettings;
import com.wellevel.message.HKList;
import com.wellevel.message.ListItems;
import com.wellevel.message.MyAlertBeen;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class List1 extends Activity implements OnClickListener, OnItemClickListener,  IDBScreen, OnFocusChangeListener
{
	ListView list; Button backbtn, btndel; TextView header; EditText edsearch;
	private HashMap<String, String> map;
	private SimpleAdapter sd;		
	/**
	 * Rows built from an OOO/OOS reply. addlist, the search filter and the index-tag branch of
	 * onClick all read them.
	 */
	private MyAlertBeen sentdata[];
	/**
	 * scr is the screen title that every method branches on. litems holds the full room list, and
	 * temparr holds the rows currently shown, so list positions in onItemClick index into temparr.
	 */
	String scr; ListItems litems[], temparr[];
	/**
	 * Rows built from a Queue Rooms reply, bound by addlis1t and filtered by the search box.
	 */
	MyAlertBeen str[];
	/**
	 * mesg keeps the text returned by Helper.ValidateSession, which showAlert shows when it is
	 * non-empty.
	 */
	Vector<String> row1, row2,row3; String mesg, items[], head = "Room Activity | OOO", message = "";
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		// Points Helper at this activity before any Helper call made during setup;
		// onActivityResult sets it again.
		Helper.context = this;	
		// Created before AfterPrepareScreen runs, because updateData calls dialog.onPreExecute and
		// the field is null until this line.
		dialog = new Progress_Dialog(this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);					
		// Order matters: preparescreen fills scr from the extras, and AfterPrepareScreen and the
		// search watcher both dereference scr, so the "item" extra must be present.
		preparescreen();
		AfterPrepareScreen();	
		SearchInListView();	
			
	}
	
	private void preparescreen() 
	{
		setContentView(R.layout.list1);
		header = (TextView) findViewById(R.id.tvcategory);
		backbtn = (Button) findViewById(R.id.btnback);
		list = (ListView) findViewById(R.id.list);
		edsearch = (EditText)findViewById(R.id.edsearch);		
		btndel = (Button)findViewById(R.id.btndel);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// Only a non-null "item" value is taken as the title and the screen key.
			if(bundle.getString("item") != "" && bundle.getString("item") != null)
			{
				scr = bundle.getString("item");
				header.setText(scr);
			}
		}		
		backbtn.setOnClickListener(this);
		btndel.setOnClickListener(this);
		list.setOnItemClickListener(this);
		edsearch.setOnFocusChangeListener(this);
	}
	
	
	private void AfterPrepareScreen() 
	{
		// Each Location branch reads rows with ISDEL_F "N" and one HKSTATUS, sorted by DESCR_S. It
		// decrypts descriptions when the ENCRYPTION setting equals "Y" ignoring case, shows the
		// search controls, and binds the full list. Every other title goes to updateData.
		if(scr.equals("Location | Clean"))
		{
			String where = "ISDEL_F=\"N\" AND HKSTATUS=\"CLEAN\"";
			 SQLiteDatabase db = DBAdapter.openDataBase();
			litems = DBHelper.getList("SYNCH_LOCATION", new String[]{"CODE_S", "DESCR_S", "FO_STATUS", "GUEST_SERVICE_STATUS_S", "HK_RES_STATUS"}, where, "DESCR_S", db);
			// getList answers null for no rows: the list then shows empty.
			if(litems == null) litems = new ListItems[0];
			
			for(int i=0; i<litems.length; i++)
			{
				ListItems li = litems[i];
				 System.out.println("Before Change"+litems[i].getDesc());
				 // The setting is read again for each row. A null setting leaves the description
				 // unchanged, as does any value other than "Y".
				 String encryption=AppSettings.getENCRYPTION();
				 if(encryption!=null)
				 {
				 if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))
				 {
				 String encryptedDesc=li.getDesc();
				 // Replaces the description in place, so the search filter and the "roomno" extra
				 // see the decrypted text.
				 litems[i].setDesc(DBHelper.Decrypt(encryptedDesc));
				 }
				 else{
				 litems[i].setDesc(li.getDesc());
				 }
				 System.out.println("After Change::"+litems[i].getDesc());
				 }
				 else
				 {
					 litems[i].setDesc(li.getDesc());
				 }
			}
			DBAdapter.closeDataBase(db);
			edsearch.setVisibility(View.VISIBLE);
			btndel.setVisibility(View.VISIBLE);
			// temparr shares litems' array until the first search, which gives temparr a new
			// filtered array and leaves litems complete.
			temparr = litems;
			addlist2();
		}
		else if(scr.equals("Location | Inspected"))
		{
			// Same steps as the Clean branch, for HKSTATUS "INSPECTED".
			String where = "ISDEL_F=\"N\" AND HKSTATUS=\"INSPECTED\"";
			SQLiteDatabase db = DBAdapter.openDataBase();
			litems = DBHelper.getList("SYNCH_LOCATION", new String[]{"CODE_S", "DESCR_S", "FO_STATUS", "GUEST_SERVICE_STATUS_S", "HK_RES_STATUS"}, where, "DESCR_S", db);
			if(litems == null) litems = new ListItems[0];
	
			for(int i=0; i<litems.length; i++)
			{
				ListItems li = litems[i];
				 System.out.println("Before Change"+litems[i].getDesc());
				 String encryption=AppSettings.getENCRYPTION();
				 if(encryption!=null)
				 {
				 if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))
				 {
				 String encryptedDesc=li.getDesc();
				 litems[i].setDesc(DBHelper.Decrypt(encryptedDesc));
				 }
				 else{
				 litems[i].setDesc(li.getDesc());
				 }
				 System.out.println("After Change::"+litems[i].getDesc());
				 }
				 else
				 {
					 litems[i].setDesc(li.getDesc());
				 }
			}
			DBAdapter.closeDataBase(db);
			edsearch.setVisibility(View.VISIBLE);
			btndel.setVisibility(View.VISIBLE);
			temparr = litems;
			addlist2();
		}
		else if(scr.equals("Location | Dirty"))
		{
				// Same steps as the Clean branch, for HKSTATUS "DIRTY".
				String where = "ISDEL_F=\"N\" AND HKSTATUS=\"DIRTY\"";
				SQLiteDatabase db = DBAdapter.openDataBase();
				litems = DBHelper.getList("SYNCH_LOCATION", new String[]{"CODE_S", "DESCR_S", "FO_STATUS", "GUEST_SERVICE_STATUS_S", "HK_RES_STATUS"}, where, "DESCR_S", db);
				if(litems == null) litems = new ListItems[0];
				
				for(int i=0; i<litems.length; i++)
				{
					ListItems li = litems[i];
					 System.out.println("Before Change"+litems[i].getDesc());
					 String encryption=AppSettings.getENCRYPTION();
					 if(encryption!=null)
					 {
					 if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))
					 {
					 String encryptedDesc=li.getDesc();
					 litems[i].setDesc(DBHelper.Decrypt(encryptedDesc));
					 }
					 else{
					 litems[i].setDesc(li.getDesc());
					 }
					 System.out.println("After Change::"+litems[i].getDesc());
					 }
					 else
					 {
						 litems[i].setDesc(li.getDesc());
					 }
				}
				
				DBAdapter.closeDataBase(db);
				
				edsearch.setVisibility(View.VISIBLE);
				btndel.setVisibility(View.VISIBLE);
				temparr = litems;
				addlist2();
		}
		else if(scr.equals("Location | Pickup"))
		{
			// Same steps as the Clean branch, for HKSTATUS "PICKUP".
			String where = "ISDEL_F=\"N\" AND HKSTATUS=\"PICKUP\"";
			SQLiteDatabase db = DBAdapter.openDataBase();
			litems = DBHelper.getList("SYNCH_LOCATION", new String[]{"CODE_S", "DESCR_S", "FO_STATUS", "GUEST_SERVICE_STATUS_S", "HK_RES_STATUS"}, where, "DESCR_S", db);
			if(litems == null) litems = new ListItems[0];
			for(int i=0; i<litems.length; i++)
			{
				ListItems li = litems[i];
				 System.out.println("Before Change"+litems[i].getDesc());
				 String encryption=AppSettings.getENCRYPTION();
				 if(encryption!=null)
				 {
				 if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))
				 {
				 String encryptedDesc=li.getDesc();
				 litems[i].setDesc(DBHelper.Decrypt(encryptedDesc));
				 }
				 else{
				 litems[i].setDesc(li.getDesc());
				 }
				 System.out.println("After Change::"+litems[i].getDesc());
				 }
				 else
				 {
					 litems[i].setDesc(li.getDesc());
				 }
			}
			DBAdapter.closeDataBase(db);
			edsearch.setVisibility(View.VISIBLE);
			btndel.setVisibility(View.VISIBLE);
			temparr = litems;
			addlist2();
		}
		else if(scr.equalsIgnoreCase("Room Activity | OOS"))
		{
			// OOS, OOO and every unmatched title all call updateData; it sends a request only for
			// OOO, OOS and Queue Rooms.
			updateData();
		}
		else if(scr.equalsIgnoreCase("Room Activity | OOO"))
		{
			updateData();
		}
		else 
		{
			updateData();
		}
	}
	
	/**
	 * Hides the keyboard before any action. The back button returns RESULT_OK. The delete button
	 * clears the search text, which runs onTextChanged with "" and restores the full list, because
	 * indexOf("") is 0 for every string.
	 */
	public void onClick(View v) 
	{
		if(edsearch.isFocused())
		{
			edsearch.clearFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edsearch.getWindowToken(), 0); 
		}
		if(v == backbtn)
		{
			releaseMemory();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();			
		}
		else if(v == btndel)
			edsearch.setText("");
		else
		{
			// Any other clicked view must carry an Integer tag that indexes sentdata. Its sub
			// text, the remarks column of the OOO/OOS reply, opens in the full-info screen.
			// Request code 3 is not handled in onActivityResult, so returning does not reload.
			int i = (Integer) v.getTag();
			Log.v("i", i + "");
			String remarktext = sentdata[i].getsub();
			Intent intent = new Intent(List1.this, GuestDetailfullinfo.class);	       
			Bundle bundle = new Bundle();
			bundle.putString("heading", scr);
			bundle.putString("variable", "Remarks");
			bundle.putString("value", remarktext);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}
	}
	
	/**
	 * Binds the given OOO/OOS rows through HKList using the row4 layout. The search filter passes
	 * a filtered copy here, and sentdata stays intact.
	 */
	public void addlist(MyAlertBeen sentdata[])
	{
		HKList cav = new HKList(this, R.layout.row4, sentdata);
		list.setAdapter(cav);
		
	}
	
	/**
	 * For Location titles, arg2 is a position into temparr, which addlist2 bound in the same
	 * order, so filtered rows still map to the right room. Posting needs ROOMSTATUS_POSTING equal
	 * to "Y". RoomStatus receives the status word, the description and the ID, and request code 0
	 * makes a RESULT_OK reload the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		if(edsearch.isFocused())
			edsearch.clearFocus();
		if(scr.equals("Location | Clean"))
		{
			if(AccessRights.ROOMSTATUS_POSTING.equalsIgnoreCase("Y"))
			{
				Intent in = new Intent(List1.this, RoomStatus.class);
				Bundle bundle = new Bundle();
				bundle.putString("screen", "Clean");
				bundle.putString("roomno", temparr[arg2].getDesc());	
				bundle.putString("roomID", temparr[arg2].getID());	
				in.putExtras(bundle);
				startActivityForResult(in, 0);
			}
			else
				Alert_Dialog("Device/User doesn't have room status posting rights");
		}
		else if(scr.equals("Location | Inspected"))
		{
			if(AccessRights.ROOMSTATUS_POSTING.equalsIgnoreCase("Y"))
			{
				Intent in = new Intent(List1.this, RoomStatus.class);
				Bundle bundle = new Bundle();
				bundle.putString("screen", "Inspected"); 
				bundle.putString("roomno", temparr[arg2].getDesc());	
				bundle.putString("roomID", temparr[arg2].getID());
				in.putExtras(bundle);
				startActivityForResult(in, 0);
			}
			else
				Alert_Dialog("Device/User doesn't have room status posting rights");
		}
		else if(scr.equals("Location | Dirty"))
		{
			if(AccessRights.ROOMSTATUS_POSTING.equalsIgnoreCase("Y"))
			{
				Intent in = new Intent(List1.this, RoomStatus.class);
				Bundle bundle = new Bundle();
				bundle.putString("screen", "Dirty"); 
				bundle.putString("roomno", temparr[arg2].getDesc());
				bundle.putString("roomID", temparr[arg2].getID());
				in.putExtras(bundle);
				startActivityForResult(in, 0);
			}
			else
				Alert_Dialog("Device/User doesn't have room status posting rights");
		}
		else if(scr.equals("Location | Pickup"))
		{
			if(AccessRights.ROOMSTATUS_POSTING.equalsIgnoreCase("Y"))
			{
				Intent in = new Intent(List1.this, RoomStatus.class);
				Bundle bundle = new Bundle();
				bundle.putString("screen", "Pickup"); 
				bundle.putString("roomno", temparr[arg2].getDesc());
				bundle.putString("roomID", temparr[arg2].getID());
				in.putExtras(bundle);
				startActivityForResult(in, 0);
			}
			else
				Alert_Dialog("Device/User doesn't have room status posting rights");
		}
		else if(scr.equalsIgnoreCase("Room Activity | OOS") || scr.equalsIgnoreCase("Room Activity | OOO"))
		{
			
			// The HKList adapter yields the MyAlertBeen itself. For example, msg "Leak" with an
			// empty sub gives "Leak", four characters, so nothing opens. A Queue Rooms tap does
			// nothing.
			MyAlertBeen mb = (MyAlertBeen) arg0.getItemAtPosition(arg2);
			String head;
			if(scr.equalsIgnoreCase("Room Activity | OOS"))
				head = "Room Activity | OOS";
			else
				head = "Room Activity | OOO";
				
			String val;
			if(mb.getsub().equalsIgnoreCase(""))
				val = mb.getmsg();
			else
				val = mb.getmsg() +"- " +mb.getsub();
			
			// Only long remarks are opened in the full-info screen
			if(val.length() > 35)
			{
				Intent intent = new Intent(List1.this, GuestDetailfullinfo.class); 
				Bundle bundle = new Bundle();
				bundle.putString("heading", head);
				bundle.putString("variable", "Remarks");
				bundle.putString("value", val);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
			
		}
	}
	
	/**
	 * Runs on the thread that created the activity. Message 0 binds sentdata through HKList, 1
	 * binds str through a SimpleAdapter, and 2 shows the session alert; other codes are ignored.
	 */
	Handler progressHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				addlist(sentdata);
				break;
			case 1:
				addlis1t(str);
				break;
			case 2:
				try
				{
					showAlert();
				}
				catch(Exception e)
				{e.printStackTrace();}
				break;
			default:	
			}
		}
	};
	
	Progress_Dialog dialog;
	/**
	 * Shows the progress dialog, then asks Helper to run the action for the current title with an
	 * empty parameter table. update handles the reply for these actions and closes the dialog. A
	 * title with no matching action still shows the dialog.
	 */
	public void updateData() 
	{
		dialog.onPreExecute("List1");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if(scr.equalsIgnoreCase("Room Activity | OOO"))
			Helper.updateData("GET_OOO_LIST", ht, 0, List1.this, false);
		else if(scr.equalsIgnoreCase("Room Activity | OOS"))
			Helper.updateData("GET_OOS_LIST", ht, 0, List1.this, false);
		else if(scr.equalsIgnoreCase("Queue Rooms"))
			Helper.updateData("GET_QROOM_LIST", ht, 0, List1.this, false);
	}
	

	/**
	 * An empty DATA leaves resp null. The dialog is closed before the session check, and
	 * Helper.onAlert decides between building rows and sending message 2.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) 
	{		
		Response resp = null;
		if(!DATA.equals(""))
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		dialog.onPostExecute();
		mesg = Helper.ValidateSession(ACTION, DATA, this, "List1");
			
		if(!Helper.onAlert)
		{
			Vector<MyAlertBeen> vec = new Vector<MyAlertBeen>();
			
			row1 = new Vector<String>();
			
			// For each queue row, column 1 is a guest ID looked up in SYNCH_GUESTINFO and escaped
			// with sqlEscapeString. The database is opened and closed once per row.
			if(ACTION.equalsIgnoreCase("GET_QROOM_LIST"))
			{
				row2 = new Vector<String>();
				row3 = new Vector<String>();

				for(int i=0;i<resp.rows.size();i++)
				{
					MyAlertBeen mab = new MyAlertBeen();
					
					SQLiteDatabase db = DBAdapter.openDataBase();
					ListItems item = DBHelper.getInfo("SYNCH_GUESTINFO", new String[]{"guestID", "lastName", "firstName", "VIPCode"}, "guestID="+DatabaseUtils.sqlEscapeString(resp.rows.elementAt(i).elementAt(1).toString()), db);	
					DBAdapter.closeDataBase(db);

					// A found guest with a non-empty ID gives, for example, column 0 "101", last
					// "Smith", first "John" → "101 Smith John". Sub is "V-" plus the VIP code, or
					// "V-0" when that code is empty or no guest matches.
					if(item != null && !resp.rows.elementAt(i).elementAt(1).toString().equals(""))
					{
						mab.setmsgtype(resp.rows.elementAt(i).elementAt(0).toString() + " " + item.getln() + " " + item.getfn());
						if(item.getStatus().equals(""))
							mab.setsub("V-" + 0);
						else
							mab.setsub("V-" + item.getStatus());
					}
					else
					{
						mab.setmsgtype(resp.rows.elementAt(i).elementAt(0).toString());
						mab.setsub("V-" + 0);
					}
					// A non-empty column 2 is cut to the five characters at indexes 12 to 16, so
					// it must be at least 17 characters long.
					String line3 = resp.rows.elementAt(i).elementAt(2).toString();
					
					if(!line3.equals(""))
						line3 = line3.substring(12, 17);
					mab.setmsg(line3);
					vec.add(mab);
				}
				
				str = new MyAlertBeen[vec.size()];
				vec.copyInto(str);
				
				// Returns early so the OOO/OOS row building below never runs for a queue reply.
				progressHandler.sendEmptyMessage(1);
				
				return;
			}
			
			
			// The first line joins column 0 with whichever of columns 1 and 2 are non-empty, each
			// after "- ". For example, "204", "" and "Paint" give "204- Paint". Column 3 becomes
			// msg and column 4 becomes sub, the remarks shown by onClick.
			for(int i=0;i<resp.rows.size();i++)
			{
				MyAlertBeen mab = new MyAlertBeen();
				String firstline;
				if(resp.rows.elementAt(i).elementAt(1).toString().equalsIgnoreCase("") && resp.rows.elementAt(i).elementAt(2).toString().equalsIgnoreCase(""))
					firstline = resp.rows.elementAt(i).elementAt(0).toString();
				else if(!resp.rows.elementAt(i).elementAt(1).toString().equalsIgnoreCase("") && resp.rows.elementAt(i).elementAt(2).toString().equalsIgnoreCase(""))
					firstline = resp.rows.elementAt(i).elementAt(0).toString() + "- " + resp.rows.elementAt(i).elementAt(1).toString();
				else if(!resp.rows.elementAt(i).elementAt(2).toString().equalsIgnoreCase("") && resp.rows.elementAt(i).elementAt(1).toString().equalsIgnoreCase(""))
					firstline = resp.rows.elementAt(i).elementAt(0).toString() + "- "+ resp.rows.elementAt(i).elementAt(2).toString();
				else
					firstline = resp.rows.elementAt(i).elementAt(0).toString() + "- " + resp.rows.elementAt(i).elementAt(1).toString() + "- " +resp.rows.elementAt(i).elementAt(2).toString();
				mab.setmsgtype(firstline);
				String scndline = resp.rows.elementAt(i).elementAt(3).toString();
				String thrd = resp.rows.elementAt(i).elementAt(4).toString();
				mab.setmsg(scndline);
				mab.setsub(thrd);
				vec.add(mab);
			}
			
			sentdata = new MyAlertBeen[vec.size()];
			vec.copyInto(sentdata);
			progressHandler.sendEmptyMessage(0);
		}
		else
			progressHandler.sendEmptyMessage(2);
	}
		
	/**
	 * Does nothing for an empty message. Otherwise the only way out is OK, which returns RESULT_OK
	 * and closes the screen after releaseMemory.
	 */
	private void showAlert() 
	{
			if(!mesg.equals("")) 
			{
				AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
				alert1.setMessage(mesg);
				alert1.setCancelable(false);
				alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) 
					{
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						releaseMemory();
						finish();
					}
				}).create().show();
			}
	}
	
	
	/**
	 * Maps msgtype, sub and msg to the three text views of row3, one map per row, in array order.
	 */
	public void addlis1t(MyAlertBeen str[])
	{
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		for(int i=0; i<str.length; i++)
		{
			MyAlertBeen temp = str[i];
			map = new HashMap<String, String>();
			map.put("Name", temp.getmsgtype());
			map.put("Add", temp.getsub());
			map.put("Post", temp.getmsg());
			alist.add(map);
		}
		
		sd = new SimpleAdapter(this, alist, R.layout.row3, new String[]{"Name", "Add", "Post"}, new int[]{R.id.tqr1, R.id.t2, R.id.tqr3});
		list.setAdapter(sd);
	}
	
	/**
	 * Shows each room as its description, a space and its housekeeping status value, bound to
	 * R.id.t2 of the row layout. A null temparr leaves the current adapter in place.
	 */
	public void addlist2()
	{
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();	
		if(temparr != null)
		{
			for(int i=0; i<temparr.length; i++)
			{
				map = new HashMap<String, String>();
				map.put("Name", temparr[i].getDesc() + " " + temparr[i].gethkstausvalue());
				map.put("Add", temparr[i].getvalue());
				map.put("Post", "");
				alist.add(map);
			}			
			sd = new SimpleAdapter(this, alist, R.layout.row, new String[]{"Name"}, new int[]{R.id.t2});
			list.setAdapter(sd);
		}
	
	}
	
	/**
	 * Filters on every text change with a lower-cased substring match. OOO/OOS titles match
	 * sentdata on sub, msgtype or msg; Queue Rooms matches str the same way. Location titles match
	 * litems on description or status value and rebuild temparr so tap positions stay aligned. Any
	 * exception, such as the arrays still being null before a reply arrives, is caught and leaves
	 * the list as it was.
	 */
	private void SearchInListView() 
	{
		edsearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				try
				{
					Vector<ListItems> temp = new Vector<ListItems>();
					String comp="", grp="", pax="";
					String text = edsearch.getText().toString();
					text = text.toLowerCase();
					if(scr.equalsIgnoreCase("Room Activity | OOS") || scr.equalsIgnoreCase("Room Activity | OOO"))
					{
						Vector<MyAlertBeen> vec = new Vector<MyAlertBeen>();
						for(int i=0;i<sentdata.length;i++)
						{
						 comp = sentdata[i].getsub().toLowerCase();
						 grp = sentdata[i].getmsgtype().toLowerCase();
						 pax = sentdata[i].getmsg().toLowerCase();
							if(pax.indexOf(text) != -1 || comp.indexOf(text) != -1 || grp.indexOf(text) != -1)
								vec.addElement(sentdata[i]);
						}
						MyAlertBeen tempstr[] = new MyAlertBeen[vec.size()];
						vec.copyInto(tempstr);
						addlist(tempstr);
						vec.clear();
						tempstr = null;
						return;
					}
					if(scr.equalsIgnoreCase("Queue Rooms"))
					{
						Vector<MyAlertBeen> vec = new Vector<MyAlertBeen>();
						for(int i=0;i<str.length;i++)
						{
						 comp = str[i].getsub().toLowerCase();
						 grp = str[i].getmsgtype().toLowerCase();
						 pax = str[i].getmsg().toLowerCase();
							if(pax.indexOf(text) != -1 || comp.indexOf(text) != -1 || grp.indexOf(text) != -1)
								vec.addElement(str[i]);
						}
						MyAlertBeen tempstr[] = new MyAlertBeen[vec.size()];
						vec.copyInto(tempstr);
						addlis1t(tempstr);
						vec.clear();
						tempstr = null;
						return;
					}
					for(int i=0; i<litems.length; i++)
					{
						if(litems[i].getDesc().toLowerCase().indexOf(text) != -1 || litems[i].gethkstausvalue().toLowerCase().indexOf(text) != -1)
							temp.addElement(litems[i]);
					}
					temparr = new ListItems[temp.size()];
					temp.copyInto(temparr);
					addlist2();
				}
				catch(Exception e)
				{
					
				}
			}
		});
		
	}
		
	/**
	 * Clears the header and the search box; clearing the search also refilters.
	 */
	public void reset()
	{
		header.setText("");
		edsearch.setText("");
	}
	
	/**
	 * Drops the view and data references just before the activity finishes. After this call, scr
	 * and the views are null, so no list handler may run.
	 */
	public void releaseMemory()
	{
		list = null; backbtn = null; btndel = null; header = null; edsearch = null;
		map = null; sd = null; sentdata = null; row1 = null; row2 = null; row3 = null; scr = null; litems = null; temparr = null; items = null;
	}
	
	/**
	 * Restores Helper.context after a child screen. Only request code 0 with RESULT_OK reloads:
	 * Location titles query the table again, and the other titles request their list again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		switch (requestCode) 
		{
        case 0:
    	    if (resultCode == RESULT_OK) 
    	    	AfterPrepareScreen();    	  
    	    break;
    	    
		default:
			break;
		}
	}

	/**
	 * The hint disappears while the search box has focus and returns when it loses focus, with the
	 * keyboard shown or hidden to match.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if(v == edsearch)
		{			
			
			if(hasFocus)
			{
				edsearch.setHint("");
				showkeyboard();
			}
			else{
					edsearch.setHint("Search");
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edsearch.getWindowToken(), 0);
			}
			
		}
		
	}
	
	/**
	 * Forces the soft keyboard open. The window is otherwise set to keep it hidden at start.
	 */
	public void showkeyboard()
	{
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 
	            InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Supplies no replacement parameters and returns null for every action.
	 */
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		
		return null;
	}
	
	/**
	 * Shows a non-cancelable information message whose OK button only dismisses it.
	 */
	public void Alert_Dialog(String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Information");
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				
			}
		}).create().show();
	}
}
