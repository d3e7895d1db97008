/*
 * Shows room counts for housekeeping. Each count is split into vacant and occupied, and there are
 * also out-of-order, out-of-service and queue counts; the screen refreshes them on a timer.
 * preparescreen binds the views and loads the status names from the local SYNCH_ROOMSTATUS_MAST
 * table, then calls updateData. updateData builds a GET_HK_STATUS Request with this screen as its
 * IDBScreen and schedules MyTask to start it at once and again every HK_VIEW_REFRESH_TIME seconds.
 * update copies row 0 of the parsed reply into string fields and posts to progressHandler, so
 * setValue or showAlert runs on the main thread. Each button opens List1 with an "item" label, and
 * every return from List1 restarts the refresh.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;
import com.wellevel.transport.Request;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class Housekeeping extends Activity implements View.OnClickListener, IDBScreen {
	private Button btnclean, btnback, btninspected,btndirty, btnpickup, btnoos, btnooo,btnroominq;
	private TextView tvcleanvacant, tvcleanoccupied, tvinspectedvacant,
			tvinspectedoccupied, tvdatetime, tvdirtyvacant, tvdirtyoccupied,
			tvpickupvacant, tvpickupoccupied;
	TableRow rowclean, rowinspected, rowdirty, rowpickup;
	/**
	 * Static, so one schedule is shared by every instance. The back button, a session alert and
	 * onDestroy cancel it, and updateData replaces it.
	 */
	public static Timer timer;
	MyTask m;
	ImageButton refresh;
	String strcleanvacant, strcleanoccupied, strinspectedvacant,
			strinspectedoccupied, strdirtyvacant, strdirtyoccupied,
			strpickupvacant, strpickupoccupied, strsoldfortheday, strvacant,
			strooo, stroos, strroominq, mesg;
	Progress_Dialog dialog;
	Request request;
	String[] status;
	/**
	 * Filled by getStatus from the local table, then turned into the status array.
	 */
	static ListItems[] items;
	/**
	 * Scratch values that onClick and setValue reuse while checking each category's counts.
	 */
	int msgcount = 0, vac, occu;
	public String[] data;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Helper.context is pointed at this screen before setup, and onActivityResult points it
		// back here on return.
		Helper.context = this;
		// A setup failure is printed and swallowed, so the screen can stay open with views only
		// partly bound.
		try {
		preparescreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void preparescreen() {
		setContentView(R.layout.housekeeping);
		dialog = new Progress_Dialog(this);
		tvcleanvacant = (TextView) findViewById(R.id.tvcleanvacant);
		tvcleanoccupied = (TextView) findViewById(R.id.tvcleanoccupied);
		tvinspectedvacant = (TextView) findViewById(R.id.tvinspectedvacant);
		tvinspectedoccupied = (TextView) findViewById(R.id.tvinspectedoccupied);
		tvdirtyvacant = (TextView) findViewById(R.id.tvdirtyvacant);
		tvdirtyoccupied = (TextView) findViewById(R.id.tvdirtyoccupied);
		tvpickupvacant = (TextView) findViewById(R.id.tvpickupvacant);
		tvpickupoccupied = (TextView) findViewById(R.id.tvpickupoccupied);
		tvdatetime = (TextView) findViewById(R.id.tvdatetime);
		btnclean = (Button) findViewById(R.id.btnclean);
		btninspected = (Button) findViewById(R.id.btninspected);
		btndirty = (Button) findViewById(R.id.btndirty);
		btnpickup = (Button) findViewById(R.id.btnpickup);
		btnoos = (Button) findViewById(R.id.btnoos);
		btnooo = (Button) findViewById(R.id.btnooo);
		btnroominq = (Button) findViewById(R.id.btnroominq);
		btnback = (Button) findViewById(R.id.btnback);
		rowclean = (TableRow) findViewById(R.id.rowclean);
		rowinspected = (TableRow) findViewById(R.id.rowindpected);
		rowdirty = (TableRow) findViewById(R.id.rowdirty);
		rowpickup = (TableRow) findViewById(R.id.rowpickup);
		refresh = (ImageButton) findViewById(R.id.btnregister);
		// The four category buttons only say "Update", because their counts live in the vacant and
		// occupied text views.
		btnclean.setText("Update");
		btninspected.setText("Update");
		btndirty.setText("Update");
		btnpickup.setText("Update");
		tvdatetime.setText(DateUtils.getheadingDate());
		// The status list must be loaded before updateData, because setValue loops over it once
		// data arrives.
		status=getStatus();
		updateData();
		btnback.setOnClickListener(this);
		btnooo.setOnClickListener(this);
		btnoos.setOnClickListener(this);
		btnroominq.setOnClickListener(this);
		btnclean.setOnClickListener(this);
		btnpickup.setOnClickListener(this);
		btninspected.setOnClickListener(this);
		btndirty.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}
	private String[] getStatus() 
	{
		SQLiteDatabase db = DBAdapter.openDataBase();
		// Reads the statusID and description columns. setValue matches the strings that getItemArr
		// builds from them, ignoring case, against clean, inspected, dirty and pickup.
		items = DBHelper.getList("SYNCH_ROOMSTATUS_MAST", new String[] { "statusID", "description" }, null, null, db);
		DBAdapter.closeDataBase(db);
		return Helper.getItemArr(items);
	}
	public void onClick(View v) {
		// Back returns RESULT_OK with an empty intent and cancels the timer before finishing, so
		// no refresh fires into a closed screen.
		if (v == btnback) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			if (timer != null)
				timer.cancel();
			releaseMemory();
			finish();
		} else if (v == refresh) {
			updateData();
		} else if (v == btnooo) {
			// A button whose text is "0" is only repainted as disabled. Any other count opens
			// List1 with request code 1, so onActivityResult writes the returned count back onto
			// btnooo.
			if (btnooo.getText().toString().equalsIgnoreCase("0")) {
				btnooo.setBackgroundResource(R.drawable.disbghalfbtn);
			} else {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Room Activity | OOO");
				in.putExtras(bundle);
				startActivityForResult(in, 1);
			}

		} else if (v == btnoos) {
			if (btnoos.getText().toString().equalsIgnoreCase("0")) {
				btnoos.setBackgroundResource(R.drawable.disbghalfbtn);

			} else {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Room Activity | OOS");
				in.putExtras(bundle);
				startActivityForResult(in, 2);
			}
		} else if (v == btnroominq) {
			if (btnroominq.getText().toString().equalsIgnoreCase("0")) {
				btnroominq.setBackgroundResource(R.drawable.disbghalfbtn);
			} else {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Queue Rooms");
				in.putExtras(bundle);
				startActivityForResult(in, 3);
			}
		} else if (v == btnclean) {
			// Both views must hold numeric text, because parseInt throws NumberFormatException on
			// empty text such as reset leaves behind.
			vac = Integer.parseInt(tvcleanvacant.getText().toString());
			occu = Integer.parseInt(tvcleanoccupied.getText().toString());
			// For example, vacant 0 and occupied 3 sum to 3 and open the list, while 0 and 0 do
			// nothing. All four categories use request code 4, which onActivityResult only answers
			// with a refresh.
			if ((vac + occu) > 0) {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Location | Clean");
				in.putExtras(bundle);
				startActivityForResult(in, 4);
			}
		} else if (v == btnpickup) {
			vac = Integer.parseInt(tvpickupvacant.getText().toString());
			occu = Integer.parseInt(tvpickupoccupied.getText().toString());
			if ((vac + occu) > 0) {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Location | Pickup");
				in.putExtras(bundle);
				startActivityForResult(in, 4);
			}
		} else if (v == btndirty) {
			vac = Integer.parseInt(tvdirtyvacant.getText().toString());
			occu = Integer.parseInt(tvdirtyoccupied.getText().toString());
			if ((vac + occu) > 0) {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Location | Dirty");
				in.putExtras(bundle);
				startActivityForResult(in, 4);
			}
		} else if (v == btninspected) {
			vac = Integer.parseInt(tvinspectedvacant.getText().toString());
			occu = Integer.parseInt(tvinspectedoccupied.getText().toString());
			if ((vac + occu) > 0) {
				Intent in = new Intent(this, List1.class);
				Bundle bundle = new Bundle();
				bundle.putString("item", "Location | Inspected");
				in.putExtras(bundle);
				startActivityForResult(in, 4);
			}
		}
	}

	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;
		// The reply is parsed only when DATA is non-empty; otherwise resp stays null.
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		// The session message is kept so showAlert can display it later on the main thread.
		mesg=Helper.ValidateSession(ACTION, DATA, this, "Housekeeping");
		// The progress dialog that updateData opened is closed before either branch.
		dialog.onPostExecute();
		// When ValidateSession leaves Helper.onAlert set, polling stops and message 2 shows the
		// alert instead of the counts.
		if (Helper.onAlert) {
			if (timer != null)
				timer.cancel();
			progressHandler.sendEmptyMessage(2);
		} else {
			// Row 0 holds occupied clean, inspected, dirty and pickup in columns 0 to 3 and the
			// vacant counts in the same order in columns 4 to 7. Columns 10 to 14 hold sold,
			// vacant, OOO, OOS and queue, and columns 8 and 9 are not read.
			strcleanoccupied = resp.rows.elementAt(0).elementAt(0).toString();
			strinspectedoccupied = resp.rows.elementAt(0).elementAt(1)
					.toString();
			strdirtyoccupied = resp.rows.elementAt(0).elementAt(2).toString();
			strpickupoccupied = resp.rows.elementAt(0).elementAt(3).toString();
			strcleanvacant = resp.rows.elementAt(0).elementAt(4).toString();
			strinspectedvacant = resp.rows.elementAt(0).elementAt(5)
					.toString();
			strdirtyvacant = resp.rows.elementAt(0).elementAt(6).toString();
			strpickupvacant = resp.rows.elementAt(0).elementAt(7).toString();
			strsoldfortheday = resp.rows.elementAt(0).elementAt(10).toString();
			strvacant = resp.rows.elementAt(0).elementAt(11)
					.toString();
			strooo = resp.rows.elementAt(0).elementAt(12).toString();
			stroos = resp.rows.elementAt(0).elementAt(13).toString();
			strroominq = resp.rows.elementAt(0).elementAt(14).toString();
			// Only the strings are set here; message 0 makes setValue write them into the views on
			// the handler's thread.
			progressHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during field initialisation on the activity's thread, so its messages run on the UI
	 * thread. Code 0 fills the views, 1 shows a no-data alert that closes the screen, and 2 shows
	 * the session message.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setValue();
				break;
			case 1:
				AlertDialog.Builder alert = new AlertDialog.Builder(
						Housekeeping.this);
				alert.setTitle("Housekeeping");
				alert.setMessage("No data available");
				alert.setCancelable(false);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								 Intent intent=new Intent();
						            setResult(RESULT_OK, intent);
						            releaseMemory();
								finish();
							}
						});
				alert.create().show();
				break;
			case 2:
				// A failure while building the alert is printed, and the screen stays as it is.
				try {
					showAlert();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		switch (requestCode) {
		case 1:
			// Only an OK result with a non-null Item replaces the count on the matching button.
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != ""
						&& data.getStringExtra("Item") != null) {
					btnooo.setText(data.getStringExtra("Item"));
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != ""
						&& data.getStringExtra("Item") != null) {
					btnoos.setText(data.getStringExtra("Item"));
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("Item") != ""
						&& data.getStringExtra("Item") != null) {
					btnroominq.setText(data.getStringExtra("Item"));
				}
			}
			break;
		}
		// Runs for every request code and result, so each return from List1 rebuilds the request
		// and restarts the timer.
		updateData();
	}

	/**
	 * Runs on the Timer's own thread and starts whatever Request the field holds when it fires.
	 */
	class MyTask extends TimerTask {
		public void run() {
			request.start();
		}
	}

	public void updateData() 
	{
		// Opens the progress dialog that update closes when the reply arrives.
		dialog.onPreExecute("Housekeeping");
		tvdatetime.setText(DateUtils.getheadingDate());
		// GET_HK_STATUS is sent with no parameters.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		updateData("GET_HK_STATUS", ht, AppSettings.HK_VIEW_REFRESH_TIME, this,
				false);
	}

	/**
	 * Main thread only. A category whose vacant plus occupied is zero or less has its button
	 * disabled. OOO, OOS and queue buttons are disabled when their text is "0". A button whose
	 * count is above zero again is enabled with the default button look.
	 */
	public void setValue() {
		tvcleanoccupied.setText(strcleanoccupied);
		tvinspectedoccupied.setText(strinspectedoccupied);
		tvdirtyoccupied.setText(strdirtyoccupied);
		tvpickupoccupied.setText(strpickupoccupied);
		tvcleanvacant.setText(strcleanvacant);
		tvinspectedvacant.setText(strinspectedvacant);
		tvdirtyvacant.setText(strdirtyvacant);
		tvpickupvacant.setText(strpickupvacant);
		// The counts are read back from the views just set, so every server value must parse as an
		// integer. For example, "2" vacant and "0" occupied give 2, which enables the button with
		// the default background.
		vac = Integer.parseInt(tvcleanvacant.getText().toString());
		occu = Integer.parseInt(tvcleanoccupied.getText().toString());
		if ((vac + occu) <= 0) {
			btnclean.setBackgroundResource(R.drawable.bgbutton_dis);
			btnclean.setEnabled(false);
		} else {
			btnclean.setBackgroundResource(android.R.drawable.btn_default);
			btnclean.setEnabled(true);
		}
		vac = Integer.parseInt(tvpickupvacant.getText().toString());
		occu = Integer.parseInt(tvpickupoccupied.getText().toString());
		if ((vac + occu) <= 0) {
			btnpickup.setBackgroundResource(R.drawable.bgbutton_dis);
			btnpickup.setEnabled(false);
		} else {
			btnpickup.setBackgroundResource(android.R.drawable.btn_default);
			btnpickup.setEnabled(true);
		}
		vac = Integer.parseInt(tvinspectedvacant.getText().toString());
		occu = Integer.parseInt(tvinspectedoccupied.getText().toString());
		if ((vac + occu) <= 0) {
			btninspected.setBackgroundResource(R.drawable.bgbutton_dis);
			btninspected.setEnabled(false);
		} else {
			btninspected.setBackgroundResource(android.R.drawable.btn_default);
			btninspected.setEnabled(true);
		}
		vac = Integer.parseInt(tvdirtyvacant.getText().toString());
		occu = Integer.parseInt(tvdirtyoccupied.getText().toString());
		if ((vac + occu) <= 0) {
			btndirty.setBackgroundResource(R.drawable.bgbutton_dis);
			btndirty.setEnabled(false);
		} else {
			btndirty.setBackgroundResource(android.R.drawable.btn_default);
			btndirty.setEnabled(true);
		}
		btnooo.setText(strooo);
		// These three checks compare the text, not a number, so only the exact string "0" disables
		// the button; "00" would leave it enabled.
		if (btnooo.getText().toString().equalsIgnoreCase("0")) {
			btnooo.setBackgroundResource(R.drawable.disbghalfbtn);
			btnooo.setEnabled(false);
		} else {
			btnooo.setBackgroundResource(android.R.drawable.btn_default);
			btnooo.setEnabled(true);
		}
		btnoos.setText(stroos);
		if (btnoos.getText().toString().equalsIgnoreCase("0")) {
			btnoos.setBackgroundResource(R.drawable.disbghalfbtn);
			btnoos.setEnabled(false);
		} else {
			btnoos.setBackgroundResource(android.R.drawable.btn_default);
			btnoos.setEnabled(true);
		}
		btnroominq.setText(strroominq);
		if (btnroominq.getText().toString().equalsIgnoreCase("0")) {
			btnroominq.setBackgroundResource(R.drawable.disbghalfbtn);
			btnroominq.setEnabled(false);
		} else {
			btnroominq.setBackgroundResource(android.R.drawable.btn_default);
			btnroominq.setEnabled(true);
		}
		
		// Rows are only ever made visible here. A row whose status name is missing from the table
		// keeps whatever visibility the layout gave it.
		for(int i=0;i<status.length;i++){
		if(status[i].equalsIgnoreCase("clean"))
			rowclean.setVisibility(View.VISIBLE);
		if(status[i].equalsIgnoreCase("inspected"))
			rowinspected.setVisibility(View.VISIBLE);
		if(status[i].equalsIgnoreCase("dirty"))
			rowdirty.setVisibility(View.VISIBLE);
		if(status[i].equalsIgnoreCase("pickup"))
			rowpickup.setVisibility(View.VISIBLE);
		}
		
	}

	private void showAlert() {
		// An empty message shows nothing. Otherwise the dialog cannot be cancelled, and OK closes
		// the screen with RESULT_OK.
		if (!mesg.equals("")) {
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
			alert1.setMessage(mesg);
			alert1.setCancelable(false);
			alert1.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent=new Intent();
				            setResult(RESULT_OK, intent);
				            releaseMemory();
							finish();
						}
					});
			alert1.create().show();
		}
	}
	@Override
	public void reset() {
		// Only the text views are cleared; the button states from the last setValue stay.
		tvcleanvacant.setText("");
		tvcleanoccupied.setText("");
		tvinspectedvacant.setText("");
		tvinspectedoccupied.setText("");
		tvdirtyvacant.setText("");
		tvdirtyoccupied.setText("");
		tvpickupvacant.setText("");
		tvpickupoccupied.setText("");
		tvdatetime.setText("");
	}

	@Override
	public void releaseMemory() {
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further ticks from starting requests for a destroyed screen.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

		/**
		 * Builds the request that MyTask starts on each tick. The request is replaced before the
		 * timer so the first tick already uses it.
		 */
		public void updateData(String action, Hashtable<String, String> params,
			int seconds, IDBScreen screen, boolean autocall) {
			try {
		request= new Request(action, params, seconds, 3, screen,autocall);
		
		// restart the periodic refresh with the new request
		if (timer != null) {
			// The old schedule is dropped first, so only one periodic task runs at a time across
			// all instances.
			timer.cancel();
			timer = null;
			m = null;
		}
		timer = new Timer();
		m = new MyTask();
		// Delay 0 starts the first request at once, and the period is in milliseconds, so 30
		// seconds becomes 30000. A seconds value of zero or less makes schedule throw
		// IllegalArgumentException; the catch prints it and no task is scheduled.
		timer.schedule(m, 0, seconds * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		// The parameters are never changed between runs; null is returned.
		return null;
	}
}
