/*
 * Turns an array of ListData into list rows, choosing which fields to show by the screen name
 * given to the constructor. Each getView inflates the row layout rid, then fills it for the
 * "GlitchHistory" or "GlitchAttachment" screen; any other name leaves the inflated row unchanged.
 * Rows are read from the array by position, so its length is the row count.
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

public class CustomList extends BaseAdapter{

	Context cont;
	int rid;
	/**
	 * The field is public, so callers may replace the array; the next getCount and getView calls
	 * use the new one.
	 */
	public ListData[] val;
	public String screen = "";

	public CustomList(Context cont,int rid, ListData[] val,String scr) {
		this.cont = cont;
		this.rid = rid;
		this.val = val;
		screen=scr;
	}
 
	@Override
	public int getCount() {
 
		return val.length;
	}
 
	/**
	 * getItem always returns null and getItemId always returns 0, so rows cannot be looked up
	 * through these; getView indexes val directly.
	 */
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
 
		// A fresh row is inflated on every call and convertView is never reused, so each row
		// starts from the layout's defaults.
		LayoutInflater loi = LayoutInflater.from(cont);
		View v = loi.inflate(rid, parent, false);
		if (val.length != 0) 
		{
			ListData gi = val[p];

			// Screen names match in any case, so "glitchhistory" also takes this branch.
			if(screen.equalsIgnoreCase("GlitchHistory")) {
				
				TextView tv1 = ((TextView) v.findViewById(R.id.tt11));
				TextView tv2 = ((TextView) v.findViewById(R.id.tt22));
				
				// Joins value2, value1 and value3 with dashes in that order; the values "12",
				// "Leak" and "Open" give "12-Leak-Open".
				tv1.setText(gi.getValue2()+"-"+gi.getValue1()+ "-" + gi.getValue3());
				// getValue4 must not be null here; an empty value sets the second line to GONE, so
				// it takes no space in the row.
				if(gi.getValue4().equalsIgnoreCase("")) {
					tv2.setVisibility(View.GONE);
				} else {
					tv2.setText(gi.getValue4());
				}
				
			} else if(screen.equalsIgnoreCase("GlitchAttachment")) { 
				
				TextView tv1 = ((TextView) v.findViewById(R.id.t1imgname));
				TextView tv2 = ((TextView) v.findViewById(R.id.t2imgdate));
				
				// Each extension below matches with or without its leading dot and in any case;
				// jpg and jpeg share one icon, and an extension not listed leaves the image with
				// no background.
				ImageView iv = ((ImageView) v.findViewById(R.id.ivimg));
				
				// pick the icon by file extension
				if(gi.getValue3().equalsIgnoreCase(".png") ||gi.getValue3().equalsIgnoreCase("png")) {
					iv.setBackgroundResource(R.drawable.docicons_png);
				} else if(gi.getValue3().equalsIgnoreCase(".jpg") ||gi.getValue3().equalsIgnoreCase("jpg")) {
					iv.setBackgroundResource(R.drawable.dociconsjpg);
				} else if(gi.getValue3().equalsIgnoreCase(".jpeg") ||gi.getValue3().equalsIgnoreCase("jpeg")) {
					iv.setBackgroundResource(R.drawable.dociconsjpg);
				} else if(gi.getValue3().equalsIgnoreCase(".bmp")||gi.getValue3().equalsIgnoreCase("bmp")) {
					iv.setBackgroundResource(R.drawable.docicons_bmp);
				} else if(gi.getValue3().equalsIgnoreCase(".doc")||gi.getValue3().equalsIgnoreCase("doc")) {
					iv.setBackgroundResource(R.drawable.docicons_doc);
				} else if(gi.getValue3().equalsIgnoreCase(".gif")||gi.getValue3().equalsIgnoreCase("gif")) {
					iv.setBackgroundResource(R.drawable.docicons_gif);
				} else if(gi.getValue3().equalsIgnoreCase(".pdf")||gi.getValue3().equalsIgnoreCase("pdf")) {
					iv.setBackgroundResource(R.drawable.docicons_pdf);
				} else if(gi.getValue3().equalsIgnoreCase(".ppt")||gi.getValue3().equalsIgnoreCase("ppt")) {
					iv.setBackgroundResource(R.drawable.docicons_ppt);
				} else if(gi.getValue3().equalsIgnoreCase(".xls")||gi.getValue3().equalsIgnoreCase("xls")) {
					iv.setBackgroundResource(R.drawable.docicons_xls);
				} else if(gi.getValue3().equalsIgnoreCase(".zip")||gi.getValue3().equalsIgnoreCase("zip")) {
					iv.setBackgroundResource(R.drawable.docicons_zip);
				}
				tv1.setText(gi.getValue1());
				tv2.setText(gi.getValue2());
								
				// Only the date line turns gray; the name line keeps the layout's color.
				tv2.setTextColor(Color.GRAY);
				
			} 
		}
		return v;
	}

}
