/*
 * Runs a call-registration form in which the user fills a location or guest, a category, a
 * description, an optional manual assignee and a remark, each chosen on a separate screen started
 * for a numbered result and read back in onActivityResult. The Park and Close buttons become
 * usable only once location, category and description are all filled. CallRegister gathers the
 * selections into a keyed table and posts it through Helper.updateData, and update reads the
 * reply. On an OK reply the Confirmation screen opens, and its result resets the form. A static
 * items array holds whichever list was last loaded, and the category and description lookups read
 * it, so the matching list must be loaded before they run.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class NormalCallRegistration extends Activity implements View.OnClickListener,IDBScreen {
	Display display;
	int width;
	int height;
	int arrow=R.drawable.delete;
	/**
	 * Rows of the last list loaded by a picker (locations, categories, descriptions or
	 * departments); each picker overwrites it, and getCatID, getCatIDfromDesc and getdepId read
	 * whatever is there.
	 */
	static ListItems[] items;
	private String[] cat,catdesc;	
	/**
	 * True sends the call with GUESTCALL_F "Y", false with "N"; the radio buttons and the guest
	 * lookup in onActivityResult set it.
	 */
	boolean radiobtnguest=true;
	/**
	 * action starts as "Open" and becomes "Park" or "Close" when the Park or Close screen returns
	 * a filled result; the park and close values go straight into the posted table.
	 */
	String catID="",action="Open",parkR="",closeR="",reasonId="",closeReasonId="",reasonDescr="",date="",time="";
	String calldescID;
	String where,priority,asssignedTo="",message="";
	/**
	 * Static so that the static setAssignto can reach it; preparescreen assigns it, so it refers
	 * to the most recently created screen.
	 */
	static TextView assignto;
	/**
	 * Sets Helper.context before building the screen so helper calls made while preparing the
	 * screen get this activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Helper.context=this;
		preparescreen();
	}

	/**
	 * Binds every view, routes every clickable one to onClick, and leaves Park and Close
	 * unclickable until checkCondition finds all three required fields filled.
	 */
	private void preparescreen() {
		setContentView(R.layout.normalcallregistration);
		dialog=new Progress_Dialog(this);
		backbtn=(Button)findViewById(R.id.btnback);
		btnregister=(Button)findViewById(R.id.btnregister);
		radioguest=(Button)findViewById(R.id.radioguest);
		radiostaff=(Button)findViewById(R.id.radiostaff);
		
		
		vw1=(View)findViewById(R.id.view1);
		trow1=(LinearLayout)findViewById(R.id.trr1);
		assignto=(TextView)findViewById(R.id.tvassignto);
		delassignto=(ImageButton)findViewById(R.id.assigntocancel);
		
		
		vw2=(View)findViewById(R.id.view2);
		trow2=(LinearLayout)findViewById(R.id.trr2);
		// The remark row stays hidden until the Remark screen returns text.
		trow2.setVisibility(View.INVISIBLE);
		remark=(TextView)findViewById(R.id.tvremarks);		
		delremark=(ImageButton)findViewById(R.id.remarkscancel);
		
		
		tblloc=(LinearLayout)findViewById(R.id.tbl1);		
		tblguest=(LinearLayout)findViewById(R.id.tbl2);		
		tblcat=(LinearLayout)findViewById(R.id.tbl3);
		tbldesc=(LinearLayout)findViewById(R.id.tbl4);
		

		tvloc=(TextView)findViewById(R.id.tvlocation);
		tvguest=(TextView)findViewById(R.id.tvguestname);
		tvcat=(TextView)findViewById(R.id.tvcallcategory);
		tvcalldesc=(TextView)findViewById(R.id.tvcalldiscription);		
	
		ibloc=(ImageButton)findViewById(R.id.locationcancle);
		ibguest=(ImageButton)findViewById(R.id.guestnamecancel);
		ibcat=(ImageButton)findViewById(R.id.callcategorycancel);
		ibcalldesc=(ImageButton)findViewById(R.id.calldiscriptioncancel);

		btnpark=(Button)findViewById(R.id.btnpark);
		btnclose=(Button)findViewById(R.id.btnclose);
		btnmanual=(Button)findViewById(R.id.btnmanual);
		btnremark=(Button)findViewById(R.id.btnremark);
		
		tblloc.setOnClickListener(this);
		tblguest.setOnClickListener(this);
		tblcat.setOnClickListener(this);
		tbldesc.setOnClickListener(this);
		trow2.setOnClickListener(this);
		trow1.setOnClickListener(this);		
		
		ibloc.setOnClickListener(this);
		ibguest.setOnClickListener(this);
		ibcat.setOnClickListener(this);
		ibcalldesc.setOnClickListener(this);
		delremark.setOnClickListener(this);
		delassignto.setOnClickListener(this);
		
		backbtn.setOnClickListener(this);
		btnregister.setOnClickListener(this);
		radioguest.setOnClickListener(this);
		radiostaff.setOnClickListener(this);
		btnpark.setOnClickListener(this);
		btnclose.setOnClickListener(this);
		btnmanual.setOnClickListener(this);
		btnremark.setOnClickListener(this);
		btnpark.setClickable(false);
		btnclose.setClickable(false);
		
		// Radio state is drawn by swapping these two images as left compound drawables, so they
		// must be loaded before any result or click switches the radios.
		radioon=(Drawable)getResources().getDrawable(R.drawable.radiobuttonon);
		radiooff=(Drawable)getResources().getDrawable(R.drawable.radiobuttonoff);
	}
	Drawable radioon;Drawable radiooff;
	/**
	 * Shows the assign-to row with the given text. It uses only static views, so preparescreen
	 * must have run, and releaseMemory must not have run, before it is called.
	 */
	public static void setAssignto(String val){
		vw1.setVisibility(View.VISIBLE);
		trow1.setVisibility(View.VISIBLE);
		delassignto.setVisibility(View.VISIBLE);
		assignto.setText(val);
	}
	/**
	 * Each request code matches one picker started in onClick or elsewhere in the class: 1
	 * location, 2 guest, 3 category, 4 description, 5 manual assignee, 6 remark, 7 park, 8 close,
	 * 9 confirmation.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);       
        // Resets Helper.context because the returning screen may have changed it.
        Helper.context=this;
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
            	// An empty or missing Item keeps the previous location, but the guest lookup below
            	// still runs on whatever location is shown.
            	if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
                    tvloc.setText(data.getStringExtra("Item"));                
                    tvloc.setVisibility(View.VISIBLE);
            	}
                if(!tvloc.getText().toString().equals("")){		
					SQLiteDatabase db=DBAdapter.openDataBase();
	                // Looks for a guest in the chosen room with resStatus 2; for room 101 the
	                // filter is roomNumber="101" AND resStatus =2.
	                ListItems li=DBHelper.getInfo("SYNCH_GUESTINFO", new String[]{"guestID","lastName","firstName","VIPCode"},"roomNumber=\""+(String)tvloc.getText()+"\" AND resStatus =2",db);
	                DBAdapter.closeDataBase(db);
	                // No such guest: switches to staff, disables the guest radio and clears the
	                // guest name, so the call is sent with GUESTCALL_F "N".
	                if(li==null){
	                	radiostaff.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);
	                	radioguest.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);
	                	radioguest.setClickable(false);
	                	radiobtnguest=false;
	                	tvguest.setText("");
	                	tvguest.setVisibility(View.GONE);
	                	checkCondition();
	                	break;
	                }                	                
	                radioguest.setClickable(true);
	                radiobtnguest=true;
	                // The guest name is shown as getln, a space, then getfn of the found row.
	                tvguest.setText(li.getln()+" "+li.getfn());		                
	                tvguest.setVisibility(View.VISIBLE);
	                radiostaff.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);
	             	radioguest.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);
	             	
                }
				checkCondition();                    
				break;
            }
        case 2:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("Name")!=null && !data.getStringExtra("Name").equals("")){
                    tvguest.setText(data.getStringExtra("Name"));
                    tvguest.setVisibility(View.VISIBLE);
                    radioguest.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);       
                    radiostaff.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);       
                    radioguest.setClickable(true);
                    radiobtnguest=true;
                    
                    // A chosen guest also brings its location, so both fields stay in step.
                    tvloc.setText(data.getStringExtra("Location"));
                    tvloc.setVisibility(View.VISIBLE);
                    checkCondition();            		
            	}
                break;
            }
        case 3:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
                    tvcat.setText(data.getStringExtra("Item"));                
                    tvcat.setVisibility(View.VISIBLE);
					if (!tvcat.getText().toString().equals("")) {
						// items still holds the category list loaded in onClick, so the shown name
						// maps back to its catID; no match leaves catID empty.
						catID = getCatID(tvcat.getText().toString());
					}
					// Clears the description because it may belong to the previous category.
					tvcalldesc.setText("");
					tvcalldesc.setVisibility(View.GONE);
					checkCondition();
            	}
                break;
            }
        case 4:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
                    tvcalldesc.setText(data.getStringExtra("Item"));                
                    tvcalldesc.setVisibility(View.VISIBLE);
					if (!tvcalldesc.getText().toString().equals("")) {
						// Sets catID, calldescID and priority from the description list that
						// getCategoryDesc loaded into items.
						getCatIDfromDesc(tvcalldesc.getText().toString());
					}
					// Fills the category from the description's catID, so choosing a description
					// alone also fills the category.
					tvcat.setText(getCategory(catID));
					tvcat.setVisibility(View.VISIBLE);
					checkCondition();
            	}
                break;
            }
        case 5:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
            		setAssignto(data.getStringExtra("Item"));
            		// SID is the assignee identifier posted as MANUALLY_ASSIGNED_TO_ID_S; an empty
            		// pick clears it.
            		asssignedTo=data.getStringExtra("SID");
            	}else{
            		asssignedTo="";
            	}
                break;
            }
        case 6:
        	// Reads the returned remark whatever the result code, and only when data carries
        	// non-empty text.
        	if(data!=null && data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")){
        		// With no assignee shown, the assign-to row is hidden before the remark row
        		// appears.
        		if(assignto.getText().toString().equals("")){
        			vw1.setVisibility(View.GONE);
        			trow1.setVisibility(View.GONE);
        			delassignto.setVisibility(View.GONE);
        			vw2.setVisibility(View.VISIBLE);
        			trow2.setVisibility(View.VISIBLE);
        			delremark.setVisibility(View.VISIBLE);
        			remark.setText(data.getStringExtra("Item"));
        		}else{
        			vw2.setVisibility(View.VISIBLE);
        			trow2.setVisibility(View.VISIBLE);
        			delremark.setVisibility(View.VISIBLE);
        			remark.setText(data.getStringExtra("Item"));
        		}
        	}
        	
        	
            break;
        case 7:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("Date")!=null && !data.getStringExtra("Date").equals("")){
            		reasonDescr=data.getStringExtra("Reason");
            		date=data.getStringExtra("Date");
            		time=data.getStringExtra("Time");
            		parkR=data.getStringExtra("Remark");
            		reasonId=data.getStringExtra("ReasonID");
            		action="Park";
            		// Park registers at once, sending action "Park" with the reason, reopen date,
            		// time and remark just read.
            		CallRegister();
            	}
            	break;
            }
        case 8:
            if (resultCode == RESULT_OK) {
            	if(data.getStringExtra("ReasonID")!=null && !data.getStringExtra("ReasonID").equals("")){
            		closeR=data.getStringExtra("Remark");
            		closeReasonId=data.getStringExtra("ReasonID");
            		action="Close";
            		// Close registers at once, sending action "Close" with the close reason and
            		// remark.
            		CallRegister();
            	}
            	break;
            }
            break;
        case 9:
            if (resultCode == RESULT_OK) {
            	// The Confirmation screen returned, so the form is cleared for the next call and
            	// Park and Close are disabled again.
            	reset();
            	checkCondition();
            	break;
            }
            reset();
            break;            
		}
	}
	
	/**
	 * Returns the ID of row id in whichever list was last loaded into items; id must be inside
	 * that array's bounds.
	 */
	public static String getdepId(int id) {
		return items[id].getID();
	}

	/**
	 * Park and Close are enabled only when location, category and description all hold text; any
	 * empty one disables both buttons and shows the disabled background.
	 */
	public void checkCondition() {
		if (!tvloc.getText().equals("")
				&& !tvcat.getText().equals("")
				&& !tvcalldesc.getText().equals("")) {
			btnpark.setBackgroundResource(R.drawable.enable);
			btnclose.setBackgroundResource(R.drawable.enable);
			btnpark.setClickable(true);
			btnclose.setClickable(true);

		} else {
			btnpark.setBackgroundResource(R.drawable.disable);
			btnclose.setBackgroundResource(R.drawable.disable);
			btnpark.setClickable(false);
			btnclose.setClickable(false);
		}
	}    
	View vw2;
	static View vw1;
	static LinearLayout trow1;
	LinearLayout trow2;
	
	Progress_Dialog dialog;
	private Button backbtn,btnregister,btnpark,btnclose,
				btnmanual,btnremark;
	private Button radioguest,radiostaff;
	TextView tvloc,tvguest,tvcat,tvcalldesc,remark;
	LinearLayout tblloc,tblguest,tblcat,tbldesc;
	ImageButton ibloc,ibguest,ibcat,ibcalldesc;
	static ImageButton delassignto;
	ImageButton delremark;
	public void onClick(View v) {
		
		// Returns RESULT_OK with an empty intent to the caller, then nulls the fields before
		// finishing.
		if(v==backbtn){
			releaseMemory();
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();

		}else if(v==tblloc){ 
			SQLiteDatabase db=DBAdapter.openDataBase();
            // Loads locations not marked deleted, sorted by DESCR_S, for the location picker.
            items=DBHelper.getList("SYNCH_LOCATION", 
            		new String[]{"CODE_S","DESCR_S","HKSTATUS"}, "ISDEL_F=\"N\"",  "DESCR_S", db);
			     		
            for(int i=0;items!=null && i<items.length;i++)
			{
            	ListItems li = items[i];
				System.out.println("Before Change"+items[i].getDesc());
				
				// When the encryption setting is "Y" in any case, stored descriptions are
				// decrypted for display; CallRegister encrypts the shown text again to match
				// DESCR_S when looking up the code.
				String encryption=AppSettings.getENCRYPTION();
	            if(encryption!=null)
	            {
	            	if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) 
	             {
	            	 String encryptedDesc = li.getDesc();
	            	 items[i].setDesc(DBHelper.Decrypt(encryptedDesc));
	            }
	            else
	            {
	            	items[i].setDesc(li.getDesc());
	            }
				
				System.out.println("After Change::"+items[i].getDesc());
	         }//encryption ENDS
	            else
	            {
	            	items[i].setDesc(li.getDesc());
	            }
			}
				 DBAdapter.closeDataBase(db);
			
			// The picker receives only the description strings; the code is found later by
			// matching the text.
			String[] roomno=Helper.getItemArr(items);
			Intent in=new Intent(this,List.class);
			Bundle b=new Bundle();
			b.putString("Screen","Locations");
			b.putStringArray("Data",roomno);
			in.putExtras(b);
			startActivityForResult(in, 1);
		}else if(v==tblguest){
			Intent in=new Intent(this,GuestListAll.class);
			Bundle b=new Bundle();
			b.putString("Screen","CallReg");
			in.putExtras(b);
			startActivityForResult(in, 2);
		}else if(v==tblcat){
			SQLiteDatabase db=DBAdapter.openDataBase();
            items=DBHelper.getList("SYNCH_COMCAT", 
            		new String[]{"catID","catName","levelTree"}, "isDelete=\"N\"",  "catName", db);
			 		DBAdapter.closeDataBase(db);
			cat=Helper.getItemArr(items);
			Intent in=new Intent(this,List.class);
			Bundle b=new Bundle();
			b.putString("Screen","Categories");
			b.putStringArray("Data",cat);
			in.putExtras(b);
			startActivityForResult(in, 3);
		}else if(v==tbldesc){
			// With a category chosen, only its descriptions are offered; otherwise all
			// descriptions not marked deleted are offered.
			if(catID.equals("")){
				where="isDelete=\"N\"";
			}else{
				where="CatID=\""+catID+"\" AND isDelete=\"N\"";
			}
			catdesc=getCategoryDesc(where);
			Intent in=new Intent(this,List.class);
			Bundle b=new Bundle();
			b.putString("Screen","Descriptions");
			b.putStringArray("Data",catdesc);
			in.putExtras(b);
			startActivityForResult(in, 4);
		}else if(v==ibloc){
				// Clearing the location also clears the guest, since a guest always comes with a
				// location.
				if(!tvloc.getText().toString().equals("")){
					tvloc.setText("");
					tvguest.setText("");
					tvloc.setVisibility(View.GONE);
					tvguest.setVisibility(View.GONE);
				}
				checkCondition();
				
		}else if(v==ibguest){
			// Clearing the guest also clears the location.
			if(!tvguest.getText().toString().equals("")){
				tvguest.setText("");
				tvloc.setText("");
				tvguest.setVisibility(View.GONE);
				tvloc.setVisibility(View.GONE);
			}
			checkCondition();
		}else if(v==ibcat){
			// Clearing the category clears the description too, and catID so that the description
			// picker shows all descriptions again.
			if(!tvcat.getText().toString().equals("")){
				tvcat.setText("");
				tvcalldesc.setText("");
					tvcat.setVisibility(View.GONE);
					tvcalldesc.setVisibility(View.GONE);
			}
			catID="";
			checkCondition();
		}else if(v==ibcalldesc){
			tvcalldesc.setText("");
			tvcalldesc.setVisibility(View.GONE);
			checkCondition();
		}else if(v==delremark){
			remark.setText("");
			vw2.setVisibility(View.GONE);
			trow2.setVisibility(View.GONE);
			delremark.setVisibility(View.GONE);
		}else if(v==delassignto) {
			assignto.setText("");
			asssignedTo="";
			vw1.setVisibility(View.GONE);
			trow1.setVisibility(View.GONE);
			delassignto.setVisibility(View.GONE);
		}else if(v==btnmanual){
            SQLiteDatabase db=DBAdapter.openDataBase();
            // Offers only departments not marked deleted with isGSR "1", sorted by name.
            items=DBHelper.getList("SYNCH_DEPT", 
            		new String[]{"deptID","deptName","isGSR"}, "isDelete=\"N\" AND isGSR=\"1\"",  "deptName", db);
			 DBAdapter.closeDataBase(db);		
			String[] department=Helper.getDeptArr(items);
			Intent in=new Intent(this,List.class);
			Bundle b=new Bundle();
			b.putString("Screen","Manual");
			b.putStringArray("Data",department);
			in.putExtras(b);
			startActivityForResult(in, 5);
		}else if(v==btnregister){
			doSubmit();
		}else if(v==radioguest){
			radiobtnguest=true;
			radioguest.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);
			radiostaff.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);
		}else if(v==radiostaff){
			radiobtnguest=false;
			radiostaff.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);
			radioguest.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);
		}else if(v==btnpark){
			// The Park screen returns its details under request code 7.
			Bundle bundle=new Bundle();										
			bundle.putString("Heading","Park");
			bundle.putString("btntext","Register");
			Intent i = new Intent().setClass(NormalCallRegistration.this,Park.class);
			i.putExtras(bundle);
			startActivityForResult(i,7);
		}else if(v==btnclose){
			// The Close screen returns its details under request code 8.
			Bundle bundle=new Bundle();										
			bundle.putString("Heading","Close");
			bundle.putString("btntext","Register");
			Intent i = new Intent().setClass(NormalCallRegistration.this,Close.class);
			i.putExtras(bundle);
			startActivityForResult(i,8);
		}else if(v==btnremark){
			// Both the Remark button and the remark row open the Remark screen with the current
			// text, and its result comes back under request code 6.
			Intent in=new Intent(this,Remark.class);
			Bundle b=new Bundle();
			b.putString("Item",remark.getText().toString());
			in.putExtras(b);
			startActivityForResult(in, 6);
		} else if (v == trow2) {
			Intent in = new Intent(this, Remark.class);
			Bundle b = new Bundle();
			b.putString("Item", remark.getText().toString());
			in.putExtras(b);
			startActivityForResult(in, 6);
		}
	}

	/**
	 * Loads call descriptions for the given filter into items, sorted by description, and returns
	 * their display strings, or null when the query gives no rows.
	 */
	private String[] getCategoryDesc(String where) {
		SQLiteDatabase db=DBAdapter.openDataBase();
        items=DBHelper.getList("SYNCH_COM_TYPE", 
        		new String[]{"CDID","description","CatID","priority"}, where,  "description", db);
		 DBAdapter.closeDataBase(db);
		return items==null?null:Helper.getItemArr(items);
	}
	/**
	 * Looks up a category by catID and returns the getID value of the row fetched with catName
	 * first, or an empty string when no row matches.
	 */
	private String getCategory(String id){
		SQLiteDatabase db=DBAdapter.openDataBase();
		ListItems gi=DBHelper.getInfo("SYNCH_COMCAT",new String[]{"catName","levelTree"}, "catID=\""+id+"\"", db);
		DBAdapter.closeDataBase(db);		
		return gi==null?"":gi.getID();
	}
	
	/**
	 * Checks location or guest, then category, then description, in that order, and shows one
	 * alert for the first missing field; only a complete form reaches CallRegister with the
	 * current action.
	 */
	public void doSubmit() {					
			AlertDialog.Builder alert=new AlertDialog.Builder(this);			
			alert.setTitle("Normal Call Registration");
			alert.setCancelable(false);
		if(tvloc.getText().equals("") && tvguest.getText().equals("")){
			alert.setMessage("Please select a Location");
    		alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int whichButton) {
	    		   }
	    		}).create().show();
		}else if(tvcat.getText().equals("")){
			alert.setMessage("Please select a Call Description");
    		alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int whichButton) {
	    		   }
	    		}).create().show();
    	}else if(tvcalldesc.getText().equals("")){
    		alert.setMessage("Please select a Call Description");
    		alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int whichButton) {
	    		   }
	    		}).create().show();
    	}else{
    		CallRegister();
    	}
	}

	/**
	 * Linear search of items for the first row whose description equals text; returns an empty
	 * string when none matches, and items must not be null.
	 */
	private String getCatID(String text) {
		String id="";
		for(int i=0;i<items.length;i++){
			if(items[i].getDesc().equals(text)){
				id=items[i].getID();
				break;
			}
		}
		return id;
	}
	/**
	 * Unlike getCatID it does not stop at a match, so if two rows share a description the values
	 * of the last one are kept.
	 */
	private void getCatIDfromDesc(String text) {
		for(int i=0;i<items.length;i++){
			if(items[i].getDesc().equals(text)){
				catID=items[i].getStatus();
				calldescID=items[i].getID();	
				priority=items[i].getvalue();
			}
		}
	}
	/**
	 * Builds the posted table from the form and the stored park and close values, then posts it
	 * under CALL_REGISTRATION with the progress dialog shown.
	 */
	public void CallRegister(){
		String openR=remark.getText().toString();
		String guestCall="Y";
		String decsr;
		SQLiteDatabase db=DBAdapter.openDataBase();
		
		String encryption=AppSettings.getENCRYPTION();
        if(encryption!=null)
        {
        	// Encrypts the shown location the same way locations were decrypted for display, so
        	// the DESCR_S comparison matches the stored value.
        	if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y"))	
         {
        	 decsr = DBHelper.Encrypt(tvloc.getText().toString());
        }
        else
        {
        	decsr=tvloc.getText().toString();
        }
        }
        else
        {
        	decsr=tvloc.getText().toString();
        }
        String locID=DBHelper.getDbValue("SYNCH_LOCATION", new String[]{"CODE_S"}, "DESCR_S=\""+decsr+"\"", db);
        
		DBAdapter.closeDataBase(db);
		// An unknown location is sent as an empty LOCATIONID_S.
		if(locID==null) locID="";
		if(!radiobtnguest) guestCall="N";
		
		String autoAssigned="Y";
		// A manual assignee sets AUTO_ASSIGN_F to "N"; without one the server is asked to assign.
		if(!assignto.getText().toString().equals("")) autoAssigned="N";
		// HashTable containing the Values
		Hashtable<String,String> ht = new Hashtable<String,String>();
		// Add values to be posted here
		ht.put("ACTION_S", action);
		ht.put("CATEGORYID_S", catID);
		ht.put("DESCRID_S", calldescID);
		ht.put("DESCR_S", tvcalldesc.getText().toString());
		ht.put("PRIORITY_CODE_S", priority);
		ht.put("LOCATIONID_S", locID);
		ht.put("GUESTCALL_F", guestCall);
		ht.put("AUTO_ASSIGN_F", autoAssigned);
		ht.put("GUESTID_S", "");
		ht.put("VIPLEVEL_S", "0");
		ht.put("MANUALLY_ASSIGNED_TO_ID_S", asssignedTo);
		ht.put("OPEN_REMARKS_S", openR);
		ht.put("PARKING_REMARKS_S", parkR);
		ht.put("CLOSE_REMARKS_S", closeR);	
		ht.put("PARKING_REOPEN_DATE_T", date);
		ht.put("PARKING_REOPEN_TIME_T", time);
		ht.put("PARKING_REASON_CODE_S", reasonId);
		ht.put("PARKING_REASON_DESCR_S", reasonDescr);
		ht.put("CLOSE_REASON_CODE", closeReasonId);
		ht.put("REPORTEDBY_ID_S", "");

		// The dialog opened here is closed in update when the reply arrives.
		dialog.onPreExecute("NormalCallRegistration");

		Helper.updateData("CALL_REGISTRATION", ht, 0, this, false);
	
	}

	public Hashtable<String, String> getNewParameters(String action, Hashtable<String, String> params) {
		return null;
	}
	
	/**
	 * Shows the message field in an alert; sending it through this handler builds the dialog on
	 * the thread that created the handler, the activity's thread.
	 */
	Handler progressHandler = new Handler() {		
	    public void handleMessage(Message msg) {    			    							    
						AlertDialog.Builder alert=new AlertDialog.Builder(NormalCallRegistration.this);			
						alert.setTitle("Normal Call Registration");
						alert.setCancelable(false);
		    	    	alert.setMessage(message);
		    	    	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			    		   public void onClick(DialogInterface dialog, int whichButton) {
			    		   }
			    			}).create().show();
	    	
		}
	};

	/**
	 * Handles the reply to CallRegister: it parses non-empty data, closes the progress dialog and
	 * checks the session, then acts on row 0 unless Helper.onAlert is set.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {

		 Response resp=null;	        	    	
     	 if(!DATA.equals(""))
		 resp = Helper.Parser(ACTION, DATA, AUTOCALL,null);
		 dialog.onPostExecute();
		 Helper.ValidateSession1(ACTION, DATA,this,"NormalCall"); 
		 if(!Helper.onAlert){     
			 // "OK" in cell 0 opens Confirmation with cells 1 to 6 and 8 of row 0, where cell 2
			 // goes through Helper.getCallId; any other cell 0 text is shown as the alert message.
			 if(resp.rows.elementAt(0).elementAt(0).toString().equals("OK")){
					Intent in=new Intent(this,Confirmation.class);						    				    		
		    		Bundle b=new Bundle();	    		
		    		b.putString("CallNo",Helper.getCallId(resp.rows.elementAt(0).elementAt(2).toString()));
		    		b.putString("Status",resp.rows.elementAt(0).elementAt(1).toString());
		    		b.putString("Assignto",resp.rows.elementAt(0).elementAt(3).toString());
		    		b.putString("Dept",resp.rows.elementAt(0).elementAt(4).toString());
		    		b.putString("Time",resp.rows.elementAt(0).elementAt(5).toString());
		    		b.putString("MRT",resp.rows.elementAt(0).elementAt(6).toString());
		    		b.putString("Desc",tvcalldesc.getText().toString());
					b.putString("MultipleCall",resp.rows.elementAt(0).elementAt(8).toString());
		    		in.putExtras(b);
		    		startActivityForResult(in, 9);
			 }else{
				message=resp.rows.elementAt(0).elementAt(0).toString();	
				progressHandler.sendEmptyMessage(0);
			 }		        	    	
		}
	}

	/**
	 * Clears every selection, remark and park or close value, sets the action back to "Open" and
	 * shows the guest radio as selected.
	 */
	public void reset() {
		tvloc.setText("");
		tvguest.setText("");
		tvcat.setText("");
		tvcalldesc.setText("");
		remark.setText("");
		assignto.setText("");
		action="Open";
		parkR="";
		closeR="";
		reasonId="";
		closeReasonId="";
		reasonDescr="";
		date="";
		time="";
		asssignedTo="";
		priority="";
		catID="";
		calldescID="";
		tvloc.setVisibility(View.GONE);
		vw2.setVisibility(View.GONE);
		vw1.setVisibility(View.GONE);
		tvguest.setVisibility(View.GONE);
		tvcat.setVisibility(View.GONE);
		tvcalldesc.setVisibility(View.GONE);
		trow1.setVisibility(View.GONE);
		trow2.setVisibility(View.GONE);
		delremark.setVisibility(View.GONE);
		delassignto.setVisibility(View.GONE);
		radiostaff.setCompoundDrawablesWithIntrinsicBounds(radiooff,null, null, null);
		radioguest.setCompoundDrawablesWithIntrinsicBounds(radioon,null, null, null);
	}

	/**
	 * Nulls the views, the static ones included, and the form values; after this the activity must
	 * not handle clicks or results, since those paths read the fields.
	 */
	public void releaseMemory() {
		display=null;
		width=0;
		height=0;
		arrow=0;		
		radiobtnguest=false;	
		cat=null;catdesc=null;
		catID=null;where=null;
		calldescID=null;priority=null;
		vw2=vw1=null;
		trow2=trow1=null;
		dialog=null;
		backbtn=btnregister=btnpark=btnclose=btnmanual=btnremark=null;
		radioguest=radiostaff=null;
		tvloc=tvguest=tvcat=tvcalldesc=remark=null;
		ibloc=ibguest=ibcat=ibcalldesc=null;
		delassignto=delremark=null;
		radioon=radiooff=null;
		action=parkR=closeR=reasonId=closeReasonId=reasonDescr=date=time=null;
	}
}
