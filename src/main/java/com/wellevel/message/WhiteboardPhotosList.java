/*
 * Grid adapter with one cell per bitmap in _images; getItem and getItemId return null and 0, so
 * callers cannot look up a cell's bitmap through the adapter.
 */
package com.wellevel.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Vector;

public class WhiteboardPhotosList extends BaseAdapter implements AdapterView.OnItemClickListener {

	Context cont;
	int rid;
	public String screen="";
	public Vector<Bitmap> _images;

	public WhiteboardPhotosList(Context cont, int rid, Vector<Bitmap> img) {
		this.cont = cont;
		this.rid = rid;
		_images = img;

	}

	public int getCount() {

		return _images.size();
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Inflates a new view from layout rid for every position, ignoring convertView, and returns it
	 * as inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater loi = LayoutInflater.from(cont);
		View v = loi.inflate(rid, parent, false);
		if (_images.size() != 0) {
		}
		return v;
	}

	/*
	 * react on the gridview item click
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

		
}
