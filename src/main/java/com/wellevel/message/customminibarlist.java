/*
 * Adapter with one row per entry of item, paired with the qty entry at the same index and a delete
 * icon tagged with the row position. Icon clicks go to the hosting Context, which must implement
 * View.OnClickListener.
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

import java.util.ArrayList;

public class customminibarlist extends BaseAdapter {
    Context cont;
    int rid;
    public ArrayList<String> item;
    public ArrayList<String> qty;
    public customminibarlist(Context cont,int rid,ArrayList<String> item,ArrayList<String> qty)
    {
   	 this.item=item;
   	 this.cont=cont;
   	 this.rid=rid;
   	 this.qty=qty;
   	 
    }
	public int getCount() {
		return item.size();
	}
	public Object getItem(int arg0) {
		return null;
	}
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Inflates a new row on every call, ignoring v; qty must have at least as many entries as
	 * item, because getCount uses item's size.
	 */
	public View getView(int p, View v, ViewGroup vg) {
		  LayoutInflater li=LayoutInflater.from(cont);
		  v=li.inflate(rid,vg,false);
		  TextView t1=(TextView)v.findViewById(R.id.t2);
		  TextView t2=(TextView)v.findViewById(R.id.t4);
		  ImageView iv=(ImageView)v.findViewById(R.id.t3);
		  iv.setBackgroundResource(R.drawable.delete);
		  t1.setText(item.get(p));
		  t2.setText(" "+qty.get(p));
		  iv.setTag(p);
		  iv.setOnClickListener((View.OnClickListener) cont);

		  return v;
	}
	

}
