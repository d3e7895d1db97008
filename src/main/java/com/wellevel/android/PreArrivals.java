/*
 * Shows the guests due on a chosen day, read from the local guest table, as a searchable list. The
 * list can be narrowed to VIP guests or to guests matching the user's IMP criteria. GuestScreen
 * loads every row with reservation status 1 or 6 into items. setGuestList then picks the rows for
 * the current day offset and filter into temparr and searcharr, recomputing the guest and pax
 * counters, and addlist turns temparr into list rows. A Timer fires every 30 seconds and, through
 * a main-thread Handler, calls GuestScreen again, which redraws only when the row count changed.
 * Tapping a row opens a dialog for that guest, and the address-book reply handled in update opens
 * a list screen for the last guest tapped.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.wellevel.message.AppSettings;
import com.wellevel.message.GuestInfo;
import com.wellevel.message.IMPSetting;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PreArrivals extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,View.OnTouchListener, IDBScreen,View.OnFocusChangeListener 
{
	
	ListView list;
	int arrow=R.drawable.gray_arrow;
	int gicon=R.drawable.gicon;
	/**
	 * items keeps every row of the last load, for all days; temparr holds exactly the rows now in
	 * the list, and searcharr holds the day's filtered rows that the search box narrows.
	 */
	GuestInfo items[];
	GuestInfo temparr[];
	Button backbtn,cancel,impgst,vip;
	EditText searchbox;
	String heading="All";
	int count, vipcount,noofday;
	/**
	 * Days ahead of today being shown: 0 for today, and at most noofday-1.
	 */
	int countfornext=0;
	TextView tvheading,tvtm;
	Vector<GuestInfo> temp;
	boolean imp=false;
	/**
	 * guestcount is the row count of the last load, which GuestScreen compares to skip redraws
	 * when nothing was added or removed.
	 */
	int paxcount,vippaxcount,allcount,guestcount,imppaxcount;
	private SimpleAdapter sd; 
	GuestInfo searcharr[];
	IMPSetting impsetting;
	String rn;
	Vector<GuestInfo> imptemp;
	Vector<GuestInfo> deleteRecords;
	String Gid;
	private HashMap<String, String> map;
	/**
	 * Second recorded on ACTION_DOWN of the IMP button, then replaced by the press length on
	 * ACTION_UP.
	 */
	int sec;
	Progress_Dialog dialog;
	Drawable dall,dvip,dimp;
	RefreshTask refreshTask;
	Timer timer;
	Date d;
	Button nextbtn;
	 long downtime;
	 /**
	  * tmpflag and noDataShown each limit their "No data available" alert to a single showing.
	  */
	 boolean tmpflag=true;
	 boolean noDataShown=false;
	 String message="";
	 /**
	  * Created while the activity is constructed, so it is bound to the main thread's looper;
	  * update posts to it so ShowHandlerAlert builds its dialog there, using the text already
	  * stored in message.
	  */
	 Handler progressHandler = new Handler() 
		{
			public void handleMessage(Message msg)
			{
				try
				{
					ShowHandlerAlert();
				}
				catch(Exception ex){
					Log.d("Pre-arrivals", ex.getMessage());
				}
			}
		 };

	/**
	 * The order matters: Helper.context and the progress dialog are set first, the IMP setting is
	 * loaded before preparescreen builds the first list, and only then does the refresh start.
	 * With a delay of 0 the first RefreshTask runs at once, but since guestcount is already stored
	 * it redraws nothing unless the row count differs.
	 */
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		Helper.context=this;
		dialog=new Progress_Dialog(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getIMP();
		preparescreen();
		//Scheduling the Refreshing Task 
		timer=new Timer();
		refreshTask = new RefreshTask();
		// Period is 1000*30 ms, so every 30 seconds; each run only posts to progressHandler1, so
		// the database read itself happens on the main thread.
		timer.schedule(refreshTask, 0, 1000*30);
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops further RefreshTask runs so no message reaches progressHandler1 after the activity
		// is gone.
		if(timer!=null) {timer.cancel();}
		super.onDestroy();
	}
	
	private void getIMP()
	{
		// Looks up the IMP user name of the logged-in user and fetches that user's company, group,
		// source and booking criteria, quoting the name in double quotes in the where clause. The
		// rest of the screen treats a null impsetting as having no criteria.
		SQLiteDatabase db=DBAdapter.openDataBase();
		impsetting=DBHelper.getIMPSetting("UserName=\""+DBHelper.getIMPUserName(Helper.getLoginUserID())+"\"",new String[]{"UserName","CompanyName","GroupName","Source","Booking"},db);
		DBAdapter.closeDataBase(db);
	}
	
	private void preparescreen()
	{
	
		//Set Layout
		setContentView(R.layout.guestlistall);
		list=(ListView)findViewById(R.id.list);
		backbtn=(Button)findViewById(R.id.btnback);
		searchbox=(EditText)findViewById(R.id.txtsearch);
		cancel=(Button)findViewById(R.id.btndel);
		impgst=(Button)findViewById(R.id.impguest);
		vip=(Button)findViewById(R.id.viewvip);
		tvheading=(TextView)findViewById(R.id.tvguestlistall);
		tvtm=(TextView)findViewById(R.id.tvtime);
		// Offset 0 gives today's heading date; setGuestList later rewrites it with countfornext.
		tvtm.setText(DateUtils.getPreArrivalsheadingDate(0));
		nextbtn=(Button)findViewById(R.id.btnnext);
		nextbtn.setVisibility(View.VISIBLE);
		dall=getResources().getDrawable(R.drawable.all);
	    dimp=getResources().getDrawable(R.drawable.guest);
		dvip=getResources().getDrawable(R.drawable.iconvip);
		
		//Attach listener
		cancel.setOnClickListener(this);
		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		searchbox.setOnFocusChangeListener(this);
		impgst.setOnTouchListener(this);
		vip.setOnClickListener(this);
		nextbtn.setOnClickListener(this);
		
		// GuestScreen runs before the headings are written because it fills count, paxcount,
		// vipcount and vippaxcount; after an All rebuild count equals allcount.
		GuestScreen();
		setHeading(heading+"("+count+"/"+paxcount+")");
		setVIPHeading("VIP");
		// Installs the search watcher once; it reads searcharr, which GuestScreen has just filled
		// when rows exist.
		SearchInListView();
	}
	
	private void setHeading(String val)
	{
		tvheading.setText("Pre-Arrivals"+" | "+val);
		 
	}
	
	private void setVIPHeading(String heading)
	{
		 vip.setText(heading+"("+vipcount+"/"+vippaxcount+")");
		 
	}
	
	
	public void onItemClick(AdapterView<?> parent, View v, final int pos, long id)
	 {
		if(searchbox.isFocused())
			{
			searchbox.clearFocus();
			}
		// Stops the periodic refresh while a guest is open, so a reload cannot replace temparr
		// under the dialog. It starts again when the dialog is dismissed.
		if(timer!=null) {timer.cancel();}
		// temparr holds exactly the rows on screen, including after a search, so pos indexes the
		// same guest the user tapped.
		Gid=temparr[pos].getguestID();
		rn=temparr[pos].getrn();
		CustomizeDialog customizeDialog = new CustomizeDialog(this,Gid,rn);
		customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// A cancelled java.util.Timer cannot be scheduled again, so a new Timer and
			// RefreshTask are made; the delay of 0 refreshes as soon as the dialog closes.
			public void onDismiss(DialogInterface dialog) {
				timer=new Timer();
				refreshTask = new RefreshTask();
				timer.schedule(refreshTask, 0, 1000*30);
			}
		});
		customizeDialog.show();
	 }
	
	 public void GuestScreen()
		{
			
			SQLiteDatabase db=DBAdapter.openDataBase();
			// Rows are sorted by last name, or by first name where last name is null, and every
			// filtered view keeps this order.
			String sql="SELECT * FROM SYNCH_GUESTINFO where (resStatus = 1 OR resStatus = 6) order by COALESCE(lastName, firstName) asc";
			items=DBHelper.getGuestInfoList(sql,new String[]{"guestID","lastName","firstName","isVip","Pax","companyName","groupName","roomNumber","source","booking","cInTime","VIPCode","cOutTime","isGlitch","JoinersID"},db);
			DBAdapter.closeDataBase(db);
			if(items!=null&&items.length!=0)
			{
				// guestcount starts at 0, so the first non-empty load always draws; after that a
				// refresh redraws only when rows were added or removed, and a change that keeps
				// the count leaves the screen as it was.
				if(guestcount!=items.length)
				{
				guestcount=items.length;
				temparr=items;
				// With PRE_ARR_DAYS of 1 only today can be shown, so Next is disabled and greyed
				// from the start.
				noofday=AppSettings.PRE_ARR_DAYS;
				if(noofday==1)
				{
					nextbtn.setEnabled(false);
					nextbtn.setBackgroundResource(R.drawable.disnext);
					nextbtn.setText("Next");
					nextbtn.setTextColor(Color.parseColor("#765454"));
				}
				setGuestList(items,"All");
				// The All pass runs first even when VIP is showing, because it alone refreshes
				// allcount and paxcount; the VIP pass then replaces the list and the VIP totals.
				if(heading.equals("VIP"))
					setGuestList(items,"VIP");
				}
			}
			else
			{
				//Show alert
				if(!noDataShown)
				{
				// noDataShown makes the empty-table alert appear once; later timer ticks with an
				// empty table show nothing more.
				noDataShown=true;
				try {
					ShowAlert("No data available");
				} catch (Exception e) {
					Log.d("Pre-arrivals", e.getMessage());
				}
				}
			}
				
		
		}
	 private String getDate()
	 {
		 int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
		 // Adds countfornext whole days to the current time, with the cast to long keeping the
		 // millisecond product out of int range. The result is formatted as "dd MMM yyyy" and
		 // compared with the first 11 characters of each guest's cInTime, so both must use the
		 // same layout.
		 String date=DateFormat.format("dd MMM yyyy",new Date(System.currentTimeMillis()+((long)MILLIS_IN_DAY*countfornext))).toString();
		 return date;
	 }
	 private void setGuestList(GuestInfo items[],String screen)
	 {
		
		deleteRecords=new Vector<GuestInfo>();
		// Counters are reset per screen: All clears count, allcount, paxcount and the VIP totals,
		// VIP clears only the VIP totals, and Imp clears only count and imppaxcount. This way
		// allcount and paxcount keep the last All figures for the button labels.
		count=0;
		imppaxcount=0;
		if(screen.equalsIgnoreCase("All"))
		{allcount=0; paxcount=0;}
		if(screen.equalsIgnoreCase("VIP")||screen.equalsIgnoreCase("All"))
		{vipcount=0; vippaxcount=0;}
		temp=new Vector<GuestInfo>();
			for(int i=0;i<items.length;i++)
			{
				
				if(screen.equalsIgnoreCase("All"))
				{
					GuestInfo gi=items[i];
					
					// A guest is kept only when the start of cInTime equals the selected day;
					// substring throws if cInTime is shorter than 11 characters.
					if(gi.getcInTime().substring(0, 11).equals(getDate()))
					{
						count=count+1;
						allcount=allcount+1;
					// Empty pax is skipped, but any other non-numeric pax makes parseInt throw
					// NumberFormatException. For example, pax "2", "" and "3" on today's rows give
					// count 3 and paxcount 5.
					if(!gi.getpax().equals(""))
					{paxcount+=Integer.parseInt(gi.getpax()); }
						
						temp.addElement(gi);
					
						// The VIP totals are gathered in the same All pass, from that day's rows
						// whose isVip is "1", so the VIP button label stays current without a
						// separate pass.
						if(items[i].getvip().equals("1"))
							{
								vipcount+=1;
								if(!gi.getpax().equals(""))
								{vippaxcount+=Integer.parseInt(gi.getpax()); }
							}
					}
					
				}
				else if (screen.equalsIgnoreCase("Imp"))
				{
				GuestInfo gi=items[i];
			if(gi.getcInTime().substring(0, 11).equals(getDate()))
			{
					// The Imp pass counts only into count and imppaxcount; vipcount and allcount
					// keep their earlier values.
					if(impSearchGuests(gi))
					{
						if(!gi.getpax().equals(""))
						{imppaxcount+=Integer.parseInt(gi.getpax());}
					
						temp.addElement(gi);
						count=count+1;
					
					}
			}
				}
				else if(screen.equalsIgnoreCase("VIP"))
				{	
					GuestInfo gi=items[i];
					// The VIP pass fills vipcount and vippaxcount but leaves count unchanged,
					// which is why VIP headings use vipcount.
					if(items[i].getvip().equals("1"))
					{
						if(gi.getcInTime().substring(0, 11).equals(getDate()))
						{
							if(!gi.getpax().equals(""))
								{vippaxcount+=Integer.parseInt(gi.getpax());}
							temp.addElement(gi);
							vipcount+=1;
						}
						
					}
				}
			}
			// tmpflag limits this empty-result alert to the first call; later empty days or
			// filters just show an empty list. The alert's OK button finishes the activity.
			if(tmpflag)
				{
					if(temp.size()==0)
					{
						try {
							ShowAlert("No data available");
							
						} catch (Exception e) {
							Log.d("Pre-arrivals", e.getMessage());
						}
					}
				tmpflag=false;
				}
			//convert selected array to temp array
			temparr=new GuestInfo[temp.size()];
			// searcharr points at the same array as temparr, so search filters the current day and
			// filter; the watcher later gives temparr a new array, leaving searcharr as the
			// unfiltered base.
			temp.copyInto(temparr);
			searcharr=temparr;
			addlist();
			if(deleteRecords.size()>0)
			{
				SQLiteDatabase db=DBAdapter.openDataBase();
				DBHelper.deleteGuestInfo(deleteRecords,db);
				DBAdapter.closeDataBase(db);
			}
			temp=null;
			deleteRecords=null;
			tvtm.setText((DateUtils.getPreArrivalsheadingDate(countfornext)));
			// These compare case-sensitively, so a call with "Imp" sets no heading here and the
			// caller writes it, while a call with "IMP", as onTouch makes via heading, uses the
			// IMP counters.
			if(screen.equals("All"))
				{
				setHeading(heading+"("+allcount+"/"+paxcount+")");
				}
			else if(screen.equals("VIP"))
				{
				setHeading(heading+"("+vipcount+"/"+vippaxcount+")");
				}
			else if(screen.equals("IMP"))
				{
				setHeading(heading+"("+count+"/"+imppaxcount+")");
				}
			// The vip button shows the view it will switch to, so its label is refreshed with
			// whichever totals match its current text.
			if(vip.getText().toString().startsWith("All"))
				{
					vip.setText("All("+allcount+"/"+paxcount+")");
				}
				else if(vip.getText().toString().startsWith("VIP"))
				{
					vip.setText("VIP("+vipcount+"/"+vippaxcount+")");
				}
	 }
	 //Whether the guest matches any of the IMP settings
	 public boolean impSearchGuests(GuestInfo gst)
	 {
		 // A null setting matches no guest. Each check below matches only when its criterion is
		 // non-empty and appears inside the guest's field, so an empty criterion never matches,
		 // and one match is enough.
		 if(impsetting==null)
			 {return false;}
		 if(isCompanyExist(gst)||isGroupExist(gst)||isSourseExist(gst)||isBookingExist(gst))
			 {return true;}
			else
				{return false;}
	 }
	 public boolean isCompanyExist(GuestInfo gst)
	 {
			int _pos=-1;
			if(!impsetting.getcompany().equals(""))
			{
			// Company is matched as a case-insensitive substring, e.g. criterion "abc" matches
			// company "XABCY".
			_pos=gst.getcompanyname().toLowerCase().indexOf(impsetting.getcompany().toLowerCase());
			}
			if(_pos!=-1)
				return true;
			else
				return false;
	 }
	 public boolean isGroupExist(GuestInfo gst)
	 {
			int _pos=-1;
			if(!impsetting.getGrp().equals(""))
			{
			// Group, source and booking are compared case-sensitively: a group criterion "Tour"
			// matches "Tour 5" but not "tour 5".
			_pos=gst.getgroupname().indexOf(impsetting.getGrp());
			}
			if(_pos!=-1)
				return true;
			else
				return false;
	 }
	 public boolean isSourseExist(GuestInfo gst)
	 {
			int _pos=-1;
			if(!impsetting.getSource().equals(""))
			{
			_pos=gst.getsource().indexOf(impsetting.getSource());
			}
			if(_pos!=-1)
				return true;
			else
				return false;
	 }
	 public boolean isBookingExist(GuestInfo gst)
	 {
			int _pos=-1;
			if(!impsetting.getBooking().equals(""))
			{
			_pos=gst.getbooking().indexOf(impsetting.getBooking());
			}
			if(_pos!=-1)
				return true;
			else
				return false;
	 }
	public void addlist()
	{
		ArrayList<HashMap<String, String>> alist=new ArrayList<HashMap<String, String>>();
		for(int i=0;i<temparr.length;i++)
		{
		
			map=new HashMap<String, String>();
			// A non-empty JoinersID marks the row with an asterisk before the name.
			if(temparr[i].getJoinersID().equals(""))
			{
				map.put("Name",temparr[i].getln()+" "+temparr[i].getfn());
				
			}
			else if(!temparr[i].getJoinersID().equals(""))
			{
				map.put("Name","*"+temparr[i].getln()+" "+temparr[i].getfn());
				
			}
			String info="";
			// Builds the second text line from "V-" plus the VIP code, "Pax-" plus the pax, then
			// group and company, separated by spaces. VipCode "G1", pax "2", group "Tour" and
			// company "Co" give "V-G1 Pax-2 Tour Co"; with no code or pax the text starts with a
			// space.
			if(!temparr[i].getVipCode().equals(""))
			{info="V-"+temparr[i].getVipCode();}
				
			if(!info.equals(""))
				{info=info+" ";}
			if(!temparr[i].getpax().equals(""))
			{info=info+"Pax-"+temparr[i].getpax();}
			info=info+" "+temparr[i].getgroupname()+" "+temparr[i].getcompanyname();
			map.put("Add",info);
			map.put("Room",temparr[i].getrn());
			
			// Icons are passed as drawable resource IDs in string form; SimpleAdapter treats a
			// numeric string bound to an ImageView as a resource ID.
			map.put("Post",""+arrow);
			if(temparr[i].getisGlitch().equalsIgnoreCase("Y"))
			{
				map.put("Post1",""+gicon);
			}
			else
				{
				map.put("Post1","");
				}
			
			alist.add(map);
			
		}
		
		// Keys and view IDs match by position: Name to t1, Add to t2, Room to t3, Post to t4 and
		// Post1 to gimg. A new adapter is set on each call, so the list always mirrors temparr.
		sd=new SimpleAdapter(this, alist, R.layout.row5,new String[] {"Name","Add","Room","Post","Post1"}, new int[] {R.id.t1,R.id.t2,R.id.t3,R.id.t4,R.id.gimg});
		list.setAdapter(sd);
		
	}


	public void onClick(View v)
	{
		// Any click first drops the search focus and hides the keyboard.
		if(searchbox.isFocused())
		{
			searchbox.clearFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
		}
		if(v==backbtn)
		{
			// On today's list Back leaves the screen with empty Name and Location extras; on a
			// later day it steps one day back instead.
			if(countfornext==0)
			{
				if(timer!=null) {timer.cancel();}
				//SetResult
				final Intent intent=new Intent();
				intent.putExtra("Name", "");
				intent.putExtra("Location", "");
				setResult(RESULT_OK,intent);
				//Cancel Timer
				releaseMemory();
				//Finish this Activity
				finish();
				return;
			}
			countfornext=countfornext-1;
			// Stepping days always rebuilds the All view, whatever filter was showing; unlike
			// Next, this path keeps the search text.
			setGuestList(items, "All");
			
			setHeading(heading+"("+count+"/"+paxcount+")");
			// Next is re-enabled after any step back; with noofday 3 and countfornext now 1, the
			// check 2 <= 3 holds.
			if((countfornext+1)<=noofday)
			{
				nextbtn.setEnabled(true);
				nextbtn.setBackgroundResource(R.drawable.btnnext);
				nextbtn.setText("Next");
				nextbtn.setTextColor(Color.parseColor("#ffffff"));
			}
			
		}
		else if(v==nextbtn)
		{
			searchbox.setText("");
			if(searchbox.isFocused())
			{searchbox.clearFocus();}
			countfornext=countfornext+1;
			setGuestList(items, "All");
			setHeading(heading+"("+count+"/"+paxcount+")");
			// Offsets run from 0 to noofday-1, so with noofday 3 Next disables itself when
			// countfornext reaches 2.
			if(countfornext==(noofday-1))
			{
				nextbtn.setEnabled(false);
				nextbtn.setBackgroundResource(R.drawable.disnext);
				nextbtn.setText("Next");
				nextbtn.setTextColor(Color.parseColor("#765454"));
			}
			
		}
		else if(v==cancel)
		{
			// Clearing the text fires the search watcher, which filters by an empty string and so
			// restores every row of searcharr.
			searchbox.setText("");
		}
		if(v==vip)
		{
			searchbox.setText("");
			// screen is always true, so the choice rests on the button text alone. "VIP..."
			// switches to the VIP filter, relabels the button "All(...)" and resets the IMP button
			// to "IMP Guest", while "All..." switches back.
			boolean screen=true;
			if(vip.getText().toString().indexOf("VIP")!=-1&&screen)
			{
				vip.setCompoundDrawablesWithIntrinsicBounds(null, dall, null, null);
				vip.setText("All("+allcount+"/"+paxcount+")");
				impgst.setCompoundDrawablesWithIntrinsicBounds(null, dimp, null, null);
				impgst.setText("IMP Guest");
				setGuestList(items,"VIP");
				heading="VIP";
				setHeading(heading+"("+vipcount+"/"+vippaxcount+")");
				
			}
			else if(vip.getText().toString().indexOf("All")!=-1&&screen)
			{
				
				vip.setCompoundDrawablesWithIntrinsicBounds(null, dvip, null, null);
				// heading is still "VIP" at this point, so the button gets the VIP label and
				// totals before heading becomes "All".
				vip.setText(heading+"("+vipcount+"/"+vippaxcount+")");
				setGuestList(items,"All");
				heading="All";
				setHeading(heading+"("+allcount+"/"+paxcount+")");
				
			}
		}
	}
	    //Key events
		 public boolean onKeyDown(int keyCode, KeyEvent event)
		 {
			 // The back key finishes with the same result as the Back button on day 0, whatever
			 // day is shown, and returns true so the key is consumed.
			 boolean ret=true;
			 if (keyCode==KeyEvent.KEYCODE_BACK)
			 {
				 if(timer!=null) {timer.cancel();}
				 //SetResult
				 final Intent intent=new Intent();
				 intent.putExtra("Name", "");
				 intent.putExtra("Location", "");
				 setResult(RESULT_OK,intent);
				 //Finish this screen
				 finish();
			} 
			else 
			{
				ret=super .onKeyDown(keyCode,event);
			}
			return ret;
		}
		 
		    private void SearchInListView()
			{
		    	// Filtering runs on each text change over searcharr rather than temparr, so
		    	// deleting characters widens the result again.
		    	searchbox.addTextChangedListener(new TextWatcher() {
		    		public void afterTextChanged(Editable s) {	
		    		}
		    		public void beforeTextChanged(CharSequence s, int start,
		    			  int count, int after) {
		    		}
		    		public void onTextChanged(CharSequence s, int start,
		    			  int before, int count) 
		    		{
		    			try
		    			{	
		    				Vector<GuestInfo> temp=new Vector<GuestInfo>();
		    				// An empty query matches every row, since indexOf("") is 0. Matching
		    				// is case-insensitive over first and last name, pax, company, group,
		    				// VIP code and room, so "12" matches room "1203" as well as pax "12".
		    				String searchCriteria=searchbox.getText().toString().toLowerCase();	
		    				
		    				for(int i=0;i<searcharr.length;i++)
		    					{
		    					String fn=searcharr[i].getfn().toLowerCase();
		    					String ln=searcharr[i].getln().toLowerCase();
		    					String comp=searcharr[i].getcompanyname().toLowerCase();
		    					String grp=searcharr[i].getgroupname().toLowerCase();
		    					String pax=searcharr[i].getpax().toLowerCase();
		    					String rn=searcharr[i].getrn().toLowerCase();
		    					String vip=searcharr[i].getVipCode().toLowerCase();
		    					
		    					if(fn.indexOf(searchCriteria)!=-1||ln.indexOf(searchCriteria)!=-1||pax.indexOf(searchCriteria)!=-1||comp.indexOf(searchCriteria)!=-1||grp.indexOf(searchCriteria)!=-1||vip.indexOf(searchCriteria)!=-1||rn.indexOf(searchCriteria)!=-1)
		    					temp.addElement(searcharr[i]);
		    					
		    					}
		    					
		    						
		    				// Only temparr is replaced, so row clicks index the filtered list; any
		    				// exception during filtering is printed and the list stays as it was.
		    				temparr=new GuestInfo[temp.size()];
		    				temp.copyInto(temparr);
		    				addlist();
		    			}
		    			catch(Exception ex)
		    			{
		    				ex.printStackTrace();
		    			}
		    		}
		    	   });
			}
		    @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		    	// The IMP button uses raw touches to tell a short tap from a long press:
		    	// ACTION_DOWN stores the current second from DateUtils and ACTION_UP compares
		    	// against it.
		    	switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
				case MotionEvent.ACTION_DOWN:
					if(v==impgst)
						sec=DateUtils.getCurrentSecond();
				break;
	
				case MotionEvent.ACTION_UP:
					
					if(v==impgst)
						{
						searchbox.setText("");
						if(searchbox.isFocused())
						{searchbox.clearFocus();}
						
						// Before deciding, the list is rebuilt for the current heading with the
						// search cleared; heading "IMP" reaches the Imp branch of setGuestList
						// because that check ignores case.
						setGuestList(items,heading			
								);
						if(impgst.getText().toString().equals("IMP Guest"))
						{
							sec=DateUtils.getCurrentSecond()-sec;
							// A press lasting 0 or 1 second applies the IMP filter; any other
							// difference, including a negative one, opens the Impguest editor with
							// the stored criteria.
							if((sec)<=1&&sec>=0)
							{
								
									imp=true;
									heading="IMP";
									// With no setting, or all four criteria empty, the IMP view
									// shows the full day's list under the IMP heading.
									if(impsetting==null)
									{
										setGuestList(items,"All");
										setHeading(heading+"("+count+"/"+paxcount+")");
									}
									else if(impsetting.getBooking().equals("")&&impsetting.getcompany().equals("")&&impsetting.getGrp().equals("")&&impsetting.getSource().equals(""))
									{
										setGuestList(items,"All");
										setHeading(heading+"("+count+"/"+paxcount+")");
									}
									else
									{
									setGuestList(items,"Imp");
									setHeading(heading+"("+count+"/"+imppaxcount+")");
									}
									vip.setCompoundDrawablesWithIntrinsicBounds(null, dvip, null, null);
									vip.setText("VIP(" + vipcount + "/" + vippaxcount + ")");
									impgst.setCompoundDrawablesWithIntrinsicBounds(null, dall, null, null);
									// After switching, the IMP button reads "All(...)" so the next
									// short tap returns to the All view, and the vip button is
									// reset to its VIP label.
									impgst.setText("All(" +allcount +"/"+paxcount+")");
								
							}
							else
							{
								//Show edit screen
								Intent intent=new Intent(this, Impguest.class);
								// Empty strings are sent when no setting exists so the editor
								// always receives all four keys; request code 1 is handled in
								// onActivityResult.
								Bundle bundle=new Bundle();
								if(impsetting==null)
								{
									bundle.putString("Company", "");
									bundle.putString("Group","");
									bundle.putString("Booking", "");
									bundle.putString("Source", "");
								}
								else
								{
								bundle.putString("Company", impsetting.getcompany());
								bundle.putString("Group", impsetting.getGrp());
								bundle.putString("Booking", impsetting.getBooking());
								bundle.putString("Source", impsetting.getSource());
								}
								intent.putExtras(bundle);
								startActivityForResult(intent, 1);
							
							}
						}
						else if(impgst.getText().toString().indexOf("All")!=-1)
							{
								setGuestList(items,"All");
								heading="All";
								setHeading(heading+"("+allcount+"/"+paxcount+")");
								vip.setCompoundDrawablesWithIntrinsicBounds(null, dvip, null, null);
								vip.setText("VIP(" + vipcount + "/" + vippaxcount + ")");
								impgst.setCompoundDrawablesWithIntrinsicBounds(null, dimp, null, null);
								impgst.setText("IMP Guest");
								
							}
						}
					// ACTION_UP falls through to default, which only breaks.
					default:
						break;
	
				}
				// Returning false leaves the touch unconsumed, so the view's other touch handling
				// still runs.
				return false;
		    }
		    @Override
			  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		      super.onActivityResult(requestCode, resultCode, data);
		      // As in onCreate, Helper.context is pointed back at this screen once the child
		      // activity returns.
		      Helper.context=this;
		      switch(requestCode)
		      {
		      case 1:
		    	  if(resultCode==RESULT_OK)
		    	  {
		    		  // Only the stored criteria are reloaded; the list itself is rebuilt the next
		    		  // time the IMP button is used.
		    		  getIMP();
		    		  
		    	  }
		    	  break;
		      }
		    }
		    
			 public void updateAddressBookData()
			 {
				    // Shows the progress dialog and requests GET_ADDRESS_BOOK with no parameters;
				    // the reply arrives through update, which closes the dialog.
				    dialog.onPreExecute("PreArrivals");
					Hashtable<String, String> ht=new Hashtable<String, String>();
					Helper.updateData("GET_ADDRESS_BOOK",ht,0,this,false);				 
			 }
			 @Override
			public void update(String ACTION, String DATA, boolean AUTOCALL) {
				Response resp = null;

				// An empty DATA string leaves resp null, so only non-empty replies are parsed; the
				// progress dialog is closed whatever the reply.
				if (!DATA.equals("")) {
					resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
				}
				dialog.onPostExecute();
				
				Helper.ValidateSession1(ACTION, DATA, this,"Prearrivals");
				// Nothing further runs while Helper.onAlert is set after the session check.
				if (!Helper.onAlert) {
					if (ACTION.equals("GET_ADDRESS_BOOK"))
					{
						if(resp.rows.size()!=0)
						{				
							String[] name = new String[resp.rows.size()];
							String[] email = new String[resp.rows.size()];
							for(int i=0;i<resp.rows.size();i++)
							{
								// Each reply row gives a name from column 0 and an email from
								// column 1, stored at the same index in the two arrays.
								name[i]=resp.rows.elementAt(i).elementAt(0).toString();
								email[i]=resp.rows.elementAt(i).elementAt(1).toString();
							}
							Intent in = new Intent(this,PrearrivalList.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("Name", name);
							bundle.putStringArray("Emails", email);
							// Gid is the guest last tapped in onItemClick; request code 2 has no
							// case in onActivityResult, so its result is ignored.
							bundle.putString("GID", Gid);
							in.putExtras(bundle);
							startActivityForResult(in, 2);
						}
						else
						{
							message = "You don't have any New Jobs";
							// The text is stored in message first because ShowHandlerAlert reads
							// that field when the handler runs.
							progressHandler.sendEmptyMessage(0);
						}
					}
				}
			}
			
			 public void reset()
				{
					tvheading.setText("");
					tvtm.setText("");
					searchbox.setText("");
				}
				 public void releaseMemory()
				 {
					 // Cancels the refresh and drops views, data and counters, after which the
					 // screen cannot redraw; each call here is followed by finish.
					 if(timer!=null) {timer.cancel();}
					 list=null;
					 map=null;
					 sd=null;
					 arrow=0;
					 items=null;
					 temparr=null;
					 cancel=null;
					 impgst=null;
					 vip=null;
					 searchbox=null;
					 heading=null;
					 count=vipcount=noofday=countfornext=0;
					 tvheading=null;
					 tvtm=null;
					 imp=false;
					 impsetting=null;
					 dall=null;
					 dvip=null;
					 backbtn=null;
					 nextbtn=null;
					dialog=null;
					searcharr=null;
				 }
					@Override
					public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) 
					{ return null;}
			//searchbox FocusChange
				    @Override
					public void onFocusChange(View v, boolean hasFocus) {
						// While the search box has focus its hint is cleared and the keyboard
						// forced open; losing focus restores the "Search" hint and hides the
						// keyboard.
						if(v==searchbox)
						{
							if(hasFocus)
							{
								searchbox.setHint("");
								showkeyboard();
							}
							else
							{
								searchbox.setHint("Search");
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
							}
							
						}
					}
					public void showkeyboard()
					 {
						 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
						
					 }
	//alert
					 public void ShowAlert(String msg)
					 {
							// The dialog is not cancelable, so OK is the only way out; it sets
							// RESULT_OK, releases memory and closes the screen, meaning an empty
							// list ends this screen.
							AlertDialog.Builder ad = new AlertDialog.Builder(this);
							//Set title
							ad.setTitle("Information");
							ad.setCancelable(false);

							//Set message
							ad.setMessage(msg);
							//Set Button
							ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										//Set Result
										Intent intent=new Intent();
										
										setResult(RESULT_OK, intent);
										//Release factory memory
										releaseMemory();
										//finish this activity
										finish();
									}});
							//Create and Show Dialog
							AlertDialog dd=ad.create();
							dd.show();
					 }
					//class for Refreshing task
						class RefreshTask extends TimerTask
						{
							/**
							 * Runs on the Timer's own thread, so it only posts a message and
							 * leaves GuestScreen and the view changes to progressHandler1 on the
							 * main thread.
							 */
							public void run() 
							{
								//Processing the refreshment
								progressHandler1.sendEmptyMessage(0);
								
							}
						}
						/**
						 * Bound to the main thread like progressHandler; each message reloads the
						 * guest table.
						 */
						Handler progressHandler1 = new Handler() 
						{
							public void handleMessage(Message msg) 
							{
								GuestScreen();
								
								
							}
						};
						
						private void ShowHandlerAlert()
						{
							AlertDialog.Builder alert = new AlertDialog.Builder(this);
							
							// The dialog is not cancelable, and its OK only closes it, unlike
							// ShowAlert, which ends the screen.
							alert.setCancelable(false);
							alert.setTitle("Pre-Arrivals");
							alert.setMessage(message);
								
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
								{
										public void onClick(DialogInterface dialog,	int whichButton)
										{
										}
									});
							
									AlertDialog dd=alert.create();
									dd.show();
						}
}
