/*
 * Lets the user write a whiteboard post for one department, attach camera photos, and submit it.
 * The text length is capped by AppSettings, and IsValid enables the save button while text or
 * photos exist. Save calls doSubmit, which sends ADD_WB_POST. On success, update stores the post
 * locally; if photos were taken, sendPhotoData uploads each one and sends ADD_WB_ATTACHMENTS.
 * Every outcome is shown through progressHandler using the shared message field. _images and imgs
 * are kept in parallel, one entry per capture at the same index.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.ImageData;
import com.wellevel.helper.MLog;
import com.wellevel.message.AppSettings;
import com.wellevel.message.PostPhotosList;
import com.wellevel.message.Response;
import com.wellevel.transport.HttpConnector;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class WhiteboardAddPost extends Activity implements AdapterView.OnItemClickListener ,View.OnClickListener ,IDBScreen{
	Progress_Dialog dialog;
	/**
	 * Request code that onActivityResult matches to accept a camera result.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	Button btnSave, btnCancel, btnCaputre;
	PostPhotosList cav;
	TableLayout tb1, tb2, tbBottom;
	EditText txtPost;
	TextView charCount,noPost,tvDept,tvadmin2;
	private String message;
	private String deptId = "";
	private String deptName = "";
	public static byte arr[];
	/**
	 * Captured photos in capture order; they drive the photo list, the upload in sendPhotoData and
	 * the states of the save and camera buttons.
	 */
	public Vector<ImageData> _images = new Vector<ImageData>();


	/**
	 * PNG bytes of each capture, at the same index as _images; the delete path removes the same
	 * index from both so they stay aligned.
	 */
	public Vector<byte[]> imgs = new Vector<byte[]>();
	ListView list_postphoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		dialog = new Progress_Dialog(WhiteboardAddPost.this);
		preparescreen();
	}
	/**
	 * DeptName comes from the intent and is shown here; doSubmit later resolves it to a department
	 * id.
	 */
	private void preparescreen(){
		setContentView(R.layout.wbaddpost);

		tb1 = (TableLayout) findViewById(R.id.tb1);
		tb2 = (TableLayout) findViewById(R.id.tb2);
		tbBottom = (TableLayout) findViewById(R.id.tbBottom1);
		list_postphoto = (ListView) findViewById(R.id.list_postphoto);
		noPost = (TextView) findViewById(R.id.noPost);
		charCount = (TextView) findViewById(R.id.charCount);

		txtPost = (EditText) findViewById(R.id.txtPost);
		tvadmin2 = (TextView) findViewById(R.id.tvadmin2);

		btnSave = (Button) findViewById(R.id.btnsave);
		btnCancel = (Button) findViewById(R.id.btncancel);
		btnCaputre = (Button) findViewById(R.id.btncaptureimg);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnCaputre.setOnClickListener(this);
		deptName = getIntent().getStringExtra("DeptName");
		tvadmin2.setText(deptName);
		// The length filter and the counter use the same maximum, so the counter reaches 0 exactly
		// when the filter blocks more input.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(AppSettings.getWB_MAX_TEXT_LENGTH());
		txtPost.setFilters(FilterArray);
		final int maxLength = AppSettings.getWB_MAX_TEXT_LENGTH();
		charCount.setText(String.valueOf(maxLength));
		txtPost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining characters are the maximum minus the current length: with a maximum of
				// 200 and 150 typed, this shows 50.
				charCount.setText(String.valueOf(maxLength - s.length()));
				IsValid();

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Codes: 0 shows the final result and closes the screen with RESULT_OK and an "OK" extra; 1
	 * and 2 show a dialog titled Close; 3 shows progress; 4 shows message and keeps the screen
	 * open. message must be set before sending.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(WhiteboardAddPost.this);
			switch (msg.what) {

			case 0:			
				dialog.onPostExecute();						
				alert.setTitle("Add Post");
				alert.setMessage(message);
				alert.setCancelable(false);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent();
						intent.putExtra("OK", "ok");
						setResult(RESULT_OK, intent);
						releaseMemory();
						finish();
					}
				}).create().show();				
				break;

			case 1:
				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
					}
				}).create().show();
				break;

			case 2:

				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {							
					}
				}).create().show();

				break;

			case 3:
				dialog.onPreExecute("Login");
				break;

			case 4:
				alert.setTitle("Add Post");
				alert.setMessage(message);				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {						
					}
				}).create().show();				
				break;

			}
		}
	};
	@Override
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		MLog.d("WhiteboardDept", "Inside Method update\n");
		Response resp = null;
		if(!DATA.equals(""))
			resp = Helper.Parser(ACTION, DATA,AUTOCALL,null);
		Helper.ValidateSession1(ACTION,DATA, WhiteboardAddPost.this,"WhiteboardAddPost");
		if(Helper.onAlert)
			dialog.onPostExecute();
		else if(ACTION.equals("ADD_WB_POST")){
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Row 0 of the reply holds the status in column 0 and the new post id in column 2.
			String status = resp.rows.elementAt(0).elementAt(0).toString();
			String postId = resp.rows.elementAt(0).elementAt(2).toString();
			String createdById = Helper.getLoginUserID();
			// The local post date is formatted as day, abbreviated month, year and 24-hour time,
			// passed through ContentValues and read back as a string.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
			Date date = new Date();
			ContentValues currentDate = new ContentValues();
			currentDate.put("date_created", dateFormat.format(date));
			// The row is built from the server's post id, the department id set by doSubmit, the
			// typed text and the local creation time.
			String[] data = new String[] {postId,deptId,txtPost.getText().toString(),currentDate.get("date_created").toString() ,createdById,"","I" };
			if(status.equalsIgnoreCase("SUCCESS"))
				DBHelper.updateWhiteboardPost("WhiteBoardPosts", new String[] { "postId", "createdById","deptId", "desText", "postDate" ,"isRead"}, data , db);
			DBAdapter.closeDataBase(db);
			// On failure the progress dialog is closed and message 4 is shown, so the screen stays
			// open and the user can try again.
			if(!status.equalsIgnoreCase("SUCCESS")){
				dialog.onPostExecute();
				message = "Post failed.";
				progressHandler.sendEmptyMessage(4);
				return;
			}

			// Photos are uploaded only after the post id is known, because the attachment request
			// references it.
			if(_images.size() >0){
				sendPhotoData(postId);
			}
			else{
				message = "Post Successfully";
				progressHandler.sendEmptyMessage(0);
			}
		}
		else if(ACTION.equals("ADD_WB_ATTACHMENTS")){
			// Both branches send the server's column 1 text through message 0, so the screen
			// closes with RESULT_OK whatever the attachment result.
			String result = resp.rows.elementAt(0).elementAt(0).toString();
			String response = resp.rows.elementAt(0).elementAt(1).toString();
			if(result.equalsIgnoreCase("SUCCESS")){
				message = response;
				progressHandler.sendEmptyMessage(0);
			}
			else{
				message = response;
				progressHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Each photo is compressed as JPEG and uploaded, and the returned file ids are collected in
	 * the same "id,filename" pairs joined by ':' that Whiteboard.update splits.
	 */
	public void sendPhotoData(String postId) {
		MLog.d("Whiteboard add post", "Inside Method sendPhotoData\n");
		String fileId = "";
		String postData= "";
		for(int i=0;i<_images.size();i++){
			String response = HttpConnector.PostImageToServer(Helper.getBitmapAsByteArray(_images.elementAt(i).image, "jpeg"));
			// Strip an HTML wrapper around the returned file id
			int inx = response.indexOf("HTML");
			// The wrapper is stripped only when "HTML" appears in the first 10 characters: for
			// "<HTML>42</HTML>", inx is 1, substring(6) gives "42</HTML>", and cutting the
			// 7-character end tag leaves "42".
			if( (inx!=-1) && (inx<10 ) )
			{
				response = response.substring(inx + 5).trim();
				if( response.endsWith("</HTML>") )
				{
					response = response.substring(0, response.length() - 7).trim();
				}
			}
			fileId = response;
			System.out.println("FileID =  "+fileId);
			// Capture names are "", so two uploads with ids 42 and 43 build "42,.jpeg:43,.jpeg:",
			// and the trailing ':' is cut below.
			if(!postData.equalsIgnoreCase(""))
				postData = postData + fileId+ ","+_images.get(i).name+".jpeg"+ ":";
			else
				postData = fileId+ ","+_images.get(i).name+".jpeg"+ ":";
		}
		int length = postData.length();
		// With no uploads postData stays empty, so success is reported without an attachment
		// request.
		if(length>1){
			String attachmentInfo = postData.substring(0, length-1);
			Hashtable<String,String> ht = new Hashtable<String,String>();
			ht.put("POST_ID_N", postId);
			ht.put("ATTACHMENTS_INFO_S", attachmentInfo);
			ht.put("SESSIONID_S", HttpConnector.SessionId);
			Helper.updateData("ADD_WB_ATTACHMENTS", ht, 0, this,false);
		}
		else{
			message = "Post Successfully";
			progressHandler.sendEmptyMessage(0);
		}
	}

	public void reset() {

	}

	public void releaseMemory(){

	}
	/**
	 * deptId is stored in the field because update uses it for the local post row; the database
	 * stays open until the request call returns.
	 */
	public void doSubmit(boolean flag) {
		SQLiteDatabase db = DBAdapter.openDataBase();
		deptId = DBHelper.getDeptId(deptName,db );
		MLog.d("Add Whiteboard post", "Inside Method doSubmit\n");
		Hashtable<String, String> ht = new Hashtable<String, String>();

		ht.put("DEPTID_S", deptId);
		ht.put("SESSIONID_S", HttpConnector.SessionId);
		ht.put("TEXT_S",txtPost.getText().toString());
		Helper.updateData("ADD_WB_POST", ht, 0, this,false);
		DBAdapter.closeDataBase(db);

	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}


	/**
	 * Builds a new adapter over _images; the delete path reuses this adapter.
	 */
	public void AddRow(){
		cav = new PostPhotosList(this,R.layout.postphotos,_images);

		list_postphoto.setAdapter(cav);
	}

	@Override
	public void onClick(View v) {

		if (v ==btnSave){
			// Saving with empty text shows message 4 and sends nothing.
			if(txtPost.getText().toString().equalsIgnoreCase("")){
				message = "Please enter message.";
				progressHandler.sendEmptyMessage(4);
			}
			else{
				dialog.onPreExecute("Login");
				doSubmit(false);
			}
		}

		else if (v ==btnCaputre){
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST); 
		}

		else if (v == btnCancel) {
			// The screen closes without asking only when no text was typed and no photo was taken.
			if (txtPost.getText().toString().equalsIgnoreCase("") && _images.size()<=0)
				canceled();
			else
				showAlertFinish("Are you sure, you want to cancel?");
		}

		else
		{				
			// Any other clicked view is treated as a photo row's delete control whose tag holds
			// its Integer index in _images.
			int i = (Integer)v.getTag();
			Log.v("i", i+"");

			_images.remove(i);
			imgs.remove(i);
			list_postphoto.setAdapter(cav);
			// The camera is enabled again once the count drops below the attachment maximum.
			if(_images.size()< AppSettings.WB_MAX_ATTACHMENT_COUNT){
				btnCaputre.setBackgroundResource(R.drawable.camera);
				btnCaputre.setClickable(true);
			}
			IsValid();
		}
	}

	private void showAlertFinish(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setTitle("Confirmation");
		builder.setMessage(msg);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				canceled();
				d.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		});		
		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	{ 
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		// Only successful camera results are used; the Bitmap is read from the intent's "data"
		// extra, and the name is left "" for sendPhotoData.
		if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK)  
		{  
			try{
				Bitmap bmp = (Bitmap) data.getExtras().get("data");  
				if(bmp!=null){
					ImageData img = new ImageData();
					img.image = bmp;
					img.name ="";
					_images.addElement(img);
					AddRow();

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);        		
					byte[] byteArray = stream.toByteArray();


					imgs.addElement(byteArray); 

					// The camera is disabled when the count reaches the maximum exactly; the
					// delete path enables it again.
					if(_images.size()== AppSettings.WB_MAX_ATTACHMENT_COUNT){
						btnCaputre.setBackgroundResource(R.drawable.cameradis);
						btnCaputre.setClickable(false);
					}

					IsValid();

				}
			}
			catch(Exception e){e.printStackTrace();}




		}
	}

	/**
	 * The save button is enabled while text is entered or at least one photo is attached.
	 */
	private void IsValid()
	{
		if (_images.size()>0 || !txtPost.getText().toString().equals(""))
		{
			btnSave.setBackgroundResource(R.drawable.button);
			btnSave.setClickable(true);
		}
		else
		{
			btnSave.setBackgroundResource(R.drawable.buttondiss);
			btnSave.setClickable(false);
		}
	}
	
	private void closeScreen(){
		releaseMemory();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}	
	/**
	 * Finishes with RESULT_CANCELED so the calling screen can tell a cancel from a completed post.
	 */
	private void canceled(){
		releaseMemory();			
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
