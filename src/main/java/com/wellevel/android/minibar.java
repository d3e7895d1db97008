/*
 * Builds a list of minibar items with quantities for a chosen guest and location, then posts it as
 * the POST_MINIBAR_ITEM action through Helper.updateData. The picker array mini starts as the
 * non-deleted SYNCH_MINIBAR_ITEM descriptions. Adding a picked item moves it from mini into the
 * parallel lists mitemal and qtyal, which feed the customminibarlist adapter, and clicking a row
 * moves it back. GuestListAll supplies the guest id, name and location, and the location's code is
 * looked up in SYNCH_LOCATION. On post, each row's description is turned back into its iCode;
 * update then reports the reply and, on OK, reloads the picker and resets the form.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;
import com.wellevel.message.customminibarlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class minibar  extends Activity implements View.OnClickListener,IDBScreen
{
	Button add,post,back;
	TableRow row,btm_row;
	boolean flag=true;
	ArrayList<String>mitemal=new ArrayList<String>();
	ArrayList<String>qtyal=new ArrayList<String>();
	String locID;
	/**
	 * Filter for item queries: only rows whose isDelete is N are read, both at start and after a
	 * successful post.
	 */
	String where="isDelete=\"N\"";

	
	ArrayList<HashMap<String,String>>list=new ArrayList<HashMap<String,String>>();
	ListView listview;
	customminibarlist cav;
	TextView location,sloc,minibar_2,sminibar;
	EditText qty,sqty;
	/**
	 * Add clicks go through this handler, so addItem runs on a later pass of the main thread's
	 * message loop rather than inside the click callback.
	 */
	Handler tabhandler = new Handler(){
		public void handleMessage(Message msg) {
					addItem();
		
		}
	};
	private TableRow tbl2,tbl1;
	/**
	 * Descriptions that can still be picked; an item already in the list is kept out of this
	 * array.
	 */
	private String[] mini;
	ImageButton loccancel,minibaritemcancel;
	ListItems[] items;
    StringBuffer sb_data;
	Progress_Dialog dialog;
    String gid="";
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Helper.context=this;
        setContentView(R.layout.minibar);
        dialog = new Progress_Dialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sloc=(TextView)findViewById(R.id.sloc);
        sminibar=(TextView)findViewById(R.id.sminibar);
    	Display display = getWindowManager().getDefaultDisplay(); 
    	int width = display.getWidth();  // deprecated
    	// Known screen widths map to fixed label widths: 240 to 180, 320 to 240, 480 to 360 and
    	// 540 to 420. Any other width keeps the layout's own width.
    	if(width==240){
    		sloc.setWidth(180);
    		sminibar.setWidth(180);
    	}
    	if(width==320){
    		sloc.setWidth(240);
    		sminibar.setWidth(240);
    	}
    	if(width==480){
    		sloc.setWidth(360);
    		sminibar.setWidth(360);
    	}
    	if(width==540){
    		sloc.setWidth(420);
    		sminibar.setWidth(420);
    	}
        add=(Button)findViewById(R.id.btnadd);
        sadd=(Button)findViewById(R.id.s_btnadd);
        minibar_2=(TextView)findViewById(R.id.txt_minibar);
        location=(TextView)findViewById(R.id.txt_loc);
        qty=(EditText)findViewById(R.id.qty);
        sqty=(EditText)findViewById(R.id.s_qty);
        listview=(ListView)findViewById(R.id.list);
        back=(Button)findViewById(R.id.btnback);
        post=(Button)findViewById(R.id.btnpost);
        loccancel=(ImageButton)findViewById(R.id.locationcancle);
        minibaritemcancel=(ImageButton)findViewById(R.id.minibarcancle);
    	tbl2=(TableRow)findViewById(R.id.tbl2);
    	tbl1=(TableRow)findViewById(R.id.tbl1);
    	btm_row=(TableRow)findViewById(R.id.bottomrow);
        add.setOnClickListener(this);
        location.setOnClickListener(this);
        minibar_2.setOnClickListener(this);
        back.setOnClickListener(this);
        post.setOnClickListener(this);
        sadd.setOnClickListener(this);
        SQLiteDatabase db = DBAdapter.openDataBase(); 
    	// Items are read ordered by description, and mini is built from them through
    	// Helper.getItemArr.
    	items = DBHelper.getList("SYNCH_MINIBAR_ITEM", new String[]{"iCode" , "description", "isDelete"}, where, "description", db);
        DBAdapter.closeDataBase(db);
        mini= Helper.getItemArr(items);
		qty.setOnClickListener(this);
		loccancel.setOnClickListener(this);
		minibaritemcancel.setOnClickListener(this);
    	add.setOnClickListener(this);
    	tbl2.setOnClickListener(this);
    	tbl1.setOnClickListener(this);
    }
	  public void onClick(View v) 
	  {
		  if(v==add)
		  {
				tabhandler.sendEmptyMessage(0);		  
		  }
		  else if(v==qty){
			String qQty=qty.getText().toString(); 
			showkeyboard();
			sqty.setText(qQty);
			btm_row.setVisibility(View.VISIBLE);
			sqty.setFocusable(true);
			sqty.setCursorVisible(true);
		  }
			else if(v==sadd)
			{
				String qQty=sqty.getText().toString();
				qty.setText(qQty);
				btm_row.setVisibility(View.INVISIBLE);
				sqty.setText("");
				hidekeyboard();
			}
			else
			{
				if(v==location || v==sloc || v==tbl1)
				{
					Intent in = new Intent(this,GuestListAll.class);
					Bundle b = new Bundle();
					b.putString("Screen", "Mini");
			    	in.putExtras(b);
					startActivityForResult(in, 2);
				}
				else if(v==minibar_2 || v==sminibar || v==tbl2)
				{
					Intent in = new Intent(this,List.class);					
					Bundle b = new Bundle();
					b.putString("Screen", "Minibar Items");
					b.putStringArray("Data", mini);
					in.putExtras(b);
					startActivityForResult(in, 1);
				}
				else if(v==back)
				{
					hidekeyboard();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					releaseMemory();
					finish();
				}
				else if(v ==post)
				{
					PostData();
				}
				else if(v==loccancel)
				{
					location.setText("*Locations: ");
					sloc.setText("");
					sloc.setVisibility(View.GONE);
				}
				else if(v==minibaritemcancel)
				{
					sminibar.setText("");
					sminibar.setVisibility(View.GONE);
				}
				else
				{
					// remaining clicks come from a list row; its tag holds the row index
					int i=(Integer) v.getTag();
					Log.v("i", i +"");					
					// The same index is removed from both parallel lists so descriptions and
					// quantities stay paired, and the item then goes back into mini.
					String stritem= mitemal.remove(i);
					qtyal.remove(i);					
					// Setting the adapter again makes the list redraw after the removal.
					listview.setAdapter(cav);
					addMinibarItem(stritem);
				}
			}
	}

	public void PostData()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Minibar Posting");
        alert.setCancelable(false);
		if(sloc.getText().toString().equals(""))
		{
			alert.setMessage("Please select a Location");
	        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton){ 
	        		}	           		
	        	}).create().show();
		}
		else
		{

			// Posting needs a chosen guest (the sloc text) and at least one row. At least one row
			// also guarantees a trailing comma for getItemsStr to trim.
			if (listview.getCount() != 0)
			{				
				sb_data = new StringBuffer();
				for (int i = 0; i < listview.getCount(); i++) 
				{
					customminibarlist cm = (customminibarlist) listview.getAdapter();
					ArrayList<String> alitems = cm.item;
					String item = alitems.get(i);
					SQLiteDatabase db = DBAdapter.openDataBase(); 
					// The iCode is found by description, with each double quote doubled so the
					// text stays inside the quoted SQL literal. For example, rows Cola×2 and
					// Water×1 with codes A1 and B7 build A1@2,B7@1, after the trailing comma is
					// removed.
					String id = DBHelper.getDbValue("SYNCH_MINIBAR_ITEM", new String[]{"iCode"}, "description=\""+item.replace("\"", "\"\"")+"\"", db);
			        DBAdapter.closeDataBase(db);
					sb_data.append(id);
					sb_data.append("@");
					String item1 = cm.qty.get(i);
					sb_data.append(item1);
					sb_data.append(",");
				}
				Hashtable<String, String> ht=new Hashtable<String, String>();
				// locID and gid are both set in onActivityResult when a guest is chosen.
				ht.put("LOCATIONID_S", locID);
				ht.put("GUESTID_S", gid);
				String s = getItemsStr();
				ht.put("ITEM_CODE_QTY_S", s);
				Helper.updateData("POST_MINIBAR_ITEM",ht, 0,this, false);
				dialog.onPreExecute("minibar");	
				// sb_data is dropped after use, so getItemsStr only works between the loop above
				// and this line.
				sb_data = null;
				
			}
			else
			{
				alert.setMessage("Please select the Item");
		        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton){ 
		        		}	           		
		        	}).create().show();			
			}
			
		}
	}
	/**
	 * Confirm button of the bottom quantity row; it is looked up and wired in onCreate.
	 */
	Button sadd;
    public void addItem()	
    {
	  try
	  {
	          AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  		 alert.setTitle("Minibar Posting");
	         alert.setCancelable(false);
	        if (sminibar.getText().toString().equals(""))
	        {	        	
	            alert.setMessage("Please Select a Valid Item");
		        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton){ 
	        		}	           		
	        	}).create().show();
	        }	        
	        else if(!(StringUtils.isValidInt(qty.getText().toString())))
	        {
	            alert.setMessage("Please enter valid quantity");
		        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton){ 
	        		}	           		
	        	}).create().show();
	        }
	        else
	        {
				String item=sminibar.getText().toString();
				String quanty=qty.getText().toString();
				// The item leaves the picker before it joins the list, so it cannot be chosen
				// twice.
				setMinibarItemList(sminibar.getText().toString());
				sminibar.setVisibility(View.GONE);
				setList(item,quanty);
				qty.setText("");
				sminibar.setText("");
			}
	  }catch(NullPointerException e) {
			Log.i("[Dynamic Items]","Tried to add null value");
		}
	}
	
	public void setList(String mitem, String qty)
	 {
	  mitemal.add(mitem);
	  qtyal.add(qty);
	  // A new adapter is built over mitemal and qtyal on every add.
	  cav=new customminibarlist(this, R.layout.minibaritem,mitemal,qtyal);
	  listview.setAdapter(cav);
	 }

    /**
     * Rebuilds mini without every entry equal to item, ignoring case. For example, {Cola, Water}
     * with "cola" gives {Water}.
     */
    public void setMinibarItemList(String item)
    {
    	 Vector<String> v = new Vector<String>();
      for(int i=0;i<mini.length;i++)
      {
    	  if(!item.equalsIgnoreCase(mini[i]))
    	  {
    		  v.addElement(mini[i]);
    	  }
      }
      
      	mini=null;
     	mini=new String[v.size()];
    	v.copyInto(mini);      
     }
	
	 public void onActivityResult(int requestCode, int resultCode,Intent data) 
	 {
			super.onActivityResult(requestCode, resultCode, data);
			Helper.context=this;
			switch(requestCode)
			{
			// Request 1 is the item picker: a non-empty Item extra becomes the pending item shown
			// in sminibar.
			case 1:
				if(resultCode==RESULT_OK)
				{
					if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals(""))
					{
						sminibar.setText(data.getStringExtra("Item"));
						sminibar.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Request 2 is the guest list: only a non-empty GID updates the guest id, the labels
			// and the location code.
			case 2:
				if(resultCode==RESULT_OK)
				{
					if(data.getStringExtra("GID")!=null && !data.getStringExtra("GID").equals(""))
					{
						gid=data.getStringExtra("GID");
						location.setText("*Locations: "+data.getStringExtra("Location"));
						sloc.setText(data.getStringExtra("Gname"));
						sloc.setVisibility(View.VISIBLE);
				    	SQLiteDatabase db = DBAdapter.openDataBase(); 
				    	// The location code is looked up by the Location description, with double
				    	// quotes doubled as in PostData.
				    	locID = DBHelper.getDbValue("SYNCH_LOCATION", new String[]{"CODE_S"}, "DESCR_S=\""+String.valueOf(data.getStringExtra("Location")).replace("\"", "\"\"")+"\"", db);
					    DBAdapter.closeDataBase(db);						
					}
				}
				break;
			}
		}
	 /**
	  * Puts item after all other entries rather than in description order.
	  */
	 private void addMinibarItem( String item) 
	 {
		String[] temp = mini.clone();
		mini = new String[mini.length + 1];
		for (int i = 0; i < temp.length; i++) {
			mini[i] = temp[i];
		}
		mini[temp.length] =item;
		}
	 
	 private String getItemsStr() {
			// drop the trailing item separator
			sb_data.delete(sb_data.length() - 1, sb_data.length());
			return sb_data.toString();
		}
	 public void hidekeyboard() 
	 {
			  
			  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(qty.getWindowToken(), 0);
			  
	 }
	  
	  public void showkeyboard() 
	  {
		   InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		   inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	  }
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL,null);
		}
		dialog.onPostExecute();
		Helper.ValidateSession1(ACTION, DATA, this, "Minibar");
		if(Helper.onAlert){
			
		}
		else{
			// This action reports success as OK in column 0 of the first row. The picker is
			// reloaded from the database so returned items can be picked again, and what 1 clears
			// the form once the alert is closed.
			if(resp.rows.elementAt(0).elementAt(0).toString().equals("OK")){
				message="Successfully Posted";
				SQLiteDatabase db = DBAdapter.openDataBase(); 
		    	items = DBHelper.getList("SYNCH_MINIBAR_ITEM", new String[]{"iCode" , "description", "isDelete"}, where, "description", db);
		        DBAdapter.closeDataBase(db);
		        mini= Helper.getItemArr(items);
				progressHandler.sendEmptyMessage(1);
			}
			else {
				// On failure the reply text from column 1 is shown with what 0, and the form is
				// left as it is.
				message=resp.rows.elementAt(0).elementAt(1).toString();
			 	progressHandler.sendEmptyMessage(0);
			}
		}
	}
	String message="";
	/**
	 * what 0 only shows message; what 1 also calls reset when OK is pressed. Both read message,
	 * which update sets before sending.
	 */
	Handler progressHandler = new Handler(){
	 	public void handleMessage(Message msg) {
		 	AlertDialog.Builder alert = new AlertDialog.Builder(minibar.this);
		 	
            switch(msg.what){
            case 0:
            	   alert.setTitle("Minibar Posting");
        	       alert.setCancelable(false);            	
            	alert.setMessage(message);
            	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	           		public void onClick(DialogInterface dialog, int whichButton){ 
	           		}	           		
	       		}).create().show();
            	break;
            case 1:
        	       alert.setTitle("Minibar Posting");
            	alert.setMessage(message);
        	    alert.setCancelable(false);
            	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	           		public void onClick(DialogInterface dialog, int whichButton){ 
	           		reset();
	           		}	           		
	       		}).create().show();
            	break;
            }
	 	}
	};

	@Override
	public void reset() {
    	location.setText("*Locations");
    	sloc.setText("");
    	sminibar.setText("");
    	qty.setText("");
    	cav.item.clear();
    	cav.qty.clear();
    	listview.invalidateViews();
	}

	/**
	 * Called right before finish on every exit path.
	 */
	public void releaseMemory() {
		minibar_2=null;
		location=null;
		sloc=null;
		sminibar=null;
		back=null;
		post=null;
		add=null;
		qty=null;
		listview=null;
		flag=false;
		row=null;
		mitemal=null;
		qtyal=null;
		locID=null;
		sb_data=null;
		where=null;
		list=null;
		tbl2=null;
		tbl1=null;
		mini=null;
		items=null;
		loccancel=null;
		minibaritemcancel=null;
		cav=null;
		dialog=null;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key closes the screen the same way as the back button, with RESULT_OK.
	    // Returning true stops the default back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	btm_row.setVisibility(View.INVISIBLE);
	   		Intent intent = new Intent();
	   		setResult(RESULT_OK, intent);
	   		releaseMemory();
	   		finish();
	       return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params) {
		return null;
	}
}
