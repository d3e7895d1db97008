/*
 * Shows the in-house guests (reservation status 2) stored in the local SYNCH_GUESTINFO table as a
 * list that can be narrowed to VIP guests, to IMP guests matched against the user's saved
 * criteria, and by typed search text. GuestScreen loads all rows into items, setGuestList filters
 * them for the current mode into searcharr and temparr and recomputes the counters, and addlist
 * turns temparr into list rows. The search watcher narrows temparr from searcharr, so list
 * positions always index temparr. A Timer posts to progressHandler every 30 seconds so the reload
 * runs on the UI thread, and a resync clears the table and reloads through update(). Tapping a row
 * either returns the guest to the caller or opens GuestDetails, depending on the Screen extra.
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
import com.wellevel.helper.MLog;
import com.wellevel.message.AppSettings;
import com.wellevel.message.GuestInfo;
import com.wellevel.message.IMPSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The activity is its own listener for rows, buttons, focus and touch, and as an IDBScreen it
 * receives the result of a resync through update().
 */
public class GuestListAll extends Activity implements AdapterView.OnItemClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, View.OnClickListener, IDBScreen {

	ListView list;
	Button  backbtn, cancel, impgst, vip;
	/**
	 * Only written in the shown code by releaseMemory, which sets it to false.
	 */
	public static boolean in_house = true;
	EditText searchbox;
	private SimpleAdapter sd;
	private HashMap<String, String> map;
	/**
	 * items holds every row from the last load; temparr holds the rows currently drawn, in list
	 * order, so a row's position indexes it directly.
	 */
	GuestInfo items[], temparr[];
	Vector<GuestInfo> temp, deleteRecords;
	int arrow = R.drawable.gray_arrow;
	int count;
	/**
	 * guestcount is the row count of the last load and lets a refresh skip redrawing when it
	 * hasn't changed; the others are guest and Pax totals for the All, VIP and IMP views.
	 */
	int allcount, vipcount, vippaxcount, guestcount, imppaxcount, paxcount;
	String fromScreen = "Inhouse", heading = "All";
	/**
	 * heading names the current mode: "All", "VIP" or "IMP".
	 */
	boolean imp = false;
	TextView tvheading, tvtm;
	/**
	 * Holds the second of an ACTION_DOWN on the IMP button, then the press length once the finger
	 * lifts.
	 */
	int sec;
	IMPSetting impsetting;
	Drawable dall, dimp, dvip;
	Button resynch;
	Progress_Dialog dialog;
	Timer timer;
	RefreshTask refreshTask;
	/**
	 * The mode-filtered list that searching narrows from, so that deleting search characters
	 * widens the list again.
	 */
	GuestInfo[] searcharr;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		// The keyboard stays hidden until the search box gains focus, which onFocusChange handles.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getIMP();
		preparescreen();
		dialog = new Progress_Dialog(this);
		timer = new Timer();
		refreshTask = new RefreshTask();
		// The first tick runs at once, but preparescreen has already loaded the list, so it
		// redraws only if the row count changed since; later ticks follow every 30 seconds.
		timer.schedule(refreshTask , 0, 30000);
	}

	/* Loads the IMP guest settings of the logged-in user. */
	private void getIMP() {

		SQLiteDatabase db = DBAdapter.openDataBase();
		// The user name is placed in double quotes inside the filter string passed to DBHelper.
		impsetting = DBHelper.getIMPSetting("UserName=\""+DBHelper.getIMPUserName(Helper.getLoginUserID())+"\"", new String[] { "UserName",
				"CompanyName", "GroupName", "Source", "Booking" }, db);
		DBAdapter.closeDataBase(db);

	}

	/* Prepare screen here. */
	private void preparescreen() {

		setContentView(R.layout.guestlistall);
		list = (ListView) findViewById(R.id.list);
		backbtn = (Button) findViewById(R.id.btnback);
		searchbox = (EditText) findViewById(R.id.txtsearch);
		cancel = (Button) findViewById(R.id.btndel);
		impgst = (Button) findViewById(R.id.impguest);
		vip = (Button) findViewById(R.id.viewvip);
		tvheading = (TextView) findViewById(R.id.tvguestlistall);
		tvtm = (TextView) findViewById(R.id.tvtime);
		resynch = (Button) findViewById(R.id.btnresynch);
		// The resync button only appears when the PMS setting is BASIC.
		if(AppSettings.PMS.equalsIgnoreCase("BASIC")){
			resynch.setVisibility(View.VISIBLE);
		}
		tvtm.setText(DateUtils.getheadingDate());
		dall = getResources().getDrawable(R.drawable.all);
		dimp = getResources().getDrawable(R.drawable.guest);
		dvip = getResources().getDrawable(R.drawable.iconvip);
		
		// The Screen extra picks what a row tap does; without it the default "Inhouse" opens the
		// guest details.
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {

			if (bundle.getString("Screen") != "" && bundle.getString("Screen") != null) {
				fromScreen = bundle.getString("Screen");
			}
		}

		cancel.setOnClickListener(this);
		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		searchbox.setOnFocusChangeListener(this);
		resynch.setOnClickListener(this);
		impgst.setOnTouchListener(this);
		vip.setOnClickListener(this);
		// Loads status 2 guests; the All pass inside fills vipcount and vippaxcount before the VIP
		// label is written, and the search watcher is attached only after this first fill.
		GuestScreen(2);
		setVIPHeading("VIP");
		SearchInListView();
	}

	/* For setting heading of list screen. */
	private void setHeading(String val) {
		tvheading.setText("Guest List | " + val);

	}

	private void setVIPHeading(String heading1) {
		// With vipcount 3 and vippaxcount 7 the label reads "VIP(3/7)".
		vip.setText(heading1+"("+vipcount+"/"+vippaxcount+")");

	}

	/* For handling the click on list item. */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		try {

			MLog.d("GuestListAll", "Enter on item click:  ");
			if (searchbox.isFocused())
				searchbox.clearFocus();

			// The refresh timer is cancelled before any mode is handled. After GuestDetails
			// (request code 0), onActivityResult schedules it again.
			if (timer != null)
				timer.cancel();

			// Timer cancellation happens first in every mode; for CallReg and Mini the screen
			// finishes, so only the GuestDetails path relies on onActivityResult to restart it.
			if (temparr != null) {

				// CallReg returns the name as first then last, while Mini below returns last then
				// first.
				if (fromScreen.equals("CallReg")) {
					MLog.d("GuestListAll", "inside - if(fromScreen.equals(CallReg))");
					Intent data = new Intent();
					data.putExtra("Name", temparr[position].getfn() + " "
							+ temparr[position].getln());
					data.putExtra("Location", temparr[position].getrn());
					data.putExtra("GID", temparr[position].getguestID()
							.toString());
					data.putExtra("Checkin", temparr[position].getcInTime()
							.toString());
					data.putExtra("Checkout", temparr[position].getcOutTime()
							.toString());

					// When the activity is hosted inside a parent activity, the result is set on
					// the parent so that it reaches the caller.
					if (this.getParent() == null) {
						setResult(RESULT_OK, data);
					} else {

						this.getParent().setResult(RESULT_OK, data);
					}

					this.releaseMemory();
					finish();

				} else if (fromScreen.equals("Mini")) {
					Intent data = new Intent();
					data.putExtra("GID", temparr[position].getguestID()
							.toString());
					data.putExtra("Location", temparr[position].getrn()
							.toString());
					data.putExtra("Gname", temparr[position].getln().toString()
							+ " " + temparr[position].getfn().toString());

					if (this.getParent() == null) {
						setResult(RESULT_OK, data);
					} else {
						this.getParent().setResult(RESULT_OK, data);
					}
					this.releaseMemory();
					finish();

				} else if (fromScreen.equals("Inhouse")) {
					Intent in = new Intent(this, GuestDetails.class);
					Bundle bundle = new Bundle();
					String id1 = temparr[position].getguestID();
					String rn = temparr[position].getrn();
					bundle.putString("Room", rn);
					bundle.putString("GuestID", id1);
					in.putExtras(bundle);
					// Request code 0 makes onActivityResult start a fresh refresh timer on return.
					startActivityForResult(in, 0);

				}
			}

		} catch (Exception e) {

			Log.e("GuestListAll", "Error in Guest List" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Loads the guests with the given reservation status from the database and shows them.
	 */
	public void GuestScreen(int val) {
		SQLiteDatabase db = DBAdapter.openDataBase();
		// The status value is concatenated into the SQL; names sort by last name, or by first name
		// where the last name is null.
		String sql = "SELECT * FROM SYNCH_GUESTINFO where resStatus ="+val+" order by COALESCE(lastName, firstName) asc";
		items = DBHelper.getGuestInfoList(sql,new String[] { "guestID",//0
				"lastName", "firstName", "isVip", "Pax",//1,2,3,4 
				"companyName", "groupName", "roomNumber", "source",//5,6,7,8 
				"booking", "cInTime", "VIPCode", "cOutTime",//9,10,11,12 
				"isGlitch", "JoinersID" }, //13,14
				db);
		DBAdapter.closeDataBase(db);
		if (items != null) {
			// A load that returns no rows shows the alert whose OK button closes the screen; a
			// refresh tick can do this too.
			if (items == null || items.length == 0)
				try {
					ShowAlert();
				} catch (Exception e) {
					Log.d("In-house", e.getMessage());
				}
			if (items == null) {
				try {
					ShowAlert();
				} catch (Exception e) {
					Log.d("In-house", e.getMessage());
				}
			}
			
			// A load with the same row count as the previous one leaves the list unchanged;
			// update() sets guestcount to -1 to force a redraw.
			if(guestcount != items.length){
				guestcount = items.length;
				temparr = items;
				// The All pass always runs first because it is the only one that recomputes
				// allcount and paxcount; the current mode's filter is then applied on top of it.
				setGuestList(items, "All","");
				if(heading.equals("VIP")){
					setGuestList(items, "VIP","");
				} else if(heading.equals("IMP")){
					// In IMP mode the IMP button acts as the way back, so its label shows the
					// fresh All totals.
					impgst.setText("All("+allcount+"/"+paxcount+")");
					// Settings whose four criteria are all empty show every guest under the IMP
					// heading with the overall Pax total.
					if (impsetting != null && !(impsetting.getBooking().equals("") && impsetting.getcompany().equals("")
							&& impsetting.getSource().equals("") && impsetting.getGrp().equals(""))) {
						setGuestList(items, "Imp","");
						setHeading(heading+"("+count+"/"+imppaxcount+")");
					} else
						setHeading(heading+"("+count+"/"+paxcount+")");
				}
				// Setting the same text again fires the TextWatcher, so the search is applied
				// again to the freshly loaded rows; the cursor is then moved back to the end.
				if(searchbox.getText().length() > 0){
					searchbox.setText(searchbox.getText().toString());
					searchbox.setSelection(searchbox.getText().length());
				}
			}
		}

	}

	/** For setting all guest list. **/
	private void setGuestList(GuestInfo[] items1,String screen,String where) {
		// count and imppaxcount reset on every pass, the VIP counters only for VIP and All, and
		// paxcount only for All, so VIP and Imp passes keep the All totals of the previous pass.
		count = 0;imppaxcount=0;
		if(screen.equalsIgnoreCase("VIP")||screen.equalsIgnoreCase("All"))
		{
			vipcount=0;
			vippaxcount=0;
		}
		if(screen.equalsIgnoreCase("All"))
			paxcount =0;
		
		GuestInfo gi;
		temp = new Vector<GuestInfo>();
		// In every mode a guest without a room number or last name is skipped and counted nowhere.
		for (int i = 0; i < items1.length; i++) {
			if (screen.equalsIgnoreCase("All")) {
				gi = items1[i];
				if (!gi.getrn().equals("") && !gi.getln().equals("")) {
					temp.addElement(gi);
					count++;
					// An empty Pax adds nothing; a non-numeric Pax throws NumberFormatException.
					// Pax values "2", "" and "3" give paxcount 5.
					if(!gi.getpax().equals(""))
						paxcount = paxcount + Integer.parseInt(gi.getpax());
					
					// A guest is a VIP only when isVip is exactly "1".
					if (items1[i].getvip().equals("1"))
					{
						vipcount++;
						if(!gi.getpax().equals(""))
							vippaxcount = vippaxcount + Integer.parseInt(gi.getpax());
					}	
				}
			}

			else if (screen.equalsIgnoreCase("Imp")) {
				gi = items1[i];
				if (!gi.getrn().equals("") && !gi.getln().equals("") && impSearchGuests(gi)) {
					temp.addElement(gi);
					if(!gi.getpax().equals(""))
						imppaxcount = imppaxcount + Integer.parseInt(gi.getpax());
					count++;
					
				}
			}

			else if (screen.equalsIgnoreCase("VIP")) {

				if (items1[i].getvip().equals("1")) {
					gi = items1[i];
					if (!gi.getrn().equals("") && !gi.getln().equals("")) {
						temp.addElement(gi);
						if(!gi.getpax().equals(""))
							vippaxcount = vippaxcount + Integer.parseInt(gi.getpax());
						vipcount++;
					}
				}
			}
		}
		
		// allcount changes only on an All pass, so it keeps its value while another mode is shown.
		if(screen.equalsIgnoreCase("All"))
			allcount = count;
		
		temparr = new GuestInfo[temp.size()];
		temp.copyInto(temparr);
		// Both arrays point at the same filtered list until the search watcher replaces temparr.
		searcharr = temparr;
		addlist();
		tvtm.setText(DateUtils.getheadingDate());
		// Only All and VIP set the heading here; callers of the Imp mode set the heading
		// themselves after this call.
		if(screen.equals("All"))
			setHeading(heading+"("+allcount+"/"+paxcount+")");
		else if(screen.equals("VIP"))
			setHeading(heading+"("+vipcount+"/"+vippaxcount+")");
		else if(screen.equals("IMP"))
			setHeading(heading+"("+count+"/"+imppaxcount+")");
		
		// Whichever label the VIP button shows, it is refreshed with the new counts.
		if(vip.getText().toString().startsWith("All"))
			vip.setText("All(" + allcount + "/" + paxcount + ")");
		else if(vip.getText().toString().startsWith("VIP"))
			vip.setText("VIP(" + vipcount + "/" + vippaxcount + ")");
		temp = null;		
	}

	/**
	 * Check Imp guest from searching company, group, Source and Booking.
	 **/
	public boolean impSearchGuests(GuestInfo gst) {

		// Company is checked first; under BASIC PMS only a company match counts, otherwise group,
		// source and booking are tried in turn and the first match wins.
		boolean flag = false;
		if (isCompanyExist(gst))
			flag = true;
		else if(AppSettings.PMS.equalsIgnoreCase("BASIC"))
			flag =false;
		else if (isGroupExist(gst))
			flag = true;
		else if (isSourseExist(gst))
			flag = true;
		else if (isBookingExist(gst))
			flag = true;
		return flag;
	}

	/** For Company GuestInfo. **/
	public boolean isCompanyExist(GuestInfo gst) {
		// An empty criterion matches no guest; otherwise a case-insensitive substring match is
		// used, so "cor" matches "Corp Travel". impsetting must not be null here.
		if (!impsetting.getcompany().equals("")) {
			if (gst.getcompanyname().toLowerCase().indexOf(
					impsetting.getcompany().toLowerCase()) != -1)
				return true;
		}
		return false;
	}

	/** For Group GuestInfo. **/
	public boolean isGroupExist(GuestInfo gst) {
		if (!impsetting.getGrp().equals("")) {
			if (gst.getgroupname().toLowerCase().indexOf(
					impsetting.getGrp().toLowerCase()) != -1)
				return true;
		}
		return false;
	}

	/** For Source GuestInfo. **/
	public boolean isSourseExist(GuestInfo gst) {
		if (!impsetting.getSource().equals("")) {
			if (gst.getsource().toLowerCase().indexOf(
					impsetting.getSource().toLowerCase()) != -1)

				return true;
		}
		return false;
	}

	/** For Booking GuestInfo. **/
	public boolean isBookingExist(GuestInfo gst) {
		if (!impsetting.getBooking().equals("")) {
			if (gst.getbooking().toLowerCase().indexOf(
					impsetting.getBooking().toLowerCase()) != -1)
				return true;
		}
		return false;
	}

	/** For setting the list. **/
	public void addlist() {
		// Builds one row map per entry of temparr, so row n on screen is temparr[n].
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < temparr.length; i++) {
			map = new HashMap<String, String>();		
			// Guests with a JoinersID are marked with a leading "*".
			if(temparr[i].getJoinersID().equals(""))
			map.put("Name", temparr[i].getln() + " " + temparr[i].getfn());
			else if(!temparr[i].getJoinersID().equals(""))
			map.put("Name","*"+temparr[i].getln() + " " + temparr[i].getfn());	
			String str = "";
			// For VIP code "G", Pax "2", group "Tour" and company "Co" the second line reads "V-G
			// Pax-2 Tour Co".
			if(!temparr[i].getVipCode().equals(""))
				str = "V-"+temparr[i].getVipCode();
			if(!str.equals(""))
				str = str +" ";
			if(!temparr[i].getpax().equals(""))
				str = str +"Pax-"+temparr[i].getpax();
			str =  str+ " "+temparr[i].getgroupname()+" "+ temparr[i].getcompanyname();
			map.put("Add", str);
			map.put("Room", temparr[i].getrn());
			// The drawable id is stored as a string, which SimpleAdapter turns back into an image
			// resource for the fourth view.
			map.put("Post", arrow + "");
			alist.add(map);

		}
		// A new adapter replaces the list contents each time; the keys bind in order to tv1, tv2,
		// t3 and t4.
		sd = new SimpleAdapter(GuestListAll.this, alist, R.layout.row1,
				new String[] { "Name", "Add", "Room", "Post" }, new int[] {
						R.id.tv1, R.id.tv2, R.id.t3, R.id.t4 });
		list.setAdapter(sd);
	}
	
	/** For updating all data. **/
	private void updateData(){
		
		// The progress dialog stays up until update() calls onPostExecute.
		dialog.onPreExecute("");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("SEQUENCE_NO_N", "0");
		// Requests SYNCH_GUESTINFO with SEQUENCE_NO_N "0" and passes this screen as the IDBScreen
		// whose update() handles the reply.
		Helper.updateData("SYNCH_GUESTINFO", ht, 0, this, true);
		// The flag stays false while the resync runs; update() sets it back to true on both of its
		// paths.
		LoginActivity.sendversionlist = false;
	}

	/**
	 * For handling the click events on different buttons.
	 */
	public void onClick(View v) {

		// Every button first drops search focus and hides the keyboard.
		if (searchbox.isFocused())
			searchbox.clearFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
		
		if(v == resynch){
			// The button stays disabled until update() makes it clickable again, which stops
			// repeated resync requests.
			resynch.setClickable(false);
			updateData();
		}

		// Leaves with empty Name and Location, the same result the Back key gives.
		if (v == backbtn) {

			if (timer != null)
				timer.cancel();

			Intent intent = new Intent();
			intent.putExtra("Name", "");
			intent.putExtra("Location", "");

			setResult(RESULT_OK, intent);
			this.releaseMemory();
			finish();

		}


		if (v == cancel) {
			searchbox.setText("");
		}


		// The VIP button toggles: its label says "VIP(...)" while the All list is shown and
		// "All(...)" while the VIP list is shown.
		if (v == vip) {	

			// Clearing the search first makes the watcher run on the old searcharr before
			// setGuestList replaces both arrays.
			searchbox.setText("");
			boolean screen = true;
			
			if ((vip.getText().toString().indexOf("VIP") != -1) && screen==true) {
				vip.setCompoundDrawablesWithIntrinsicBounds(null,dall,null,null);			
				vip.setText("All("+allcount+"/"+paxcount+")");
				impgst.setCompoundDrawablesWithIntrinsicBounds(null,dimp,null,null);
				impgst.setText("IMP Guest");
				setGuestList(items, "VIP","");
				heading = "VIP";
				setHeading(heading+"("+vipcount+"/"+vippaxcount+")");

			}
			else if ((vip.getText().toString().indexOf("All") != -1) && screen==true) {
				vip.setCompoundDrawablesWithIntrinsicBounds(null,dvip,null,null);
				// heading is still "VIP" at this point, so the label reads, for example,
				// "VIP(3/7)".
				vip.setText(heading+"(" + vipcount + "/" + vippaxcount + ")");
				setGuestList(items, "All","");
				heading = "All";
				setHeading(heading+"(" + allcount + "/" + paxcount + ")");	
			}
		}
	}
			
	/**
	 * Handle the Back Key: returns an empty result and closes the screen.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {

		boolean flag = false;

		// The timer is stopped before releaseMemory nulls the views, so no later tick redraws
		// them.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (timer != null)
				timer.cancel();

			Intent intent = new Intent();

			intent.putExtra("Name", "");
			intent.putExtra("Location", "");
			setResult(RESULT_OK, intent);
			this.releaseMemory();
			finish();
			flag = true;
		} else
			flag = super.onKeyDown(keycode, event);
		return flag;
	}

	/**
	 * searches the Complete List on the word typed in search box.
	 */
	private void SearchInListView() {

		searchbox.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				try {
					// This local temp shadows the field of the same name.
					Vector<GuestInfo> temp = new Vector<GuestInfo>();
					// The text is read from the search box and lowercased; an empty text matches
					// every guest because indexOf("") is 0.
					String text = GuestListAll.this.searchbox.getText()
							.toString().toLowerCase();

					String fn, ln, comp, grp, pax, rn, vip;
					for (int i = 0; i < GuestListAll.this.searcharr.length; i++) {

						fn = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getfn().toLowerCase();
						ln = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getln().toLowerCase();
						comp = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getcompanyname().toLowerCase();
						grp = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getgroupname().toLowerCase();
						pax = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getpax().toLowerCase();
						
						rn = ((GuestInfo) (GuestListAll.this.searcharr[i]))
								.getrn().toLowerCase();
						vip = ((GuestInfo) (GuestListAll.this.searcharr[i]))	
								.getVipCode().toLowerCase();
						// A guest matches when the text is inside any of first name, last name,
						// Pax, company, group, VIP code or room; "12" matches room "1203" and Pax
						// "12".
						if (( fn.indexOf(text) != -1
								|| ln.indexOf(text) != -1 || pax.indexOf(text) != -1
								|| comp.indexOf(text) != -1 || grp.indexOf(text) != -1 || vip.indexOf(text) !=-1
								||rn.indexOf(text) !=-1	)) {

							temp.addElement(GuestListAll.this.searcharr[i]);

						}

					}
					// Only temparr is replaced; searcharr keeps the full mode list for the next
					// keystroke.
					GuestListAll.this.temparr = new GuestInfo[temp.size()];
					temp.copyInto(GuestListAll.this.temparr);
					addlist();
				}

				catch (Exception e) {
					// Failures, for example after releaseMemory has set searcharr to null, are
					// only printed.
					e.printStackTrace();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

	}

	/**
	 * For controlling the touch event functionality.
	 */
	public boolean onTouch(View v, MotionEvent me) {

		int action = me.getAction();
		// The IMP button tells a tap from a long press by the whole seconds between down and up.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (v == impgst)
				sec = DateUtils.getCurrentSecond();
			break;

		case MotionEvent.ACTION_UP:
			if (v == impgst) {

				searchbox.setText("");
				if (searchbox.isFocused())
					searchbox.clearFocus();
				if (impgst.getText().toString().equals("IMP Guest")) {
					// A difference of 0 or 1 counts as a tap; anything else opens the IMP settings
					// screen.
					sec = DateUtils.getCurrentSecond() - sec;
					// a short tap filters the list, a long press opens the IMP settings
					if (sec <= 1 && sec >= 0) {
						imp = true;
						heading = "IMP";
						// With no settings, or all four criteria empty, the IMP heading is shown
						// over every guest with the overall Pax total.
						if (impsetting == null) {
							setGuestList(items, "All","");
							setHeading(heading+"("+count+"/"+paxcount+")");
						} else if (impsetting.getBooking().equals("") && impsetting.getcompany().equals("")
								&& impsetting.getSource().equals("") && impsetting.getGrp().equals("")) {
							setGuestList(items, "All","");
							setHeading(heading+"("+count+"/"+paxcount+")");
						}
						else {
							setGuestList(items, "Imp","");
							setHeading(heading+"("+count+"/"+imppaxcount+")");
						}
						
						// The labels swap, so the IMP button now offers the way back to All with
						// the fresh totals.
						vip.setCompoundDrawablesWithIntrinsicBounds(null,dvip,null,null);
						vip.setText("VIP("+vipcount+"/"+vippaxcount+")");
						impgst.setCompoundDrawablesWithIntrinsicBounds(null,dall,null,null);
						impgst.setText("All("+allcount+"/"+paxcount+")");
						
					} else {
						
						// The current mode's list is built again before the settings screen opens.
						setGuestList(items, heading,"");
						Intent intent = new Intent(this, Impguest.class);
						Bundle bundle = new Bundle();
						if (impsetting == null) {
							bundle.putString("Company", "");
							bundle.putString("Group", "");
							bundle.putString("Booking", "");
							bundle.putString("Source", "");

						} else {
							bundle.putString("Company", impsetting.getcompany());
							bundle.putString("Group", impsetting.getGrp());
							bundle.putString("Booking", impsetting.getBooking());
							bundle.putString("Source", impsetting.getSource());
						}
						intent.putExtras(bundle);
						// Request code 1 makes onActivityResult reload the settings when the
						// result is OK.
						startActivityForResult(intent, 1);

					}
				} else if (impgst.getText().toString().indexOf("All") != -1) {
					setGuestList(items, "All","");
					heading = "All";
					setHeading(heading+"("+count+"/"+paxcount+")");
					vip.setCompoundDrawablesWithIntrinsicBounds(null,dvip,null,null);
					vip.setText("VIP("+vipcount+"/"+vippaxcount+")");
					impgst.setCompoundDrawablesWithIntrinsicBounds(null,dimp,null,null);
					impgst.setText("IMP Guest");
				}
			}
			break;

		}
		// Returning false leaves the event unconsumed, so the button still gets it.
		return false;
	}

	/* For implementing onActivityResult method. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Helper.context = this;
		switch (requestCode) {
		case 0:
			// A cancelled java.util.Timer can't be scheduled again, so a new Timer and task are
			// made.
			timer = new Timer();
			refreshTask = new RefreshTask();
			timer.schedule(refreshTask , 0, 30000);
			break;
		case 1:
			if (resultCode == RESULT_OK) {

				// Only the settings are reloaded; the list is filtered again the next time the IMP
				// view is chosen.
				getIMP();
			}
			break;
		
		default:
			break;
		}

	}

	/** Clears the search box and the headings. **/
	public void reset() {
		searchbox.setText("");
		tvheading.setText("");
		tvtm.setText("");
	}

	public void releaseMemory() {
		
		// The timer is stopped before the fields are nulled, so no later tick uses them.
		if (timer != null)
			timer.cancel();
		
		in_house = false;
		list = null;
		map = null;
		sd = null;
		arrow = 0;
		backbtn = null;
		items = null;
		temparr = null;
		cancel = null;
		impgst = null;
		vip = null;
		searchbox = null;
		fromScreen = null;
		heading = null;
		count = 0;
		vipcount = 0;
		tvheading = null;
		tvtm = null;
		imp = false;
		impsetting = null;
		dall = null;
		dvip = null;
		timer = null;
		refreshTask = null;
		searcharr = null;
	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		// Removes any refresh message still queued so that GuestScreen doesn't run after
		// destruction.
		progressHandler.removeMessages(0);
		super.onDestroy();
	}
	
	public void onFocusChange(View v, boolean hasFocus) {

		if (v == searchbox) {
			if (hasFocus) {
				// The hint is cleared while the box has focus and restored when focus leaves.
				searchbox.setHint("");
				showkeyboard();
			} else {
				searchbox.setHint("Search");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
			}
		}

	}

	public void showkeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as onFocusChange and
		// onClick do.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

	}
	
	class RefreshTask extends TimerTask{
		public void run(){
			// This runs on the Timer's own thread, so it only posts a message and does no view
			// work.
			progressHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch the views; the message content is ignored.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			GuestScreen(2);
		}
	};

	
	/* Implemented methods. */

	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		// This screen adds no request parameters.
		return null;
	}

	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Helper.ValidateSession1(ACTION, DATA, GuestListAll.this, "FO");
		// When Helper.onAlert is set after session validation, only the dialog and the button are
		// restored, and the stored guests are kept.
		if(Helper.onAlert){
			
			LoginActivity.sendversionlist = true;
			if(dialog !=null){
				dialog.onPostExecute();
				resynch.setClickable(true);
			}
		}
		else{
			
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Otherwise the table is emptied and its sequence number reset to "0" before the reply
			// is parsed; the parsing happens only when AUTOCALL is true.
			DBHelper.deleteAllRecords("SYNCH_GUESTINFO", db);
			DBHelper.setSqeNo("SEND_VERSION_LIST", "SYNCH_GUESTINFO", "0", db);
			if(AUTOCALL){
			 	Helper.Parser(ACTION, DATA, AUTOCALL, db);
			}
			DBAdapter.closeDataBase(db);
			if(dialog !=null){
				dialog.onPostExecute();
				resynch.setClickable(true);	
			}
			LoginActivity.sendversionlist = true;
			// Forces GuestScreen to redraw even when the new row count equals the old one.
			guestcount = -1;
			GuestScreen(2);
		}
		
	}
	
	 public void ShowAlert(){
	    	
		  
		    // The alert can't be dismissed by Back; its OK button returns an empty result and
		    // closes the screen.
		    AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Information");
			adb.setCancelable(false);
			adb.setMessage("No data available");
			
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{
					
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					releaseMemory();
					finish();
			        
				}
			});
			
			AlertDialog alert = adb.create();
			alert.show();
	    }

}
