/*
 * Shows one row per bitmap in a shared vector, each with an image and a delete button. The button
 * carries its row index as a tag and sends clicks to the context, which must implement
 * View.OnClickListener to receive them. Each getView inflates a fresh row from rid.
 */
package com.wellevel.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.wellevel.android.R;

import java.util.Vector;

public class GlitchPhotosList extends BaseAdapter
{
	Context cont;
	int rid;
	/**
	 * Public and held by reference, so changes made through it or through the caller's vector
	 * change what getCount and getView see.
	 */
	public Vector<Bitmap> _images;
	public String screen="";
	
	public GlitchPhotosList(Context cont, int rid, Vector<Bitmap> img)
	{
		this.cont = cont;
		this.rid = rid;
		this._images = img;
	}
	@Override
	public int getCount() 
	{
		return _images.size();
	}

	@Override
	public Object getItem(int position) 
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
		LayoutInflater loi = LayoutInflater.from(cont);
		View v=loi.inflate(rid,parent,false);
		
		// With an empty vector the inflated row is returned unfilled.
		if (_images.size() != 0)
		{
			ImageView iv = (ImageView)v.findViewById(R.id.ivimg);
			Button bt = (Button)v.findViewById(R.id.delbtn);
			
			try
			{
				Bitmap b = _images.get(position);
				iv.setImageBitmap(b);
				
				// The tag stores the row position so the click handler can tell which bitmap to
				// delete.
				bt.setTag(position);
				//Delete Button OnClickListener
				bt.setOnClickListener((View.OnClickListener)cont);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		
		}
		return v;
	}
	

}
