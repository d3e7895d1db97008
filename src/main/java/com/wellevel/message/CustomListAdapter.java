/*
 * Builds call rows from an array of GetCalls, showing an escalation icon and level, a title made
 * from the status, call id, type and description, and a line with location and staff. Rows are
 * colored by their audit and reopen flags on every screen except "RoomHistory". setStaff works
 * apart from the adapter: it looks up a call's staff in the local staff table and stores a display
 * name on the call.
 */
package com.wellevel.message;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.android.R;
import com.wellevel.db.DBAdapter;
import com.wellevel.db.DBHelper;
import com.wellevel.helper.Helper;

public class CustomListAdapter extends BaseAdapter{

	Context cont;
	int rid;

	GetCalls[] val;
	String screen = "";

	public CustomListAdapter(Context cont, int rid, GetCalls[] val, String scr) {
		this.cont = cont;
		this.rid = rid;
		this.val = val;
		screen = scr;
	}

	@Override
	public int getCount() {
 
		return val.length;
	}

	@Override
	public Object getItem(int position) { 
		return null;
	}

	@Override
	public long getItemId(int position) { 
		return 0;
	} 

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {

		LayoutInflater loi = LayoutInflater.from(cont);
		// A new row is inflated on every call instead of reusing convertView.
		View v = loi.inflate(rid, parent, false);

		if (val.length != 0) 
		{
			GetCalls gi = val[p];

			ImageView iv = ((ImageView) v.findViewById(R.id.iv));
			TextView tv0 = ((TextView) v.findViewById(R.id.t0));
			TextView tv1 = ((TextView) v.findViewById(R.id.t1));
			TextView tv2 = ((TextView) v.findViewById(R.id.t2));
			ImageView iv4 = ((ImageView) v.findViewById(R.id.t4));

			// getesclvl must hold an integer or parseInt throws NumberFormatException; a level of
			// 2 shows the escalation icon with "2", while 0 or a negative level shows the plain
			// icon and clears the text.
			if(Integer.parseInt(val[p].getesclvl())>=1) {
				iv.setBackgroundResource(R.drawable.esclevel);
				tv0.setText(val[p].getesclvl());
			} else {
				iv.setBackgroundResource(R.drawable.noesclevel);
				tv0.setText("");
			}

			// Takes the first character of the status, so an empty status throws. With status
			// "Open", a call type starting with "_" and the description "Towels", the title is
			// "O-", then the id from Helper.getCallId, then "-S Towels"; any other call type gives
			// "-G " instead.
			String temText = gi.getstatus().substring(0, 1);
			temText = temText +"-"+Helper.getCallId(gi.getcallno());                      

			if(gi.getcalltype().startsWith("_")) {
				temText+="-S "+gi.getdesc();
			} else {
				temText+="-G "+gi.getdesc();
			}
			tv1.setText(temText);

			temText = "L: "+gi.getloc()+" "+gi.getstaff();

			tv2.setText(temText);
			iv4.setBackgroundResource(R.drawable.gray_arrow);

			// This is an exact, case-sensitive match. Red is set after blue, so a reopened call
			// ("1") shows red even when it is also audited ("Y").
			if (!screen.equals("RoomHistory")) {
				if (gi.getAudit().equalsIgnoreCase("Y")){
					tv0.setTextColor(Color.BLUE);
					tv1.setTextColor(Color.BLUE);
					tv2.setTextColor(Color.BLUE);
				}
				if (gi.getReopen().equalsIgnoreCase("1")) {
					tv0.setTextColor(Color.RED);
					tv1.setTextColor(Color.RED);
					tv2.setTextColor(Color.RED);
				}

			}
		}

		return v;
	}

	/**
	 * Sets the call's staff to the name its row shows. The console sets it for every call of a
	 * reply, so that its search finds rows not drawn yet.
	 */
	public static void setStaff(GetCalls gi) {
		// Opens the database for this one query and closes it before the result is used; the staff
		// id is escaped as an SQL string literal. If no row matches, the call's staff is left
		// unchanged. A first or last name equal to the fixed auto-call name gives "Unassigned";
		// otherwise getfn() and getln() are joined with a space.
		SQLiteDatabase db = DBAdapter.openDataBase();
		ListItems li = DBHelper.getInfo("SYNCH_STAFF", new String[] { "staffId", "lastName", "firstName", "deptID" }, 
				"staffId=" + DatabaseUtils.sqlEscapeString(String.valueOf(gi.getstaffID())), db);
		DBAdapter.closeDataBase(db);
		if(li!=null) {
			if (li.getfn().equalsIgnoreCase("Triton Auto Call") || li.getln().equalsIgnoreCase("Triton Auto Call")) {
				gi.setstaff("Unassigned");
			} else {
				gi.setstaff(li.getfn()+" "+li.getln());
			}
		}
	}
}
