/*
 * Runs the home menu for a logged-in staff member. On start it fills the header from the starting
 * intent, builds the menu labels from AccessRights and AppSettings.PMS, and asks Helper to keep
 * polling for the open-call count and new messages. Server replies come back through update, which
 * parses them, writes results to SQLite through DBHelper and posts codes to progressHandler or
 * setTextHandler so the list and header change on the main thread. Taps go through RedirectScreen.
 * The fields shiftHeading, shiftmsg, message and myjobsOpencall carry state between the request
 * side and the reply side.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.AccessRights;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;
import com.wellevel.message.MenuListAdapter;
import com.wellevel.message.Response;
import com.wellevel.transport.HttpConnector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class MenuScreenActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, IDBScreen
{
	private ListView list;
	private ImageButton refresh;
	TextView tv1,tv2, tv3;
	/**
	 * myjobsOpencall starts at "0" and is replaced by the MyJob extra or by column 0 of a
	 * GET_NUM_OPEN_CALLS reply; addlist hands it to the adapter.
	 */
	String myjobsOpencall="0", dept, name,hotelname;
	/**
	 * shiftHeading is the label the adapter shows for the shift row. shiftmsg holds the last
	 * confirmation text, and progressHandler case 3 reads it to choose STAFFLOGOUT or STAFFLOGIN.
	 */
	String shiftHeading="End My Shift", shiftmsg = "";
	/**
	 * Visible menu labels in row order, so a list position indexes straight into this array.
	 */
	String[] DATA;
	/**
	 * Fixed sub-menu passed to the Front Office screen as its "Data" extra.
	 */
	String[] Data = { "Revenue Reporting", "In-House", "Pre-Arrivals", "Departures", "No Shows" };
	/**
	 * Progress dialog opened by progressHandler case 3 and closed in update when a reply arrives.
	 */
	Progress_Dialog obj;
	String[] items;
	String ns = Context.NOTIFICATION_SERVICE;
	/**
	 * Text shown by progressHandler case 2, set by update from a STAFFLOGIN or STAFFLOGOUT reply.
	 */
	String message = "";
	
	/**
	 * Helper.context is pointed at this activity before preparescreen issues any request;
	 * onActivityResult sets it again when a started screen returns.
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		Helper.context = this;	
		
		preparescreen();
	}
	
	/**
	 * The steps must run in this order: addlist reads both list and DATA, so the list lookup and
	 * validateOptions have to come first. The starting intent must carry an extras bundle, since
	 * it is read without a null check.
	 */
	private void preparescreen() 
	{		
		setContentView(R.layout.menulist);

		tv1 = (TextView) findViewById(R.id.top);
		tv2 = (TextView) findViewById(R.id.address);
		tv3 = (TextView) findViewById(R.id.tvdept);
		
		Bundle bundle = this.getIntent().getExtras();

		// Each extra replaces the layout's text only when it is present, so a missing extra leaves
		// the layout default in place.
		if(bundle.getString("Name") != "" && bundle.getString("Name") != null)
				//set the name to the TextView
			tv2.setText(bundle.getString("Name"));
		
		if(bundle.getString("HotelName") != ""	&& bundle.getString("HotelName") != null)
			//set the hotelName to the TextView
			tv1.setText(bundle.getString("HotelName"));
		
		if(bundle.getString("Dept") != "" && bundle.getString("Dept") != null)
			//set the Department to the TextView
			tv3.setText(bundle.getString("Dept"));
		
		if(bundle.getString("MyJob") != "" && bundle.getString("MyJob") != null)
			//set the myJob to the string
			myjobsOpencall = bundle.getString("MyJob");
		
		// refresh is looked up here and given its listener further down, which needs the lookup to
		// have found the button.
		try
		{
			//Initialize the refresh button
			refresh = (ImageButton)findViewById(R.id.btnrefresh);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The requests go out before the list exists; their replies arrive later through update
		// and redraw the list then.
		updateData();
		list = (ListView) findViewById(R.id.list);	
		
		validateOptions();
		
		list.setOnItemClickListener(this);
		/**
		 * Attach a listener to the refresh button.
		 */
		
		refresh.setOnClickListener(this);
		addlist();
	}
	
	
	/**
	 * Requests only posts newer than the sequence number stored for GET_WHITEBOARDPOSTS.
	 * progressHandler case 0 calls this after each open-call reply when WB_MODULE is "Y".
	 */
	private void updatePostData() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		SQLiteDatabase db2 = DBAdapter.openDataBase();
		int seqNo = DBHelper.checkSeqNoWB("GET_WHITEBOARDPOSTS",db2);
		DBAdapter.closeDataBase(db2);
		// When checkSeqNoWB returns -100 no request is sent.
		if (seqNo != -100) {
			ht.put("SEQUENCE_NO_N", String.valueOf(seqNo));
			ht.put("SESSIONID_S", HttpConnector.SessionId);
			// The response handler replaces the attachments of each post it receives.

			Helper.updateData("GET_WHITEBOARDPOSTS", ht, 0, this, false);
		}	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Validates For rights of users.
	 */
	public void validateOptions()
	{
		// Labels are added in display order, and each must match a string tested in
		// RedirectScreen. Console, My Jobs, Escalated Calls and Logout are always added; the rest
		// need their rights flag to equal "Y", ignoring case, and some also need a given PMS
		// value.
		Vector<String> menu = new Vector<String>();
		
		if (AccessRights.CALLREG_MODULE != null && AccessRights.CALLREG_MODULE.equalsIgnoreCase("Y"))
		{
			menu.addElement("Call Registration");
		}
		
		if (AccessRights.G_REGISTRATION != null && AccessRights.G_REGISTRATION.equalsIgnoreCase("Y"))
		{
			menu.addElement("Glitch Registration");
		}
		
		menu.addElement("Console");
		
		if (AccessRights.G_CONSOLE != null && AccessRights.G_CONSOLE.equalsIgnoreCase("Y"))
		{
			menu.addElement("Glitch Console");
		}
		
		if (AccessRights.MY_ALERTS != null && AccessRights.MY_ALERTS.equalsIgnoreCase("Y"))
		{
			menu.addElement("My Alerts");
		}
		
		menu.addElement("My Jobs");
		menu.addElement("Escalated Calls");
		
		// Room History needs PMS "NONE" while History needs any other PMS, so at most one of the
		// two appears.
		if (AccessRights.ROOM_HISTORY != null && AccessRights.ROOM_HISTORY.equalsIgnoreCase("Y") && AppSettings.PMS.equalsIgnoreCase("NONE"))
		{
			menu.addElement("Room History");
		}

		if ((AccessRights.GUEST_HISTORY.equalsIgnoreCase("Y") || AccessRights.ROOM_HISTORY.equalsIgnoreCase("Y")) && !AppSettings.PMS.equalsIgnoreCase("NONE"))
		{
			menu.addElement("History");
		}
		
		// With FO_MODULE "Y", PMS "BASIC" gives "Inhouse Guest" and "ADVANCED" gives "Front
		// Office"; any other PMS gives neither.
		if(AccessRights.FO_MODULE.equalsIgnoreCase("Y") && AppSettings.PMS.equalsIgnoreCase("BASIC"))
			menu.addElement("Inhouse Guest");
		
		if (AccessRights.FO_MODULE.equalsIgnoreCase("Y") && AppSettings.PMS.equalsIgnoreCase("ADVANCED")) 
			menu.addElement("Front Office");
		
		if (AccessRights.MINIBAR_POSTING != null && AccessRights.MINIBAR_POSTING.equalsIgnoreCase("Y") && !AppSettings.PMS.equalsIgnoreCase("NONE"))
		{
			menu.addElement("Minibar");
		}
		
		if (AccessRights.HK_MODULE != null && AccessRights.HK_MODULE.equalsIgnoreCase("Y") && AppSettings.PMS.equalsIgnoreCase("ADVANCED"))
		{
			menu.addElement("Housekeeping");
		}
		
		if (AccessRights.ROOMSTATUS_POSTING != null && AccessRights.ROOMSTATUS_POSTING.equalsIgnoreCase("Y") && AppSettings.PMS.equalsIgnoreCase("BASIC"))
		{
			menu.addElement("Room Status Update");
		}
		if (AccessRights.SERVICE_STAFF != null && AccessRights.SERVICE_STAFF.equalsIgnoreCase("Y"))
		{
			menu.addElement("End My Shift");
		}
		if (AccessRights.WB_MODULE.equalsIgnoreCase("Y")) {
			
			menu.addElement("Whiteboard");
		}
		menu.addElement("Logout");
		
		// Copied into a plain array so onItemClick can index it by list position.
		DATA = new String[menu.size()];
		menu.copyInto(DATA);
	}
	
	/**
	 * Sends request to the server for necessary information
	 */
	public void updateData()
	{
		// Schedules both polling requests with one empty parameter table. The third argument is a
		// value from AppSettings here, where the other calls in this class pass 0. The refresh
		// button calls this again.
		MLog.d("MenuActivity", "Before home screen req...");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		Helper.updateData("GET_NUM_OPEN_CALLS", ht, AppSettings.MAIN_SCREEN_REFRESH_TIME, this, false);
		Helper.updateData("GET_NEW_MESSAGES", ht, AppSettings.MESSAGE_THREAD_INTERVAL, this, false);	
		MLog.d("MenuActivity", "After home screen req...");
	}
	
	/**
	 * Builds a fresh adapter each time from the current DATA, shiftHeading and myjobsOpencall, so
	 * every change of those fields needs another call here to show.
	 */
	public void addlist()
	{
		int wbUnreadPost=0;
		// Until Helper.sendRequestWBSeqNo is positive the unread count stays 0 and the database is
		// not opened.
		if(Helper.sendRequestWBSeqNo > 0)
		{
		SQLiteDatabase db = DBAdapter.openDataBase();
		// Counts posts not yet marked read in departments whose canView is anything other than
		// 'N'.
		String sql="SELECT COUNT(*) FROM WhiteBoardPosts as wbP " 
				 +"INNER JOIN  WhiteBoardDepartmentRights as wbD ON wbD.deptId = wbP.deptId  "
		         +"WHERE wbD.canView <> 'N' AND wbP.isRead <> '1'";
		 wbUnreadPost = DBHelper.getWBUnReadPost(sql,db);
		DBAdapter.closeDataBase(db);
		}
		MenuListAdapter obj = new MenuListAdapter(getApplicationContext(),
				R.layout.row, DATA, shiftHeading,myjobsOpencall,wbUnreadPost);
		list.setAdapter(obj);
	}
	
	/**
	 * Redirects the control to the specified screen.
	 * @param Screen The name of the Screen to which control should be shifted.
	 */
	
	private void RedirectScreen(String Screen)
	{
		// Labels match ignoring case; a label that matches no branch does nothing.
		// onActivityResult ignores the request codes 0 to 4 used below and only rebuilds the list.
		if(Screen.equalsIgnoreCase("Call Registration"))
		{	
//			call reg
			Intent in = new Intent(this, Callregister.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Glitch Console"))
		{
//			GlitchConsole
			Intent in = new Intent(this, GlitchConsole.class);
			Bundle bundle = new Bundle();

			// Console, My Jobs and Escalated Calls all open Console and differ only in the
			// "Screen" extra; Glitch Console sends "Console" to its own screen.
			bundle.putString("Screen", "Console");

			in.putExtras(bundle);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Glitch Registration"))
		{	
//			GlitchRegistration
			Intent in = new Intent(this, GlitchRegistration.class);
			startActivityForResult(in, 2);
		}
		else if(Screen.equalsIgnoreCase("Console"))
		{	
//			call console
			Intent in = new Intent(this, Console.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("Screen", "Console");
			
			in.putExtras(bundle);
			startActivityForResult(in, 2);
		}
		else if(Screen.equalsIgnoreCase("My Alerts"))
		{	
//			my alerts
			Intent in = new Intent(this, MyAlert.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("My Jobs"))
		{
//			my jobs
			Intent in = new Intent(this, Console.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("Screen", "Myjobs");
			
			in.putExtras(bundle);
			startActivityForResult(in, 3);
		}
		else if(Screen.equalsIgnoreCase("Escalated Calls"))
		{	
//			escalated Calls
			Intent in = new Intent(this, Console.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("Screen", "escalated");
			
			in.putExtras(bundle);
			startActivityForResult(in, 4);
		}
		else if(Screen.equalsIgnoreCase("History"))
		{	
//			History
			Intent in = new Intent(this, History.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Room History"))
		{	
//			Room History
			Intent in = new Intent(this, RoomHistory.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Inhouse Guest"))
		{	
//			Inhouse Guest
			Intent in = new Intent(this, GuestListAll.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Front Office"))
		{	
//			Front Office
			Intent in = new Intent(this, Callregister.class);
			Bundle bundle = new Bundle();

			bundle.putString("item", "Front Office");
			bundle.putStringArray("Data", Data);

			in.putExtras(bundle);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Minibar"))
		{
//			Minibar
			Intent in = new Intent(this, minibar.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Room Status Update"))
		{	
//			Room Status
			Intent in = new Intent(this, RoomStatus.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Housekeeping"))
		{	

//			Housekeeping
			Intent in = new Intent(this, Housekeeping.class);
			startActivityForResult(in, 0);
		}
		
		else if(Screen.equalsIgnoreCase("Whiteboard"))
		{	

//			Whiteboard
			Intent in = new Intent(this, Whiteboard.class);
			startActivityForResult(in, 0);
		}
		
		else if(Screen.equalsIgnoreCase("End My Shift") || Screen.equalsIgnoreCase("Start My Shift"))
		{ 
			// The text chosen here is read again in case 3. "Log Out" matches "log out" there
			// because the test ignores case, so this branch leads to STAFFLOGOUT and "Start My
			// Shift" leads to STAFFLOGIN.
			if(Screen.equalsIgnoreCase("End My Shift"))
			{
				shiftmsg = "Are you sure, you want to Log Out?";
			}
			else
			{
				shiftmsg = "Are you sure, you want to Log In?";		
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("My Shift");
			builder.setMessage(shiftmsg)
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Yes only posts code 3, so the request and progress dialog
									// start from progressHandler; No closes the dialog without
									// other effect.
									progressHandler.sendEmptyMessage(3);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			
		}
		else if(Screen.equalsIgnoreCase("Logout"))
		{	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirmation");
			builder.setMessage("Are you sure, you want to log out?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Sends LOGOUT, stops Helper's scheduler so the polling
									// requests end, then opens the login screen.
									Hashtable<String, String> ht = new Hashtable<String, String>();

									Helper.updateData("LOGOUT", ht, 0,
											MenuScreenActivity.this, false);
									Helper.closeScheduler();

									Intent in = new Intent(MenuScreenActivity.this, LoginActivity.class);
									
									startActivityForResult(in, 0);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}


	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. Codes: 0 after an open-call reply, 1 to redraw after a shift change, 2 to show
	 * message, 3 to send a shift request, 7 after whiteboard posts are stored.
	 */
	Handler progressHandler = new Handler()
	{
		public void handleMessage(Message msg)
	    {
	       switch (msg.what) 
	       {
	       		case 0:
	       		{
	       			// If the database cannot be opened the heading is left as it was, but the list
	       			// is still rebuilt below.
	       			SQLiteDatabase db = DBAdapter.openDataBase();
	       			if (db != null) {
	       				
	       				// The user id is quoted by sqlEscapeString before it is put into the
	       				// StaffID condition.
	       				String ID = DBHelper.getDbValue("SYNCH_LOGGDPPL",
	       						new String[] { "isLogin" },
	       						"StaffID=" + DatabaseUtils.sqlEscapeString(String.valueOf(Helper.getLoginUserID())),
	       						db);
	       				DBAdapter.closeDataBase(db);
	       				// "1" (written after STAFFLOGIN) or "I" (a synced row) in isLogin means the
	       				// staff member is on shift, so the row offers to end the shift, as List shows it.
	       				if (ID.equals("1") || ID.equals("I")) 
	       					shiftHeading = "End My Shift";							 
	       				else 
	       					shiftHeading = "Start My Shift";		
	       			}
	       			// The list shows the new heading and open-call count; without the whiteboard
	       			// nothing else rebuilds it.
	       			addlist();


	       			MLog.d("MenuActivity", "Before home screen updatelist...");
	       			// Chaining the whiteboard fetch here makes posts refresh on the same cadence
	       			// as the open-call poll.
	       			if (AccessRights.WB_MODULE
							.equalsIgnoreCase("Y")) {

						updatePostData();
					}
	       			MLog.d("MenuActivity", "After home screen updatelist...");

	       			break;
	       		}
	       		case 1:
	       		{
	       			addlist();
	       			break;
	       		}
	       		case 2:
	       		{
	       			// Shows the status text that update placed in message before posting this
	       			// code.
	       			AlertDialog.Builder builder = new AlertDialog.Builder(MenuScreenActivity.this);
	       			builder.setTitle("My Shift");
	       			builder.setMessage(message)
	       					.setCancelable(false)
	       					.setNegativeButton("OK",
	       							new DialogInterface.OnClickListener() {
	       								public void onClick(DialogInterface dialog,
	       										int id) {
	       									
	       								}
	       							});
	       			AlertDialog alert = builder.create();
	       			alert.show();
	       			break;
				}
	       		case 7:
	       		{				
	       			// Makes refresh clickable again and redraws the list, so the unread badge
	       			// reflects the posts just stored.
	       			refresh.setClickable(true);
	       			addlist();
	       			break;
	       		}
	       		case 3:
				{
					// The dialog opened here stays up until the next reply reaches update, which
					// closes it through obj.
					obj = new Progress_Dialog(MenuScreenActivity.this);
					obj.onPreExecute("Console");
						
					Hashtable<String, String> ht = new Hashtable<String, String>();
					
					ht.put("STAFFID_S",Helper.getLoginUserID());
					
					// The match ignores case, so the "Log Out" text from RedirectScreen selects
					// STAFFLOGOUT.
					if(shiftmsg.equalsIgnoreCase("Are you sure, you want to log out?"))
					{
						Helper.updateData("STAFFLOGOUT", ht, 0, MenuScreenActivity.this, false);
					}
					else
					{
						Helper.updateData("STAFFLOGIN", ht, 0, MenuScreenActivity.this, false);	
					}
					
					break;
				}
	       }
	    }
	};
	
	/**
	 * Handles the click event on a menu item.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// The row position is used directly as an index, which relies on the adapter showing DATA
		// in the same order.
		RedirectScreen(DATA[arg2]);
	}

	/**
	 * Moves the task to the background when back button is pressed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sends the whole task to the background instead of finishing this screen, and
		// returns true so the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			moveTaskToBack(true);
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receives every server reply for this screen; the parameter DATA hides the DATA field within
	 * this method. An empty reply is not parsed and leaves resp null, so only the
	 * GET_WHITEBOARDPOSTS and thumbnail branches, which test ACTION, can still run. While
	 * Helper.onAlert is set, the reply only re-enables refresh and closes the progress dialog.
	 */
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL)
	{
		Response resp = null;

		if(!(DATA.equals("")))
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);

		// ValidateSession1 runs for every reply, parsed or not.
		Helper.ValidateSession1(ACTION, DATA, this, "MenuList");

		if(Helper.onAlert)
		{
			refresh.setClickable(true);
			if(obj!=null)
				obj.onPostExecute();
		}
		else
		{
			if(obj!=null)
				obj.onPostExecute();
			
			MLog.d("MenuActivity", "Before home screen response..."+ACTION);
			
			// The header changes go through setTextHandler so they run on the thread that created
			// it.
			if(resp != null && resp.Name.equals("GET_NUM_OPEN_CALLS"))
			{
				if(resp.rows.size() != 0)
				{
					// Columns: 0 open count, 1 and 2 counts, 3 department, 5 user name, 6 hotel, 7
					// user id. For a row where 1 is "3" and 2 is "5" the name reads "<name> (G-3 |
					// S-5)". Each row overwrites the fields, so the last row wins.
					for (int i = 0; i < resp.rows.size(); i++)
					{
						/**
						 * Gets the number of open tasks.
						 */
						myjobsOpencall = resp.rows.elementAt(i).elementAt(0).toString();
						
						//get the user name
						name = resp.rows.elementAt(i).elementAt(5).toString()
								+ " (G-"
								+ resp.rows.elementAt(i).elementAt(1).toString()
								+ " | S-"
								+ resp.rows.elementAt(i).elementAt(2).toString()
								+ ")";
						//get the hotel name
						hotelname = resp.rows.elementAt(i).elementAt(6).toString();
						//get the department
						dept = resp.rows.elementAt(i).elementAt(3).toString();
						setTextHandler.sendEmptyMessage(0);
						//get the login user's id
						Helper.setLoginUserID(resp.rows.elementAt(i).elementAt(7).toString());
					}
					// Posted once after all rows, so the shift state is read again and the list
					// redrawn a single time.
					progressHandler.sendEmptyMessage(0);
				}
			}
			
			else if(ACTION.equals("GET_WHITEBOARDPOSTS"))
			{
				// Lines are split on one separator character and fields on another. A stored
				// sequence number of 0 deletes every stored post first, so the reply replaces the
				// whole set.
				String[] lines = StringUtils.split(DATA, (char) 94);
				SQLiteDatabase db2 = DBAdapter.openDataBase();
				int seqNo = DBHelper.checkSeqNoWB("GET_WHITEBOARDPOSTS",db2);
				DBAdapter.closeDataBase(db2);
				if(seqNo==0){
					SQLiteDatabase db3 = DBAdapter.openDataBase();
					DBHelper.deleteAllRecords("WhiteBoardPosts", db3);
					DBAdapter.closeDataBase(db3);
				}

				for (int i = 0; i < lines.length; i++) 
				{	

					if((lines[i].length()!=0) && (i!=0))
					{
						// Field 0 is the post id, field 5 the attachment list and field 7 the
						// sequence number.
						String[] data1 = StringUtils.split(lines[i], (char) 124);

						String pId = data1[0];
						String attach = data1[5];
						// The post's stored attachments are deleted before its list is checked, so
						// a post that now has none ends with no attachment rows.
						String[] attachIds = new String[0];
						SQLiteDatabase dbA = DBAdapter.openDataBase();
						DBHelper.deleteWBAttach(pId, dbA);
						DBAdapter.closeDataBase(dbA);

						// Split attachments ids from the server
						if (!(attach.equalsIgnoreCase("ATTACHMENTS_INFO_S") || attach.equalsIgnoreCase("") || attach == null))
						{
							// Entries are separated by ":" and each is "id,filename", split at its
							// first comma; "12,a.png:13,b.pdf" gives id 12 with a.png and id 13
							// with b.pdf.
							attachIds = attach.split(":");
						}

						System.out.println("AttachmentInfo::" + attachIds);

						for(int j = 0;j<attachIds.length;j++)
						{
							int idx = attachIds[j].indexOf(",");
							String aId = attachIds[j].substring(0, idx);
							String filename = attachIds[j].substring(idx + 1,
									attachIds[j].length());

							Hashtable<String, String> ht = new Hashtable<String, String>();

							ht.put("FILE_NAME", filename);
							ht.put("SESSIONID_S", HttpConnector.SessionId);
							ht.put("ATTACHMENT_ID_N", aId);
							ht.put("POST_ID", pId);
							String url = HttpConnector.getURLPost();
							// Thumbnail URL built from the post endpoint, the session id and the
							// attachment id.
							final String finalUrl = url + "?ACTION="
									+ "GET_WB_ATTACHMENT_THUMBNAIL"
									+ "&SESSIONID_S="
									+ HttpConnector.SessionId
									+ "&ATTACHMENT_ID_N=" + aId;

							// An exception here is caught per attachment, so one failed file does
							// not stop the rest or the storing of the post itself.
							try {
								// The format is everything after the last dot, so "scan.v2.jpg"
								// gives "jpg". Only PNG, JPEG and JPG get image bytes; other files,
								// and images whose thumbnail could not be fetched, are stored with
								// null data.
								int idx1 = filename.lastIndexOf(".");
								String format = filename.substring(idx1 + 1,
										filename.length());

								byte[] bytes = (byte[]) null;
								if (format.equalsIgnoreCase("PNG")
										|| format.equalsIgnoreCase("JPEG")
										|| format.equalsIgnoreCase("JPG")) 
								{
									Drawable d = HttpConnector
											.LoadImageFromWebOperations(finalUrl);
									if (d instanceof BitmapDrawable) {
										Bitmap bitmap = ((BitmapDrawable) d)
												.getBitmap();
										bytes = Helper.getBitmapAsByteArray(bitmap, format);
									}
								}

								SQLiteDatabase db = DBAdapter.openDataBase();
								DBHelper.updateWBAttachment(aId, pId, filename, bytes,db);

								DBAdapter.closeDataBase(db);

							} catch (Exception e) 
							{
								e.printStackTrace();
							}
						} 

						SQLiteDatabase db1 = DBAdapter.openDataBase();

						// The column list names six columns and is passed with the whole field
						// array.
						DBHelper.updateWhiteboardPost(
								"WhiteBoardPosts",
								new String[] { "postId", "createdById",
										"deptId", "desText", "postDate",
										"isRead" }, data1, db1);	

						DBAdapter.closeDataBase(db1);

						SQLiteDatabase dbSeq = DBAdapter.openDataBase();

						// Written after each post, so the stored number follows the last post
						// handled and becomes the next request's SEQUENCE_NO_N.
						DBHelper.setSqeNo("SEQ_MANAGER","GET_WHITEBOARDPOSTS", data1[7], dbSeq);

						DBAdapter.closeDataBase(dbSeq);
					}
				}

				// Load the staff photo
				SQLiteDatabase db = DBAdapter.openDataBase();
				// Gets the staff ids whose photos are still needed; Helper.getStaffImage is called
				// only when the array is non-null.
				String[] staffIds = DBHelper.whiteBoardStaffPhotosManager(db);
				DBAdapter.closeDataBase(db);
				
				if(staffIds!=null)
				Helper.getStaffImage(staffIds);

				// On a first or full load, with -100 or 0, every stored post is marked read so the
				// badge does not count the whole set as new.
				if(seqNo == -100 || seqNo == 0)
				{
					SQLiteDatabase dbR = DBAdapter.openDataBase();
					String sql1="update WhiteBoardPosts set isRead=1";
					DBHelper.updateWBUnreadPost(sql1,dbR);
					DBAdapter.closeDataBase(dbR);
				}
				progressHandler.sendEmptyMessage(7);
			}

			else if(ACTION.equals("GET_WB_ATTACHMENT_THUMBNAIL"))
			{
				Bitmap attachment = HttpConnector.bm;
				String attId = HttpConnector.id;
				String pid = HttpConnector.pId;
				String fName = HttpConnector.FILE_NAME;

				Attachmentdata aData = new Attachmentdata();

				aData.AttachMentId = attId;
				aData.PostId = pid;
				aData.FileName = fName;

				// Thumbnail data comes from HttpConnector's static fields and is appended to the
				// post's list in AppSettings.AttachMentsMap, creating the list on the first
				// attachment for that post.
				if (AppSettings.AttachMentsMap.get(pid) != null) 
				{
					AppSettings.AttachMentsMap.get(pid).add(aData);
				} 
				else 
				{
					ArrayList<Attachmentdata> aList = new ArrayList<Attachmentdata>();
					aList.add(aData);
					AppSettings.AttachMentsMap.put(pid, aList);

				}

				String sql = "INSERT INTO WhiteBoardAttachments (attachmentID, postID, fileName, attachemntData) VALUES ('"
						+ attId
						+ "','"
						+ pid
						+ "','"
						+ fName
						+ "','"
						+ attachment
						+ "')";

				SQLiteDatabase db = DBAdapter.openDataBase();
				DBAdapter.closeDataBase(db);

				System.out.print("attachment::" + attachment);
			}

			else if(resp != null && resp.Name.equals("GET_NEW_MESSAGES"))
			{
				// subject ends as column 0 of the last row, which becomes the notification text.
				if(resp.rows.size() != 0)
				{
					String subject = "";
					
					for (int i = 0; i < resp.rows.size(); i++)
					{
						subject = resp.rows.elementAt(i).elementAt(0).toString();
					}
					
					NewMessages.setResponse(resp);
					
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// Looks at the package of the task on top: when this app is in front the
					// messages screen opens directly, otherwise the user is alerted.
					String packageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
					
					if(packageName.equalsIgnoreCase("com.wellevel.android"))
					{
						Intent in = new Intent(this, NewMessages.class);
						Bundle bundle = new Bundle();
						
						bundle.putBoolean("Foregound", true);
						
						in.putExtras(bundle);
						startActivityForResult(in, 0);
					}
					else
					{
						int mode = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
						
						// The ring plays only in normal ringer mode; the player releases itself
						// when playback completes.
						if(mode==AudioManager.RINGER_MODE_NORMAL)
						{
							MediaPlayer mediaPlayer =  MediaPlayer.create(this, R.raw.ring);
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
							});
							mediaPlayer.start();
							mediaPlayer.setVolume(100,100);
						}
						
						 NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
						 
						 int icon = R.drawable.logo;
						 CharSequence tickerText = "New Message";
						 long when = System.currentTimeMillis();
						
						 Notification notification = new Notification(icon, tickerText, when);
						 
						 if(mode==AudioManager.RINGER_MODE_NORMAL || mode==AudioManager.RINGER_MODE_VIBRATE)
						 {
							Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
							// MESSAGE_VIBRATE_TIME is in seconds, so 3 vibrates for 3000 ms; it
							// runs in normal or vibrate mode but not in silent mode.
							vibrator.vibrate(AppSettings.MESSAGE_VIBRATE_TIME*1000);
						 }
						 
						 // FLAG_INSISTENT repeats the alert until the user acts, and
						 // FLAG_AUTO_CANCEL clears the notification when it is tapped.
						 notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
						 
						 Context context = getApplicationContext();
						 CharSequence contentTitle = "Message";
						 CharSequence contentText = subject;
						 Intent intent = new Intent(this, NewMessages.class);
						 
						 PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, 0);
						 notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
						 
						 // A fixed id of 0 makes each new message notification replace the
						 // previous one.
						 final int HELLO_ID = 0;

						 mNotificationManager.notify(HELLO_ID, notification);
					}
				}
			}

			else if(resp != null && resp.Name.equals("STAFFLOGOUT"))
			{
				// Column 1 is the status. A reply with fewer than two columns shows no dialog,
				// though the progress dialog was already closed above.
				if(resp.Columns.length >= 2)
				{
					message =  resp.Columns[1];
					
					// SUCCESS and ALREADYLOGOUT both switch the row to "Start My Shift" and store
					// isLogin "0" for this user, the value case 0 reads as off shift. NORIGHTS and
					// OPENCALLS only set the message; any other status is shown as it arrived.
					if(resp.Columns[1].equalsIgnoreCase("SUCCESS"))
					{
						shiftHeading  = "Start My Shift";
						progressHandler.sendEmptyMessage(1);
						message = "Logout Successful";
						
						SQLiteDatabase db = DBAdapter.openDataBase();
						
						DBHelper.updateLoggedStaffRecords("SYNCH_LOGGDPPL", resp.Columns, new String[] {Helper.getLoginUserID(), "0"}, "U", db);
						DBAdapter.closeDataBase(db);
					}
					else if(resp.Columns[1].equalsIgnoreCase("NORIGHTS"))
					{
						message = "Insufficient rights";
					}
					else if(resp.Columns[1].equalsIgnoreCase("ALREADYLOGOUT"))
					{
						shiftHeading  = "Start My Shift";
						progressHandler.sendEmptyMessage(1);
						message = "You are already Logged Out";
						
						SQLiteDatabase db = DBAdapter.openDataBase();
						
						DBHelper.updateLoggedStaffRecords("SYNCH_LOGGDPPL", resp.Columns, new String[] {Helper.getLoginUserID(), "0"}, "U", db);
						DBAdapter.closeDataBase(db);
					}
					else if(resp.Columns[1].equalsIgnoreCase("OPENCALLS"))
					{
						message = "You have an Open Call, Please Re-assign and Try Again";
					}
					
					// Posted last so the dialog shows the final message text chosen above.
					progressHandler.sendEmptyMessage(2);
				}
			}
			else if(resp != null && resp.Name.equals("STAFFLOGIN"))
			{
				// Mirrors the STAFFLOGOUT branch: SUCCESS and ALREADYLOGIN switch the row to "End
				// My Shift" and store isLogin "1".
				if(resp.Columns.length >= 2)
				{					
					message = resp.Columns[1];
					
					if(resp.Columns[1].equalsIgnoreCase("SUCCESS"))
					{
						shiftHeading  = "End My Shift";
						progressHandler.sendEmptyMessage(1);
						
						SQLiteDatabase db = DBAdapter.openDataBase();
						
						DBHelper.updateLoggedStaffRecords("SYNCH_LOGGDPPL", resp.Columns, new String[] {Helper.getLoginUserID(), "1"}, "U", db);
						DBAdapter.closeDataBase(db);
						message = "Login Successful";
					}
					else if(resp.Columns[1].equalsIgnoreCase("NORIGHTS"))
					{
						message = "Insufficient rights";
					}
					else if(resp.Columns[1].equalsIgnoreCase("ALREADYLOGIN"))
					{
						shiftHeading  = "End My Shift";
						progressHandler.sendEmptyMessage(1);
						
						SQLiteDatabase db = DBAdapter.openDataBase();
						
						DBHelper.updateLoggedStaffRecords("SYNCH_LOGGDPPL", resp.Columns, new String[] {Helper.getLoginUserID(), "1"}, "U", db);
						DBAdapter.closeDataBase(db);
						message = "You are already Logged In";
					}
					else if(resp.Columns[1].equalsIgnoreCase("OPENCALLS"))
					{
						message = "You have an Open Call, Please Re-assign and Try Again";
					}
					
					// Posted once for every status, including one not matched above.
					progressHandler.sendEmptyMessage(2);
				}
			}
		}
	}
	
	Handler setTextHandler = new Handler()
	{
		public void handleMessage(Message msg)
	    {
	       switch (msg.what) 
	       {
	       		// Copies the name, hotelname and dept fields that the open-call reply filled.
	       		case 0:
				{
					tv2.setText(name);
					tv1.setText(hotelname); 
					tv3.setText(dept);
					break;
				}
	       }
	    }
	};
	
	/**
	 * Handles clicks on the refresh button.
	 */
	public void onClick(View v)
	{
		// Only the refresh button is handled; it resends both polling requests.
		if(v==refresh)
		{
			updateData();	
		}
	}

	@Override
	public void reset()
	{
		// Clears the three header texts and leaves the list as it is.
		tv1.setText("");
		tv2.setText("");
		tv3.setText("");
	}
	
	/**
	 * memory management.
	 */
	@Override
	public void releaseMemory() {
		// Once this has run, the methods that use list, refresh, the text views or DATA throw
		// NullPointerException.
		list = null;
		refresh = null;
		tv1 = null;
		tv2 = null;
		tv3 = null;
		myjobsOpencall = null;
		dept = null;
		name = null;
		hotelname = null;
		DATA = null;
		Data = null;
		items = null;
	}
	
	/**
	 * Returns a new Hashtable object containing updated parameters to be used while scheduling or refreshing a request.
	 */
	@Override
	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params)
	{
		// Returns null for every action and parameter set.
		return null;
	}
	
	/** Called when a started screen returns. */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Whatever the request or result code, this screen becomes Helper.context again and the
		// list is rebuilt with the current heading and counts.
		super.onActivityResult(requestCode, resultCode, data);
		
		Helper.context = this;
		
		addlist();
	}

}
