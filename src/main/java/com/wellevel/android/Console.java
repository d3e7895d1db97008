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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Constant;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;
import com.wellevel.message.AppSettings;
import com.wellevel.message.CustomListAdapter;
import com.wellevel.message.GetCalls;
import com.wellevel.message.Response;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The call console, in the mode of its Screen extra: "Console" all calls, "Myjobs" the signed-in
 * staff's, "escalated" those with an escalation level, each from the GET_CALLS table that a
 * repeating GET_CALLS request keeps in step; "RoomHistory" the calls of one location in a period
 * (LocID, DeptID, CatID, FromDate, ToDate), asked once with GET_LOCATION_CALLS. Status tabs and
 * the search filter the list; a row opens CallDetails.
 */
public class Console extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,IDBScreen{

	/** Tab labels and the call states they show; All shows every state. */
	static final String[] TABS = {"UNS","SNL","Park","Open","Close","All"};
	static final String[] STATES = {"Unassigned","SNL","Parked","Open","Closed",""};

	ListView list;
	Progress_Dialog dialog;
	String scr="",title,heading="Open",mesg="",hlocid,hdeptid,hcatid,hfromdate,htodate;
	Button backbtn;
	ImageButton cancel,refresh;
	TextView tv,tvdt;
	EditText txtsearch;
	TableLayout[] tables;
	Button[][] tabs;
	Drawable[] icons;
	/** calls: the mode's calls; items: those of the current tab; temparr: the searched rows shown. */
	GetCalls[] calls,items,temparr;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context=this;
		dialog= new Progress_Dialog(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		preparescreen();
		updateData();
		txtsearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(items!=null)
					SearchInListView();
			}
		});
	}

	private void preparescreen()
	{
		setContentView(R.layout.newconsole);
		Bundle b= this.getIntent().getExtras();
		if(b!=null && b.getString("Screen")!=null){
			scr=b.getString("Screen");
			hlocid=b.getString("LocID");
			hdeptid=b.getString("DeptID");
			hcatid=b.getString("CatID");
			hfromdate=b.getString("FromDate");
			htodate=b.getString("ToDate");
		}
		title=scr.equals("Myjobs")?"My Jobs":scr.equals("escalated")?"Escalated Calls":scr.equals("RoomHistory")?"Room History Calls":"Console";
		tv=(TextView)findViewById(R.id.tvconsole);
		tvdt=(TextView)findViewById(R.id.tvtime);
		list=(ListView)findViewById(R.id.list);
		backbtn=(Button)findViewById(R.id.btnback);
		cancel=(ImageButton)findViewById(R.id.imgbtncancel);
		refresh=(ImageButton)findViewById(R.id.btnrefresh);
		txtsearch=(EditText)findViewById(R.id.txtsearch);
		tv.setText(title+" | "+heading);
		tvdt.setText(DateUtils.getheadingDate());
		tables=new TableLayout[]{(TableLayout)findViewById(R.id.tableforonetab),(TableLayout)findViewById(R.id.tablefortwotab),
				(TableLayout)findViewById(R.id.tableforthreetabs),(TableLayout)findViewById(R.id.tableforfourtabs),(TableLayout)findViewById(R.id.tableforfivetabs)};
		tabs=new Button[][]{{(Button)findViewById(R.id.tabone1)},
				{(Button)findViewById(R.id.tabtwo1),(Button)findViewById(R.id.tabtwo2)},
				{(Button)findViewById(R.id.tabthree1),(Button)findViewById(R.id.tabthree2),(Button)findViewById(R.id.tabthree3)},
				{(Button)findViewById(R.id.tabfour1),(Button)findViewById(R.id.tabfour2),(Button)findViewById(R.id.tabfour3),(Button)findViewById(R.id.tabfour4)},
				{(Button)findViewById(R.id.tabfive1),(Button)findViewById(R.id.tabfive2),(Button)findViewById(R.id.tabfive3),(Button)findViewById(R.id.tabfive4),(Button)findViewById(R.id.tabfive5)}};
		for(int i=0;i<tabs.length;i++)
			for(int j=0;j<tabs[i].length;j++)
				tabs[i][j].setOnClickListener(this);
		int[] icon={R.drawable.uns,R.drawable.snl,R.drawable.park,R.drawable.open,R.drawable.close,R.drawable.all};
		icons=new Drawable[icon.length];
		for(int i=0;i<icon.length;i++)
			icons[i]=getResources().getDrawable(icon[i]);
		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		cancel.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	/**
	 * The console modes poll GET_CALLS from the stored sequence number, every CONSOLE_REFRESH_TIME
	 * seconds when the user has the auto-refresh right, replacing an earlier poll. Room history
	 * asks for the location's calls once, with RoomHistory's search keys.
	 */
	public void updateData()
	{
		dialog.onPreExecute("Console");
		if(scr.equals("RoomHistory")){
			Hashtable<String,String> ht = new Hashtable<String,String>();
			ht.put("LOCATION_ID_S", hlocid==null?"":hlocid);
			ht.put("DEPARTMENTID_S", hdeptid==null?"":hdeptid);
			ht.put("CATEGORYID_S", hcatid==null?"":hcatid);
			ht.put("FROM_DATE_TIME_T", hfromdate==null?"":hfromdate);
			ht.put("TO_DATE_TIME_T", htodate==null?"":htodate);
			Helper.updateData(Constant.ACTION_GET_LOCATION_CALLS, ht, 0, this, false);
		}else{
			int interval=AccessRights.CONSOLE_AUTO_REFRESH.equalsIgnoreCase("Y")?AppSettings.CONSOLE_REFRESH_TIME:0;
			Helper.updateDatareplace("GET_CALLS", getNewParameters("GET_CALLS", null), interval, this, true);
		}
	}

	/** SEQUENCE_NO_N: the stored GET_CALLS number, or -1 while none is stored (-100). */
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params) {
		SQLiteDatabase db = DBAdapter.openDataBase();
		int seqno = DBHelper.getSeqNo("SEQ_MANAGER", new String[]{"SEQUENCENO_S"}, "OBJECT_S=\"GET_CALLS\"", db);
		DBAdapter.closeDataBase(db);
		Hashtable<String,String> ht = new Hashtable<String,String>();
		ht.put("SEQUENCE_NO_N", seqno==-100?"-1":String.valueOf(seqno));
		return ht;
	}

	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		mesg=Helper.ValidateSession(ACTION, DATA, this, "Console");
		if(Helper.onAlert)
		{
			dialog.onPostExecute();
			progressHandler.sendEmptyMessage(3);
		}
		else if(AUTOCALL){
			SQLiteDatabase db = DBAdapter.openDataBase();
			if (!DATA.equals("")) Helper.Parser(ACTION, DATA, AUTOCALL, db);
			DBAdapter.closeDataBase(db);
			tabhandler.sendEmptyMessage(0);
		}else{
			calls=getLocationCalls(Helper.Parser(ACTION, DATA, AUTOCALL, null));
			tabhandler.sendEmptyMessage(0);
		}
	}

	/**
	 * GET_LOCATION_CALLS rows: 0 call id, 1 state, 2 requester id ("_" for staff), 3 description,
	 * 4 escalation level, 5 location, 6 assigned staff id, 7 location id, 8 call description id,
	 * 9 complaint type id, 10 database name.
	 */
	private GetCalls[] getLocationCalls(Response resp){
		GetCalls[] rows=new GetCalls[resp.rows.size()];
		for(int i=0;i<rows.length;i++){
			Vector<String> r=resp.rows.elementAt(i);
			rows[i]=new GetCalls();
			rows[i].setcallno(r.elementAt(0));
			rows[i].setstatus(r.elementAt(1));
			rows[i].setcalltype(r.elementAt(2));
			rows[i].setdesc(r.elementAt(3));
			rows[i].setesclvl(r.elementAt(4));
			rows[i].setloc(r.elementAt(5));
			rows[i].setstaffID(r.elementAt(6));
			rows[i].setLocID(r.elementAt(7));
			rows[i].setCallDescID(r.elementAt(8));
			rows[i].setcomplainID(r.elementAt(9));
			rows[i].setDBName(r.elementAt(10));
		}
		return rows;
	}

	/** The mode's calls in GET_CALLS: those not closed, and those closed within the last day. */
	private GetCalls[] getConsoleCalls(){
		SQLiteDatabase db = DBAdapter.openDataBase();
		GetCalls[] rows=DBHelper.getConsoleList("GET_CALLS", new String[]{"callID","callState","guestID","callDescription","escLevel",
				"location","assignedID","locationID","callDescriptionID","isAuditedF","reopenedFromCloseB","comptypID"},
				"callState<>\"Closed\" OR CloseDateTime>"+DateUtils.previousDateFromCurrent(), "callID DESC", db);
		DBAdapter.closeDataBase(db);
		Vector<GetCalls> v=new Vector<GetCalls>();
		for(int i=0;rows!=null && i<rows.length;i++){
			if(scr.equals("Myjobs") && !rows[i].getstaffID().equals(Helper.getLoginUserID()))
				continue;
			if(scr.equals("escalated") && Integer.parseInt(rows[i].getesclvl())<1)
				continue;
			v.addElement(rows[i]);
		}
		rows=new GetCalls[v.size()];
		v.copyInto(rows);
		return rows;
	}

	/** The calls in the tab's state. */
	private GetCalls[] getTabCalls(String tab){
		String state=STATES[java.util.Arrays.asList(TABS).indexOf(tab)];
		Vector<GetCalls> v=new Vector<GetCalls>();
		for(int i=0;calls!=null && i<calls.length;i++)
			if(state.equals("") || calls[i].getstatus().equalsIgnoreCase(state))
				v.addElement(calls[i]);
		GetCalls[] rows=new GetCalls[v.size()];
		v.copyInto(rows);
		return rows;
	}

	/** Created on the main thread: reloads the calls with their staff names, the tabs and the search after a reply. */
	Handler tabhandler = new Handler()
	{
		public void handleMessage(Message msg) {
			dialog.onPostExecute();
			if(!scr.equals("RoomHistory"))
				calls=getConsoleCalls();
			for(int i=0;calls!=null && i<calls.length;i++)
				CustomListAdapter.setStaff(calls[i]);
			GetCallsScreen();
		}
	};

	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==2)
				ShowAlert(title,Constant.NO_CALLS_FOUND);
			else if(!mesg.equals(""))
				ShowAlert(null,mesg);
		}
	};

	/**
	 * Shows the current tab's calls; with none there, all of them; with no calls at all, an alert
	 * whose OK closes the screen.
	 */
	public void GetCallsScreen()
	{
		items=getTabCalls(heading);
		if(items.length==0 && !heading.equals("All")){
			heading="All";
			items=getTabCalls(heading);
		}
		if(items.length==0){
			progressHandler.sendEmptyMessage(2);
			return;
		}
		tv.setText(title+" | "+heading);
		tvdt.setText(DateUtils.getheadingDate());
		CreateBottomTabs();
		SearchInListView();
	}

	/** A tab for each other state that has calls, in TABS order, and All unless shown. */
	private void CreateBottomTabs(){
		Vector<Integer> view=new Vector<Integer>();
		for(int t=0;t<TABS.length;t++)
			if(!TABS[t].equals(heading) && (t==TABS.length-1 || getTabCalls(TABS[t]).length>0))
				view.addElement(t);
		for(int k=0;k<tables.length;k++)
			tables[k].setVisibility(k==view.size()-1?TableLayout.VISIBLE:TableLayout.INVISIBLE);
		for(int i=0;i<view.size();i++){
			Button tab=tabs[view.size()-1][i];
			tab.setText(TABS[view.get(i)]);
			tab.setCompoundDrawablesWithIntrinsicBounds(null,icons[view.get(i)],null,null);
		}
	}

	/** Case-insensitive substring over call number, status, description, location and staff. */
	private void SearchInListView(){
		String text=txtsearch.getText().toString().toLowerCase();
		Vector<GetCalls> temp= new Vector<GetCalls>();
		for(int i=0;i<items.length;i++){
			String all=(items[i].getcallno()+" "+items[i].getstatus()+" "+items[i].getdesc()+" "+items[i].getloc()+" "+items[i].getstaff()).toLowerCase();
			if(all.indexOf(text)!=-1)
				temp.addElement(items[i]);
		}
		temparr= new GetCalls[temp.size()];
		temp.copyInto(temparr);
		list.setAdapter(new CustomListAdapter(this, R.layout.row1, temparr, scr));
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		GetCalls gc=temparr[arg2];
		Intent in=new Intent(this,CallDetails.class);
		Bundle b=new Bundle();
		b.putString("CallNo", gc.getcallno());
		b.putString("Status", gc.getstatus());
		b.putString("Screen", scr);
		b.putString("LocID", gc.getlocID()==null?"":gc.getlocID());
		b.putString("CallDescId", gc.getcalldescID()==null?"":gc.getcalldescID());
		b.putString("AssignToID", gc.getstaffID()==null?"":gc.getstaffID());
		b.putString("ComplainID", gc.getcomplainID()==null?"":gc.getcomplainID());
		b.putString("Type", gc.getcalltype().startsWith("_")?"S":"G");
		b.putString("DBName", gc.getDBName()==null?"":gc.getDBName());
		in.putExtras(b);
		startActivityForResult(in, 1);
		txtsearch.setText("");
	}

	public void onClick(View v) {
		if(v==backbtn) {
			closeScreen();
		}else if(v==cancel) {
			txtsearch.setText("");
		}else if(v==refresh) {
			updateData();
		}else if(v instanceof Button && tabs!=null){
			heading=((Button)v).getText().toString();
			GetCallsScreen();
		}
	}

	/**
	 * Stops the poll and finishes with no result: RoomHistory reads a RESULT_OK for its request 1
	 * as its location-type picker's, and the menu ignores results.
	 */
	private void closeScreen(){
		if(!scr.equals("RoomHistory"))
			Helper.getScheduler().interrupt("GET_CALLS");
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ShowAlert(String head,String text){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		if(head!=null)
			alert.setTitle(head);
		alert.setCancelable(false);
		alert.setMessage(text);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				closeScreen();
			}
		}).create().show();
	}

	/** A completed action in CallDetails (its "OK" extra) brings the calls in again. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context=this;
		if(requestCode==1 && resultCode==RESULT_OK && data!=null && data.getStringExtra("OK")!=null && !data.getStringExtra("OK").equals(""))
			updateData();
	}

	public void reset()
	{
		txtsearch.setText("");
	}

	public void releaseMemory()
	{
	}
}
