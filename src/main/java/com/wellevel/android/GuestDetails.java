/*
 * Shows one guest's details for a guest ID and room passed in the starting intent's extras.
 * onCreate binds the views, then updateData looks up the reservation ID in the local SQLite table
 * SYNCH_GUESTINFO and requests GET_GUEST_DETAILS through Helper.updateData, with this activity as
 * the callback. Each reply arrives in update(), which copies the first response row into the str
 * fields, may request the country flag and guest photo, and posts message codes to
 * progressHandler, which changes the views. Every closing path sets RESULT_OK, calls releaseMemory
 * and finishes. After releaseMemory, dialog is null, so update and the handler ignore any
 * callbacks that arrive late.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.message.Response;
import com.wellevel.transport.HttpConnector;

import java.util.Hashtable;

public class GuestDetails extends Activity implements View.OnClickListener,IDBScreen
{
	
	/**
	 * One text view per displayed value, bound in preparescreen; setView copies the matching str
	 * field into each.
	 */
	private TextView title,firstname,lastname,viplevel,memlevel,memtype,jobtitle,company,phone,
		             mobile,email,checkindate,checkoutdate,roomno,specialrespref,preferences,fax,
		             revenue,roomrevenue,extrarevenue,profcomments,conf,groupname,sharername,
		             roomtype,ratecode,dailyrates,flighttime,flight,atc,source,bookingchannel,remarks,rescomments;

	

	/**
	 * Values from the first row of the GET_GUEST_DETAILS response; onClick reads them again for
	 * the call and mail intents and the full-info screen.
	 */
	private String strtitle,strfirstname,strlastname,strviplevel,strmemlevel,strmemtype,strjobtitle,strcompany,
    			   strphone, strmobile,stremail,strcheckindate,strcheckoutdate,strroomno,strspecialrespref,
    			   strpreferences,strfax,strrevenue,strroomrevenue,strextrarevenue,strprofcomments,strconf,
    			   strgroupname,strsharername,strroomtype,strratecode,strdailyrates,strflighttime,strflight,
    			   stratc,strsource,strrescomments;

	
	/**
	 * Taken from the "GuestID" extra; it stays null when that extra is missing or empty, and is
	 * then sent as the GUESTID_S parameter.
	 */
	private String guestID;
	private String Room;
	
	ImageView imggst;
	ImageView imgcntry;
	private Button btnback;
	
	/**
	 * Display size read once in preparescreen; setView uses the exact width to pick the text
	 * length above which a full-info button is shown.
	 */
	int width,height;
	byte[] imgguest;
	byte[] imgcflag;
	int msgcount = 0;
	String message="";
	/**
	 * Copied from HttpConnector.bm when a photo or flag reply arrives; null makes the image
	 * setters fall back to a placeholder drawable.
	 */
	Bitmap guestphoto=null;
	Bitmap flagphoto =null;
	/**
	 * Message codes for progressHandler; code 0, used inline in update, means fill all text views.
	 */
	private static final int UPDATE_GUEST_IMAGE=1;
	private static final int UPDATE_FLAG_IMAGE=2;
	private static final int SHOW_ALERT=4;
	Response resp;
	String mesg;
	/**
	 * Full-info buttons; setView only ever makes them visible and never hides them again.
	 */
	ImageButton dtlmsg;
	ImageButton dtlmsgpf;
	ImageButton dtlgroupname;
	ImageButton dtlmsgprofcomm;
	ImageButton dtlmsgrmk;
	ImageButton dtlmsgtitle;
	ImageButton dtlmsgrescomment;
	private static final int NO_DATA=3;
	/**
	 * Created in onCreate before updateData needs it; releaseMemory sets it to null, and update
	 * and progressHandler treat null as a sign to drop the callback.
	 */
	Progress_Dialog dialog;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Stores this activity in Helper's shared context field; onActivityResult stores it again
		// when a child screen returns here.
		Helper.context=this;
		try
		{
			 // Must exist before updateData, which calls onPreExecute on it.
			 dialog = new Progress_Dialog(GuestDetails.this);
			preparescreen();
			updateData();
		}
		catch(Exception e)
		{
			// A setup failure is only printed; the activity stays open with whatever was set up
			// before the failure.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sets up the layout, reads the passed parameters and binds the controls.
	 */
	private void preparescreen()
	{
		// Setting the layout for the Guest Details Screen
		setContentView(R.layout.guestdetail);
		// Read once here; the values are not read again if the display changes later.
		Display display = getWindowManager().getDefaultDisplay(); 
		
		width = display.getWidth();
		height = display.getHeight();
		
		// Getting the Guest ID and Room received as parameter
		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null when no extras were passed, so callers must always supply a
		// bundle; an empty GuestID leaves guestID null.
		if(bundle.getString("GuestID")!=null && !bundle.getString("GuestID").equals(""))
		 {
		   guestID = bundle.getString("GuestID");
		 }
		if(bundle.getString("Room")!=null && !bundle.getString("Room").equals(""))
		 {
		   Room = bundle.getString("Room");
		 }
		
		// Initializing Controls for the current screen
		imggst = (ImageView)findViewById(R.id.imgguest);
		imgcntry = (ImageView)findViewById(R.id.imgflag);
		
		title = (TextView)findViewById(R.id.tvtitle);
		
		firstname  = (TextView)findViewById(R.id.tvfirstname);
		lastname = (TextView)findViewById(R.id.tvlastname);
		viplevel = (TextView)findViewById(R.id.tvviplevel);
		memlevel = (TextView)findViewById(R.id.tvmemlevel);
		memtype  = (TextView)findViewById(R.id.tvmemtype);
		jobtitle = (TextView)findViewById(R.id.tvjobtitle);
		company = (TextView)findViewById(R.id.tvcompany);
		mobile = (TextView)findViewById(R.id.tvmobile);
		email  = (TextView)findViewById(R.id.tvemail);
		checkindate = (TextView)findViewById(R.id.tvcheckindate);
		checkoutdate = (TextView)findViewById(R.id.tvcheckoutdate);
		roomno = (TextView)findViewById(R.id.tvroomno);
		specialrespref = (TextView)findViewById(R.id.tvspecialrespref);
		preferences = (TextView)findViewById(R.id.tvpreference);
		phone = (TextView)findViewById(R.id.tvphone);
		fax = (TextView)findViewById(R.id.tvfax);
		revenue = (TextView)findViewById(R.id.tvrevenue);
		roomrevenue = (TextView)findViewById(R.id.tvroomrevenue);
		extrarevenue = (TextView)findViewById(R.id.tvextrarevenue);
		profcomments = (TextView)findViewById(R.id.tvprofcomments);
		conf = (TextView)findViewById(R.id.tvconf);
		groupname = (TextView)findViewById(R.id.tvgroupname);
		sharername = (TextView)findViewById(R.id.tvsharername);
		roomtype = (TextView)findViewById(R.id.tvroomtype);
		ratecode = (TextView)findViewById(R.id.tvratecode);
		dailyrates = (TextView)findViewById(R.id.tvdailyrates);
		flighttime = (TextView)findViewById(R.id.tvflighttime);
		flight = (TextView)findViewById(R.id.tvflight);
		atc = (TextView)findViewById(R.id.tvatc);
		source = (TextView)findViewById(R.id.tvsource);
		rescomments  = (TextView)findViewById(R.id.tvrescomments);
		
		// Initializing the buttons
		btnback = (Button)findViewById(R.id.btnback);
	
		// These buttons share onClick with the back button and the contact views, which tells them
		// apart by reference.
		dtlmsg = (ImageButton)findViewById(R.id.dtl_msg);
		dtlmsgpf = (ImageButton)findViewById(R.id.dtl_msg_pfs);
		dtlgroupname = (ImageButton)findViewById(R.id.dtl_msg_groupname);
		dtlmsgprofcomm = (ImageButton)findViewById(R.id.dtl_msg_profcomments);
		dtlmsgtitle = (ImageButton)findViewById(R.id.dtl_msg_title);
		dtlmsgrescomment = (ImageButton)findViewById(R.id.dtl_msg_rescomment);
		
		// Adding Listeners to the various controls
		btnback.setOnClickListener(this);
		
		mobile.setOnClickListener(this);
		email.setOnClickListener(this);
		phone.setOnClickListener(this);
		dtlmsg.setOnClickListener(this);
		dtlmsgpf.setOnClickListener(this);
		dtlgroupname.setOnClickListener(this);
		dtlmsgprofcomm.setOnClickListener(this);
		dtlmsgtitle.setOnClickListener(this);
		dtlmsgrescomment.setOnClickListener(this);
		
	}
	
	/**
	 * Handles the back button, call/mail actions and the full info buttons.
	 */
	@Override
	public void onClick(View v)
	{
		// Branches compare view references, so a view not matched here does nothing.
		if(v==btnback)
		{
			Intent intent = new Intent();
	   		setResult(RESULT_OK, intent);
	   		// Runs before finish so that dialog becomes null and any pending server callbacks are
	   		// dropped.
	   		releaseMemory();
	   		this.finish();
		}
		else if(v==mobile)
		{
			// ACTION_CALL starts the call directly rather than opening the dialer, which needs the
			// call-phone permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+strmobile));
			startActivity(callIntent);
		}
		else if(v==email)
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			// EXTRA_EMAIL takes an array of addresses; only the guest's address is passed, with an
			// empty subject.
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{stremail});
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(sendIntent, "Send mail..."));
		}
		else if(v==phone)
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+strphone));
			startActivity(callIntent);
		}
		else if(v==dtlmsg)
		{
			// Each full-info button opens GuestDetailfullinfo with a fixed heading, a label and
			// the full text of one field; request code 0 is used for all six, and the result is
			// not read.
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail"); 		
			b.putString("variable","Company"); 		
			b.putString("value",strcompany);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		else if(v==dtlmsgpf)
		{
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail");
			b.putString("variable","Preferences"); 
			b.putString("value",strpreferences);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		else if(v==dtlgroupname)
		{
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail");
			b.putString("variable","Group Name"); 
			b.putString("value",strgroupname);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		else if(v==dtlmsgprofcomm)
		{
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail");
			b.putString("variable","Profile Comments"); 
			b.putString("value",strprofcomments);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		else if(v==dtlmsgrescomment)
		{
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail");
			b.putString("variable","Res Comments"); 
			b.putString("value",strrescomments);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		else if(v==dtlmsgtitle)
		{
			Intent intent = new Intent(GuestDetails.this,GuestDetailfullinfo.class);
			Bundle b = new Bundle();
			b.putString("heading","Guest Detail");
			b.putString("variable","Job Title"); 
			b.putString("value",strjobtitle);
			intent.putExtras(b);
			startActivityForResult(intent, 0);	
		}
		
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Helper.context is a shared field, so it is pointed back at this screen when a child
		// screen returns.
		Helper.context=this;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Requests the guest details for the current guest and room from the server.
	 */
	private void updateData()
	{
		MLog.d("GuestDetails ", "Inside Method updateData\n");
		// The progress dialog stays up until the first update callback calls onPostExecute.
		dialog.onPreExecute("GusestDetail");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("GUESTID_S",guestID);
		
		SQLiteDatabase db = DBAdapter.openDataBase();
		// The reservation row must match both guest ID and room; both are quoted with sqlLiteral,
		// so a null Room is compared with the text 'null' and finds no row.
		String r_id=DBHelper.getDbValue("SYNCH_GUESTINFO",new String[] {"reservation"},"guestID="+sqlLiteral(guestID)+" AND roomNumber="+sqlLiteral(Room), db);
		DBAdapter.closeDataBase(db);
		
		// r_id is whatever getDbValue returned for the reservation column and is sent as
		// RESERVATIONID_S.
		ht.put("RESERVATIONID_S",r_id);
		// The reply comes back later through update with ACTION "GET_GUEST_DETAILS".
		Helper.updateData("GET_GUEST_DETAILS", ht,0,GuestDetails.this,false);
	}
	
	/**
	 * Returns the value as a quoted SQL string literal.
	 */
	private static String sqlLiteral(String value)
	{
		// String.valueOf turns null into "null", and sqlEscapeString wraps the result in single
		// quotes and doubles any inner quote: abc gives 'abc', it's gives 'it''s', null gives
		// 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	
	
	@Override
	public void update(String ACTION,String DATA,boolean AUTOCALL)
	{
		// Every callback ends the progress dialog, including the photo and flag callbacks.
		// Callbacks that arrive after releaseMemory are ignored.
		if(dialog==null)
		{
			return;
		}
		dialog.onPostExecute();
		// Stores the session check result for showAlert; when Helper.onAlert is set, no other
		// branch of this method runs for this callback.
		mesg = Helper.ValidateSession(ACTION, DATA, GuestDetails.this, "GuestDetails");
		if(Helper.onAlert)
		{
			progressHandler.sendEmptyMessage(SHOW_ALERT);
		}
		else if(ACTION.equals("GET_GUEST_PHOTO"))
		{
			// Reads the bitmap held in HttpConnector's shared field at callback time, not a value
			// passed with the callback.
			guestphoto=HttpConnector.bm;
			progressHandler.sendEmptyMessage(UPDATE_GUEST_IMAGE);
		}
		else if(ACTION.equals("GET_COUNTRY_PHOTO"))
		{
			flagphoto=HttpConnector.bm;
			progressHandler.sendEmptyMessage(UPDATE_FLAG_IMAGE);
		}
		else if(ACTION.equals("GET_GUEST_DETAILS"))
		{			
			// With empty DATA, resp is not reassigned; on a first call it is still null, which
			// leads to NO_DATA.
			if(!DATA.equals(""))
			{			
				// Reading the XMLData
				 resp = Helper.Parser(ACTION,DATA, AUTOCALL,null);					 	
			}
			if(resp==null || resp.rows.size()==0)
			{
				progressHandler.sendEmptyMessage(NO_DATA);
			}
			else
			{
				// Column 32 is sent as COUNTRY_CODE_S; an empty value skips the request and shows
				// the placeholder flag at once. The lookups below read columns 0 to 35 of the
				// first row, so that row must have at least 36 values.
				if(!resp.rows.elementAt(0).elementAt(32).toString().equals(""))
				{
					Hashtable<String, String> ht = new Hashtable<String, String>();
					ht.put("COUNTRY_CODE_S",resp.rows.elementAt(0).elementAt(32).toString());
					Helper.updateData("GET_COUNTRY_PHOTO", ht,0,GuestDetails.this,false);
					
				}
				else
				{
					progressHandler.sendEmptyMessage(UPDATE_FLAG_IMAGE);	
				}
				
				//  Setting the title of guest
				strtitle = resp.rows.elementAt(0).elementAt(2).toString();
				
				strfirstname = resp.rows.elementAt(0).elementAt(0).toString();
				strlastname = resp.rows.elementAt(0).elementAt(1).toString();
				
				// Setting the vip level of guest
				strviplevel = resp.rows.elementAt(0).elementAt(33).toString();
				SQLiteDatabase db = DBAdapter.openDataBase();
				strviplevel  =DBHelper.getDbValue("SYNCH_VIP",new String[] {"description"},"vipCode="+sqlLiteral(strviplevel), db);
				DBAdapter.closeDataBase(db);
				if(strviplevel == null)
				{
					strviplevel="";	
				}
				
				// Setting the all fields of guest
				strmemlevel = resp.rows.elementAt(0).elementAt(28).toString();
				strmemtype = resp.rows.elementAt(0).elementAt(29).toString();
				strjobtitle = resp.rows.elementAt(0).elementAt(3).toString();
				strcompany = resp.rows.elementAt(0).elementAt(4).toString();
				strmobile = resp.rows.elementAt(0).elementAt(8).toString();
				stremail = resp.rows.elementAt(0).elementAt(7).toString();
				strcheckindate = resp.rows.elementAt(0).elementAt(11).toString();
				strcheckoutdate = resp.rows.elementAt(0).elementAt(12).toString();
				strroomno = resp.rows.elementAt(0).elementAt(10).toString();
				strspecialrespref = resp.rows.elementAt(0).elementAt(30).toString();
				strpreferences = resp.rows.elementAt(0).elementAt(13).toString();
				strphone = resp.rows.elementAt(0).elementAt(6).toString();
				strfax = resp.rows.elementAt(0).elementAt(9).toString();
				strrevenue = resp.rows.elementAt(0).elementAt(15).toString();
				strroomrevenue = resp.rows.elementAt(0).elementAt(16).toString();
				strextrarevenue = resp.rows.elementAt(0).elementAt(17).toString();
				strprofcomments = resp.rows.elementAt(0).elementAt(34).toString();
				strconf = resp.rows.elementAt(0).elementAt(26).toString();
				strgroupname = resp.rows.elementAt(0).elementAt(18).toString();
				strsharername = resp.rows.elementAt(0).elementAt(19).toString();
				strroomtype = resp.rows.elementAt(0).elementAt(31).toString();
				strratecode=resp.rows.elementAt(0).elementAt(25).toString();
				strdailyrates = resp.rows.elementAt(0).elementAt(24).toString();
				strflighttime = resp.rows.elementAt(0).elementAt(21).toString();
				strflight=resp.rows.elementAt(0).elementAt(22).toString();
				stratc = resp.rows.elementAt(0).elementAt(23).toString();
				strsource = resp.rows.elementAt(0).elementAt(20).toString();
				strrescomments = resp.rows.elementAt(0).elementAt(35).toString();
				// With exactly 37 columns, column 36 decides the photo: N or empty shows the
				// placeholder, Y requests the photo, and any other value does neither. With any
				// other column count, the photo is always requested.
				if(resp.Columns.length==37)
				{
					String guestphot_flag=resp.rows.elementAt(0).elementAt(36).toString();
					if(guestphot_flag.equals("N") || guestphot_flag.equals(""))
					{
						progressHandler.sendEmptyMessage(UPDATE_GUEST_IMAGE);	
					}
					else if(guestphot_flag.equals("Y"))
					{
						Hashtable<String, String> ht = new Hashtable<String, String>();
						ht.put("GUESTID_S",guestID);
						Helper.updateData("GET_GUEST_PHOTO", ht,0,GuestDetails.this,false);
					}
				}
				else
				{
					Hashtable<String, String> ht = new Hashtable<String, String>();
					ht.put("GUESTID_S",guestID);
					Helper.updateData("GET_GUEST_PHOTO", ht,0,GuestDetails.this,false);
				}
				// Setting the All the fields of Guest
				progressHandler.sendEmptyMessage(0);					
			}
		}
				
		
		
	}
	
	/**
     * Performs the UI updates requested from update() on the main thread.
     */
     Handler progressHandler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// A null dialog means releaseMemory already ran and the views are null, so the message
    		// is dropped.
    		if(dialog==null)
    		{
    			return;
    		}
    		switch(msg.what)
			{
				case 0:
					setView();
					break;
				case UPDATE_GUEST_IMAGE:
					   setGuestImageData();
					break;
				case UPDATE_FLAG_IMAGE:
					   setFlagImageData();	
					break;   
				case NO_DATA:
				{
					// Non-cancelable, so the user can only leave through OK, which closes the
					// screen with RESULT_OK.
					AlertDialog.Builder alert = new AlertDialog.Builder(GuestDetails.this);
   				
					alert.setTitle("Guest Details");
					alert.setMessage("No data available");
					alert.setCancelable(false);
					alert.setPositiveButton("OK",new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int whichButton) 
								{
							
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									releaseMemory();
									finish();
								}
							});	
					alert.create().show();
					break;
				}
				case SHOW_ALERT:
				{
					try 
					{
						// Any exception while building the alert is printed, and the screen stays
						// open.
						showAlert();		
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					break;
				}
				
			}
    	}
    };
    
   
    /**
     * Method will set the Guest Image, or an empty photo when none is available
     */
	private void setGuestImageData()
	{
			// A downloaded bitmap is set as the image content, while the placeholder is set as the
			// background.
			if(guestphoto!=null)
			{
				imggst.setImageBitmap(guestphoto);
			}
	   else
	   {
		   imggst.setBackgroundResource(R.drawable.emptyphoto);
	   }
			
			// Forces a redraw after the image or background changes.
			imggst.invalidate();
	}
	
	/**
     * Method will set the Flag Image, or an empty flag when none is available
     */
	private void setFlagImageData()
	{
		// Same rule as the guest photo: the bitmap goes in as the image, and the placeholder flag
		// goes in as the background.
		if(flagphoto!=null)
		{
			imgcntry.setImageBitmap(flagphoto);
		}
		else
		{ 
			   imgcntry.setBackgroundResource(R.drawable.flageempty);
		}
			imgcntry.invalidate();
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params)
	{
		// Returns no extra parameters for any action.
		return null;
	}
	
	/**
	 * Back key closes the screen
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean consumed = false;
		switch (keyCode) 
		{
			// The back key does the same as the back button and returns true so the system does
			// not also handle it; every other key goes to the default handling.
			case KeyEvent.KEYCODE_BACK:
			{
				Intent intent = new Intent();
		   		setResult(RESULT_OK, intent);
		   		releaseMemory();
		   		this.finish();
		   		consumed=true;
				break;
			}
			default:
		    {
				consumed = super.onKeyDown(keyCode, event);
		    }
		}
		return consumed;
	}

	private void showAlert()
	{
		// An empty session message shows nothing, and the screen stays open.
		if(!mesg.equals(""))
		{
			AlertDialog.Builder alert1 = new AlertDialog.Builder(GuestDetails.this);
			// OK on this alert closes the screen the same way as the back button.
			alert1.setMessage(mesg);	    		
			alert1.setCancelable(false);
			alert1.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			{					
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{		
					
					Intent intent = new Intent();
			   		setResult(RESULT_OK, intent);
			   		releaseMemory();
			   		finish();
				}
			});	    		    		
			
			alert1.create().show();
		}
	}
	
	/**
     * Fills the controls with the guest data and shows the full info
     * buttons for values too long for the screen width.
    */
	private void setView()
	{
		title.setText(strtitle);
		firstname.setText(strfirstname);
		lastname.setText(strlastname);
		viplevel.setText(strviplevel);
		memlevel.setText(strmemlevel);
		memtype.setText(strmemtype);
		jobtitle.setText(strjobtitle);
		company.setText(strcompany);
		mobile.setText(strmobile);
		email.setText(stremail);
		checkindate.setText(strcheckindate);
		checkoutdate.setText(strcheckoutdate);
		roomno.setText(strroomno);
		specialrespref.setText(strspecialrespref);
		preferences.setText(strpreferences);
		phone.setText(strphone);
		fax.setText(strfax);
		revenue.setText(strrevenue);
		roomrevenue.setText(strroomrevenue);
		extrarevenue.setText(strextrarevenue);
		profcomments.setText(strprofcomments);
		conf.setText(strconf);
		groupname.setText(strgroupname);
		sharername.setText(strsharername);
		roomtype.setText(strroomtype);
		ratecode.setText(strratecode);
		dailyrates.setText(strdailyrates);
		flighttime.setText(strflighttime);
		flight.setText(strflight);
		atc.setText(stratc);
		source.setText(strsource);
		rescomments.setText(strrescomments);
		// Contact views are made visible only when their value is non-empty; this method never
		// hides them.
		if(!strmobile.equalsIgnoreCase("")||strmobile==null)
		{
			mobile.setVisibility(View.VISIBLE);
		}
		if(!strphone.equalsIgnoreCase("")||strphone==null)
		{
			phone.setVisibility(View.VISIBLE);
		}
		if(!stremail.equalsIgnoreCase("")||stremail==null)
		{
			email.setVisibility(View.VISIBLE);
		}		
		
		// The full-info threshold depends on the exact width: 240 or 320 uses 22 characters, 480
		// uses 25 and 540 uses 32, while any other width shows no buttons. For example, a
		// 30-character company name shows the button at width 480 (30>25) but not at 540 (30≤32).
		if(width == 240 || width == 320)
		{
			if(strcompany.length()>22)
			{
				dtlmsg.setVisibility(View.VISIBLE);
			}
			if(strpreferences.length()>22)
			{
				dtlmsgpf.setVisibility(View.VISIBLE);
			}
			if(strgroupname.length()>22)
			{
				dtlgroupname.setVisibility(View.VISIBLE);
			}
			if(strprofcomments.length()>22)
			{
				dtlmsgprofcomm.setVisibility(View.VISIBLE);
			}
			if(strjobtitle.length()>22)
			{
				dtlmsgtitle.setVisibility(View.VISIBLE);
			}
			if(strrescomments.length()>22)
			{
				dtlmsgrescomment.setVisibility(View.VISIBLE);
			}
		}
		else if(width == 480)
		{
			if(strcompany.length()>25)
			{
				dtlmsg.setVisibility(View.VISIBLE);
			}
			if(strpreferences.length()>25)
			{
				dtlmsgpf.setVisibility(View.VISIBLE);
			}
			if(strgroupname.length()>25)
			{
				dtlgroupname.setVisibility(View.VISIBLE);
			}
			if(strprofcomments.length()>25)
			{
				dtlmsgprofcomm.setVisibility(View.VISIBLE);
			}
			if(strjobtitle.length()>25)
			{
				dtlmsgtitle.setVisibility(View.VISIBLE);
			}
			if(strrescomments.length()>25)
			{
				dtlmsgrescomment.setVisibility(View.VISIBLE);
			}
		}
		else if(width== 540)
		{
			if(strcompany.length()>32)
			{
				dtlmsg.setVisibility(View.VISIBLE);
			}
			if(strpreferences.length()>32)
			{
				dtlmsgpf.setVisibility(View.VISIBLE);
			}
			if(strgroupname.length()>32)
			{
				dtlgroupname.setVisibility(View.VISIBLE);
			}
			if(strprofcomments.length()>32)
			{
				dtlmsgprofcomm.setVisibility(View.VISIBLE);
			}
			if(strjobtitle.length()>32)
			{
				dtlmsgtitle.setVisibility(View.VISIBLE);
			}
			if(strrescomments.length()>32)
			{
				dtlmsgrescomment.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void reset()
	{	
		// Clears every text view without touching the str fields, so onClick still uses the last
		// loaded values.
		title.setText("");
		firstname.setText("");
		lastname.setText("");
		viplevel.setText("");
		memlevel.setText("");
		memtype.setText("");
		jobtitle.setText("");
		company.setText("");
		mobile.setText("");
		email.setText("");
		checkindate.setText("");
		checkoutdate.setText("");
		roomno.setText("");
		specialrespref.setText("");
		remarks.setText("");
		preferences.setText("");
		phone.setText("");
		fax.setText("");
		revenue.setText("");
		roomrevenue.setText("");
		extrarevenue.setText("");
		profcomments.setText("");
		conf.setText("");
		groupname.setText("");
		sharername.setText("");
		roomtype.setText("");
		ratecode.setText("");
		dailyrates.setText("");
		flighttime.setText("");
		flight.setText("");
		atc.setText("");
		source.setText("");
		bookingchannel.setText("");
		rescomments.setText("");
	}

	@Override
	public void releaseMemory()
	{
		// Drops references to views, strings and the dialog; setting dialog to null is what makes
		// update and progressHandler ignore later callbacks, so this must run before finish on
		// every closing path.
		btnback=null;

		title=null;
		firstname=null;
		lastname=null;
		viplevel=null;
		memlevel=null;
		memtype=null;
		jobtitle=null;
		company=null;
		mobile=null;
		email=null;
		checkindate=null;
		checkoutdate=null;
		roomno=null;
		specialrespref=null;
		remarks=null;
		preferences=null;
		phone=null;
		fax=null;
		revenue=null;
		roomrevenue=null;
		extrarevenue=null;
		profcomments=null;
		conf=null;
		groupname=null;
		sharername=null;
		roomtype=null;
		ratecode=null;
		dailyrates=null;
		flighttime=null;
		flight=null;
		atc=null;
		source=null;
		bookingchannel=null;
		rescomments=null;

		strtitle=null;
		strfirstname=null;
		strlastname=null;
		strviplevel=null;
		strmemlevel=null;
		strmemtype=null;
		strjobtitle=null;
		strcompany=null;
		strmobile=null;
		stremail=null;
		strcheckindate=null;
		strcheckoutdate=null;
		strroomno=null;
		strspecialrespref=null;
		strpreferences=null;
		strphone=null;
		strfax=null;
		strrevenue=null;
		strroomrevenue=null;
		strextrarevenue=null;
		strprofcomments=null;
		strconf=null;
		strgroupname=null;
		strsharername=null;
		strroomtype=null;
		strratecode=null;
		strdailyrates=null;
		strflighttime=null;
		strflight=null;
		stratc=null;
		strsource=null;
		strrescomments=null;
	
		guestID=null;

		imggst=null;
		imgcntry=null;
				
		imgguest=null;

		dtlmsg=null;
		dtlmsgrmk=null;
		dtlmsgpf=null;
		dtlgroupname=null;
		dtlmsgprofcomm=null;
		dialog=null;
		dtlmsgtitle=null;
		dtlmsgrescomment=null;
	}
	
}
