/*
 * Shows a list of menu entries, taken from the launching intent's "Data" array or the two call
 * types by default, and opens the matching screen when one is tapped. The "item" extra sets the
 * heading. When that heading is "Front Office" it also shows a resynch button and drops the second
 * column from each row. Resynch sends a SYNCH_GUESTINFO request through Helper.updateData, and the
 * reply comes back through update. There the local guest table is cleared, its sequence number
 * reset and the reply handed to the parser. Helper.context is pointed at this activity on creation
 * and each time a child screen returns.
 */
package com.wellevel.android;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class Callregister extends ListActivity implements
		OnClickListener, IDBScreen {
	/**
	 * Default menu entries, used only when the launching intent carries no "Data" string array; an
	 * entry opens something only if RedirectScreen knows its name.
	 */
	private String[] DATA  = {"Normal Call",
							  "Quick Call"};
	Button backbtn,refresh;
	private TextView tvcallregister;
	/**
	 * Heading passed as "item"; the value "Front Office" switches the row layout and enables
	 * resynch. It stays empty when no item is passed, so addlist then builds the two-column
	 * layout.
	 */
	private String scr = ""; 
	ListAdapter adapter=null;
	 Progress_Dialog dialog;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		dialog = new Progress_Dialog(this);
	    preparescreen();
	}
	
	/*
	/* Method to prepare the screen
	/*
	/* @param:None
	/* @return:None
	/* 
	*/
	private void preparescreen()
	{
		setContentView(R.layout.callregistration);
		backbtn=(Button)findViewById(R.id.btnback);
		tvcallregister = (TextView)findViewById(R.id.tvcallregister);
		refresh = (Button) findViewById(R.id.btnresynch);
        Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{	
			if(bundle.getStringArray("Data")!=null)
			DATA=bundle.getStringArray("Data");
			 if(bundle.getString("item")!="" && bundle.getString("item")!=null)
	         {	 	
				scr = bundle.getString("item");
				tvcallregister.setText(scr);
				if(scr.equalsIgnoreCase("Front Office"))
				{
					refresh.setVisibility(View.VISIBLE);
				}
	         }
		}
		addlist();
		backbtn.setOnClickListener(this);
		refresh.setOnClickListener(this);
		
	}
	/*
	/* Method To close current screen.
	 /* @param:None
	/* @return:None
	/* 
	*/
	
	private void closeScreen()
	{
		releaseMemory();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	public void onClick(View v) {
		
		 if (v == backbtn) {
	    	 closeScreen();
	     }
		 else if(v==refresh)
		 {
			 // The button stays unclickable until update finishes, so a second tap cannot start
			 // another resynch while one is pending.
			 refresh.setClickable(false);
			 updateData();
		 }
		

	}
	public void addlist()
	{
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < DATA.length; i++) {
			  HashMap<String, String> map = null;
			  // Revenue reporting is hidden when the user has no access to it
			  if(AccessRights.REVENUE_REPORT!=null && AccessRights.REVENUE_REPORT.equalsIgnoreCase("N") && DATA[i].equalsIgnoreCase("Revenue Reporting"))
					  continue;
			  	map = new HashMap<String, String>();
				map.put("Name", DATA[i]);
				// Rows outside Front Office get a fixed second value under "Post", bound to the
				// row's second view; Front Office rows get an empty value, which the adapter below
				// never binds.
				if(!scr.equals("Front Office"))
				map.put("Post","2130837562");
				else
					map.put("Post", "");						
				alist.add(map);
		}
		
		if(scr.equals("Front Office"))
		 adapter = new SimpleAdapter( 
				this, 
				alist, 
				R.layout.rowbolditem, 
				new String[]{"Name" }, 
				new int[]{R.id.t2} 
		);
		else
			adapter = new SimpleAdapter( 
				this, 
				alist, 
				R.layout.rowbolditem, 
				new String[]{"Name" ,"Post"}, 
				new int[]{R.id.t2,R.id.t3} 
		);
		
		setListAdapter(adapter);
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		        	// The row map's "Name" is the menu text itself, so the tapped entry is routed
		        	// by its label.
		        	String screen = ((HashMap) lv.getItemAtPosition(position)).get("Name").toString();
		        	RedirectScreen(screen);
		        }
		      });
		
		
	}
	/*
	/* Method  To redirect on selected screen
	/*
	/* @param: Screen(Screen name)
	/* @return:None
	/* 
	*/
	
	private void RedirectScreen(String Screen) {

		// Matching ignores case, and a label matching none of these branches opens nothing. Every
		// screen starts with request code 0, and onActivityResult treats them all alike.
		if(Screen.equalsIgnoreCase("In-House"))	
		{
			Intent in = new Intent(this, GuestListAll.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen","Inhouse");
			in.putExtras(bundle);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Revenue Reporting"))	
		{
			Intent in = new Intent(this, Revenue_report.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Normal Call"))	
		{
			Intent in = new Intent(this, NormalCallRegistration.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Quick Call"))	
		{
			Intent in = new Intent(this, QuickCallRegistration.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("No Shows"))	
		{
			Intent in = new Intent(this, NoShow.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Departures"))	
		{
			Intent in = new Intent(this, Departures.class);
			startActivityForResult(in, 0);
		}
		else if(Screen.equalsIgnoreCase("Pre-Arrivals"))	
		{
			Intent in = new Intent(this, PreArrivals.class);
			startActivityForResult(in, 0);
		}
		
	}
	
	/*
	/* Method Reset screen
	/*
	/* @param:None
	/* @return:None
	/* 
	*/
	
	public void reset()
	{
		tvcallregister.setText("");
	}
	
	/*
	/* Method release resorces
	 /* @param:None
	/* @return:None
	/* 
	*/
	
	public void releaseMemory()
	{
		DATA=null;
		backbtn=null;
		tvcallregister=null;
		scr=null;
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Points Helper's shared context back at this activity once a child screen closes.
		Helper.context = this;

	}
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
	private void updateData() {
		dialog.onPreExecute("");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// The request carries sequence number "0", the same value update writes back for
		// SYNCH_GUESTINFO after a successful reply.
		ht.put("SEQUENCE_NO_N","0");
		Helper.updateData("SYNCH_GUESTINFO",ht,0,this,true);	
		// This shared flag stays false until update runs, and it is set back to true on both the
		// alert path and the normal path.
		LoginActivity.sendversionlist=false;
	}
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Helper.ValidateSession1(ACTION,DATA,this,"FO");
		// When session validation raised an alert, the refresh ends here: the dialog is dismissed
		// and the button re-enabled without touching the local table.
		if(Helper.onAlert)
		{
			LoginActivity.sendversionlist=true;
			if(dialog != null) 
			{
				dialog.onPostExecute();
				refresh.setClickable(true);
			}	

			return;
		}else{
		SQLiteDatabase db = DBAdapter.openDataBase();
		// The old guest rows are deleted and the sequence reset before the parser runs, so parsing
		// starts from an empty table with sequence "0".
		DBHelper.deleteAllRecords("SYNCH_GUESTINFO",db);
		DBHelper.setSqeNo("SEND_VERSION_LIST","SYNCH_GUESTINFO","0",db);
		// The reply is parsed only when AUTOCALL is true.
		if(AUTOCALL)
		{
			Helper.Parser(ACTION,DATA,AUTOCALL,db);
			DBAdapter.closeDataBase(db);
		}
		if(dialog != null)
		{
			dialog.onPostExecute();
			refresh.setClickable(true);
		}
		LoginActivity.sendversionlist=true;
		}
		
	}

}
