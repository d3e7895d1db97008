/*
 * Adapter that shows each ImageData in _images as a row with its bitmap, an editable name and a
 * delete button, and writes edited names back into the matching ImageData. The row position is
 * stored as the tag of both the button and the name field, and delete clicks go to the hosting
 * Context, which must implement View.OnClickListener. The field tv is shared by all rows and
 * points at the field bound or edited most recently; afterTextChanged and onKeyPreIme use its tag
 * to pick the entry to update.
 */
package com.wellevel.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellevel.android.R;
import com.wellevel.helper.ImageData;

import java.util.Vector;

public class PostPhotosList extends BaseAdapter implements View.OnClickListener,TextWatcher {

	Context cont;
	int rid;
	EditText tv;
	public String screen="";
	EditText edit;
	public Vector<ImageData> _images;

	public PostPhotosList(Context cont, int rid, Vector<ImageData> img) {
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

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater loi = LayoutInflater.from(cont);
		View v = loi.inflate(rid, parent, false);
		if (_images.size() != 0) {
			ImageView iv = (ImageView) v.findViewById(R.id.ivimg);
			tv=(EditText) v.findViewById(R.id.imagenameedit);
			Button bt = (Button) v.findViewById(R.id.delbtn);
			try {
				ImageData data = _images.get(position);
				Bitmap b=data.image;
				iv.setImageBitmap(b);
				bt.setTag(position);
				tv.setTag(position);
				bt.setOnClickListener((View.OnClickListener) cont);
				// Each row's watcher makes its own field tv before the adapter stores the name.
				final EditText field = tv;
				tv.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) { tv = field; PostPhotosList.this.afterTextChanged(s); }
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
				});
				// An empty name is shown as "Image_" plus the position, so the third row reads
				// "Image_2"; the watcher is already attached, so this setText also stores that
				// default as the entry's name.
				if(data.name.equalsIgnoreCase("")){
					tv.setText("Image_"+position);
				}else
				tv.setText(data.name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// On back, stores the text of the field tv points at into the entry at that field's
			// tag position; every key, back or not, returns true.
			int pos=(Integer)tv.getTag();
			_images.get(pos).name= tv.getText().toString();;
		}
		return true;
	}

	public void onClick(View arg0) {
	}



	public void afterTextChanged(Editable s) {

		try {
			// A null tag is skipped; an index outside _images throws, and the exception is only
			// printed.
			Integer pos=(Integer)tv.getTag();
			if(pos!=null)
			{
			_images.get(pos).name= tv.getText().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
