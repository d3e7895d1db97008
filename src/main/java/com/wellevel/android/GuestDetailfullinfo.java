/*
 * Shows one label/value pair under an optional heading, taken from the "variable", "value" and
 * "heading" extras of the launching intent, and closes with RESULT_OK when the back button is
 * tapped. onCreate first points the shared Helper.context at this activity and then builds the
 * screen. Both text views start as "Staff", and each view is overwritten only by an extra that is
 * present and non-empty.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevel.helper.Helper;

public class GuestDetailfullinfo extends Activity implements View.OnClickListener{
Button 				backbtn;
private TextView	tvvariable, tvvalue, tvheading;

	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		Helper.context = this;
		preparescreen();		
	}
	/**
	 * Widget initialization
	 */
	private void preparescreen(){
		
		setContentView(R.layout.guestdetailfullinfo);
	
		backbtn = (Button)findViewById(R.id.backbtn);
		tvvariable = (TextView)findViewById(R.id.variable);
		tvvalue = (TextView)findViewById(R.id.value);
		tvheading = (TextView)findViewById(R.id.tvheading);
		
		tvvariable.setText("Staff");
		tvvalue.setText("Staff");
		
    	Bundle bundle = getIntent().getExtras();    
	    if (bundle != null){
	        // "".equals(null) is false, so a missing extra gets past the first test and is stopped
	        // by the null test; an empty or missing extra leaves the default text in place.
	        if(!"".equals(bundle.getString("variable")) && bundle.getString("variable") != null){
	        	String scr = (String) bundle.getString("variable");
	        	tvvariable.setText(scr); 
	        }
	        if(!"".equals(bundle.getString("value")) && bundle.getString("value") != null){
	        	String scr = (String) bundle.getString("value");
	        	tvvalue.setText(scr);
	        }
	        if(!"".equals(bundle.getString("heading")) && bundle.getString("heading") != null){
	        	String scr = (String) bundle.getString("heading");
	        	tvheading.setText(scr);
	        }
	       
    	}    	
		
		backbtn.setOnClickListener(this);
	}
	@Override
    public void onClick(View v) {

		if(v == backbtn) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			// The view fields are nulled before finish(), so reset() must not run after this
			// point.
			releaseMemory();
			finish();
			
		}
    }
	public void reset()
	{
		tvvariable.setText("");
	    tvvalue.setText("");
	    tvheading.setText("");
	}
	public void releaseMemory()
	{
		backbtn 			= null;
		tvvariable			= null;
		tvvalue				= null;
		tvheading			= null;
	}
    

}
