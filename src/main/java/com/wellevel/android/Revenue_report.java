/*
 * Shows a weekly revenue report screen that fetches data once, then lets the user switch between a
 * chart and a data grid. updateData formats today's date, picks the chart's weekday labels and
 * passes the request to Helper. update splits the reply rows by date and source code into four
 * RevenueReporting series, then posts to progressHandler, which builds the chart and tables on the
 * UI thread. Bottom buttons swap the shown metric with the title and rebuild the Chart. Flings
 * move a ViewFlipper between table pages and update the page dots. releaseMemory nulls every held
 * reference just before the activity finishes.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellevel.helper.DateUtils;
import com.wellevel.helper.Helper;
import com.wellevel.message.Response;
import com.wellevel.message.RevenueReporting;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Activity for the report. onClick serves the back button and the four code-built bottom buttons.
 * reset, releaseMemory and getNewParameters override IDBScreen methods, and update parses a reply
 * and fills the four series. onCreate must finish before any reply arrives, because update and
 * SET_TABLE_DATA use the views and buttons it sets up.
 */
public class Revenue_report extends Activity implements View.OnClickListener,IDBScreen {
	
	
	/**
	 * Text shown by showAlert. It is set by Helper.ValidateSession or to "No data available"; an
	 * empty value means showAlert shows nothing.
	 */
	String mesg = "";
	Button back;
	TextView title;
	LinearLayout view_other,view_datagrid;
	LinearLayout chartcontainer;
	Chart graphView;
	/**
	 * The four series filled in update. LW ones get rows dated before today, and CW ones get
	 * today's or later rows. The plain ones take source "P" rows and the Compititor ones source
	 * "S" rows. Each call of update replaces all four.
	 */
	RevenueReporting LWDataView,LWCompititorDataView,CWDataView,CWCompititorDataView;
	/**
	 * Grid tables. Each receives one header row from AddCommonRow in onCreate, then at most seven
	 * data rows from the matching Set...Data method.
	 */
	TableLayout LWData;
	TableLayout CWData;
	TableLayout LWCompititorData;
	TableLayout CWCompititorData;
	TableLayout tblcurrentpage;
	/**
	 * The left pair animates forward flings (showNext) and the right pair animates backward flings
	 * (showPrevious). onFling sets them before each page change.
	 */
	private Animation slideLeftIn;
	

	private Animation slideLeftOut;
	

	private Animation slideRightIn;

	
	private Animation slideRightOut;

	/**
	 * Fling thresholds in pixels and pixels per second. A page change needs more than 50 px of
	 * horizontal travel, horizontal speed above 100, and vertical drift of no more than 250 px.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;


	/**
	 * A single detector shared by the scroll views' touch listener and by the activity's own
	 * onTouchEvent. Both paths feed the same MyGestureDetector, so they share one page index.
	 */
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;


	private ViewFlipper viewFlipper;


	/**
	 * Scroll views inside the grid area. Each gets gestureListener so that flings over them reach
	 * the detector even though they consume touches themselves.
	 */
	ScrollView sv11,sv22,sv33,sv44;

	/**
	 * Label of the bottom button just pressed, read before setButtonBackground relabels that
	 * button.
	 */
	private String btn_txt;

	/**
	 * Title text captured before a button press. setButtonBackground gives this old metric to the
	 * pressed button, so the title and that button trade places.
	 */
	private String title_txt;
	/**
	 * Seven weekday abbreviations starting at today's weekday, built in updateData and passed to
	 * every Chart as axis labels.
	 */
	private String[] Array_OF_Days;
	
	Drawable icon_adr,icon_occ,icon_revpar,icon_roomrev,icon_dataview;

	/**
	 * Created in code by CREATE_BOTTOM_BTN, not found in the layout. onClick tells them apart by
	 * identity.
	 */
	Button btn1,btn2,btn3,btn4;

	TableLayout btable;

	/**
	 * Row that holds the four bottom buttons. It is added to btable only in SET_TABLE_DATA, so the
	 * buttons appear once data has loaded.
	 */
	TableRow btnrow;

	/**
	 * Rows hidden by setBottomLine when the matching series has no values for the chosen metric.
	 */
	TableRow cwrw,lwrw,ccrw,clrw;
	private ImageView first,second,third,fourth;
	/**
	 * Progress dialog opened in updateData. update (alert paths) or SET_TABLE_DATA (success path)
	 * calls onPostExecute to close it.
	 */
	Progress_Dialog dialog ;

	/**
	 * Screen size in pixels, passed to each Chart. w is a quarter of the width.
	 */
	int width,w,height;
	/**
	 * Setup order matters. CREATE_BOTTOM_BTN must run before the listeners are attached to
	 * btn1..btn4, and updateData runs last so that every view exists when the reply is handled.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Points the shared static Helper context at this activity before any request is made.
		Helper.context = this;
		dialog = new Progress_Dialog(this);
		setContentView(R.layout.revenue_report);
		btable = (TableLayout)findViewById(R.id.btbl);
		cwrw = (TableRow)findViewById(R.id.rw1);
		lwrw = (TableRow)findViewById(R.id.rw2);
		ccrw = (TableRow)findViewById(R.id.rw3);
		clrw = (TableRow)findViewById(R.id.rw4);
		back 					= (Button)findViewById(R.id.revenue_btnback);
		// Builds btn1..btn4 here. The click-listener lines further down would fail on null buttons
		// if this ran later.
		CREATE_BOTTOM_BTN();
		title 					= (TextView)findViewById(R.id.revenue_title);
		view_other				= (LinearLayout)findViewById(R.id.other_view);
		view_datagrid  			= (LinearLayout)findViewById(R.id.datagrid_view);
		chartcontainer 			= (LinearLayout) findViewById(R.id.chart_container);
		CWData 					= (TableLayout)findViewById(R.id.cwdataviewtable);
		LWData 					= (TableLayout)findViewById(R.id.lwdataviewtable);
		CWCompititorData 		= (TableLayout)findViewById(R.id.cwcompititortable);
		LWCompititorData 		= (TableLayout)findViewById(R.id.lwcompititortable);
		tblcurrentpage 			= (TableLayout)findViewById(R.id.tableforcurrentpage);
		
		icon_occ				= (Drawable)getResources().getDrawable(R.drawable.icon_occ);
		icon_revpar				= (Drawable)getResources().getDrawable(R.drawable.icon_revpar);
		icon_roomrev			= (Drawable)getResources().getDrawable(R.drawable.icon_roomrev);
		icon_dataview			= (Drawable)getResources().getDrawable(R.drawable.icon_dataview);
		icon_adr				= (Drawable)getResources().getDrawable(R.drawable.icon_adr);
		
		// View flipper
		viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,R.anim.slide_right_out);

		// Gesture detection
		gestureDetector = new GestureDetector(new MyGestureDetector());
		// Hands every raw touch to the detector. The listener's return value decides whether the
		// scroll view also gets to handle the event.
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		
		// Swipes on the scroll views

		sv11 = (ScrollView)findViewById(R.id.sv1);
		sv22 = (ScrollView)findViewById(R.id.sv2);
		sv33 = (ScrollView)findViewById(R.id.sv3);
		sv44 = (ScrollView)findViewById(R.id.sv4);
		// Scroll views consume touches, so without these listeners flings over the grid would
		// never reach Activity.onTouchEvent.
		sv11.setOnTouchListener(gestureListener);
		sv22.setOnTouchListener(gestureListener);
		sv33.setOnTouchListener(gestureListener);
		sv44.setOnTouchListener(gestureListener);
		
		first = (ImageView)findViewById(R.id.first);
		second = (ImageView)findViewById(R.id.second);
		third = (ImageView)findViewById(R.id.third);
		fourth = (ImageView)findViewById(R.id.fourth);
		
		// The pointwh drawable marks the current page and pointred the others. Page 0 is current
		// at start; onFling swaps the drawables afterwards.
		first.setBackgroundResource(R.drawable.pointwh);
		
		back.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		
		// Header rows go in first so that the data rows added later by the Set...Data methods sit
		// below them.
		AddCommonRow(this.CWData);
		AddCommonRow(this.LWData);
		AddCommonRow(this.CWCompititorData);
		AddCommonRow(this.LWCompititorData);
		
		Display display = getWindowManager().getDefaultDisplay(); 
	    width = display.getWidth();
	    
	    
	    w = width/4;
	    height = display.getHeight(); 
	    
		// Starts the one data fetch for this screen.
		updateData();
	}
	
	
	  @Override
	    public void onClick(View v) {
	        // Back sets RESULT_OK with an empty intent, drops all references, then finishes.
	        // Nothing on this screen may run after releaseMemory.
	        if(v==back)
	        {
	        	
				Intent intent = new Intent();
				this.setResult(RESULT_OK, intent);
				
				releaseMemory();
				finish();
	        }
	        else if (v == btn1)
			{
	        	
				// Keep the old title first; setButtonBackground writes it onto the pressed button.
				// For example, if the title reads "ADR" and btn2 reads "RevPAR", the title becomes
				// "RevPAR" and btn2 becomes "ADR" with the ADR icon.
				title_txt = title.getText().toString();
				btn_txt						= btn1.getText().toString();
				// The short button label "Room Rev" becomes "Room Revenue" in the title.
				// setButtonBackground maps "Room Revenue" back to "Room Rev" when that metric
				// returns to a button.
				if(btn_txt.equalsIgnoreCase("Room Rev"))
					title.setText("Room Revenue");
				else
					title.setText(btn_txt);
				
				setButtonBackground(btn1);
				// Gets the button label, so "Room Rev" (not "Room Revenue") selects
				// setBottomLine's room revenue branch.
				setBottomLine(btn_txt);
				setView(btn_txt);
		        // The old chart is detached and released before a new Chart is built for the
		        // chosen metric from the same four series and day labels.
		        chartcontainer.removeAllViews();
		        if(graphView != null)
		        {
		        	graphView.releaseMemory();
		        	graphView = null;
		        	
		        }
		        graphView = new Chart(this, LWDataView, LWCompititorDataView, CWDataView, CWCompititorDataView, Array_OF_Days, btn_txt,width,height);
				chartcontainer.addView(graphView);	
			}
	        else if (v == btn2)
			{
				// Same swap, chart rebuild and view switch as for btn1, applied to btn2. Each
				// button takes whatever metric was in the title.
				title_txt = title.getText().toString();
				btn_txt		= btn2.getText().toString();
				if(btn_txt.equalsIgnoreCase("Room Rev"))
					title.setText("Room Revenue");
				else
					title.setText(btn_txt);
				
				setButtonBackground(btn2);
				setBottomLine(btn_txt);
				setView(btn_txt);
				
				
				chartcontainer.removeAllViews();
			    if(graphView != null)
			       {
			       	graphView.releaseMemory();
			       	graphView = null;
					
			       }
			       graphView = new Chart(this, LWDataView, LWCompititorDataView, CWDataView, CWCompititorDataView, Array_OF_Days, btn_txt,width,height);
				   chartcontainer.addView(graphView);
			}
	        else if (v == btn3)
			{
	        	title_txt = title.getText().toString();
				btn_txt	= btn3.getText().toString();
				if(btn_txt.equalsIgnoreCase("Room Rev"))
					title.setText("Room Revenue");
				else
					title.setText(btn_txt);
				
				setButtonBackground(btn3);
				setBottomLine(btn_txt);
				setView(btn_txt);
		        chartcontainer.removeAllViews();
		        if(graphView != null)
			       {
			       	graphView.releaseMemory();
			       	graphView = null;
					
			       }
			       graphView = new Chart(this, LWDataView, LWCompititorDataView, CWDataView, CWCompititorDataView, Array_OF_Days, btn_txt,width,height);
				   chartcontainer.addView(graphView);	
			}
	        else if (v == btn4)
			{
	        	title_txt = title.getText().toString();
				btn_txt	= btn4.getText().toString();
				if(btn_txt.equalsIgnoreCase("Room Rev"))
					title.setText("Room Revenue");
				else
					title.setText(btn_txt);
				
				setButtonBackground(btn4);
				setBottomLine(btn_txt);
				setView(btn_txt);
		        chartcontainer.removeAllViews();
		        if(graphView != null)
			       {
			       	graphView.releaseMemory();
			       	graphView = null;
			       }
			       graphView = new Chart(this, LWDataView, LWCompititorDataView, CWDataView, CWCompititorDataView, Array_OF_Days, btn_txt,width,height);
				   chartcontainer.addView(graphView);	
			}
	 }
	 
	
/**
 * Rotates the week so that it starts at the given three-letter day. For example, "Thu" yields Thu,
 * Fri, Sat, Sun, Mon, Tue, Wed. The match is exact and case-sensitive.
 */
private String[] getxCoordinateValues(String date) {

		if(date.equals("Mon")) {
		 return new String[]{"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};	
		} else if(date.equals("Tue")) {
			  return new String[]{"Tue","Wed","Thu","Fri","Sat","Sun","Mon"};	
		} else if(date.equals("Wed")) {
		   return new String[]{"Wed","Thu","Fri","Sat","Sun","Mon","Tue"};	
	    }else if(date.equals("Thu")) {
		   return new String[]{"Thu","Fri","Sat","Sun","Mon","Tue","Wed"};	
	    }else if(date.equals("Fri")) {
		   return new String[]{"Fri","Sat","Sun","Mon","Tue","Wed","Thu"};	
	    }else if(date.equals("Sat")) {
		   return new String[]{"Sat","Sun","Mon","Tue","Wed","Thu","Fri"};	
	    }else if(date.equals("Sun")) {
		   return new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};	
	    }else{
	    	return new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	    }
	
}

	 /**
	  * Opens the progress dialog, builds the request parameters and fixes the chart's day labels
	  * from today's date.
	  */
	 public void updateData() {
		  dialog.onPreExecute(""); 
		  Hashtable<String, String> ht= new Hashtable<String, String>();
		  Calendar callender = Calendar.getInstance();
		  callender.setTime(new Date());
		 
		  // Today as a two-digit day, a three-letter month and a four-digit year, sent as
		  // FROM_DATE.
		  String strName = DateFormat.format("dd MMM yyyy", callender).toString();	
		  ht.put("FROM_DATE", strName); 
		 
		  // Only the seven three-letter forms returned by DateUtils.getDay choose a rotation;
		  // anything else falls back to Sunday-first.
		  Array_OF_Days = getxCoordinateValues(DateUtils.getDay(strName));
		  ht.put("FROM_DATE", strName); 
		  
		  // Sends the "GET_ADR_OCC_DATA" request through Helper with this screen as the target.
		  Helper.updateData("GET_ADR_OCC_DATA",ht,0, this,false);
		  }
	 
	
	     /**
	      * Created while the activity is constructed, so it handles messages on the main thread.
	      * update posts here so that all view building happens on the UI thread: 0 builds the
	      * chart and tables, and 1 shows the alert.
	      */
	     Handler progressHandler = new Handler() {

	        public void handleMessage(Message msg) {
	        	switch (msg.what) {
				case 0:
					SET_TABLE_DATA(); 
					break;
				 case 1:
					  // Any exception while building or showing the dialog is printed and then
					  // ignored.
					  try {
							showAlert();
						} catch (Exception e) {
		
							e.printStackTrace();
						}
					break;	
				}	        	
	        }
	     };

		/**
		 * Touches outside the scroll views count as page flings only while the title reads
		 * "DataView", that is, while the grid is shown. Otherwise the activity reports them as
		 * unhandled.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent touchevent) 
		{
			if(title.getText().toString().equalsIgnoreCase("DataView"))
				return gestureDetector.onTouchEvent(touchevent);
			else 
				return false;
		}
		
		/**
		 * Turns horizontal flings into flipper page changes and keeps the dot indicators in step.
		 * Branches depend on how many pages SET_TABLE_DATA left in the flipper (one to four).
		 */
		class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

			  /**
			   * Index of the shown flipper page. It is kept separately from the flipper, so it
			   * changes only together with a showNext or showPrevious.
			   */
			  private int i = 0;  
			  @Override
			  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			    // Mostly vertical flings are rejected. For example, a start y of 100 and an end y
			    // of 400 differ by 300, which exceeds 250, so the fling is refused.
			    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			        return false;
			    
			    // Recounted on each fling. By the time flings happen, SET_TABLE_DATA may have
			    // removed pages.
			    int count=viewFlipper.getChildCount();
			    if(count==4)
		        {
			    // right to left swipe
			    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			      // Forward fling. For example, x moving from 300 to 200 travels 100 px (> 50) and
			      // needs horizontal speed above 100. With four pages the index can rise to 3;
			      // further forward flings return false.
			      if(i<=2)
			      {
			    	  i++;
			    	  viewFlipper.setInAnimation(slideLeftIn);
			    	  viewFlipper.setOutAnimation(slideLeftOut);
			    	  // Exactly one dot gets pointwh: the one at the new index.
			    	  if(i==1)
			    	  {
			    		  viewFlipper.showNext();
			    		  first.setBackgroundResource(R.drawable.pointred);
			    		  second.setBackgroundResource(R.drawable.pointwh);
			    		  third.setBackgroundResource(R.drawable.pointred);
			    		  fourth.setBackgroundResource(R.drawable.pointred);
					      
			    	   }
			    	  else
			    	  if(i==2)
			     	  {
			    		  viewFlipper.showNext();
			    		  first.setBackgroundResource(R.drawable.pointred);
			    		  second.setBackgroundResource(R.drawable.pointred);
			    		  third.setBackgroundResource(R.drawable.pointwh);
			    		  fourth.setBackgroundResource(R.drawable.pointred);
			     	  }
			    	  else 
			    	  if(i==3)
			    	  {
			    		  viewFlipper.showNext();
			    		  first.setBackgroundResource(R.drawable.pointred);
			    		  second.setBackgroundResource(R.drawable.pointred);
			    		  third.setBackgroundResource(R.drawable.pointred);
			    		  fourth.setBackgroundResource(R.drawable.pointwh);
			    	   }
			    	  
			      }
			      else
			    	  return false;
			      
			    }
			    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			    {
			    	// The index cannot go below page 0; a backward fling there returns false.
			    	if(i>=1)
			    	{
			    		i--;
			    		viewFlipper.setInAnimation(slideRightIn);
			    	    viewFlipper.setOutAnimation(slideRightOut);
			    	    if(i==2)
			    	    {
			    	    	viewFlipper.showPrevious();
				    		first.setBackgroundResource(R.drawable.pointred);
				    		second.setBackgroundResource(R.drawable.pointred);
				   		    third.setBackgroundResource(R.drawable.pointwh);
				    		fourth.setBackgroundResource(R.drawable.pointred);
				    		
			    	    }
			    	    else
			    	    if(i==1)
			    	    {
			    	    	viewFlipper.showPrevious();
				    		first.setBackgroundResource(R.drawable.pointred);
				    		second.setBackgroundResource(R.drawable.pointwh);
				      		third.setBackgroundResource(R.drawable.pointred);
				    		fourth.setBackgroundResource(R.drawable.pointred);
			    	    }
			    	    else 
			    	    if(i==0)
			    	    {
			    	    	viewFlipper.showPrevious();
				    		first.setBackgroundResource(R.drawable.pointwh);
				    		second.setBackgroundResource(R.drawable.pointred);
				    		third.setBackgroundResource(R.drawable.pointred);
				    		fourth.setBackgroundResource(R.drawable.pointred);
			    	    }
			    	    
			    	    	
			    	}
			    	else
			    		return false;
			    }
		        }
			    else if(count==3)
			    {
			    	// With three pages the fourth dot is hidden; the cases below handle pages 0 to
			    	// 2.
			    	fourth.setVisibility(View.GONE);
			    	// right to left swipe
				    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				      if(i<=2)
				      {
				    	  i++;
				    	  viewFlipper.setInAnimation(slideLeftIn);
				    	  viewFlipper.setOutAnimation(slideLeftOut);
				    	  if(i==1)
				    	  {
				    		  viewFlipper.showNext();
				    		  first.setBackgroundResource(R.drawable.pointred);
				    		  second.setBackgroundResource(R.drawable.pointwh);
				    		  third.setBackgroundResource(R.drawable.pointred);
						      
				    	   }
				    	  else
				    	  if(i==2)
				     	  {
				    		  viewFlipper.showNext();
				    		  first.setBackgroundResource(R.drawable.pointred);
				    		  second.setBackgroundResource(R.drawable.pointred);
				    		  third.setBackgroundResource(R.drawable.pointwh);
				     	  }
				    	  
				    	
				      }
				      else
				    	  return false;
				      
				    }
				    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				    {
				    	if(i>=1)
				    	{
				    		i--;
				    		viewFlipper.setInAnimation(slideRightIn);
				    	    viewFlipper.setOutAnimation(slideRightOut);
				    	    if(i==1)
				    	    {
				    	    	viewFlipper.showPrevious();
					    		first.setBackgroundResource(R.drawable.pointred);
					    		second.setBackgroundResource(R.drawable.pointwh);
					    		third.setBackgroundResource(R.drawable.pointred);
					    		
				    	    }
				    	    else 
				    	    if(i==0)
				    	    {
				    	    	viewFlipper.showPrevious();
					    		first.setBackgroundResource(R.drawable.pointwh);
					    		second.setBackgroundResource(R.drawable.pointred);
					    		third.setBackgroundResource(R.drawable.pointred);
				    	    }
				    	    
				    	    	
				    	}
				    	else
				    		return false;
				    }
			    }
			    else if(count==2)
			    {
			    	// With two pages only the first two dots stay visible, and only indices 0 and
			    	// 1 change the page.
			    	third.setVisibility(View.GONE);
			    	fourth.setVisibility(View.GONE);
			    	
			    	// right to left swipe
				    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				      if(i<=2)
				      {
				    	  i++;
				    	  viewFlipper.setInAnimation(slideLeftIn);
				    	  viewFlipper.setOutAnimation(slideLeftOut);
				    	  if(i==1)
				    	  {
				    		  viewFlipper.showNext();
				    		  first.setBackgroundResource(R.drawable.pointred);
				    		  second.setBackgroundResource(R.drawable.pointwh);
						      
				    	   }
				    	
				      }
				      else
				    	  return false;
				      
				    }
				    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				    {
				    	if(i>=1)
				    	{
				    		i--;
				    		viewFlipper.setInAnimation(slideRightIn);
				    	    viewFlipper.setOutAnimation(slideRightOut);
				    	    if(i==0)
				    	    {
				    	    	viewFlipper.showPrevious();
					    		first.setBackgroundResource(R.drawable.pointwh);
					    		second.setBackgroundResource(R.drawable.pointred);
				    	    }
				    	    
				    	    	
				    	}
				    	else
				    		return false;
				    }
			    }
			    
			    	
			    else if(count==1)
				    {
				    	// A single page has nothing to flip to, so this only hides the extra dots.
				    	third.setVisibility(View.GONE);
				    	fourth.setVisibility(View.GONE);
				    	second.setVisibility(View.GONE);
				    	}
			    
			    // Reached after a page change, with one page, and for flings that match neither
			    // direction. All of these report the fling as consumed.
			    return true;
			  }
			}

		   /**
		    * Turns a reply into the four series, or into an alert. Row columns are read as 0 date
		    * text, 1 ADR, 2 RevPAR, 3 occupancy, 4 room revenue, 5 source code.
		    */
		   public void update(String ACTION, String DATA, boolean AUTOCALL) { 	  
			   
			   // Stays null when DATA is empty; only non-empty text is parsed.
			   Response resp = null;
			   if (!DATA.equals(""))
				   resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
			   
			    // The returned text becomes the alert message. The static Helper.onAlert flag then
			    // decides between the alert path and the data path.
			    mesg = Helper.ValidateSession(ACTION, DATA, this,"RevenueReporting");
			    // Alert path: close the progress dialog and post message 1. Because pressing OK in
			    // showAlert finishes the activity, any alert ends this screen.
			    if (Helper.onAlert)
			    {
			    	dialog.onPostExecute();
			        progressHandler.sendEmptyMessage(1);
			    }
			    else
			    {
			    	 // A reply with no rows goes to the alert branch below instead of building
			    	 // tables.
			    	 if (resp.rows.size() != 0)
			    	 {
			    		// Fresh series on each call, so data from an earlier reply never mixes in.
			    		// reset is also called on each new object.
			    		LWDataView = new RevenueReporting();  
					    LWCompititorDataView =   new RevenueReporting(); 
					    CWDataView =  new RevenueReporting();  
					    CWCompititorDataView = new RevenueReporting();
					    
					    LWDataView.reset();     
					    LWCompititorDataView.reset();  
					    CWDataView.reset();   
					    CWCompititorDataView.reset();

					    
					    
			 		    // Each row goes to at most one of the four series, depending on its date
			 		    // and its source code.
			 		    for (int i = 0; i < resp.rows.size(); i++)
			 		    {
			 		 
			 		    	// The date text is compared with today as epoch milliseconds.
			 		    	String strName = resp.rows.elementAt(i).elementAt(0).toString();
			 		    	long dateTime = DateUtils.getDate(strName).getTime();
			 		    	long todatDateTime = DateUtils.todayDate().getTime();
			 		    	
			 		    	// Column 5 selects the series: "P" rows go to the plain series and "S"
			 		    	// rows to the Compititor ones. Rows with any other code are dropped.
			 		    	String source = resp.rows.elementAt(i).elementAt(5).toString();
			 		    	
			 		    	// Builds the two-line cell label: the weekday, a newline, then the day
			 		    	// digits, "/" and the month number.
			 		    	StringBuffer sb = new StringBuffer();
			 		    	String day = DateUtils.getDay(resp.rows.elementAt(i).elementAt(0).toString());
			 		    	sb.append(day);
			 		    	sb.append("\n");
			 		    	// Assumes the date text has the shape dd MMM...: characters 0-1 are
			 		    	// the day and 3-5 are the month name. For example, day text "07" gives
			 		    	// "07/" followed by DateUtils.getMonth of the three letters.
			 		    	day = String.valueOf(DateUtils.getMonth(strName.substring(3,6)));
			 		    	day = strName.substring(0,2)+"/"+day;
			 		    	sb.append(day);
			 		    	
			 		    	// Past rows that isValidCurrentDate does not accept as current go to
			 		    	// the LW series. A row whose time equals todayDate's exactly and which
			 		    	// that check also rejects matches neither branch and is skipped.
			 		    	if(dateTime < todatDateTime && !DateUtils.isValidCurrentDate(strName))
			 		    	{
			 		    		// The size test runs before adding, so up to eight dates can be
			 		    		// stored; the grid methods show only seven. A "P" row past that
			 		    		// cap matches neither branch and is dropped. The "S" series has no
			 		    		// cap.
			 		    		if(source.equals("P") && LWDataView.date.size() <= 7)
				 		    	{
				 		    		LWDataView.date.addElement(sb.toString());
				 		    		LWDataView.adr.addElement(resp.rows.elementAt(i).elementAt(1).toString());
				 		    		LWDataView.revpar.addElement(resp.rows.elementAt(i).elementAt(2).toString());
				 		    		LWDataView.occ.addElement(resp.rows.elementAt(i).elementAt(3).toString());
				 		    		LWDataView.rr.addElement(resp.rows.elementAt(i).elementAt(4).toString()); 		    		
				 		    	}
				 		    	else if(source.equals("S"))
				 		    	{
				 		    		LWCompititorDataView.date.addElement(sb.toString());
				 		    		LWCompititorDataView.adr.addElement(resp.rows.elementAt(i).elementAt(1).toString());
				 		    		LWCompititorDataView.revpar.addElement(resp.rows.elementAt(i).elementAt(2).toString());
				 		    		LWCompititorDataView.occ.addElement(resp.rows.elementAt(i).elementAt(3).toString());
				 		    		LWCompititorDataView.rr.addElement(resp.rows.elementAt(i).elementAt(4).toString()); 		    		
				 		    	}		
			 		    	}
			 		    	else if(dateTime > todatDateTime || DateUtils.isValidCurrentDate(strName))
			 		    	{
			 		    		// Today's and later "P" rows go to CWDataView under the same
			 		    		// eight-entry cap as the LW branch.
			 		    		if(source.equals("P") && CWDataView.date.size() <= 7)
				 		    	{
				 		    		CWDataView.date.addElement(sb.toString());
				 		    		CWDataView.adr.addElement(resp.rows.elementAt(i).elementAt(1).toString());
				 		    		CWDataView.revpar.addElement(resp.rows.elementAt(i).elementAt(2).toString());
				 		    		CWDataView.occ.addElement(resp.rows.elementAt(i).elementAt(3).toString());
				 		    		CWDataView.rr.addElement(resp.rows.elementAt(i).elementAt(4).toString()); 		    		
				 		    	}
				 		    	else if(source.equals("S"))
				 		    	{
				 		    		CWCompititorDataView.date.addElement(sb.toString());
				 		    		CWCompititorDataView.adr.addElement(resp.rows.elementAt(i).elementAt(1).toString());
				 		    		CWCompititorDataView.revpar.addElement(resp.rows.elementAt(i).elementAt(2).toString());
				 		    		CWCompititorDataView.occ.addElement(resp.rows.elementAt(i).elementAt(3).toString());
				 		    		CWCompititorDataView.rr.addElement(resp.rows.elementAt(i).elementAt(4).toString()); 		    		
				 		    	}		
			 		    	}
			 		    }
			 		    	
			 		   // All rows are sorted, so the chart and grids can now be built on the UI
			 		   // thread.
			 		   progressHandler.sendEmptyMessage(0);
			         
			    	 }
			    	 else{
			        	// Sets the message that showAlert shows before the screen closes.
			        	mesg = "No data available";  
			        	dialog.onPostExecute();
			            progressHandler.sendEmptyMessage(1);
			        }
			    	
			    }  
		   }
		   
		  
			/**
			 * Shows nothing while mesg is empty. Otherwise it shows a non-cancelable dialog whose
			 * only button sets RESULT_OK, releases references and finishes the activity.
			 */
			private void showAlert()
			{
				// Guards against an empty message, for which no dialog is built.
				if (!mesg.equals("")) {
					AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
					alert1.setMessage(mesg);
					alert1.setCancelable(false);
					// OK is the only way out of this dialog; it closes the whole screen, not just
					// the dialog.
					alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int whichButton) {
						    Intent intent = new Intent();
							Revenue_report.this.setResult(RESULT_OK, intent);
							
							releaseMemory();
							finish();
						}
	
					}).create().show();
				}
			}
	  
		  /**
		   * Appends up to seven grid rows for the past own-property series. Occupancy text longer
		   * than eight characters is cut to seven plus "...", and room revenue is shortened with
		   * K, M or B.
		   */
		  public void SetLWDataViewData()
		  {
			  // The loop stops at index 7 even though update can store eight dates.
			  for (int i = 0; i < LWDataView.date.size(); i++) {
				  if(i == 7)
						break;
				  
					// For example, "85.123456" (9 characters) becomes "85.1234...". Text of eight
					// characters or fewer is shown unchanged.
					String occ= LWDataView.occ.get(i).toString();
					if(occ.length() > 8)
						occ = occ.substring(0,7)+"...";
						
					String rr = LWDataView.rr.get(i).toString();
					
					// Float.parseFloat throws NumberFormatException for non-numeric room revenue
					// text, and that exception is not caught here.
					Float no = Float.parseFloat(rr);
					// For example, 1500 becomes 1.5 then "1.5K", and 1234567 becomes 1.234567,
					// rounded to 1.2, then "1.2M". Values below 1000 are shown as received.
					if(no >= 1000f && no < 1000000f)
					{
						rr = String.valueOf(Round(no/1000f,1));
						rr = rr+"K";
					}
					else if(no >= 1000000f && no < 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000f,1));
						rr = rr+"M";
					}
					else if(no > 1000000000f)
					{
						// The last test uses >, so exactly 1000000000 matches no branch and is
						// shown as the raw text.
						rr = String.valueOf(Round(no/1000000000f,1));
						rr = rr+"B";
					}
					
					// One params object is shared by all five cells. The 1-pixel side and bottom
					// margins leave thin gaps between cells.
					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
			      	params.setMargins(1, 0, 1, 1);
					TableRow tr=new TableRow(this);

					tr.setGravity(Gravity.CENTER);

					TextView tv1;

					tv1 = new TextView(this);
					tv1.setTextSize(12);
					// Pixel caps on cell widths keep the five columns within a narrow screen.
					tv1.setMaxWidth(58);
					
					tv1.setTextColor(Color.BLACK);
					tv1.setText(LWDataView.date.get(i).toString());
					tv1.setMaxHeight(20);
					tv1.setMaxLines(2);
					tv1.setMinimumHeight(20);
					
					tv1.setGravity(Gravity.CENTER);
					tv1.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv1.setLayoutParams(params);

					

					TextView tv21;

					tv21 = new TextView(this);

					tv21.setTextSize(12);
					tv21.setMaxWidth(55);
					tv21.setTextColor(Color.BLACK);
					tv21.setText(LWDataView.adr.get(i).toString());
					tv21.setMaxHeight(20);
					tv21.setGravity(Gravity.CENTER);
					tv21.setMaxLines(2);
					tv21.setMinimumHeight(20);
					tv21.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv21.setLayoutParams(params);

					
					

					TextView tv31;

					tv31 = new TextView(this);

					tv31.setTextSize(12);
					tv31.setMaxWidth(57);
					
					tv31.setTextColor(Color.BLACK);
					tv31.setText(LWDataView.revpar.get(i).toString());
					tv31.setMaxHeight(20);
					tv31.setGravity(Gravity.CENTER);
					tv31.setMaxLines(2);
					tv31.setMinimumHeight(20);
					tv31.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv31.setLayoutParams(params);


					TextView tv41;

					tv41 = new TextView(this);

					tv41.setTextSize(12);
					tv41.setMaxWidth(55);
					
					tv41.setTextColor(Color.BLACK);
					tv41.setText(occ);
					tv41.setMaxHeight(20);
					tv41.setGravity(Gravity.CENTER);
					tv41.setMaxLines(2);
					tv41.setMinimumHeight(20);
					tv41.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv41.setLayoutParams(params);

					

					TextView tv61;

					tv61 = new TextView(this);

					tv61.setTextSize(12);
					tv61.setMaxWidth(58);
					
					tv61.setTextColor(Color.BLACK);
					tv61.setText(rr);
					tv61.setMaxHeight(20);
					tv61.setGravity(Gravity.CENTER);
					tv61.setMaxLines(2);
					tv61.setMinimumHeight(20);
					tv61.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv61.setLayoutParams(params);

					
					// Cells are added in header order: Date, ADR, RevPAR, %OCC, Room Revenue.
					tr.addView(tv1);
					tr.addView(tv21);
					tr.addView(tv31);
					tr.addView(tv41);
					
					tr.addView(tv61);

					
					// Rows are appended after the header; nothing removes earlier data rows.
					LWData.addView(tr);

				
					
				}	
		  }
		  
		  /**
		   * Same row building as SetLWDataViewData for the today-onward own-property series,
		   * except that occupancy text is not truncated.
		   */
		  public void SetCWDataViewData()
		  {
			  for (int i = 0; i < CWDataView.date.size(); i++) {
				  if(i == 7)
						break;
				  
					// Room revenue gets the same K/M/B shortening, with the same gap at exactly
					// one billion.
					String rr = CWDataView.rr.get(i).toString();
					
					Float no = Float.parseFloat(rr);
					if(no >= 1000f && no < 1000000f)
					{
						rr = String.valueOf(Round(no/1000f,1));
						rr = rr+"K";
					}
					else if(no >= 1000000f && no < 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000f,1));
						rr = rr+"M";
					}
					else if(no > 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000000f,1));
						rr = rr+"B";
					}
				
					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
			      	params.setMargins(1, 0, 1, 1);

					TableRow tr=new TableRow(this);

					tr.setGravity(Gravity.CENTER);

					TextView tv1;

					tv1 = new TextView(this);

					tv1.setTextSize(12);
					tv1.setMaxWidth(58);
					
					tv1.setTextColor(Color.BLACK);
					tv1.setText( CWDataView.date.get(i).toString());
					tv1.setMaxHeight(20);
					tv1.setMaxLines(2);
					tv1.setMinimumHeight(20);
					tv1.setGravity(Gravity.CENTER);
					tv1.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv1.setLayoutParams(params);

					

					TextView tv21;

					tv21 = new TextView(this);

					tv21.setTextSize(12);
					tv21.setMaxWidth(55);
					
					tv21.setTextColor(Color.BLACK);
					tv21.setText(CWDataView.adr.get(i).toString());
					tv21.setMaxHeight(20);
					tv21.setGravity(Gravity.CENTER);
					tv21.setMaxLines(2);
					tv21.setMinimumHeight(20);
					tv21.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv21.setLayoutParams(params);

					
					

					TextView tv31;

					tv31 = new TextView(this);

					tv31.setTextSize(12);
					tv31.setMaxWidth(57);
					
					tv31.setTextColor(Color.BLACK);
					tv31.setText(CWDataView.revpar.get(i).toString());
					tv31.setMaxHeight(20);
					tv31.setGravity(Gravity.CENTER);
					tv31.setMaxLines(2);
					tv31.setMinimumHeight(20);
					tv31.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv31.setLayoutParams(params);


					TextView tv41;

					tv41 = new TextView(this);

					tv41.setTextSize(12);
					tv41.setMaxWidth(55);
					
					tv41.setTextColor(Color.BLACK);
					tv41.setText(CWDataView.occ.get(i).toString());
					tv41.setMaxHeight(20);
					tv41.setGravity(Gravity.CENTER);
					tv41.setMaxLines(2);
					tv41.setMinimumHeight(20);
					tv41.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv41.setLayoutParams(params);

					

					TextView tv61;

					tv61 = new TextView(this);

					tv61.setTextSize(12);
					tv61.setMaxWidth(58);
					tv61.setTextColor(Color.BLACK);
					tv61.setText(rr);
					tv61.setMaxHeight(20);
					tv61.setGravity(Gravity.CENTER);
					tv61.setMaxLines(2);
					tv61.setMinimumHeight(20);
					tv61.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv61.setLayoutParams(params);
					tr.addView(tv1);
					tr.addView(tv21);
					tr.addView(tv31);
					tr.addView(tv41);
					
					tr.addView(tv61);

					CWData.addView(tr);

					
					
				}	 
		  }
		  
		  /**
		   * Same row building, with occupancy truncation, for the past series filled from source
		   * "S" rows.
		   */
		  public void SetLWCompititorViewData()
		  {
			  for (int i = 0; i < LWCompititorDataView.date.size(); i++) {
				  if(i == 7)
						break;
					String occ=LWCompititorDataView.occ.get(i).toString();
					if(occ.length() > 8)
						occ = occ.substring(0,7)+"...";
					String rr = LWCompititorDataView.rr.get(i).toString();
					
					Float no = Float.parseFloat(rr);
					if(no >= 1000f && no < 1000000f)
					{
						rr = String.valueOf(Round(no/1000f,1));
						rr = rr+"K";
					}
					else if(no >= 1000000f && no < 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000f,1));
						rr = rr+"M";
					}
					else if(no > 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000000f,1));
						rr = rr+"B";
					}	


					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
			      	params.setMargins(1, 0, 1, 1);

					TableRow tr=new TableRow(this);

					tr.setGravity(Gravity.CENTER);

					TextView tv1;

					tv1 = new TextView(this);

					tv1.setTextSize(12);
					tv1.setMaxWidth(58);
					tv1.setTextColor(Color.BLACK);
					tv1.setText( LWCompititorDataView.date.get(i).toString());
					tv1.setMaxHeight(20);
					tv1.setMaxLines(2);
					tv1.setMinimumHeight(20);
					tv1.setGravity(Gravity.CENTER);
					tv1.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv1.setLayoutParams(params);

					

					TextView tv21;

					tv21 = new TextView(this);

					tv21.setTextSize(12);
					tv21.setMaxWidth(55);
					tv21.setTextColor(Color.BLACK);
					tv21.setText(LWCompititorDataView.adr.get(i).toString());
					tv21.setMaxHeight(20);
					tv21.setGravity(Gravity.CENTER);
					tv21.setMaxLines(2);
					tv21.setMinimumHeight(20);
					tv21.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv21.setLayoutParams(params);

					
					

					TextView tv31;

					tv31 = new TextView(this);

					tv31.setTextSize(12);
					tv31.setMaxWidth(57);
					tv31.setTextColor(Color.BLACK);
					tv31.setText(LWCompititorDataView.revpar.get(i).toString());
					tv31.setMaxHeight(20);
					tv31.setGravity(Gravity.CENTER);
					tv31.setMaxLines(2);
					tv31.setMinimumHeight(20);
					tv31.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv31.setLayoutParams(params);


					TextView tv41;

					tv41 = new TextView(this);

					tv41.setTextSize(12);
					tv41.setMaxWidth(55);
					tv41.setTextColor(Color.BLACK);
					tv41.setText(occ);
					tv41.setMaxHeight(20);
					tv41.setGravity(Gravity.CENTER);
					tv41.setMaxLines(2);
					tv41.setMinimumHeight(20);
					tv41.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv41.setLayoutParams(params);

					

					TextView tv61;

					tv61 = new TextView(this);

					tv61.setTextSize(12);

					tv61.setMaxWidth(58);
					
					tv61.setTextColor(Color.BLACK);
					tv61.setText(rr);
					tv61.setMaxHeight(20);
					tv61.setGravity(Gravity.CENTER);
					tv61.setMaxLines(2);
					tv61.setMinimumHeight(20);
					tv61.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv61.setLayoutParams(params);

					tr.addView(tv1);
					tr.addView(tv21);
					tr.addView(tv31);
					tr.addView(tv41);
					
					tr.addView(tv61);

					LWCompititorData.addView(tr);

					
					
				}		  
		  }
		  
		  /**
		   * Same row building, with occupancy truncation, for the today-onward series filled from
		   * source "S" rows.
		   */
		  public void SetCWCompititorViewData()
		  {
			  for (int i = 0; i < CWCompititorDataView.date.size(); i++) {
				  if(i == 7)
						break;
					
					String occ=CWCompititorDataView.occ.get(i).toString();
					if(occ.length() > 8)
						occ = occ.substring(0,7)+"...";
					String rr = CWCompititorDataView.rr.get(i).toString();
					
					Float no = Float.parseFloat(rr);
					if(no >= 1000f && no < 1000000f)
					{
						rr = String.valueOf(Round(no/1000f,1));
						rr = rr+"K";
					}
					else if(no >= 1000000f && no < 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000f,1));
						rr = rr+"M";
					}
					else if(no > 1000000000f)
					{
						rr = String.valueOf(Round(no/1000000000f,1));
						rr = rr+"B";
					}			
					
					TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
			      	params.setMargins(1, 0, 1, 1);
					

					TableRow tr=new TableRow(this);

					tr.setGravity(Gravity.CENTER);

					TextView tv1;

					tv1 = new TextView(this);

					tv1.setTextSize(12);
					
					tv1.setMaxWidth(58);
					tv1.setTextColor(Color.BLACK);
					tv1.setText( CWCompititorDataView.date.get(i).toString());
					tv1.setMaxHeight(20);
					tv1.setMaxLines(2);
					tv1.setMinimumHeight(20);
					tv1.setGravity(Gravity.CENTER);
					tv1.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv1.setLayoutParams(params);

					

					TextView tv21;

					tv21 = new TextView(this);

					tv21.setTextSize(12);
					
					tv21.setMaxWidth(55);
					tv21.setTextColor(Color.BLACK);
					tv21.setText(CWCompititorDataView.adr.get(i).toString());
					tv21.setMaxHeight(20);
					tv21.setGravity(Gravity.CENTER);
					tv21.setMaxLines(2);
					tv21.setMinimumHeight(20);
					tv21.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv21.setLayoutParams(params);

					
					

					TextView tv31;

					tv31 = new TextView(this);

					tv31.setTextSize(12);
					tv31.setMaxWidth(57);
					
					tv31.setTextColor(Color.BLACK);
					tv31.setText(CWCompititorDataView.revpar.get(i).toString());
					tv31.setMaxHeight(20);
					tv31.setGravity(Gravity.CENTER);
					tv31.setMaxLines(2);
					tv31.setMinimumHeight(20);
					tv31.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv31.setLayoutParams(params);


					TextView tv41;

					tv41 = new TextView(this);

					tv41.setTextSize(12);
					tv41.setMaxWidth(55);
					
					tv41.setTextColor(Color.BLACK);
					tv41.setText(occ);
					tv41.setMaxHeight(20);
					tv41.setGravity(Gravity.CENTER);
					tv41.setMaxLines(2);
					tv41.setMinimumHeight(20);
					tv41.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv41.setLayoutParams(params);

					

					TextView tv61;

					tv61 = new TextView(this);

					tv61.setTextSize(12);
					tv61.setMaxWidth(58);
					
					tv61.setTextColor(Color.BLACK);
					tv61.setText(rr);
					tv61.setMaxHeight(20);
					tv61.setGravity(Gravity.CENTER);
					tv61.setMaxLines(2);
					tv61.setMinimumHeight(20);
					tv61.setBackgroundColor(Color.parseColor("#f1eff0"));
					tv61.setLayoutParams(params);

					tr.addView(tv1);
					tr.addView(tv21);
					tr.addView(tv31);
					tr.addView(tv41);
					
					tr.addView(tv61);

					CWCompititorData.addView(tr);

				
					
				}	
		  }
		  
		  /**
		   * Relabels the pressed button with the metric that was in the title before the press,
		   * and gives it that metric's icon. A title matching none of the five names leaves the
		   * button as it was.
		   */
		  void setButtonBackground(Button btn)
		  {

			
			  // The comparison ignores case; title_txt must already be set, as onClick does just
			  // before calling this.
			  if(title_txt.equalsIgnoreCase("%OCC"))
			  {
				  btn.setCompoundDrawablesWithIntrinsicBounds(null, this.icon_occ, null, null);
					btn.setText(title_txt);
			  }
			  else if(title_txt.equalsIgnoreCase("ADR"))
			  {
				  	btn.setCompoundDrawablesWithIntrinsicBounds(null, this.icon_adr, null, null);
					btn.setText(title_txt);
			  }
			  else if(title_txt.equalsIgnoreCase("RevPAR"))
			  {
				  	btn.setCompoundDrawablesWithIntrinsicBounds(null, this.icon_revpar, null, null);
					btn.setText(title_txt);
			  }
			  else if(title_txt.equalsIgnoreCase("Room Revenue"))
			  {
				  	// The long title maps back to the short label, which onClick and setBottomLine
				  	// compare against.
				  	btn.setCompoundDrawablesWithIntrinsicBounds(null, this.icon_roomrev, null, null);
					btn.setText("Room Rev");
			  }
			  else if(title_txt.equalsIgnoreCase("DataView"))
			  {
				  	btn.setCompoundDrawablesWithIntrinsicBounds(null, this.icon_dataview, null, null);
					btn.setText(title_txt);
			  }
		  }

		  /**
		   * "DataView" shows the grid area and hides the chart area; any other type does the
		   * opposite. INVISIBLE keeps the hidden area's layout space.
		   */
		  void setView(String type)
		  {
			  if(type.equalsIgnoreCase("DataView"))
			  {
				  view_other.setVisibility(View.INVISIBLE);;
				  view_datagrid.setVisibility(View.VISIBLE);;
			  }
			  else
			  {
				  view_other.setVisibility(View.VISIBLE);;
				  view_datagrid.setVisibility(View.INVISIBLE);;
			  }
		  }
		  
		  /**
		   * Appends a bold header row with the same five columns that the Set...Data methods fill.
		   */
		  public void AddCommonRow(TableLayout tabl) {

				TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
		      	// Header cells get 2-pixel top and bottom margins; data cells get 0 and 1.
		      	params.setMargins(1, 2, 1, 2);
				TableRow tr=new TableRow(this);

				tr.setGravity(Gravity.CENTER);

				TextView tv1;

				tv1 = new TextView(this);

				tv1.setTextSize(14);

				tv1.setTextColor(Color.BLACK);
				tv1.setText("Date");
				tv1.setMaxHeight(30);
				tv1.setMaxLines(2);
				tv1.setMinimumHeight(30);
				
				tv1.setGravity(Gravity.CENTER);
				tv1.setTypeface(null, Typeface.BOLD);
				tv1.setBackgroundColor(Color.parseColor("#f1eff0"));
				tv1.setLayoutParams(params);
				

				

				TextView tv21;

				tv21 = new TextView(this);

				tv21.setTextSize(14);
				tv21.setTextColor(Color.BLACK);
				tv21.setText("ADR");
				tv21.setMaxHeight(30);
				tv21.setGravity(Gravity.CENTER);
				tv21.setMaxLines(2);
				tv21.setMinimumHeight(30);
				tv21.setBackgroundColor(Color.parseColor("#f1eff0"));
				tv21.setTypeface(null, Typeface.BOLD);
				tv21.setLayoutParams(params);

				
				

				TextView tv31;

				tv31 = new TextView(this);

				tv31.setTextSize(14);
				
				tv31.setTextColor(Color.BLACK);
				tv31.setText("RevPAR");
				tv31.setMaxHeight(30);
				tv31.setGravity(Gravity.CENTER);
				tv31.setMaxLines(2);
				tv31.setMinimumHeight(30);
				tv31.setBackgroundColor(Color.parseColor("#f1eff0"));
				tv31.setTypeface(null, Typeface.BOLD);
				tv31.setLayoutParams(params);


				TextView tv41;

				tv41 = new TextView(this);

				tv41.setTextSize(14);
				
				tv41.setTextColor(Color.BLACK);
				tv41.setText("%OCC");
				tv41.setMaxHeight(30);
				tv41.setGravity(Gravity.CENTER);
				tv41.setMaxLines(2);
				tv41.setMinimumHeight(30);
				tv41.setBackgroundColor(Color.parseColor("#f1eff0"));
				tv41.setTypeface(null, Typeface.BOLD);
				tv41.setLayoutParams(params);

				

				TextView tv61;

				tv61 = new TextView(this);

				tv61.setTextSize(14);
				
				// A fixed 60-pixel width with at most two lines wraps "Room Revenue" inside its
				// column.
				tv61.setMaxWidth(60);
				tv61.setMinWidth(60);
				tv61.setTextColor(Color.BLACK);
				tv61.setText("Room Revenue");
				tv61.setMaxHeight(30);
				tv61.setGravity(Gravity.CENTER);
				tv61.setMaxLines(2);
				tv61.setMinimumHeight(30);
				tv61.setBackgroundColor(Color.parseColor("#f1eff0"));
				tv61.setTypeface(null, Typeface.BOLD);
				tv61.setLayoutParams(params);

				tr.addView(tv1);
				tr.addView(tv21);
				tr.addView(tv31);
				tr.addView(tv41);
				
				tr.addView(tv61);

				tabl.addView(tr);

				
			}
		  
		  
		  /**
		   * Required by IDBScreen; this screen has no state to reset.
		   */
		  @Override
			public void reset() {
				
			}

			/**
			 * Drops references to views, drawables, series and helpers so that they can be
			 * collected once the activity finishes. Callers run it just before finish, because any
			 * later click, fling or handler message would meet nulls.
			 */
			@Override
			public void releaseMemory() {
				
				btn4 = null;
				btn3 = null;
				btn2 = null;
				btn1 = null;
				back = null;
				graphView = null;
				title = null;
				gestureDetector = null;
				gestureListener = null;
				slideRightOut = null;
				slideLeftOut = null;
				slideLeftIn = null;
				viewFlipper = null;
				btn_txt = null;
				title_txt = null;
				Array_OF_Days = null;
				icon_adr = null;
				icon_dataview = null;
				icon_roomrev = null;
				icon_revpar = null;
				icon_occ = null;
				CWCompititorDataView = null;
				CWDataView = null;
				LWCompititorDataView = null;
				LWDataView = null;
				chartcontainer = null;
				view_datagrid = null;
				view_other = null;
				LWCompititorData = null;
				CWCompititorData = null;
				LWData = null;
				CWData = null;
				tblcurrentpage = null;
				fourth = null;
				third = null;
				second = null;
				first = null;
				dialog = null;
				btnrow = null; 

			}
			  
	/**
	 * Runs from progressHandler message 0 after update has filled the series. It builds the chart
	 * for the current title, fills the four grids, removes flipper pages with no data, hides
	 * unneeded dots, shows the bottom buttons and closes the progress dialog.
	 */
	public void SET_TABLE_DATA() {

		title_txt = title.getText().toString();
		// The first chart uses the title already in the layout; later charts come from onClick.
		graphView = new Chart(this, LWDataView, LWCompititorDataView, CWDataView, CWCompititorDataView, Array_OF_Days, title_txt,width,height);
		chartcontainer.addView(graphView);
		// Hides the rows whose series lacks the current title's metric. The labels are compared
		// exactly.
		setBottomLine(title_txt);
		// Grid rows are added before pruning, so even a table on a page about to be removed is
		// filled.
		SetCWDataViewData();
		SetLWDataViewData();
		SetCWCompititorViewData();
		SetLWCompititorViewData();
		// Drop the flipper pages that have no data
		int count = 2;
		// The index arithmetic treats the flipper's children, in order, as the pages for CW, LW,
		// CW competitor and LW competitor. count starts at the CW competitor index and drops by
		// one once the LW page is gone.
		if(LWDataView.date.size() == 0)
		{
		  viewFlipper.removeViewAt(1);
		  count--;
		}
		// For example, if both LW and CW competitor are empty, index 1 is removed first, leaving
		// CW, CW competitor, LW competitor; then index 1 is removed again, leaving CW and LW
		// competitor.
		if(CWCompititorDataView.date.size() == 0)
		{
			viewFlipper.removeViewAt(count);
		}
		if(LWCompititorDataView.date.size() == 0)
		{
			// The LW competitor page is always the last remaining child, so it is removed by the
			// current count.
			count = viewFlipper.getChildCount();
			viewFlipper.removeViewAt(count-1);
		}
		count = viewFlipper.getChildCount();
		// The CW page is removed only when at least one other page remains, so the flipper never
		// ends up empty.
		if(CWDataView.date.size() == 0 && count >= 2)
		{
		  viewFlipper.removeViewAt(0);
		}
		count = viewFlipper.getChildCount();
		// Dots beyond the remaining page count are hidden; onFling hides them again per fling.
		if (count==1)
		{
			fourth.setVisibility(View.GONE);
	    	third.setVisibility(View.GONE);
	    	second.setVisibility(View.GONE);
		}
		else if(count==2)
		{
			fourth.setVisibility(View.GONE);
	    	third.setVisibility(View.GONE);
 		}
		else if(count==3)
		{
			fourth.setVisibility(View.GONE);
		}
		// The buttons enter the screen only now. Before data arrives, the user has only the back
		// button.
		btnrow.addView(btn1);
		btnrow.addView(btn2);
		btnrow.addView(btn3);
		btnrow.addView(btn4);
		btable.addView(btnrow);
		// Closes the progress dialog opened in updateData on the success path.
		dialog.onPostExecute();
	}
	 
	 /**
	  * Builds the four bottom buttons with transparent backgrounds, white text and an icon above
	  * the label. They go into btnrow only in SET_TABLE_DATA. Their labels matter, because
	  * onClick, setBottomLine and Chart all receive them as the metric name.
	  */
	 public void  CREATE_BOTTOM_BTN() 
	 {
		 TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT );
	     // One params object is shared by all four buttons. The negative top and bottom margins
	     // let each button extend past the row's edges.
	     params.setMargins(0, -8, 0, -10);
	     btnrow = new TableRow(this);
	     btnrow.setGravity(Gravity.CENTER);
	     btn1 = new Button(this);
	     btn1.setText("ADR");
	     btn1.setBackgroundColor(Color.TRANSPARENT);
	     // Resource-id form of the icon. Later relabels use the Drawable fields loaded in
	     // onCreate.
	     btn1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_adr, 0, 0);
	     btn1.setTextColor(Color.parseColor("#ffffff"));
	     btn1.setTextSize(12);
	     
	     btn1.setLayoutParams(params);
	     btn1.setGravity(Gravity.CENTER);
	   
	     btn2 = new Button(this);
	     btn2.setText("RevPAR");
	     btn2.setBackgroundColor(Color.TRANSPARENT);
	     btn2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_revpar, 0, 0);
	     btn2.setTextColor(Color.parseColor("#ffffff"));
	     btn2.setTextSize(12);
	     btn2.setLayoutParams(params);
	     btn2.setGravity(Gravity.CENTER);
	     
	     btn3 = new Button(this);
	     btn3.setText("Room Rev");
	     btn3.setBackgroundColor(Color.TRANSPARENT);
	     btn3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_roomrev, 0, 0);
	     btn3.setTextColor(Color.parseColor("#ffffff"));
	     btn3.setTextSize(12);
	     
	     btn3.setLayoutParams(params);
	     btn3.setGravity(Gravity.CENTER);
	     btn4 = new Button(this);
	     btn4.setText("DataView");
	     btn4.setBackgroundColor(Color.TRANSPARENT);
	     btn4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_dataview, 0, 0);
	     btn4.setTextColor(Color.parseColor("#ffffff"));
	     btn4.setTextSize(12);
	     
	     btn4.setLayoutParams(params);
	     btn4.setGravity(Gravity.CENTER);
		
	}
	/**
	 * Returns null; this screen supplies no replacement request parameters.
	 */
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
	
	/**
	 * Hides each legend row whose series has no values for the given metric. Only the exact labels
	 * "%OCC", "ADR", "RevPAR" and "Room Rev" match. Rows are only ever hidden here, never shown
	 * again, so switching metrics cannot bring a hidden row back.
	 */
	public void setBottomLine(String head)
	{
	
		// Uses equals, not equalsIgnoreCase, so the label's case must match exactly.
		if(head.equals("%OCC"))
		{
			boolean occ = CWDataView.occ.isEmpty();
			if(occ)
				cwrw.setVisibility(View.GONE);
			occ = LWDataView.occ.isEmpty();
			if(occ)
				lwrw.setVisibility(View.GONE);
			occ = CWCompititorDataView.occ.isEmpty();
			if(occ)
				ccrw.setVisibility(View.GONE);
			occ = LWCompititorDataView.occ.isEmpty();
			if(occ)
				clrw.setVisibility(View.GONE);
		}
		else if(head.equals("ADR"))
		{
			boolean adr= CWDataView.adr.isEmpty();
			if(adr)
				cwrw.setVisibility(View.GONE);
			adr = LWDataView.adr.isEmpty();
			if(adr)
				lwrw.setVisibility(View.GONE);
			adr = CWCompititorDataView.adr.isEmpty();
			if(adr)
				ccrw.setVisibility(View.GONE);
			adr = LWCompititorDataView.adr.isEmpty();
			if(adr)
				clrw.setVisibility(View.GONE);
		}
		else if(head.equals("RevPAR"))
		{
			boolean revpar= CWDataView.revpar.isEmpty();
			if(revpar)
				cwrw.setVisibility(View.GONE);
			revpar = LWDataView.revpar.isEmpty();
			if(revpar)
				lwrw.setVisibility(View.GONE);
			revpar = CWCompititorDataView.revpar.isEmpty();
			if(revpar)
				ccrw.setVisibility(View.GONE);
			revpar = LWCompititorDataView.revpar.isEmpty();
			if(revpar)
				clrw.setVisibility(View.GONE);
			
		}
		else if(head.equals("Room Rev"))
		{
			boolean rr= CWDataView.rr.isEmpty();
			if(rr)
				cwrw.setVisibility(View.GONE);
			rr = LWDataView.rr.isEmpty();
			if(rr)
				lwrw.setVisibility(View.GONE);
			rr = CWCompititorDataView.rr.isEmpty();
			if(rr)
				ccrw.setVisibility(View.GONE);
			rr = LWCompititorDataView.rr.isEmpty();
			if(rr)
				clrw.setVisibility(View.GONE);
			
		}
			
	}
	
	 /**
	  * Rounds to Rpl decimal places. For example, Round(1.2345f, 1): p = 10, 12.345 rounds to 12,
	  * and 12 / 10 = 1.2.
	  */
	 public static float Round(float Rval, int Rpl) {
			  float p = (float)Math.pow(10,Rpl);
			  // Math.round on a float returns an int. This suits the scaled K/M/B quotients, which
			  // stay far below the int range.
			  float tmp = Math.round(Rval * p);
			  return tmp / p;
			}
	


	
}
