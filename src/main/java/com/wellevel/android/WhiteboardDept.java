/*
 * Shows the whiteboard posts of one department from the local SQLite store and lets the user step
 * through the department list passed in the launching Intent. updateData queries WhiteBoardPosts
 * for the current department, marks those posts read and binds them to the list; the prev and next
 * buttons move deptNameIndex and run that query again. Refresh, or a return from the add-post
 * screen, sends GET_WHITEBOARDPOSTS through Helper.updateData, and update handles each reply by
 * its action name. It rewrites posts and attachments, then signals progressHandler to hide the
 * progress dialog and reload the list. Deleting checks the department's rights, asks for
 * confirmation, sends DELETE_WB_POST, and removes the post locally once the reply reports success.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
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
import com.wellevel.helper.MLog;
import com.wellevel.helper.StringUtils;
import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;
import com.wellevel.message.Response;
import com.wellevel.message.WBAccessRights;
import com.wellevel.message.WBPostListAdapter;
import com.wellevel.message.WhiteboardPost;
import com.wellevel.transport.HttpConnector;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The activity is its own listener for every button, so onClick tells them apart by comparing the
 * clicked view with each button field.
 */
public class WhiteboardDept extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, IDBScreen,
		AdapterView.OnItemLongClickListener {

	Button btnAdd;
	Button btnBack;
	Button btnNext;
	Button btnPrev;
	Button btRefresh;

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * A fling counts as a right-to-left swipe only when it travels more than 120 px left at more
	 * than 200 px/s. It is rejected outright if it drifts more than 250 px vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	// Screen Variables

	private ListView list;

	private String deptName; // DeptName is current parent
	private ArrayList<String> deptNames; // Full List of Departments
	/**
	 * Position of deptName in deptNames. preparescreen sets it with indexOf, so it stays -1 when
	 * the name is not in the list.
	 */
	private int deptNameIndex = -1; // DeptName Index, for prev and next ctrl
	private String deptId = "";

	ArrayList<WhiteboardPost> postList;
	private WhiteboardPost wbPost;

	TextView tvDept;
	

	/**
	 * Holds the application context and is set in preparescreen.
	 */
	private static Context context;
	
	TableLayout tb1;
	TableLayout tb2;
	TableLayout tb3;
	TableLayout tbBottom1;
	TableLayout tbBottom2;
	TableLayout tbNoPost;
	TextView noPost ;
	/**
	 * Static so that the static showAlert can post to it; it is created again on each
	 * preparescreen and reads the shared alertMessage.
	 */
	private static Handler viewHandler = null;
	static String alertMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dialog = new Progress_Dialog(this);

		preparescreen();
	}

	/**
	 * Must run after the progress dialog exists. It binds views and listeners, reads the
	 * department extras, wires the length limit and counter, then loads the list.
	 */
	private void preparescreen() {
		setContentView(R.layout.administration);

		context = getApplicationContext();

		tvDept = (TextView) findViewById(R.id.tvDept);

		tb1 = ( TableLayout )findViewById(R.id.tb1);
		tb2 = ( TableLayout )findViewById(R.id.tb2);
		tb3 = ( TableLayout )findViewById(R.id.tb3);
		tbBottom1 = ( TableLayout )findViewById(R.id.tbBottom1);
		tbBottom2 = ( TableLayout )findViewById(R.id.tbBottom2);

		list = (ListView) findViewById(R.id.listwb);
		tbNoPost = (TableLayout) findViewById(R.id.tbNoPost);
		
		noPost = (TextView) findViewById(R.id.noPost);
		
		charCount = (TextView) findViewById(R.id.charCount);
		txtPost = (EditText) findViewById(R.id.txtPost);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrev = (Button) findViewById(R.id.btnPrev);

		btnSave = (Button) findViewById(R.id.btnsave);
		btnCancel = (Button) findViewById(R.id.btncancel);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCaputre = (Button) findViewById(R.id.btncaptureimg);

		btnBack = (Button) findViewById(R.id.btnback);

		btRefresh = (Button) findViewById(R.id.btRefresh);
		
		

		btRefresh.setOnClickListener(this);

		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnCaputre.setOnClickListener(this);

		btnBack.setOnClickListener(this);

		list.setOnItemClickListener(this);

		Intent i = getIntent();
		// Both extras are required: deptNames is used without a null check, and its index drives
		// every prev and next step.
		deptName = i.getStringExtra("DeptName");
		deptNames = i.getStringArrayListExtra("DeptList");

		deptNameIndex = deptNames.indexOf(deptName);
		tvDept.setText(deptName);

		// Caps typed text at WB_MAX_TEXT_LENGTH. The watcher below shows what is left, so with a
		// limit of 500 and 120 characters typed the counter reads 380.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(
				AppSettings.getWB_MAX_TEXT_LENGTH());
		txtPost.setFilters(FilterArray);

		final int maxLength = AppSettings.getWB_MAX_TEXT_LENGTH();

		charCount.setText(String.valueOf(maxLength));

		// The touch listener forwards every event to a detector that runs MyGestureDetector.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// Message 0 shows alertMessage in a plain OK dialog; any other what value is ignored.
		viewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						WhiteboardDept.this);

				switch (msg.what) {

				case 0:

					alert.setTitle("Whiteboard");
					alert.setMessage(alertMessage);
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();

					break;

				}
			}
		};
		txtPost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				charCount.setText(String.valueOf(maxLength - s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The list is loaded for the starting department first, then the neighbouring department
		// names are put on the buttons.
		updateData();
		updateNextPrev();
	}

	/**
	 * Uses a local deptId looked up from deptName and leaves the field deptId unchanged. The
	 * database is opened once and closed at the end.
	 */
	private void updateData() {

		tvDept.setText(deptName);

		SQLiteDatabase db = DBAdapter.openDataBase();
		String deptId = DBHelper.getDeptId(deptName, db);
		// Newest posts first, at most WB_MAX_VIEW_COUNT of them. postDate is "dd MMM yyyy HH:mm"
		// text, so it sorts by year, then month, then the day and time that lead the text.
		String sql = "select * from " + "WhiteBoardPosts " + "where deptId="
				+ sqlLiteral(deptId) + " order by substr(postDate, 8, 4) desc, "
				+ "instr('JanFebMarAprMayJunJulAugSepOctNovDec', substr(postDate, 4, 3)) desc, "
				+ "postDate desc limit "
				+ AppSettings.WB_MAX_VIEW_COUNT;
		String[] fields = new String[] { "postID", "createdById", "deptId",
				"desText", "postDate", "isRead" };

		// Each returned post carries the fields listed above.
		postList = DBHelper.getWBPostList(sql, fields, db);
		
		// The posts are marked read only after postList has been built, so the loaded objects keep
		// the isRead values they had before this visit.
		String sql1 = "update " + "WhiteBoardPosts " + "set " + "isRead=1 "
				+ "where deptId=" + sqlLiteral(deptId);
		
		DBHelper.updateWBUnreadPost(sql1,db);
		
		// addlist repeats this visibility choice, so the list and the no-post panel stay in step
		// whichever method runs.
		if (postList != null && postList.size()>0) {
			tbNoPost.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			addlist();
		} 
		else {
			list.setVisibility(View.GONE);
			tbNoPost.setVisibility(View.VISIBLE);
		}

		DBAdapter.closeDataBase(db);
	}

	/**
	 * String.valueOf turns null into the text null before quoting. sqlEscapeString wraps the value
	 * in single quotes and doubles the inner ones, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Sends the stored sequence number with the session id, and passes this activity so the reply
	 * reaches update.
	 */
	private void updatePostData() {
		Hashtable<String, String> ht = new Hashtable<String, String>();

		SQLiteDatabase db2 = DBAdapter.openDataBase();
		// When the check returns -100 the refresh is skipped entirely. The GET_WHITEBOARDPOSTS
		// handler replaces the attachments of each post it receives.
		int seqNo = DBHelper.checkSeqNoWB("GET_WHITEBOARDPOSTS", db2);
		DBAdapter.closeDataBase(db2);
		if (seqNo != -100) {
			ht.put("SEQUENCE_NO_N", String.valueOf(seqNo));
			ht.put("SESSIONID_S", HttpConnector.SessionId);
			Helper.updateData("GET_WHITEBOARDPOSTS", ht, 0, this, false);
		}
	}

	/**
	 * The index is not range-checked here. It stays within 0 to size-1 only because updateNextPrev
	 * hides the button at each end; otherwise get throws.
	 */
	private void updateDeptName(Boolean isNext) {
		if (isNext) {
			deptName = deptNames.get(deptNameIndex + 1);
			deptNameIndex++;
		} else {
			deptName = deptNames.get(deptNameIndex - 1);
			deptNameIndex--;
		}
	}

	/**
	 * Visibility changes only at index 0 or 1 and at the last or second-last index, since a step
	 * of one always passes through them. With four departments, index 3 hides next, and stepping
	 * back to 2 (size-2) shows it again. With a single department both buttons are hidden.
	 */
	private void updateNextPrev() {
		if (deptNameIndex == 0)
			btnPrev.setVisibility(View.INVISIBLE);
		else if (deptNameIndex == 1)
			btnPrev.setVisibility(View.VISIBLE);

		if (deptNameIndex - 1 > -1)
			btnPrev.setText(deptNames.get(deptNameIndex - 1));

		if (deptNameIndex + 1 < deptNames.size())
			btnNext.setText(deptNames.get(deptNameIndex + 1));

		if (deptNameIndex == deptNames.size() - 1)
			btnNext.setVisibility(View.INVISIBLE);
		else if (deptNameIndex == deptNames.size() - 2)
			btnNext.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a new adapter over postList on every call, so removing items from postList followed
	 * by this call is enough to redraw.
	 */
	private void addlist() {
		if (postList != null && postList.size()>0) {
			tbNoPost.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			
			WBPostListAdapter obj = new WBPostListAdapter(this,
					R.layout.wbpostrow, postList);
			obj.notifyDataSetChanged();
			list.setAdapter(obj);
		} 
		else {
			
			list.setVisibility(View.GONE);
			tbNoPost.setVisibility(View.VISIBLE);			
		}
	}

	public static byte[] arr;

	/**
	 * DATA is parsed only when non-empty, so resp stays null for an empty reply. When the session
	 * check raises Helper.onAlert, the progress dialog is hidden and nothing else runs.
	 */
	public void update(String ACTION, String DATA, boolean AUTOCALL) {
		MLog.d("WhiteboardDept", "Inside Method update\n");
		Response resp = null;
		if (!DATA.equals(""))
			resp = Helper.Parser(ACTION, DATA, AUTOCALL, null);
		Helper.ValidateSession1(ACTION, DATA, this, "GlitchReg");
		if (Helper.onAlert) {
			dialog.onPostExecute();
			return;
		}
		if (ACTION.equals("ADD_WB_POST")) {

			SQLiteDatabase db = DBAdapter.openDataBase();
			
			// Row 0 of the reply holds the status in column 0 and the new post id in column 2.
			String status = resp.rows.elementAt(0).elementAt(0).toString();
			String postId = resp.rows.elementAt(0).elementAt(2).toString();
			String createdById = Helper.getLoginUserID();

			// Uses the same dd MMM yyyy HH:mm text that the sort in updateData relies on: day at
			// positions 1-2, month name at 4-6 and year at 8-11.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
			Date date = new Date();
			ContentValues currentDate = new ContentValues();
			currentDate.put("date_created", dateFormat.format(date));

			// Seven values are passed with the column list to updateWhiteboardPost: post id,
			// deptId, the typed text, the creation time, the user id, an empty value and "I".
			String[] data = new String[7];
			data[0] = postId;
			data[1] = deptId;
			data[2] = txtPost.getText().toString();
			data[3] = currentDate.get("date_created").toString();
			data[4] = createdById;
			data[5] = "";
			data[6] = "I";

			// The row is written only on SUCCESS, but the dialog for message 0 is shown either
			// way.
			if (status.equalsIgnoreCase("SUCCESS")) {
				DBHelper.updateWhiteboardPost( "WhiteBoardPosts", new String[] {
					"postId", "createdById", "deptId", "desText", "postDate",
					"isRead" }, data, db);
			}
			DBAdapter.closeDataBase(db);

			dialog.onPostExecute();
			
			message = "Post Successfully";
			progressHandler.sendEmptyMessage(0);
		} else if (ACTION.equals("DELETE_WB_POST")) {
			// On success the post and its attachments are deleted locally and wbPost is removed
			// from postList. Message 5 can then rebuild the list without another query. On failure
			// the status text goes to message 4.
			String status = resp.rows.elementAt(0).elementAt(0).toString();
			String postId = resp.rows.elementAt(0).elementAt(2).toString();

			SQLiteDatabase db = DBAdapter.openDataBase();
			if (status.equalsIgnoreCase("SUCCESS")) {
				DBHelper.deleteWBPost(postId, db);
				DBHelper.deleteWBAttach(postId, db);
				postList.remove(wbPost);
				progressHandler.sendEmptyMessage(5);
			} else {
				message = resp.rows.elementAt(0).elementAt(0).toString();
				progressHandler.sendEmptyMessage(4);

			}
			DBAdapter.closeDataBase(db);

		} else if (ACTION.equals("GET_WHITEBOARDPOSTS")) {
			// Records are separated by '^'. The first record and any empty one are skipped, and
			// each remaining record is split on '|' with the post id at 0, attachments at 5 and
			// the sequence number at 7.
			String[] lines = StringUtils.split(DATA, '^');
			SQLiteDatabase db2 = DBAdapter.openDataBase();
			int seqNo = DBHelper.checkSeqNoWB("GET_WHITEBOARDPOSTS", db2);
			DBAdapter.closeDataBase(db2);
			// A sequence number of 0 means a full load, so every stored post is wiped before the
			// records are written.
			if (seqNo == 0) {
				SQLiteDatabase db3 = DBAdapter.openDataBase();
				DBHelper.deleteAllRecords("WhiteBoardPosts", db3);
				DBAdapter.closeDataBase(db3);
			}
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].length() != 0 && i != 0) {

					String[] data = StringUtils.split(lines[i], '|');
					String pId = data[0];
					SQLiteDatabase dbA = DBAdapter.openDataBase();
					// The post's attachment rows are cleared before its attachment list is read,
					// so they are replaced rather than added to.
					DBHelper.deleteWBAttach(pId, dbA);
					DBAdapter.closeDataBase(dbA);

					String attach = data[5];
					String[] attachIds = new String[0];

					// The placeholder ATTACHMENTS_INFO_S and an empty field both mean no
					// attachments. Entries are separated by ':', so "12,a.png:13,b.doc" gives two.
					if (!attach.equalsIgnoreCase("ATTACHMENTS_INFO_S")
							&& !attach.equalsIgnoreCase("")
							&& (attach) != null) {
						attachIds = (attach).split(":");
					}
					System.out.println("AttachmentInfo::" + attachIds);

					for (int j = 0; j < attachIds.length; j++) {
						// Only the first comma splits an entry: "12,a,b.png" gives id 12 and file
						// name "a,b.png".
						int idx = attachIds[j].indexOf(",");
						String aId = attachIds[j].substring(0, idx);
						String filename = attachIds[j].substring(idx + 1,
								attachIds[j].length());
						Hashtable<String, String> ht = new Hashtable<String, String>();
						String sid = HttpConnector.SessionId;
						System.out.println("Session Id set::" + (sid != null));
						ht.put("FILE_NAME", filename);
						ht.put("SESSIONID_S", HttpConnector.SessionId);
						ht.put("ATTACHMENT_ID_N", aId);
						ht.put("POST_ID", pId);
						
						String url = HttpConnector.getURLPost();
						String finalUrl = url + "?ACTION=" + "GET_WB_ATTACHMENT_THUMBNAIL" + "&SESSIONID_S="
								+ HttpConnector.SessionId + "&ATTACHMENT_ID_N="+aId;
						try {
							// The format is everything after the last dot, so "photo.v2.png"
							// gives "png". Only PNG, JPEG and JPG names are downloaded; any other
							// file, or an image whose thumbnail could not be fetched, is stored
							// with null data.
							String format = filename.substring(filename.lastIndexOf(".")+1, filename.length());
							byte[] d = null;
							if(format.equalsIgnoreCase("PNG")||format.equalsIgnoreCase("JPEG")||format.equalsIgnoreCase("JPG")){							        
										Drawable thumbnail = HttpConnector.LoadImageFromWebOperations( finalUrl);
										if (thumbnail instanceof BitmapDrawable) {
											Bitmap bmp = ((BitmapDrawable) thumbnail).getBitmap();
											d =  Helper.getBitmapAsByteArray(bmp,format);
										}
							}
							SQLiteDatabase db = DBAdapter.openDataBase();
							DBHelper.updateWBAttachment(aId, pId, filename, d,
									db);
							DBAdapter.closeDataBase(db);
						} catch (Exception e) {
							e.printStackTrace();                                                                                                                     
						}
						

					}
					SQLiteDatabase db1 = DBAdapter.openDataBase();
					DBHelper.updateWhiteboardPost("WhiteBoardPosts",
							new String[] { "postId", "createdById", "deptId",
									"desText", "postDate", "isRead" }, data,
							db1);
					DBAdapter.closeDataBase(db1);
					// Saved after each record, so the stored sequence ends as that of the last
					// record written.
					SQLiteDatabase dbSeq = DBAdapter.openDataBase();
	    			DBHelper.setSqeNo("SEQ_MANAGER", "GET_WHITEBOARDPOSTS",
	    					data[7], dbSeq);
		    		DBAdapter.closeDataBase(dbSeq);
				}
			}
			// After a full load, or when the check returned -100, every stored post is marked
			// read.
			if (seqNo == -100 || seqNo == 0){
				SQLiteDatabase dbR = DBAdapter.openDataBase();
				String sql1 = "update " + "WhiteBoardPosts " + "set " + "isRead=1";				
				DBHelper.updateWBUnreadPost(sql1,dbR);
				DBAdapter.closeDataBase(dbR);
			}
			
			SQLiteDatabase db = DBAdapter.openDataBase();
			// Staff photos are fetched only when the manager returns a non-null id array.
			String[] staffIds = DBHelper.whiteBoardStaffPhotosManager(db);
			DBAdapter.closeDataBase(db);
			
	    	if(staffIds!=null)
	    		Helper.getStaffImage(staffIds);
	    		
			// Message 7 hides the progress dialog and reruns updateData on the handler's thread.
			progressHandler.sendEmptyMessage(7);
			return;
		} else if (ACTION.equals("GET_WB_ATTACHMENT_THUMBNAIL")) {
			
			// Reads the bitmap, ids and file name that the download left in static HttpConnector
			// fields.
			Bitmap attachment = HttpConnector.bm;
			String attId = HttpConnector.id;
			String pid = HttpConnector.pId;
			String fName = HttpConnector.FILE_NAME;

			Attachmentdata aData = new Attachmentdata();
			aData.AttachMentId = attId;
			aData.PostId = pid;
			aData.FileName = fName;
			// Appends to the post's list in AttachMentsMap and creates that list when the post has
			// no attachments yet.
			if((AppSettings.AttachMentsMap.get(pid))!=null){
				(AppSettings.AttachMentsMap.get(pid)).add(aData);
			}
			else{
				ArrayList<Attachmentdata> aList=new ArrayList<Attachmentdata>();
				aList.add(aData);
				AppSettings.AttachMentsMap.put(pid, aList);
			}
			SQLiteDatabase db = DBAdapter.openDataBase(); 
			// The statement is built but never executed
			String insertSql = "INSERT INTO WhiteBoardAttachments (attachmentID, postID, fileName, attachemntData) VALUES ('"
					+ attId + "','" + pid + "','" + fName + "','" + attachment + "')";
			DBAdapter.closeDataBase(db);
			System.out.print("attachment::" + attachment);
		}
	}

	/**
	 * Relies on preparescreen having set viewHandler; calling it earlier would hit a null handler.
	 */
	public static void showAlert() {
		alertMessage = "File format not supproted";
		viewHandler.sendEmptyMessage(0);
	}

	/**
	 * Only Yes starts the deletion; both buttons dismiss the dialog.
	 */
	private void showAlertFinish(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete");
		builder.setMessage(msg);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				deletePost();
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

	/**
	 * Shows the progress dialog, then sends DELETE_WB_POST for the selected wbPost; update handles
	 * the reply.
	 */
	private void deletePost() {
		dialog.onPreExecute("Login");
		System.out.println("WBPost::" + wbPost.getPostId());
		if (wbPost != null) {
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("POST_ID_N", wbPost.getPostId());
			ht.put("SESSIONID_S", HttpConnector.SessionId);

			Helper.updateData("DELETE_WB_POST", ht, 0, this, false);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the thread that creates
	 * the activity. Codes: 0 add result, 1 and 2 notices, 3 delete prompt, 4 information, 5
	 * deleted, 6 show progress, 7 hide and reload, 8 hide.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					WhiteboardDept.this);
			// dissmiss progress bar and update display
			switch (msg.what) {
			case 0:
				alert.setTitle("Add Post");
				alert.setMessage(message);
				alert.setCancelable(false);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent();
								intent.putExtra("OK", "ok");
								setResult(RESULT_OK, intent);
							}
						}).create().show();
				break;
			case 1:
				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).create().show();
				break;
			case 2:
				alert.setTitle("Close");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).create().show();
				break;
			case 3:
				alert.setTitle("Delete");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								deletePost();
							}
						}).create().show();
				break;
			case 4:
				alert.setTitle("Information");
				alert.setMessage(message);
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).create().show();
				break;
			case 5:
				alert.setTitle("Information");
				alert.setMessage("Post deleted successfully.");
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// postList no longer holds the deleted post. If it was the last
								// one, addlist shows the no-post panel instead.
								addlist();
							}
						}).create().show();

				// The progress dialog is hidden while the confirmation is showing, before the user
				// taps OK.
				dialog.onPostExecute();
				break;
			case 6:
				dialog.onPreExecute("Login");
				break;
			case 7:
				dialog.onPostExecute();
				updateData();
				break;
			case 8:
				dialog.onPostExecute();
				break;
			default:
				break;
			}
		}
	};
	private String message;
	Progress_Dialog dialog;
	TextView charCount;
	EditText txtPost;
	Button btnSave;
	Button btnCancel;
	Button btnCaputre;
	/**
	 * Separates a camera result from the add-post screen, which uses request code 0.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;

	@Override
	public void onClick(View v) {
		if (v == btnAdd) {

			SQLiteDatabase db = DBAdapter.openDataBase();
			String deptId = DBHelper.getDeptId(deptName, db);
			// Adding is allowed only when canAdd is "Y", ignoring case. A missing rights row
			// counts as no right.
			WBAccessRights wbRight = DBHelper.getWBAccessRights(
					"WhiteBoardDepartmentRights", new String[] { "deptId",
							"canAdd", "canDelete", "canView" }, "deptId="
							+ sqlLiteral(deptId), db);

			DBAdapter.closeDataBase(db);
			if (wbRight != null
					&& wbRight.getCanAdd().equalsIgnoreCase("Y")) {

				Intent in = new Intent(WhiteboardDept.this,
						WhiteboardAddPost.class);
				in.putExtra("DeptName", tvDept.getText().toString());
				// Request code 0 makes onActivityResult refresh the posts when this screen returns
				// with RESULT_OK.
				startActivityForResult(in, 0);
			} else {
				message = "Insufficient Access Rights";
				progressHandler.sendEmptyMessage(1);
			}
			DBAdapter.closeDataBase(db);

		} else if (v == btnBack) {
			updateData();
			closeScreen();
		} else if (v == btnNext) {
			// The index moves first so that updateNextPrev and updateData both see the new
			// department.
			updateDeptName(true);
			updateNextPrev();
			updateData();
		} else if (v == btnPrev) {
			updateDeptName(false);
			updateNextPrev();
			updateData();
		} else if (v == btRefresh) {

			// Message 6 shows the progress dialog before the request is sent; message 7 from
			// update hides it again.
			progressHandler.sendEmptyMessage(6);
			updatePostData();

		} else {

			// Any other clicked view is expected to carry a WhiteboardPost in its tag. Rights are
			// checked for that post's own department.
			wbPost = (WhiteboardPost) v.getTag();

			SQLiteDatabase db = DBAdapter.openDataBase();
			WBAccessRights wbRight = DBHelper.getWBAccessRights(
					"WhiteBoardDepartmentRights", new String[] { "deptId",
							"canAdd", "canDelete", "canView" }, "deptId="
							+ sqlLiteral(wbPost.getDeptId()), db);

			DBAdapter.closeDataBase(db);
			if (wbRight != null
					&& wbRight.getCanDelete().equalsIgnoreCase("Y")) {
				message = "Are you sure you want to delete this post?";
				showAlertFinish(message);
			} else {
				message = "Insufficient Access Rights";
				progressHandler.sendEmptyMessage(1);
			}

		}
	}

	private void closeScreen() {
		releaseMemory();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void reset() {

	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * This method is a part of IDBScreen interface.
	 */
	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Points Helper's shared context at this activity before handling the result.
		Helper.context = this;
		try {
			if (requestCode == CAMERA_PIC_REQUEST) {
				if (resultCode == WhiteboardDept.this.RESULT_OK) {

					// The camera bitmap is kept in _images and its PNG bytes at quality 100 in
					// imgs, so matching entries share an index.
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					if (bmp != null) {
						_images.addElement(bmp);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						imgs.addElement(byteArray);
						int iTemp = _images.size() - 1;

					}

				}
			} else if (requestCode == 0 && resultCode == RESULT_OK) {
				progressHandler.sendEmptyMessage(6);
				updatePostData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		return false;
	}

	/**
	 * Always returns false, so flings are never consumed. It only counts the first right-to-left
	 * swipe.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private int flingCount = 0;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A swipe from x 400 to x 250 travels 150 px, more than 120, so it counts when its
				// speed is above 200 and it drifts no more than 250 px vertically.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if (flingCount <1) {

						flingCount++;
						if (flingCount == 1)
							System.out.println("I::" + flingCount);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;

		}
	}

	/**
	 * Parallel vectors: _images holds camera bitmaps and imgs their PNG bytes, at the same index.
	 */
	public Vector<Bitmap> _images = new Vector<Bitmap>();
	public Vector<byte[]> imgs = new Vector<byte[]>();
}
