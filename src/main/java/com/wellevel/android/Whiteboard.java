/*
 * Shows the departments whose whiteboard the user may view, and opens a department screen when one
 * is tapped. On creation, validateOptions reads department ids from the local database, keeps
 * those whose rights row has canView "Y", and fills DATA and deptNames; addlist then binds DATA to
 * the list. For GET_WHITEBOARDPOSTS, update splits the server reply into posts and attachments,
 * stores them with image thumbnails, and saves each record's sequence number. It then fetches
 * staff photos and sends message 7, which closes the progress dialog and rebuilds the list. A tap
 * at a position opens DATA[position].
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.WBAccessRights;
import com.wellevel.message.WBMenuListAdapter;
import com.wellevel.transport.HttpConnector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class Whiteboard extends Activity implements AdapterView.OnItemClickListener ,View.OnClickListener ,IDBScreen {
	String ns="notification";

	TextView tv1,tv2,tv3;
	Button backbtn;
	/**
	 * Department ids from the database; validateOptions replaces this list on each call.
	 */
	ArrayList<String> deptIds =  new ArrayList<String>();
	private ListView list;
	/**
	 * Names of viewable departments; validateOptions appends to it without clearing it, and the
	 * whole list is passed to the department screen.
	 */
	ArrayList<String> deptNames =  new ArrayList<String>();
	/**
	 * Menu labels for the list, rebuilt by validateOptions; adapter positions and click positions
	 * both index into this array.
	 */
	String[] DATA;
	Progress_Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.context = this;
		preparescreen();
	}

	/**
	 * Message 1 shows the progress dialog; message 7 is sent at the end of update's post sync and
	 * closes the dialog, then rereads the departments and rebuilds the list.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Whiteboard.this);
			switch (msg.what) {
			case 1:
				Whiteboard.this.dialog.onPreExecute("Login");
				break;

			case 7:
				Whiteboard.this.dialog.onPostExecute();
				validateOptions();
				addlist();
				break;
			}
		}
	};

	/**
	 * validateOptions must run before addlist, because the adapter is built from DATA.
	 */
	private void preparescreen(){
		setContentView(R.layout.wbmenulist);

		backbtn = (Button) findViewById(R.id.btnbck);
		list = (ListView) findViewById(R.id.listwb);
		dialog = new Progress_Dialog(Whiteboard.this);

		validateOptions();

		list.setOnItemClickListener(this);
		backbtn.setOnClickListener(this);
		addlist();
	}
	/**
	 * A stored sequence number of 0 means no earlier sync, so stored posts are wiped before a full
	 * set is requested; attachments are always cleared because update inserts them again from the
	 * reply.
	 */
	private void updatePostData() {

		Hashtable<String, String> ht = new Hashtable<String, String>();

		int seqNo = 0;
		SQLiteDatabase db = DBAdapter.openDataBase();

		seqNo = DBHelper.checkSeqNo("GET_WHITEBOARDPOSTS",db);
		DBAdapter.closeDataBase(db);

		if(seqNo == 0)
		{
			SQLiteDatabase dbPosts = DBAdapter.openDataBase();
			DBHelper.deleteAllRecords("WhiteBoardPosts", dbPosts);	
			DBAdapter.closeDataBase(dbPosts);
		}

		ht.put("SEQUENCE_NO_N",String.valueOf(seqNo));
		ht.put("SESSIONID_S", HttpConnector.SessionId);

		SQLiteDatabase dbAttachments = DBAdapter.openDataBase();
		DBHelper.deleteAllRecords("WhiteBoardAttachments", dbAttachments);	
		DBAdapter.closeDataBase(dbAttachments);


		Helper.updateData("GET_WHITEBOARDPOSTS",ht, 0, this, false);
	}

	/**
	 * A new adapter is built from DATA on each call, so the list shows whatever validateOptions
	 * last produced.
	 */
	public void addlist(){
		WBMenuListAdapter adapter1 = new WBMenuListAdapter(
				getApplicationContext(), R.layout.wbrow, DATA);	    
		list.setAdapter(adapter1);
	}

	/**
	 * One database connection serves the whole loop and is closed at the end; departments without
	 * a rights row are skipped, and canView is compared case-insensitively, so ids A, B, C with
	 * canView Y, N, y give DATA the names of A and C.
	 */
	public void validateOptions(){
		String deptName="";
		Vector menu= new Vector();
		SQLiteDatabase db= DBAdapter.openDataBase();
		deptIds= DBHelper.getDeptIds(db);
		for(int i=0;i<deptIds.size();i++)
		{
			WBAccessRights wbRight= DBHelper.getWBAccessRights("WhiteBoardDepartmentRights", new String[]{"deptId","canAdd","canDelete","canView"}, "deptId=\""+deptIds.get(i)+"\"", db);
			if(wbRight!=null){
				if(wbRight.getCanView().equalsIgnoreCase("Y")){
					deptName = DBHelper.getDeptName(deptIds.get(i), wbRight.getCanView(),"canView",db);
					deptNames.add(deptName);
					menu.addElement(deptName);
				}
			}
		}
		// The array is sized to the collected names, so DATA has no empty slots; with no viewable
		// department it is an empty array.
		DATA=new String[menu.size()];
		menu.copyInto(DATA);
		DBAdapter.closeDataBase(db);
	}

	/**
	 * The parser runs only for a non-empty reply; if Helper.onAlert is set after session
	 * validation, only the progress dialog is closed and no data is stored.
	 */
	public void update(String ACTION, String DATA ,boolean AUTOCALL) {	
		MLog.d("WhiteboardDept", "Inside Method update\n");
		if(!DATA.equals(""))
			Helper.Parser(ACTION, DATA ,AUTOCALL,null);

		Helper.ValidateSession1(ACTION,DATA, Whiteboard.this,"GlitchReg");
		if(Helper.onAlert)
			dialog.onPostExecute();
		else if(ACTION.equals("GET_WHITEBOARDPOSTS")){

			String response = DATA;
			// Each non-empty record is split on '|': field 0 is the post id, field 5 the
			// attachment info, field 7 the sequence number, and the whole field array goes to
			// updateWhiteboardPost.
			String[] lines = StringUtils.split(response,(char)0x5E);
			for(int i=0;i<lines.length;i++)
			{
				if(lines[i].length() != 0)
				{
					String[] data  = StringUtils.split(lines[i],'|');
					String pId = data[0];
					String attach = data[5];
					int idx ;
					// Attachment info is "id,filename" pairs joined by ':'; the literal column
					// name ATTACHMENTS_INFO_S or an empty value leaves this array empty, so the
					// attachment loop is skipped.
					String[] attachIds = new String[0];
					if(!attach.equalsIgnoreCase("ATTACHMENTS_INFO_S") && !attach.equalsIgnoreCase("") && attach != null)
						attachIds = attach.split(":");
					System.out.println("AttachmentInfo::"+attachIds);
					for(int j=0; j<attachIds.length; j++){
						// For "12,photo.jpg", idx is 2, so aId is "12" and filename "photo.jpg".
						idx = attachIds[j].indexOf(",");
						String aId = attachIds[j].substring(0, idx);
						String filename = attachIds[j].substring(idx + 1,attachIds[j].length());
						Hashtable<String, String> ht = new Hashtable<String, String>();
						String sid = HttpConnector.SessionId;
						System.out.println("Session Id::"+sid);
						ht.put("FILE_NAME", filename);
						ht.put("SESSIONID_S", HttpConnector.SessionId);
						ht.put("ATTACHMENT_ID_N", aId);
						ht.put("POST_ID", pId);
						// Download the attachment thumbnail for image files
						
						String url = HttpConnector.getURLPost();
						String finalUrl = url+"?ACTION="+"GET_WB_ATTACHMENT_THUMBNAIL"+"&SESSIONID_S="+HttpConnector.SessionId +"&ATTACHMENT_ID_N="+aId;
						try {
							// The format is everything after the first dot, so "a.b.png" gives
							// "b.png", which matches no image type and leaves bytes null.
							int idx1 = filename.indexOf(".");
							String format = filename.substring(idx1+1, filename.length());
							byte[] bytes = null;
							if(format.equalsIgnoreCase("PNG") || format.equalsIgnoreCase("JPEG") || format.equalsIgnoreCase("JPG")){
								Drawable d = HttpConnector.LoadImageFromWebOperations(finalUrl);
								Bitmap bitmap  = ((BitmapDrawable)d).getBitmap();
									bytes = Helper.getBitmapAsByteArray(bitmap, format);
							}
							// A row is written for each attachment; non-image files are stored
							// with null bytes, and any exception is printed before the loop moves
							// to the next attachment.
							SQLiteDatabase db = DBAdapter.openDataBase();
							DBHelper.updateWBAttachment(aId,pId,filename,bytes,db);
							DBAdapter.closeDataBase(db);
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}

					SQLiteDatabase db = DBAdapter.openDataBase();
					DBHelper.updateWhiteboardPost("WhiteBoardPosts", new String[] { "postId", "createdById","deptId", "desText", "postDate" , "isRead"}, data , db);
					DBAdapter.closeDataBase(db);

					SQLiteDatabase dbSeq = DBAdapter.openDataBase();
					// The sequence number is saved after each post, so the last non-empty record's
					// field 7 is the value a later updatePostData sends.
					DBHelper.setSqeNo("SEQ_MANAGER", "GET_WHITEBOARDPOSTS", data[7], dbSeq);
					DBAdapter.closeDataBase(dbSeq);
				}
			}
			SQLiteDatabase db = DBAdapter.openDataBase();
			String[] staffIds = DBHelper.whiteBoardStaffPhotosManager(db);
			DBAdapter.closeDataBase(db);
			
			if(staffIds != null){
				Helper.getStaffImage(staffIds);
			}
			
			// The handler was created on the thread that constructed the activity, so the dialog
			// and list work is done there.
			progressHandler.sendEmptyMessage(7);
		}
	}

	public void reset() {
	}

	@Override
	public void releaseMemory() {
		// Called from closeScreen before finish.
		DATA= null;
		backbtn = null;
	}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {		
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v ==backbtn){
			closeScreen();
		}		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {		
		RedirectScreen(DATA[position]);

	}	
	private void closeScreen(){
		releaseMemory();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Sends all viewable department names plus the chosen one; request code 0 is what
	 * onActivityResult checks.
	 */
	private void RedirectScreen(String Screen){
		Intent in = new Intent(Whiteboard.this , WhiteboardDept.class);
		in.putExtra("DeptList",deptNames);
		in.putExtra("DeptName",Screen);		
		startActivityForResult(in, 0);
	}

	/**
	 * Helper.context is pointed back at this screen; on return from code 0 the list is rebuilt
	 * from the current DATA without rereading the database.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context = this;
		if (requestCode == 0)
		{
			try{
				addlist();
			}
			catch(Exception e){e.printStackTrace();}
		}		
	}	
}
