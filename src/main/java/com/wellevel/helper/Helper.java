/*
 * Static glue between the screens, the request scheduler and the local SQLite store. Screens queue
 * server actions through the update methods, which wrap them in Request objects for a Scheduler
 * that is started on first use. Replies arrive as caret-separated records of pipe-separated
 * fields. Parser turns them either into in-memory rows or, for service calls, into table updates
 * and stored sequence numbers inside one transaction. The two session validators screen reply
 * text, pick an error message, may stop and restart the scheduler, and post dialogs through a
 * shared Handler that reads the static mesg and context fields.
 */
package com.wellevel.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.wellevel.android.Housekeeping;
import com.wellevel.android.IDBScreen;
import com.wellevel.android.LoginActivity;
import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;
import com.wellevel.message.ListItems;
import com.wellevel.message.Response;
import com.wellevel.transport.HttpConnector;
import com.wellevel.transport.Request;
import com.wellevel.transport.Scheduler;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class Helper {
	/**
	 * Created by the first getScheduler call and replaced by closeScheduler.
	 */
	public static Scheduler _scheduler;
	public static int _width;
	public static int _height;
	/**
	 * Holds the last single-field sequence value seen for GET_GLITCH_LIST or GET_WHITEBOARDPOSTS;
	 * starts empty.
	 */
	public  static String sno ="";
	public static String userID;
	public static String[] Columns;
	/**
	 * Reset to false on entry to either validator, set true on every path that raises an error,
	 * and set true again when the user taps OK.
	 */
	public static boolean onAlert = false;
	/**
	 * Text shown by progressHandler. It is read when the message is handled, not when it is
	 * posted, so it must be assigned before sendEmptyMessage, and a later write before handling
	 * changes the dialog.
	 */
	public static String mesg = "";
	public static int sendRequestWBSeqNo;
	/**
	 * Used directly by progressHandler, showlogin and IsInternetConnectted, so it must be set
	 * before any of them runs.
	 */
	public static Context context;
	public static boolean IsPostURL = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads Helper, so the
	 * dialogs are built on that thread. What 0 shows a dialog whose OK opens the login screen;
	 * what 1 shows a dialog that only closes; other values are ignored.
	 */
	public static Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage(mesg);
				alert.setCancelable(false);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								showlogin();
								onAlert = true;

							}
						});
				alert.create().show();
				break;
			case 1:

				AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
				alert1.setMessage(mesg);
				alert1.setCancelable(false);
				alert1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onAlert = true;
							}
						});
				alert1.create().show();
				break;
			}
		}
	};
	

	/**
	 * Fetches and stores photos for the given staff ids one at a time. The database is closed
	 * before the network fetch and reopened only to insert, so no handle stays open during the
	 * download. A failure for one id is printed and the loop moves on to the next id. This
	 * includes a null drawable, which makes getBitmap throw, and a non-bitmap drawable, which
	 * makes the cast throw.
	 */
	public static void getStaffImage(String[] staffphoto) {
		for (int j = 0; j < staffphoto.length; j++) {
			SQLiteDatabase db = null;
			db = DBAdapter.openDataBase();
			// Only ids that the database reports as needing an update are fetched; for the others
			// the handle is simply closed.
			boolean status = DBHelper.isStaffPhotoNeedToUpdate(staffphoto[j],db);
			if (status) {
				
				DBAdapter.closeDataBase(db);
				Hashtable<String, String> _table = new Hashtable<String, String>();
				_table.put("SESSIONID_S", HttpConnector.SessionId);
				_table.put("STAFFID_S",staffphoto[j]);

				String s = HttpConnector.getURLPost();
				// The session and staff id are sent as query parameters appended to the post URL.
				String request = s + "?ACTION=" + "GET_STAFF_PHOTO"
						+ "&SESSIONID_S=" + HttpConnector.SessionId+"&STAFFID_S=" + staffphoto[j];
				try {
					Drawable icon = HttpConnector.LoadImageFromWebOperations(request);
					Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
					// An empty type selects JPEG at quality 100.
					byte[] data = getBitmapAsByteArray(bitmap,"");
					db=DBAdapter.openDataBase();
					DBHelper.insertStaffImage(db, data,staffphoto[j]);
					DBAdapter.closeDataBase(db);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				DBAdapter.closeDataBase(db);
			}
		}

	}
	/**
	 * Turns a "dd MMM yyyy HH:mm" timestamp into relative text based on its age in seconds. Up to
	 * 60 s gives "a few seconds ago"; under an hour gives minutes; up to 86400 s gives hours; up
	 * to 7 days gives weekday and time; up to 28 days gives weeks; up to 336 days gives month and
	 * day; anything older adds the year. Input that fails to parse is returned unchanged. Example:
	 * a time 2 h 30 min old gives delta 9000, hours 2, "2 hours ago".
	 */
	public  static String getFaceBookTime(String timestamps ){
		String timeString = timestamps;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
		try {
			Date date = dateFormat.parse(timestamps);
			Date now = new Date();
			// A time in the future gives a negative delta, which falls into the first band.
			long delta = (now.getTime() - date.getTime()) / 1000l;   // Seconds.
			if (delta <= 60) {                                    //time was within the last minute.
				timeString = "a few seconds ago";
			} else if (delta < 3600) {                                //within the last hour.
				int minutes = (int) (delta / 60);
				if (minutes <= 1) {
					timeString = "about a minute ago";
				} else {
					timeString = String.format("%d minutes ago", minutes);
				}
			} else if (delta <= 86400) {                             //within a 24 hour period.
				// Example: a delta of exactly 3600 gives hours 1 and the text "1 hour ago".
				int hours = (int) ((delta / 60) / 60);

				if (hours <= 1) {
					timeString = "1 hour ago";
				}
				else {
					timeString = String.format("%d hours ago", hours);
				}
			} else if (delta <= (86400*7l)) {                                                 //within the last week.

				SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
				String timestamps1=dateFormat1.format(date);
				// Days are floored, so anything from 86401 s to just under 2 days gives 1 and
				// reads "Yesterday at". Older entries in this band get the short weekday name,
				// formatted in the default locale, followed by the time.
				int days = (int) (((delta / 60) / 60) / 24);
				if(days<=1){
					timeString="Yesterday at "+timestamps1;
				}else{
					SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE"); 
					String timestamps2=dateFormat2.format(date);
					timeString = timestamps2+" at "+timestamps1;
				}
			} else if (delta <= (86400*7l*4l)){                                             //within the last month.

				// Weeks are floored: just over 7 up to 13 days give 1 ("Last week"), and 14 to 28
				// days give 2 to 4.
				int weeks = (int) (((delta / 60) / 60) / 24/ 7);
				if(weeks<=1){
					timeString="Last week";
				}
				else {
					timeString = String.format("%d weeks ago",weeks );
				}
			} else if (delta <= (86400*7l*4l*12l)){                                          //within the last year.

				// This band ends at 86400*7*4*12 = 29,030,400 s, i.e. 336 days; beyond that the
				// year is added.
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMM d");
				String timestamps1=dateFormat1.format(date);
				timeString=timestamps1;
			} else {
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy MMM d");
				String timestamps1=dateFormat1.format(date);
				timeString=timestamps1;
			}

			System.out.print((timeString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeString;
		
		
	}
	public static  byte[] getBitmapAsByteArray(Bitmap bm, String fType) {
        // PNG for "PNG", JPEG otherwise; always at quality 100.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] byteimage = null;
        // fType must not be null, because equalsIgnoreCase is called on it.
        if(fType.equalsIgnoreCase("PNG")){
        	 bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        else if(fType.equalsIgnoreCase("JPEG") || fType.equalsIgnoreCase("JPG")){
        	 bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        else{
       	 	bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        byteimage = outputStream.toByteArray();
        return byteimage;
}
	public static void header() {
	}

	public static void setScreenWidth(int width) {
		_width = width;
	}

	public static int getScreenWidth() {
		return _width;
	}

	public static void setScreenHeight(int height) {
		_height = height;
	}

	public static int getScreenHeight() {
		return _height;
	}

	public static void setLoginUserID(String LoginId) {
		userID = LoginId;
	}

	public static String getLoginUserID() {
		return userID;

	}

	/**
	 * Wraps the action and its parameters in a Request and registers it with the scheduler, which
	 * starts the scheduler and connector on first use. Any exception is printed and swallowed, so
	 * the caller gets no signal that queuing failed.
	 */
	public static void updateData(String action, Hashtable<String, String> _data, int id,
			IDBScreen screen, boolean service) {

		try 
		{
			Request request = new Request(action, _data, id,
					3, screen, service);
			getScheduler().register(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same body as updateData; the two queue identical requests.
	 */
	public static void updateDataStatic(String action, Hashtable<String, String> _data, int id,
			IDBScreen screen, boolean service) {

		try 
		{
			Request request = new Request(action, _data, id,
					3, screen, service);
			getScheduler().register(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Differs from updateData only by marking the Request as replaceable before registering it;
	 * what replacement does is up to the Scheduler.
	 */
	public static void updateDatareplace(String action, Hashtable<String, String> _data, int id,
			IDBScreen screen, boolean service) {


		try {
			boolean replace = true;
			Request request = new Request(action, _data, id,
					3, screen, service);
			request.setIsReplace(replace);
			getScheduler().register(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * Routes a reply. Service calls are written into the database by AutoCallParser; all others
	 * become in-memory rows through CallParser, which ignores db.
	 */
	public static Response Parser(String iName, String response, boolean service, SQLiteDatabase db)
	{
		if (service)
			return AutoCallParser(iName, response, db);
		else
			return CallParser(iName, response);
	}
	/**
	 * Copies the sequence number stored for this object in SEND_VERSION_LIST into SEQ_MANAGER, so
	 * a reply with no rows still records one. The name is placed in double quotes inside the where
	 * clause by string concatenation.
	 */
	private static void UpdateSeqNoIfNoData(String Name, SQLiteDatabase db) 
	{
		String apvSeqNo = DBHelper.getSeqNoValue("SEND_VERSION_LIST", new String[]{"SEQUENCENO_S"}, "OBJECT_S=" + "\"" +Name + "\"", db);
		DBHelper.setSqeNo("SEQ_MANAGER",Name, apvSeqNo,db);
	}
	/**
	 * Parses a service reply into the database. Records are split on the caret character and
	 * fields on the pipe character. Record 0 supplies the column names, and each later non-blank
	 * record is sent by action name to the matching DBHelper update. All writes share one
	 * transaction, committed only if the loop finishes without an exception. The returned resp has
	 * Name and Columns set; rows is not filled here.
	 */
	public static Response AutoCallParser(String iName, String response, SQLiteDatabase db) {
		Response resp = new Response();

		resp.Name = iName;
		System.out.print("Name:  " + iName + "   Response:   "
				+ response);

		String[] records = StringUtils.split(response, (char) 94);

		// With no database nothing is parsed, and resp comes back before any record has been read.
		if (db != null) {
			db.beginTransaction();
		} else {
			return resp;
		}
		// The finally always ends the transaction; if setTransactionSuccessful was not reached,
		// every write in it is rolled back.
		try {
		
		for (int i = 0; i < records.length; i++) {
			// Empty records are skipped. If record 0 is empty, Columns is never set for the rows
			// that follow.
			if (records[i].length() == 0)
				continue;

			String[] arr = StringUtils.split(records[i], (char) 124);
			if (i == 0) // copy field names
				resp.Columns = arr;
			else if (arr.length > 0
					&& !(arr.length == 1 && arr[0].trim().length() == 0)) {
				// For GET_CALLS, a data row with more than one field is a call record; a
				// single-field row carries the sequence number to store.
				if (resp.Name.equals("GET_CALLS"))
				{
					if(arr.length>1)
						DBHelper.updateGetCallsRecords(resp.Name, resp.Columns,
								arr, db);
					else
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[0],db);
				}
				else if (resp.Name.equals("GET_GLITCH_LIST")) { 

					
					int length = arr.length;
					System.out.println("length::" + length);

					if (arr.length > 1) 
					{

						DBHelper.updateGetGlitchListRecords(resp.Name,
								resp.Columns, arr, db);



					}
					else{
						
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[0],db);
						sno =arr[0];
						
					}
				}

				else if (resp.Name.equals("GET_WHITEBOARDPOSTS")) { 
	
					
					int length = arr.length;
					System.out.println("length::" + length);

					if (arr.length > 1) 
					{
						// The inner loop walks every record, starting with the header at index 0,
						// each time an outer row with more than one field is reached. The header's
						// sixth field is the literal ATTACHMENTS_INFO_S and is skipped as
						// attachment info. Every record needs at least six fields, or newarr[5]
						// throws.
						for(int j=0;j<records.length;j++)
						{
							if(records[j].length()==0)
								continue;
							
							String[] newarr = StringUtils.split(records[j], (char) 124);
							String PostId= newarr[0].toString();
							String AttachmentInfo = newarr[5];
							String[] att =new String[0]; 
							// Attachment info holds entries separated by ':', each written as
							// attachmentId,fileName; for example "12,a.jpg:13,b.pdf" yields two
							// entries.
							if(!AttachmentInfo.equalsIgnoreCase("ATTACHMENTS_INFO_S") && !AttachmentInfo.equalsIgnoreCase("") && AttachmentInfo!=null){
							    att= AttachmentInfo.split(":");
							}
							System.out.println("AttachmentInfo::" + att);
							for (int k = 0; k < att.length; k++) {

								
							    // An entry without a comma makes substring throw here, outside the
							    // inner try. That aborts the loop and rolls back the whole
							    // transaction.
							    int index = att[k].indexOf(",");
							    String attachmentId = att[k].substring(0, index);
							    String fileName = att[k].substring(index+1, att[k].length());
							
							    Hashtable<String, String> _table = new Hashtable<String, String>();
							    _table.put("FILE_NAME", fileName);
							    _table.put("SESSIONID_S", HttpConnector.SessionId);
							    _table.put("ATTACHMENT_ID_N", attachmentId);
							    _table.put("POST_ID", PostId);

							    String s = HttpConnector.getURLPost();
							    String request = s
							        + "?ACTION="
							        + "GET_WB_ATTACHMENT_THUMBNAIL"
							        + "&SESSIONID_S="
							        + 
							        
							        HttpConnector.SessionId
							         + "&ATTACHMENT_ID_N="
							         + attachmentId
							       ;
							    try {
							     // The type is the text after the first dot. "a.jpg" gives "jpg",
							     // so a thumbnail is fetched. "a.b.png" gives "b.png" and "b.pdf"
							     // gives "pdf", so both are stored with null data. A name with no
							     // dot yields the whole name as its type.
							     int i1 = fileName.indexOf(".");
							     String fileformat=fileName.substring(i1+1, fileName.length());
							     byte[] data = null;
							     if(fileformat.equalsIgnoreCase("PNG") || fileformat.equalsIgnoreCase("JPEG") || fileformat.equalsIgnoreCase("JPG") )
							     {
							     Drawable icon = HttpConnector.LoadImageFromWebOperations(request);
							     Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
							     data = getBitmapAsByteArray(bitmap, fileformat);
							     }
							   
							     // Reached with thumbnail bytes only for PNG and JPEG names; if a
							     // download throws, the entry is printed and not stored.
							     DBHelper.updateWBAttachment(attachmentId, PostId, fileName, data, db);
							    } catch (Exception e) {
							     e.printStackTrace();
							    }

							}

							
														
							
									// The row is stored under these six fixed column names,
									// whatever header the reply carried.
									DBHelper.updateWhiteboardPost(
											"WhiteBoardPosts",
											new String[] { "postId","createdById", "deptId",
													"desText", "postDate", "isRead" },
											newarr, db);					
							

						}
						
						// After the posts are stored, photos are fetched for the staff ids
						// DBHelper returns. These network calls run while the transaction is still
						// open.
						String staffids[]=DBHelper.whiteBoardStaffPhotosManager(db);
						getStaffImage(staffids);
						
						

					}
					else{
						
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[0],db);
						sno =arr[0];
						
					}
				}
				

				else if ((resp.Name.equals("GET_WB_ATTACHMENT_THUMBNAIL"))) {
					// Uses the bitmap and ids held in HttpConnector's static fields rather than
					// the parsed row. It appends an Attachmentdata for that post to
					// AppSettings.AttachMentsMap, creating the post's list the first time the post
					// is seen. The bitmap itself is only printed.
					Bitmap attachment = HttpConnector.bm;
					String attachmentId = HttpConnector.id;
					String pId = HttpConnector.pId;
					String fileName = HttpConnector.FILE_NAME;
					Attachmentdata attachmentdata = new Attachmentdata();
					attachmentdata.AttachMentId=attachmentId;
					attachmentdata.PostId=pId;
					attachmentdata.FileName=fileName;
					
					if(AppSettings.AttachMentsMap.get(pId) != null)
					{
						ArrayList<Attachmentdata>	defaultAList = AppSettings.AttachMentsMap.get(pId);
						defaultAList.add(attachmentdata);
					}
					else
					{
						ArrayList<Attachmentdata>	defaultAList = new ArrayList<Attachmentdata>();
						defaultAList.add(attachmentdata);
						AppSettings.AttachMentsMap.put(pId, defaultAList);
					}
					System.out.print("attachment::"+ attachment);
									
				}
				else if (resp.Name.equals("SEND_VERSION_LIST")) {
					
					DBHelper.updateVersionlistRecords(resp.Name, resp.Columns,
							arr, db);
				} else if (resp.Name.equals("SYNCH_LOCATION")) {
					DBHelper.updateLocationRecords(resp.Name, resp.Columns, arr,
							db);
					// Only the second-to-last record sets the sequence number. The field index
					// differs per action (6 here, 5 for SYNCH_COMCAT, 12 for SYNCH_GUESTINFO and
					// so on), so any change to a reply's column layout must be matched in these
					// indexes.
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[6],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_COMCAT")) {
					DBHelper.updateComCatRecords(resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[5],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_COM_TYPE")) {
					DBHelper.updateComTypeRecords(resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[6],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_GUESTINFO")) {
					DBHelper.updateGuestInfoRecords(resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[12],db);	
					}
					
				} else if (resp.Name.equals("SYNCH_LANGUAGE")) {
					DBHelper.updateLanguageRecords(resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[5],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_LOGGDPPL")) {
					DBHelper.updateLoggedStaffRecords(resp.Name, resp.Columns, arr, "Blank", db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[2],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_REASONS")) {
					DBHelper.updateReasonsRecords(resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[5],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_DEPT")) {
					DBHelper.updateDepartmentRecords(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[5],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_STAFF")) {
					DBHelper.updatestaffRecords(resp.Name, resp.Columns,
							arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER", resp.Name, arr[7],db);
						
					}
					
				} else if (resp.Name.equals("SYNCH_LOCATIONTYPEMASTER")) {
					DBHelper.updateLocationTypeMasterRecords(resp.Name,
							resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[3],db);
						
					}

				} else if (resp.Name.equals("SYNCH_MINIBAR_ITEM")) {
					DBHelper.updateMinibarItemRecords(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER", resp.Name, arr[4],db);
						
					}

				} else if (resp.Name.equals("SYNCH_VIP")) {
					DBHelper.updateVIPRecords(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[3],db);
						
					}

				} 
				else if (resp.Name.equals("SYNCH_ROOMSTATUS_MAST")) {
					DBHelper.updateRoomStatusRecords(
							resp.Name, resp.Columns, arr, db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[3],db);
						
					}

				}
				else if (resp.Name.equals("SYNCH_GLITCHRECOVERYOPTION")) 
				{ 
					
					DBHelper.updateGlitchRecovery(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[5],db);							
					}
					
				} 
				else if (resp.Name.equals("SYNCH_GUESTTEMPERAMENT")) 
				{ 
					
					DBHelper.updateGlitchTemperament(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[4],db);							
					}
					
				}
				
				
				else if (resp.Name.equals("SYNCH_GLITCHDESCRIPTION")) 
				{ 
					
					DBHelper.updateGlitchDescription(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[4],db);							
					}
					
				} 
				else if (resp.Name.equals("SYNCH_GLITCHCLOSEREASON")) 
				{ 
					
					DBHelper.updateGlitchCloseReason(resp.Name, resp.Columns, arr,
							db);
					if (i == records.length - 2) {
						DBHelper.setSqeNo("SEQ_MANAGER",resp.Name, arr[4],db);							
					}
					
				} 
			}
		}

		// A reply made of a header record alone has no rows, so the version-list sequence number
		// is stored instead.
		if (records.length == 1) {
			UpdateSeqNoIfNoData(iName,db);
		}
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return resp;
	}

	/**
	 * Splits the reply like AutoCallParser but keeps everything in memory. Record 0 becomes
	 * Columns, and each later record becomes a Vector of its fields in rows. For example,
	 * "ID|NAME^7|Ann" gives Columns [ID, NAME] and one row [7, Ann]. A record consisting of a
	 * single blank field is dropped.
	 */
	public static Response CallParser(String iName, String response) {
		Response resp = new Response();

		resp.Name = iName;
		String[] records = StringUtils.split(response, (char) 94);
		for (int i = 0; i < records.length; i++) {
			if (records[i].length() == 0)
				continue;

			String[] arr = StringUtils.split(records[i], (char) 124);
			if (i == 0) // copy field names
			{
				resp.Columns = arr;
			} else if (arr.length > 0
					&& !(arr.length == 1 && arr[0].trim().length() == 0)) {

				Vector<String> v = new Vector<String>();

				for (int j = 0; j < arr.length; j++) {
					v.add(arr[j]);
				}

				resp.rows.add(v);
			}
		}
		return resp;
	}

	public void setParseData() {

	}

	/**
	 * Creates the scheduler on first use; later calls return the same instance until
	 * closeScheduler replaces it.
	 */
	public static Scheduler getScheduler() {
		if (_scheduler == null) {
			initScheduler();
		}
		return _scheduler;
	}

	private static void initScheduler() {
		// The connector thread is started only when its Started flag is false; the scheduler is
		// created and started anew on every call.
		if (!HttpConnector.Started) {
			HttpConnector http = new HttpConnector();
			http.start();
		}

		_scheduler = new Scheduler();
		_scheduler.start();
	}
	
	/**
	 * Returns each item's description in list order. A null list gives null, and an empty list
	 * gives an empty array.
	 */
	public static String[] getItemArr(ListItems[] list){
		if(list != null){
			Vector<String> temp = new Vector<String>();
			for(int i=0;i<list.length;i++){
				ListItems li = list[i];
				temp.addElement(li.getDesc());
			}
			String[] newArr = new String[temp.size()];
			temp.copyInto(newArr);
			return newArr;
		}
		return null;
	}
	
	
	/**
	 * Like getItemArr but with "All" at index 0, so list entry i appears at index i + 1; an empty
	 * list gives just ["All"].
	 */
	public static String[] getDeptArr(ListItems[] list){
		if(list != null){
			Vector<String> temp = new Vector<String>();
			temp.addElement("All");
			for(int i=0;i<list.length;i++){
				ListItems li = list[i];
				temp.addElement(li.getDesc());
			}
			String[] newArr = new String[temp.size()];
			temp.copyInto(newArr);
			return newArr;
		}
		return null;
	}
	
	
	/**
	 * Each entry is the description and the status joined by one space.
	 */
	public static String[] getStaffArr(ListItems[] list){
		if(list != null){
			Vector<String> temp = new Vector<String>();
			for(int i=0;i<list.length;i++){
				ListItems li = list[i];
				temp.addElement(li.getDesc()+" "+li.getStatus());
			}
			String[] newArr = new String[temp.size()];
			temp.copyInto(newArr);
			return newArr;
		}
		return null;
	}
	
	/**
	 * Passes the last six characters to StringUtils.trimLeft with "0"; for example, "CL000123"
	 * passes "000123". Input shorter than six characters makes substring throw.
	 */
	public static String getCallId(String s)
	{
		int len = s.length();
		return  StringUtils.trimLeft(s.substring(len-6,len), "0");
	}
	
	/**
	 * Stops the current scheduler and the housekeeping timer, then immediately starts a fresh
	 * scheduler, so _scheduler is not left empty. If no scheduler existed yet, getScheduler
	 * creates one only to exit it.
	 */
	public static void closeScheduler() {
		Helper.getScheduler().exit();
		if (Housekeeping.timer != null) {
			Housekeeping.timer.cancel();

		}
		initScheduler();
	}
	/**
	 * Screens a reply and reports problems only through progressHandler dialogs, never through a
	 * return value. Image actions are ignored, and LOGOUT skips every check. On the login screen a
	 * failure restarts the scheduler and shows a plain dialog for LOGIN, or a dialog that returns
	 * to login otherwise. On other screens, the background sync actions in the long lists fail
	 * silently and the rest get a plain dialog.
	 */
	public static void ValidateSession1(String _action, String response, Context context,String activity)
	{	
		onAlert=  false;

		if(_action.equals("GET_GUEST_PHOTO") || _action.equals("GET_COUNTRY_PHOTO") || _action.equals("GET_GLITCH_ATTACHMENT_FILE") || _action.equals("GET_WB_ATTACHMENT_THUMBNAIL")){
			return;
		}
		// When the login screen sees a reply to its own last action, it flags the version list to
		// be sent. This runs before any error check, for LOGOUT and for failed replies alike.
		if(activity.equals("com.wellevel.android.LoginActivity")&& LoginActivity.lastAction != null && _action.equals(LoginActivity.lastAction)) {
			LoginActivity.sendversionlist = true;
		}
		// An empty reply, or one containing Invalid Host, counts as a connection failure and is
		// checked before the network state.
		if(!_action.equals("LOGOUT") && (response.equals("") || response.contains("Invalid Host"))){				
			mesg = "Unable to Connnect to Triton Server";
			onAlert=true;
			progressHandler.sendEmptyMessage(1);	
			return;
		}
		else if(!_action.equals("LOGOUT") && !IsInternetConnectted())
		{
			if(activity.equals("com.wellevel.android.LoginActivity")){
				mesg = "Please check your internet settings";
				onAlert = true;
				closeScheduler();
					if(_action.equalsIgnoreCase("LOGIN")){
						progressHandler.sendEmptyMessage(1);
					}
					else{
						progressHandler.sendEmptyMessage(0);
				}
					return;

			}
			else
			{
				if(_action.equals("GET_NUM_OPEN_CALLS") || _action.equals("GET_NEW_MESSAGES")
						|| _action.equals("SEND_VERSION_LIST") || _action.equals("SYNCH_STAFF")
						|| _action.equals("SYNCH_GUESTINFO")|| _action.equals("SYNCH_LOGGDPPL")
						|| _action.equals("SYNCH_REASONS")|| _action.equals("SYNCH_DEPT")
						|| _action.equals("SYNCH_LOCATION")|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
				        || _action.equals("SYNCH_VIP")|| _action.equals("SYNCH_MINIBAR_ITEM")
				        || _action.equals("SYNCH_ROOMSTATUS_MAST")|| _action.equals("SYNCH_LANGUAGE")
				        || _action.equals("SYNCH_COM_TYPE")|| _action.equals("SYNCH_COMCAT"))
				  {

				        return;
				  }
				  else{					
					mesg = "Please check your internet settings";	
					onAlert=true;
					progressHandler.sendEmptyMessage(1);
					return;
				  }
			}

		}
		else if( !_action.equals("LOGOUT") && (response.startsWith("status=") || response.startsWith("error=")))
		{
			// Only an https base URL with this exact certificate error on LOGIN gets its own
			// message; every other status= or error= reply gets the connection message.
			if(HttpConnector.baseURL.indexOf("https") !=-1
					&& response.equalsIgnoreCase("error=javax.net.ssl.SSLException Not trusted server certificate")
							&& _action.equals("LOGIN"))
			{
				mesg="Invalid Server Certificate";
			}
			else if(response.equalsIgnoreCase("error=Can't open connection") || 
					response.indexOf("java.io.ioexception peer refused the connection")!=-1 || response.equalsIgnoreCase("error=java.io.IOException Timed out") 
				|| response.indexOf("Timeout")!=-1 || response.indexOf("error=java.net.SocketTimeoutException")!=-1 
				|| response.equalsIgnoreCase("error=java.net.SocketException No route to host"))
			{
				mesg = "Unable to Connnect to Triton Server";
			}
		
			else
				mesg = "Unable to Connnect to Triton Server";
				// The else above covers only the assignment, so this activity check runs for every
				// status= or error= reply, whichever message was picked.
				if(activity.equals("com.wellevel.android.LoginActivity")){
					onAlert=true;
					closeScheduler();
					if(_action.equalsIgnoreCase("LOGIN")){
						progressHandler.sendEmptyMessage(1);
					}
					else{
						progressHandler.sendEmptyMessage(0);
				}
						return;

				}
				else{
					if(_action.equals("GET_NUM_OPEN_CALLS") || _action.equals("GET_NEW_MESSAGES")
							|| _action.equals("SEND_VERSION_LIST") || _action.equals("SYNCH_STAFF")
							|| _action.equals("SYNCH_GUESTINFO")|| _action.equals("SYNCH_LOGGDPPL")
							|| _action.equals("SYNCH_REASONS")|| _action.equals("SYNCH_DEPT")
							|| _action.equals("SYNCH_LOCATION")|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
							|| _action.equals("SYNCH_VIP")|| _action.equals("SYNCH_MINIBAR_ITEM")
							|| _action.equals("SYNCH_ROOMSTATUS_MAST")|| _action.equals("SYNCH_LANGUAGE")
							|| _action.equals("SYNCH_COM_TYPE")|| _action.equals("SYNCH_COMCAT"))
					{
						return;
					}
					else{
					onAlert=true;					
					progressHandler.sendEmptyMessage(1);	
					return;
					}
			}
		}
		else if(!_action.equals("LOGOUT") && response.equals("LOGGEDOUT")){			
			// The three session-ending replies (LOGGEDOUT, IDLETIMEOUT, LIC) always restart the
			// scheduler and post the dialog that returns to login.
			onAlert=true;
			closeScheduler();
			mesg = "You have been Logged Out as another user logged in with the same ID";
			progressHandler.sendEmptyMessage(0);
	
		}
		else if(!_action.equals("LOGOUT") && response.equals("IDLETIMEOUT")){			
			onAlert=true;
				closeScheduler();					
				mesg = "You have been logged out as current session has expired";
				progressHandler.sendEmptyMessage(0);
		}
		else if(!_action.equals("LOGOUT") && response.substring(0, 3).toUpperCase().equals("LIC"))
		{
			// A reply starting with LIC, in any case, carries its own text: "LIC^Expired^" shows
			// "Expired", dropping the four-character prefix and the last character.
			onAlert=true;
			closeScheduler();
			mesg = response.substring(4, response.length()-1);
			progressHandler.sendEmptyMessage(0);		
		}		
		else if(!_action.equals("LOGOUT") && response.toUpperCase().startsWith("ERR^")){
						
			if(activity.equals("com.wellevel.android.LoginActivity")){
				onAlert=true;
				closeScheduler();
				mesg = "Unable to Connnect to Triton Server";
					if(_action.equalsIgnoreCase("LOGIN")){
						progressHandler.sendEmptyMessage(1);
					}
					else{
						progressHandler.sendEmptyMessage(0);
				}
					

			}
			else{
				if(_action.equals("GET_NUM_OPEN_CALLS") || _action.equals("GET_NEW_MESSAGES")
						|| _action.equals("SEND_VERSION_LIST") || _action.equals("SYNCH_STAFF")
						|| _action.equals("SYNCH_GUESTINFO")|| _action.equals("SYNCH_LOGGDPPL")
						|| _action.equals("SYNCH_REASONS")|| _action.equals("SYNCH_DEPT")
						|| _action.equals("SYNCH_LOCATION")|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
						|| _action.equals("SYNCH_VIP")|| _action.equals("SYNCH_MINIBAR_ITEM")
						|| _action.equals("SYNCH_ROOMSTATUS_MAST")|| _action.equals("SYNCH_LANGUAGE")
						|| _action.equals("SYNCH_COM_TYPE")|| _action.equals("SYNCH_COMCAT")){

				        return;
				}
				else{
					onAlert=true;
					// Example: "ERR^Bad id^" has length 11, and substring(4, 10) shows "Bad id".
					mesg = response.substring(4, response.length()-1);
					progressHandler.sendEmptyMessage(1);	
					return;
				}
			}
		
		}
		else if(!_action.equals("LOGOUT") && response.equals("ERROR^")){
			// "ERROR^" has 'O' as its fourth character, so it does not match the ERR^ test above
			// and arrives here.
			onAlert=true;
			mesg = "The request failed, please retry";
			progressHandler.sendEmptyMessage(1);
			return ;
		}

	
}
	/**
	 * Same screening as ValidateSession1, with these differences. An empty reply is returned as
	 * text and not shown. On non-login screens, the no-internet and status/error messages are
	 * returned for the caller to display instead of being posted. There is no Invalid Host or
	 * certificate case. Non-login ERR^ and ERROR^ replies are both posted and returned.
	 */
	public static String ValidateSession(String _action, String response,
			Context context, String activity) {
		String msg = "";
		onAlert = false;

		if (_action.equals("GET_GUEST_PHOTO") || _action.equals("GET_COUNTRY_PHOTO") || _action.equals("GET_GLITCH_ATTACHMENT_FILE") || _action.equals("GET_WB_ATTACHMENT_THUMBNAIL")) {
			return msg;
		}
		if(activity.equals("com.wellevel.android.LoginActivity")&& LoginActivity.lastAction != null && _action.equals(LoginActivity.lastAction)) {
			LoginActivity.sendversionlist = true;
		}
		if (!_action.equals("LOGOUT") && response.equals("")) {
			msg = "Unable to Connnect to Triton Server";
			onAlert = true;

			mesg = msg;
			return msg;
		} else if (!_action.equals("LOGOUT") && !IsInternetConnectted()) {
			if (activity.equals("com.wellevel.android.LoginActivity")) {
				onAlert = true;

				msg = "Please check your internet settings";
				mesg = msg;
				closeScheduler();
					if(_action.equalsIgnoreCase("LOGIN")){
						progressHandler.sendEmptyMessage(1);
					}
					else{
						progressHandler.sendEmptyMessage(0);
					}
	
				return "";

			} else {
				if (_action.equals("GET_NUM_OPEN_CALLS")
						|| _action.equals("GET_NEW_MESSAGES")
						|| _action.equals("SEND_VERSION_LIST")
						|| _action.equals("SYNCH_STAFF")
						|| _action.equals("SYNCH_GUESTINFO")
						|| _action.equals("SYNCH_LOGGDPPL")
						|| _action.equals("SYNCH_REASONS")
						|| _action.equals("SYNCH_DEPT")
						|| _action.equals("SYNCH_LOCATION")
						|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
						|| _action.equals("SYNCH_VIP")
						|| _action.equals("SYNCH_MINIBAR_ITEM")
						|| _action.equals("SYNCH_ROOMSTATUS_MAST")
						|| _action.equals("SYNCH_LANGUAGE")
						|| _action.equals("SYNCH_COM_TYPE")
						|| _action.equals("SYNCH_COMCAT")) {
					return msg;
				} else {
					msg = "Please check your internet settings";
					onAlert = true;
					mesg = msg;
					return msg;
				}
			}

		} else if (!_action.equals("LOGOUT")
				&& (response.startsWith("status=") || response
						.startsWith("error="))) {

			if (response.equalsIgnoreCase("error=Can't open connection")
					|| response
							.indexOf("java.io.ioexception peer refused the connection") != -1
					|| response
							.equalsIgnoreCase("error=java.io.IOException Timed out")
					|| response.indexOf("Timeout") != -1
					|| response
							.indexOf("error=java.net.SocketTimeoutException") != -1
					|| response
							.equalsIgnoreCase("error=java.net.SocketException No route to host")) {
				msg = "Unable to Connnect to Triton Server";
			} else
				msg = "Unable to Connnect to Triton Server";
			mesg = msg;

					if (activity.equals("com.wellevel.android.LoginActivity")) {
						onAlert = true;
						closeScheduler();
						if (_action.equalsIgnoreCase("LOGIN")) {
							progressHandler.sendEmptyMessage(1);
						} else {
							progressHandler.sendEmptyMessage(0);
						}
				
						return "";

					} else {
						if (_action.equals("GET_NUM_OPEN_CALLS")
								|| _action.equals("GET_NEW_MESSAGES")
								|| _action.equals("SEND_VERSION_LIST")
								|| _action.equals("SYNCH_STAFF")
								|| _action.equals("SYNCH_GUESTINFO")
								|| _action.equals("SYNCH_LOGGDPPL")
								|| _action.equals("SYNCH_REASONS")
								|| _action.equals("SYNCH_DEPT")
								|| _action.equals("SYNCH_LOCATION")
								|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
								|| _action.equals("SYNCH_VIP")
								|| _action.equals("SYNCH_MINIBAR_ITEM")
								|| _action.equals("SYNCH_ROOMSTATUS_MAST")
								|| _action.equals("SYNCH_LANGUAGE")
								|| _action.equals("SYNCH_COM_TYPE")
								|| _action.equals("SYNCH_COMCAT")) {
							return "";
						} else {

							onAlert = true;

							mesg = msg;
							return msg;
						}
					}

		} else if (!_action.equals("LOGOUT") && response.equals("LOGGEDOUT")) 
		{
			onAlert = true;
			closeScheduler();
			mesg = "You have been logged out as another session has started with the same credentials";
			progressHandler.sendEmptyMessage(0);
		} else if (!_action.equals("LOGOUT") && response.equals("IDLETIMEOUT")) {
			onAlert = true;
			closeScheduler();
			mesg = "You have been logged out as current session has expired";
			progressHandler.sendEmptyMessage(0);
		} else if (!_action.equals("LOGOUT") && response.substring(0, 3).toUpperCase().equals("LIC")) {
			onAlert = true;
			closeScheduler();

			mesg = response.substring(4, response.length() - 1);
			progressHandler.sendEmptyMessage(0);
		} else if (!_action.equals("LOGOUT")
				&& response.toUpperCase().startsWith("ERR^")) {
			if (activity.equals("com.wellevel.android.LoginActivity")) {
				onAlert = true;
				closeScheduler();
				mesg = "Unable to Connnect to Triton Server";
				if (_action.equalsIgnoreCase("LOGIN")) {
					progressHandler.sendEmptyMessage(1);
				} else {
					progressHandler.sendEmptyMessage(0);
				}
				return "";

			} else {
				if (_action.equals("GET_NUM_OPEN_CALLS")
						|| _action.equals("GET_NEW_MESSAGES")
						|| _action.equals("SEND_VERSION_LIST")
						|| _action.equals("SYNCH_STAFF")
						|| _action.equals("SYNCH_GUESTINFO")
						|| _action.equals("SYNCH_LOGGDPPL")
						|| _action.equals("SYNCH_REASONS")
						|| _action.equals("SYNCH_DEPT")
						|| _action.equals("SYNCH_LOCATION")
						|| _action.equals("SYNCH_LOCATIONTYPEMASTER")
						|| _action.equals("SYNCH_VIP")
						|| _action.equals("SYNCH_MINIBAR_ITEM")
						|| _action.equals("SYNCH_ROOMSTATUS_MAST")
						|| _action.equals("SYNCH_LANGUAGE")
						|| _action.equals("SYNCH_COM_TYPE")
						|| _action.equals("SYNCH_COMCAT")) {

					// Background sync actions end here with msg still empty, so the caller shows
					// nothing.
					return msg;
				} else {

					onAlert = true;
					mesg = response.substring(4, response.length() - 1);
					progressHandler.sendEmptyMessage(1);
					return mesg;
				}
			}

		} else if (!_action.equals("LOGOUT") && response.equals("ERROR^")) {
			onAlert = true;
			mesg = "The request failed, please retry";
			progressHandler.sendEmptyMessage(1);
			return mesg;
		}

		// Reached by LOGOUT, by the session-ending replies and by any reply that matched no
		// branch; all of these return "" because msg was never assigned.
		return msg;
	}
	/**
	 * Opens the login screen from the static context, which must already be set.
	 */
	public static void showlogin() {

		Intent in = new Intent(context, LoginActivity.class);
		context.startActivity(in);

	}
	/**
	 * True only when an active network exists and reports itself both connected and available;
	 * reads the static context.
	 */
	public static boolean IsInternetConnectted(){
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo i = conMgr.getActiveNetworkInfo();	        
	        if (i == null)
	        { 
	          return false;   
	        }else if (!i.isConnected())
	        	return false;
	        else if (!i.isAvailable()) {
	        	
	        return false;
	        }
	        
	        return true; 
	}

}
