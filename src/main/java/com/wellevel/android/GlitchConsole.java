/*
 * Shows a searchable list of glitch records read from the local GET_GLITCH_LIST table, filtered by
 * a status heading that the user picks through bottom tabs. onCreate binds the views and calls
 * updateData, which asks Helper for fresh data using the stored sequence number. The update
 * callback parses the reply into the database, then posts to tabhandler, which reruns the query
 * (GetCallsScreen), rebinds the adapter (addlist) and rebuilds the tabs (CreateBottomTabs). The
 * field heading is the shared filter state read by the query, the tab builder and the title. The
 * field items holds the query result and temparr holds the rows on screen.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.message.AppSettings;
import com.wellevel.message.GetGlitchList;
import com.wellevel.message.GlitchConsoleAdapter;
import com.wellevel.message.ListItems;

import java.util.Hashtable;
import java.util.Vector;

public class GlitchConsole extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,IDBScreen,View.OnFocusChangeListener{

	int yyyyy=0;
	
	TableLayout tbl1,tbl2;
	ListView list;
	Progress_Dialog dialog;
	String hdeptid,hcatid,htodate,hfromdate,heading,trpe,hlocid,locID,descID;
	int count,arrow=R.drawable.gray_arrow;
	
	Vector<String> view;
	int[] img;
	Vector<Drawable> imgview;
	Button backbtn,tab11,tab21,tab22;
	ImageButton cancel,refresh;
	/**
	 * items is the full result of the last query for the current heading; temparr is the subset on
	 * screen after search filtering, and onItemClick indexes it by list position.
	 */
	GetGlitchList[] items,temparr;
	String mesg="";
	/**
	 * Sequence number read from SEQ_MANAGER for GET_GLITCH_LIST; getSeqNo returning -100 makes the
	 * request carry -1 instead.
	 */
	int seqno;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context=this;
		try {
		
				// The dialog must exist before updateData runs, because updateData calls
				// dialog.onPreExecute.
				dialog= new Progress_Dialog(this);
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
				// Order matters: preparescreen binds txtsearch and the list and may set heading,
				// updateData then starts loading, and SearchInListView needs txtsearch already
				// bound.
				preparescreen();
				updateData();
				SearchInListView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a WHERE clause from heading. "All" applies no filter. "Closed" also adds a clause on
	 * CloseDateTime against DateUtils.previousDateFromCurrent(). Any other value matches it
	 * exactly, e.g. heading "Open" gives where GlitchStatusB="Open".
	 */
	public void GetCallsScreen()
	{
		MLog.d("GlitchConsole", "Inside Method GetCallsScreen\n");
		String where = "";
		
		if(!heading.equals("All")){
			if(!heading.equals("Closed")){
				where="where GlitchStatusB=\""+heading +"\"";	
			}else{
				where ="where GlitchStatusB=\""+heading +"\" OR (GlitchStatusB=\"Closed\" AND CloseDateTime>"+DateUtils.previousDateFromCurrent()+")";
			}
		}

		// Two-argument max is SQLite's scalar max, so each row is sorted by the later of its
		// creation and last-action times, newest first.
		String sql="SELECT *, max(CGlitchDatetime,CLastActionTime) as updatedTime  FROM GET_GLITCH_LIST " + where +" ORDER BY updatedTime DESC";
		
		SQLiteDatabase db = DBAdapter.openDataBase();
		items=DBHelper.getGlitchConsoleList(sql, new String[]{"GlitchCallnoS","GlitchStatusB",
				"DescriptionS","DeptS","IncidentLocationS",
				"GlitchDatetimeD","SourceS","AttachmentsS",
				"LastActionTimeT","IsEditB","GvipS",
				"Glitchid","RecoveryCountN",
				"IncidentCountN","GuestNameS"}, db);
		DBAdapter.closeDataBase(db);
		// Nothing matched the selected status: fall back to the full list
		if(items==null && (!heading.equals("All"))){
		sql="SELECT *, max(CGlitchDatetime,CLastActionTime) as updatedTime  FROM GET_GLITCH_LIST " + "ORDER BY updatedTime DESC";
		db = DBAdapter.openDataBase();
		items=DBHelper.getGlitchConsoleList(sql, new String[]{"GlitchCallnoS","GlitchStatusB",
				"DescriptionS","DeptS","IncidentLocationS",
				"GlitchDatetimeD","SourceS","AttachmentsS",
				"LastActionTimeT","IsEditB","GvipS",
				"Glitchid","RecoveryCountN",
				"IncidentCountN","GuestNameS"}, db);
		DBAdapter.closeDataBase(db);
			// Reset so the title and the tabs built afterwards describe the unfiltered list that
			// is now shown.
			heading="All";
		}
		temparr=items;
		// Still null after the fallback means the table has no rows at all; message 2 shows an
		// alert whose OK closes the screen.
		if(temparr == null)
		{
			progressHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * update posts here so the requery and view rebuild run on the thread that created this
	 * Handler, which is the activity's main thread because field initialisers run during
	 * construction.
	 */
	Handler tabhandler = new Handler()
	{   public void handleMessage(Message msg) {
		    GetCallsScreen();
		    if(temparr!=null){
		    addlist(temparr);
			CreateBottomTabs();
			// Setting the search text to itself fires onTextChanged, which reapplies the current
			// filter to the freshly loaded items.
			if(!txtsearch.getText().toString().equals("")){
				txtsearch.setText(txtsearch.getText());	
			}
		    }
	   }
	 };
	
	 /**
	  * What 2 shows the no-rows alert; 3 shows the session message held in mesg.
	  */
	 Handler progressHandler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {

					case 2:
						ShowAlert();
						break;
					case 3:
						try {
							showAlert();
						} catch (Exception e) {
							e.printStackTrace();
						}

					default:
						break;
				}
			}
		};
		
	/**
	 * Builds a new adapter over the given array on every call, then refreshes the heading title
	 * and the date line.
	 */
	public void addlist(GetGlitchList[] val)
	{
		GlitchConsoleAdapter cav;
		cav = new GlitchConsoleAdapter(this,R.layout.row1, val);
		list.setAdapter(cav);
		setConsoleHeading(heading);	
	    tvdt.setText(DateUtils.getheadingDate());
	}
	
	public TextView tv,tvdt;
	EditText txtsearch;
	
	/** Shows the heading of the console page. */
	private void setConsoleHeading(String val){
		String s="Glitch Console" + " | " + val;
		tv.setText(s);
	}
	
	/**
	 * Inflates the layout, looks up the views and tab drawables, and registers this activity as
	 * their listener. heading starts as "Open" when the launching intent carries a "Screen" extra.
	 */
	private void preparescreen()
	{       setContentView(R.layout.console);
		    tvdt = (TextView)findViewById(R.id.tvtime);
			tv= (TextView)findViewById(R.id.tvconsole);
			backbtn=(Button) findViewById(R.id.btnback);
			cancel=(ImageButton) findViewById(R.id.imgbtncancel);
			refresh=(ImageButton) findViewById(R.id.btnrefresh);
			
			tvdt.setText(DateUtils.getheadingDate());
			
			Bundle b= this.getIntent().getExtras();
			if((b!=null)&& (b.getString("Screen")!="" && (b.getString("Screen")!= null))){
				heading = "Open";
				setConsoleHeading(heading);
			}
			
			list=(ListView) findViewById(R.id.list);	         
	        backbtn=(Button) findViewById(R.id.btnback);
	        txtsearch=(EditText) findViewById(R.id.txtsearch);
			tbl1=(TableLayout) findViewById(R.id.tableforonetab);
			tbl2=(TableLayout) findViewById(R.id.tablefortwotab);
			tab11=(Button) findViewById(R.id.tabone1);
			tab21=(Button) findViewById(R.id.tabtwo1);
			tab22=(Button) findViewById(R.id.tabtwo2);
			// Loaded here because CreateBottomTabs pairs these drawables with tab labels in
			// imgview.
			dall=getResources().getDrawable(R.drawable.all);
			dclose=getResources().getDrawable(R.drawable.close);
			dopen=getResources().getDrawable(R.drawable.open);
			txtsearch.setOnFocusChangeListener(this);
	        list.setOnItemClickListener(this);
	        backbtn.setOnClickListener(this);
	        cancel.setOnClickListener(this);
	      	refresh.setOnClickListener(this);
			tab11.setOnClickListener(this);
			tab21.setOnClickListener(this);
			tab22.setOnClickListener(this);
		
	}

	Drawable dclose,dopen,dall;  
	
	/**
	 * arg2 is a position in the adapter built from temparr, so indexing temparr gives the row the
	 * user actually tapped even while a search is active. GlitchDetails is started with request
	 * code 1, which onActivityResult checks. Clearing the search text then refires the watcher and
	 * restores the full list.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		if(txtsearch.isFocused()){
			txtsearch.clearFocus();
		}
		dialog.onPreExecute("GlitchConsole");
		GetGlitchList gc=temparr[arg2];
		Intent in=new Intent(this,GlitchDetails.class);
		Bundle b=new Bundle();
		
	    b.putString("GlitchID", gc.getGlitchID());		
		b.putString("Status", gc.getstatus());
		b.putString("GNO", gc.getgno());
		
		in.putExtras(b);
		startActivityForResult(in, 1);
		txtsearch.setText("");
		dialog.onPostExecute();
	}
	
	/**
	 * Releases fields and interrupts the scheduler entry named GET_GLITCH_LIST, the same name that
	 * updateData passes to Helper, before returning RESULT_OK.
	 */
	private void closeScreen(){
		
		releaseMemory();
		Helper.getScheduler().interrupt("GET_GLITCH_LIST");
		Intent i=new Intent();
		setResult(RESULT_OK, i);
		finish();
		
	}
	
	@Override
	public void onBackPressed() {
		closeScreen();
	}
	
	/**
	 * Any tap first drops search focus and hides the keyboard. A tab's label becomes the new
	 * heading, so labels such as "All", "Open" and "Closed" double as filter values for
	 * GetCallsScreen.
	 */
	public void onClick(View v) {
		if(txtsearch.isFocused()){
			txtsearch.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtsearch.getWindowToken(), 0);
		}
		if(v==backbtn) {
			closeScreen();
		}else if(v == cancel) {
			txtsearch.setText("");
		}else if(v==refresh) {
			updateData();
		}else if(v==tab11){
			heading=tab11.getText().toString();
			GetCallsScreen();
			addlist(temparr);
			CreateBottomTabs();
			if(!txtsearch.getText().toString().equals("")){
				txtsearch.setText(txtsearch.getText());	
			}
		}else if(v==tab21){
			heading=tab21.getText().toString();
			GetCallsScreen();
			addlist(temparr);
			CreateBottomTabs();
			if(!txtsearch.getText().toString().equals("")){
				txtsearch.setText(txtsearch.getText());	
			}
		}else if(v==tab22){
			heading=tab22.getText().toString();
			GetCallsScreen();
			addlist(temparr);
			CreateBottomTabs();
			if(!txtsearch.getText().toString().equals("")){
				txtsearch.setText(txtsearch.getText());	
			}
		}
	}
	
	/**
	 * view and imgview are parallel: element i is a tab label and its icon. A count of 1 shows the
	 * one-tab table, 2 shows the two-tab table, and any other count leaves the tabs unchanged.
	 */
	public void displayAllTabs(int count)
	{
		if(count==1){
			tbl1.setVisibility(TableLayout.VISIBLE);
			tbl2.setVisibility(TableLayout.INVISIBLE);
			tab11.setText(view.get(0).toString());
			tab11.setCompoundDrawablesWithIntrinsicBounds(null,imgview.get(0),null,null);		
		}else if(count==2){
			tbl1.setVisibility(TableLayout.INVISIBLE);
			tbl2.setVisibility(TableLayout.VISIBLE);
			tab21.setText(view.get(0).toString());
			tab22.setText(view.get(1).toString());
			tab21.setCompoundDrawablesWithIntrinsicBounds(null,imgview.get(0),null,null);
			tab22.setCompoundDrawablesWithIntrinsicBounds(null,imgview.get(1),null,null);	
		}
	}
	
	/**
	 * Shows the progress dialog, which CreateBottomTabs or the alert path in update later
	 * dismisses. The request carries an empty search, one month and the login user. With no stored
	 * sequence number it calls Helper.updateData with -1; otherwise it calls
	 * Helper.updateDatareplace with the stored number.
	 */
	public void updateData()
	{
		
		MLog.d("GlitchConsole", "Inside Method updateData\n");
		dialog.onPreExecute("GlitchConsole");
		Hashtable<String,String> ht = new Hashtable<String,String>();
      	ht.put("SEARCH_S", "");
  		ht.put("NUMBEROF_MONTHS_N", "1");
  		ht.put("USERID_S",Helper.getLoginUserID());

        String[] column ={"SEQUENCENO_S"};
	    String where ="OBJECT_S=\"GET_GLITCH_LIST\"";   		
	    
	    SQLiteDatabase db = DBAdapter.openDataBase();
	    seqno = DBHelper.getSeqNo("SEQ_MANAGER", column, where,db);
	    DBAdapter.closeDataBase(db);
	    if(seqno==-100){
	    	ht.put("SEQUENCE_NO_N", "-1"); 
	    	Helper.updateData("GET_GLITCH_LIST", ht,AppSettings.CONSOLE_REFRESH_TIME, this,true);	
	    }else{
	    	ht.put("SEQUENCE_NO_N", String.valueOf(seqno));
	    	Helper.updateDatareplace("GET_GLITCH_LIST", ht,AppSettings.CONSOLE_REFRESH_TIME, this,true);	
	    }
	}

	/**
	 * Callback from Helper. ValidateSession's message is kept in mesg. If Helper.onAlert is set,
	 * the progress dialog is closed and message 3 shows mesg. Otherwise any non-empty DATA is
	 * parsed into the database and tabhandler reloads the screen.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		mesg=Helper.ValidateSession(ACTION, DATA, this, "Glitch Console");
		if(Helper.onAlert)
		{
			dialog.onPostExecute();
			
			progressHandler.sendEmptyMessage(3);
		}
		else {
				SQLiteDatabase db = DBAdapter.openDataBase();
				if (!DATA.equals("")) Helper.Parser(ACTION, DATA, AUTOCALL, db);
				DBAdapter.closeDataBase(db);
				 tabhandler.sendEmptyMessage(0);
			}
	}
	
	/**
	 * Offers a tab for every status other than the current heading, plus "All" unless heading is
	 * already "All". Example: heading "Open" with both statuses present gives view [All, Closed]
	 * and the two-tab layout. Heading "All" with only Open present gives [Open] and one tab.
	 */
	private void CreateBottomTabs(){

		MLog.d("GlitchConsole", "Inside Method CreateBottomTabs\n");
		boolean addall=false;
		view= new Vector<String>();
		imgview= new Vector<Drawable>();
		ListItems[] items = null;
		SQLiteDatabase db = DBAdapter.openDataBase();
		String where ="GlitchStatusB=\"Open\" OR (GlitchStatusB=\"Closed\" AND CloseDateTime>"+DateUtils.previousDateFromCurrent()+")";
		// Reads statuses only from Open rows and from Closed rows whose CloseDateTime is later
		// than DateUtils.previousDateFromCurrent().
		items =DBHelper.getList("GET_GLITCH_LIST", new String[]{"GlitchStatusB"}, where, "GlitchStatusB", db);
		DBAdapter.closeDataBase(db);
		if(!heading.equals("All")){
			view.addElement("All");
			imgview.addElement(dall);
		}
		
		if(items!=null){
			for(int i=0;i<items.length;i++){
				CheckCallStatus(items[i].getDesc().substring(0, 1),i);
			}
			for(int i=0;i<view.size();i++){
				if(heading.equalsIgnoreCase("All")){
					addall=true;
					break;
				}else{
					if(view.get(i).toString().equalsIgnoreCase("All")){
						addall=true;
					}
				}
			}
			
			if(addall==false){
				view.addElement("All");
				imgview.addElement(dall);
			}
			
		}
		// count picks the layout in displayAllTabs, and closing the progress dialog here ends the
		// wait begun in updateData.
		count=view.size();
		dialog.onPostExecute();
		displayAllTabs(count);
	}
	
	/**
	 * Compares first letters only, ignoring case. heading "Closed" gives head "C", so an "Open"
	 * status adds an Open tab and a "Closed" status adds nothing. heading "All" gives "A", so both
	 * statuses add tabs.
	 */
	private void CheckCallStatus(String st,int index){
		String head=heading.substring(0, 1);
		if(!head.equalsIgnoreCase("O")&&st.equalsIgnoreCase("O")){
			view.addElement("Open");
			imgview.addElement(dopen);
		}else if(!head.equalsIgnoreCase("C")&&st.equalsIgnoreCase("C")){
			view.addElement("Closed");
			imgview.addElement(dclose);
		}		
	}
	
	/**
	 * Non-cancellable, so the user can only leave through OK, which closes the screen.
	 */
	private void ShowAlert(){
		
		try {
			
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			
			alert.setTitle("Glitch Console");
			alert.setCancelable(false);
			alert.setMessage("You don't have any New Jobs");
			
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
							closeScreen();	
					}
				}).create().show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Shows nothing when ValidateSession returned an empty message; otherwise OK closes the screen.
 */
private void showAlert() {
		
		if (!mesg.equals("")) {
		AlertDialog.Builder alert1= new AlertDialog.Builder(this);
		
		alert1.setMessage(mesg);
		alert1.setCancelable(false);
		alert1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton){
					closeScreen();
				}
			}).create().show();
		}
	}
	
	/**
	 * On each text change, lower-cases the query and keeps every row in items whose call number,
	 * source, description, department, location, status or VIP field contains it. An empty query
	 * matches every row, because indexOf("") is 0. The matches become temparr and the new adapter.
	 * Any exception, such as items being null, is printed and leaves the list unchanged.
	 */
	private void SearchInListView(){
		MLog.d("GlitchConsole", "Inside Method SearchInListView\n");
		txtsearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					
						Vector<GetGlitchList> temp= new Vector<GetGlitchList>();

						String text=txtsearch.getText().toString().toLowerCase();
						
						
						for(int i=0;i<items.length;i++){
						
							String fn= items[i].getgno().toLowerCase();
							String ln= items[i].getsource().toLowerCase();
							String comp=items[i].getdesc().toLowerCase();
							String grp=items[i].getdept().toLowerCase();
							String pax=items[i].getincidentloc().toLowerCase();
							String rn=items[i].getstatus().toLowerCase();
							String vip= items[i].getvip().toLowerCase();
							
							if((fn.indexOf(text)!=-1)||(ln.indexOf(text)!=-1)||(pax.indexOf(text)!=-1)||(comp.indexOf(text)!=-1)||(grp.indexOf(text)!=-1)||(vip.indexOf(text)!=-1)|| (rn.indexOf(text) != -1)){
								temp.addElement(items[i]);
							}
						}

						temparr= new GetGlitchList[temp.size()];
						temp.copyInto(temparr);
						addlist(temparr);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context=this;
		switch (requestCode) {
		
		case(1):
				// Reloads only when GlitchDetails returned RESULT_OK with a non-empty "OK" extra.
				if((resultCode==RESULT_OK)&&(data.getStringExtra("OK")!=null) && (!data.getStringExtra("OK").equals(""))){
					updateData();
				}
				break;
		
		default:
				break;
		}
	}
	
	public void reset()
	{
		tv.setText("");
		tvdt.setText("");
		txtsearch.setText("");
	}
	
	/**
	 * Called from closeScreen just before finish; nothing may use these fields after it runs.
	 */
	public void releaseMemory()
	{
		view=null;
		img=null;
		imgview=null;
		arrow=0;
		items=null;
		temparr=null;
		list=null;backbtn=null;txtsearch=null;
		tv=null;tvdt=null;heading=null;trpe=null;locID=null;descID=null;
		cancel=null;refresh=null;hlocid=null;hcatid=null;hdeptid=null;htodate=null;hfromdate=null;
		dialog=null;
	}

	/**
	 * The hint is hidden while the search box is focused. On losing focus the hint returns and the
	 * keyboard is hidden.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(v==txtsearch) {
			if(hasFocus) {
				txtsearch.setHint("");
			}else {
				txtsearch.setHint("Search");
				txtsearch.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtsearch.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Rebuilds the same parameters as updateData without sending a request, rereading the sequence
	 * number from SEQ_MANAGER on each call; _action and _params are not read.
	 */
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params) {
		MLog.d("GlitchConsole", "Inside Method getNewParameters\n");
		Hashtable<String,String> ht = new Hashtable<String,String>();
      	ht.put("SEARCH_S", "");
  		ht.put("NUMBEROF_MONTHS_N", "1");
  		ht.put("USERID_S",Helper.getLoginUserID());

        String[] column ={"SEQUENCENO_S"};
	    String where ="OBJECT_S=\"GET_GLITCH_LIST\"";   

	    SQLiteDatabase db = DBAdapter.openDataBase();
	    seqno = DBHelper.getSeqNo("SEQ_MANAGER", column, where,db);
	    DBAdapter.closeDataBase(db);
	    if(seqno==-100){
	    	ht.put("SEQUENCE_NO_N", "-1");	    
	    }else{
	    	ht.put("SEQUENCE_NO_N", String.valueOf(seqno));
	    }
		return ht;
	}
	
	
}
