/*
 * Collects a reason and a remark to close a call or a glitch, or hands them back to the caller
 * when the action button reads "Register". Reasons come from SYNCH_GLITCHCLOSEREASON when the
 * "From" extra is "Glitch", and otherwise from close-type SYNCH_REASONS rows. Tapping the reason
 * field opens List with request code 1, and onActivityResult copies the pick back and updates
 * reasonID. A close sends GLITCH_CLOSE or CONSOLE_CLOSE through Helper.updateData. update then
 * reads the first reply row and posts a message to progressHandler, which shows the outcome and
 * finishes the screen on success.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class Close extends Activity implements OnClickListener,IDBScreen,OnFocusChangeListener,OnEditorActionListener
{
	Button btnback,btn;
	TextView closeheading;
	private EditText remark;
	private EditText txtreason;
	/**
	 * reasonID is the preselected reason's, then the one the reason picker returns.
	 */
	String reasonID="",message="",fromScreen="",GlitchID="";
	Bundle bundle=null;
	/**
	 * Reason rows in display order; reason holds their descriptions, and getID maps a description
	 * back to its row's ID.
	 */
	ListItems items[];
	String reason[],heading,btntext,callno,callstatus;
	Progress_Dialog dialog;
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
		setContentView(R.layout.close);
		dialog = new Progress_Dialog(this);
		btnback = (Button)findViewById(R.id.btnback);
		btn=(Button)findViewById(R.id.btnset);
		closeheading=(TextView)findViewById(R.id.txtclose);
		remark=(EditText)findViewById(R.id.txtremark);
		remark.setOnEditorActionListener(this);
		
		Bundle bundle = getIntent().getExtras();
		   
        if(bundle != null)
        {	 	
        	// Each extra is copied only when present and non-empty. Otherwise heading, btntext,
        	// callno and callstatus stay null, and fromScreen and GlitchID stay empty.
        	if(bundle.getString("Heading")!="" && bundle.getString("Heading")!=null)
	        	 heading = bundle.getString("Heading");
        	if(bundle.getString("btntext")!="" && bundle.getString("btntext")!=null)
	        	 btntext = bundle.getString("btntext");
        	if(bundle.getString("callno")!="" && bundle.getString("callno")!=null)
	        	 callno = bundle.getString("callno");
        	if(bundle.getString("callstatus")!="" && bundle.getString("callstatus")!=null)
	        	 callstatus = bundle.getString("callstatus");
        	if(bundle.getString("From")!="" && bundle.getString("From")!=null)
        		fromScreen=bundle.getString("From");
        	if(bundle.getString("GlitchID")!="" && bundle.getString("GlitchID")!=null)
        		GlitchID=bundle.getString("GlitchID");
         }
		closeheading.setText(heading);
		
		btn.setText(btntext);
		txtreason=(EditText)findViewById(R.id.txtreason);
		txtreason.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btn.setOnClickListener(this);
		remark.setOnFocusChangeListener(this);
		
		// Glitch closes draw reasons from their own table, and every other close uses
		// SYNCH_REASONS rows of type "C". Both queries skip rows marked deleted and sort by the
		// reason text.
		if(fromScreen.equalsIgnoreCase("Glitch")){
			String where="isDelete=\"N\"";
			SQLiteDatabase db = DBAdapter.openDataBase();
			items = DBHelper.getList("SYNCH_GLITCHCLOSEREASON",new String[] { "glitchReasonId","glitchReason" },where,"glitchReason",db);
			DBAdapter.closeDataBase(db);
		}else{
			String where="type=\"C\" AND isDelete=\"N\"";
			SQLiteDatabase db = DBAdapter.openDataBase();
			items = DBHelper.getList("SYNCH_REASONS",new String[] { "codeId","description","type" },where,"description",db);
			DBAdapter.closeDataBase(db);
		}
		reason=Helper.getItemArr(items);
		// The first reason is shown and selected up front, so a close can be sent without opening
		// the picker.
		txtreason.setText(reason[0]);
		reasonID=items[0].getID();

		
	}
	/*
	/* Method To capture soft key
	/*
	/* @param:int key(Key code to be captured), KeyEvent k
	/* @return:true if the key was consumed
	/* 
	*/
	
	public boolean onKeyDown(int key, KeyEvent k) {
		boolean consumed = false;
		// Hardware back gives the same result as the back button: RESULT_OK with an empty
		// ReasonID.
		if (key == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("ReasonID","");
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(key, k);
		}
		return consumed;
	}
	/*
	/* Method To Handle the button click
	/*
	/* @param:View v
	/* @return:None
	/* 
	*/
	public void onClick(View v)
	{
		// The focused view loses focus and the soft keyboard is hidden before any button is
		// handled.
		View vi = this.getCurrentFocus();
	       
	       if(vi != null)
	        {
		          vi.clearFocus();
		          InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		          imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
	        }
		if(v==btnback)
		{
			Intent intent = new Intent();
			intent.putExtra("ReasonID","");
			setResult(RESULT_OK, intent);
			releaseMemory();
			finish();
		}
		else if(v==txtreason)
		{
			Intent in = new Intent(this, List.class);
			Bundle bundle = new Bundle();
			bundle.putString("Screen","Close Reasons");
			bundle.putStringArray("Data",reason);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
		}
		else if(v==btn)
		{
			// A remark containing "^" or "|" is refused with an alert, and nothing is sent or
			// returned.
			if(!TextValidate(remark.getText().toString()))
			{
				TextValidateAlert("Close","Invalid remark");
			}
			else
			{	
				// In Register mode no request is sent; the chosen reason code and the remark go
				// back to the caller as the activity result.
				if(btn.getText().toString().equals("Register"))
				{
					Intent data = new Intent();
					SQLiteDatabase db = DBAdapter.openDataBase();
					// The code is looked up again from SYNCH_REASONS by the shown description,
					// with each double quote doubled to fit the SQL string literal; for example My
					// "x" becomes My ""x"". This local reasonID hides the field of the same name.
					String reasonID = DBHelper.getDbValue("SYNCH_REASONS",new String[]{"codeId"},"description=\""+txtreason.getText().toString().replace("\"", "\"\"")+"\"",db);
					DBAdapter.closeDataBase(db);
					data.putExtra("ReasonID",reasonID);
					data.putExtra("Remark",remark.getText().toString());
					// When this screen runs inside a parent activity, the result is set on the
					// parent instead.
					if(getParent()==null)
					{	
						setResult(RESULT_OK, data);
					}
					else
					{	
						getParent().setResult(RESULT_OK, data);
					}
					releaseMemory();
					finish();
				}
				else{
					if(fromScreen.equalsIgnoreCase("Glitch")){
						dialog.onPreExecute("Close");
						Hashtable<String, String> ht = new Hashtable<String, String>();
						// The glitch request sends the reason's text and the logged-in user ID.
						// The call request below sends the reason's ID and its text together.
						ht.put("GLITCHID_S", GlitchID);
						ht.put("NOTE_S",remark.getText().toString());
						ht.put("CLOSEREASON_S",txtreason.getText().toString());
						ht.put("USERID_S",Helper.getLoginUserID());
						Helper.updateData("GLITCH_CLOSE",ht,0,this,false);
					}else{
						dialog.onPreExecute("Close");
						Hashtable<String, String> ht = new Hashtable<String, String>();
						ht.put("CALL_NUMBER_S", callno);
						ht.put("CALL_STATUS_S",callstatus);
						ht.put("REASONID_S",reasonID);
						ht.put("REASON_DESC_S",txtreason.getText().toString());
						ht.put("REMARKS_S",remark.getText().toString());
						Helper.updateData("CONSOLE_CLOSE",ht,0,this,false);
					}
				}	
			}
		
		}
			
	
	}
	/**
	 * Linear search by exact description; returns an empty string when no reason matches.
	 */
	private String getID(String text) {
		for(int i=0;i<items.length;i++){
			if(items[i].getDesc().equals(text))
				return items[i].getID();		
		}
		return "";
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		Helper.context = this;
		switch (requestCode) 
		{
			case 1: 
				if (resultCode == RESULT_OK)
				{	if(data.getStringExtra("Item")!=null && !data.getStringExtra("Item").equals(""))
					  {
						 txtreason.setText(data.getStringExtra("Item"));
						 reasonID = getID(txtreason.getText().toString());
					  }
					  else
					  {
						 // An empty or missing pick falls back to the first reason's ID, while the
						 // field keeps whatever text it showed before.
						 reasonID=items[0].getID();
					  }
				}	
			default:
				break;
			}
	}
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		Response resp = null;
		// An empty reply is not parsed, so resp stays null.
		if(!DATA.equals(""))
		resp = Helper.Parser(ACTION,DATA,AUTOCALL,null);
		// The progress dialog is dismissed before session validation, so it closes even when an
		// alert stops further handling.
		dialog.onPostExecute();
         Helper.ValidateSession1(ACTION,DATA,this,"Close");
		 if(Helper.onAlert)
		 {
			return;
		 }
		 if(ACTION.equalsIgnoreCase("GLITCH_CLOSE"))
		 {
			 // For glitch closes, "SUCCESS" in the first cell means success, and otherwise the
			 // second cell supplies the error text. Call closes treat "OK" as success and
			 // "ALREADY" as already closed, and show any other first cell as the message.
			 if(resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS"))
		     {
				message = "Glitch Closed Successfully";
				progressHandler.sendEmptyMessage(0);
			 }
			 else{
				message= resp.rows.elementAt(0).elementAt(1).toString();
				progressHandler.sendEmptyMessage(1);
			 }
		 }
		 else{	 
	     	 if(resp.rows.elementAt(0).elementAt(0).toString().equals("OK"))
			  {
				 message = "Call Closed Successfully";
				 progressHandler.sendEmptyMessage(0);
			  }
			  else if(resp.rows.elementAt(0).elementAt(0).toString().equals("ALREADY"))
			  {
				  message="Call already closed";
				  progressHandler.sendEmptyMessage(1);
			  }
			  else
			  {
				 message = resp.rows.elementAt(0).elementAt(0).toString();
				 progressHandler.sendEmptyMessage(1);
			  }
		  }
	   }

	
	/**
	 * Message 0 shows a non-cancelable success alert whose OK returns an "OK" extra and finishes
	 * the screen. Messages 1 and 2 show the text in an alert that only dismisses. The text itself
	 * travels in the shared message field set by update.
	 */
	Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
           AlertDialog.Builder alert = new AlertDialog.Builder(Close.this);
        
        	switch(msg.what)
        	{   case 0:
	        	 	alert.setTitle("Close");
	        	 	alert.setMessage(message);
			           alert.setCancelable(false);
			        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {     
			        	Intent intent = new Intent();
			        	intent.putExtra("OK","ok");
						setResult(RESULT_OK, intent);
						releaseMemory();
						finish();
			        }
			        }).create().show();
			         break;
        	
			case 1: 
				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {     
		        }
		        }).create().show();
		        break;
        
			case 2:
				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {     
		        }
		        }).create().show();
		        break;
			}  
        	}
 	};
	/*
	/* Method Reset screen
	/*
	/* @param:None
	/* @return:None
	/* 
	*/
	
	public void reset()
	{
		closeheading.setText("");
		txtreason.setText("");
		remark.setText("");
	}
	/*
	/* Method release resorces
	 /* @param:None
	/* @return:None
	/* 
	*/
	
	public void releaseMemory()
	{
		// Clears the screen's references. Every finish in this class is preceded by this call, so
		// nothing may use these fields afterwards.
		btnback=null;
		btn=null;
		closeheading=null;
		txtreason=null;
		remark=null;
		items=null;
		bundle=null;
		reason=null;
		heading=null;
		btntext=null;
		reasonID=null;
		callno=null;
		callstatus=null;
		fromScreen=null;
		GlitchID=null;
		dialog=null;
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) 
	{
		// The hint shows only while the remark field lacks focus.
		if(v == remark) 
			if(hasFocus) {
				remark.setHint(""); 
			}
			else {
				remark.setHint("Enter Remarks"); 
			}
		
	 	
	}
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns false in every case, so the editor's default action still runs.
		if (null != event) 
	    {
			event.getKeyCode();
	    }
		return false;
	}
	 public boolean TextValidate(String str)
	    {
	    	// Returns true only when the text has neither "^" nor "|"; for example "left early"
	    	// passes and "late|room" fails.
	    	boolean save=false;
	    	if((str.indexOf("^")==-1) && (str.indexOf("|")==-1))
	    	{	
	    		save=true;
	    	}	
	    	
	    	return save;
	    }
	    public void TextValidateAlert(String title,String msg)
	    {
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        alert.setTitle(title);
	   	    alert.setCancelable(false);
		    alert.setMessage(msg);
		    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) 
		    	{
		    	}
		    }).create().show();
	    }

}
