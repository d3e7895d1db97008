/*
 * Shows one message at a time from a shared array of "subject,time,message" strings and steps
 * through it with previous and next buttons. The array lives in a static field that setData fills
 * before the activity starts. The intent's "index" extra picks the first entry, and its "Screen"
 * extra holds that entry's text. Each shown entry is split into three fields for the three text
 * views, and checkbutton greys out whichever button would step past either end.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevel.helper.Helper;

public class MsgDetails extends Activity implements View.OnClickListener   {

	private TextView tvmsg, tvalertnotification, tvdate,tvmsgdetail;
	private Button backbtn,btnprev,btnnext;
	/**
	 * Static, so one array is shared by every instance; setData must fill it before onCreate reads
	 * its length.
	 */
	private static String []msgdetailarray;
	/**
	 * index is the zero-based position shown, and count is index plus one for the header, so index
	 * 2 of 5 entries shows "Msg Detail (3/5)".
	 */
	int index,count;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Helper.context now points at this screen; MyAlert sets it back to itself in
		// onActivityResult when this activity returns.
		Helper.context=this;
		preparescreen();
	}
	
	private void preparescreen() {

		setContentView(R.layout.msgdetails);
		backbtn=(Button)findViewById(R.id.btnback);
		btnprev=(Button)findViewById(R.id.btnprev);
		btnnext=(Button)findViewById(R.id.btnnext);
		tvmsgdetail=(TextView)findViewById(R.id.tvmsgdetails);
		tvalertnotification=(TextView) findViewById(R.id.tvalertnotification);
		tvdate=(TextView) findViewById(R.id.tvdate);
		tvmsg=(TextView) findViewById(R.id.tvmsg);
		backbtn.setOnClickListener(this);
		btnnext.setOnClickListener(this);
		btnprev.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		
	    if(bundle!=null)
	    	{
	    	index=bundle.getInt("index");
	    	count=index;
		    count++;
		    tvmsgdetail.setText("Msg Detail ("+count+"/"+msgdetailarray.length+")");
		    if(bundle.getString("Screen")!=null && !bundle.getString("Screen").equals("") )
		    {
		    	String scr=bundle.getString("Screen");
		    	String delimiter = ",";
				// Fields are read by position: notification, date, then the message, which is the rest
				// of the entry and may hold commas itself.
				String[] temp=scr.split(delimiter, 3);
				
					tvalertnotification.setText(temp[0]);
					tvdate.setText(temp[1]);
					tvmsg.setText(temp[2]);
					
				for(int i=0;i<temp.length;i++)
				{
					System.out.println(temp[i]);
				}
				
    	
		    }
	    	}
	    // Runs even when there are no extras, with index left at 0, so previous starts disabled.
	    checkbutton();
	}

	public static void setData(String [] data)
	{
		msgdetailarray=data;
	}
	
	public void onClick(View v)
	{
		if(v==backbtn)
		{
			Intent intent = new Intent();
			 setResult(RESULT_OK,intent);
			 finish();
		}else if(v==btnnext)
		{
			
			try{
				// The pre-increment moves index before the read. Past the last entry the access
				// throws, and the catch steps index back to the entry still shown.
				String scr=msgdetailarray[++index];
				
				count=index;
				count++;
				tvmsgdetail.setText("Msg Detail ("+count+"/"+msgdetailarray.length+")");
					if(scr!=null)
					{
						String delimiter = ",";
						String[] temp=scr.split(delimiter, 3);
						
							tvalertnotification.setText(temp[0]);
							tvdate.setText(temp[1]);
							tvmsg.setText(temp[2]);
						
					}
			}
			catch (Exception e) {
				System.out.print(e.toString());
				index--;
			}
			checkbutton();
			
		}else if(v==btnprev)
		{
			try{
				// Stepping before entry 0 throws the same way, and the catch restores index.
				String scr=msgdetailarray[--index];
				count=index;
				count++;
				tvmsgdetail.setText("Msg Detail ("+count+"/"+msgdetailarray.length+")");
		
					if(scr!=null)
					{
						String delimiter = ",";
						String[] temp=scr.split(delimiter, 3);
						
							tvalertnotification.setText(temp[0]);
							tvdate.setText(temp[1]);
							tvmsg.setText(temp[2]);
						
					}
			}
			catch (Exception e) {
				index++;
			}
			checkbutton();
			
		}
		
	}
	
	/**
	 *  Check the Buttons for enabling and disabling
	 *	 */
	public void checkbutton()
	{
		// Both ends are checked separately, so a one-entry array disables both buttons.
		if(index==0)
		{
			btnprev.setClickable(false);
			btnprev.setBackgroundResource(R.drawable.buttondiss);
			btnprev.setTextColor(Color.parseColor("#765454"));
		}else
		{
			btnprev.setClickable(true);
			btnprev.setBackgroundResource(R.color.hover_button);
			btnprev.setTextColor(Color.parseColor("#ffffff"));
		}
		
		if(index==msgdetailarray.length-1)
		{
			btnnext.setClickable(false);
			btnnext.setBackgroundResource(R.drawable.buttondiss);
			btnnext.setTextColor(Color.parseColor("#765454"));
		}else
		{
			btnnext.setClickable(true);
			btnnext.setBackgroundResource(R.color.hover_button);
			btnnext.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	public void reset()
	{
		tvalertnotification.setText("");
		tvdate.setText("");
		tvmsg.setText("");
		tvmsgdetail.setText("");
	}
	
	/**
	 * Drops the view references, clears the shared static array and resets both positions to 0.
	 */
	public void releaseMEmory()
	{
		tvalertnotification=null;
		tvdate=null;
		tvmsg=null;
		tvmsgdetail=null;
		backbtn=null;
		btnprev=null;
		btnnext=null;
		msgdetailarray=null;
		index=0;count=0;
	}
}
