/*
 * Shows the whiteboard posts in wbPostList, each row with the author's name and picture, the post
 * text, a date formatted by Helper.getFaceBookTime and a grid of attachments read from SQLite.
 * Deleting starts in onClick, which checks the department's canDelete right and asks for
 * confirmation; deletePost then sends DELETE_WB_POST through Helper.updateData with this adapter
 * as the callback, and update applies the reply. Dialogs and list refreshes go through viewHandler
 * by message code. Tapping an image attachment opens PostImage.
 */
package com.wellevel.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.android.IDBScreen;
import com.wellevel.android.PostImage;
import com.wellevel.android.Progress_Dialog;
import com.wellevel.android.R;
import com.wellevel.android.WBImageAdapter;
import com.wellevel.android.WhiteboardDept;
import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;
import com.wellevel.transport.HttpConnector;

import java.util.ArrayList;
import java.util.Hashtable;

public class WBPostListAdapter extends BaseAdapter implements View.OnClickListener, IDBScreen, AdapterView.OnItemClickListener {

	private Handler viewHandler = null;
	public Context con;
	ArrayList<WhiteboardPost> wbPostList;
	int rid;
	/*************
	 * Progress Dialog
	 *********/
	Progress_Dialog dialog;
	final Context conF;
	/**
	 * Post picked by the last onClick; deletePost sends its id and a SUCCESS reply removes this
	 * same object from wbPostList, so it has to stay set until the reply arrives.
	 */
	private WhiteboardPost wbPost;
	String message;

	View.OnTouchListener gestureListener;

	public WBPostListAdapter(Context con, int rid, ArrayList<WhiteboardPost> dATA) {
		super();
		this.con = con;
		this.wbPostList = dATA;
		this.rid = rid;
		this.conF = con;
		dialog = new Progress_Dialog(con);

		// Runs on the Looper of the thread that built the adapter. Codes: 0 shows a fixed deletion
		// notice, 1 opens the progress dialog, 2 closes it and redraws the list, 3 only closes it,
		// 4 shows message in an alert and closes the dialog.
		viewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					AlertDialog.Builder alert = new AlertDialog.Builder(conF);

					alert.setTitle("Information");
					alert.setCancelable(false);

					alert.setMessage("Post deleted successfully.");

					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();

					dialog.onPostExecute();

					break;

				case 1:
					dialog.onPreExecute("Login");
					break;

				case 2:
					dialog.onPostExecute();
					notifyDataSetChanged();
					break;

				case 3:
					dialog.onPostExecute();
					break;
				case 4:
					AlertDialog.Builder alert1 = new AlertDialog.Builder(conF);

					alert1.setTitle("Information");
					alert1.setCancelable(false);

					alert1.setMessage(message);

					alert1.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();

					dialog.onPostExecute();

					break;

				}
			}
		};
	}

	/**
	 * Confirmation dialog titled Delete with msg as its body; Yes runs deletePost and then
	 * dismisses, No only dismisses.
	 */
	private void showAlertFinish(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(conF);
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

	public int getCount() {
		return wbPostList.size();
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int p, View v, ViewGroup vg) {
		WhiteboardPost entry = wbPostList.get(p);
		LayoutInflater loi = LayoutInflater.from(con);

		v = loi.inflate(rid, vg, false);
		if (wbPostList.size() != 0) {
			TextView createdBy;
			TextView postText;
			TextView postDate;
			GridView gridview;
			ImageView staffImage;
			ImageButton delete;
			createdBy = (TextView) v.findViewById(R.post.createdBy);
			postText = (TextView) v.findViewById(R.post.postText);
			postDate = (TextView) v.findViewById(R.post.postDate);
			gridview = (GridView) v.findViewById(R.post.gridview);
			staffImage = (ImageView) v.findViewById(R.post.imgstaff);

			delete = (ImageButton) v.findViewById(R.post.delete);
			// Keeping the button out of focus lets taps on the rest of the row still reach the
			// list's item click handling.
			delete.setFocusableInTouchMode(false);
			delete.setFocusable(false);
			// Delete clicks go to the Context, which must implement View.OnClickListener; the tag
			// carries the post so the handler can read it back with getTag.
			delete.setOnClickListener((View.OnClickListener) con);
			delete.setTag(entry);
			SQLiteDatabase db = DBAdapter.openDataBase();

			Attachmentdata[] images = DBHelper
					.getAttachmentdata(
							db,
							"SELECT attachmentID, postID, fileName, attachemntData FROM WhiteBoardAttachments WHERE postID ="
									+ wbPostList.get(p).getPostId());
			DBAdapter.closeDataBase(db);
			if (images != null) {
				// A null array means the post has no attachments and the grid is removed with
				// GONE; otherwise one column per attachment puts them all in a single grid row.
				gridview.setNumColumns(images.length);

			}
			if (images != null) {
				// show the attachments
				gridview.setVisibility(View.VISIBLE);
				gridview.setAdapter(new WBImageAdapter(con, images));
				// handle click event
				gridview.setOnItemClickListener(this);

			} else {
				gridview.setVisibility(View.GONE);
			}

			SQLiteDatabase db1 = DBAdapter.openDataBase();
			String createdByName = DBHelper.getStaffName(wbPostList.get(p)
					.getCreatedById(), db1);
			createdBy.setText(createdByName);
			postText.setText(wbPostList.get(p).getDesText());
			String fbDate = Helper.getFaceBookTime(wbPostList.get(p)
					.getPostDate());
			postDate.setText(fbDate);

			// decodeByteArray returns null for bytes it cannot decode, so both missing and
			// unreadable pictures fall back to the blank user drawable.
			if (wbPostList.get(p).getStaffImage() != null) {
				// create bitmap of image
				Bitmap bitMapImage = BitmapFactory.decodeByteArray(wbPostList
						.get(p).getStaffImage(), 0, wbPostList.get(p)
						.getStaffImage().length);
				if (bitMapImage != null) {
					staffImage.setImageBitmap(bitMapImage);

				} else {
					staffImage.setBackgroundResource(R.drawable.blankuser);
				}
			} else {
				staffImage.setBackgroundResource(R.drawable.blankuser);
			}
			staffImage.invalidate();
			DBAdapter.closeDataBase(db1);
		}
		return v;
	}

	/**
	 * Code 1 opens the progress dialog before the request; the reply comes back through update,
	 * whose codes 2 or 4 close it.
	 */
	private void deletePost() {
		viewHandler.sendEmptyMessage(1);
		if (wbPost != null) {
			// Create a hashtable to keep required parameters for server
			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("POST_ID_N", wbPost.getPostId());
			ht.put("SESSIONID_S", HttpConnector.SessionId);
			Helper.updateData("DELETE_WB_POST", ht, 0, this, false);
		}
	}

	/**
	 * Expects a view whose tag is a WhiteboardPost, as the delete buttons carry. Only a canDelete
	 * value of "Y", in any letter case, in the post's department row of WhiteBoardDepartmentRights
	 * leads to the confirmation; a missing tag, a missing rights row or any other value shows
	 * "Insufficient Access Rights" through code 4.
	 */
	public void onClick(View v) {

		WBAccessRights wbRight = null;
		wbPost = (WhiteboardPost) v.getTag();

		SQLiteDatabase db;
		if (wbPost != null) {
			db = DBAdapter.openDataBase();
			wbRight = DBHelper.getWBAccessRights("WhiteBoardDepartmentRights",
					new String[] { "deptId", "canAdd", "canDelete", "canView" },
					"deptId=\"" + wbPost.getDeptId() + "\"", db);
			DBAdapter.closeDataBase(db);
		}

		if (wbRight != null && wbRight.getCanDelete().equalsIgnoreCase("Y")) {

			showAlertFinish("Are you sure you want to delete this post?");

		} else {
			message = "Insufficient Access Rights";
			viewHandler.sendEmptyMessage(4);

		}

	}

	public void update(String ACTION, String dataStr, boolean AUTOCALL) {
		MLog.d("WhitepostListAdapter", "Inside Method update\n");
		Response resp = null;
		SQLiteDatabase db;
		if (!dataStr.equals("")) {
			resp = Helper.Parser(ACTION, dataStr, AUTOCALL, null);
		}

		// Nothing is done while Helper.onAlert is set, and DELETE_WB_POST is the only action
		// handled here.
		if (!Helper.onAlert) {
			if (ACTION.equals("DELETE_WB_POST")) {
				// Row 0 of the reply holds the status in column 0 and the deleted post's id in
				// column 2.
				String status = resp.rows.elementAt(0).elementAt(0).toString();
				String postId = resp.rows.elementAt(0).elementAt(2).toString();
				db = DBAdapter.openDataBase();
				// On SUCCESS the post and its attachments are removed from SQLite by the id in the
				// reply and then from the list; any other status text is shown as it is through
				// code 4.
				if (status.equalsIgnoreCase("SUCCESS")) {
					DBHelper.deleteWBPost(postId, db);
					DBHelper.deleteWBAttach(postId, db);
					// ArrayList.remove uses equals, which WhiteboardPost does not override, so
					// this removes the exact instance that was tagged on the clicked button.
					wbPostList.remove(wbPost);
					viewHandler.sendEmptyMessage(2);

				} else {
					message = resp.rows.elementAt(0).elementAt(0).toString();
					viewHandler.sendEmptyMessage(4);

				}

				DBAdapter.closeDataBase(db);
			}
		}

	}

	public void reset() {

	}

	public void releaseMemory() {

	}

	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}

	/**
	 * Reads the tapped grid cell's tag as Attachmentdata and opens it in PostImage when its file
	 * name has an image extension.
	 */
	public void onItemClick(AdapterView<?> aV, View v, int i, long l) {

		Attachmentdata attData = (Attachmentdata) v.getTag();
		String format = "";
		try {
			// The format is everything after the last dot. "photo.jpg" gives "jpg" and "a.b.JPG"
			// gives "JPG". A name with no dot yields the whole name, since lastIndexOf returns -1.
			int idx1 = attData.FileName.lastIndexOf(".");
			format = attData.FileName.substring(idx1 + 1, attData.FileName
					.length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (format != null) {

			// Only png, jpg, jpeg and bmp, in any letter case, open the viewer; every other
			// extension calls WhiteboardDept.showAlert.
			if (format.equalsIgnoreCase(".png")
					|| format.equalsIgnoreCase(".jpg")
					|| format.equalsIgnoreCase(".jpeg")
					|| format.equalsIgnoreCase(".bmp")
					|| format.equalsIgnoreCase("png")
					|| format.equalsIgnoreCase("jpg")
					|| format.equalsIgnoreCase("jpeg")
					|| format.equalsIgnoreCase("bmp")) {

				Intent intent = new Intent(con, PostImage.class);
				Bundle bundle = new Bundle();
				bundle.putString("ATTACHMENT_ID_N", attData.AttachMentId);

				// use file name as heading of the image screen
				bundle.putString("Heading", attData.FileName);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				con.startActivity(intent);

			} else {
				WhiteboardDept.showAlert();
			}

		} else {
			WhiteboardDept.showAlert();
		}
		
		
	}

}
