/*
 * Draws one row per alert bean, with the message type on top and the message, plus an optional
 * subject, below. The lower label is hidden when that text ends up empty. Any exception while
 * building a row is printed and the row returned as it stands.
 */
package com.wellevel.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevel.android.R;

public class HKList extends BaseAdapter
{
	Context cont;
	int rid;
	public MyAlertBeen[] val;
	public String screen="";
	
	public HKList(Context cont,int rid, MyAlertBeen[] val)
	{
		this.cont=cont;
		this.rid=rid;
		this.val=val;
	}
	@Override
	public int getCount() 
	{
		return val.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// Unlike getItemId, this returns the actual bean, so click handlers can read the alert at
		// a position.
		return val[position];
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater loi = LayoutInflater.from(cont);
		View v = null;
		try
		{
			
			// If inflating throws, v stays null and getView returns null.
			v=loi.inflate(rid,parent,false);
			
			if (val.length != 0)
			{
				MyAlertBeen gi = val[position];
				
				TextView tv1=(TextView)v.findViewById(R.id.txt11);
				TextView tv2=(TextView)v.findViewById(R.id.txt22);
				
				tv1.setText(gi.getmsgtype());
				// An empty subject shows the message alone; msg "Clean" with sub "Room 5" shows
				// "Clean- Room 5". A null subject throws and is caught below.
				if (gi.getsub().equalsIgnoreCase(""))
					tv2.setText(gi.getmsg());
				else
					tv2.setText(gi.getmsg() + "- "+ gi.getsub());
				
				// Hides the second line when the text is empty, so rows without a message take up
				// less height.
				if (tv2.getText().toString().equalsIgnoreCase(""))
					tv2.setVisibility(View.GONE);
				else
					tv2.setVisibility(View.VISIBLE);
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return v;
	}

}
