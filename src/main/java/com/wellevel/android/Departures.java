/*
 * Lists today's departing guests from the local SYNCH_GUESTINFO table and lets the user switch
 * between all guests and VIPs, search the list and open one guest's details. Loading runs on a
 * LoadingThread, and screen work goes through progressHandler. Message 3 finishes the first load,
 * 1 rebuilds the adapter, 2 refreshes counts, and 0, posted every 30 seconds by a Timer, reloads.
 * items holds every row read, searcharr the current All or VIP subset, and temparr the shown rows.
 * The timer stops when details open and restarts on return.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.GuestInfo;
import com.wellevel.message.IMPSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Departures extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnFocusChangeListener {

	private SimpleAdapter sd; 
	private HashMap<String,String> map;
	ListView list;
	Button backbtn,cancel,impgst,vip;
	EditText searchbox;
	/**
	 * count and paxcount total today's departures and their pax in the All view; vipcount and
	 * vippaxcount do the same for VIPs.
	 */
	Vector<String> roomno,row1,row2;int count=0,vipcount=0;
	TextView tvheading,tvtm;
	int arrow=R.drawable.gray_arrow;
	String heading="All";
	GuestInfo[]items=null,temparr=null,searcharr=null;
	boolean imp=false;
	IMPSetting impsetting=null;
	Progress_Dialog dialog;
	Timer timer;
	RefreshTask refreshTask;
	Drawable dall,dvip;
	/**
	 * True only until the first setGuestList pass has checked for an empty list.
	 */
	boolean tmpflag=true;
	Vector<GuestInfo> temp,deleteRecords;
	/**
	 * guestcount is the row count of the last load that rebuilt the list.
	 */
	int paxcount,guestcount,vippaxcount;
	
	/**
	 * The progress dialog opened here is closed by message 3 once the first load ends.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle); 
		Helper.context=this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog=new Progress_Dialog(this);dialog.onPreExecute("");
		preparescreen();		
	}
	
	/**
	 * Reads the IMP setting of the IMP user mapped from the logged-in user, opening and closing
	 * the database around the query.
	 */
	private void getIMP(){
		SQLiteDatabase db = DBAdapter.openDataBase();
		impsetting = DBHelper.getIMPSetting("UserName=\""+DBHelper.getIMPUserName(Helper.getLoginUserID())+"\"", new String[] { "UserName","CompanyName","GroupName","Source","Booking" }, db);
		DBAdapter.closeDataBase(db);
	}
	
	private void preparescreen(){		
		setContentView(R.layout.guestlistall);
		 list=(ListView)findViewById(R.id.list);
		 backbtn=(Button)findViewById(R.id.btnback);
		 searchbox=(EditText)findViewById(R.id.txtsearch);		
		 cancel=(Button)findViewById(R.id.btndel);
		 impgst=(Button)findViewById(R.id.impguest);
		vip=(Button)findViewById(R.id.viewvip);
		 tvheading=(TextView)findViewById(R.id.tvguestlistall);
		 tvtm=(TextView)findViewById(R.id.tvtime); tvtm.setText(DateUtils.getheadingDate());
		 impgst.setVisibility(View.GONE);
		 dall=getResources().getDrawable(R.drawable.all);
		 dvip=getResources().getDrawable(R.drawable.iconvip);
		 cancel.setOnClickListener(this);
		 list.setOnItemClickListener(this);
		 backbtn.setOnClickListener(this);
		 searchbox.setOnFocusChangeListener(this);
		 vip.setOnClickListener(this);
		 new LoadingThread().start();
	}
	
	/**
	 * Loads resStatus 3 rows off the UI thread, posts message 3 to finish setup, then schedules
	 * RefreshTask to fire at once and every 30 seconds.
	 */
	class LoadingThread extends Thread {
		public void run() {
			super.run();
			GuestScreen(3);
			progressHandler.sendEmptyMessage(3);
			timer = new Timer();
			refreshTask = new RefreshTask();
			timer.schedule(refreshTask, 0, 30 * 1000);
		}
	 }
	
	class RefreshTask extends TimerTask {		
		public void run() {
			progressHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created with the activity on the UI thread, so every case below runs there, including
	 * reloads posted by the timer.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				GuestScreen(3);		
				break;
			case 1:
				addlist();
				break;
			case 2:
				// Labels show shown guests over pax, e.g. five guests with nine pax in the All
				// view give "All(5/9)".
				if(heading.equals("All"))
					setHeading(heading+"("+count+"/"+paxcount+")"); 
				else if(heading.equals("VIP"))
					setHeading(heading+"("+vipcount+"/"+vippaxcount+")");
				// The button label keeps its word and takes the current counts.
				if(vip.getText().toString().startsWith("All")){
					vip.setText("All("+count+"/"+paxcount+")");
				}else if(vip.getText().toString().startsWith("VIP")){
					vip.setText("VIP("+vipcount+"/"+vippaxcount+")");
				}
				
				tvtm.setText(DateUtils.getheadingDate());
				break;
			// Runs after the first load: it sets both labels, attaches the search watcher and
			// closes the progress dialog.
			case 3:
				setVIPHeading("VIP");
				setHeading(heading+"("+count+"/"+paxcount+")");
				SearchInListView();
				if(dialog!=null)
				dialog.onPostExecute();
			default:
				break;
			}
		}
	};
	
	private void setVIPHeading(String heading){			
		vip.setText(heading+"("+vipcount+"/"+vippaxcount+")");
	}
	
	private void setHeading(String val){		
		tvheading.setText("Departures | "+val);
	}


	/**
	 * position indexes temparr, which holds exactly the rows shown, including after a search
	 * filter.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(searchbox.isFocused())searchbox.clearFocus();
		if (timer != null)timer.cancel();
		Intent in = new Intent(Departures.this, GuestDetails.class);
		Bundle bundle = new Bundle();
		String id1 = temparr[position].getguestID();
		String rn = temparr[position].getrn();
		bundle.putString("Room",rn);
		bundle.putString("GuestID", id1);	
		in.putExtras(bundle);
		// The refresh timer was cancelled above. onActivityResult starts it again on return
		// (request code 0).
		startActivityForResult(in, 0);		 		
	} 

	/**
	 * Loads every row of resStatus val ordered by last name, or first name where last name is
	 * null. The lists are rebuilt only when the row count differs from guestcount, so a refresh
	 * that finds 12 rows after a load of 12 does nothing.
	 */
	public void GuestScreen(int val){
		String sql = "";
		SQLiteDatabase db = DBAdapter.openDataBase();
    		sql = "SELECT * FROM SYNCH_GUESTINFO where resStatus ="+val+" order by COALESCE(lastName, firstName) asc";
		
    	items=DBHelper.getGuestInfoList(
    			sql,new String[] { "guestID","lastName","firstName","isVip","Pax","companyName","groupName","roomNumber","source","booking","cInTime","VIPCode","cOutTime","isGlitch","JoinersID" }, db);
		DBAdapter.closeDataBase(db);
		if(items != null && items.length != 0) {			
			if(guestcount != items.length) {
				guestcount = items.length;
				temparr=items;
				setGuestList(items,"All");
				// In the VIP view the All pass still runs first to set count and paxcount; the VIP
				// pass then replaces the shown rows and VIP counts.
				if(heading.equals("VIP"))
					setGuestList(items,"VIP");
			}			
		} else {
			try {
				ShowAlert("No data available");
			} catch (Exception e) {				
				Log.d("Departure", e.getMessage());
			}
		}
	}
	
	private String getDate(){
		String date=DateFormat.format("dd MMM yyyy",new Date(System.currentTimeMillis())).toString();
		return date;
	}
	
	/**
	 * Rebuilds temp from items for the given screen and resets that screen's counters. A VIP pass
	 * leaves count and paxcount from the last All pass, so the All label keeps its totals. The
	 * result becomes both temparr and searcharr, and messages 1 and 2 redraw the list and counts.
	 */
	private void setGuestList(GuestInfo[] items,String screen){
		if(items!=null){	
			vipcount=0;vippaxcount=0;
			if(screen.equalsIgnoreCase("All")){
				paxcount=0;count=0;
			}
			temp=new Vector<GuestInfo>();
			deleteRecords=new Vector<GuestInfo>();			
			for(int i=0;i<items.length;i++){
				if(screen.equalsIgnoreCase("All")){
					GuestInfo gi=items[i];
					// The first 11 characters of the checkout time must equal today in getDate's
					// "dd MMM yyyy" form, so only today's departures are listed.
					if(gi.getcOutTime().substring(0,11).equals(getDate())){
						count++;
						// An empty pax string adds nothing to the pax total.
						if(!gi.getpax().equals("")) paxcount+=Integer.parseInt(gi.getpax());
						temp.addElement(gi);
						if(items[i].getvip().equals("1")){
							vipcount++;
							if(!gi.getpax().equals("")) vippaxcount+=Integer.parseInt(gi.getpax());
						}
					}else{
						// Rows not departing today whose check-in date has already passed are
						// collected here and deleted from the local table after the list is
						// posted; only the All pass does this.
						if(DateUtils.getDate(gi.getcInTime().substring(0,11)).getTime()<System.currentTimeMillis()){
							deleteRecords.addElement(gi);
						}
					}
				}else if(screen.equalsIgnoreCase("VIP")){
					if(items[i].getvip().equals("1")){
						GuestInfo gi=items[i];
						if(gi.getcOutTime().substring(0,11).equals(getDate())){
							if(!gi.getpax().equals("")) vippaxcount+=Integer.parseInt(gi.getpax());
							temp.addElement(gi);
							vipcount++;
						}
					}
				}
			}
			if(tmpflag){ 
				if(temp.size()==0){
					try {
						ShowAlert("No data available");
					} catch (Exception e) {
						
						Log.d("Departure", e.getMessage());
					}					
				}
				tmpflag=false;
			}
			if(temp.size()==0){
			  try {
				ShowAlert("No data available");
				} catch (Exception e) {
				Log.d("Departure", e.getMessage());
			  }
			}
			temparr=new GuestInfo[temp.size()];
			temp.copyInto(temparr); searcharr=temparr;			
			progressHandler.sendEmptyMessage(1);
			progressHandler.sendEmptyMessage(2);
			if(deleteRecords.size() >0){
				SQLiteDatabase db = DBAdapter.openDataBase();
				DBHelper.deleteGuestInfo(deleteRecords,db);
				DBAdapter.closeDataBase(db);
			}
			temp = null; deleteRecords = null;
		}
	}
	
	 /**
	  * Maps each shown guest to a row. Name is the five checkout characters after the date and one
	  * separator, then last and first name, with "*" before the last name when a JoinersID is set.
	  * Add joins "V-" plus the VIP code, "Pax-" plus the pax, then group and company; e.g. code G1
	  * and pax 2 start it with "V-G1 Pax-2".
	  */
	 public void addlist(){
		ArrayList<HashMap<String,String>>alist=new ArrayList<HashMap<String,String>>();
			for(int i=0;i<temparr.length;i++){
					map=new HashMap<String,String>();			
					if(temparr[i].getJoinersID().equals("")) {
						map.put("Name",temparr[i].getcOutTime().substring(12, 17)+" "+temparr[i].getln()+" "+temparr[i].getfn());
					} else {
						map.put("Name",temparr[i].getcOutTime().substring(12, 17)+" *"+temparr[i].getln()+" "+temparr[i].getfn());	
					}
					String str="";
					if(!temparr[i].getVipCode().equals(""))
						str="V-"+temparr[i].getVipCode();
					if(!str.equals(""))
						str+=" ";
					if(!temparr[i].getpax().equals(""))
						str+="Pax-"+temparr[i].getpax();			
					str+=" "+temparr[i].getgroupname()+" "+temparr[i].getcompanyname();
					map.put("Add",str);
					map.put("Room",temparr[i].getrn());
					map.put("Post",""+arrow);	  
					alist.add(map);
				}
					
				    sd = new SimpleAdapter(Departures.this, alist, R.layout.row1
				    	 , new String[] {"Name" , "Add","Room","Post"}, new int[] {R.id.tv1 , R.id.tv2,R.id.t3,R.id.t4});
				    list.setAdapter(sd);				    
	}

	 public void onClick(View v) {
		 if(searchbox.isFocused()) {			 
			searchbox.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
		}
	
		// This path and hardware Back cancel the timer, return RESULT_OK with empty Name and
		// Location extras, clear fields and finish.
		if(v==backbtn){
			if(timer!=null)timer.cancel();
			Intent intent=new Intent();
			intent.putExtra("Name", ""); 
			intent.putExtra("Location", ""); 
			setResult(RESULT_OK,intent);
			releaseMemory();			
			Departures.this.finish();	
		}
		
		 if(v==cancel){
			 searchbox.setText("");
		 }
		
		 if(v==vip){
			 searchbox.setText("");			
			 boolean screen=true;
			 // The button label names the view it switches to, and heading names the view shown.
			 // heading is read here before it is reassigned, so the label takes the previous
			 // view's name and counts before the VIP pass runs.
			 if(vip.getText().toString().indexOf("VIP")!=-1&&screen==true){
					vip.setCompoundDrawablesWithIntrinsicBounds(null,
							dall, null, null);
					vip.setText(heading+"("+count+"/"+paxcount+")");
					setGuestList(items,heading="VIP");
					setHeading(heading+"("+vipcount+"/"+vippaxcount+")");
				}
				else if(vip.getText().toString().indexOf("All")!=-1&&screen==true){
					vip.setCompoundDrawablesWithIntrinsicBounds(null,
								dvip, null, null);
					vip.setText(heading+"("+vipcount+"/"+vippaxcount+")");	
					if(impsetting==null)
						setGuestList(items,"All");
					else  setGuestList(items,"Imp");	
					heading="All";
					setHeading(heading+"("+count+"/"+paxcount+")");
				}
		 }
	 }

	
	 /**
	  * Back follows the same exit path as the back button; other keys get default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(timer!=null)
			timer.cancel();
			Intent intent=new Intent();
			intent.putExtra("Name", ""); 
			intent.putExtra("Location", ""); 
			setResult(RESULT_OK,intent);
			releaseMemory();			
			Departures.this.finish();	
			handled=true;
		}else{
			handled=super.onKeyDown(keyCode, event);	
		}
		return handled;
	}
	
	/**
	 * Each change filters searcharr, not temparr, so deleting characters widens the result again.
	 * A guest matches when the lower-cased text occurs in first or last name, pax, company, group,
	 * VIP code or room. Empty text matches all rows, since indexOf of an empty string is 0.
	 * Exceptions from the loop are caught and printed, leaving the previous list.
	 */
	private void SearchInListView(){	
		searchbox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					Vector<GuestInfo>  temp=new Vector<GuestInfo>();
					String text=searchbox.getText().toString().toLowerCase();
					for(int i=0;i<searcharr.length;i++){
						String fn=searcharr[i].getfn().toLowerCase();
					 	String ln=searcharr[i].getln().toLowerCase();
					 	String comp=searcharr[i].getcompanyname().toLowerCase();
					 	String grp=searcharr[i].getgroupname().toLowerCase();
					 	String pax=searcharr[i].getpax().toLowerCase();
					 	String rn=searcharr[i].getrn().toLowerCase();
					 	String vip=searcharr[i].getVipCode().toLowerCase();
					 	if((fn.indexOf(text)!=-1)||(ln.indexOf(text)!=-1)
					 		||(pax.indexOf(text)!=-1)||(comp.indexOf(text)!=-1)
					 		||(grp.indexOf(text)!=-1)||(vip.indexOf(text)!=-1)||(rn.indexOf(text)!=-1))
					 		temp.addElement(searcharr[i]);
					}

					temparr=new GuestInfo[temp.size()];temp.copyInto(temparr); 
					addlist();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void afterTextChanged(Editable s) {
			}
		});		
	}

	   /**
	    * Helper.context is pointed back at this activity first. Request 0 is the GuestDetails
	    * return and restarts the refresh timer, which fires at once and then every 30 seconds;
	    * request 1 reloads the IMP setting only on RESULT_OK.
	    */
	   public void onActivityResult(int requestCode, int resultCode, Intent data) {
			   super.onActivityResult(requestCode, resultCode, data);
			   Helper.context=this;
			   switch (requestCode) {
				case 0:
					timer = new Timer();
					refreshTask = new RefreshTask();
					timer.schedule(refreshTask, 0, 30 * 1000);
					break;
				case 1:
					if(resultCode == RESULT_OK) {
						getIMP();				
					}
					break;
				}
		 }		
	 
	@Override
	protected void onDestroy() {
		if(timer!=null)timer.cancel();
		super.onDestroy();
	}

	public void reset(){
		searchbox.setText("");tvheading.setText("");tvtm.setText("");		
	}
	
	 /**
	  * Cancels the refresh and drops view and data references; every caller finishes the activity
	  * right after.
	  */
	 public void releaseMemory(){
		 if(timer!=null)timer.cancel();
		 list=null;roomno=null;row1=null;row2=null;map=null;sd=null;arrow=0;
		 backbtn=null;items=null;temparr=null;cancel=null;
		 impgst=null;vip=null;searchbox=null;heading=null;
		 count=0;vipcount=0;tvheading=null;tvtm=null;imp=false;impsetting=null;
		 dall=null;dvip=null;searcharr=null;
	 }
	 
	 /**
	  * While the search box has focus its hint is cleared and the keyboard forced up; on losing
	  * focus the "Search" hint returns and the keyboard is hidden.
	  */
	 public void onFocusChange(View v, boolean hasFocus) {
			if(v == searchbox) {
				if(hasFocus) {					
					searchbox.setHint("");
					showkeyboard();
 				} else {
					searchbox.setHint("Search");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
				}
			}
		}
	 
	 public void showkeyboard(){	
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	 }

	/**
	 * The alert cannot be cancelled, and OK returns RESULT_OK, clears fields and finishes, so an
	 * empty list ends this screen.
	 */
	public void ShowAlert(String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);	 
		alert.setTitle("Information");
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {			
			Intent intent=new Intent();
			setResult(RESULT_OK,intent);
			releaseMemory();			
			Departures.this.finish();
		}
		}).create().show();
	}	    
}
