/*
 * Adapter listing the department names in DATA, one row each, where every row also reads the local
 * SQLite database to show the department's post count in its title and an unread badge. Each
 * getView opens the database, resolves the department id from its name through DBHelper, runs two
 * queries and closes the database before returning, so the counts are read again whenever a row is
 * drawn.
 */
package com.wellevel.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevel.android.R;
import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;

import java.util.ArrayList;

public class WBMenuListAdapter extends BaseAdapter {

	public Context con;
	int rid;
	String[] DATA;

	public WBMenuListAdapter(Context con, int rid, String[] dATA) {
		super();
		this.con = con;
		DATA = dATA;
		this.rid = rid;
	}

	public int getCount() {
		return DATA.length;
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(int p, View v, ViewGroup vg) {
		LayoutInflater loi = LayoutInflater.from(con);

		v = loi.inflate(rid, vg, false);

		if (DATA.length != 0)
		{
			String length ;
			String deptName;
			TextView tv0 = (TextView) v.findViewById(R.id.t2);
			TextView t4 = (TextView) v.findViewById(R.id.t4);
			TextView t5 = (TextView) v.findViewById(R.id.t5);
			TextView t6 = (TextView) v.findViewById(R.id.t6);
			TextView t7 = (TextView) v.findViewById(R.id.t7);
			tv0.setText(DATA[p]);

			String sql;
			String deptId;
			int numberOfPost;
			SQLiteDatabase db = DBAdapter.openDataBase();

			ArrayList<WhiteboardPost> li;
			/********* show how many posts there are in each department ********/
			deptId = DBHelper.getDeptId(DATA[p], db);
			// The limit clause caps the list at AppSettings.WB_MAX_VIEW_COUNT, so a department
			// with more posts than that shows the cap in brackets, and one with none keeps its
			// bare name.
			sql = "select * from WhiteBoardPosts where deptId=\"" + deptId
					+ "\" order by postDate desc limit "+AppSettings.WB_MAX_VIEW_COUNT;
			String column[] = new String[] { "postID", "createdById", "deptId",
					"desText", "postDate", "isRead" };
			li = DBHelper.getWBPostList(sql, column, db);
			if (li != null && li.size() > 0) {
				length = String.valueOf(li.size());
				deptName = DATA[p];
				deptName = deptName + " (" + length + ")";
				tv0.setText(deptName);
			}

			/************* Show unread post of each department ***********/
			sql = "select COUNT(*) from WhiteBoardPosts where deptId=\""
					+ deptId + "\" and isRead=" +0
					+ " order by postDate desc";
			// isRead=0 selects unread posts; three of them make t7 visible as "New - 3", while
			// zero hides t7 with INVISIBLE, which keeps its space in the row, and clears its text.
			numberOfPost = DBHelper.getWBUnReadPost(sql, db);
			if(numberOfPost>0){
				t7.setVisibility(View.VISIBLE);
				String t7Text="New - "+numberOfPost;
				t7.setText(t7Text);
			}else{
				t7.setVisibility(View.INVISIBLE);
				String t7Text="";
				t7.setText(t7Text);
				}

			DBAdapter.closeDataBase(db);
		}
		return v;
	}

}
