/*
 * A screen for parking a call. The user picks a reason from the SYNCH_REASONS rows of type K that
 * are not deleted, sets a reopen date and time through picker dialogs, and types a remark.
 * onCreate fills the fields from the intent extras and the current clock. Tapping the date or time
 * field sets dt before showing a picker, so the two shared listeners know which field to redraw.
 * When the action button reads "Register", the choices go back to the caller as extras. Otherwise
 * a CONSOLE_PARK request is sent with the time until reopen, and the reply reaches update, which
 * posts to progressHandler to show the outcome.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class Park extends Activity implements View.OnClickListener, IDBScreen,View.OnFocusChangeListener
{
	private EditText datetime,reason,time,remark;
	Button backbtn,btn;
	/**
	 * These fields hold the picked date and time. mMonth is zero-based like Calendar.MONTH, and
	 * hour is 0–23.
	 */
	private int mYear;
	private int mMonth;
	private int hour;
	private int minute;
	private int mDay;
	/**
	 * These ids are passed to showDialog and matched in onCreateDialog to choose the date or time
	 * picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	String heading,btntext,callno,callstatus;
	Bundle bundle;
	TextView parkheading;
	/**
	 * Names the field the pickers redraw. onClick sets it to "date" or "time" before showDialog,
	 * and updateDisplay compares it with == against the same literals.
	 */
	private String dt;
	ListItems[] items;
	String[] reasonarr;
	/**
	 * Shown before the CONSOLE_PARK request and closed in update.
	 */
	Progress_Dialog dialog;
	
	@Override
    public void onCreate(Bundle icicle) 
    {
         super.onCreate(icicle);	 
         Helper.context=this;
         this.preparescreen();
    }
	
	private void preparescreen()
	{
		this.setContentView(R.layout.park);
		 dialog=new Progress_Dialog(Park.this);
		reason=(EditText)findViewById(R.id.txtreason);
        try
        {
		 datetime=(EditText)findViewById(R.id.txtreopendt);
        }
        catch(Exception e){Toast.makeText(Park.this, e.toString(), Toast.LENGTH_LONG).show();}
        time=(EditText)findViewById(R.id.txtreopentime);
        remark=(EditText)findViewById(R.id.txtremarks);
        parkheading=(TextView)findViewById(R.id.txtpark);
        backbtn=(Button)findViewById(R.id.btnback);
        btn=(Button)findViewById(R.id.btnset);
        Bundle bundle = (Park.this).getIntent().getExtras();	
		if(bundle != null)	
		{
			// Each extra is copied only when present, so a missing Heading or btntext leaves that
			// field null when it is set on the views below.
			if(bundle.getString("Heading")!="" && bundle.getString("Heading")!=null)
			{
				heading=bundle.getString("Heading");
			}
    		if(bundle.getString("btntext")!="" && bundle.getString("btntext")!=null)
			{
    			btntext=bundle.getString("btntext");
			}	
    		if(bundle.getString("callno")!="" && bundle.getString("callno")!=null)
			{
    			callno=bundle.getString("callno");
			}	
    		if(bundle.getString("callstatus")!="" && bundle.getString("callstatus")!=null)
			{
    			callstatus=bundle.getString("callstatus");
			}	
		}
    	parkheading.setText(heading);
    	btn.setText(btntext);
    	btn.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        reason.setOnClickListener(this);
        datetime.setOnClickListener(this);
        time.setOnClickListener(this);
        remark.setOnFocusChangeListener(this);
        // Seeds the picker state from the current time, so both fields and both pickers start at
        // now.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		hour =calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
		// Keeps only the undeleted reasons of type K. getList orders them by description.
		String where="type=\"K\" AND isDelete=\"N\"";
		SQLiteDatabase db=DBAdapter.openDataBase();
		items=DBHelper.getList("SYNCH_REASONS",new String[] { "codeId", "description", "type" }, where, "description", db);
		DBAdapter.closeDataBase(db);
		// reasonarr serves two uses: it preselects a reason, and it is handed to the List screen
		// when the reason field is tapped.
		reasonarr=Helper.getItemArr(items);
        // Preselects the first reason in description order, when there is a row of type K that is
        // not deleted.
        if(reasonarr!=null)
        	reason.setText(reasonarr[0]);
        // This slash form is replaced straight away by updateDisplay("date"), which writes day,
        // month name and year joined with dashes.
        datetime.setText(mDay+"/"+DateUtils.getMonthName(mMonth)+"/"+mYear+" ");	
        // pad gives two digits, so hour 9 and minute 5 show as "09:05".
        time.setText(pad(hour) + ":" + pad(minute));
        this.updateDisplay("date");
		this.updateDisplay("time");
	}
	
	/**
	 * Android keeps the dialog made for each id, so later showDialog calls reuse it. The picker
	 * then keeps its last chosen value rather than rereading the fields.
	 */
	protected Dialog onCreateDialog(int id) {
		
		Dialog mDialog = null;
		switch(id) {

		case DATE_DIALOG_ID:
			mDialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
			break;
			
		case TIME_DIALOG_ID:
			// false shows a 12-hour clock, but onTimeSet still receives hourOfDay in 0–23.
			mDialog = new TimePickerDialog(this, mTimeSetListener, hour, minute, false);
	       
			break;
		}
		return mDialog;
	}
	
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		new TimePickerDialog.OnTimeSetListener() {

		// Stores the picked time and redraws the field named by dt, which onClick set to "time".
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			hour = hourOfDay;
			minute = minuteOfHour;
			updateDisplay(dt);	
		}
	};
	
	/**
	 * Any value other than "date" or "time", including null, changes nothing.
	 */
	private void updateDisplay(String dt) {
		if(dt == "date") {
			datetime.setText(
					new StringBuilder()
					.append(mDay).append("-")
					.append(DateUtils.getMonthName(mMonth)).append("-")
					.append(mYear).append(" ")
			);	
		}
		else if(dt == "time") {
			time.setText(
					new StringBuilder()
					.append(pad(hour)).append(":")
					.append(pad(minute))
			);
		}
	}
	/**
	 * Numbers from 0 to 9 get a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

		// monthOfYear is zero-based, matching Calendar.MONTH, so getMonthName receives 0–11 from
		// both sources.
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay(dt);
		}
	};
	
	/**
	 * Consumes the back key. It returns RESULT_OK with an empty Date extra and drops the view
	 * references before finishing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent int1=new Intent();
			int1.putExtra("Date","");
			setResult(RESULT_OK,int1);
		    releaseMemory();
			Park.this.finish();
		    return true;
		}
	    return super.onKeyDown(keyCode, msg);
	}
	
	public void onClick(View v) 
	{
        // Whatever view is tapped, the focused field loses focus and the soft keyboard is hidden
        // first.
        View vi= getCurrentFocus();
		 if(vi!=null) 
            {
                vi.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(
                		Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
            }
		// Returns the same empty Date result as the back key, but without calling releaseMemory.
		if(v==backbtn) 
		{
			Intent int1=new Intent();
			int1.putExtra("Date","");
		    setResult(RESULT_OK,int1);
			Park.this.finish();
		}	
		else if(v==datetime)
		{
			dt="date";
			showDialog(DATE_DIALOG_ID);
		}
		else if(v==time)
		{
			dt="time";
			showDialog(TIME_DIALOG_ID);
		}
		else if(v==reason) 
		{
            // The picked item returns in onActivityResult under request code 1.
            Intent in = new Intent(Park.this,List.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("Screen", "Park Reasons");
	        bundle.putStringArray("Data", reasonarr);
	        in.putExtras(bundle);
	        startActivityForResult(in, 1);
   		}
		else if(v==btn) 
		{
			// A remark containing ^ or | is refused before any other check.
			if(!TextValidate(remark.getText().toString()))
			{
				TextValidateAlert("Park", "Invalid remark");
				return;
			}
			AlertDialog.Builder alert = new AlertDialog.Builder(Park.this);
			alert.setTitle("Park");
			alert.setCancelable(false);
			// The path is chosen by the button label, which came from the btntext extra.
			if(btn.getText().toString().equals("Register")) 
			{
				// validatetime requires the picked moment to be at least one whole minute ahead of
				// now.
				if(!validatetime()) 
				{
					 alert.setMessage("Selected date/time should not be less than the current date/time");
	              	 alert.setPositiveButton("OK" ,new DialogInterface.OnClickListener() {
	              		public void onClick(DialogInterface dialog, int whichButton) {
		            	
		             }
	     }).create().show();
				}
				else 
				{
					Intent data=new Intent();
					data.putExtra("Date", datetime.getText().toString());
					data.putExtra("Time", time.getText().toString());
					SQLiteDatabase db=DBAdapter.openDataBase();
					// The reason id is looked up by its description. Doubling each " keeps a quote
					// inside the description from ending the SQL string literal.
					String reasonID=DBHelper.getDbValue("SYNCH_REASONS", new String [] {"codeId"},	"description=\"" + reason.getText().toString().replace("\"", "\"\"") + "\"", db);
					DBAdapter.closeDataBase(db);
					data.putExtra("ReasonID", reasonID);
					data.putExtra("Reason", reason.getText().toString());
					data.putExtra("Remark", remark.getText().toString());
					// When this screen runs inside a parent activity, the result is set on the
					// parent instead.
					if(getParent() == null)
						setResult(RESULT_OK, data);
				   	else
				   		getParent().setResult(RESULT_OK, data);
					Park.this.releaseMemory();
					Park.this.finish();
				}
			}
			else 
			{
				Hashtable<String, String> ht=new Hashtable<String, String>();
				ht.put("CALL_NUMBER_S", callno);
				ht.put("CALL_STATUS_S", callstatus);
				SQLiteDatabase db=DBAdapter.openDataBase();
				String reasonID=DBHelper.getDbValue("SYNCH_REASONS", new String [] {"codeId"},	"description=\"" + reason.getText().toString().replace("\"", "\"\"") + "\"", db);
				DBAdapter.closeDataBase(db);
				ht.put("REASONID_S", reasonID);
				ht.put("REASON_DESC_S", reason.getText().toString());
				// The minute count is taken here, before validation, and the cast truncates the
				// fraction toward zero.
				Date date=DateUtils.parseAndroDate(datetime.getText().toString(),time.getText().toString());
		        Date todate=new Date();
		        double Difference= date.getTime() - todate.getTime();
                int mins=(int)(Difference/(60*1000)); 
				if(!validatetime()) 
				{
					 alert.setMessage("Selected date/time should not be less than the current date/time");
	              	 alert.setPositiveButton("OK" ,new DialogInterface.OnClickListener() {
	              		public void onClick(DialogInterface dialog, int whichButton) {
	              			
	              		}
	              	 }).create().show();
				}
				else 
				{
					// Splits the minutes into days, hours and minutes: 1530 minutes gives day 1,
					// rest 90, hours 1, min 30.
					int d=24*60;
					int day=mins / d;
					int rest=mins - day*24*60;
					int hours=rest / 60;
					int min=rest- hours*60;
					ht.put("TOTAL_DAYS_N", String.valueOf(day));
					ht.put("TOTAL_HOURS_N", String.valueOf(hours));
					ht.put("TOTAL_MINS_N" ,String.valueOf(min));
					ht.put("AUTO_ASSIGN_F", "N");
					ht.put("REMARKS_S", remark.getText().toString());
					// The progress dialog stays up until update calls onPostExecute.
					dialog.onPreExecute("Park");
					Helper.updateData("CONSOLE_PARK", ht, 0, Park.this, false);
				}
			}
		}
	}
	
	/**
	 * Example: a pick 30 seconds ahead gives 0.5, which truncates to 0 and returns false. A pick
	 * 90 seconds ahead gives 1 and returns true. Any past time is negative and returns false.
	 */
	private boolean validatetime()
	{
		Date date=DateUtils.parseAndroDate(datetime.getText().toString(), time.getText().toString());
		Date todate=new Date();
		double Difference=date.getTime() - todate.getTime();
        int mins=(int)(Difference/(60*1000));
        if (mins>=1)
        	return true;
        else
        	return false;
	}
	
	/**
	 * Request 1 comes from the reason list. A missing or empty Item keeps the current reason.
	 */
	public void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);		
		Helper.context=this;
		switch (requestCode) 
		{
		case 1:
			if (resultCode == RESULT_OK ) 
			{
				if (data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals("")) 
				{
					reason.setText(data.getStringExtra("Item"));
				}
			
			}
		default:
			break;
		}
	}
	/**
	 * Reads the first cell of the first response row. "OK" posts message 0, which ends the screen;
	 * "CLOSED" or any other text posts message 1, which only shows that text. Nothing is posted
	 * while Helper.onAlert is set.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) 
	{
		Response resp=null;
		if(!DATA.equals("")) 
			resp=Helper.Parser(ACTION, DATA, AUTOCALL,null);
		dialog.onPostExecute();
		Helper.ValidateSession1(ACTION,DATA,Park.this,"Park");		
		if(!Helper.onAlert)
		{
			if (resp.rows.elementAt(0).elementAt(0).toString().equals("OK")) 
			{
				message="Call Parked Successfully";
			 	progressHandler.sendEmptyMessage(0);
	    	}
			else if (resp.rows.elementAt(0).elementAt(0).toString().equals("CLOSED")) 
			{
				message="Already Closed";
			 	progressHandler.sendEmptyMessage(1);
			}
			else
			{
				message=resp.rows.elementAt(0).elementAt(0).toString();
			 	progressHandler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Shared between update and progressHandler. It is written before each sendEmptyMessage so the
	 * alert shows the matching text.
	 */
	String message ="";
	/**
	 * Returns null for every action; no request parameters are replaced.
	 */
	public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
		return null;
	}
	/**
	 * Alerts are built on the handler's thread. Message 0's OK button returns OK="ok" and finishes
	 * the screen; message 1's OK button only closes the alert.
	 */
	Handler progressHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			AlertDialog.Builder alert=new AlertDialog.Builder(Park.this);
			alert.setCancelable(false);
			
			switch(msg.what)
			{
			case 0:
				alert.setTitle("Park");
	    		alert.setMessage(message);
	    		alert.setPositiveButton("OK" ,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent int1=new Intent();
						int1.putExtra("OK","ok");	
					    setResult(RESULT_OK,int1);
						Park.this.releaseMemory();
						Park.this.finish();
									}
			}).create().show();				
				break;
			case 1:
				alert.setTitle("Park");
	    		alert.setMessage(message);
	    		alert.setPositiveButton("OK" ,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
									}
			}).create().show();				
	    		break;
			default:
				break;
			}
		}
	};
    public void reset()
    {
    	datetime.setText("");
		reason.setText("");
		time.setText("");
		remark.setText("");
		parkheading.setText("");
    }	
    /**
     * Clears every view and state reference. It is called right before finish on the back key,
     * after a Register result, and from the success alert.
     */
    public void releaseMemory()
    {
		datetime=null;reason=null;time=null;remark=null;backbtn=null;btn=null;mYear=0;mMonth=0;mDay=0;hour=0;minute=0;heading=null;btntext=null;bundle=null;parkheading=null;dt=null;items=null;reasonarr=null;callno=null;callstatus=null;; dialog=null;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v==remark) 
		{
			if(hasFocus)
				remark.setHint("");
			else
			{
				remark.setHint("Enter Remarks");
				InputMethodManager imm = (InputMethodManager)getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(remark.getWindowToken(), 0);
			}
		}
	}
	/**
	 * For example, "a|b" or "x^y" gives false, and plain text gives true.
	 */
	public boolean TextValidate(String str)
	{
		if((str.indexOf("^")!=-1) || (str.indexOf("|")!=-1))
		{
			return false;
		}
		else 
		return true;
	}
	
	/**
	 * Shows a modal message whose OK button only dismisses it. It is used for the invalid-remark
	 * case.
	 */
	public void TextValidateAlert(String title,String msg)
	{
		AlertDialog.Builder alert=new AlertDialog.Builder(Park.this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(msg);
		alert.setPositiveButton("OK" ,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			
			}
		}).create().show();
	}
}
