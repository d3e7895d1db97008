/*
 * Shows one call's details on three swipeable pages: the main details, the call's action history
 * and its GSR record. onCreate binds the views and copies the call number and other context from
 * the launching intent's extras. It then requests GET_CALL_DETAILS through Helper.updateData.
 * Helper hands each reply back through update(), which parses it into resp and the string fields
 * and posts a numbered message to progressHandler, so views are written in handleMessage. Swiping
 * left fetches history, then GSR data, by the same request path. Action buttons launch sub-screens
 * with request code 1, and a successful result finishes this screen; releaseMemory runs before
 * each finish.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements IDBScreen so that Helper can return server replies through update() and ask
 * getNewParameters for parameters. It also serves as the click listener and the history-list item
 * listener.
 */
public class CallDetails extends Activity implements View.OnClickListener,IDBScreen ,AdapterView.OnItemClickListener{
  
	/**
	 * Action buttons for the call. preparescreen greys out each one and makes it unclickable when
	 * the matching AccessRights flag is not "Y".
	 */
	private Button o_btnclose, o_btnpark, o_btnreassign, o_btnreset;
	private Button p_btnclose, s_btnpark, s_btnreassign,p_reopen,btnreopen;
	/**
	 * Main-page views are filled in handler case 0; tvcallno and tvstus belong to the history
	 * page. reset() blanks all of them.
	 */
	private TextView priority, desc, vip,loc,tvcallno,tvstus,caltime,callnum,status,tvrequestedby,assignto,cat,mrt,timeleft,openr,closer;
	/**
	 * GSR-page views are filled by setGSRData from the first GSR reply row.
	 */
	private TextView tvcallnumber,tvstatus,tvgsr1,tvgsr2,tvgsr3,tvgsr4,tvgsr5,tvgsr6,txtremarks,tvauditor,tvtime;
	/**
	 * Registration time and time left are taken from columns 0 and 10 of the GET_CALL_DETAILS row.
	 */
	String regtime,timeL;
	ImageButton  dtlmsg,dtlmsgopen,dtlmsgclose,dtldescmsg;
	View.OnTouchListener gestureListener;
	
	Bundle bundle;
	private HashMap<String, String> map;
	private SimpleAdapter sd;
	/**
	 * mesg holds the session-validation text and message holds a raw reply shown in an alert.
	 * DBName and ComplainID start as "" so that their equals checks work when the extras are
	 * absent.
	 */
	String mesg = "", AssignToID, message = "",scr, close, open,strloc, name, assign,strvip,strmrt,DBName = "",strprt,callno,strcat,CallDescId,calldesc,requestedbyID,ComplainID = "";
	int[] img;
    String[] callstatus;
    /**
     * Holds the most recently parsed reply. setGSRData and setHistoryData read it after update()
     * posts to the handler.
     */
    Response resp = null;
	/**
	 * Fling limits in pixels and pixels per second. A fling counts only if vertical drift is at
	 * most 250, horizontal travel exceeds 50 and the horizontal speed exceeds 100.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private GestureDetector gestureDetector;
	String locid,remarktext="";
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;
	private ImageView first, second,third;
	private ListView list;	
	/**
	 * row1 holds one summary line per history row and row2 holds the matching remarks. Both are
	 * filled in the same loop, so a list position indexes both.
	 */
	Vector<String> row1;
	Vector<String> row2;
	private Button btnback;
	Progress_Dialog dialog;
	ScrollView scrollview;
	/**
	 * Raw display size in pixels, which selects the remark-length thresholds used in handler case
	 * 0.
	 */
	int width,height;
	/**
	 * Tables of status-specific actions. preparescreen makes visible only the table that matches
	 * the Status extra.
	 */
	TableLayout tableforopen,tableforparked,tableforclose,tableforsnl,tl;
	TextView NO_GSR;
	TableLayout GSR_DATA;
	
	
	@Override
    public void onCreate(Bundle icicle) {
        	super.onCreate(icicle);
        	try {        		
				// Set before any Helper call so that Helper's requests and callbacks use this
				// activity.
				Helper.context = this;
				dialog = new Progress_Dialog(this);
				// preparescreen must run first because it fills callno and DBName, which
				// updateData sends. An exception in either step is only printed, and the screen
				// stays up.
				preparescreen();
				updateData();				
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
	/**
	 * Inflates the layout, binds the views and listeners, applies access rights, then copies the
	 * intent extras into fields. It expects the launching intent to carry extras.
	 */
	private void preparescreen()
	{
		setContentView(R.layout.calldetails);
		btnback = (Button) findViewById(R.id.btnback);
		callnum = (TextView) findViewById(R.id.tvcallno);
		status = (TextView) findViewById(R.id.tvstatus);
		caltime = (TextView) findViewById(R.id.tvcallregtime);
		tvrequestedby = (TextView) findViewById(R.id.tvrequestedby);
		priority = (TextView) findViewById(R.id.tvpriority);
		vip = (TextView) findViewById(R.id.tvvip);
		loc = (TextView) findViewById(R.id.tvlocation);
		assignto = (TextView) findViewById(R.id.tvassignto);
		cat = (TextView) findViewById(R.id.tvcategory);
		mrt = (TextView) findViewById(R.id.tvmrt);
		timeleft = (TextView) findViewById(R.id.tvtimeleft);
		desc = (TextView) findViewById(R.id.tvdiscription);
		openr = (TextView) findViewById(R.id.tvopenremarks);
		closer = (TextView) findViewById(R.id.tvcloseremarks);
		tableforclose=(TableLayout)findViewById(R.id.tableforclose);
		tableforopen=(TableLayout)findViewById(R.id.tableforopen);
		tableforparked=(TableLayout)findViewById(R.id.tableforparked);
		tableforsnl=(TableLayout)findViewById(R.id.tableforsnl);
		first = (ImageView) findViewById(R.id.first);
		second = (ImageView) findViewById(R.id.second);
        third=(ImageView)findViewById(R.id.third);
        // The first dot starts highlighted because the flipper opens on page 0, the details page.
        first.setBackgroundResource(R.drawable.pointwh);
		scrollview=(ScrollView)findViewById(R.id.scroll);		
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// Gesture detection
		gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() { 
        	public boolean onTouch(View v, MotionEvent event) 
        	{ 
        		return gestureDetector.onTouchEvent(event); 
        	} 
            }; 	
		tvcallno = (TextView) findViewById(R.id.tvcallnumber);
		tvstus = (TextView) findViewById(R.id.tvstus);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		
		tvcallnumber =(TextView)findViewById(R.id.textviewcallno);
		tvstatus =(TextView)findViewById(R.id.textviewstatus);
		tvgsr1=(TextView)findViewById(R.id.tvgsr1);
		tvgsr2=(TextView)findViewById(R.id.tvgsr2);
		tvgsr3=(TextView)findViewById(R.id.tvgsr3);
		tvgsr4=(TextView)findViewById(R.id.tvgsr4);
		tvgsr5=(TextView)findViewById(R.id.tvgsr5);
		tvgsr6=(TextView)findViewById(R.id.tvgsr6);
		txtremarks=(TextView)findViewById(R.id.txtremarks);
		tvauditor=(TextView)findViewById(R.id.tvauditor);
		tvtime=(TextView)findViewById(R.id.tvtime);
		NO_GSR=(TextView)findViewById(R.id.tv_nogsr);
		GSR_DATA=(TableLayout)findViewById(R.id.tbl_gsrdata);		
		
		dtlmsg = (ImageButton) findViewById(R.id.dtl_msg);
		dtlmsgopen = (ImageButton) findViewById(R.id.dtl_msg_open);
		dtlmsgclose = (ImageButton) findViewById(R.id.dtl_msg_close);
		dtldescmsg = (ImageButton) findViewById(R.id.desc_icon);

		dtlmsg.setOnClickListener(this);
		dtlmsgopen.setOnClickListener(this);
		dtlmsgclose.setOnClickListener(this);
		dtldescmsg.setOnClickListener(this);
		
		o_btnclose = (Button) findViewById(R.id.o_btnclose);
		o_btnpark = (Button) findViewById(R.id.o_btnpark);
		o_btnreset = (Button) findViewById(R.id.o_btnreset);
		o_btnreassign = (Button) findViewById(R.id.o_btnreassign);
		o_btnclose.setOnClickListener(this);
		o_btnpark.setOnClickListener(this);
		o_btnreset.setOnClickListener(this);
		o_btnreassign.setOnClickListener(this);

		p_btnclose = (Button) findViewById(R.id.p_btnclose);
		p_reopen = (Button) findViewById(R.id.p_btnpreopen);
		p_btnclose.setOnClickListener(this);
		p_reopen.setOnClickListener(this);

		s_btnpark = (Button) findViewById(R.id.s_btnpark);
		s_btnreassign = (Button) findViewById(R.id.s_btnreassign);
		s_btnpark.setOnClickListener(this);
		s_btnreassign.setOnClickListener(this);

		btnreopen = (Button) findViewById(R.id.btnreopen);
		btnreopen.setOnClickListener(this);
		
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Each rights block both swaps the background and clears clickable, because the click
		// listeners were already attached above.
		if (!AccessRights.CONSOLE_CALL_PARK.equalsIgnoreCase("Y")){
			s_btnpark.setBackgroundResource(R.drawable.disable);
			o_btnpark.setBackgroundResource(R.drawable.disable);
			s_btnpark.setClickable(false);
			o_btnpark.setClickable(false);	
		}
		if (!AccessRights.CONSOLE_CALL_REASSIGN.equalsIgnoreCase("Y")){
			o_btnreassign.setBackgroundResource(R.drawable.disable);
			s_btnreassign.setBackgroundResource(R.drawable.disable);
			o_btnreassign.setClickable(false);
			s_btnreassign.setClickable(false);	
		}
		if (!AccessRights.CONSOLE_CALL_REOPEN.equalsIgnoreCase("Y")){
			p_reopen.setBackgroundResource(R.drawable.disable);
			btnreopen.setBackgroundResource(R.drawable.disable);
			p_reopen.setClickable(false);
			btnreopen.setClickable(false);	
		}
		if (!AccessRights.CONSOLE_CALL_RESET.equalsIgnoreCase("Y")){
			o_btnreset.setBackgroundResource(R.drawable.disable);
			o_btnreset.setClickable(false);
		}
		if (!AccessRights.CONSOLE_CALL_CLOSE.equalsIgnoreCase("Y")){
			p_btnclose.setBackgroundResource(R.drawable.disable);
			o_btnclose.setBackgroundResource(R.drawable.disable);
			p_btnclose.setClickable(false);
			o_btnclose.setClickable(false);	
		}
		tvrequestedby.setOnClickListener(this);
		btnback.setOnClickListener(this);
		scrollview.setOnTouchListener(gestureListener);
		
		bundle = getIntent().getExtras();
		// Each extra is copied only when it is non-empty and non-null. Otherwise the field keeps
		// its default: null, or "" for DBName and ComplainID.
		if (!"".equals(bundle.getString("CallNo")) && bundle.getString("CallNo") != null) {
			callno = bundle.getString("CallNo");
			callnum.setText(Helper.getCallId(callno));
		}
		if (!"".equals(bundle.getString("Screen")) && bundle.getString("Screen") != null) {
			scr = bundle.getString("Screen");
		}
		if (!"".equals(bundle.getString("LocID")) && bundle.getString("LocID") != null) {
			locid = bundle.getString("LocID");
		}
		if (!"".equals(bundle.getString("CallDescId")) && bundle.getString("CallDescId") != null) {
			CallDescId = bundle.getString("CallDescId");
		}
		if (!"".equals(bundle.getString("DBName")) && bundle.getString("DBName") != null) {
			DBName = bundle.getString("DBName");
		}
		if (!"".equals(bundle.getString("ComplainID")) && bundle.getString("ComplainID") != null) {
			ComplainID = bundle.getString("ComplainID");
		}
		if (!"".equals(bundle.getString("AssignToID")) && bundle.getString("AssignToID") != null) {
			AssignToID = bundle.getString("AssignToID");
		}
		// A Type of "G" makes the requester name green and clickable, which opens GuestDetails.
		// Any other non-empty Type makes it unclickable. With no Type, the layout's default is
		// left as is.
		if(!"".equals(bundle.getString("Type")) && bundle.getString("Type") != null){
			if (bundle.getString("Type").equalsIgnoreCase("G")) {
				tvrequestedby.setBackgroundColor(Color.GREEN);
				tvrequestedby.setClickable(true);
			} else
				tvrequestedby.setClickable(false);
		}
		// Status chooses which action table is shown. "Unassigned" and "SNL" share one table. The
		// status text is also what the action screens receive as callstatus.
		if (bundle.getString("Status") != "" && bundle.getString("Status") != null) {
			String st=bundle.getString("Status");
			status.setText(st);
			if(st.equalsIgnoreCase("Open")){
				tableforopen.setVisibility(View.VISIBLE);
			}
			if(st.equalsIgnoreCase("Parked")){
				tableforparked.setVisibility(View.VISIBLE);
			}
			if(st.equalsIgnoreCase("Unassigned") || st.equalsIgnoreCase("SNL")){
				tableforsnl.setVisibility(View.VISIBLE);
			}
			if(st.equalsIgnoreCase("Closed")){
				tableforclose.setVisibility(View.VISIBLE);
			}
		}
		
		// The reopen buttons are disabled for this one ComplainID value whatever the rights say.
		if (ComplainID.equalsIgnoreCase("_000000001")){
			p_reopen.setBackgroundResource(R.drawable.disable);
			btnreopen.setBackgroundResource(R.drawable.disable);
			p_reopen.setClickable(false);
			btnreopen.setClickable(false);
		}
	}
	
	/**
	 * Shows the progress dialog and sends GET_CALL_DETAILS. DB_NAME_S is always present, as ""
	 * when no database name was passed. The reply returns through update().
	 */
	private void updateData()
	{
		dialog.onPreExecute("callDetails");
		Hashtable<String,String> ht = new Hashtable<String,String>();
		if(DBName !=null && !DBName.equals("")){
			ht.put("DB_NAME_S", DBName);
		}
		else {
			ht.put("DB_NAME_S", "");
		}
		ht.put("CALL_NUMBER_S", callno);
		Helper.updateData("GET_CALL_DETAILS", ht, 0, this, false);
	}

	/**
	 * Dispatches by view identity. Action screens use request code 1 so that onActivityResult can
	 * finish this screen on success. The requester link and the list use code 0, which
	 * onActivityResult ignores. Remark icons use startActivity because no result is needed.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnback) {
			closeScreen();
		} else if (v == tvrequestedby) {
			Intent in = new Intent(this, GuestDetails.class);
			Bundle bundle = new Bundle();
			bundle.putString("GuestID", requestedbyID);
			bundle.putString("Room", strloc);
			in.putExtras(bundle);
			// The guest screen receives the requester ID and the location string from the details
			// reply, so both are null until that reply has arrived.
			startActivityForResult(in, 0);

		} else if (v == o_btnclose) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Close"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			Intent i = new Intent().setClass(this, Close.class);
			i.putExtras(bundle);
			startActivityForResult(i, 1);
		}

		else if (v == o_btnreset) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Reset"));
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			bundle.putString("ID", AssignToID);
			Intent in = new Intent(this, Consolereset.class);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}

		else if (v == o_btnpark) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Park"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			Intent i = new Intent().setClass(this, Park.class);
			i.putExtras(bundle);
			startActivityForResult(i, 1);
		}

		else if (v == o_btnreassign) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Reassign"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			bundle.putString("ID", AssignToID);
			bundle.putString("Loc", locid);
			bundle.putString("CalldescID", CallDescId);
			Intent in = new Intent(this, Consolereassign.class);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}

		else if (v == s_btnpark) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Park"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			Intent i = new Intent().setClass(this, Park.class);
			i.putExtras(bundle);
			startActivityForResult(i, 1);
		}

		else if (v == s_btnreassign) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Reassign"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			bundle.putString("ID", AssignToID);
			bundle.putString("Loc", locid);
			bundle.putString("CalldescID", CallDescId);
			Intent in = new Intent(this, Consolereassign.class);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
		else if (v == p_btnclose) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Close"));
			bundle.putString("btntext", "OK");
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			Intent i = new Intent().setClass(this, Close.class);
			i.putExtras(bundle);
			startActivityForResult(i, 1);
		}
		else if (v == p_reopen) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Reopen"));
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			bundle.putString("ID", requestedbyID);
			bundle.putString("Loc", locid);
			bundle.putString("CalldescID", CallDescId);
			bundle.putString("Calldesc", calldesc);
			Intent in = new Intent(this, Consolereopen.class);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
		else if (v == btnreopen) {
			Bundle bundle = new Bundle();
			bundle.putString("Heading", getHeading("Reopen"));
			bundle.putString("callno", callno);
			bundle.putString("callstatus", status.getText().toString());
			bundle.putString("ID", requestedbyID);
			bundle.putString("Loc", locid);
			bundle.putString("CalldescID", CallDescId);
			bundle.putString("Calldesc", calldesc);
			Intent in = new Intent(this, Consolereopen.class);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
		else if (v == dtlmsg) {
			Intent intent=new Intent(this,GuestDetailfullinfo.class);	
			Bundle bundle = new Bundle();
			bundle.putString("heading","Call Details");
			bundle.putString("variable","Remarks");
			bundle.putString("value",remarktext);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (v == dtlmsgopen) {
			Intent intent=new Intent(this,GuestDetailfullinfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("heading","Call Details");
			bundle.putString("variable","Open Remarks");
			bundle.putString("value",open);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (v == dtlmsgclose) {
			Intent intent=new Intent(this,GuestDetailfullinfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("heading","Call Details");
			bundle.putString("variable","Close Remarks");
			bundle.putString("value",close);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if (v == dtldescmsg) {
			Intent intent=new Intent(this,GuestDetailfullinfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("heading","Call Details");
			bundle.putString("variable","Description");
			bundle.putString("value",calldesc);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Prefixes the action with a label for the screen that opened this one. For example, scr
	 * "Myjobs" with "Close" gives "My Jobs | Close". An unrecognised scr returns val unchanged.
	 */
	private String getHeading(String val) {
		if (scr.equals("Myjobs"))
			val = "My Jobs | " + val;
		else if (scr.equals("escalated"))
			val = "Escalated Calls | " + val;
		else if (scr.equals("Console"))
			val = "Console | " + val;
		return val;
	}

	/**
	 * Called by Helper with the action name and the raw reply. An empty DATA is not parsed, so
	 * resp keeps the previous reply. ValidateSession sets mesg and Helper.onAlert. When onAlert is
	 * set, case 5 shows mesg, and its OK finishes the screen. Otherwise each action maps an empty
	 * reply to case 1 or 4 and a non-empty one to case 0, 2 or 3. Posting through progressHandler
	 * keeps view updates on the thread that created the handler.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		if (!DATA.equals("")) {
			resp=Helper.Parser(ACTION, DATA, AUTOCALL,null);
			} 
		mesg = Helper.ValidateSession(ACTION, DATA, this,"CallDetails");
		if (Helper.onAlert) {
			dialog.onPostExecute();
			progressHandler.sendEmptyMessage(5);
		}
		else {
			if(dialog!=null){
				dialog.onPostExecute();
			}
			if (ACTION.equalsIgnoreCase("GET_CALL_HISTORY")) {
				if (resp.rows.size() == 0) {
					message = DATA;
					progressHandler.sendEmptyMessage(1);
				} else
					progressHandler.sendEmptyMessage(2);
			}
			else if (ACTION.equalsIgnoreCase("GET_GSR_DETAILS")) {
				if (resp.rows.size() == 0) {
					progressHandler.sendEmptyMessage(4);
				} else
					progressHandler.sendEmptyMessage(3);
			}
			else if(ACTION.equalsIgnoreCase("GET_CALL_DETAILS")){
				if (resp.rows.size() == 0) {
					message = DATA;
					progressHandler.sendEmptyMessage(1);
				}
				else{
					// Only the first row is read. Columns 0–2 and 4–13 map to the fields, and
					// column 3 is skipped.
					regtime = resp.rows.elementAt(0).elementAt(0).toString();
					name = resp.rows.elementAt(0).elementAt(1).toString();
					requestedbyID= resp.rows.elementAt(0).elementAt(2).toString();
					strprt = resp.rows.elementAt(0).elementAt(4).toString();
					strvip = resp.rows.elementAt(0).elementAt(5).toString();
					strloc = resp.rows.elementAt(0).elementAt(6).toString();
					assign = resp.rows.elementAt(0).elementAt(7).toString();
					strcat = resp.rows.elementAt(0).elementAt(8).toString();
					strmrt = resp.rows.elementAt(0).elementAt(9).toString();
					timeL = resp.rows.elementAt(0).elementAt(10).toString();
					calldesc = resp.rows.elementAt(0).elementAt(11).toString();
					open = resp.rows.elementAt(0).elementAt(12).toString();
					close = resp.rows.elementAt(0).elementAt(13).toString();
					progressHandler.sendEmptyMessage(0);
				}
			}
	}
		}
	
	/**
	 * Supplies no replacement parameters and returns null for every action.
	 */
	public Hashtable<String,String> getNewParameters(String _action,Hashtable<String,String> _params)
	{
		return null;	
	}
	/**
	 * Does nothing when mesg is empty. Its OK returns RESULT_OK with no "OK" extra and finishes
	 * the screen.
	 */
	private void showAlert() {
		if (!mesg.equals("")) {	
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
			alert1.setMessage(mesg);
			alert1.setCancelable(false);
			alert1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					releaseMemory();
					finish();
				}
			}).create().show();
		}
	}

	/**
	 * Reads columns 0–8 of the first GSR row into the page. Column 6, the remarks, is also kept in
	 * remarktext. The full-text icon appears only above 20 characters, so a 25-character remark
	 * shows it and a 20-character remark does not.
	 */
	private void setGSRData() {
		tvcallnumber.setText(Helper.getCallId(callno));
		tvstatus.setText(status.getText().toString());
		tvgsr1.setText(resp.rows.elementAt(0).elementAt(0).toString());
		tvgsr2.setText(resp.rows.elementAt(0).elementAt(1).toString());
		tvgsr3.setText(resp.rows.elementAt(0).elementAt(2).toString());
		tvgsr4.setText(resp.rows.elementAt(0).elementAt(3).toString());
		tvgsr5.setText(resp.rows.elementAt(0).elementAt(4).toString());
		tvgsr6.setText(resp.rows.elementAt(0).elementAt(5).toString());
		txtremarks.setText(resp.rows.elementAt(0).elementAt(6).toString());
		tvauditor.setText(resp.rows.elementAt(0).elementAt(7).toString());
		tvtime.setText(resp.rows.elementAt(0).elementAt(8).toString());
		remarktext=resp.rows.elementAt(0).elementAt(6).toString();
		if (remarktext.length()>20){
			dtlmsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one summary line per history row from columns 1, 0 and 3 (action, time, assignee).
	 * For example, "Open", "10:00" and "Desk" become "Open 10:00 Desk". Column 5 goes to row2 at
	 * the same index.
	 */
	private void setHistoryData() {
		tvcallno.setText(Helper.getCallId(callno));
		tvstus.setText(status.getText().toString());
		row1 = new Vector<String>();
		row2 = new Vector<String>();
		for (int i = 0; i < resp.rows.size(); i++) {
			String callregtime = resp.rows.elementAt(i).elementAt(0).toString();
			String action = resp.rows.elementAt(i).elementAt(1).toString();
			String assign = resp.rows.elementAt(i).elementAt(3).toString();
			row1.addElement(action + " " + callregtime + " "+ assign);
			row2.addElement(resp.rows.elementAt(i).elementAt(5).toString());
		}
		addlist();
	}
	/**
	 * Maps "Name" to tt11 and "Add" to tt22 in the row1 layout, one entry per row1 element. row2
	 * must be at least as long as row1.
	 */
	public void addlist() {
	    ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < row1.size(); i++) {
			map = new HashMap<String, String>();
			map.put("Name", row1.get(i).toString());
			map.put("Add", row2.get(i).toString());
			alist.add(map);
		}
		sd = new SimpleAdapter(this, alist, R.layout.row1, new String[] {"Name", "Add" }, new int[] { R.id.tt11,R.id.tt22 });
		list.setAdapter(sd);
	}
	/**
	 * The back key is consumed and routed through closeScreen, so the result is set and fields are
	 * released. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen(); 
			ret=true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * For request code 1 with RESULT_OK and a non-empty "OK" extra, the "OK" extra is passed on to
	 * this screen's caller and this screen finishes. Any other code or result leaves the screen
	 * open.
	 */
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Restored because the sub-screen may have pointed Helper.context at itself.
		Helper.context = this;
		switch(requestCode)
		{
		case 1:
			if (resultCode == RESULT_OK) {
				if(data.getStringExtra("OK")!=null && !data.getStringExtra("OK").equals("")){
					Intent intent = new Intent();
					intent.putExtra("OK", "ok");
					setResult(RESULT_OK, intent);
					releaseMemory();
					finish();
					}
				}
			break;
		}
	}
	
	/**
	 * Returns RESULT_OK with no "OK" extra, which lets a caller tell a plain close from a
	 * completed action.
	 */
	private void closeScreen() {
		releaseMemory();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish(); 
	}
	
	/**
	 * Touches outside the scroll view also go to the gesture detector.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{ 
		return gestureDetector.onTouchEvent(event); 
	}
	
	
	
	/**
	 * i tracks the flipper page (0 details, 1 history, 2 GSR) and is kept in step with showNext
	 * and showPrevious.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	{
		private int i=0;
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			 try 
			 {
				 
				// A mainly vertical fling is rejected before any horizontal check.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) 
					return false;
						
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					// Left swipes stop at the GSR page. Returning false leaves the flipper and i
					// unchanged.
					if (i >= 2)
					{
						return false;
					}
					else
					{
						// i is raised before the branch, so i == 1 means the move was from details
						// to history and i == 2 means history to GSR.
						i++;
						
						viewFlipper.setInAnimation(slideLeftIn);
						viewFlipper.setOutAnimation(slideLeftOut);
						if (i == 1) {
							viewFlipper.showNext();
							// History is requested again every time its page is entered, including
							// when coming back from GSR.
							LoadHistory();
							first.setBackgroundResource(R.drawable.pointred);
							second.setBackgroundResource(R.drawable.pointwh);
							third.setBackgroundResource(R.drawable.pointred);
						} else if (i == 2) {
							viewFlipper.showNext();
							LoadGSR();
							first.setBackgroundResource(R.drawable.pointred);
							second.setBackgroundResource(R.drawable.pointred);
							third.setBackgroundResource(R.drawable.pointwh);
						}
						
					}
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					// Right swipes stop at the details page.
					if (i <= 0)
					{
						return false;
					}
					else
					{
						i--;
						viewFlipper.setInAnimation(slideRightIn);
						viewFlipper.setOutAnimation(slideRightOut);
						if (i == 1) {
							viewFlipper.showPrevious();
							LoadHistory();
							first.setBackgroundResource(R.drawable.pointred);
							second.setBackgroundResource(R.drawable.pointwh);
							third.setBackgroundResource(R.drawable.pointred);
						} else if (i == 0) {
							viewFlipper.showPrevious();
							first.setBackgroundResource(R.drawable.pointwh);
							second.setBackgroundResource(R.drawable.pointred);
							third.setBackgroundResource(R.drawable.pointred);
						}
					}
				}
			} 
			catch (Exception e) 
			{
				return false;
			}
			return true;
		}
	}

	
	/**
	 * Uses the same parameters as updateData. The reply reaches update() as GET_CALL_HISTORY,
	 * which leads to case 2 or to the case 1 alert. Exceptions are only printed.
	 */
	private void LoadHistory() {
		try {
			dialog.onPreExecute("callDetails");
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("CALL_NUMBER_S", callno);
			if(DBName !=null && !DBName.equals("")){
				ht.put("DB_NAME_S", DBName);
			}
			else {
				ht.put("DB_NAME_S", "");
			}
			Helper.updateData("GET_CALL_HISTORY", ht, 0, this, false);
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	/**
	 * Sends GET_GSR_DETAILS. update() then leads to case 3 when rows come back and to case 4 when
	 * none do.
	 */
	private void LoadGSR() {
		try {
			dialog.onPreExecute("callDetails");
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("CALL_NUMBER_S", callno);
			if(DBName !=null && !DBName.equals("")){
				ht.put("DB_NAME_S", DBName);
			}
			else{
				ht.put("DB_NAME_S", "");
			}
			Helper.updateData("GET_GSR_DETAILS", ht, 0, this, false);
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	/**
	 * position indexes row2 directly because addlist adds entries in row order. The result code 0
	 * is ignored by onActivityResult.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		String data = row2.get(position).toString();
		Intent intent=new Intent(this,GuestDetailfullinfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("heading","Call Details");
		bundle.putString("variable","Remarks");
		bundle.putString("value",data);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	
	}
	
	 /**
	  * Blanks the text of all detail, history and GSR views. Fields, buttons and table visibility
	  * are left alone.
	  */
	 public void reset()
	 {
			tvcallnumber.setText("");
			tvstatus.setText("");
			tvgsr1.setText("");
			tvgsr2.setText("");
			tvgsr3.setText("");
			tvgsr4.setText("");
			tvgsr5.setText("");
			tvgsr6.setText("");
			txtremarks.setText("");
			tvauditor.setText("");
			tvtime.setText("");
			tvcallno.setText("");
			tvstus.setText("");
			tvrequestedby.setText("");
			callnum.setText("");
			status.setText("");
			assignto.setText("");
			caltime.setText("");
			priority.setText("");
			vip.setText("");
			loc.setText("");
			cat.setText("");
			mrt.setText("");
			timeleft.setText("");
			openr.setText("");
			closer.setText("");
			desc.setText("");
		}

	
	   /**
	    * Called on every finish path: closeScreen, the OK in showAlert and a successful
	    * onActivityResult. DBName is reset to "" rather than null, keeping its non-null default.
	    */
	   public void releaseMemory()
	   {
		   bundle=null;
		   remarktext=null;
		   dtlmsg=null;
		   o_btnclose=null;
		   o_btnpark=null;
		   o_btnreset=null;
		   o_btnreassign=null;
		   p_btnclose=null;
		   p_reopen=null;
		   s_btnpark=null;
		   s_btnreassign=null;
		   btnreopen=null;
		   gestureDetector=null;
		   gestureListener=null;
		   slideLeftIn=null;
		   slideLeftOut=null;
		   slideRightIn=null;
		   slideRightOut=null;
		   viewFlipper=null;
		   map=null;
		   sd=null;
		   list=null;
		   row1=null;
		   row2=null;		   
		   dialog=null;
		   first=null;
		   second=null;
		   third=null;
		   tvcallnumber=null;
		   tvstatus=null;
		   tvgsr1=null;
		   tvgsr2=null;
		   tvgsr3=null;
		   tvgsr4=null;
		   tvgsr5=null;
		   tvgsr6=null;
		   txtremarks=null;
		   tvauditor=null;
		   tvtime=null;
		   tl=null;
		   tvcallno = null;
		   tvstus = null;
		   btnback = null;
		   tvrequestedby = null;
		   callnum = null;
		   status = null;
		   assignto = null;
		   caltime = null;
		   priority = null;
		   vip = null;
		   loc = null;
		   cat = null;
		   mrt = null;
		   timeleft = null;
		   openr = null;
		   closer = null;
		   desc = null;
		   callstatus=null;
		   img=null;
		   regtime=null;
		   name=null;
		   strprt=null;
		   strvip=null;
		   strloc=null;
		   assign=null;
		   strcat=null;
		   timeL=null;
		   strmrt=null;
		   calldesc=null;
		   close=null;
		   open=null;
		   callno=null;
		   scr=null;
		   requestedbyID =null; 
		   locid=null;
		   CallDescId = null;
		   DBName = "";
		   tableforopen=null;
		   tableforparked=null;
		   tableforsnl=null;
		   tableforclose=null;
		   
		   
	   }
	
	 /**
	  * Runs on the thread that created the activity and turns the codes posted by update() into
	  * view changes: 0 details, 1 reply alert, 2 history, 3/4 GSR shown or absent, 5 session
	  * alert.
	  */
	 Handler progressHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 	case 0:
			 		// Only caltime and regtime are checked for null here; the other fields come
			 		// from the same reply row.
			 		if(caltime!=null && regtime!=null){
			 			caltime.setText(regtime);
			 		}
			 		
			 		tvrequestedby.setText(name);
					priority.setText(strprt);
					vip.setText(strvip);
					loc.setText(strloc);
					
					// One specific auto-call assignee name is shown as "Unassigned".
					if(assign.equalsIgnoreCase("Triton Auto Call"))
						assignto.setText("Unassigned");
					else
						assignto.setText(assign);
					cat.setText(strcat);
					mrt.setText(strmrt);
					timeleft.setText(timeL);
					desc.setText(calldesc);
					openr.setText(open);
					closer.setText(close);
					// The full-text icons depend on the exact resolution. The threshold is 25
					// characters at 240x320, 320x480, 480x800 and 480x854, and 32 at 540x960. At
					// any other size no icon is shown. For example, a 30-character description
					// shows its icon at 480x800 but not at 540x960.
					if (width==240 && height==320){
						if (open.length()>25){
							dtlmsgopen.setVisibility(View.VISIBLE);
						}
						if (close.length()>25){
							dtlmsgclose.setVisibility(View.VISIBLE);
						}
						if (calldesc.length()>25){
							dtldescmsg.setVisibility(View.VISIBLE);
						}						
					}
					else if(width==320 && height==480){
						if (open.length()>25){
							dtlmsgopen.setVisibility(View.VISIBLE);
						}
						if (close.length()>25){
							dtlmsgclose.setVisibility(View.VISIBLE);
						}
						if (calldesc.length()>25){
							dtldescmsg.setVisibility(View.VISIBLE);
						}
						
					}
					else if(width==480 && height==800){
						if (open.length()>25){
							dtlmsgopen.setVisibility(View.VISIBLE);
						}
						if (close.length()>25){
							dtlmsgclose.setVisibility(View.VISIBLE);
						}
						if (calldesc.length()>25){
							dtldescmsg.setVisibility(View.VISIBLE);
						}
					}
					else if(width==480 && height==854){
						if (open.length()>25){
							dtlmsgopen.setVisibility(View.VISIBLE);
						}
						if (close.length()>25){
							dtlmsgclose.setVisibility(View.VISIBLE);
						}
						if (calldesc.length()>25){
							dtldescmsg.setVisibility(View.VISIBLE);
						}
					}
					else if(width==540 && height==960){
						if (open.length()>32){
							dtlmsgopen.setVisibility(View.VISIBLE);
						}
						if (close.length()>32){
							dtlmsgclose.setVisibility(View.VISIBLE);
						}
						if (calldesc.length()>32){
							dtldescmsg.setVisibility(View.VISIBLE);
						}
					}
					
					
					
					break;
			 	// Shows the raw reply text from an empty GET_CALL_DETAILS or GET_CALL_HISTORY
			 	// reply. OK only dismisses the alert.
			 	case 1:
					AlertDialog.Builder alert = new AlertDialog.Builder(CallDetails.this);
					alert.setTitle("Call Details");
					alert.setMessage(message);
					alert.setCancelable(false);
					alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					}).create().show();
					break;
				case 2:
					setHistoryData();
					break;
				// Cases 3 and 4 switch between the GSR table and the no-GSR label, so only one of
				// them is visible.
				case 3:
					GSR_DATA.setVisibility(View.VISIBLE);
					NO_GSR.setVisibility(View.INVISIBLE);
					setGSRData();
					break;
				case 4:
					GSR_DATA.setVisibility(View.INVISIBLE);
					NO_GSR.setVisibility(View.VISIBLE);
					break;
				// Exceptions from building the session alert are printed, so the handler keeps
				// running.
				case 5:
					try {
						showAlert();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			 }
		 }
	 };
	
}
