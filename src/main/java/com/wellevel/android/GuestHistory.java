/*
 * Search screen for one guest's history. The user picks a guest from GuestList (request code 1),
 * chooses one of six period options drawn as drawable-based radio buttons, and taps search. The
 * search validates the period and turns it into from/until strings, which are sent with the guest
 * ID to GuestHistoryDetails. The chosen option lives in index, and isValidPeriod, getFromDate and
 * getUntilDate all switch on it. The shared field date records which field a picker dialog is
 * editing, so the dialog listeners' call to updateDisplay writes into the right EditText.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.helper.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GuestHistory extends Activity implements View.OnClickListener,  TextView.OnEditorActionListener{

		private Button backbtn ,currentmonth, lastmonth,lastweek,yesterday,lastday,range, searchbtn;
		private EditText days,datetimefrom,datetimeto,timeto,timefrom;
		Drawable radioon, radiooff;
		/**
		 * mYear, mMonth, mDay, hour and minute are the picker state shared by both dialogs; mMonth
		 * is zero-based, as in Calendar.
		 */
		private int mYear;
	    private int mMonth;
	    private int mDay;
	    private int hour;
	    private int minute;
	    static final int DATE_DIALOG_ID = 0, TIME_DIALOG_ID = 1;
	    private TableLayout tabledt;
	    /**
	     * Target key for updateDisplay ("from", "to", "timefrom" or "timeto"); it is set just
	     * before a picker dialog is shown.
	     */
	    String date;
	    TableRow tr;
	    /**
	     * Selected period: 0 current month, 1 last month, 2 last week, 3 yesterday, 4 last N days
	     * from the days field, 5 custom range.
	     */
	    int index = 0;
	    String guestid = "";
	    TextView tvloc;
	    /**
	     * Guest ID returned by GuestList; doSubmit sends it as "GuestID".
	     */
	    String ID;
	    private ImageButton cancel;
		@Override
		public void onCreate(Bundle icicle) {
			
			super.onCreate(icicle);
			Helper.context = this;
			preparescreen();
				
		}
		private void preparescreen()
		{
			setContentView(R.layout.guesthistory);
			tr = (TableRow)findViewById(R.id.tr1);
			tvloc = (TextView)findViewById(R.id.tvlocation);
			Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth(); 
			// Each known display width gives the guest label three quarters of that width, e.g.
			// 480 gives 360. Any other width keeps the size set in the layout.
			if(width == 240)
			{
				tvloc.setWidth(180);
			}
			if(width == 320)
			{
				tvloc.setWidth(240);
			}
			if(width == 480)
			{
				tvloc.setWidth(360);
			}
			if(width == 540)
			{
				tvloc.setWidth(420);
			}
			
			
			searchbtn = (Button)findViewById(R.id.btnsearch);
			
			radioon = getResources().getDrawable(R.drawable.radiobuttonon);
			radiooff = getResources().getDrawable(R.drawable.radiobuttonoff);
			backbtn = (Button)findViewById(R.id.btnback);
			
			days = (EditText)findViewById(R.id.txtday);
			
			currentmonth = (Button)findViewById(R.id.radiobtncurrentmonth);
			lastmonth = (Button)findViewById(R.id.radiobtnlastmonth);
			lastweek = (Button)findViewById(R.id.radiobtnlastweek);
			yesterday = (Button)findViewById(R.id.radiobtnyesterday);
			lastday = (Button)findViewById(R.id.radiobtnlast);
			range = (Button)findViewById(R.id.radiobtnrange);
			
			days.setCursorVisible(false);
			timefrom =(EditText)findViewById(R.id.timefrom);
			timeto =(EditText)findViewById(R.id.timeto);
			tabledt = (TableLayout)findViewById(R.id.tabledatetime);
			// The custom range table stays hidden until the range option is chosen.
			tabledt.setVisibility(View.INVISIBLE);
			
			datetimefrom = (EditText)findViewById(R.id.datefrom);
			datetimeto = (EditText)findViewById(R.id.dateto);
			
			
			cancel = (ImageButton)findViewById(R.id.imgbtnloccan);
			
			searchbtn.setOnClickListener(this);
			
			currentmonth.setOnClickListener(this);
			lastmonth.setOnClickListener(this);
			lastweek.setOnClickListener(this);
			yesterday.setOnClickListener(this);
			lastday.setOnClickListener(this);
			range.setOnClickListener(this);
			backbtn.setOnClickListener(this);
			tr.setOnClickListener(this);
			
			
			datetimefrom.setOnClickListener(this);
			datetimeto.setOnClickListener(this);
			timefrom.setOnClickListener(this);
			timeto.setOnClickListener(this);
			cancel.setOnClickListener(this);
			
			// Both pickers start at the current date and time, and the from and to fields are
			// prefilled with those same values.
			final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
	      
	        updateDisplay("from");
			updateDisplay("timefrom");
			
			updateDisplay("to");
			updateDisplay("timeto");
			
			days.setEnabled(true);
			days.setOnClickListener(this);
			days.setOnEditorActionListener(this);
		}

		@Override
	    public void onClick(View v) {
	
			 // Taps on the days field do nothing here; it is made usable through the lastday
			 // option.
			 if(v == days)
			 {
				
			 }
			 else
			 {
				if(v == backbtn) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(days.getWindowToken(), 0);
				
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				releaseMemory();
				finish();
				
				 }
				else if(v == tr)
				{
					// Tapping the guest row opens GuestList; its reply is handled in
					// onActivityResult under request code 1.
					Intent in = new Intent(GuestHistory.this,GuestList.class);
					startActivityForResult(in, 1);
				}
				else if(v == currentmonth){
					// Each option branch sets index, shows radioon on its own button and radiooff
					// on the other five, and hides the range table. Every branch except lastday
					// also clears the days field and hides the keyboard.
					index = 0;
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);					
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					tabledt.setVisibility(View.INVISIBLE);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		            days.setCursorVisible(false);
		            days.setText("");
					
				}
				else if(v == lastmonth){
					index = 1;
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);					
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					tabledt.setVisibility(View.INVISIBLE);
					days.setCursorVisible(false);
		            days.setText("");
		            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);					
				}
				else if(v == lastweek){
					index = 2;
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);					
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					tabledt.setVisibility(View.INVISIBLE);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		            days.setCursorVisible(false);
		            days.setText("");
						
				}
				else if(v == yesterday){
					index =3;
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);					
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					tabledt.setVisibility(View.INVISIBLE);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
		            days.setCursorVisible(false);
		            days.setText("");
						
				}
				else if(v == lastday){
					// Keeps any count already typed and forces the soft keyboard open so the
					// number of days can be entered; the cursor is shown only in this mode.
					index =4;
					lastday.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);					
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);					
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					range.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					days.setCursorVisible(true);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
					tabledt.setVisibility(View.INVISIBLE);
						
				}
				else if(v == range){	
					index = 5;
					range.setCompoundDrawablesWithIntrinsicBounds(radioon, null, null, null);
					currentmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					lastmonth.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					lastweek.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					yesterday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);
					lastday.setCompoundDrawablesWithIntrinsicBounds(radiooff, null, null, null);	
					// Only the range option shows the date and time table.
					tabledt.setVisibility(View.VISIBLE);
					days.setCursorVisible(false);
		            days.setText("");	
		            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
						
				}
				else if(v == datetimefrom)
				{
					// date must be set before showDialog, because one shared listener serves both
					// date fields and both time fields.
					date = "from";
					showDialog(DATE_DIALOG_ID);
				}
				else if(v == datetimeto)
				{
					date = "to";
					showDialog(DATE_DIALOG_ID);
					
				}
				else if(v == timefrom)
				{
					date = "timefrom";
					showDialog(TIME_DIALOG_ID);
				}
				else if(v == timeto)
				{
					date = "timeto";
					showDialog(TIME_DIALOG_ID);
					
				}
				else if(v == searchbtn)
				{
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		            mgr.hideSoftInputFromWindow(days.getWindowToken(), 0);
					doSubmit();
				}
				else if(v == cancel)
				{
					// Clearing the label makes doSubmit reject the search until another guest is
					// picked.
					tvloc.setVisibility(View.GONE);
					tvloc.setText("");
				}
			}
		
	  }
		String message = "";
		public void doSubmit(){
			// Validation runs first and reports its own errors; a guest is required only after the
			// period passes. onActivityResult acts only on request code 1, so the reply to request
			// 9 is ignored.
			if(isValidPeriod()){
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Guest History");
				alert.setCancelable(false);
				if(tvloc.getText().equals(""))
				{
					alert.setMessage("Please select a Valid Guest Name");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
					}).create().show();
				}
				else
				{
					Intent in = new Intent (GuestHistory.this, GuestHistoryDetails.class);
					Bundle bundle = new Bundle();
					bundle.putString("GuestID", ID);
					bundle.putString("FromDate", getFromDate());
					bundle.putString("ToDate", getUntilDate());
					in.putExtras(bundle);
					startActivityForResult(in,9);
				}
			}
		}/**
		 * Returns the FromDate based on the selection of the radio button
		 * @return The FromDate String
		 */
		protected String getFromDate(){
			
			SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yy HH:mm");
			Calendar callender = Calendar.getInstance();
			callender.setTime(new Date());
			
			// Worked cases at 14:30 on the 15th: 0 gives the 1st of this month at 00:00. 1 gives
			// the 1st of the previous month, and in January the month becomes 11 and the year
			// drops by one. 2 takes DateUtils.getPastDate(7) and moves it to the Sunday of that
			// calendar week. 3 takes getPastDate(1). 4 parses the days field, which isValidPeriod
			// has already checked is a non-zero int.
			switch(index){
				
			case 0:
				callender.set(Calendar.DATE, 1);
				break;
			
			case 1:
				int month = callender.get(Calendar.MONTH);
				if(month==0){
					// previous month of January is December of the previous year
					month = 11;
					callender.add(Calendar.YEAR, -1);
				}else{
					month -= 1;
				}
				callender.set(Calendar.MONTH, month);
				callender.set(Calendar.DATE, 1);
				break;
			
			case 2:
				callender.setTime(DateUtils.getPastDate(7));
				callender.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				break;
			
			case 3:
				callender.setTime(DateUtils.getPastDate(1));
				break;
			
			case 4:
				int noOfDays = Integer.parseInt(days.getText().toString());
				callender.setTime(DateUtils.getPastDate(noOfDays));
				break;
			case 5:
				// Range mode skips the midnight truncation and returns the raw field text; the
				// date text already ends with a space added by updateDisplay.
				return datetimefrom.getText().toString()+" "+timefrom.getText().toString();
				
			}			
			// The time is truncated to 00:00 for every preset period. Seconds are left as they
			// are, and the "dd MMM yy HH:mm" format drops them.
			callender.set(Calendar.HOUR_OF_DAY,0);
			callender.set(Calendar.MINUTE,0);
			
			df1 = new SimpleDateFormat("dd MMM yy HH:mm");
			return df1.format(callender.getTime());
			
		}
		
		protected String getUntilDate(){
			Calendar callender = Calendar.getInstance();
			callender.setTime(new Date());
			
			// Options 0 and 4 end at the current time. Option 1 ends at the 1st of this month and
			// option 2 at this week's Sunday. Option 3 is not in the switch, so it goes straight
			// to the midnight step and uses today.
			switch(index){				
				case 1:
					callender.set(Calendar.DATE, 1);
					break;				
				case 2:
					callender.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					break;				
				case 5:
					return datetimeto.getText().toString()+" "+timeto.getText().toString();
			}			
			// For options 1, 2 and 3 the end is set to midnight and then passed through
			// DateUtils.getPastDateMinutes with 1.
			if(index!=0&&index!=4){				
				callender.set(Calendar.HOUR_OF_DAY,0);
				callender.set(Calendar.MINUTE,0);						
				callender.setTime(DateUtils.getPastDateMinutes(callender.getTime(), 1));
			}
			SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yy HH:mm");
			return df1.format(callender.getTime());
			
		}
		/**
		 * Validates for a valid Period based on the selection of the radio button
		 * @return true if Period is valid, else false
		 */
		protected boolean isValidPeriod(){
			
			// Only options 4 and 5 are checked, and the other options are always valid. The first
			// failing check sets message and posts what 0 to progressHandler, which shows it in an
			// alert.
			boolean isValid = false;
			if(index==4 && !StringUtils.isValidInt(days.getText().toString())){
				message = "Please Enter the Number of Days";
				progressHandler.sendEmptyMessage(0);
			}else if(index==4 && StringUtils.isValidInt(days.getText().toString()) && Integer.parseInt(days.getText().toString()) == 0){
				message = "Please Enter the Number of Days";
				progressHandler.sendEmptyMessage(0);
			}else if(index==5){
				// A time field holding only ":" passes this check. After both times, both dates
				// must parse, and compareAndroidDate(from, to) must return true.
				if(!DateUtils.isValidTime(timefrom.getText().toString()) && !timefrom.getText().toString().equals(":")){
					message = "Enter valid from time!";
					progressHandler.sendEmptyMessage(0);
				}else if(!DateUtils.isValidTime(timeto.getText().toString()) && !timeto.getText().toString().equals(":")){
					message = "Enter valid to time!";
					progressHandler.sendEmptyMessage(0);
				}else if(!DateUtils.isValidAndroidDate(datetimefrom.getText().toString())){
					message = "Enter valid from date!";
					progressHandler.sendEmptyMessage(0);
				}else if(!DateUtils.isValidAndroidDate(datetimeto.getText().toString())){
					message = "Enter valid to date!";
					progressHandler.sendEmptyMessage(0);
				}else if(!DateUtils.compareAndroidDate(datetimefrom.getText().toString(), datetimeto.getText().toString())){
					message = "Please Select a Valid Date Range";
					progressHandler.sendEmptyMessage(0);
				}else{
					isValid = true;
				}
			}else{
				isValid = true;
			}
			
			return isValid;
		}

		@Override
		protected Dialog onCreateDialog(int id) {
		    // The time picker starts at 00:00 in 12-hour mode, not at the current time. showDialog
		    // creates each dialog through this method once and then reuses it, so the date
		    // picker's starting value is the one set when it was first opened.
		    switch (id) {
		    case DATE_DIALOG_ID:
		        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		    	case TIME_DIALOG_ID:
		    		return new TimePickerDialog(this,mTimeSetListener,0,0,false);
		    }
		    return null;
		}
		
		private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth) {
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            // The picked values are written into whichever field date names.
	            updateDisplay(date);
	        }
	    };
	    
	    private TimePickerDialog.OnTimeSetListener mTimeSetListener =new TimePickerDialog.OnTimeSetListener() {
	    	
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {		
				// The picked hour and minute overwrite the shared values, and updateDisplay(date)
				// shows them in the field date names.
				hour   = hourOfDay;
		        minute = minuteOfHour;
		        updateDisplay(date);	
			}

		};
		private void updateDisplay(String date) {
			// This is a String identity comparison. It matches because every value passed in,
			// directly or through date, is one of these same literal constants, and Java interns
			// literals.
			if(date == "from"){
	        // The day is not padded, and the text ends with a space, e.g. "5-" + month name + "-"
	        // + year + " ".
	        datetimefrom.setText(new StringBuilder()
	        .append(mDay).append("-").append(DateUtils.getMonthName(mMonth)).append("-").append(mYear).append(" "));
			}else if(date == "to"){
			datetimeto.setText(new StringBuilder()			
	        .append(mDay).append("-").append(DateUtils.getMonthName(mMonth)).append("-").append(mYear).append(" "));	
			}else if(date == "timefrom"){
	        // Times are zero-padded on both sides, e.g. hour 9 and minute 5 give "09:05".
	        timefrom.setText(
	        		new StringBuilder().append(pad(hour)).append(":")
	                .append(pad(minute)));}
			else if(date == "timeto"){
				timeto.setText(new StringBuilder().append(pad(hour)).append(":")
		                .append(pad(minute)));}			
				
	    }
	    /**
	     * Adds one leading zero to values below 10, e.g. 7 gives "07" and 12 gives "12".
	     */
	    private static String pad(int c) {
	      
	     if(c>=10)
	     {
	    	 return String.valueOf(c);
	     }
	     else
	     {
	    	 return "0"+String.valueOf(c);
	     }
	    }
	    
	    /**
	     * This handler belongs to the thread that builds the activity. message is read when the
	     * message is handled, not when it is sent.
	     */
	    Handler progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The alert is not cancelable, so it closes only through its OK button.
				AlertDialog.Builder alert = new AlertDialog.Builder(GuestHistory.this);
				 alert.setCancelable(false);
				switch (msg.what) {
					case 0: 
						alert.setTitle("Guest History");
						alert.setMessage(message);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
						}).create().show();
					break;
				}
			}
		};
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Helper.context is pointed back at this activity whenever a launched screen returns.
			Helper.context = this;
			switch (requestCode) {

				case 1:			
					if(resultCode == RESULT_OK ){	
						// The guest label and ID change only on RESULT_OK with a non-empty "Name".
						// A missing or empty name keeps the previous guest.
						if(data.getStringExtra("Name") != null && !data.getStringExtra("Name").equals("")){
							tvloc.setText(data.getStringExtra("Name"));
							tvloc.setVisibility(View.VISIBLE);
							ID = data.getStringExtra("ID");
						}
					}
				break;
			}
		}
		/**
		 * Clears all text inputs and the guest label. index and ID are left unchanged.
		 */
		public void reset()
		{
			days.setText("");
			datetimefrom.setText("");
			datetimeto.setText("");
		    timeto.setText("");
		    timefrom.setText("");
		    tvloc.setText("");
		}
		/**
		 * This is called from the back handler just before finish(). Any later callback that uses
		 * these fields would find them null or zero.
		 */
		public void releaseMemory()
		{
			backbtn 			= null;
			currentmonth 		= null;
			lastmonth			= null;
			lastweek			= null;
			yesterday			= null;
			lastday				= null;
			range 				= null;
			searchbtn			= null;
			days				= null;
			datetimefrom		= null;
			datetimeto			= null;
			timeto				= null;
			timefrom			= null;
			radioon				= null;
			radiooff			= null;
			mYear 				= 0;
			mMonth 				= 0;
			mDay 				= 0;
			hour				= 0;
			minute				= 0;
			tabledt				= null;
			date				= null;
			tr					= null;					
			tvloc				= null;
			index				= 0;
			guestid				= null;
			ID					= null;			
			cancel				= null;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			 // Only a key event for Enter hides the keyboard, and IME actions that arrive without
			 // an event are ignored. Returning false lets the default handling go ahead.
			 if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				 InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			         in.hideSoftInputFromWindow(days.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			     }
			return false;
		}
}
