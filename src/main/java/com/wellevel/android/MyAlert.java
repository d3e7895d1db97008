/*
 * Lists alerts fetched from the server and lets the user filter them by alert type through a row
 * of tab buttons. updateData sends a fixed GET_MY_ALERTS request while a progress dialog shows.
 * update then turns the response rows into MyAlertBeen objects in str, builds the tab names and
 * icons in tabs and tabimg, and posts to progressHandler, which fills the list and the tab row or
 * shows an alert. The current filter is heading; tapping a tab swaps its label with heading, so
 * the active filter never appears as a tab.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.MyAlertBeen;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class MyAlert extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,IDBScreen {

	ListView list;
	Button backbtn, refresh;
	public TextView tv, tvdt;
	Drawable all, call;

	/**
	 * A drawable id, put into each row as text for the t4 view.
	 */
	int arrow = R.drawable.gray_arrow;
	private HashMap<String, String> map;
	private SimpleAdapter sd;
	
	/**
	 * The active filter: "All" or one of the tab names PMS, BMS, Call or FAS, matched against each
	 * alert's type in ShowData.
	 */
	String heading = "All";
	/**
	 * Reset for each response so that each alert type adds at most one tab.
	 */
	boolean pms, bms, bcall, fas;
	boolean AllExist = false;
	/**
	 * Strings for the rows now in the list, at the same positions; each addlist call rebuilds it.
	 */
	private String[] sentdata;
	TableLayout tbl1;
	TableLayout tbl2;
	TableLayout tbl3;
	TableLayout tbl4;
	Button tab11, tab21, tab22, tab31, tab32, tab33, tab41, tab42, tab43, tab44;
	Vector<String> tabs;
	Vector<Drawable> tabimg;
	Drawable dpms, dbms, dcall, dall, dfas;
	
	String mesg;
	String message = "";
	Progress_Dialog dialog;
	/**
	 * str holds every alert from the last response, and temp holds the subset for a type filter.
	 */
	MyAlertBeen[] str, temp;

	/**
	 * Created on the activity's thread, so the messages update posts run the list and dialog work
	 * on that thread.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				// An empty response shows "No Data Available", and its OK closes the screen.
				if (str.length > 0) {
					ShowData(heading);
					displayAllTabs(tabs.size());
				} else
					ShowAlert();
				break;
			case 1:
				ShowAlert();
				break;
				
			// Posted by update when Helper.onAlert is set; it shows the session message if there
			// is one.
			case 2:
				try {
					showAlert();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		

	};


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		preparescreen();
		// Requests data at once; the list stays empty until update posts to the handler.
		updateData();
	}

	private void preparescreen() {
		try
		{
			setContentView(R.layout.myalert);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Must exist before updateData, which opens it.
		dialog = new Progress_Dialog(this);
		tvdt = (TextView) findViewById(R.id.tvtime);
		backbtn = (Button) findViewById(R.id.btnback);
		refresh = (Button) findViewById(R.id.btnrefresh);
		list = (ListView) findViewById(R.id.list);
		tvdt.setText(DateUtils.getheadingDate());
		backbtn.setOnClickListener(this);
		refresh.setOnClickListener(this);
		list.setOnItemClickListener(this);
		tbl1 = (TableLayout) findViewById(R.id.tableforonetab);
		tbl2 = (TableLayout) findViewById(R.id.tablefortwotab);
		tbl3 = (TableLayout) findViewById(R.id.tableforthreetabs);
		tbl4 = (TableLayout) findViewById(R.id.tableforfourtabs);
		tab11 = (Button) findViewById(R.id.tabone1);
		tab21 = (Button) findViewById(R.id.tabtwo1);
		tab22 = (Button) findViewById(R.id.tabtwo2);
		tab31 = (Button) findViewById(R.id.tabthree1);
		tab32 = (Button) findViewById(R.id.tabthree2);
		tab33 = (Button) findViewById(R.id.tabthree3);
		tab41 = (Button) findViewById(R.id.tabfour1);
		tab42 = (Button) findViewById(R.id.tabfour2);
		tab43 = (Button) findViewById(R.id.tabfour3);
		tab44 = (Button) findViewById(R.id.tabfour4);
		
		// Loaded once and reused by update, displayAllTabs and geticons.
		dcall = this.getResources().getDrawable(R.drawable.call);
		dbms = this.getResources().getDrawable(R.drawable.bms);
		dpms = this.getResources().getDrawable(R.drawable.pms);
		dall = this.getResources().getDrawable(R.drawable.all);
		dfas = this.getResources().getDrawable(R.drawable.fas);

		tab11.setOnClickListener(this);
		tab21.setOnClickListener(this);
		tab22.setOnClickListener(this);
		tab31.setOnClickListener(this);
		tab32.setOnClickListener(this);
		tab33.setOnClickListener(this);
		tab41.setOnClickListener(this);
		tab42.setOnClickListener(this);
		tab43.setOnClickListener(this);
		tab44.setOnClickListener(this);

	}
/**
 * Close this screen
 */
	private void closeScreen() {
		// Returns RESULT_OK with an empty intent, then releases references before finishing.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		releaseMemory();
		this.finish();
	}
	
	public void onClick(View v) {
		if (v == backbtn) {
			closeScreen();
		} else if (v == refresh) {
			updateData();
		} else {
			// Example: with heading "All", a tap on the tab labelled "PMS" makes heading "PMS",
			// keeps the rows whose type contains "PMS", and relabels the tab "All" with the All
			// icon. Each tab branch below does the same.
			if (v == tab11) {
				String temp = heading;
				heading = tab11.getText().toString();
				ShowData(heading);
				tab11.setText(temp);
				tab11.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} // / if one tab
			else if (v == tab21) {
				String temp = heading;
				heading = tab21.getText().toString();
				ShowData(heading);
				tab21.setText(temp);
				tab21.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab22) {
				String temp = heading;
				heading = tab22.getText().toString();
				ShowData(heading);
				tab22.setText(temp);
				tab22.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			}

			else if (v == tab31) {
				String temp = heading;
				heading = tab31.getText().toString();
				ShowData(heading);
				tab31.setText(temp);
				tab31.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab32) {
				String temp = heading;
				heading = tab32.getText().toString();
				ShowData(heading);
				tab32.setText(temp);
				tab32.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab33) {
				String temp = heading;
				heading = tab33.getText().toString();
				ShowData(heading);
				tab33.setText(temp);
				tab33.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			}

			else if (v == tab41) {
				String temp = heading;
				heading = tab41.getText().toString();
				ShowData(heading);
				tab41.setText(temp);
				tab41.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab42) {
				String temp = heading;
				heading = tab42.getText().toString();
				ShowData(heading);
				tab42.setText(temp);
				tab42.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab43) {
				String temp = heading;
				heading = tab43.getText().toString();
				ShowData(heading);
				tab43.setText(temp);
				tab43.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			} else if (v == tab44) {
				String temp = heading;
				heading = tab44.getText().toString();
				ShowData(heading);
				tab44.setText(temp);
				tab44.setCompoundDrawablesWithIntrinsicBounds(null,geticons(temp), null, null);
			}

		}
	}

	/**
	 * Add the List
	 */
	public void addlist(MyAlertBeen[] str) {
		// Each map is one row: "Name" is the sent time, a space and the subject, and "Add" is the
		// message.
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		sentdata = new String[str.length];
		for (int i = 0; i < str.length; i++) {
			MyAlertBeen mab = str[i];
			// The shown rows in the "subject,sent time,message" order that MsgDetails splits. For
			// example, "Pump,10:05,Low level".
			sentdata[i] = mab.getsub() + "," + mab.getsenttime() + "," + mab.getmsg();
			map = new HashMap<String, String>();
			map.put("Name", (new StringBuilder()).append(
					mab.getsenttime()).append(" ").append(mab.getsub())
					.toString());
			map.put("Add", mab.getmsg());
			map.put("Post", "" + arrow);
			alist.add(map);
		}
		// The keys bind by position to t1, t2 and t4 in the row layout.
		sd = new SimpleAdapter(MyAlert.this, alist, R.layout.row_myalert, new String[] { "Name",
				"Add", "Post" }, new int[] { R.id.t1,
				R.id.t2, R.id.t4 });
		list.setAdapter(sd);
	}

	public void ShowData(String screen) {
		// Any screen name containing "All" shows every alert. Other names filter by substring, so
		// "PMS" matches the type "PMS Alert".
		if (screen.indexOf("All") == -1) {
			Vector<MyAlertBeen> vtemp = new Vector<MyAlertBeen>();
			for (int i = 0; i < str.length; i++) {
				if (str[i].getmsgtype().indexOf(screen) != -1) {
					vtemp.addElement(str[i]);
				}
			}
			// Filtered alerts keep their order from str.
			temp = new MyAlertBeen[vtemp.size()];
			vtemp.copyInto(temp);
			addlist(temp);

		} else {
			addlist(str);

		}

	}

	/**
	 * Shows the table whose tab count matches and fills its buttons from tabs and tabimg at the
	 * same positions. Counts outside 1 to 4 change no table.
	 */
	public void displayAllTabs(int count1) {
		if (count1 == 1) {
			tbl1.setVisibility(View.VISIBLE);
			tbl2.setVisibility(View.INVISIBLE);
			tbl3.setVisibility(View.INVISIBLE);
			tbl4.setVisibility(View.INVISIBLE);

			tab11.setText(tabs.get(0).toString());
			tab11.setCompoundDrawablesWithIntrinsicBounds(null,tabimg.get(0) , null, null);

		}

		else if (count1 == 2) {
			tbl1.setVisibility(View.INVISIBLE);
			tbl2.setVisibility(View.VISIBLE);
			tbl3.setVisibility(View.INVISIBLE);
			tbl4.setVisibility(View.INVISIBLE);

			tab21.setText(tabs.get(0).toString());
			tab22.setText(tabs.get(1).toString());
			tab21.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(0), null, null);
			tab22.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(1), null, null);
		}

		else if (count1 == 3) {
			tbl1.setVisibility(View.INVISIBLE);
			tbl2.setVisibility(View.INVISIBLE);
			tbl3.setVisibility(View.VISIBLE);
			tbl4.setVisibility(View.INVISIBLE);

			tab31.setText(tabs.get(0).toString());
			tab32.setText(tabs.get(1).toString());
			tab33.setText(tabs.get(2).toString());
			tab31.setCompoundDrawablesWithIntrinsicBounds(null,tabimg.get(0), null, null);
			tab32.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(1), null, null);
			tab33.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(2), null, null);
		}

		else if (count1 == 4) {
			tbl1.setVisibility(View.INVISIBLE);
			tbl2.setVisibility(View.INVISIBLE);
			tbl3.setVisibility(View.INVISIBLE);
			tbl4.setVisibility(View.VISIBLE);

			tab41.setText(tabs.get(0).toString());
			tab42.setText(tabs.get(1).toString());
			tab43.setText(tabs.get(2).toString());
			tab44.setText(tabs.get(3).toString());
			tab41.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(0), null, null);
			tab42.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(1), null, null);
			tab43.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(2), null, null);
			tab44.setCompoundDrawablesWithIntrinsicBounds(null, tabimg.get(3), null, null);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent in = new Intent(this, MsgDetails.class);
		Bundle bundle = new Bundle();
		// The shown list (sentdata, built by addlist) and the tapped position go to MsgDetails.
		// setData has to happen before the activity starts.
		bundle.putString("Screen", sentdata[arg2]);
		bundle.putInt("index", arg2);
		MsgDetails.setData(sentdata);
		in.putExtras(bundle);
		startActivityForResult(in, 0);
	}

	/**
	 * This method is called to hit the server requesting data.
	 */
	public void updateData() {
	
		// The fixed request parameters for GET_MY_ALERTS.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("STATUS_S", "All");
		ht.put("DURATION_N", "24");
		ht.put("SEQNUM_N", "-1");
		// update closes this dialog on either of its paths.
		dialog.onPreExecute("MyAlert");
		tvdt.setText(DateUtils.getheadingDate());
		Helper.updateData("GET_MY_ALERTS", ht,
				0, this, false);
	}

	public void update(String ACTION,String DATA, boolean AUTOCALL) {
		Response resp=null;
		
		// Empty DATA leaves resp null, because parsing runs only on non-empty text.
		if(!DATA.equals(""))
			resp=Helper.Parser(ACTION,DATA, AUTOCALL, null);
		
		pms = false;
		bms = false;
		bcall = false;
		fas = false;
		// Kept for showAlert, which shows it only when it is not empty.
		mesg = Helper.ValidateSession(ACTION,DATA, this,"MyAlert");
		
		// With onAlert off, the response rows are read and the tabs rebuilt; otherwise the handler
		// shows the session message.
		if(!Helper.onAlert)
		{
			dialog.onPostExecute();
			Vector<MyAlertBeen> vec = new Vector<MyAlertBeen>();
	
			// New vectors for each response, so tabs from an earlier refresh are dropped.
			tabs = new Vector<String>();
			tabimg = new Vector<Drawable>();
			// Row columns by position: 0 type, 1 subject, 2 message, 3 id, 4 sent time.
			for (int i = 0; i < resp.rows.size(); i++) {
				MyAlertBeen mab = new MyAlertBeen();
				mab.setmsgtype(resp.rows.elementAt(i).elementAt(0).toString());
				mab.setsub(resp.rows.elementAt(i).elementAt(1).toString());
				mab.setmsg(resp.rows.elementAt(i).elementAt(2).toString());
				mab.setmsgid(resp.rows.elementAt(i).elementAt(3).toString());
				mab.setsenttime(resp.rows.elementAt(i).elementAt(4).toString());
				vec.add(mab);
				// each tab name gets its icon at the same position in tabimg
				if (resp.rows.elementAt(i).elementAt(0).toString().equals(
						"PMS Alert")) {
					if (pms == false) {
						// A type that matches the current heading sets its flag but adds no tab,
						// because heading already shows it.
						if (!heading.equals("PMS")) {
							tabs.addElement("PMS");
							tabimg.addElement(dpms);
						}
						pms = true;
					}
				} else if (resp.rows.elementAt(i).elementAt(0).toString()
						.equals("FAS Alert")) {
					if (fas == false) {
						if (!heading.equals("FAS")) {
							tabs.addElement("FAS");
							tabimg.addElement(dfas);
						}
						fas = true;
					}
				}
				else if (resp.rows.elementAt(i).elementAt(0).toString().equals(
						"Call Alert")) {
					if (bcall == false) {
						if (!heading.equals("Call")) {
							tabs.addElement("Call");
							tabimg.addElement(dcall);
						}
						bcall = true;
					}
				} else if (resp.rows.elementAt(i).elementAt(0).toString()
						.equals("BMS Alert")) {
					if (bms == false) {
						if (!heading.equals("BMS")) {
							tabs.addElement("BMS");
							tabimg.addElement(dbms);
						}
						bms = true;
					}
				}
			}
	
			// AllExist is a field, so once it is set true it stays true for later responses.
			for (int i = 0; i < tabs.size(); i++) {
				if (tabs.get(i).toString().equals("All")) {
					AllExist = true;
					break;
				}
			}
	
			// For example, with heading "PMS" and rows of type PMS Alert then BMS Alert, tabs ends
			// as BMS, All. Tab order follows the order in which types first appear.
			if (AllExist == false && !heading.equals("All")) {
				tabs.addElement("All");
				tabimg.addElement(dall);
				AllExist = false;
			}
	
			// str must be filled before the message is posted, because the handler reads it.
			str = new MyAlertBeen[vec.size()];
			vec.copyInto(str);
	
			progressHandler.sendEmptyMessage(0);
	
		}
		else
		{
			dialog.onPostExecute();
			progressHandler.sendEmptyMessage(2);
		}
	
	}

	/**
	 * Show Alert in case of session is not valid
	 */
	private void showAlert()
	{
		// An empty session message shows nothing, and the screen stays open.
		if (!mesg.equals("")) {
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
			alert1.setMessage(mesg);
			alert1.setCancelable(false);
			alert1.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							closeScreen();
						}
					}).create().show();
			return;
		}
	}
	
	private void ShowAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("My Alerts");
		alert.setCancelable(false);
		alert.setMessage("No Data Available");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				closeScreen();
			}
		}).create().show();
	}

	/**
	 * Maps a tab label back to its icon when the label is swapped onto a button. Any other label
	 * gives null, which leaves the button with no top icon.
	 */
	private Drawable geticons(String tab) {

		if (tab.equals("FAS"))
			return dfas;
		else if (tab.equals("All"))
			return dall;
		else if (tab.equals("PMS"))
			return dpms;
		else if (tab.equals("BMS"))
			return dbms;
		else if (tab.equals("Call"))
			return dcall;
		return null;

	}

	public void reset(){
		
		
	}
	
	/**
	 * Run by closeScreen just before finish. It nulls the views, the adapter, the dialog and
	 * sentdata, but leaves str and tabs in place.
	 */
	public void releaseMemory()
	{
		list = null;
		backbtn = null;
		refresh = null;
		tv=null;
		tvdt = null;
		all = null;
		call = null;
		map = null;
		sd = null;
		arrow = 0;
		sentdata = null;
		dialog = null;
	}




	/* Override Methods */

	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
		
		// Returns null for every action.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MsgDetails points Helper.context at itself in onCreate, so it is set back here when that
		// screen returns.
		Helper.context = this;
	}

}
