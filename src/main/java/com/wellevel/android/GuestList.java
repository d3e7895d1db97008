/*
 * Lets the user search guests by first or last name, company, group, VIP level and room, then
 * shows the matching rows and returns the tapped guest's name and ID to the caller. The room and
 * VIP fields open a List picker filled from local SQLite tables, and the picked description is
 * mapped back to its ID through the shared static items array. doSubmit sends the criteria through
 * Helper.updateData. The reply comes back in update(), which stores it in resp and posts to
 * progressHandler, which then switches from the criteria panel to the results panel. A text
 * watcher on the search box filters resp.rows into roomsearch, and addlist redraws the list from
 * that.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import java.util.Vector;

public class GuestList extends Activity implements View.OnClickListener,IDBScreen,AdapterView.OnItemClickListener,View.OnFocusChangeListener{
	
	 /**
	  * Last parsed reply; its rows are the unfiltered source the filter box reads from on every
	  * keystroke.
	  */
	 Response resp;
	 Button backbtn,searchbtn,rhbtnback,resetbtn;
	 EditText fn,ln,comp,grp,vip,room,search;
	 RelativeLayout rlroomh,rlroomhresult;
	 private ListView list;
	 /**
	  * IDs resolved from the pickers; these, not the visible field text, are sent as VIP_CODE_S
	  * and ROOM_NUMBER_S, and they stay empty when nothing was picked.
	  */
	 String vipID="",roomID="";
	 String message="";
	 /**
	  * Rows currently shown, in list order, so list position i is element i here; in each row
	  * element 0 is the ID and elements 1 and 2 are the two name parts.
	  */
	 Vector<Vector<String>>roomsearch;
	 Progress_Dialog dialog; 
	 /**
	  * Static and overwritten by each picker click, so getID resolves against whichever lookup
	  * list was loaded most recently.
	  */
	 static ListItems[] items;
	 ImageButton searchtxt_clear;
	 @Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			// Points the shared Helper at this activity before any Helper call is made from this
			// screen.
			Helper.context=this;
			preparescreen();
		}	
	 private void preparescreen() {
		 try{
			 setContentView(R.layout.guestlist);
			 dialog = new Progress_Dialog(this);
			 backbtn=(Button)findViewById(R.id.btnback);
			 resetbtn=(Button)findViewById(R.id.reset);
			 searchbtn=(Button)findViewById(R.id.search);
			 list=(ListView)findViewById(R.id.list);
			 rhbtnback=(Button)findViewById(R.id.rhbtnback);
			 rlroomh=(RelativeLayout)findViewById(R.id.rlroomhistory);
			 rlroomhresult=(RelativeLayout)findViewById(R.id.rlroomhistoryresult);
			 fn=(EditText)findViewById(R.id.txtfirstname);
			 ln=(EditText)findViewById(R.id.txtlastname);
			 comp=(EditText)findViewById(R.id.txtcompany);
			 grp=(EditText)findViewById(R.id.txtgroup);
			 vip=(EditText)findViewById(R.id.txtviplevel);
			 room=(EditText)findViewById(R.id.txtroomno);
			 TextView tvgrp=(TextView)findViewById(R.id.tvgroup);
			 searchtxt_clear=(ImageButton)findViewById(R.id.imgbtncancel);
			 searchtxt_clear.setOnClickListener(this);
			 search=(EditText)findViewById(R.id.txtsearch);
			 // Keeps the soft keyboard closed when the screen opens, even though text fields are
			 // present.
			 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			 SearchInListView();
			 
			 backbtn.setOnClickListener(this);
			 resetbtn.setOnClickListener(this);
			 searchbtn.setOnClickListener(this);
			 vip.setOnClickListener(this);
			 room.setOnClickListener(this);
			 list.setOnItemClickListener(this);
			 rhbtnback.setOnClickListener(this);
			 fn.setOnFocusChangeListener(this);
			 ln.setOnFocusChangeListener(this);
			 comp.setOnFocusChangeListener(this);
			 grp.setOnFocusChangeListener(this);
			 search.setOnFocusChangeListener(this);
			 // In BASIC mode the group field and its label are hidden, so grp stays empty and
			 // GROUP_S is sent as an empty string.
			 if(AppSettings.PMS.equalsIgnoreCase("BASIC")){
				 grp.setVisibility(View.GONE);
				 tvgrp.setVisibility(View.GONE);
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	
	}

	@Override
	public void onClick(View v) {
		
		if(v==backbtn){
			Intent intent = new Intent();
		    setResult(Activity.RESULT_OK, intent);
			releaseMemory();
			finish();
		}else if(v==searchbtn){
			// All six fields empty raises an alert. Each of the next three checks applies only
			// when exactly one of first name, last name and company is filled: that value then
			// needs two or more characters. For example, first name "A" alone alerts, but "A" with
			// last name "B" is submitted. VIP, room and group are not looked at in these checks,
			// so "A" plus a picked room still alerts.
			if(fn.getText().toString().equalsIgnoreCase("") && comp.getText().toString().equalsIgnoreCase("") && 
					ln.getText().toString().equalsIgnoreCase("") && vip.getText().toString().equalsIgnoreCase("") && 
					room.getText().toString().equalsIgnoreCase("") && grp.getText().toString().equalsIgnoreCase(""))
				Alert("Guest List", "Please enter field");
			else if(!fn.getText().toString().equalsIgnoreCase("") && comp.getText().toString().equalsIgnoreCase("") && 
					ln.getText().toString().equalsIgnoreCase("") && fn.getText().toString().length()<2)
				Alert("Guest List","Please enter atleast two character");
			else if(!comp.getText().toString().equalsIgnoreCase("") && fn.getText().toString().equalsIgnoreCase("") && 
					ln.getText().toString().equalsIgnoreCase("") && comp.getText().toString().length()<2)
				Alert("Guest List","Please enter atleast two character");
			else if(!ln.getText().toString().equalsIgnoreCase("") && fn.getText().toString().equalsIgnoreCase("") && 
					comp.getText().toString().equalsIgnoreCase("") && ln.getText().toString().length()<2)
				Alert("Guest List","Please enter atleast two character");
			else
				doSubmit();
			
		}else if(v==room){
			// Room picker: loads non-deleted locations ordered by description, and the result
			// comes back in onActivityResult under request code 1.
			SQLiteDatabase db=DBAdapter.openDataBase();
			items = DBHelper.getList("SYNCH_LOCATION",
					new String[] {"CODE_S", "DESCR_S","HKSTATUS" }, "ISDEL_F=\"N\"",
					"DESCR_S", db);
		  	String encryption="";
	    	for(int i=0;i<items.length;i++){
	  		  ListItems li = items[i];
	  		System.out.println("Before Change"+items[i].getDesc());
	  		  encryption=AppSettings.getENCRYPTION();
				// With the encryption setting "Y", descriptions are decrypted in place, so both
				// the picker and getID work on plain text.
				if(encryption!=null){
				
					if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y")){
						String encryptedDesc=li.getDesc();
				        items[i].setDesc(DBHelper.Decrypt(encryptedDesc));
				        
					}else{
			  		items[i].setDesc(li.getDesc());
					}
			  		System.out.println("After Change::"+items[i].getDesc());
				}else
					items[i].setDesc(li.getDesc());
	    		
	    	}
			DBAdapter.closeDataBase(db);
			String roomno[] =Helper.getItemArr(items);
			Intent in = new Intent(this,List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Locations");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in,1);
		}else if(v==vip){
			// VIP picker: loads every VIP row ordered by description, and the result comes back
			// under request code 2.
			SQLiteDatabase db=DBAdapter.openDataBase();
			items = DBHelper.getList("SYNCH_VIP",
					new String[] {"vipCode", "description" }, null,
					"description", db);
			DBAdapter.closeDataBase(db);
			String roomno[] =Helper.getItemArr(items);
			Intent in = new Intent(this,List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "VIP");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in,2);
			
		}else  if(v==rhbtnback){
			Intent intent = new Intent();
		    setResult(Activity.RESULT_OK, intent);
			releaseMemory();
			finish();
			
		}else if(v==resetbtn){
			// Unlike reset(), this leaves the search filter text as it is.
			fn.setText("");
			ln.setText("");
			comp.setText("");
			vip.setText("");
			room.setText("");
			grp.setText("");
			vipID="";
			roomID="";
		}else if(v==searchtxt_clear){
			search.setText("");
		}
		
	}
	/**
	 * Shows the progress dialog first; update() closes it when the reply arrives, because this
	 * activity is passed in as the receiver.
	 */
	private void doSubmit() {
		dialog.onPreExecute("GuestList");
		Hashtable<String,String> ht = new Hashtable<String,String>();
		ht.put("FIRST_NAME_S", fn.getText().toString());
		ht.put("LAST_NAME_S", ln.getText().toString());
		ht.put("COMPANY_S", comp.getText().toString());
		ht.put("VIP_CODE_S", vipID);
		ht.put("ROOM_NUMBER_S", roomID);
		ht.put("GROUP_S", grp.getText().toString());
		Helper.updateData("GET_GUEST_HISTORY_LIST", ht, 0, this,false);
	}
	/**
	 * DATA is parsed only when it is not empty. Once the dialog is closed, session validation may
	 * raise an alert, and in that case nothing more is done. Otherwise the outcome is posted to
	 * progressHandler: 0 for no rows, with message set first, or 1 after roomsearch takes every
	 * returned row.
	 */
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		
		if(!DATA.equals("")) {
		
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		dialog.onPostExecute();
		Helper.ValidateSession1(ACTION, DATA, this,"GuestList");
		if(Helper.onAlert)
			return;
		if(resp.rows.size()==0){
			message="No guest found for given search criteria";
			progressHandler.sendEmptyMessage(0);	
		}else{
		
		roomsearch=resp.rows;
		progressHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Created as an activity field, so it runs on the main thread and can touch views. what 0
	 * shows the message alert; what 1 swaps the panels and fills the list.
	 */
	Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
        	AlertDialog.Builder alert;
    		alert = new AlertDialog.Builder(GuestList.this);
    		alert.setCancelable(false);	
        			
			switch(msg.what){
               case 0:
            	    alert.setTitle("Guest List");
	    		  	alert.setMessage(message);
	    		  	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
       		         	public void onClick(DialogInterface dialog, int whichButton) {
       		         	}		 
	    		  	}).create().show();
                break;
               case 1:
            	   rlroomh.setVisibility(View.INVISIBLE);
            	   rlroomhresult.setVisibility(View.VISIBLE);
            	   addlist();
            	   break;
               
			}
	}
	};
	
	/**
	 * Each row is shown as element 2, a space, then element 1. For example, the row {"ID","X","Y"}
	 * shows "Y X" in view t2 of R.layout.row.
	 */
	public void addlist() {

		if(roomsearch!=null){
			ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
			
	    for(int i = 0; i < roomsearch.size(); i++) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name",roomsearch.elementAt(i).elementAt(2).toString()+" "+roomsearch.elementAt(i).elementAt(1).toString());
		alist.add(map);
		}
	
	     SimpleAdapter sd = new SimpleAdapter(this,alist, R.layout.row, new String[]{"Name"}, new int[]{R.id.t2});
		 list.setAdapter(sd);
		 }
		
	
}
	/**
	 * arg2 is a position in the current, possibly filtered, roomsearch, so the name and ID come
	 * from the row the user actually sees.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent =  new Intent();
		intent.putExtra("Name",roomsearch.elementAt(arg2).elementAt(2).toString()+" "+roomsearch.elementAt(arg2).elementAt(1).toString());
		intent.putExtra("ID",roomsearch.elementAt(arg2).elementAt(0).toString());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Code 1 is the room picker and 2 is the VIP picker. A missing or empty Item clears the ID but
	 * leaves the field text as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		switch (requestCode) {
			
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				
				if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
					room.setText(data.getStringExtra("Item"));
					roomID=getID(room.getText().toString());
				}else
					roomID="";
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				
				if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
					vip.setText(data.getStringExtra("Item"));
					vipID=getID(vip.getText().toString());
				}else
					vipID="";
			}
			break;
		}
	}
	/**
	 * Linear search for an exact description match that returns the first hit's ID, or "" when
	 * none matches.
	 */
	private String getID(String text) {
		for(int i=0;i<items.length;i++){
			if(items[i].getDesc().equals(text)){
				
				return items[i].getID();
			}
		}
		return "";
	}
	private void SearchInListView() {
		search.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Every change rebuilds roomsearch from the full resp.rows using a case-insensitive
			// substring test on elements 1 and 2. Empty text matches every row. Any exception is
			// printed, and then the list is not redrawn.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {

					roomsearch = new Vector<Vector<String>>();
					String text = search.getText().toString().toLowerCase();
                    String fn,ln;
					for (int i = 0; i < resp.rows.size(); i++) {
							fn=resp.rows.elementAt(i).elementAt(1).toString().toLowerCase();
							ln=resp.rows.elementAt(i).elementAt(2).toString().toLowerCase();
							if (fn.indexOf(text) != -1 || ln.indexOf(text) != -1)
								roomsearch.addElement(resp.rows.elementAt(i));
					}
					addlist();
				} catch (Exception e) {
					e.printStackTrace();

				}

		}});}
	/**
	 * Clears the text of every input, including the filter box.
	 */
	@Override
	public void reset() {
		fn.setText("");
		ln.setText("");
		comp.setText("");
		vip.setText("");
		room.setText("");
		grp.setText("");
		search.setText("");
		
	}
	/**
	 * Drops the view and data references just before finish() on both back paths; nothing may
	 * touch these fields afterwards.
	 */
	@Override
	public void releaseMemory() {
		 backbtn=null;
		 resetbtn=null;
		 searchbtn=null;
		 rhbtnback=null;
		 fn=null;
		 ln=null;
		 comp=null;
		 grp=null;
		 vip=null;
		 room=null;
		 search=null;
		 rlroomh=null;
		 rlroomhresult=null;
		 list=null;
		 vipID=null;
		 roomID=null;
		 items=null;
		 searchtxt_clear=null;
		 roomsearch=null;
		 dialog=null;
	}
	/**
	 * Clears a field's hint while it has focus and puts it back when focus leaves. For group and
	 * search, leaving focus also hides the keyboard.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if(v==fn){
    		if(hasFocus)
    		fn.setHint("");
    		else
    		fn.setHint("Enter first name");
    	}else if(v==ln){
    		if(hasFocus)
    			ln.setHint("");
    		else
    			ln.setHint("Enter last name");
    	}else if(v==comp){
    		if(hasFocus)
    			comp.setHint("");
    		else
    			comp.setHint("Enter company");
    	}else if(v==grp){
    		if(hasFocus){
    			grp.setHint("");
    			
    		}else{
    			grp.setHint("Enter group");
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(grp.getWindowToken(), 0); //hides Keyboard
    		}
    	}else if(v==search){
    		if(hasFocus)
    			search.setHint("");
    		else{
    			search.setHint("Search");
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(search.getWindowToken(), 0); //hides Keyboard
    		}
    	}
		
	}
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
	/**
	 * Modal alert that can't be cancelled; its OK button only dismisses it.
	 */
	public void Alert(String title,String msg){
		AlertDialog.Builder alert;
    	alert = new AlertDialog.Builder(this);
    	alert.setTitle(title);
    	alert.setCancelable(false);	
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
   		  	public void onClick(DialogInterface dialog, int whichButton) {
   		   
					
		 }
   		 
		}).create().show();
	}
	
}
