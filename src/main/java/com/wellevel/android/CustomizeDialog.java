/*
 * Shows a title-less pop-up of four actions for one guest, identified by the guest id and room
 * passed to the constructor. Each button first dismisses the pop-up. One sends a SET_CHECKIN_ALERT
 * request through Helper.updateData, naming this object as the screen whose update method receives
 * the reply. One opens GuestDetails with the guest id and room, one hands off to the hosting
 * PreArrivals activity, and one only closes. The reply's text is then shown in an alert through
 * progressHandler.
 */
package com.wellevel.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.wellevel.helper.Helper;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class CustomizeDialog extends Dialog implements View.OnClickListener,IDBScreen{
	Button btncheckinalert,btnviewdetails,btnemail,btncancel;
	Context context;
	String id,rn;
	String message = "";
	Context con;
	public CustomizeDialog(Context context) {
		super(context);
	}
	
	/**
	 * The same context is kept as both con and context. con owns the reply alert and is cast for
	 * the email action, while context starts activities and goes to the session check.
	 */
	public CustomizeDialog(Context context,String id,String rn) {
		super(context);
		con=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogbox);
		btncheckinalert = (Button)findViewById(R.id.btncheckinalert);
		btnviewdetails = (Button)findViewById(R.id.btnviewdetails);
		btnemail = (Button)findViewById(R.id.btnemail);
		btncancel = (Button)findViewById(R.id.btncancel);
		this.id = id;
		this.rn =rn;
		this.context = context;
	    btncheckinalert.setOnClickListener(this);
		btnviewdetails.setOnClickListener(this);
		btnemail.setOnClickListener(this);
		btncancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v ==btncheckinalert){
			dismiss();
			updateCheckinAlertData();
		}else if(v == btnviewdetails){
			 dismiss();
			 Intent in = new Intent(getContext(), GuestDetails.class);
			 Bundle bundle = new Bundle();
			 bundle.putString("GuestID", id);
			 bundle.putString("Room",rn);
			 in.putExtras(bundle);
			 context.startActivity(in);			
		}else if(v ==btnemail){
			// The cast below requires the dialog to have been built with a PreArrivals context;
			// any other context makes it throw ClassCastException.
			dismiss();
			((PreArrivals)con).updateAddressBookData();
		}else if(v ==btncancel){
			 dismiss();
		}
	}
	
    private void updateCheckinAlertData(){
    	Hashtable<String,String> ht=new Hashtable<String, String>();
		ht.put("GUESTID_S",id);
		Helper.updateData("SET_CHECKIN_ALERT",ht,0,this,false);
    }

	/**
	 * The body is parsed only when DATA is non-empty, and the session check runs for every reply.
	 * The alert step is skipped while Helper.onAlert is set.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		}
		Helper.ValidateSession1(ACTION, DATA, context, "CustomDialog");
		if(!Helper.onAlert)
		if(ACTION.equals("SET_CHECKIN_ALERT")){
			// The alert message is the second column of the first reply row.
			String str = resp.rows.elementAt(0).elementAt(1).toString();
			if (str.equals("ALREADY"))				
			{
				message = str;
				progressHandler.sendEmptyMessage(0);
			} else {				
				message = str;
				progressHandler.sendEmptyMessage(0);
			}
		}
		
	}
	
	public void reset() {
		
	}

	public void releaseMemory()
	{
		id=null;
		context=null;
		btncheckinalert = null;
		btnviewdetails = null;
		btnemail = null;
		btncancel = null;
	}
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}


	
	/**
	 * The alert is owned by con rather than by this dialog, which was dismissed before the request
	 * was sent.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(con);
			alert.setTitle("Pre-Arrivals");
			alert.setCancelable(false);
			alert.setMessage(message);
			alert.setPositiveButton("OK", new OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create().show();		 			
		}
	};
}
