/*
 * Backs a grid of attachment thumbnails, one cell per entry of the Attachmentdata array given to
 * the constructor. Each getView call inflates a fresh cell and tags it with its attachment. It
 * shows the decoded image data and, for a recognised file extension, a document icon as the
 * background. It then sizes the cell to a square thumbnail and labels it with the file name. The
 * clicked view and the view-added flag are only stored here for callers to read back.
 */
package com.wellevel.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellevel.message.AppSettings;
import com.wellevel.message.Attachmentdata;

public class WBImageAdapter extends BaseAdapter {
	

	private Context context;
	private ImageView clickedView = null;
	
	private boolean isViewAdded = false;
	Attachmentdata[] bitmap;

	public WBImageAdapter(Context context, Attachmentdata[] bit) {
		this.context = context;
		bitmap = bit;
	}

	public boolean isViewAdded() {
		return isViewAdded;
	}

	public void setViewAdded(boolean isViewAdded) {
		this.isViewAdded = isViewAdded;
	}

	/**
	 * A null array passed to the constructor makes this throw.
	 */
	public int getCount() {
		return bitmap.length;
	}

	/**
	 * No item object or id is exposed; each cell carries its Attachmentdata as its view tag
	 * instead.
	 */
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;

	}

	public ImageView getClickedView() {
		return clickedView;
	}

	public void setClickedView(ImageView clickedView) {
		this.clickedView = clickedView;
	}

	

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context.getApplicationContext())
				.inflate(R.layout.gridview_image, parent, false);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv = (TextView) view.findViewById(R.id.imgname);
		// Gives the image view an id equal to its index in the array.
		iv.setId(position);
		String format = "";
		view.setTag(bitmap[position]);
		try {

			// The extension is the text after the last dot, without the dot: "report.pdf" gives
			// "pdf", and a name with no dot gives the whole name. It is read before the thumbnail,
			// which a file other than an image does not have (data null).
			int idx1 = bitmap[position].FileName.lastIndexOf(".");
			format = bitmap[position].FileName.substring(idx1 + 1,
					bitmap[position].FileName.length());

			Bitmap bitMapImage = BitmapFactory
			.decodeByteArray(bitmap[position].data, 0,
					bitmap[position].data.length);

			iv.setImageBitmap(bitMapImage);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The comparison ignores case, so "Report.PDF" gets the pdf icon; other extensions, jpg
		// among them, get no background.
		if (format.equalsIgnoreCase(".doc") || format.equalsIgnoreCase("doc")) {		
			iv.setBackgroundResource(R.drawable.docicons_doc);
		} else if (format.equalsIgnoreCase(".gif") || format.equalsIgnoreCase("gif")) {
			iv.setBackgroundResource(R.drawable.docicons_gif);
		} else if (format.equalsIgnoreCase(".pdf") || format.equalsIgnoreCase("pdf")) {
			iv.setBackgroundResource(R.drawable.docicons_pdf);
		} else if (format.equalsIgnoreCase(".ppt") || format.equalsIgnoreCase("ppt")) {
			iv.setBackgroundResource(R.drawable.docicons_ppt);
		} else if (format.equalsIgnoreCase(".xls") || format.equalsIgnoreCase("xls")) {
			iv.setBackgroundResource(R.drawable.docicons_xls);
		} else if (format.equalsIgnoreCase(".zip") || format.equalsIgnoreCase("zip")) {
			iv.setBackgroundResource(R.drawable.docicons_zip);
		}

		iv.setLayoutParams(new TableRow.LayoutParams(
				AppSettings.WB_ATTACHMENT_THUMBNAIL_SIZE,
				AppSettings.WB_ATTACHMENT_THUMBNAIL_SIZE));

		tv.setText(bitmap[position].FileName);
		return view;
	}

	private void openAndroidKeyboead(View view) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED); 
	}

}// end adapter
