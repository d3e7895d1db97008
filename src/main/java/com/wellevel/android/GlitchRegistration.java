/*
 * Runs a form for logging a glitch. The user picks a guest type (in-house, visitor or staff) with
 * three buttons drawn as radio buttons, then fills in the name, location, department, description
 * and optional detail by starting picker activities; onActivityResult copies each result into the
 * text views and ID fields. Location, department and description choices are read from local
 * SQLite tables into the shared static items array, and getID searches that array to turn a picked
 * text back into its ID. Register, or a returned photo pick, goes through IsPageValid and doSubmit
 * to send a GLITCH_REGISTRATION request, and update handles the replies, uploading stored photos
 * as ADD_GLITCH_ATTACHMENT requests before opening the confirmation screen. Returning from
 * confirmation clears the form through reset.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.message.AccessRights;
import com.wellevel.message.AppSettings;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;
import com.wellevel.transport.HttpConnector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * update branches on the same action names that doSubmit and sendPhotoData pass to
 * Helper.updateData with this screen as the IDBScreen, so both the request side and the reply side
 * live here.
 */
public class GlitchRegistration extends Activity implements View.OnClickListener, IDBScreen {

	private Button back, register,detail,photo, inhouse,visitor,staff;
	private TextView sguestname, sincidentlocation, sdepartment, sdescription, s_staffname, sdetail;
	/**
	 * The three type flags are always set together, so after each switch exactly one is true. They
	 * match which button shows the "on" drawable, decide which checks IsPageValid runs, and decide
	 * which picker the guest row opens. In-house is the starting type.
	 */
	public boolean Inhouse_flag=true;
	public boolean Visitor_flag;
	public boolean Staff_flag;
	private TableRow  tblstaff, tblguest, tblloc, tbldept, tbldesc, tbldetail,detail_row;
	ImageButton cancel_guest,cancel_incidentloc,cancel_department,cancel_description,cancel_staffname,cancel_detail;
	View view;
	Drawable radioon,radiooff;
	private String[] 	catdesc;
 	Bundle bundle;
	String catID="";
	String guestID="";
    String locID="";
 	String staffID="";
	String deptID="";
	String descID="";
	String where;
	String calldescID;
	String G_location="";
	/**
	 * Set once the Visitor screen has returned a first or last name. If Visitor later returns with
	 * no name, this decides whether the form stays on Visitor or falls back to In-house. Switching
	 * to In-house or Staff clears it.
	 */
	public boolean temp_flag=false;
	/**
	 * Static and shared by the location, department and description pickers. Each load replaces
	 * it, so getID only finds texts from the list that was loaded last.
	 */
	static ListItems[] items;
 	String priority;
 	Progress_Dialog dialog;
 	public boolean photoflag=false;
 	private String title="";
 	private String firstname="";
 	private String lastname="";
 	private String mobile="";
 	private String home="";
 	private String address="";
 	private String email="";
 	String chkin="";
 	String chkout="";
 	String GType="";
 	/**
 	 * Sent as GUEST_INHOUSE_B. IsPageValid sets it to 1 for in-house, 0 for visitor and 5 for
 	 * staff, and reset puts it back to 0.
 	 */
 	String guestInhouse="0";
 	/**
 	 * Counts ADD_GLITCH_ATTACHMENT replies that came back with SUCCESS; update compares it with
 	 * the number of images.
 	 */
 	int count=0;
 	/**
 	 * Guest values that doSubmit sends. For a visitor, IsPageValid copies them from the visitor
 	 * fields; for an in-house guest, FN comes from the guest picker result instead.
 	 */
 	String    FN="";
    String    Mob="";
    String    Email="";
    String    Addr="";
    String    Home="";
    String    Title="";
    String    PrevStay="";
    String    RoomRate="";
    /**
     * Filled from the first reply row: GID from column 2, GNO from column 3 and Status from column
     * 1. GID keys each attachment request, and GNO and Status go to the confirmation screen.
     */
    String GNO="";
    String Status="";
    String GID="";
	/**
	 * update stores the text to show here and then posts an empty message. The handler shows it
	 * through Alert_Dialog on the thread the Handler was built on, which is the activity's UI
	 * thread because this field is set up with the activity.
	 */
	String message="";
	Handler progressHandler= new Handler(){
		public void handleMessage(Message msg)
		{ 
			Alert_Dialog(message);
		}
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points the shared Helper.context at this screen; onActivityResult sets it again when the
		// screen comes back to the front.
		Helper.context = this;
		setContentView(R.layout.glitchregister);
        dialog = new Progress_Dialog(this);
        back = (Button) findViewById(R.id.btnback);
        register = (Button) findViewById(R.id.btnregister);
        detail = (Button) findViewById(R.id.btndetail);
        photo = (Button) findViewById(R.id.btnphoto);
        inhouse = (Button) findViewById(R.id.radioinhouse);
        visitor  = (Button) findViewById(R.id.radiovisitor);
        staff  = (Button) findViewById(R.id.radiostaff);
        detail_row = (TableRow) findViewById(R.id.tbl5);
        sguestname = (TextView) findViewById(R.id.tvguestname);
        sincidentlocation = (TextView) findViewById(R.id.tvincidentloc);
        sdepartment = (TextView) findViewById(R.id.tvdepartment);
        sdescription = (TextView) findViewById(R.id.tvdiscription);
        s_staffname = (TextView) findViewById(R.id.tvstaffname);
        sdetail = (TextView) findViewById(R.id.tvdetail);
        // Must run after the six text views above are found, since it sets their widths.
        setTextViewWidth();
        
        tblguest = (TableRow) findViewById(R.id.tbl1);
        tblloc = (TableRow) findViewById(R.id.tbl2);
        tbldept = (TableRow) findViewById(R.id.tbl3);
        tbldesc = (TableRow) findViewById(R.id.tbl4);
        tblstaff = (TableRow) findViewById(R.id.tbl);
        tbldetail = (TableRow) findViewById(R.id.tbl5);
        
        cancel_guest = (ImageButton) findViewById(R.id.guestnamecancle);
        cancel_incidentloc = (ImageButton) findViewById(R.id.incidentloccancel);
        cancel_department = (ImageButton) findViewById(R.id.departmentcancel);
        cancel_description = (ImageButton) findViewById(R.id.discriptioncancel);
        cancel_staffname = (ImageButton) findViewById(R.id.staffnamecancle);
        cancel_detail = (ImageButton) findViewById(R.id.detailcancel);
        
        view = (View) findViewById(R.id.view1);
        
        back.setOnClickListener(this);
        detail.setOnClickListener(this);
        photo.setOnClickListener(this);
        register.setOnClickListener(this);
        inhouse.setOnClickListener(this);
        visitor.setOnClickListener(this);
        staff.setOnClickListener(this);
        sguestname.setOnClickListener(this);
        sincidentlocation.setOnClickListener(this);
        sdepartment.setOnClickListener(this);
        sdescription.setOnClickListener(this);
        sdetail.setOnClickListener(this);
        tblloc.setOnClickListener(this);
        tblguest.setOnClickListener(this);
        tbldept.setOnClickListener(this);
        tbldesc.setOnClickListener(this);
        tblstaff.setOnClickListener(this);
        tbldetail.setOnClickListener(this);
        
        cancel_guest.setOnClickListener(this);
        cancel_incidentloc.setOnClickListener(this);
        cancel_department.setOnClickListener(this);
        cancel_description.setOnClickListener(this);
        cancel_staffname.setOnClickListener(this);
        cancel_detail.setOnClickListener(this);
        
    	// The on and off images are swapped onto the left side of the type buttons to show which
    	// guest type is chosen.
    	radioon = (Drawable)getResources().getDrawable(R.drawable.radiobuttonon);
		radiooff = (Drawable)getResources().getDrawable(R.drawable.radiobuttonoff);
         
		// Comes after setOnClickListener because that call makes a view clickable again. Without
		// the G_PHOTO right set to "Y", the photo path and the validation it runs cannot be
		// reached from this button.
		if(!AccessRights.G_PHOTO.equalsIgnoreCase("Y") )
		{
			photo.setBackgroundResource(R.drawable.disable);
			photo.setClickable(false);
		}
		
      }
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		MLog.d("GlitchRegistration","Inside Method onActivityResult\n");
		/* For cases 0 to 6 a result other than RESULT_OK falls through the following cases down to reset() */
		switch (requestCode) {
		// Staff picker from List. The chosen SID is kept in guestID, which doSubmit sends as
		// GUESTID_S.
		case 0:  /*Staff name*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					s_staffname.setText(data.getStringExtra("Item"));
					s_staffname.setVisibility(View.VISIBLE);
					guestID =  data.getStringExtra("SID");
				}else
				{
					guestID="";
				}
				break;
			}

		case 1:   /*loc*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					sincidentlocation.setText(data.getStringExtra("Item"));
					sincidentlocation.setVisibility(View.VISIBLE);
					// getID maps the shown text back to its CODE_S using the location list loaded
					// when the picker was opened.
					locID = getID(data.getStringExtra("Item"));
				}else
				{
					locID="";
				}
				break;
			}

		// Guest picked from GuestListAll. The name and check-in and check-out values are kept for
		// doSubmit, and the guest's location text is turned into a location code below.
		case 2:  /*Guest Name*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")) {
					sguestname.setText(data.getStringExtra("Name"));
					FN = data.getStringExtra("Name");
					chkin=data.getStringExtra("Checkin");
					chkout=data.getStringExtra("Checkout");
					sguestname.setVisibility(View.VISIBLE);
					guestID =  data.getStringExtra("GID");
					 G_location =  data.getStringExtra("Location");
					 // Doubles every double quote so the text fits inside the double-quoted
					 // literal of the where clause; for example Pool "North" becomes Pool
					 // ""North"". The lookup then swaps G_location for the CODE_S of the matching
					 // SYNCH_LOCATION row.
					 String locationDesc = G_location == null ? null : G_location.replace("\"", "\"\"");
					 SQLiteDatabase db = DBAdapter.openDataBase();
					 G_location=DBHelper.getDbValue("SYNCH_LOCATION", new String[] { "CODE_S" },"DESCR_S=\""+locationDesc+"\"", db);
					 DBAdapter.closeDataBase(db);
				}else
				{
					guestID="";
					G_location="";
				}
				break;
			}

		case 3:   /*Dept*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					sdepartment.setText(data.getStringExtra("Item"));
					sdepartment.setVisibility(View.VISIBLE);
					deptID = getID(data.getStringExtra("Item"));
				}else
				{
					deptID="";
				}
				break;
			}

		case 4:   /*Description*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					sdescription.setText(data.getStringExtra("Item"));
					sdescription.setVisibility(View.VISIBLE);
					// Relies on items still holding the list from getCategoryDesc, which the
					// description picker loaded just before it opened.
					descID = getID(data.getStringExtra("Item"));
				}else
				{
					descID="";
				}
				break;
			}
		case 5:  /*Visitor*/
			if (resultCode == Activity.RESULT_OK) {
				// True only when both first and last name are missing or empty, meaning no visitor
				// was entered. temp_flag then decides: if an earlier visitor is kept, the form
				// stays on Visitor; otherwise it goes back to In-house.
				if((!(data.getStringExtra("LastName")!= null && !data.getStringExtra("LastName").equals("")))
						&&!(data.getStringExtra("FirstName")!= null && !data.getStringExtra("FirstName").equals("")))
				{
					if(temp_flag)
					{
						inhouse.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
						visitor.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
						staff.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
						tblguest.setVisibility(View.VISIBLE);
						tblstaff.setVisibility(View.GONE);
						Inhouse_flag = false;
						Visitor_flag = true;
						Staff_flag = false;
					}else
					{
						inhouse.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
						visitor.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
						staff.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
						tblguest.setVisibility(View.VISIBLE);
						tblstaff.setVisibility(View.GONE);
						Inhouse_flag = true;
						Visitor_flag = false;
						Staff_flag = false;
					}
				}else
				{
								
				// trim drops the joining space when one part is empty, so FirstName "Ann" with
				// LastName "" shows as "Ann".
				String temp =	(data.getStringExtra("FirstName")+" "+data.getStringExtra("LastName")).trim();
				sguestname.setText(temp);
				sguestname.setVisibility(View.VISIBLE);
				temp_flag=true;
				title=data.getStringExtra("Title");
				firstname=data.getStringExtra("FirstName");
				lastname=data.getStringExtra("LastName");
				mobile=data.getStringExtra("Mobile");
				home=data.getStringExtra("Home");
				address=data.getStringExtra("Address");
				email=data.getStringExtra("Email");
				}
				break;
			}
		case 6: /*Detail*/
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("Item") != null && !data.getStringExtra("Item").equals("")) {
					// A non-empty detail shows the detail row and its separator view. An empty
					// result re-enables the detail button, which onClick disabled before starting
					// Detail.
					view.setVisibility(View.VISIBLE);
					detail_row.setVisibility(View.VISIBLE);
					sdetail.setText(data.getStringExtra("Item"));
					sdetail.setVisibility(View.VISIBLE);
				}else
				{
					detail.setBackgroundResource(R.drawable.enable);	
				}
				break;
			}
		// Confirmation screen has closed, so the form is cleared for the next glitch.
		case 7:
				reset();
			break;
		// Photo screen. A non-empty Item submits with photo true, which skips IsPageValid because
		// it already passed before the photo screen opened; the photos themselves are whatever
		// setPhotoData last stored.
		case 8:  
			if(resultCode == Activity.RESULT_OK){
					if(data.getStringExtra("Item")!= null && !data.getStringExtra("Item").equals(""))
					{
						doSubmit(true);
					}
			}
			break;
		}
	}

	public void onClick(View v) {
		// Returns RESULT_OK with an empty intent, then drops the screen's references before
		// finishing.
		if (v == back) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK,intent);
			releaseMemory();
			finish();
		} else if (v == detail) {
			// The button is shown as disabled while Detail is open. The case 6 result with no
			// text, or the detail cancel button, enables it again.
			detail.setBackgroundResource(R.drawable.disable);
			Intent in = new Intent(this, Detail.class);
			Bundle bundle = new Bundle();
			bundle.putString("Item", sdetail.getText().toString());
			in.putExtras(bundle);
			startActivityForResult(in, 6);
		} else if (v == photo) {
			 // Validation runs before the photo screen, and it also fills GType, guestInhouse and
			 // the visitor values that doSubmit later sends.
			 if(IsPageValid())
		     {  
			 Intent myIntent1 = new Intent(this, GlitchRegister_UsePhoto.class);
				 startActivityForResult(myIntent1, 8);
		     }
			 
		} else if (v == register){
			 doSubmit(false);
	    	}else if (v == inhouse) {
			inhouse.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
			visitor.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			staff.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			// Switching to In-house drops any guest name, staff name and visitor details entered earlier.
			sguestname.setText("");
			sguestname.setVisibility(View.GONE);
			tblguest.setVisibility(View.VISIBLE);
			tblstaff.setVisibility(View.GONE);
			s_staffname.setText("");
        	this.temp_flag=false;
			Inhouse_flag = true;
			Visitor_flag = false;
			Staff_flag = false;
			resetVisitor();
    	}else if(v==visitor){
    		// Keeps showing a visitor name already entered; otherwise hides the guest field until
    		// Visitor returns. The current visitor values are passed so the Visitor screen can
    		// show them.
    		if(!temp_flag)
    		{
    			sguestname.setVisibility(View.GONE);
    		}
    		tblguest.setVisibility(View.VISIBLE);
			tblstaff.setVisibility(View.GONE);
    		inhouse.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			visitor.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
			staff.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			Intent myIntent = new Intent(this,Visitor.class);

			Bundle bundle = new Bundle();
			bundle.putString("b_title",title);
			bundle.putString("b_fname",firstname);
			bundle.putString("b_lname",lastname);
			bundle.putString("b_mob",mobile);
			bundle.putString("b_home",home);
			bundle.putString("b_address",address);
			bundle.putString("b_email",email);
			myIntent.putExtras(bundle);
			
	        startActivityForResult(myIntent, 5);
	        Inhouse_flag = false;
			Visitor_flag = true;
			Staff_flag = false;
	        
    	}else if(v==staff){
    		inhouse.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			visitor.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
			staff.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
			tblguest.setVisibility(View.GONE);
			tblstaff.setVisibility(View.VISIBLE);
			sguestname.setText("");
			this.temp_flag=false;
    		Inhouse_flag = false;
			Visitor_flag = false;
			Staff_flag = true;
			resetVisitor();
    	}
    	else if(v==tblstaff || v== s_staffname){
			Intent in = new Intent(this,
					List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Staff");
			bundle.putString("FromScreen", "GlitchReg");
			in.putExtras(bundle);
			startActivityForResult(in, 0);
		} else
			if(v==tblloc || v==sincidentlocation){
				// Loads non-deleted locations sorted by description. When ENCRYPTION is "Y", each
				// description is decrypted in place, so both the picker and getID work on the
				// decrypted text; otherwise the text is left as it is.
				SQLiteDatabase db = DBAdapter.openDataBase();
				 items = DBHelper.getList("SYNCH_LOCATION",new String[]{"CODE_S", "DESCR_S","HKSTATUS"},"ISDEL_F=\"N\"","DESCR_S", db);
			    	for(int i=0;i<items.length;i++){
			    	ListItems li=items[i];
			    	System.out.println(("Before Change"+items[i].getDesc()));
			    	if(AppSettings.getENCRYPTION()!=null)
			    	   {
			    	if(AppSettings.getENCRYPTION().equalsIgnoreCase("Y")){
			    		String str=li.getDesc();   		
			    		items[i].setDesc(DBHelper.Decrypt(str));
			    	}else{
			    		items[i].setDesc(li.getDesc());
			    	 }
			    	System.out.println(("After Change::"+items[i].getDesc()));
			    		  }
			    	else{
			    		items[i].setDesc(li.getDesc());
			    	    }
			    	}
				DBAdapter.closeDataBase(db);

			// The display strings built from items go to List as Data, and the picked string comes
			// back in case 1.
			String []roomno= Helper.getItemArr(items);
			Intent in = new Intent(this,
					List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Locations");
			bundle.putStringArray("Data", roomno);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
			} else
		if (v == tblguest || v == sguestname) {
			
			// In visitor mode the guest row reopens the visitor form with its current values; in
			// other modes it opens the guest list.
			if(Visitor_flag){
				Intent myIntent = new Intent(this,Visitor.class);

				Bundle bundle = new Bundle();
				bundle.putString("b_title",title);
				bundle.putString("b_fname",firstname);
				bundle.putString("b_lname",lastname);
				bundle.putString("b_mob",mobile);
				bundle.putString("b_home",home);
				bundle.putString("b_address",address);
				bundle.putString("b_email",email);
				myIntent.putExtras(bundle);

				startActivityForResult(myIntent, 5);
			}else
			{
				Intent in = new Intent(this,
						GuestListAll.class);
				Bundle bundle = new Bundle();
				bundle.putString("Screen", "CallReg");
				in.putExtras(bundle);
				startActivityForResult(in, 2);
				}
		} else
			if (v == tbldept || v == sdepartment) {
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Only departments not deleted and flagged isGSR = "1" are offered, sorted by name.
			items = DBHelper.getList("SYNCH_DEPT",new String[]{"deptID", "deptName","isGSR"},"isDelete=\"N\" AND isGSR=\"1\"","deptName", db);
			DBAdapter.closeDataBase(db);
			String []department= Helper.getItemArr(items);
			Intent in = new Intent(this,
					List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Department");
			bundle.putStringArray("Data", department);
			in.putExtras(bundle);
			startActivityForResult(in, 3);
		} else
			if (v == tbldesc || v == sdescription) {
			where="isDelete=\"N\"";
		   catdesc= getCategoryDesc(where);
			Intent in = new Intent(this,
					List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen", "Descriptions");
			bundle.putStringArray("Data", catdesc);
			in.putExtras(bundle);
			startActivityForResult(in, 4);
		} else
			if (v == tbldetail || v == sdetail) {
			Intent in = new Intent(this,
					Detail.class);
			Bundle bundle = new Bundle();
			bundle.putString("Item", sdetail.getText().toString());
			in.putExtras(bundle);
			startActivityForResult(in, 6);
		}else if(v==cancel_staffname)
		{
			s_staffname.setText("");
			s_staffname.setVisibility(View.GONE);
		}else if(v==cancel_guest)
		{
			sguestname.setText("");
			sguestname.setVisibility(View.GONE);
		}else if(v==cancel_incidentloc)
		{
			sincidentlocation.setText("");
			sincidentlocation.setVisibility(View.GONE);
		}else if(v==cancel_department)
		{
			sdepartment.setText("");
			sdepartment.setVisibility(View.GONE);
		}else if(v==cancel_description)
		{
			sdescription.setText("");
			sdescription.setVisibility(View.GONE);
		}else if(v==cancel_detail)
		{
			// Hides the detail row and separator and enables the detail button again.
			sdetail.setText("");
			view.setVisibility(View.GONE);
			detail_row.setVisibility(View.INVISIBLE);
			detail.setBackgroundResource(R.drawable.enable);
		}
	}

    /**
     * Loads the descriptions matching where into the shared items, sorted by text. A null list
     * gives null instead of an array.
     */
    private String[] getCategoryDesc(String where) {
		MLog.d("GlitchRegistration","Inside Method getCategoryDesc\n");
 		SQLiteDatabase db = DBAdapter.openDataBase();
 		items = DBHelper.getList("SYNCH_GLITCHDESCRIPTION",new String[]{"glitchDescriptionId", "glitchDescription"},where,"glitchDescription", db);
    	DBAdapter.closeDataBase(db);

	return items == null ? null : Helper.getItemArr(items);
	}


	/**
	 * Linear search of the last loaded list. On duplicate texts the first match wins, and "" is
	 * returned when nothing matches.
	 */
	private String getID(String text) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getDesc().equals(text)) {
				return items[i].getID();
			}
		}
		return "";
	}
	
	/**
	 * photo true skips validation, because the photo path has already validated. photoflag tells
	 * update to upload images before confirming.
	 */
	public void doSubmit(boolean photo)
	{
		MLog.d("GlitchRegistration","Inside Method doSubmit\n");
		if( photo ||IsPageValid())
    	{
 				photoflag =photo;
				// The progress dialog opened here stays up until update closes it after the reply,
				// or after the last attachment reply.
				dialog.onPreExecute("GlitchRegistration");
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("DETAILS_S", sdetail.getText().toString());
				ht.put("STATUS_N", "1");
				ht.put("TEMPERAMENT_S", "");
				ht.put("ASSIGNEDTO_S", Helper.getLoginUserID());
				ht.put("LOGGEDBY_S", Helper.getLoginUserID()); 
				/* Device date and time */
				SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yy HH:mm");
				String MyHours = df1.format(new Date(System.currentTimeMillis()));
				ht.put("GLITCHDATETIME_D", MyHours);
				ht.put("GLITCHTYPE_N", GType);
				ht.put("GUESTID_S",guestID);
				ht.put("GUEST_INHOUSE_B", guestInhouse);
				ht.put("GUEST_LOCATIONID_S",G_location);
				ht.put("GUEST_NAME_S",FN);
				ht.put("GUEST_MOBILE_S",Mob);
				ht.put("GUEST_EMAIL_S",Email);
				ht.put("GUEST_ADDRESS_S",Addr);
				ht.put("GUEST_HOME_PHONE_S",Home);
				ht.put("GLITCH_DESCRIPTION_S",sdescription.getText().toString());
				ht.put("LOCATIONID_S",locID);
				ht.put("DEPTID_S",deptID);
				ht.put("STAFFIDS_S","");
				ht.put("NEWGLITCHID_S","");
				ht.put("CHECKIN_DATE_D",chkin);
				ht.put("CHECKOUT_DATE_D",chkout);
				ht.put("GUEST_TITLE_S",Title);
				ht.put("NEWGLITCHPKID_S","");
				ht.put("PREVIOUS_STAYS_N",PrevStay);
				ht.put("ROOM_RATE_N",RoomRate);
				// Sends every collected field as a GLITCH_REGISTRATION request; the reply arrives
				// through update.
				Helper.updateData("GLITCH_REGISTRATION", ht, 0, this, false);
    	}
	}
	
	/**
	 * Checks the type-specific name first, then location, department and description, and shows
	 * the first failure in an alert. On success it has also set GType and guestInhouse, and for a
	 * visitor it has set the guest values. If no type flag is true, the name check is skipped.
	 */
	private boolean IsPageValid(){
		if(Visitor_flag)
		{
			if(sguestname.getText().toString().equals("")) 
			{
				Alert_Dialog("Please Select a Guest Name");
				return false;
			}
			GType="G";
			guestInhouse="0";
			// Not trimmed, unlike the shown name: first name "Ann" with an empty last name is sent
			// as "Ann " with a trailing space.
			FN=firstname+" "+lastname;
			 Mob=mobile;
		    Email=email;
		    Addr=address;
		    Home=home;
		    Title=this.title;
			
		}else if(Inhouse_flag)
		{
			if(sguestname.getText().toString().equals("")) 
			{
				Alert_Dialog("Please Select a Guest Name");
				return false;
			}
			guestInhouse="1";
			GType="G";
		}else if(Staff_flag)
		{
			if(s_staffname.getText().toString().equals(""))
			{
				Alert_Dialog("Please select a Staff Name");
				return false;
			}
			guestInhouse="5";
			GType="S";
		}
		if(sincidentlocation.getText().toString().equals("")) 
		{
			Alert_Dialog("Please select a Location");
			return false;
		}else if(sdepartment.getText().toString().equals("")) 
		{
			Alert_Dialog("Please Select a Department");
			return false;
		}
		else if(sdescription.getText().toString().equals("")) 
		{
			Alert_Dialog("Please select a Description");
			return false;
		}
		return true;
	}

	/**
	 * resp is parsed only when DATA is non-empty. When Helper.onAlert is set, the progress dialog
	 * is simply closed and the reply is not handled further.
	 */
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		MLog.d("GlitchRegistration","Inside Method update\n");
		Response resp=null;
		if (!DATA.equals("")) {
			resp=Helper.Parser(ACTION, DATA, AUTOCALL,null);
		}
		Helper.ValidateSession1(ACTION,DATA,this,"GlitchReg");
		if (Helper.onAlert) {
			dialog.onPostExecute();
		}else if(ACTION.equals("GLITCH_REGISTRATION"))
		{
			// A SUCCESS in column 0 and a "DUPLICATE GLITCH" in column 1 (any case) are both
			// treated as a registered glitch and continue the same way. Any other reply shows
			// column 0 as the message.
			if(resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS"))
			{
				GID=resp.rows.elementAt(0).elementAt(2).toString();
				GNO=resp.rows.elementAt(0).elementAt(3).toString();
				Status=resp.rows.elementAt(0).elementAt(1).toString();
				// Without photos the dialog closes and confirmation opens at once. With photos the
				// dialog stays open while sendPhotoData posts them.
				if(!photoflag)
				{
					 dialog.onPostExecute();
					callConfirmation();
				}else
				{
				
				sendPhotoData();
				}
			}else if(resp.rows.elementAt(0).elementAt(1).toString().equalsIgnoreCase("DUPLICATE GLITCH"))
			{
				GID=resp.rows.elementAt(0).elementAt(2).toString();
				Status=resp.rows.elementAt(0).elementAt(1).toString();
				GNO=resp.rows.elementAt(0).elementAt(3).toString();
				if(!photoflag)
				{
					 dialog.onPostExecute();
					 callConfirmation();
				}else
				{
					sendPhotoData();
				}
				
			}else
			{
				dialog.onPostExecute();
				message=resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(0);
			}
		}else if(ACTION.equals("ADD_GLITCH_ATTACHMENT"))
		{
			if(resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS"))
			{
				// Confirmation opens only when the success count reaches the number of images; for
				// example, with 3 photos the third SUCCESS reply opens it and resets count to 0.
				count++;
				if(images.size()==count)
				{
					photoflag=false;
					count=0;
					dialog.onPostExecute();
					callConfirmation();
				}
			}else
			{
				 dialog.onPostExecute();
				 message=resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(0);
			}
		}else
		{
			message=resp.rows.elementAt(0).elementAt(0).toString();
			progressHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Holds the photos to upload. It is static so it can be filled before this screen handles the
	 * photo result, and setPhotoData stores the given Vector itself.
	 */
	static Vector<byte[]> images;
	public static void setPhotoData(Vector<byte[]> _images)
	{
		images=_images;
	}
	public void sendPhotoData() {
		MLog.d("GlitchRegistration","Inside Method sendPhotoData\n");
		// Resets the counter before posting so update counts only this batch of replies.
		count=0;
		for(int i=0;i<images.size();i++)
		{
			// Each image is posted one after another, and the reply text is used as the file ID.
			String response = HttpConnector.PostImageToServer(images.elementAt(i));
			// Strips an HTML wrapper found within the first 10 characters. For "<HTML>123</HTML>",
			// "HTML" is at index 1, substring(6) leaves "123</HTML>", and removing the 7-character
			// closing tag leaves "123".
			int inx = response.indexOf("HTML");
			if (inx != -1 && inx < 10) {
				response = response.substring(inx + 5).trim();
				if (response.endsWith("</HTML>")) {
					response = response.substring(0, response.length() - 7)
							.trim();
				}
			}
			System.out.println("FileID =  " + response);
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("GLITCHID_S", GID);
			ht.put("USERID_S",Helper.getLoginUserID());
			// The file name is the returned file ID plus ".jpg", so "123" becomes "123.jpg".
			ht.put("FILENAME_S",response+".jpg");
			ht.put("FILEID_S",response);
			Helper.updateData("ADD_GLITCH_ATTACHMENT", ht, 0, this, false);
		}
	}
	
	/**
	 * Uses request code 7 so that returning from confirmation runs reset in onActivityResult.
	 */
	private void callConfirmation()
	{
		
		Intent in = new Intent(this,
				GlitchConfirmation.class);
		Bundle bundle = new Bundle();
		bundle.putString("CallNo", GNO);
		bundle.putString("Status", Status);
		bundle.putString("IncidentLocation", sincidentlocation.getText().toString());
		bundle.putString("Department", sdepartment.getText().toString());
		bundle.putString("Description", sdescription.getText().toString());
		in.putExtras(bundle);
		startActivityForResult(in, 7);
	}
	/**
	 * The dialog cannot be cancelled with back; the OK button only dismisses it.
	 */
	public void Alert_Dialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("GlitchRegistration");
        alert.setCancelable(false);
        alert.setMessage(msg);
        alert.setPositiveButton("OK",
          new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int whichButton) {
       }
      }).create().show();
	}
	
	/**
	 * Clears the shown fields and the values doSubmit sends. It keeps the chosen guest type flags,
	 * the stored IDs such as locID and deptID, and the visitor fields.
	 */
	public void reset()
	{
		sguestname.setText("");
		sguestname.setVisibility(View.GONE);
		if(s_staffname!=null){
			s_staffname.setText("");
			s_staffname.setVisibility(View.GONE);}
		sincidentlocation.setText("");
		sincidentlocation.setVisibility(View.GONE);
		sdepartment.setText("");
		sdepartment.setVisibility(View.GONE);
		sdescription.setText("");
		sdescription.setVisibility(View.GONE);
		if(sdetail!=null){
		sdetail.setText("");
		sdetail.setVisibility(View.GONE);}
		detail_row.setVisibility(View.INVISIBLE);
		view.setVisibility(View.INVISIBLE);
		GType=""; 
		guestInhouse="0";
		count=0;
		FN="";
		Mob="";
		Email="";
		Addr="";
		Home="";	
		chkin="";
		chkout="";
		Title="";	
		detail.setBackgroundResource(R.drawable.enable);
		
	}
	
	/**
	 * Called just before finish from both back paths; nothing may use these fields afterwards.
	 * items is static, so this also empties the list shared with any other instance.
	 */
	public void releaseMemory() {
		radioon    = null;
		radiooff   = null;
		Inhouse_flag=false;
		Visitor_flag=false;
		Staff_flag=false;
		temp_flag=false;
		catdesc=null;
		catID = null;
		where=null;
		calldescID=null;
		priority=null;
		items=null;
		
		back=null; 
		detail=null;
		photo=null;
		register=null;
		inhouse=null;
		visitor=null;
		staff=null;
		tblstaff=null;
		tblloc=null;
		tblguest=null;
		tbldept=null;
		tbldesc=null;
		
		s_staffname=null;
		sguestname=null;
		sincidentlocation=null;
		sdepartment=null;
		sdescription=null;
		sdetail=null;
		cancel_guest=null;
		cancel_incidentloc=null;
		cancel_department=null;
		cancel_description=null;
		cancel_staffname=null;
		cancel_detail=null;
		tblguest=null;
		detail_row=null;
		view=null;
		guestID=null;
	    locID=null;
		staffID=null;
		deptID=null;
		descID=null;
	}
	
	/**
	 * Empties the visitor values so the next Visitor screen opens blank and IsPageValid cannot
	 * send an earlier visitor.
	 */
	public void resetVisitor()
	{
		title="";
		firstname="";
		lastname="";
		mobile="";
		home="";
		address="";
		email="";
	}
	
	/**
	 * The hardware back key does the same as the back button and returns true, so the default
	 * handling does not run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK,intent);
			releaseMemory();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}

	/**
	 * Only exact screen widths of 240, 320, 480 and 540 pixels change the text views, setting them
	 * to 200, 270, 400 and 460 pixels; any other width keeps the layout's widths.
	 */
	public void setTextViewWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); 
		if(width==240)
		{
			s_staffname.setWidth(200);
			sguestname.setWidth(200);
			sincidentlocation.setWidth(200);
			sdepartment.setWidth(200);
			sdescription.setWidth(200);
			sdetail.setWidth(200);
		}
		if(width==320)
		{
			s_staffname.setWidth(270);
			sguestname.setWidth(270);
			sincidentlocation.setWidth(270);
			sdepartment.setWidth(270);
			sdescription.setWidth(270);
			sdetail.setWidth(270);
		}
		if(width==480)
		{
			s_staffname.setWidth(400);
			sguestname.setWidth(400);
			sincidentlocation.setWidth(400);
			sdepartment.setWidth(400);
			sdescription.setWidth(400);
			sdetail.setWidth(400);
		}
		if(width==540)
		{
			s_staffname.setWidth(460);
			sguestname.setWidth(460);
			sincidentlocation.setWidth(460);
			sdepartment.setWidth(460);
			sdescription.setWidth(460);
			sdetail.setWidth(460);
		}
	}
}
