/*
 * Shows one attachment image in a pan-and-zoom view. preparescreen sets up the shared zoom state,
 * the touch listener and a placeholder bitmap, and reads the GID, FileID and Heading extras.
 * onStart asks Helper.updateData for GET_GLITCH_ATTACHMENT_FILE with those ids, and update then
 * posts message 1. The handler runs setImageData on the UI thread, which shows HttpConnector.bm if
 * it is set. The screen finishes on pause, so leaving it always closes it.
 */
package com.wellevel.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevel.helper.Helper;
import com.wellevel.transport.HttpConnector;
import com.zoom.DynamicZoomControl;
import com.zoom.ImageZoomView;
import com.zoom.LongPressZoomListener;
import com.zoom.PinchZoomListener;

import java.util.Hashtable;

public class Image extends Activity implements View.OnClickListener,IDBScreen {

	private Button btnback, btnreset;
	TextView heading;
	ImageView image;
	/**
	 * Stay empty, and are sent as empty, when the extras are missing.
	 */
	String GID="",FileID="";  
	public Bitmap bmp;
	Progress_Dialog dialog;
	
	private Bitmap mBitmap;
	   private ImageZoomView mZoomView;
	   private LongPressZoomListener mZoomListener;
	   private PinchZoomListener mPinchZoomListener;
	   private DynamicZoomControl mZoomControl;
	   ImageView view;
	   
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Helper.context = this;
		preparescreen(); 
	}

	private void preparescreen() {
		dialog = new Progress_Dialog(this);
		setContentView(R.layout.image);
		btnback = (Button) findViewById(R.id.ibtnback);
		btnreset = (Button) findViewById(R.id.ibtnreset);
		heading = (TextView) findViewById(R.id.txthead);
		btnback.setOnClickListener(this);
		btnreset.setOnClickListener(this);
		
		 // The view, both listeners and resetZoomState all share this control's zoom state.
		 mZoomControl = new DynamicZoomControl();
		 mBitmap = BitmapFactory.decodeResource
		    (getResources(), R.drawable.transparent_bg);
		    mZoomListener = new LongPressZoomListener(getApplicationContext());
		    mZoomListener.setZoomControl(mZoomControl);
		    mPinchZoomListener=new PinchZoomListener(getApplicationContext());
		    mPinchZoomListener.setZoomControl(mZoomControl);
		    mZoomView = (ImageZoomView) findViewById(R.id.zoomview);
		    mZoomView.setZoomState(mZoomControl.getZoomState());
		    mZoomView.setImage(mBitmap);
		    // The control needs the view's aspect quotient to keep the image's proportions while
		    // zooming.
		    mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
			resetZoomState();
			// Touch events on the view go to the pinch listener.
			mZoomView.setOnTouchListener(mPinchZoomListener);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each extra is copied only when present and non-null; a missing id keeps its empty
			// default.
			if(bundle.getString("GID")!="" && bundle.getString("GID")!=null)
			 	{
				GID = bundle.getString("GID");
				}
			if(bundle.getString("FileID")!="" && bundle.getString("FileID")!=null)
			 	{
				FileID = bundle.getString("FileID");
				}
			if(bundle.getString("Heading")!="" && bundle.getString("Heading")!=null)
				{	
				heading.setText(bundle.getString("Heading"));
				}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Because the request is sent from onStart, each start of the screen fetches the
		// attachment again.
		updateData();
	}
	
	private void updateData() {
		dialog.onPreExecute("Image");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("GLITCHID_S", GID);
		ht.put("FILEID_S", FileID);		
		Helper.updateData("GET_GLITCH_ATTACHMENT_FILE",ht,0,this,false);
	}

	public void onClick(View v) {
		if (v == btnback) {
			releaseMemory();
			Intent intent=new Intent();
            setResult(RESULT_OK, intent);
			finish();
		} 
		else if(v==btnreset){
			 resetZoomState();	
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      
	        // The back key finishes with RESULT_OK but skips releaseMemory, unlike the back
	        // button.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	         Intent intent=new Intent();
	         setResult(RESULT_OK, intent);
	         finish();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	 }
	
	public void reset() 
	{
		heading.setText("");
	}
	
	public void releaseMemory() 
	{
		btnback=null;
		btnreset=null;
		heading=null;
		view=null;
	}
	
	public void update(String ACTION, String DATA, boolean AUTOCALL) 
	{
		// DATA is not read here; the image comes from the static HttpConnector.bm once the handler
		// runs.
		dialog.onPostExecute();
		progressHandler.sendEmptyMessage(1);
	}
	
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			    setImageData();
				break;
			}
		}
	};
	
	private void setImageData()
	{
		// A null bitmap leaves the placeholder showing.
		if(HttpConnector.bm!=null)
		{
			bmp=HttpConnector.bm;
			 mZoomView.setImage(HttpConnector.bm);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Finishing on pause means the screen never resumes after losing focus.
		finish();
	}

	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Frees the placeholder bitmap and detaches the listener and zoom-state observers set
	        // up in preparescreen.
	        mBitmap.recycle();
	        mZoomView.setOnTouchListener(null);
	        mZoomControl.getZoomState().deleteObservers();
	    }

	  private void resetZoomState() {
			// Centres the pan at 0.5, 0.5 with zoom 1, then notifies observers so the view redraws
			// in that state.
			mZoomControl.getZoomState().setPanX(0.5f);
			mZoomControl.getZoomState().setPanY(0.5f);
			mZoomControl.getZoomState().setZoom(1f);
			mZoomControl.getZoomState().notifyObservers();
		}

	@Override
	public Hashtable<String, String> getNewParameters(String _action,
			Hashtable<String, String> _params) {
		return null;
	}
}
