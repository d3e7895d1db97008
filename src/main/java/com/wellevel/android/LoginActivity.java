/*
 * Runs the login screen and the start-up sync that follows a successful login. A click on the
 * login button sends a LOGIN request through Helper.updateData. Each server response comes back
 * through update(), which parses it, stores settings, rights and data in static holders or the
 * local database, and sends the next request in a fixed chain. The chain is app settings, quick
 * calls, currency, access rights, open-call counts, then the version list and one auto-sync
 * request per pending table. The static index, lastAction and sendversionlist fields track where
 * that walk stands. The menu screen opens when nothing is left to fetch and this screen is still
 * on top.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Constant;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.helper.StringUtils;
import com.wellevel.helper.TrippleDes;
import com.wellevel.message.AccessRights;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;
import com.wellevel.message.Response;
import com.wellevel.message.Settings;
import com.wellevel.transport.HttpConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LoginActivity extends Activity implements
		OnClickListener, IDBScreen, OnFocusChangeListener,
		android.widget.TextView.OnEditorActionListener  {
	/**
	 * Shows the looping frame animation in the loading layout once LoadingView has run.
	 */
	ImageView splashImageView;
	/**
	 * Shows one frame from resid; it is stepped forward by handler message 1.
	 */
	ImageView progressbarImageView;
	private Button imgbtnsetting;
	private Button checkbox;
	private EditText txtusername;
	private EditText txtpassword;
	/**
	 * Static, so the handler and dialog callbacks can re-enable it; releaseMemory sets it to null.
	 */
	static Button btnlogin = null;
	/**
	 * Name of the last auto-sync request sent in the current walk; a response with this name ends
	 * the walk.
	 */
	public static String lastAction = "";
	/**
	 * Holds the remember-me checkbox state, which is saved with the credentials after
	 * GET_APP_SETTINGS.
	 */
	private boolean flag = false;
	/**
	 * Maps each quick-call label (column 1) to its id (column 0), as filled from GET_QUICK_CALLS.
	 */
	public static Hashtable<String, String> quickCallsIds;
	/**
	 * Holds the quick-call labels in the row order the server sent them.
	 */
	public static String[] quickCallsVal;
	/**
	 * Counts progress steps since the last OpenHomeScreen, which resets it to 0.
	 */
	public int inc;
	/**
	 * Position in Constant.AUTOSYNCCALLS of the request last sent, so the next response resumes
	 * the scan at index + 1.
	 */
	public int index;
	/**
	 * Frame counter for the progress image; it runs from 0 to 20 to match resid.
	 */
	public int hndlerCount = 0;
	/**
	 * Set when the SEND_VERSION_LIST pass sent a request, which keeps the home screen from opening
	 * in that same pass.
	 */
	boolean moreReqs = false;
	/**
	 * Fields for the last GET_NUM_OPEN_CALLS row, which OpenHomeScreen passes on; mesg holds the
	 * text for handler messages 2 and 3.
	 */
	String myjobsOpencall = "0", name,hotelname, mesg, dept;
	RelativeLayout logingrelative, loadingrelative;
	Drawable checkboxon, checkboxoff;
	AnimationDrawable frameAnimation;
	TextView tvld;
	public static String currName = "", currSym = "";
	/**
	 * Static gate for SEND_VERSION_LIST: a new pass starts only while it is true. It is set false
	 * once a pass sends a request, and set true again when the walk ends or an alert is raised.
	 */
	public static boolean sendversionlist = true;
	SharedPreferences myPrefs;
	/**
	 * Read from the "FirstTime" preference, which defaults to true, so the server-mode check runs
	 * only on the first launch.
	 */
	boolean IsfirstTime = true;
	Progress_Dialog dialog;
	/**
	 * The 21 progress frames, indices 0 to 20; handler message 1 walks through them.
	 */
	int[] resid = { R.drawable.l00000, R.drawable.l00001, R.drawable.l00002,
			R.drawable.l00003, R.drawable.l00004, R.drawable.l00005,
			R.drawable.l00006, R.drawable.l00007, R.drawable.l00008,
			R.drawable.l00009, R.drawable.l00010, R.drawable.l00011,
			R.drawable.l00012, R.drawable.l00013, R.drawable.l00014,
			R.drawable.l00015, R.drawable.l00016, R.drawable.l00017,
			R.drawable.l00018, R.drawable.l00019, R.drawable.l00020 };

	/**
	 * Key given to TrippleDes for the stored username and password and for credentials sent in
	 * POST mode.
	 */
	private String ENCRYPTION_KEY = "PLACEHOLDER_KEY_";
	
	/**
	 * Puts all view changes on the thread that owns the handler. The message codes are: 0 switches
	 * to the loading view, 1 advances the progress frame, 2 shows mesg in an alert, 3 puts mesg in
	 * the loading label.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
	
			case 0:
				LoadingView();
				break;
			case 1:	
				// The counter is raised before the frame is shown, so the first message shows
				// l00001. Worked example: after 20 messages the count is 20 and l00020 shows. The
				// 21st message makes it 21, which hides the loading layout and resets the count to
				// 0.
				MLog.d("Loading Handler Count...",hndlerCount + "");
				hndlerCount++;
				if (hndlerCount < 21) {
					progressbarImageView.setBackgroundResource(resid[hndlerCount]);
				} else {
					loadingrelative.setVisibility(View.INVISIBLE);
					hndlerCount = 0;
				}
				break;
			case 2:
				// Shows the failure text and keeps the user here. OK re-enables the login button
				// and closes the progress dialog that the login click opened.
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
				alert.setTitle("Login");
				alert.setMessage(mesg);
				alert.setCancelable(false);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								btnlogin.setClickable(true);
								LoginActivity.this.dialog.onPostExecute();
							}
						}).create().show();
				break;
			case 3:
				tvld.setText(mesg);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Helper.context is set first, because requests sent from here run against Helper's
		// current context.
		super.onCreate(savedInstanceState);
		Helper.context=this;
		MLog.init(getApplicationContext(),"TritonLog.txt");
		try {
			// The views must be bound before getLoginSetting, which fills the text fields and sets
			// the checkbox.
			preparescreen();
			DBAdapter db1 = new DBAdapter(getApplicationContext());
			// Created inside the try, so an IOException thrown by the DBAdapter constructor would
			// leave dialog null; the later null checks on dialog guard that case.
			dialog = new Progress_Dialog(this);
		    db1.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		getLoginSetting();
		// The "POST" preference stores the result of the last "mode" check, so Helper.IsPostURL is
		// restored before any login.
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        if (myPrefs != null) {
        	
            IsfirstTime = myPrefs.getBoolean("FirstTime", true);
            Helper.IsPostURL = myPrefs.getBoolean("POST", false);
        }
        // Runs the mode check once, then saves FirstTime as false so later launches skip it. Later
        // checks happen only after a child screen returns RESULT_OK.
        if(IsfirstTime){
        	CheckServerSettings();
        	IsfirstTime = false;
    		SharedPreferences.Editor prefsEditor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
    		prefsEditor.putBoolean("FirstTime", IsfirstTime);
    		prefsEditor.commit();   
        }
		
	    
	}
	
	/**
	 * Builds the base URL from the saved settings and asks the server for "mode". The answer lands
	 * in update(), which sets and saves Helper.IsPostURL. With no saved settings nothing is sent.
	 */
	public void CheckServerSettings(){
		Settings settings = getServerSettings();
		if(settings!=null){
		if(settings.getssl()){
		HttpConnector.baseURL = "https://" + settings.getServerIP();
		}else{
			HttpConnector.baseURL = "http://" + settings.getServerIP();
		}
		Hashtable<String, String> ht = new Hashtable<String, String>();
		Helper.updateData("mode", ht,0, this,false);	
		}
		
	}

	/**
	 * Binds the login layout's views and registers this activity as their click, focus and editor
	 * listener; every other screen method depends on these fields.
	 */
	private void preparescreen() {
		setContentView(R.layout.login);
		imgbtnsetting = (Button) findViewById(R.id.imgbtnsetting);
		checkbox = (Button) findViewById(R.id.checkbox);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		txtusername = (EditText) findViewById(R.id.txtusername);
		txtpassword = (EditText) findViewById(R.id.txtpassword);
		checkboxon = getResources().getDrawable(R.drawable.checkboxon);
		checkboxoff = getResources().getDrawable(R.drawable.chechboxoff);
		logingrelative = (RelativeLayout) findViewById(R.id.loginlayout);
		loadingrelative = (RelativeLayout) findViewById(R.id.loadinglayout);
		tvld= (TextView)findViewById(R.id.tvloading);
		btnlogin.setOnClickListener(this);
		imgbtnsetting.setOnClickListener(this);
		checkbox.setOnClickListener(this);
		txtpassword.setOnFocusChangeListener(this);
		txtpassword.setOnEditorActionListener(this);
		txtusername.setOnFocusChangeListener(this);

	}
	/**
	 * Moves the progress bar only while this login screen is the app's top activity, so background
	 * sync replies do not touch its views.
	 */
	private void callHandler(String className) {
		if (className.equals("com.wellevel.android.LoginActivity")) {
			inc++;
			progressHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void update(String Action, String data, boolean autocall) {
	    	int idx;
		Response resp = null;
		// Replies to direct requests are parsed now without a database. Auto-sync replies are
		// parsed later with an open database. An empty direct reply leaves resp null.
		if (!autocall && !data.equals("")) {
    				  resp = Helper.Parser(Action, data, autocall,
					null);

		}
		// Finds the class of this app's top activity. The later checks use it so only a reply seen
		// while the login screen is in front moves the progress bar or opens the menu.
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		String packageName = "";
		String className = "";
		List< RunningAppProcessInfo> services = am
				.getRunningAppProcesses();
		List<RunningTaskInfo> tasks = am.getRunningTasks(services.size());
		for (RunningTaskInfo t : tasks) {
			packageName = t.topActivity.getPackageName();
			if (packageName.equals("com.wellevel.android")) {
				className = t.topActivity.getClassName();
				break;
			}
		}
		// Checks the session first; when it raises an alert, the rest of the chain is skipped. The
		// login button and dialog are reset, and the version-list gate reopens if this was the
		// last request of the walk.
		Helper.ValidateSession1(Action, data, this, className);
		if (Helper.onAlert) {
			
			btnlogin.setClickable(true);
			if(dialog!=null){
				dialog.onPostExecute();
			}
			if (Action.equals(LoginActivity.lastAction))
				sendversionlist = true;
		}
		
		else {
		
			// The server reports whether enhanced POST mode is supported. "SUCCESS" in row 0
			// column 0 turns it on, and any other reply or an empty reply turns it off. The value
			// is saved so onCreate can restore it.
			if (Action.equals("mode")) {
				if(resp.rows.size() > 0 && resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS"))
				Helper.IsPostURL = true;
				else {
					Helper.IsPostURL = false;
					
				}
				
				myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
				 SharedPreferences.Editor prefsEditor = myPrefs.edit();
		         prefsEditor.putBoolean("POST", Helper.IsPostURL);
		         prefsEditor.commit();
				
			}else
			
			if (Action.equals("LOGIN")) {
				
				sendversionlist = true;
				// No rows means the server could not be reached. The message goes through Helper's
				// handler, not this screen's.
				if (resp.rows.size() == 0) {
					Helper.mesg = "Unable to Connnect to Triton Server";
					btnlogin.setClickable(true);
					
					if(dialog!=null){
						dialog.onPostExecute();
					}
					Helper.progressHandler.sendEmptyMessage(1);
				} else if (resp.rows.elementAt(0).elementAt(0).toString()
						.equals("SUCCESS")) {
					// Row 0 holds the status and the session id. Row 1, when present, holds a
					// "key=value" entry whose value becomes AppSettings.ENCRYPTION. Worked
					// example: "ENCRYPTION=Y" gives "Y". Text with no '=' gives idx -1, so the
					// whole string is kept.
					HttpConnector.SessionId = resp.rows.elementAt(0)
							.elementAt(1).toString();
					System.out.println("Size of row::" + resp.rows.size());
					if(resp.rows.size() > 1){
						String encryptionEnabled = resp.rows.elementAt(1).elementAt(1).toString();
						idx = encryptionEnabled.indexOf("=");
						AppSettings.ENCRYPTION = encryptionEnabled.substring(idx + 1, encryptionEnabled.length());
						System.out.println("Is Encryption Enabled::" + encryptionEnabled + "\nAppSettings.encryptionenabled::" + AppSettings.getENCRYPTION());
					}
					// Switches to the loading view, then sends the first request of the post-login
					// chain.
					progressHandler.sendEmptyMessage(0);
					Hashtable<String, String> ht = new Hashtable<String, String>();
					Helper.updateData("GET_APP_SETTINGS", ht,
							0, this,false);
				}else
				{
					// Any status other than SUCCESS is taken as the message to show to the user.
					mesg = resp.rows.elementAt(0).elementAt(0).toString();
					progressHandler.sendEmptyMessage(2);
				}
			} else if (Action.equals("GET_APP_SETTINGS")) {
				// Each row is a key/value pair. Unknown keys are ignored, and numeric keys go
				// through Integer.parseInt, so a non-numeric value throws NumberFormatException.
				if (resp.rows.size() != 0) {
					callHandler(className);
					for (int i = 0; i < resp.rows.size(); i++) {

						String key = resp.rows.elementAt(i).elementAt(0)
								.toString();
						String value = resp.rows.elementAt(i).elementAt(1)
								.toString();
						if (key.equals("CONSOLE_REFRESH_TIME")) {
							AppSettings.CONSOLE_REFRESH_TIME = Integer
									.parseInt(value);
						} else if (key.equals("MAIN_SCREEN_REFRESH_TIME")) {
							AppSettings.MAIN_SCREEN_REFRESH_TIME = Integer
									.parseInt(value);
						} else if (key.equals("MESSAGE_THREAD_INTERVAL")) {
							AppSettings.MESSAGE_THREAD_INTERVAL = Integer
									.parseInt(value);
						} else if (key.equals("SYNCH_THREAD_INTERVAL")) {
							AppSettings.SYNCH_THREAD_INTERVAL = Integer
									.parseInt(value);
						} else if (key.equals("MY_MESSAGES_REFRESH_TIME")) {
							AppSettings.MY_MESSAGES_REFRESH_TIME = Integer
									.parseInt(value);
						} else if (key.equals("MESSAGE_RING_TIME")) {
							AppSettings.MESSAGE_RING_TIME = Integer
									.parseInt(value);
						} else if (key.equals("MESSAGE_VIBRATE_TIME")) {
							AppSettings.MESSAGE_VIBRATE_TIME = Integer
									.parseInt(value);

						} else if (key.equals("SCREEN_TIME_OUT")) {
							AppSettings.SCREEN_TIME_OUT = Integer
									.parseInt(value);
						} else if (key.equals("REMEMBER_ME")) {
							AppSettings.REMEMBER_ME = value;
						} else if(key.equals("PMS")){
							AppSettings.PMS = value;
						} else if(key.equals("PRE-ARR-DAYS")){
							AppSettings.PRE_ARR_DAYS = Integer.parseInt(value);
						}else if(key.equals("HK_VIEW_REFRESH_TIME")){
							AppSettings.HK_VIEW_REFRESH_TIME = Integer.parseInt(value);
						} else if(key.equals("GUEST_LIST_REFRESH_TIME")){
							AppSettings.GUEST_LIST_REFRESH_TIME = Integer.parseInt(value);
						}else if(key.equals("WB_ATTACHMENT_THUMBNAIL_SIZE")){
							
							// The size is the text after the first comma, kept only if it is
							// between 50 and 100. Worked example: "64,80" gives 80, and "64,120"
							// falls back to 100. With no comma, indexOf returns -1 and the whole
							// value is parsed.
							int index = value.indexOf(",");
							String thumbNaleSizeStr = value.substring(index+1, value.length());
							int thumbNailInt = Integer.parseInt(thumbNaleSizeStr);
							if(thumbNailInt >= 50 && thumbNailInt <= 100){
								AppSettings.WB_ATTACHMENT_THUMBNAIL_SIZE = thumbNailInt;
							}else{
								AppSettings.WB_ATTACHMENT_THUMBNAIL_SIZE = 100;
							}
						}else if(key.equals("WB_MAX_ATTACHMENT_COUNT")){
							AppSettings.WB_MAX_ATTACHMENT_COUNT = Integer.parseInt(value);
						}else if(key.equals("WB_MAX_ATTACHMENT_SIZE")){
							AppSettings.WB_MAX_ATTACHMENT_SIZE = Integer.parseInt(value);
						}else if(key.equals("WB_MAX_TEXT_LENGTH")){
							AppSettings.WB_MAX_TEXT_LENGTH = Integer.parseInt(value);
						}else if(key.equals("WB_MAX_VIEW_COUNT")){
							AppSettings.WB_MAX_VIEW_COUNT = Integer.parseInt(value);
						}
					}
					// Saves the encrypted username and password with the remember flag and the
					// server's REMEMBER_ME permission; getLoginSetting reads them back on the next
					// launch.
					SQLiteDatabase db1 = DBAdapter.openDataBase();
					DBHelper.updateLogin("login",
							new String[] { "username", "password", "remember",
									"rememberPremission" },
							Encrypt(txtusername.getText().toString().trim()),Encrypt(txtpassword
									.getText().toString()), flag,
							AppSettings.REMEMBER_ME, db1);
					DBAdapter.closeDataBase(db1);

					Hashtable<String, String> ht = new Hashtable<String, String>();
					Helper.updateData("GET_QUICK_CALLS", ht,
							0, this,false);
				} else {
					// An empty settings reply ends the chain, and the raw reply text is shown as
					// the error.
					mesg = data;
					progressHandler.sendEmptyMessage(2);
				}
			} else if (Action.equals("GET_QUICK_CALLS")) {
				callHandler(className);
				// Rebuilt on every reply. If two rows share a label, the map keeps the later id
				// while the array keeps both entries.
				quickCallsIds = new Hashtable<String, String>();
				quickCallsVal = new String[resp.rows.size()];
				for (int i = 0; i < resp.rows.size(); i++) {
					quickCallsIds.put(resp.rows.elementAt(i)
							.elementAt(1).toString(), resp.rows.elementAt(
							i).elementAt(0).toString());
					quickCallsVal[i] = resp.rows.elementAt(i).elementAt(
							1).toString();

				}

				Hashtable<String, String> ht = new Hashtable<String, String>();
				Helper.updateData("SYNCH_GLITCHCURRENCY", ht,
						0, this,false);

			} else if (Action.equals("SYNCH_GLITCHCURRENCY")) {
				callHandler(className);
				// Only the first row is used. An empty reply keeps the currency name and symbol
				// from earlier.
				if (resp.rows.size() > 0) {
					currName = resp.rows.elementAt(0).elementAt(0).toString();
					currSym = resp.rows.elementAt(0).elementAt(1).toString();
				}

				Hashtable<String, String> ht = new Hashtable<String, String>();
				Helper.updateData("GET_ACCESS_RIGHTS", ht,
						0, this,false);

			} else if (Action.equals("GET_ACCESS_RIGHTS")) {

				// Unknown keys are ignored, so an access right the server leaves out keeps its
				// earlier static value.
				for (int i = 0; i < resp.rows.size(); i++) {
					String key = resp.rows.elementAt(i).elementAt(0)
							.toString();
					String value = resp.rows.elementAt(i).elementAt(1)
							.toString();
					if (key.equals("CONSOLE_GSR_AUDIT")) {
						AccessRights.CONSOLE_GSR_AUDIT = value;
					} else if (key.equals("CONSOLE_AUTO_REFRESH")) {
						AccessRights.CONSOLE_AUTO_REFRESH = value;
					} else if (key.equals("CONSOLE_CALL_PARK")) {
						AccessRights.CONSOLE_CALL_PARK = value;
					} else if (key.equals("CONSOLE_CALL_REASSIGN")) {
						AccessRights.CONSOLE_CALL_REASSIGN = value;
					} else if (key.equals("CONSOLE_CALL_REOPEN")) {
						AccessRights.CONSOLE_CALL_REOPEN = value;
					} else if (key.equals("CONSOLE_CALL_PRINT")) {
						AccessRights.CONSOLE_CALL_PRINT = value;
					} else if (key.equals("CONSOLE_CALL_CLOSE")) {
						AccessRights.CONSOLE_CALL_CLOSE = value;
					} else if (key.equals("CONSOLE_CALL_RESET")) {
						AccessRights.CONSOLE_CALL_RESET = value;
					} else if (key.equals("FO_MODULE")) {
						AccessRights.FO_MODULE = value;
					} else if (key.equals("CALLREG_MODULE")) {
						AccessRights.CALLREG_MODULE = value;
					} else if (key.equals("ROOMSTATUS_POSTING")) {
						AccessRights.ROOMSTATUS_POSTING = value;
					} else if (key.equals("MINIBAR_POSTING")) {
						AccessRights.MINIBAR_POSTING = value;
					} else if (key.equals("REVENUE_REPORT")) {
						AccessRights.REVENUE_REPORT = value;
					} else if (key.equals("MY_ALERTS")) {
						AccessRights.MY_ALERTS = value;
					} else if (key.equals("HK_MODULE")) {
						AccessRights.HK_MODULE = value;
					} else if (key.equals("GUEST_HISTORY")) {
						AccessRights.GUEST_HISTORY = value;
					} else if (key.equals("ROOM_HISTORY")) {
						AccessRights.ROOM_HISTORY = value;
					} else if (key.equals("GLITCH_REGISTRATION")) {
						AccessRights.G_REGISTRATION = value;
					} else if (key.equals("GLITCH_PRINT")) {
						AccessRights.G_PRINT = value;
					} else if (key.equals("GLITCH_INVESTIGATION")) {
						AccessRights.G_INVESTIGATION = value;
					} else if (key.equals("GLITCH_RECOVERY")) {
						AccessRights.G_RECOVERY = value;
					} else if (key.equals("GLITCH_CLOSE")) {
						AccessRights.G_CLOSE = value;
					} else if (key.equals("GLITCH_REOPEN")) {
						AccessRights.G_REOPEN = value;
					} else if (key.equals("GLITCH_EDIT")) {
						AccessRights.G_EDIT = value;
					} else if (key.equals("GLITCH_CONSOLE")) {
						AccessRights.G_CONSOLE = value;
					} else if (key.equals("GLITCH_PHOTO")) {
						AccessRights.G_PHOTO = value;
					} else if (key.equals("SERVICE_STAFF")) {
						AccessRights.SERVICE_STAFF = value;
					} else if(key.equals("WB_MODULE")){
						AccessRights.WB_MODULE = value;
					}

				}
				// Whiteboard department rights are fetched only when the module is enabled, and
				// alongside the open-call request rather than before it.
				if(AccessRights.WB_MODULE.equalsIgnoreCase("Y")){
					Hashtable<String, String> ht = new Hashtable<String, String>();
					Helper.updateData("GET_WB_DEPT_RIGHTS", ht, 0, this,false);
				}
				Hashtable<String, String> ht = new Hashtable<String, String>();
				Helper.updateData("GET_NUM_OPEN_CALLS", ht, 0, this,
						false);

			}else if(Action.equals("GET_WB_DEPT_RIGHTS")){
				
				SQLiteDatabase db1 = DBAdapter.openDataBase();
				// The table is cleared before the reply is written, so the server's list fully
				// replaces the old rows.
				DBHelper.deleteAllRecords("WhiteBoardDepartmentRights", db1);
				for (int i = 0; i < resp.rows.size(); i++) {
					String depId = resp.rows.elementAt(i).elementAt(0).toString();
					String canAdd = resp.rows.elementAt(i).elementAt(1).toString();
					String canDelete = resp.rows.elementAt(i).elementAt(2).toString();
					String canView = resp.rows.elementAt(i).elementAt(3).toString();
					DBHelper.updateWBAccessRights("WhiteBoardDepartmentRights", 
						new String[]{"deptId","canAdd","canDelete", "canView"}
							,depId, canAdd, canDelete, canView, db1);
				}
				DBAdapter.closeDataBase(db1);
				
				
			}else if(Action.equals("GET_WHITEBOARDPOSTS")){	
				// Reads the stored whiteboard sequence before this batch; -100 or 0 means this is
				// the first load.
				SQLiteDatabase  dbSeq = DBAdapter.openDataBase();
				String column[] = new String[] { "SEQUENCENO_S" };
				String where = "OBJECT_S=\"GET_WHITEBOARDPOSTS\"";
				int seqmanagerseq = DBHelper.getSeqNo("SEQ_MANAGER", column,
						where, dbSeq);
				DBAdapter.closeDataBase(dbSeq);
				String[] lines = StringUtils.split(data, '^');
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() == 0)
						continue;
					
					if (i != 0) {

						String data1[] = StringUtils.split(lines[i], '|');
						String pId = data1[0];
						String attach = data1[5];
						String attachIds[] = new String[]{};
						// The attachment field has the form "id,name:id,name". Worked example:
						// "12,a.jpg:13,b.pdf" gives ids 12 and 13 with their file names.
						if (!attach.equalsIgnoreCase("ATTACHMENTS_INFO_S") && !attach.equalsIgnoreCase("") && attach != null) {
							attachIds = attach.split(":");
					
						}
						System.out.println("AttachmentInfo::" + attachIds);
						
						for (int j = 0; j < attachIds.length; j++) {
							idx = attachIds[j].indexOf(",");
							String aId = attachIds[j].substring(0, idx);
							String filename = attachIds[j].substring(idx + 1,
									attachIds[j].length());
							
							
							Hashtable<String, String> ht = new Hashtable<String, String>();
							
							String sid = HttpConnector.SessionId;
							System.out.println("Session Id set::" + (sid != null));
							
							ht.put("FILE_NAME", filename);
							ht.put("SESSIONID_S", HttpConnector.SessionId);
							ht.put("ATTACHMENT_ID_N", aId);
							ht.put("POST_ID", pId);

							String url = HttpConnector.getURLPost()
									+ "?ACTION="
									+ "GET_WB_ATTACHMENT_THUMBNAIL"
									+ "&SESSIONID_S=" + HttpConnector.SessionId
									+ "&ATTACHMENT_ID_N=" + aId;
							
							try {
								
								idx = filename.lastIndexOf(".");
								String format = filename.substring(idx + 1, filename.length());
								byte[] bytes = null;
								// A thumbnail is downloaded only for PNG, JPEG and JPG names.
								// Other files are stored with null bytes, so the row still records
								// the name.
								if (format.equalsIgnoreCase("PNG") || format.equalsIgnoreCase("JPEG") || format.equalsIgnoreCase("JPG")) {
									Drawable drawable = HttpConnector.LoadImageFromWebOperations(url);
									if (drawable instanceof BitmapDrawable) {
										Bitmap bitmap = ((BitmapDrawable) drawable)
												.getBitmap();
										bytes = Helper.getBitmapAsByteArray(bitmap,
												format);
									}
								}
								SQLiteDatabase db = DBAdapter.openDataBase();
								DBHelper.updateWBAttachment(aId, pId,
										filename, bytes, db);
								DBAdapter.closeDataBase(db);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}	

						SQLiteDatabase  dbIns = DBAdapter.openDataBase();
						DBHelper.updateWhiteboardPost("WhiteBoardPosts",
								new String[] { "postId", "createdById",
										"deptId", "desText", "postDate","isRead" },
								data1,dbIns);
						
						DBAdapter.closeDataBase(dbIns);
						
						SQLiteDatabase dbS = DBAdapter.openDataBase();
						// The sequence is advanced after each post, so an interrupted batch
						// resumes from the last stored post.
						DBHelper.setSqeNo("SEQ_MANAGER",
								"GET_WHITEBOARDPOSTS", data1[7], dbS);
						
						DBAdapter.closeDataBase(dbS);
						
						// On a first load all posts are marked read, so older posts are not
						// reported as new.
						if (seqmanagerseq == -100 || seqmanagerseq == 0) {
							
							SQLiteDatabase dbR = DBAdapter.openDataBase();
							String sql1 = "update WhiteBoardPosts set isRead=1";
							DBHelper.updateWBUnreadPost(sql1, dbR);
							DBAdapter.closeDataBase(dbR);
						}
						
					}
					
				}

				SQLiteDatabase db = DBAdapter.openDataBase();
				// Staff ids come from the database after the posts are stored; photos are
				// requested only when some are returned.
				String[] staffIds = DBHelper.whiteBoardStaffPhotosManager(db);
				DBAdapter.closeDataBase(db);
				if (staffIds != null) {
					Helper.getStaffImage(staffIds);
				}
				
			}else if (Action.equals("GET_WB_ATTACHMENT_THUMBNAIL")) {

				// The thumbnail request leaves its result in HttpConnector's static fields; they
				// are read here into an attachment record.
				Bitmap attachment = HttpConnector.bm;
				String attId = HttpConnector.id;
				String pid = HttpConnector.pId;
				String fName = HttpConnector.FILE_NAME;

				Attachmentdata aData = new Attachmentdata();
				aData.AttachMentId = attId;
				aData.PostId = pid;
				aData.FileName = fName;

				// Attachments are grouped per post id in AppSettings.AttachMentsMap, and a list is
				// created for the first attachment of a post.
				if (AppSettings.AttachMentsMap.get(pid) != null) {
					AppSettings.AttachMentsMap.get(pid).add(aData);
				} else {
					ArrayList<Attachmentdata> aList = new ArrayList<Attachmentdata>();
					aList.add(aData);
					AppSettings.AttachMentsMap.put(pid, aList);
				}

				SQLiteDatabase db = DBAdapter.openDataBase();
				String s = "INSERT INTO WhiteBoardAttachments " + "(attachmentID, postID, fileName, attachemntData)"
						+ " VALUES ('" + attId + "','" + pid + "','" + fName
						+ "','" + attachment + "')";
				DBAdapter.closeDataBase(db);
				
				System.out.print("attachment::" + attachment);
			}
			
			else if (Action.equals("GET_NUM_OPEN_CALLS")) {

				// Each row overwrites the fields, so only the last row reaches the menu screen.
				// Worked example: columns 5, 1 and 2 of "Ann", "3", "5" give the name "Ann (G-3 |
				// S-5)".
				for (int i = 0; i < resp.rows.size(); i++) {
					myjobsOpencall = resp.rows.elementAt(i).elementAt(0)
							.toString();
					name = resp.rows.elementAt(i).elementAt(5).toString()
							+ " (G-"
							+ resp.rows.elementAt(i).elementAt(1).toString()
							+ " | S-"
							+ resp.rows.elementAt(i).elementAt(2).toString()
							+ ")";
					hotelname=resp.rows.elementAt(i).elementAt(6).toString();
					dept = resp.rows.elementAt(i).elementAt(3).toString();

				}

				Hashtable<String, String> ht = new Hashtable<String, String>();
				// Starts the repeating version-list request at the sync interval, flagged as
				// autocall. Its replies drive the table-by-table sync below.
				Helper.updateData(
						"SEND_VERSION_LIST",
						ht,
						AppSettings.getSYNCH_THREAD_INTERVAL(),
						this,true);

			} else if (!Action.equals("SEND_VERSION_LIST")) {
				// Handles the reply to one auto-sync request: it stores the rows, then sends the
				// next table in Constant.AUTOSYNCCALLS that needs syncing.
				SQLiteDatabase db1;
				if (autocall) {
					MLog.d("LoginActivity",
							"Inside version list else Brfore OpenDB Action= "
									+ Action);
					db1 = DBAdapter.openDataBase();
					MLog.d("LoginActivity",
							"Inside version list else After OpenDB DB="
									+ db1);
					resp = Helper.Parser(Action, data, autocall, db1);
					MLog.d("LoginActivity",
							"Inside version list else After Parser");
					DBAdapter.closeDataBase(db1);
					MLog.d("LoginActivity",
							"Inside version list else After CloseDB");
				}

				MLog.d("LoginActivity", "Inside version list else");

				db1 = DBAdapter.openDataBase();
				MLog.d("LoginActivity",
						"Inside version list else Again OpenDB");
				// The scan resumes after the table whose reply this is. A sequence of -100 means
				// the table needs no fetch and is skipped. Worked example: with four entries and
				// index 1, entries 2 and 3 are checked.
				for (int i = index + 1; i < Constant.AUTOSYNCCALLS.length; i++) {
					callHandler(className);
					String col = Constant.AUTOSYNCCALLS[i];
					int seq = DBHelper.checkSeqNo(col, db1);
					if (seq == -100) {
						// If the last entry is skipped, the walk has ended. The menu opens when
						// this screen is in front, and lastAction is cleared.
						if (((i + 1) == Constant.AUTOSYNCCALLS.length)
								&& className
										.equals("com.wellevel.android.LoginActivity")) {
							sendversionlist = true;
							OpenHomeScreen();
							LoginActivity.lastAction = "";
						}
						if ((i + 1) == Constant.AUTOSYNCCALLS.length) {
							sendversionlist = true;
						}
						continue;
					} else {
						// Sends the table's stored sequence number and records its position, so
						// its reply continues from the next entry.
						Hashtable<String, String> ht = new Hashtable<String, String>();
						ht.put("SEQUENCE_NO_N", String.valueOf(seq));
						index = i;
						MLog.d("VersionList Else",
								"Sending Req:  " + col
										+ "  AutoCall: true  Index= " + i);
						Helper.updateData(col, ht,
								0, this,true);
						// When the last entry is sent, its name becomes lastAction, so its reply
						// is recognised below as the end of the walk.
						if ((i + 1) == Constant.AUTOSYNCCALLS.length) {
							sendversionlist = true;
							LoginActivity.lastAction = col;

							MLog.d("LoginActivity", "Inside loop LastAction :  "
									+ LoginActivity.lastAction
									+ "  Length:  "
									+ Constant.AUTOSYNCCALLS.length);
						}
						break;
					}
				}

				DBAdapter.closeDataBase(db1);
				MLog.d(
						"LoginActivity",
						"LastAction:  "
								+ LoginActivity.lastAction
								+ "   resp.Name:        resp.Name.equals(lastAction):-  "
								+ resp.Name.equals(LoginActivity.lastAction));

				// The reply to the final request ends the walk and opens the menu when the login
				// screen is in front. Either way the version-list gate reopens.
				if (resp.Name.equals(LoginActivity.lastAction)
						&& className.equals("com.wellevel.android.LoginActivity")) {
					sendversionlist = true;
					MLog.d("LoginActivity", "Before open home  ");
					OpenHomeScreen();
					
					MLog.d("LoginActivity", "After open home   ");
				}
				if (resp.Name.equals(LoginActivity.lastAction)) {
					sendversionlist = true;
				}

			} else if (Action.equals("SEND_VERSION_LIST")) {
				moreReqs=false;
				SQLiteDatabase db1;
				// Only one walk runs at a time. A version-list reply that arrives while the gate
				// is closed only runs the whiteboard step.
				if (LoginActivity.sendversionlist) {
					if (autocall) {
						MLog.d("LoginActivity",
								"Inside version list brfore OpenDB Action= "
										+ Action);
						
						
						db1 = DBAdapter.openDataBase();
						
						MLog.d("LoginActivity",
								"Inside version list after OpenDB DB= " 
										+ db1);
							
						Helper.Parser(Action, data, autocall, db1);
						
						
						MLog.d("LoginActivity",
								"Inside version list after Parser");
						DBAdapter.closeDataBase(db1);
						
						
						MLog.d("LoginActivity","Inside version list CloseDB");
					}

					 db1 = DBAdapter.openDataBase();	
					// Every table is checked from the start, and the first one with a sequence
					// other than -100 is requested. Its reply continues the walk through the
					// branch above.
					for (int i = 0; i < Constant.AUTOSYNCCALLS.length; i++) {
						 callHandler(className);
						String col = Constant.AUTOSYNCCALLS[i];
						int seq = DBHelper.checkSeqNo(col, db1);
						if (seq == -100) {
							continue;
						} else {
							Hashtable<String, String> ht = new Hashtable<String, String>();
							ht.put("SEQUENCE_NO_N", String.valueOf(seq));
							index = i;
							MLog.d("VersionList", "Sending Req:  " + col
											+ "  AutoCall: true  Index= " + i);
							Helper.updateData(col, ht, 0, this,
									true);
							LoginActivity.sendversionlist = false;
							moreReqs=true;
							break;
							
						}
					}

					DBAdapter.closeDataBase(db1);
					

					// If no table needed syncing, the walk ends here, and the menu opens when this
					// screen is in front.
					if (className.equals("com.wellevel.android.LoginActivity") && !moreReqs){
						OpenHomeScreen();
						LoginActivity.sendversionlist = true;
					}	
				}
				if(AccessRights.WB_MODULE.equals("Y")){
					
					Hashtable<String, String> ht = new Hashtable<String, String>();
					SQLiteDatabase db2 = DBAdapter
							.openDataBase();
					int seqNo = DBHelper
							.checkSeqNoWB(
									"GET_WHITEBOARDPOSTS",
									db2);
					// The whiteboard sequence is stored in Helper before the check below.
					Helper.sendRequestWBSeqNo = seqNo;
					DBAdapter.closeDataBase(db2);
					
					if(seqNo!=-100 && seqNo !=-100){
						
						
						// Posts are requested from sequence 0 and the attachment table is cleared
						// first, so all posts and attachments are loaded again.
						ht.put("SEQUENCE_NO_N", String.valueOf(0));
						
						ht.put("SESSIONID_S",
								HttpConnector.SessionId);
						SQLiteDatabase db4 =  DBAdapter
								.openDataBase();
						DBHelper
								.deleteAllRecords(
										"WhiteBoardAttachments",
										db4);
						DBAdapter.closeDataBase(db4);
						Helper
								.updateData(
										"GET_WHITEBOARDPOSTS",
										ht,0,this,true);
					}
				}

			}
		}

	}

	/**
	 * Passes the open-call data from GET_NUM_OPEN_CALLS to the menu. Request code 0 means a
	 * RESULT_OK return runs the server-mode check again.
	 */
	private void OpenHomeScreen() {
		inc = 0;
		Intent in = new Intent(this, MenuScreenActivity.class);
		Bundle b = new Bundle();
		b.putString("MyJob", myjobsOpencall);
		b.putString("Dept", dept);
		b.putString("Name", name);
		b.putString("HotelName", hotelname);
		in.putExtras(b);
		startActivityForResult(in, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toreturn = true;
		// Back sends the whole task to the background, so this screen is not closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			toreturn = super.onKeyDown(keyCode, event);
		}
		return toreturn;
	}

	@Override
	public void onClick(View v) {

		// Clears focus and hides the soft keyboard before any button action.
		View vi = getCurrentFocus();
		if (vi != null) {
			vi.clearFocus();
			InputMethodManager in = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (v == checkbox) {
			// Toggles the remember flag and its icon; the flag is saved only after the
			// app-settings reply arrives.
			if (!flag) {
				checkbox.setCompoundDrawablesWithIntrinsicBounds(checkboxon,
						null, null, null);
				flag = true;
			} else {
				checkbox.setCompoundDrawablesWithIntrinsicBounds(checkboxoff,
						null, null, null);
				flag = false;
			}
		}else if (v == imgbtnsetting) {
			
			String temp;
			// Tells the settings screen whether the remember checkbox is showing, as "Y" or "N".
			if(checkbox.isShown()){
				temp ="Y";
			}
			else{
				temp ="N";
			}
			Intent myIntent = new Intent(this, Setting.class);
			Bundle bundle = new Bundle();
			bundle.putString("FLAG",temp);
			myIntent.putExtras(bundle);
			startActivityForResult(myIntent, 0);
			
		}else if (v == btnlogin) {
			
			// The button stays disabled until an alert's OK, LoadingView or a failure path
			// re-enables it, so repeated taps send no duplicate logins.
			btnlogin.setClickable(false);
			dialog.onPreExecute("Login");
			AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
			// Only the trimmed username is checked for blank before the request is sent.
			if (txtusername.getText().toString().trim().equals("")) {
				
				alert.setTitle("Login");
				alert.setCancelable(false);
				alert.setMessage("INVALID USERNAME / PASSWORD");
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								btnlogin.setClickable(true);
								LoginActivity.this.dialog.onPostExecute();
							}
						}).create().show();
			} else {
					Settings setting = getServerSettings();
					if (setting == null) {
						
						alert.setTitle("Setting");
						alert.setCancelable(false);
						alert.setMessage("Please enter settings");
						alert.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										
										btnlogin.setClickable(true);
										LoginActivity.this.dialog.onPostExecute();
									}
								}).create().show();
					} else {
						// A pending resync wipes the synced tables and resets their sequences
						// before login, so the next walk fetches everything again.
						if (setting.getresync()) {
							resetDatabase();
						}
						if (setting.getssl()) {
							HttpConnector.baseURL = "https://"
									+ setting.getServerIP();
						} else {
							HttpConnector.baseURL = "http://"
									+ setting.getServerIP();
						}
						Hashtable<String, String> ht = new Hashtable<String, String>();

						String uName = txtusername.getText().toString();
						System.out.println("UserName::" + uName);
						
						// In POST mode the credentials are sent encrypted with ENCRYPTION_KEY and
						// MODE is set to ENHANCED; otherwise they go as typed.
						if(Helper.IsPostURL){
							ht.put("UNAME_S", Encrypt(txtusername.getText().toString()));
							ht.put("PASSWORD_S", Encrypt(txtpassword.getText()
									.toString()));
						}else{
							ht.put("UNAME_S", txtusername.getText().toString());
							ht.put("PASSWORD_S", txtpassword.getText().toString());
						}

						TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						// Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, meaning a device with
						// no radio, so ANDROID_ID is sent instead of the telephony device id.
						if (tManager.getPhoneType() == 0) {
							String _id = android.provider.Settings.Secure
									.getString(getContentResolver(),
											android.provider.Settings.Secure.ANDROID_ID);
							ht.put("DEVICEID_S", _id);
						} else {
							ht.put("DEVICEID_S", tManager.getDeviceId());
						}
						ht.put("SW_VERSIONNO_S", "2.6.0.82");
						ht.put("LANGUAGE_CODE_S", HttpConnector.Language);
						ht.put("DEVICETYPE_S", "Android " + Build.DEVICE);
						ht.put("OS_VERSION", System.getProperty("os.version"));
						if(Helper.IsPostURL){
						ht.put("MODE", "ENHANCED");
						}
						Helper.updateData("LOGIN", ht,0, this,false);
					}
			}
		}

	}

	/**
	 * Reads the single stored settings record. A null return means the user has not saved any
	 * server settings yet.
	 */
	private Settings getServerSettings() {
		SQLiteDatabase db1 = DBAdapter.openDataBase();
		Settings setting = DBHelper.getSettings("settings",
				new String[] { "serverIP", "resync", "useSSL", "connectMode",
						"version" }, null, db1);
		DBAdapter.closeDataBase(db1);
		return setting;
	}

	/**
	 * Runs on the handler after a successful login. It closes the progress dialog, swaps the login
	 * form for the loading layout and starts the looping animation.
	 */
	private void LoadingView() {
		dialog.onPostExecute();
		btnlogin.setClickable(true);
		try {
			logingrelative.setVisibility(View.INVISIBLE);
			loadingrelative.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		splashImageView = (ImageView) findViewById(R.id.loadingImageView);
		splashImageView.setBackgroundResource(R.drawable.loadingimage);
		progressbarImageView = (ImageView) findViewById(R.id.loadingprogressbar);
		progressbarImageView.setBackgroundResource(R.drawable.l00000);
		frameAnimation = (AnimationDrawable) splashImageView.getBackground();
		// The animation is started in a posted Runnable, so it begins after the view has been laid
		// out.
		splashImageView.post(new Runnable() {
			@Override
			public void run() {
				frameAnimation.start();
			}
		});
	}

	/**
	 * Reads the saved login record: index 0 is the encrypted username, 1 the encrypted password, 2
	 * the remember flag and 3 the server's permission.
	 */
	private void getLoginSetting() {
		SQLiteDatabase db = DBAdapter.openDataBase();
		String[] loginSettings = DBHelper.getLoginSettings("login", new String[] {
				"username", "password", "remember", "rememberPremission" }, null, db);
		DBAdapter.closeDataBase(db);

		if (loginSettings == null) {
			checkbox.setVisibility(View.INVISIBLE);
		} else {
			// The checkbox shows only when the server allows remembering; with no saved record it
			// stays hidden.
			if (loginSettings[3].equals("Y")) {
				checkbox.setVisibility(View.VISIBLE);
			} else {
				checkbox.setVisibility(View.INVISIBLE);
			}
			// When remember was on, the fields are filled with the decrypted values and the flag
			// is set again.
			if (loginSettings[2].equals("Y")) {
				checkbox.setCompoundDrawablesWithIntrinsicBounds(checkboxon,
						null, null, null);
				flag = true;
				txtusername.setText(Decrypt(loginSettings[0]));
				txtpassword.setText(Decrypt(loginSettings[1]));
			} else {
				txtusername.setText("");
				txtpassword.setText("");
			}
		}

	}

	/**
	 * Every auto-sync table except the whiteboard posts is cleared, its SEQ_MANAGER sequence set
	 * to -100 and its version-list sequence to 0. Calls, glitch lists and whiteboard posts are
	 * then reset the same way.
	 */
	private void resetDatabase() {
		SQLiteDatabase db = DBAdapter.openDataBase();
		for (int i = 0; i < Constant.AUTOSYNCCALLS.length; i++) {
			if (!Constant.AUTOSYNCCALLS[i].equals("GET_WHITEBOARDPOSTS")) {
				DBHelper.deleteAllRecords(Constant.AUTOSYNCCALLS[i], db);
				DBHelper.setSqeNo("SEQ_MANAGER", Constant.AUTOSYNCCALLS[i],
						"-100", db);
				DBHelper.setSqeNo("SEND_VERSION_LIST", Constant.AUTOSYNCCALLS[i],
						"0", db);
			}
		}

		DBHelper.deleteAllRecords("GET_CALLS", db);
		DBHelper.setSqeNo("SEQ_MANAGER", "GET_CALLS", "-100", db);
		DBHelper.setSqeNo("SEND_VERSION_LIST","GET_CALLS","0",db);

		DBHelper.deleteAllRecords("GET_GLITCH_LIST", db);
		DBHelper.setSqeNo("SEQ_MANAGER", "GET_GLITCH_LIST", "-100", db);
		DBHelper.setSqeNo("SEND_VERSION_LIST","GET_GLITCH_LIST","0",db);

		DBHelper.deleteAllRecords("WhiteBoardPosts", db);
		DBHelper.setSqeNo("SEQ_MANAGER", "GET_WHITEBOARDPOSTS", "-100", db);
		DBHelper.setSqeNo("SEND_VERSION_LIST","GET_WHITEBOARDPOSTS","0",db);
		Helper.sendRequestWBSeqNo = 0;
		// Clears the resync setting, so the reset runs only once per request from the settings
		// screen.
		DBHelper.setSettings("settings", new String[] { "resync" }, false, db);
		DBAdapter.closeDataBase(db);
	}
	@Override
	public void reset() {
		txtusername.setText("");
		txtpassword.setText("");
	}

	/**
	 * Drops view and animation references and clears the static quick-call and lastAction state.
	 * Call it only once update and the handler can no longer run here, since they use btnlogin and
	 * the views set to null.
	 */
	public void releaseMemory() {

		if (loadingrelative != null)
			loadingrelative.removeAllViews();
		if (splashImageView != null)
			splashImageView.clearAnimation();
		splashImageView = null;
		if (progressbarImageView != null)
			progressbarImageView.clearAnimation();
		progressbarImageView = null;
		if (frameAnimation != null) {
			if (frameAnimation.isRunning())
				frameAnimation.stop();
		}
		frameAnimation = null;
		loadingrelative = null;
		imgbtnsetting = null;
		btnlogin = null;
		checkbox = null;
		flag = false;
		lastAction = null;
		index = 0;
		txtusername = null;
		txtpassword = null;
		quickCallsIds = null;
		quickCallsVal = null;
		checkboxon = null;
		checkboxoff = null;
		loadingrelative = null;
		logingrelative = null;
		progressbarImageView = null;
		mesg = null;
		resid = null;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		
		// Each field's hint is hidden while the field has focus. Leaving the password field also
		// hides the soft keyboard.
		if (v == txtpassword) {
			if (hasFocus) {
				txtpassword.setHint("");
			} else {
				txtpassword.setHint("Password");
				InputMethodManager in = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(txtpassword.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}

		} else if (v == txtusername) {

			if (hasFocus) {
				txtusername.setHint("");
			} else {

				txtusername.setHint("Username");
			}
		}

		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Enter hides the keyboard. Returning false lets the normal editor action still run.
		if (event != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager in = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(txtpassword.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);				
			}
		}
		return false;
	
	}
	/**
	 * Returns true only when an active network exists, is connected and is available.
	 */
	public boolean IsInternetConnectted() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()
				&& activeNetwork.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This screen sends no replacement parameters and returns null for every action.
	 */
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
	
	/**
	 * Copies the app's database file to a folder on external storage in 1 KB chunks, and only if
	 * the file exists. Errors are logged and not passed on.
	 */
	public void copyDatabaseToSdCard() {
		Log.e("Databasehealper", "********************************");
    	 try {
    			String DB_PATH = "/data/data/com.wellevel.android/databases/";
    			
             	String DB_NAME = "tritonClient.sqlite";
             	String myPath = DB_PATH + DB_NAME;
             	File f1 = new File(myPath);
             	if(f1.exists()){
             	File directory = new File("/sdcard/Triton");
    		    // have the object build the directory structure, if needed.
    		    if(!directory.exists())
    		    {
    		        directory.mkdirs();
    		    }
             	File f2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Triton/" + DB_NAME);
    			f2.createNewFile();
    			InputStream in = new FileInputStream(f1);
    		
    			OutputStream out = new FileOutputStream(f2);
    		
    			byte[] buf = new byte[1024];
    			int len;
    			
    			while ((len = in.read(buf)) > 0){
    				out.write(buf, 0, len);
    			}
    			in.close();
    			out.close();
    			
             	}
    		}
    		catch (FileNotFoundException ex)
    		{
    			System.out.println(ex.getMessage() + " in the specified directory.");
    			ex.printStackTrace();
    		}
    		catch (IOException e1) {
    			e1.printStackTrace();
    			System.out.println(e1.getMessage());   			
    		}
    	Log.e("Databasehealper", "********************************");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Helper.context points back to this screen before requests are sent, as in onCreate.
		Helper.context=this;
		switch (requestCode) {

		case 0:
			// Request code 0 covers both the settings screen and the menu; either one returning
			// RESULT_OK runs the server-mode check again.
			if(resultCode == RESULT_OK){
				CheckServerSettings();
			}
			break;
		}

	}
	/**
	 * Returns the TrippleDes ciphertext, or an empty string if encryption throws, so a failure
	 * saves or sends an empty value.
	 */
	public String Encrypt(String plainText){
		String result = "";
		try {
			result = TrippleDes.encrypt(plainText, ENCRYPTION_KEY);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result; 
	}
	/**
	 * Reverses Encrypt with the same key. It returns an empty string on failure, which leaves the
	 * field blank.
	 */
	public String Decrypt(String target){
		String result = "";
		try {
			result = TrippleDes.decrypt(target, ENCRYPTION_KEY);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result; 
	}
}
