/*
 * Loads a guest's call history for a date range, shows it as a list the user can filter, and opens
 * a call's details when a row is tapped. onCreate runs preparescreen, which reads the guest ID and
 * dates from the intent, wires the listeners and the search watcher. It then runs updateDate,
 * which sends the GET_GUEST_CALLS request. The reply comes back through update, which parses the
 * rows into gharr and hands UI work to progressHandler, which builds the list or shows an alert.
 * gharr keeps every parsed row while temparr holds the rows currently shown, and releaseMemory
 * nulls the screen's fields before the back paths finish.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.wellevel.helper.Helper;
import com.wellevel.message.GuestHistoryDetail;
import com.wellevel.message.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class GuestHistoryDetails extends Activity implements
		AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnClickListener,
		IDBScreen {
	ListView list;
	private HashMap<String, String> map;
	private SimpleAdapter sd;
	Button backbtn, btndel;
	private TextView tvparkreason;
	String gid, fromdate, todate;
	/**
	 * The drawable id is stored in each row as its decimal text under the "Post" key, which
	 * addlist binds to R.id.t4.
	 */
	int arrow = R.drawable.gray_arrow;
	Response resp;
	/**
	 * gharr is the full parsed result and temparr the filtered subset; addlist and onItemClick
	 * both read temparr, so list positions always match its indices.
	 */
	GuestHistoryDetail[] gharr, temparr;
	/**
	 * mesg holds the session-check text that showAlert displays, while message holds the "no
	 * results" text for handler case 0.
	 */
	String mesg, message = "";
	EditText search;
	Progress_Dialog dialog;

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		/* Set Helper Context */
		Helper.context = this;

	}

	@Override
	public void onCreate( Bundle icicle ) {
		super.onCreate( icicle );
		Helper.context = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		// preparescreen must run before updateDate, because it creates the progress dialog and
		// fills the gid, fromdate and todate fields that the request sends.
		preparescreen();
		updateDate();
	}

	private void preparescreen() {
		setContentView( R.layout.list );
		dialog = new Progress_Dialog( this );
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		list = (ListView) findViewById( R.id.list );
		backbtn = (Button) findViewById( R.id.btnback );
		btndel = (Button) findViewById( R.id.btndel );
		search = (EditText) findViewById( R.id.txtsearch );
		tvparkreason = (TextView) findViewById( R.id.tvcategory );
		tvparkreason.setText( "Guest History | Result" );
		// The GuestID, FromDate and ToDate extras fill the three fields that updateDate sends as
		// query parameters.
		Bundle bundle = getIntent().getExtras();
		if ( bundle.getString( "GuestID" ) != ""
				&& bundle.getString( "GuestID" ) != null ) {
			gid = bundle.getString( "GuestID" );
		}
		if ( bundle.getString( "FromDate" ) != ""
				&& bundle.getString( "FromDate" ) != null ) {
			fromdate = bundle.getString( "FromDate" );
		}
		if ( bundle.getString( "ToDate" ) != ""
				&& bundle.getString( "ToDate" ) != null ) {
			todate = bundle.getString( "ToDate" );
		}
		list.setOnItemClickListener( this );
		backbtn.setOnClickListener( this );
		btndel.setOnClickListener( this );
		search.setOnFocusChangeListener( this );
		// The watcher is attached before any data exists, so text typed before update fills gharr
		// fails inside the watcher's try block and is dropped.
		SearchInListView();
	}

	private void updateDate() {
		// The progress dialog opened here is closed in update by onPostExecute once the reply
		// arrives.
		dialog.onPreExecute( "GuestHistory" );
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put( "GUESTID_S", gid );
		ht.put( "FROM_DATE_TIME_T", fromdate );
		ht.put( "TO_DATE_TIME_T", todate );
		// This screen is passed as the receiver, and its update method parses the reply.
		Helper.updateData( "GET_GUEST_CALLS", ht, 0, this, false );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id ) {
		if ( search.isFocused() ) {
			search.clearFocus();
		}
		// The position indexes the filtered temparr, not gharr; for example, if a filter leaves 2
		// of 5 calls, tapping the second row reads temparr[1].
		GuestHistoryDetail gc = temparr[position];
		Intent in = new Intent( this, CallDetails.class );
		Bundle bundle = new Bundle();
		bundle.putString( "CallNo", gc.getcallno() );
		bundle.putString( "Status", gc.getstatus() );
		bundle.putString( "Screen", "GuestHistory" );
		bundle.putString( "DBName", gc.getDB() );
		// The row shows descriptions only, so the location description is mapped back to CODE_S
		// and the call description to CDID by lookups in the local tables. Each lookup opens and
		// closes its own connection.
		SQLiteDatabase dbconn = DBAdapter.openDataBase();
		// Quotes inside the values are doubled so they stay inside the quoted literal
		String id2 = DBHelper.getDbValue( "SYNCH_LOCATION",
				new String[] { "CODE_S" }, "DESCR_S=\""
						+ String.valueOf( gc.getloc() ).replace( "\"", "\"\"" ) + "\"",
				dbconn );
		DBAdapter.closeDataBase( dbconn );
		bundle.putString( "LocID", id2 );
		dbconn = DBAdapter.openDataBase();
		id2 = DBHelper.getDbValue( "SYNCH_COM_TYPE",
				new String[] { "CDID" }, "description=\""
						+ String.valueOf( gc.getdesc() ).replace( "\"", "\"\"" ) + "\"", dbconn );
		DBAdapter.closeDataBase( dbconn );
		bundle.putString( "CallDescId", id2 );
		in.putExtras( bundle );
		// Request code 1; when CallDetails returns, onActivityResult resets Helper.context.
		startActivityForResult( in, 1 );
	}

	public void addlist() {
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		// Each row shows "status, description" on the first line and the location on the second;
		// status "Open" with description "Towels" gives "Open, Towels".
		for ( int i = 0; i < temparr.length; i++ ) {
			map = new HashMap<String, String>();
			map.put( "Name", temparr[i].getstatus() + ", "
					+ temparr[i].getdesc() );
			map.put( "Add", temparr[i].getloc() );
			map.put( "Post", "" + arrow );
			alist.add( map );
		}
		sd = new SimpleAdapter( this,
				alist,
				R.layout.row1,
				new String[] { "Name", "Add", "Post" },
				new int[] { R.id.t1, R.id.t2, R.id.t4 } );
		list.setAdapter( sd );

	}

	@Override
	public void onClick( View v ) {
		if ( search.isFocused() ) {
			search.clearFocus();
		}
		// The soft keyboard is hidden on any button click, before the back or clear action runs.
		InputMethodManager imm = (InputMethodManager) getSystemService( GuestHistoryDetails.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( search.getWindowToken(), 0 );
		if ( v == backbtn ) {
			Intent intent = new Intent();
			setResult( RESULT_OK, intent );
			releaseMemory();
			finish();
		} else if ( v == btndel ) {
			// Clearing the text fires onTextChanged with an empty filter; indexOf("") is 0 for
			// every string, so every row comes back.
			search.setText( "" );
		}
	}

	@Override
	public void update( String ACTION, String DATA, boolean AUTOCALL ) {
		// An empty DATA skips parsing, so resp keeps the value from any earlier parse.
		if ( !DATA.equals( "" ) ) {
			resp = Helper.Parser( ACTION, DATA, AUTOCALL, null );
		}
		dialog.onPostExecute();
		// Helper.onAlert then chooses the path: handler code 2 shows the session alert, code 0
		// reports no rows, and code 1 builds the list.
		mesg = Helper.ValidateSession( ACTION, DATA, this, "GuestHistory" );
		if ( Helper.onAlert ) {
			progressHandler.sendEmptyMessage( 2 );
		} else {
			if ( resp.rows.size() == 0 ) {
				message = "No guest call found for given search criteria";
				progressHandler.sendEmptyMessage( 0 );
			} else {
				// Reply columns are read by fixed position: 0 status, 1 description, 2 location, 3
				// call number, 4 DB name.
				gharr = new GuestHistoryDetail[resp.rows.size()];
				for ( int i = 0; i < resp.rows.size(); i++ ) {
					GuestHistoryDetail gh = new GuestHistoryDetail();
					gh.setstatus( resp.rows.elementAt( i ).elementAt( 0 )
							.toString() );
					gh.setdesc( resp.rows.elementAt( i ).elementAt( 1 )
							.toString() );
					gh.setloc( resp.rows.elementAt( i ).elementAt( 2 )
							.toString() );
					gh.setcallno( resp.rows.elementAt( i ).elementAt( 3 )
							.toString() );
					gh.setDB( resp.rows.elementAt( i ).elementAt( 4 )
							.toString() );
					gharr[i] = gh;
				}
				// temparr starts as the same array as gharr, so the first list shows every row
				// unfiltered.
				temparr = gharr;
				progressHandler.sendEmptyMessage( 1 );
			}
		}

	}

	private void showAlert() {
		// An empty mesg shows no dialog, and the screen stays open.
		if ( !mesg.equals( "" ) ) {
			AlertDialog.Builder alert1 = new AlertDialog.Builder( this );
			alert1.setMessage( mesg );
			alert1.setCancelable( false );
			alert1.setPositiveButton( "OK", new AlertDialog.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int whichButton ) {
					Intent intent = new Intent();
					setResult( RESULT_OK, intent );
					releaseMemory();
					finish();
				}
			} ).create().show();
		}

	}

	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					GuestHistoryDetails.this );
			alert.setCancelable( false );
			switch ( msg.what ) {
			// With no rows, the screen shows the message and then finishes with RESULT_OK once OK
			// is pressed.
			case 0:
				alert.setTitle( "Guest History Result" );
				alert.setMessage( message );
				alert.setPositiveButton( "OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick( DialogInterface dialog,
									int whichButton ) {
								Intent intent = new Intent();
								setResult( RESULT_OK, intent );
								finish();
							}
						} ).create().show();
				break;
			case 1:
				addlist();
				break;
			case 2:
				// Any exception from showAlert is printed and dropped, so the handler keeps
				// running.
				try {
					showAlert();
				} catch ( Exception es ) {
					es.printStackTrace();
				}
				break;
			}
		}
	};

	private void SearchInListView() {

		search.addTextChangedListener( new TextWatcher() {
			@Override
			public void afterTextChanged( Editable s ) {
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start,
					int count, int after ) {
			}

			@Override
			public void onTextChanged( CharSequence cs, int start, int before,
					int count ) {
				try {
					Vector<GuestHistoryDetail> temp = new Vector<GuestHistoryDetail>();
					// The filter reads the field's whole text rather than cs and lowercases it, so
					// "LOB" matches the location "Lobby". A row is kept when its status,
					// description or location contains the text.
					String text = search.getText().toString();
					text = text.toLowerCase();
					for ( int i = 0; i < gharr.length; i++ ) {

						if ( gharr[i].getstatus().toLowerCase()
								.indexOf( text ) != -1
								|| gharr[i].getdesc().toLowerCase().indexOf(
										text ) != -1
								|| gharr[i].getloc().toLowerCase().indexOf(
										text ) != -1 ) {
							temp.addElement( gharr[i] );
						}
					}

					// copyInto keeps the rows in gharr's order, so filtered rows appear in their
					// original sequence.
					temparr = new GuestHistoryDetail[temp.size()];
					temp.copyInto( temparr );
					addlist();
				} catch ( Exception e ) {
				}

			}
		} );
	}

	@Override
	public void reset() {
		// Clearing the search text here also fires the watcher, which refills the list with all
		// rows.
		tvparkreason.setText( "" );
		search.setText( "" );
	}

	@Override
	public void releaseMemory() {
		// The fields are nulled only on the two paths that call releaseMemory and then finish, so
		// no handler runs on this screen afterwards.
		list = null;
		map = null;
		sd = null;
		backbtn = null;
		tvparkreason = null;
		gid = null;
		fromdate = null;
		todate = null;
		arrow = 0;
		gharr = null;
		temparr = null;
		search = null;
		dialog = null;
	}

	@Override
	public void onFocusChange( View v, boolean hasFocus ) {
		// Focus gain removes the hint; focus loss restores "Search" and hides the keyboard.
		if ( v == search ) {
			if ( hasFocus ) {
				search.setHint( "" );
			} else {
				search.setHint( "Search" );
				search.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService( GuestHistoryDetails.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow( search.getWindowToken(), 0 );
			}
		}

	}

	@Override
	public Hashtable<String, String> getNewParameters( String _action,
			Hashtable<String, String> _params ) {
		// The screen supplies no extra request parameters and returns null.
		return null;
	}

}
