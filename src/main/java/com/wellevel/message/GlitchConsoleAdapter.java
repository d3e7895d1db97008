/*
 * Draws one list row per GetGlitchList entry from the array handed to the constructor. Each row
 * shows an attachment icon, a short time with R/I markers, a status-number-source-name line and a
 * description-department line. It tints the row orange when editB is "N". Each getView call
 * inflates a new row from the layout id rid and reads only val[position].
 */
package com.wellevel.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.android.R;

public class GlitchConsoleAdapter extends BaseAdapter
{
	Context cont;
	int rid;
	GetGlitchList[] val;
	String screen="";
	
	public GlitchConsoleAdapter(Context cont,int rid, GetGlitchList[] val)
	{
		this.cont=cont;
		this.rid=rid;
		this.val=val;
	}
	@Override
	public int getCount() {
		// A null array passed to the constructor makes this throw.
		return val.length ;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every row, so callers cannot read the entry back through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater loi = LayoutInflater.from(cont);
		// convertView is never reused; a new row is inflated on every call.
		View v=loi.inflate(rid,parent,false);
		
		GetGlitchList gi = val[position];
		
		ImageView iv=(ImageView)v.findViewById(R.id.iv);
		TextView tvg0=(TextView)v.findViewById(R.id.tvgc0);
		TextView tvg1=(TextView)v.findViewById(R.id.tvgc1);
		TextView tv1=(TextView)v.findViewById(R.id.t1);
		TextView tv2=(TextView)v.findViewById(R.id.t2);
		ImageView iv4=(ImageView)v.findViewById(R.id.t4);
			
		// The comparison ignores case, so "y" also shows the attachment icon.
		if (val[position].getattachment().equalsIgnoreCase("Y"))
			iv.setBackgroundResource(R.drawable.attachment);
		else
			iv.setBackgroundResource(R.drawable.attachblank);
		String value=val[position].getlastActionTime().toString();
		
		if (!value.equals(""))
		{
			// Keeps the five characters at indexes 12 to 16. A non-empty value shorter than 17
			// characters throws StringIndexOutOfBoundsException.
			value = value.substring(12, 17);
		}
		
		String action="", temp=" ";
		if (Integer.parseInt(val[position].getrecCount().toString()) > 0)
		{
			action = "R";
		}
		else if (Integer.parseInt(val[position].getincCount().toString()) > 0)
		{
			action = "I";
		}
		
		if (Integer.parseInt(val[position].getrecCount().toString()) > 0 && Integer.parseInt(val[position].getincCount().toString()) > 0)
		{
			temp = "I";
		}
		
		// With time "10:45" and action R, the label reads "10:45 R". With no time and no action it
		// is exactly " ".
		value = value +" "+ action;
		tvg0.setText(value);
		tvg1.setText(temp);
			
		
		// That " " case means no time and no marker, so an attached glitch gets the centred
		// attachment icon instead.
		if  (value.equalsIgnoreCase(" ") && val[position].getattachment().equalsIgnoreCase("Y")    )
			iv.setBackgroundResource(R.drawable.attachmentcenter);
	
		
		// Takes the first letter of status and joins the number: status "Open" with gno "12" gives
		// "O-12". An empty status throws.
		value = gi.getstatus().substring(0, 1);
		value = value +"-"+ gi.getgno();
		
		// Adds a short tag for five exact source values; any other source adds nothing before the
		// name.
		String id=gi.getsource();
		if(id.equals("Visitor Guest"))
			value=value+" V:";
		else if(id.equals("In House Guest"))
			value=value+" In:";
		else if(id.equals("Checked-Out Guest"))
			value=value+" Co:";
		else if(id.equals("Pre-Arrival Guest"))
			value=value+" Pre:";
		else if(id.equals("Staff"))
			value=value+" S:";
		
	value=value+ gi.getGName();
		
		// The VIP and location parts are appended only when non-empty, each with its own prefix.
		if (!(gi.getvip().equals("")))
			value=value+ " V:"+gi.getvip();
		if (!(gi.getincidentloc().equals("")))
			value=value + " L:"+gi.getincidentloc();
		tv1.setText(value);
		
		value = gi.getdesc();
		
		// With desc "Leak" and dept "Eng" the line reads "Leak, Eng". An empty desc shows dept
		// alone. When desc is set and dept is empty, a single space is appended.
		if (value.equals(""))
			value=value+gi.getdept();
		else 
		{
			if (gi.getdept().equals(""))
				value=value + " " +gi.getdept();
			else
				value=value + ", " + gi.getdept();
		}
			
		tv2.setText(value);
		
		
		
		// Rows whose editB is "N" get all four text labels in orange (255,131,0); others keep the
		// layout colours.
		if (val[position].geteditB().toString().equals("N"))
		{
			tvg0.setTextColor(Color.rgb(255,131,0));
	       	tvg1.setTextColor(Color.rgb(255,131,0));
	       	tv1.setTextColor(Color.rgb(255,131,0));
	       	tv2.setTextColor(Color.rgb(255,131,0));
		}
		
		iv4.setBackgroundResource(R.drawable.gray_arrow);
		return v;
	}

}
