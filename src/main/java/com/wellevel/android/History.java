/*
 * Shows a menu with "Room History" and "Guest History", leaving out entries whose AccessRights
 * flag is "N", and opens RoomHistory or GuestHistory for the tapped entry. addlist builds the
 * adapter and installs the list's click listener, which chooses the screen by the entry's label.
 * The back button returns RESULT_OK, drops the view references and finishes.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellevel.helper.Helper;
import com.wellevel.message.AccessRights;

import java.util.ArrayList;
import java.util.HashMap;

public class History extends ListActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	Button backbtn;
	TextView tvtoptab;
	 /**
	  * Menu labels; the click listener in addlist compares against these exact strings, so a label
	  * change must be made in both places.
	  */
	 private String[] DATA={"Room History","Guest History"};
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Points the shared Helper at this activity before the screen is built.
		Helper.context=this;
		preparescreen();
	}

	private void preparescreen() {
		// Reuses the call registration layout; the title is replaced with "History" just below.
		setContentView(R.layout.callregistration);
		
		backbtn=(Button)findViewById(R.id.btnback);
		tvtoptab=(TextView)findViewById(R.id.tvcallregister);
		
		tvtoptab.setText("History");
		addlist();
		
		backbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==backbtn){
			 Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				releaseMemory();
				finish();
		      }
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(arg2==0){
			Intent in = new Intent(this,RoomHistory.class);
			startActivityForResult(in, 0);
		}else if(arg2==1){
			Intent in = new Intent(this,GuestHistory.class);
			startActivityForResult(in, 0);
		}
	}
	public void addlist() {

		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < DATA.length; i++) {
				
			// entries without access rights are left out of the list
			if( (AccessRights.GUEST_HISTORY.equalsIgnoreCase("N") && DATA[i].equalsIgnoreCase("Guest History")) || (AccessRights.ROOM_HISTORY.equalsIgnoreCase("N")) && DATA[i].equalsIgnoreCase("Room History"))
			{
			}
			else{
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("Name", DATA[i]);
			map.put("Post", "2130837562");
			alist.add(map);
		}}

		// Binds each entry's label to t2 and its Post value to t3 of R.layout.rowbolditem.
		ListAdapter adapter = new SimpleAdapter(this, alist,
				R.layout.rowbolditem, new String[] { "Name", "Post" },
				new int[] { R.id.t2, R.id.t3 });

		setListAdapter(adapter);
		
		ListView lv = getListView();
		// Typing while the list has focus filters its entries by text.
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id) {
				// positions shift when an entry is hidden, so go by the entry's name
				@SuppressWarnings("unchecked")
				String name = ((HashMap<String, String>) parent.getItemAtPosition(arg2)).get("Name");
				if("Room History".equals(name)){
					Intent in = new Intent(History.this,RoomHistory.class);
					startActivityForResult(in, 0);
				}else if("Guest History".equals(name)){
					Intent in = new Intent(History.this,GuestHistory.class);
					startActivityForResult(in, 0);
				}
 
				

			}

		});
	}
/**
 * Clears only the title text.
 */
public void reset() {
	tvtoptab.setText("");
	
}
public void releaseMemory() {
	tvtoptab=null;
	backbtn=null;
	
}
/**
 * Helper.context is set back to this activity when a child screen returns, so later Helper calls
 * target it again.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Helper.context = this;
	
}
}
