/*
 * Collects a reason for reopening a glitch, identified by the GlitchID extra, and submits it as
 * the GLITCH_REOPEN action through Helper.updateData together with the glitch id and the logged-in
 * user id. A click on OK checks the text, then doSubmit shows the progress dialog and sends the
 * request; update later parses the reply text, closes the progress dialog and passes the outcome
 * to progressHandler through the shared message field. A SUCCESS reply ends the screen with
 * RESULT_OK and an "OK" extra. Any other reply only shows its text. Back also returns RESULT_OK,
 * but without that extra.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.wellevel.helper.Helper;
import com.wellevel.message.Response;

import java.util.Hashtable;

public class glitchreopen extends Activity implements View.OnClickListener,IDBScreen
{
	private EditText edinvestigate;
	private Button ok,back;
	
	Progress_Dialog dialog;
	String GlitchID;
	String message = "";

	/**
	 * what 0 is the success path: its OK button returns the result and finishes the screen. what 1
	 * only shows the text and leaves the screen open for another try. Both read message, so it
	 * must be set before the message is sent.
	 */
	Handler progressHandler = new Handler(){
	 	public void handleMessage(Message msg) {
		 	AlertDialog.Builder alert = new AlertDialog.Builder(glitchreopen.this);
		 	alert.setCancelable(false);
            switch(msg.what){
            case 0:
            	alert.setTitle("Reopen");
            	alert.setMessage(message);
            	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	           		public void onClick(DialogInterface dialog, int whichButton){ 
	           			Intent intent = new Intent();
	           			intent.putExtra("OK", "ok");
		           		setResult(RESULT_OK, intent);
	           			releaseMemory();	           			
	           			finish();
	           		}
	       		}).create().show();
            	break;
            case 1:
            	alert.setTitle("Reopen");
            	alert.setMessage(message);
            	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	           		public void onClick(DialogInterface dialog, int whichButton){ 
	           		}	           		
	       		}).create().show();
            	break;
            }
	 	}
	 };	
	 
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Helper.context=this;
        preparescreen();
    }		
	
    private void preparescreen() 
    {
    	setContentView(R.layout.glitchreopen);
    	dialog = new Progress_Dialog(this);
    	edinvestigate=(EditText)findViewById(R.id.edtreason);
    	ok=(Button)findViewById(R.id.btnok);
    	back=(Button)findViewById(R.id.btnback);

		InputMethodManager input = (InputMethodManager)glitchreopen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is forced open on entry so the reason can be typed at once.
		input.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		Bundle b = this.getIntent().getExtras();
		if (b != null){
			// GlitchID is only taken when the extra is present and non-empty.
			if(b.getString("GlitchID")!=null && !b.getString("GlitchID").equals("")){
				GlitchID=b.getString("GlitchID");
			}
		}
    	ok.setOnClickListener(this);
    	back.setOnClickListener(this);
    }

	public void onClick(View v) 
	{
		if(v==back)
		{
			// The keyboard was forced open in preparescreen, so it is hidden here before leaving.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edinvestigate.getWindowToken(), 0);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			releaseMemory();			
			finish();
		}
		else if(v==ok)
		{
			// TextValidate lets empty text through; doSubmit is where empty text is caught.
			if(!TextValidate(edinvestigate.getText().toString())){
				TextValidateAlert("Reopen", "Invalid reason");
			}
			else{
				doSubmit();
			}
		}
	}
	private void doSubmit() {
		Hashtable<String, String> ht=new Hashtable<String, String>();
		// Empty text stops here with what 1, so the user stays on the screen.
		if(edinvestigate.getText().toString().equalsIgnoreCase("")){
			message="Please Enter Remarks";
		 	progressHandler.sendEmptyMessage(1);
		}
		else {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edinvestigate.getWindowToken(), 0);
			// The progress dialog opens before the request is sent; update closes it when the
			// reply is handled.
			dialog.onPreExecute("glitchreopen");
			ht.put("GLITCHID_S", GlitchID);
			ht.put("REOPENREASON_S", edinvestigate.getText().toString());
			ht.put("USERID_S", Helper.getLoginUserID());
			Helper.updateData("GLITCH_REOPEN",ht, 0,this, false);
		}
	}

	public void update(String ACTION, String DATA,boolean AUTOCALL) {
		Response resp = null;
		// Parsing happens only for non-empty reply text.
		if (!DATA.equals("")) {
			resp = Helper.Parser(ACTION, DATA, AUTOCALL,null);
		}
		dialog.onPostExecute();
		Helper.ValidateSession1(ACTION, DATA, this, "GlitchReopen");
		// When Helper.onAlert is set after the session check, this screen shows no outcome dialog
		// of its own.
		if(Helper.onAlert){
		
		}
		else{
			// The status sits in column 0 of the first row, and column 1 holds the text shown in
			// both cases.
			if(resp.rows.elementAt(0).elementAt(0).toString().equals("SUCCESS")){
				message=resp.rows.elementAt(0).elementAt(1).toString();
				progressHandler.sendEmptyMessage(0);
			}
			else {
				message=resp.rows.elementAt(0).elementAt(1).toString();
			 	progressHandler.sendEmptyMessage(1);
			}
		}
	}

	public void reset() {
		
	}
	/**
	 * Called right before finish on both exit paths.
	 */
	public void releaseMemory() {
		edinvestigate=null;
		ok=null;
		back=null;
		dialog=null;
		GlitchID=null;
		message=null;
	}
	public Hashtable<String, String> getNewParameters(String _action,Hashtable<String, String> _params) {
		return null;
	}
	public boolean TextValidate(String str){
		// Rejects any text that contains ^ or |. For example, "door|lock" gives false and "door
		// lock" gives true.
		if(str.indexOf("^") == -1 && str.indexOf("|") == -1){
			return true;
		}
		return false;
	}
	public void TextValidateAlert(String title,String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(glitchreopen.this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(msg);
	 	alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int whichButton){ 
       		}	           		
   		}).create().show();
	}
}
