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

/**
 * Shows an attachment image, requested by ATTACHMENT_ID_N, in a zoomable view. A reset button
 * restores centre pan and full-image zoom.
 */
public class PostImage  extends Activity implements View.OnClickListener,IDBScreen
	{
		private Button btnback;
		private Button btnreset;
		TextView heading;
		public Bitmap bmp;
		Progress_Dialog dialog;
		String ATTACHMENT_ID_N="";
		
		 /**
	     * The control which controls the zoom.
	     */
	    private DynamicZoomControl mZoomControl;

	    /**
	     * The zoom listener which processes zoom gestures.
	     */
	    private LongPressZoomListener mZoomListener;

	    /**
	     * The pinch zoom listener which processes scale gestures.
	     */
	    private PinchZoomListener mPinchZoomListener;

	    /**
	     * The placeholder image shown before the attachment is loaded.
	     */
	    private Bitmap mBitmap;

	    /**
	     * The zoom view, where the image will be displayed.
	     */
	    private ImageZoomView mZoomView;
	    
	    @Override
	    public void onCreate(Bundle icicle) 
	    {
	         super.onCreate(icicle);
	         Helper.context=this;
	         this.preparescreen();
	    }
	    
		private void preparescreen()
		{
			dialog=new Progress_Dialog(PostImage.this);
			this.setContentView(R.layout.image);
			btnback =(Button)findViewById(R.id.ibtnback);
			btnreset=(Button)findViewById(R.id.ibtnreset);
			heading=(TextView)findViewById(R.id.txthead);
			btnback.setOnClickListener(this);
			btnreset.setOnClickListener(this);
			
			// The control which controls the zoom level.
	        mZoomControl = new DynamicZoomControl();
	 
	        // Placeholder bitmap until the attachment arrives.
	         mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.transparent_bg);
	        
	        // Create the zoom listener and pinch zoom listener and set the zoom
	        // control to be the zoom control created above.
	        mZoomListener = new LongPressZoomListener(getApplicationContext());
	        mZoomListener.setZoomControl(mZoomControl);
	        mPinchZoomListener = new PinchZoomListener(getApplicationContext());
	        mPinchZoomListener.setZoomControl(mZoomControl);
	 
	        // Get the ZoomView from the layout.
	        mZoomView = (ImageZoomView)findViewById(R.id.zoomview);
	 
	        // We want to be notified about changes in the zoom state (zoom level and
	        // pan settings).
	        mZoomView.setZoomState(mZoomControl.getZoomState());
	        // Set some data into the zoom view.
	        mZoomView.setImage(mBitmap);
	 
	        // Give the zoom control the aspect quotient of the view.
	        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
	 
	        resetZoomState();
	        // Only the pinch listener is attached to the view, so it alone receives touch events.
	        mZoomView.setOnTouchListener(mPinchZoomListener);
	        Bundle bundle = (PostImage.this).getIntent().getExtras();	
    		
			if(bundle != null)	
			{
				if(bundle.getString("ATTACHMENT_ID_N")!="" && bundle.getString("ATTACHMENT_ID_N")!=null)
				{
					ATTACHMENT_ID_N=bundle.getString("ATTACHMENT_ID_N");
				}
     			if(bundle.getString("Heading")!="" && bundle.getString("Heading")!=null)
    			{
     				heading.setText(bundle.getString("Heading"));
    			}
     				
			}	    
		}
		
		@Override
		protected void onStart() 
		{
			super.onStart();
			// The attachment is fetched on each start rather than in onCreate, so the layout and
			// zoom view already exist when the reply arrives.
			updateData();
		}
		
		Handler progressHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				
				case 1:
					dialog.onPostExecute();
					setImageData();
					break;
					
				case 2:
					dialog.onPreExecute("Login");
				break;
				}
			}
		};
		
		private void updateData() 
		{
			// Posted first so the progress dialog appears before the request starts. Message 1,
			// posted from update, hides it again.
			progressHandler.sendEmptyMessage(2);
			Hashtable <String, String> ht = new Hashtable <String, String>();
			ht.put("ATTACHMENT_ID_N", ATTACHMENT_ID_N);
			ht.put("SESSIONID_S", HttpConnector.SessionId);
			Helper.updateData("GET_WB_ATTACHMENT", ht, 0, PostImage.this,false);		
		}
		
		public void onClick(View v) 
		 {
			if(v==btnback)
			{
				releaseMemory();
				Intent int1=new Intent();
				setResult(RESULT_OK,int1);
				PostImage.this.finish() ;  
			}	
			else if(v==btnreset)
			{
				resetZoomState();
			}
			
		 }	
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				Intent int1=new Intent();
				setResult(RESULT_OK,int1);
			    PostImage.this.finish() ;  
			    return true;
			}	 
		    return super.onKeyDown(keyCode, msg);
		}
		
		public void reset()
		 {
			heading.setText("");
		 }		
		
	    public void releaseMemory()
		{
			btnback=null;btnreset=null;heading=null;view=null;
		}
	    public void update(String ACTION, String DATA, boolean AUTOCALL) 
	    {
	    	// ACTION and DATA are ignored here. The image is read from HttpConnector.bm when the
	    	// handler runs.
	    	progressHandler.sendEmptyMessage(1);
		}
	    
		public Hashtable<String, String> getNewParameters(String _action, Hashtable<String, String> _params) {
			return null;
		}
		
		
	    
	    ImageView image,view;
	    Bitmap bitmap;
		
		
		private void setImageData()
		{
			// If no bitmap was downloaded, the transparent placeholder stays on screen.
			if(HttpConnector.bm!=null)
			{
				bmp=HttpConnector.bm;
				mZoomView.setImage(HttpConnector.bm);
			}
		}
		
		@Override
		public void onPause() {
		    super.onPause();
		    // Finishing on every pause means the screen never resumes. As a result, onStart
		    // requests the attachment once per showing.
		    finish();
		}    
		
		
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Only the placeholder is recycled here. The displayed HttpConnector.bm is not.
	        mBitmap.recycle();
	        mZoomView.setOnTouchListener(null);
	        // Removes the zoom view's observer, which was registered through setZoomState.
	        mZoomControl.getZoomState().deleteObservers();
	    }
	 
	    /**
	     * Resets the zoom state.
	     */
	    private void resetZoomState() 
	    {
	        // A pan of 0.5 centres the image and a zoom of 1 shows it whole. notifyObservers makes
	        // the view redraw with the new state.
	        mZoomControl.getZoomState().setPanX(0.5f);
	        mZoomControl.getZoomState().setPanY(0.5f);
	        mZoomControl.getZoomState().setZoom(1f);
	        mZoomControl.getZoomState().notifyObservers();
	    }
}
