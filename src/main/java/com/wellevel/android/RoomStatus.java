/*
 * Lets the user pick a new housekeeping status for a room and posts it to the server.
 * preparescreen reads the status descriptions from the local status table into rstatus and fills
 * up to four buttons that act as radio buttons. When the caller supplies a current status, that
 * status is left out of the choices. In BASIC mode the room is chosen through the List activity,
 * and onActivityResult resolves the chosen name into locID and status through items.
 * UpdateRoomStatus checks the selection, looks up the status ID and hands a POST_ROOM_STATUS
 * request to Helper.updateData; update parses the reply, writes the new status into the local
 * location table on success, and has progressHandler show the outcome.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;
import java.util.Vector;

public class RoomStatus extends Activity implements View.OnClickListener,IDBScreen{
	
	private Button rbtn1;
	private Button rbtn2;
	private Button rbtn3;
	private Button rbtn4;
	Drawable radioon; 
	Drawable radiooff;
	private Button btnback;
	private Button btnupdate;
	private TextView lblroomno;
	private TextView tvroomno;
	private TextView tvcurrentstatus;
	TableRow room_rl,tbl;
	/**
	 * Status descriptions in table order, built by Helper.getItemArr from the status master rows;
	 * the source for every button label.
	 */
	String[] rstatus ;
	/**
	 * Which of the four status buttons was tapped last; onClick sets exactly one of them true.
	 */
	boolean rb1=false,rb2=false,rb3=false,rb4=false;
	/**
	 * selected is the tapped button's text, used for the status ID lookup and the local location
	 * update; locID is the room ID sent as LOCATIONID_S; status is the picked room's current
	 * status, set by getID.
	 */
	String status,locID,selected;
	Progress_Dialog dialog;
	
	/**
	 * Holds the status master rows at first, then is replaced by the location rows when the room
	 * picker opens, so getID searches locations.
	 */
	ListItems[] items=null;
	private ImageButton imgcancel;
	/**
	 * Text shared between update and progressHandler; it is set before sendEmptyMessage so the
	 * dialog shows the latest outcome.
	 */
	String message="";
	
	// what 0: show the error message; what 1: show success and close the screen
	Handler progressHandler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(RoomStatus.this);
				alert.setCancelable(false);
				alert.setTitle("Room Status");
				alert.setMessage(RoomStatus.this.message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {}}).create().show();
				break;
			}
			case 1:
			{
				AlertDialog.Builder alert1 = new AlertDialog.Builder(RoomStatus.this);
				alert1.setCancelable(false);
				alert1.setTitle("Room Status");
				alert1.setMessage(RoomStatus.this.message);
				alert1.setPositiveButton("OK",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int whichButton) 
												{												
											Intent intent=new Intent();
											// Returns RESULT_OK and clears the view references
											// before finishing, so nothing may touch these fields
											// afterwards.
											RoomStatus.this.setResult(RESULT_OK,intent);
											RoomStatus.this.releaseMemory();
											RoomStatus.this.finish();
												}}).create().show();
				break;
			}
			default:
				break;
			}
		}
	};
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Helper calls on this screen use this activity as their context; onActivityResult sets it
		// again on return from the list.
		Helper.context=this;	
		preparescreen();	
	
	}
	private void preparescreen() {
		try
		{
		// Inflation errors are only printed, and the findViewById calls below would then return
		// null.
		setContentView(R.layout.roomstatus);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		dialog = new Progress_Dialog(this);
		rbtn1=(Button)findViewById(R.id.btn1);
		rbtn2=(Button)findViewById(R.id.btn2);
		rbtn3=(Button)findViewById(R.id.btn3);
		rbtn4 = (Button)findViewById(R.id.btn4);
		imgcancel = (ImageButton)findViewById(R.id.locationcancle);
		btnupdate=(Button)findViewById(R.id.btnupdate);
		btnback=(Button)findViewById(R.id.btnback);
		radioon=getResources().getDrawable(R.drawable.radiobuttonon);
		radiooff=getResources().getDrawable(R.drawable.radiobuttonoff);
		
		room_rl=(TableRow)findViewById(R.id.tbl1);
		tbl=(TableRow)findViewById(R.id.tbl2);
		
		lblroomno=(TextView)findViewById(R.id.txt_loc);
		tvroomno=(TextView)findViewById(R.id.sloc);
		tvcurrentstatus=(TextView)findViewById(R.id.sminibar);
	
		 SQLiteDatabase db = DBAdapter.openDataBase();
		 
		 // All status master rows, unfiltered and in table order, as statusID/description pairs;
		 // the database is closed right after.
		 items=DBHelper.getList("SYNCH_ROOMSTATUS_MAST",new String[]{"statusID","description"},
				 null,null,db);
		 
		 DBAdapter.closeDataBase(db);
		 
		rstatus= Helper.getItemArr(items);
		 
		 Bundle bundle = getIntent().getExtras();
		if (bundle != null) 
		{  
			// When extras are present, the cancel button is hidden so a room passed in by the
			// caller cannot be cleared.
			imgcancel.setVisibility(View.INVISIBLE);
			
	      	if(bundle.getString("roomno")!=null && !bundle.getString("roomno").equals(""))
	      	{
	      		String scr=bundle.getString("roomno");
	      		tvroomno.setText(scr);
	      		tvroomno.setVisibility(View.VISIBLE);
	      		tvroomno.setEnabled(false);
	      		lblroomno.setEnabled(false);

	      	}
	      	if(bundle.getString("roomID")!=null && !bundle.getString("roomID").equals(""))
	      	{
	      		locID=bundle.getString("roomID");
	      	}
			if(bundle.getString("screen")!=null && !bundle.getString("screen").equals(""))
			{
				
				String scr=bundle.getString("screen");
				tvcurrentstatus.setText(scr);
				tvcurrentstatus.setVisibility(View.VISIBLE);
				
				Vector<String> v=new Vector<String>();
				
				// Drops the current status, ignoring case. For example, Clean, Dirty, Inspected,
				// Pickup with screen "dirty" gives Clean, Inspected, Pickup on buttons 1–3.
				for (int i = 0; i < rstatus.length; i++) 
				{
					if(!scr.equalsIgnoreCase(rstatus[i]))
					{
					v.addElement(rstatus[i]);
					}	
				}
						
				// The list size decides how many buttons are labelled and which are hidden; sizes
				// outside 1–4 leave the buttons as the layout set them.
				if(v.size() == 1){
					
					rbtn1.setText(v.get(0).toString());
					rbtn2.setVisibility(View.GONE);
					rbtn3.setVisibility(View.GONE);
					rbtn4.setVisibility(View.GONE);
				}
				else if(v.size() == 2){
					
					rbtn1.setText(v.get(0).toString());
					rbtn2.setText(v.get(1).toString());
					rbtn3.setVisibility(View.GONE);
					rbtn4.setVisibility(View.GONE);
				}
				else if(v.size() == 3){
					rbtn1.setText(v.get(0).toString());
					rbtn2.setText(v.get(1).toString());
					rbtn3.setText(v.get(2).toString());
					rbtn4.setVisibility(View.GONE);
				}
				else if(v.size() == 4){
					rbtn1.setText(v.get(0).toString());
					rbtn2.setText(v.get(1).toString());
					rbtn3.setText(v.get(2).toString());
					rbtn4.setText(v.get(3).toString());
				}
				
			}
				
		}
		
		// In BASIC mode the status row is hidden and every status is offered, replacing any
		// filtered labels set above.
		if(AppSettings.PMS.equalsIgnoreCase("BASIC")){
			tbl.setVisibility(View.GONE);
			
			Vector<String> v=new Vector<String>();
			
			for (int i = 0; i < rstatus.length; i++) 
			{		
			v.addElement(rstatus[i]);
				
			}
					
			if(v.size() == 1){
				rbtn1.setText(v.get(0).toString());
				rbtn2.setVisibility(View.GONE);
				rbtn3.setVisibility(View.GONE);
				rbtn4.setVisibility(View.GONE);
			}
			
			else if(v.size() == 2){
				rbtn1.setText(v.get(0).toString());
				rbtn2.setText(v.get(1).toString());
				rbtn3.setVisibility(View.GONE);
				rbtn4.setVisibility(View.GONE);
			}
			else if(v.size() == 3){
				rbtn1.setText(v.get(0).toString());
				rbtn2.setText(v.get(1).toString());
				rbtn3.setText(v.get(2).toString());
				rbtn4.setVisibility(View.GONE);
			}
			else if(v.size() == 4){
				rbtn1.setText(v.get(0).toString());
				rbtn2.setText(v.get(1).toString());
				rbtn3.setText(v.get(2).toString());
				rbtn4.setText(v.get(3).toString());
			}
			
		}
		
		rbtn1.setOnClickListener(this);
		rbtn2.setOnClickListener(this);
		rbtn3.setOnClickListener(this);
		rbtn4.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btnupdate.setOnClickListener(this);
		imgcancel.setOnClickListener(this);
		// Only in BASIC mode do the room label, value and row open the room picker.
		if(AppSettings.PMS.equalsIgnoreCase("BASIC")){
		lblroomno.setOnClickListener(this);
		tvroomno.setOnClickListener(this);
		room_rl.setOnClickListener(this);
		}
		
	}
	public void onClick(View v)
	{
		
		// Each status button stores its text, sets its flag, and gives only itself the "on"
		// drawable.
		if(v==rbtn1)
		{
			selected=rbtn1.getText().toString();
			rb1=true;rb2=false;rb3=false;rb4=false;
			rbtn1.setCompoundDrawablesWithIntrinsicBounds(radioon,null,null,null);
			rbtn2.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn3.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn4.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
	
		}
		else if(v==rbtn2)
		{
			selected=rbtn2.getText().toString();
			rb1=false;rb2=true;rb3=false;rb4=false;
			rbtn1.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn2.setCompoundDrawablesWithIntrinsicBounds(radioon,null,null,null);
			rbtn3.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn4.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
		}
		else if(v==rbtn3)
		{
			selected=rbtn3.getText().toString();
			rb1=false;rb2=false;rb3=true;rb4=false;
			rbtn1.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn2.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn3.setCompoundDrawablesWithIntrinsicBounds(radioon,null,null,null);
			rbtn4.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
		}
		else if(v==rbtn4){
			
			selected=rbtn4.getText().toString();
			rb1=false;rb2=false;rb3=false;rb4=true;
			rbtn1.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn2.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn3.setCompoundDrawablesWithIntrinsicBounds(radiooff,null,null,null);
			rbtn4.setCompoundDrawablesWithIntrinsicBounds(radioon,null,null,null);
		}
		else if( v== btnback)
		{
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
			 releaseMemory();
			finish();
		}
		else if(v ==lblroomno || v == tvroomno || v == room_rl){
			
			// Only rows not flagged deleted, sorted by description.
			String where="ISDEL_F=\"N\"";
			
			SQLiteDatabase db = DBAdapter.openDataBase();
					
			items=DBHelper.getList("SYNCH_LOCATION",new String[]{"CODE_S","DESCR_S","HKSTATUS"},where,"DESCR_S",db);

			if (items != null) {

				for (int i = 0; i < items.length; i++) {
					
					ListItems li = items[i];
										
					System.out.println("Before Change"+items[i].getDesc());
					
					// With ENCRYPTION set to "Y" (any case), each description is decrypted in
					// place through DBHelper.Decrypt; otherwise it is written back as read.
					String encryption = AppSettings.getENCRYPTION();

					if (encryption != null) {

						if (AppSettings.getENCRYPTION().equalsIgnoreCase("Y")) {

							String encryptedDesc = li.getDesc();

							String decryptedDesc = DBHelper
									.Decrypt(encryptedDesc);

							items[i].setDesc(decryptedDesc);
							
						} else {
							
							items[i].setDesc(li.getDesc());

						}
						
						System.out.println("After Change::"+items[i].getDesc());
						
					} else {

						items[i].setDesc(li.getDesc());

					}

					
				}
				
			}
						
			DBAdapter.closeDataBase(db);
			
			// The descriptions go to List under "Data" with Screen "Locations"; request code 1 is
			// the one onActivityResult handles.
			String[] roomno= Helper.getItemArr(items);
			Intent in = new Intent(this,List.class);
			Bundle bundle=new Bundle();
			bundle.putString("Screen", "Locations");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
		else if(v == btnupdate)
		{
			UpdateRoomStatus();
		}
		else if(v == imgcancel){
			tvroomno.setText("");
			tvcurrentstatus.setText("");
			tvcurrentstatus.setVisibility(View.GONE);
			tvroomno.setVisibility(View.GONE);
		}
		
	}
	public void UpdateRoomStatus()
	{
			
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Room Status Posting");
		alert.setCancelable(false);
		// An empty room text stops the post with a prompt.
		if(tvroomno.getText().toString().equals(""))
		{
			alert.setMessage("Please select room!");						
			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {}}).create().show();
		}
		else
		{
		// When none of buttons 1–3 is chosen, the post is refused if a current status is shown,
		// and otherwise refused unless button 4 is chosen.
		if(!rb1 && !rb2 && !rb3)
		{
			if(!tvcurrentstatus.getText().toString().equals(""))
			{
				
					alert.setMessage("Please select the updated Status");						
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {}}).create().show();
		
							return;
			}
			
			if(!rb4){

				alert.setMessage("Please select the updated Status");						
				alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {}}).create().show();
					
				return;
				
			}
			
		}
		
		SQLiteDatabase db = DBAdapter.openDataBase();
		
		// The status ID is found by matching the chosen description text against the status master
		// table inside a quoted where clause.
		String id = DBHelper.getDbValue("SYNCH_ROOMSTATUS_MAST",new String[]{"statusID"},"description=\"" + selected + "\"", db);	
		
		DBAdapter.closeDataBase(db);
		
		Hashtable<String, String> ht=new Hashtable<String, String>();
		
		ht.put("LOCATIONID_S",locID);
		ht.put("STATUS_S",id);
		
		// The progress dialog opened here is closed by onPostExecute in update.
		dialog.onPreExecute("RoomStatus");
		Helper.updateData("POST_ROOM_STATUS",ht, 0, this,false);
		
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	public void onActivityResult(int requestCode, int reqcode, Intent data) {
		super.onActivityResult(requestCode, reqcode, data);
		Helper.context=this;
		switch (requestCode)
		{
			case 1:	
		
			// Acts only on a RESULT_OK reply to request 1 that carries a non-empty Item.
			if (reqcode == RESULT_OK && data.getStringExtra("Item")!=null && (!data.getStringExtra("Item").equals("")))
			{	
				
				
				if(AppSettings.PMS.equalsIgnoreCase("BASIC")){
					
						tvroomno.setText(data.getStringExtra("Item"));
						tvroomno.setVisibility(View.VISIBLE);
						// Sets locID and status from the location rows whose description equals
						// the chosen name.
						getID(data.getStringExtra("Item"));
											
				}
				
				else{
					
				
			
				tvroomno.setText(data.getStringExtra("Item"));
				tvroomno.setVisibility(View.VISIBLE);
			
				getID(data.getStringExtra("Item"));
			
				tvcurrentstatus.setText(status);
				tvcurrentstatus.setVisibility(View.VISIBLE);
			
				// With an empty status, four fixed labels are shown and button 4 is made visible
				// again.
				if(status.equals(""))
				{
					rbtn1.setText("Clean");
					rbtn2.setText("Dirty");
					rbtn3.setText("Inspected");
					rbtn4.setText("Pickup");
					rbtn4.setVisibility(View.VISIBLE);
				}
				else
				{
					// Otherwise the current status is dropped from rstatus. With four statuses,
					// one match leaves three, which fill buttons 1–3 while button 4 is hidden.
					Vector<String> v=new Vector<String>();

					for (int i = 0; i < rstatus.length; i++) 
					{
						if(!status.equalsIgnoreCase(rstatus[i]))
						{
						v.addElement(rstatus[i]);
						}	
					}
					
					rbtn1.setText(v.get(0).toString());
					rbtn2.setText(v.get(1).toString());
					rbtn3.setText(v.get(2).toString());
					rbtn4.setVisibility(View.GONE);
			
					}
			}
		}
		break;
		}
	}
	/**
	 * Always returns null.
	 */
	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
	
		return null;
	}
	
	
	/**
	 * Parses DATA only when it is non-empty, then closes the progress dialog and checks the
	 * session. Unless Helper.onAlert is set, "OK" in the first cell of the first row means
	 * success.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL)
		{
			 Response resp = null;
			 if (!DATA.equals("")) 
			 {
				 resp = Helper.Parser(ACTION,DATA, AUTOCALL, null);				
			 }
			 dialog.onPostExecute();		
			 Helper.ValidateSession1(ACTION, DATA, this, "RoomStatus");
		
		if(!Helper.onAlert)
		{
		if(resp.rows.elementAt(0).elementAt(0).toString().equals("OK"))
		{
			
			message="Room Status Updated Successfully";
			
			SQLiteDatabase db=DBAdapter.openDataBase();
			
			// On success the local location row for locID takes the upper-cased status text.
			DBHelper.updateLocation("SYNCH_LOCATION", selected.toUpperCase(), locID, db);
			
			DBAdapter.closeDataBase(db);
			
			progressHandler.sendEmptyMessage(1);
			
		}
		else
		{			
			// On failure, the second cell of the first row becomes the message shown.
			message=resp.rows.elementAt(0).elementAt(1).toString();
			progressHandler.sendEmptyMessage(0);
		
		}	
		}
	}
	/**
	 * Linear scan by exact description. When several rows match, the last match wins; with no
	 * match, locID and status keep their earlier values.
	 */
	private void getID(String name)
	{
		for(int i =0;i<items.length;i++)
		{
			ListItems li = items[i];
			
			if(li.getDesc().equals(name))
			{
				locID=li.getID();
				status = li.getStatus();							
			}		
		}
	}
	
	public void reset()
	{
		tvroomno.setText("");
		lblroomno.setText("");
		tvcurrentstatus.setText("");
		
	}
	
	/**
	 * Nulls the view references and state, so it is called only just before finish, from the back
	 * button and the success dialog.
	 */
	public void releaseMemory()
	{
		rbtn1=null;
		rbtn2=null;
		rbtn3=null;
		rbtn4=null;
		
		btnback=null;
		btnupdate=null;
		tvroomno=null;
		lblroomno=null;
		tvcurrentstatus=null;
		tbl=null;
		rstatus=null;
		
		rb1=rb2=rb3=rb4=false;
		status=locID=null;
		
		items=null;
		radioon=radiooff=null;
		
		imgcancel=null;dialog=null;
	}
}
