/*
 * Shows the outcome of a registered call from the launching intent's extras: call number, status,
 * assignee, department, time, MRT and description. The raw status text is turned into a short
 * label and a status image. For closed or parked calls the department rows are hidden. The back
 * button returns RESULT_OK and clears the view references.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevel.helper.Helper;

public class Confirmation extends Activity implements View.OnClickListener{
	
	TextView callno,st,assign,dept,time,mrt,desc,coldept,tvdept,tvtoptab;
	/**
	 * _multipleCallAssign holds the "MultipleCall" extra; any "Y" in it turns an assigned call's
	 * image yellow instead of green.
	 */
	String status,_multipleCallAssign="";
	ImageView img;View viewdept;
	LinearLayout deptlayout;
	Button backbtn;
	public void onCreate(Bundle icicle) {
	      super.onCreate(icicle);
	      Helper.context = this;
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
		setContentView(R.layout.confirmation);
		callno=(TextView)findViewById(R.id.txt1);
		st=(TextView)findViewById(R.id.txt2);
		assign=(TextView)findViewById(R.id.txt3);
		tvdept = (TextView) findViewById(R.id.dept);
		coldept =(TextView) findViewById(R.id.col);
		viewdept = findViewById(R.id.vdept);
		deptlayout = (LinearLayout) findViewById(R.id.departmentlayout);
		dept=(TextView)findViewById(R.id.txt4);
		time=(TextView)findViewById(R.id.txt5);
		mrt=(TextView)findViewById(R.id.txt6);
		desc=(TextView)findViewById(R.id.txt7);
		img=(ImageView)findViewById(R.id.imgstatus);
		// Department rows start visible, and only the closed and parked branches below hide them.
		tvdept.setVisibility(View.VISIBLE);
		dept.setVisibility(View.VISIBLE);
		coldept.setVisibility(View.VISIBLE);
		viewdept.setVisibility(View.VISIBLE);
		deptlayout.setVisibility(View.VISIBLE);
		// The extras must be present and include a Status, since the checks below read status.
		Bundle bundle = getIntent().getExtras();
       
        if(bundle.getString("CallNo")!="" && bundle.getString("CallNo")!=null)
        	 callno.setText(bundle.getString("CallNo"));
        if(bundle.getString("Status")!="" && bundle.getString("Status")!=null)
        {	 
        	status = bundle.getString("Status");
        	st.setText(status);
        }
        if(bundle.getString("Assignto")!="" && bundle.getString("Assignto")!=null)
           	assign.setText(bundle.getString("Assignto"));
        if(bundle.getString("Dept")!="" && bundle.getString("Dept")!=null)
        {
        	dept.setText(bundle.getString("Dept"));
         }
        if(bundle.getString("Time")!="" && bundle.getString("Time")!=null)
        	 time.setText(bundle.getString("Time"));
        if(bundle.getString("MRT")!="" && bundle.getString("MRT")!=null)
        	 mrt.setText(bundle.getString("MRT"));
        if(bundle.getString("Desc")!="" && bundle.getString("Desc")!=null)
        	 desc.setText(bundle.getString("Desc"));
        if(bundle.getString("MultipleCall")!="" && bundle.getString("MultipleCall")!=null)
       	 	_multipleCallAssign=bundle.getString("MultipleCall");
        // Closed and duplicate states are checked first. A status starting with "CLOSE" becomes
        // "Closed" and hides the department; any other match, such as "DUPLICATE", gets the
        // duplicate image. A status matching no branch keeps its raw text and the layout's image.
        if(status.indexOf("DUPLICATE")!=-1 || status.indexOf("CLOSED")!=-1)
        {    
        	if(status.indexOf("DUPLICATE")>=0 || status.indexOf("CLOSED")>=0)
     	    {	
     	    	if(status.startsWith("CLOSE"))
     	    	{
     	    		st.setText("Closed");
     	    		tvdept.setVisibility(View.GONE);
     	    		dept.setVisibility(View.GONE);
     	    		coldept.setVisibility(View.GONE);
     	    		viewdept.setVisibility(View.GONE);
     	    		deptlayout.setVisibility(View.GONE);
     	    	}
     	    	else
     	    	{	
     	    		img.setBackgroundResource(R.drawable.dup);
     	    		st.setText("Duplicate");
     	    	}
     	    }
        	
        } else 
        {  if(status.indexOf("SNL")>=0)
     	    img.setBackgroundResource(R.drawable.yellow);
    	   else if(status.indexOf("UNASSIGNED")>=0)
            {
    		   // "UNASSIGNED" is tested before "ASSIGNED" because it contains that word. A status
    		   // with "SNL" has already matched above and keeps its raw text with a yellow image.
    		   img.setBackgroundResource(R.drawable.red_small);
    		   st.setText("Unassigned");
    	   }   
    	   else if(status.indexOf("ASSIGNED")>=0 ||(status.indexOf("OPEN")>=0 && assign.getText().length()>0))
           {  if(_multipleCallAssign.indexOf("Y")>=0)
        	      img.setBackgroundResource(R.drawable.yellow);
        	   else
        	      img.setBackgroundResource(R.drawable.green);
        	   // An "OPEN" status counts as assigned only when the assignee field already shows
        	   // text.
        	   st.setText("Assigned");
           }
           else if(status.indexOf("STAFF NOT LOGGED IN")!=-1|| status.indexOf("BUSY")!=-1 || status.indexOf("DUTY")!=-1||status.indexOf("PARK")!=-1)
     	   { 
     		   // Staff-state statuses all use the yellow image, and the label follows the text.
     		   // Only an exact "PARK" hides the department; "PARKED", for example, is labelled
     		   // "Staff busy".
     		   img.setBackgroundResource(R.drawable.yellow);
     		   if(status.indexOf("STAFF NOT LOGGED IN")!=-1)
     		      st.setText("Not on duty");
     		   else if (status.equals("PARK"))
     		   {
     			   st.setText("Parked");
         	      	tvdept.setVisibility(View.GONE);
     	    		dept.setVisibility(View.GONE);
     	    		coldept.setVisibility(View.GONE);
     	    		viewdept.setVisibility(View.GONE);
     	    		deptlayout.setVisibility(View.GONE);
     			  
     		   }
     		   else
     		      st.setText("Staff busy");
     	   }
        }
	
		backbtn=(Button)findViewById(R.id.btnback);
		backbtn.setOnClickListener(this);
	}
	public void onClick(View v) 
	{
		if(v==backbtn)
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
		
	}
	public void reset()
	{
		tvtoptab.setText("");
		callno.setText("");
		st.setText("");
		assign.setText("");
		dept.setText("");
		time.setText("");
		mrt.setText("");
		desc.setText("");
	}
	
	public void releaseMemory()
	{
		// Drops the screen's references before finish, so the views must not be used after this.
		backbtn=null;
		tvtoptab=null;
		callno=null;
		st=null;
		assign=null;
		dept=null;
		time=null;
		mrt=null;
		desc=null;
		img=null;
		status=null;
	}

}
