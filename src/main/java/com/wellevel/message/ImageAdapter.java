/*
 * Supplies one row per entry of a URL list. Row ids are taken from the strings' hash codes. Each
 * new row is a horizontal layout holding an empty image view and an empty text view, and recycled
 * rows are returned unchanged. The list is held by reference.
 */
package com.wellevel.message;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ImageAdapter extends BaseAdapter
 {
	ImageView iv;
	List<String> imgurl;
	LinearLayout ll;
	GridView gv;
	/**
	 * Logs the list's contents when created; a null list throws here.
	 */
	ImageAdapter(List<String> imgurlz)
	 {
		imgurl=imgurlz;
		Log.v("imgurlcons", imgurl.toString());
	 }
	
		public int getCount() 
		{
			return imgurl.size();
		}
	
		@Override
		public String getItem(int position) 
		{
			return imgurl.get(position);
		}
			
		@Override
		public long getItemId(int position) 
		{
			// Two equal URLs give the same id.
			return imgurl.get(position).hashCode();
		}
		
		@Override
		public  View getView(int position, View view, ViewGroup parent) 
		{
			   // Neither the image nor the text is filled in, so a new row shows no content.
			   if(view == null)
			   {
				   // ll and iv are fields, so each new row overwrites the previous one's
				   // references.
				   ll = new LinearLayout(parent.getContext());
				   ll.setOrientation(LinearLayout.HORIZONTAL);
				   
				   iv= new ImageView(parent.getContext());
				   iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				
				   TextView tx =new TextView(parent.getContext());
					tx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				
				   ll.addView(iv);
				   ll.addView(tx);
			   }
			   else
			   {
				   // reuse the recycled row instead of the last created one
				   ll = (LinearLayout) view;
			   }
			   
			return ll;
		}
	
}
