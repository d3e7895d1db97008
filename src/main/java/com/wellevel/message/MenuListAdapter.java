/*
 * Draws a menu row for each label in DATA, choosing an icon by label through ReturnImage. The
 * shift entry's text is replaced with shiftHeading. An open-jobs count goes next to My Jobs and an
 * unread-post count next to Whiteboard, and three labels get an arrow. Each getView call inflates
 * a new row and can overwrite the shift entry in the caller's array.
 */
package com.wellevel.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.android.R;

public class MenuListAdapter extends BaseAdapter
{
	public Context con;
	String[] DATA;
	int rid;
	String shiftHeading;
	String myjobsOpencall;
	/**
	 * The arrow drawable is fixed here and shown only on rows that pass the label check in
	 * getView.
	 */
	private int arrow=R.drawable.gray_arrow;
	/**
	 * A count of 0 or less leaves the Whiteboard counter blank.
	 */
	int wbUnreadPost;
	
	public MenuListAdapter(Context con,int rid,String []data,String shift, String myjob, int wbUnreadPost)
	{
		this.con=con;
		this.DATA=data;
		this.rid=rid;
		shiftHeading = shift;
		myjobsOpencall = myjob;
		this.wbUnreadPost = wbUnreadPost;
	}
	@Override
	public int getCount()
	{
		return DATA.length;
	}

	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater loi = LayoutInflater.from(con);
		View v=loi.inflate(rid,parent,false);
		
		if (DATA.length != 0)
		{
			ImageView iv=(ImageView)v.findViewById(R.id.t1);
			ImageView iv1=(ImageView)v.findViewById(R.id.t3);
			TextView tv0=(TextView)v.findViewById(R.id.t2);
			TextView tv1=(TextView)v.findViewById(R.id.t4);
			
			// The icon is chosen before the label is rewritten, so a shift row gets the shift icon
			// the first time it is drawn.
			iv.setBackgroundResource(ReturnImage(DATA[position]));
			// This writes shiftHeading into the caller's array itself. Later calls for the same
			// position look up the icon and label with shiftHeading, which gets an icon only if it
			// matches a known label.
			if (DATA[position].equals("End My Shift") || DATA[position].equals("Start My Shift"))
				DATA[position] = shiftHeading ;
			tv0.setText(DATA[position]);
			// myjobsOpencall must be integer text, or parseInt throws. "3" shows "Open- 3", and
			// "03" also shows "Open- 3" because the text is parsed before display.
			if (DATA[position].equalsIgnoreCase("My Jobs") && Integer.parseInt(myjobsOpencall)>0){
				tv1.setText("Open- "+Integer.parseInt(myjobsOpencall));
			}
			else if (DATA[position].equalsIgnoreCase("Whiteboard") && wbUnreadPost>0){
				tv1.setText("New - "+wbUnreadPost);
			}
			else {
				// Clearing the counter keeps other rows from showing stale text.
				tv1.setText("");
			}
			// Only these three labels get the arrow; others keep the layout's default.
			if (DATA[position].equalsIgnoreCase("Call Registration") || DATA[position].equalsIgnoreCase("History") || DATA[position].equalsIgnoreCase("Front Office"))
			{
				iv1.setBackgroundResource(arrow);
			}
			
		}
		
		return v;
	}
	
	
	/**
	 * Matches labels ignoring case. An unknown label returns 0, which setBackgroundResource treats
	 * as no background, so that row shows no icon.
	 */
	private int ReturnImage(String Screen)
	{
		int imageID = 0;
		if (Screen.equalsIgnoreCase("Call Registration"))
			imageID = R.drawable.callreg_menu;
		else if (Screen.equalsIgnoreCase("Glitch Registration"))
			imageID = R.drawable.glitchreg_menu;
		else if (Screen.equalsIgnoreCase("Console"))
			imageID = R.drawable.console_menu;
		else if (Screen.equalsIgnoreCase("Glitch Console"))
			imageID = R.drawable.glitchconsole_menu;
		else if (Screen.equalsIgnoreCase("My Alerts"))
			imageID = R.drawable.myalerts_menu;
		else if (Screen.equalsIgnoreCase("My Jobs"))
			imageID = R.drawable.myjobs_menu;
		else if (Screen.equalsIgnoreCase("Escalated Calls"))
			imageID = R.drawable.escalated_menu;
		else if (Screen.equalsIgnoreCase("History") || Screen.equalsIgnoreCase("Room History")){
			imageID = R.drawable.history_menu;}
		else if (Screen.equalsIgnoreCase("Inhouse Guest") || Screen.equalsIgnoreCase("Front Office"))
			imageID = R.drawable.frontoffice_menu;
		else if (Screen.equalsIgnoreCase("Minibar"))
			imageID = R.drawable.minibar_menu;
		else if (Screen.equalsIgnoreCase("Room Status Update") || Screen.equalsIgnoreCase("Housekeeping"))
			imageID = R.drawable.roomstatus_menu;
		else if(Screen.equalsIgnoreCase("End My Shift")||Screen.equalsIgnoreCase("Start My Shift"))
			imageID = R.drawable.shift;
		else if (Screen.equalsIgnoreCase("Whiteboard"))
				imageID = R.drawable.menuwhiteboard;
		else if (Screen.equalsIgnoreCase("Logout"))
			imageID = R.drawable.logout_manu;
		
		return imageID;
	}

}
