/*
 * Lets the user take up to four photos with the camera app, lists them with a delete button per
 * row, and hands their PNG bytes to GlitchRegistration on register. _images holds bitmaps for
 * display and imgs holds the matching PNG bytes; the two vectors stay parallel because captures
 * append to both and deletes remove the same index from both. After every change, IsValid and the
 * capture button state are updated.
 */
package com.wellevel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.wellevel.helper.Helper;
import com.wellevel.message.GlitchPhotosList;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class GlitchRegister_UsePhoto extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Request code that onActivityResult matches to recognise the camera's reply.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	
	static Bitmap bitmap;
	public static byte[] arr;
	
	/**
	 * Index i of _images and imgs always refers to the same photo; the list rows and delete tags
	 * rely on this.
	 */
	public Vector<Bitmap> _images = new Vector<Bitmap>();
	public Vector<byte[]> imgs = new Vector<byte[]>();
	
	Button back,capture_photo,register,delete,del;
	TableLayout table;
	TableRow tr;
	ListView listview;
	GlitchPhotosList cav;
	Progress_Dialog dialog;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Helper.context=this;
     	setContentView(R.layout.glitch_camaraphoto_show);
     	dialog = new Progress_Dialog(this);
     	back=(Button) findViewById(R.id.btnbck);
     	listview=(ListView) findViewById(R.id.list_glitchphoto);
     	capture_photo=(Button) findViewById(R.id.btncaptureimg);
		register=(Button) findViewById(R.id.btnregister);
		
        listview.setOnItemClickListener(this);
        capture_photo.setOnClickListener(this);
        register.setOnClickListener(this);
        // Register stays disabled until IsValid sees at least one photo.
        register.setClickable(false);
        back.setOnClickListener(this);
      
    }

	public void onClick(View v) {
		if(v==capture_photo){
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);      
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST); 
			
		}else if(v==register){
			// With no usable network, an alert is shown and the screen stays open. Otherwise imgs
			// goes to GlitchRegistration and the screen finishes with an "Item" extra of "ok".
			if(!IsInternetConnectted())
			{
			
				 AlertDialog.Builder alert=new AlertDialog.Builder(this);
	    		 alert.setTitle("Glitch Registration");
	    		 alert.setMessage("Please check your internet settings");
	    		 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    		 {
	    			public void onClick(DialogInterface dialog, int whichButton) 
	    			{      
	    				 
	    			  }
	    		 }).create().show();   
				
				
				
			}
			else{
				GlitchRegistration.setPhotoData(imgs);
				
				Intent i=new Intent();
				i.putExtra("Item","ok");
				setResult(RESULT_OK, i);
		       finish();
			}
			
		}else if(v==back){
			Intent i=new Intent();
			setResult(RESULT_OK, i);
		    finish();
		}else{
			// Delete button of a photo row; its tag holds the row index
			int i=(Integer)v.getTag();
			Log.v("i",i+"");
			_images.remove(i);
			imgs.remove(i);
			// The adapter is set again so the list redraws after the removal.
			listview.setAdapter(cav);
			// Dropping below four photos re-enables capture, which was disabled at exactly four.
			if(_images.size()<4){
				capture_photo.setBackgroundResource(R.drawable.camera);
				capture_photo.setClickable(true);
			}
			IsValid();
		}
	}
	
	private void IsValid(){
		if(_images.size()>0){
			register.setBackgroundResource(R.drawable.button);
			register.setClickable(true);
		}else{
			register.setBackgroundResource(R.drawable.buttondiss);
			register.setClickable(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.context=this;
		if(requestCode ==CAMERA_PIC_REQUEST && resultCode==RESULT_OK)
        {  
			try {
				// Without an output URI, ACTION_IMAGE_CAPTURE returns a small Bitmap under the
				// "data" extra.
				Bitmap bmp = (Bitmap)data.getExtras().get("data");
				if(bmp!=null){		
					_images.addElement(bmp);
					AddRow();
					ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
					// PNG is lossless, so the quality argument of 100 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					imgs.addElement(byteArray);
					
					// Capture is disabled on reaching four, so the camera button cannot add a
					// fifth photo.
					if(_images.size()==4){
						capture_photo.setBackgroundResource(R.drawable.cameradis);
						capture_photo.setClickable(false);
					}
					IsValid();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
        }
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	
    /**
     * Builds a new adapter over _images after each capture.
     */
    public void AddRow(){	 
        cav = new GlitchPhotosList(this,R.layout.photos, _images);
		listview.setAdapter(cav);
	
    }
     
  	 /**
  	  * Returns true only when an active network exists and reports itself both connected and
  	  * available.
  	  */
  	 public boolean IsInternetConnectted() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService
        (CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null) {
            return false;
        }
        if (!i.isConnected()) {
            return false;
        }
        if (!i.isAvailable()) {
            return false;
        }
        return true;
    }



}
