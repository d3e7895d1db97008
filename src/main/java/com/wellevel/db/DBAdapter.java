/*
 * Installs a prebuilt SQLite database, bundled as an app asset, into the context's database folder
 * and keeps it current. createDataBase copies the asset when no file opens. It also replaces an
 * existing file whose stored version differs, or whose settings cannot be read, saving the IMP and
 * server settings rows before the copy and writing them back after it. The static openDataBase and
 * closeDataBase hand out and release short-lived read-write connections to that file through the
 * static context, so a DBAdapter must be constructed before they are used. A connection that
 * reports not open sends a message to ProgressHandler.
 */
package com.wellevel.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.wellevel.message.IMPSetting;
import com.wellevel.message.Settings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter  extends SQLiteOpenHelper{
 
	/**
	 * The constructor sets this to the context's database folder.
	 */
	private static String DB_PATH = "";
	/**
	 * Used both as the asset name that copyDataBase reads and as the database file name under the
	 * context's database folder.
	 */
	private static final String DB_NAME = "tritonClient.sqlite";
	/**
	 * Static, so it is shared by every instance, by the static openDataBase and by
	 * ProgressHandler's alert; each new DBAdapter overwrites it, and it stays null until the first
	 * one is built.
	 */
	static Context myContext = null;
	static String msgg="";
	
	/**
	 * Shared handler that openDataBase messages when a connection it opened reports not open,
	 * which brings up the exit alert.
	 */
	static Handler progressHandler1 = new ProgressHandler();
	public DBAdapter(Context context){
		// Version 1 with empty onCreate and onUpgrade: schema changes are handled by
		// createDataBase's version check and asset copy instead.
		super(context,DB_NAME,null,1);
		this.myContext = context;
		// DB_PATH + DB_NAME thus names the same file that openDataBase reaches through
		// getDatabasePath.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent()+"/";
	}	
	
	public void deleteDB(){
		myContext.deleteDatabase("tritonClient.sqlite");
	}
	
	/**
	 * If no file exists, the asset is copied. If one exists, its settings row is read; when the
	 * version differs from the hard-coded string or the read fails, the settings are saved, the
	 * asset is copied over the file and the saved values are written back. An equal version leaves
	 * the file untouched.
	 */
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
	   if(!dbExist){			
		   // Opening through the helper creates the database file and its folder, so the
		   // FileOutputStream in copyDataBase has a directory to write into; the copy then
		   // overwrites that empty file.
		   this.getReadableDatabase().close();
		   try {
			   copyDataBase();
		   }catch (IOException e) {
			   // The checked IOException becomes an Error, which the catch (Exception) blocks
			   // below do not intercept.
			   throw new Error("Error copying database");
	    	}
	    }
	   else{
		 try{
			 // A null result or a null version throws NullPointerException here, which sends
			 // control to the catch block below.
			 com.wellevel.message.Settings set=this.getServerSettings();
		      if(!set.version.equalsIgnoreCase("2.6.0.82")){
		    	    	//1.get imp settings
		    	    	SQLiteDatabase db_2 = this.openDataBase();
			    		// Saved before copyDataBase replaces the file, since the fresh copy holds
			    		// only the asset's rows.
			    		IMPSetting[] impsetting = DBHelper.getIMPSettings(null, new String[]{"UserName", "CompanyName", "GroupName", "Source", "Booking"} , db_2);
			    		this.closeDataBase(db_2);
			    		//2. get server settings
			    		db_2 = this.openDataBase();
			    		com.wellevel.message.Settings setting = DBHelper.getSettings("settings", new String[]{"serverIP", "resync", "useSSL", "connectMode", "version"} , null, db_2);
			    		this.closeDataBase(db_2);
			    		//3. new database
			    		this.getReadableDatabase().close();
				    	 try {
				    		 copyDataBase();
				    		 // 4. set imp settings
				    		
				    		 if(impsetting!=null){
				    			 db_2 = this.openDataBase();
				    			 for(int i=0;i<impsetting.length;i++){
				    		    	 DBHelper.updateIMPSetting(impsetting[i].getUsername(), impsetting[i].getcompany(), impsetting[i].getGrp(),impsetting[i].getSource(), impsetting[i].getBooking(), db_2);
				    		    	}
				    			 this.closeDataBase(db_2);
				    		 }
				    		 //5. set server settings
				    		 if(setting!=null){
				    			 db_2 = this.openDataBase();
				    			 // connectMode is forced to Automatic and version to the
				    			 // hard-coded string, so the next call finds a matching version
				    			 // and skips the copy.
				    			 DBHelper.updateSettings("settings", new String[]{"serverIP", "resync", "useSSL", "connectMode", "version"}, setting.getServerIP(), setting.getresync(), setting.getssl(), "Automatic", "2.6.0.82",db_2);
				    			 this.closeDataBase(db_2);
				    		 }
				        	}catch (IOException e) {
				        		throw new Error("Error copying database");
				        	}
			            }
		      }
		      catch(Exception ex){
		    	  	// Any Exception from the try block, including one raised after the copy, lands
		    	  	// here and runs the save, copy and restore sequence again.
		    	  	ex.printStackTrace();
		    	  	//1.get imp settings
		    	 	SQLiteDatabase db_2 = this.openDataBase();
		    		IMPSetting[] impsetting = DBHelper.getIMPSettings(null, new String[]{"UserName", "CompanyName", "GroupName", "Source", "Booking"} , db_2);
		    		this.closeDataBase(db_2);
		    		
		    		//2. get server settings
		    		com.wellevel.message.Settings setting = null;
		    		// Guarded so a broken settings table still lets the copy go ahead, with
		    		// setting left null and no server settings restored.
		    		try {
		    			db_2 = this.openDataBase();
		    			setting = DBHelper.getSettings("settings", new String[]{"serverIP", "resync", "useSSL", "connectMode", "version"} , null, db_2);
		    		}
		    		catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    		finally {
		    			// closeDataBase ignores null, so this also runs harmlessly when
		    			// openDataBase failed.
		    			this.closeDataBase(db_2);
		    		}
		    		 this.getReadableDatabase().close();
			    	 try {
			    		 copyDataBase();	
	    		         if(setting!=null){
	    		        	 db_2 = this.openDataBase();
	    		        	 DBHelper.updateSettings("settings", new String[]{"serverIP", "resync", "useSSL", "connectMode", "version"}, setting.getServerIP(), setting.getresync(), setting.getssl(), "Automatic", "2.6.0.82",db_2);
	    		        	 this.closeDataBase(db_2);
	    		         }
	    		         // In this path each IMP row gets its own connection, and the server
	    		         // settings are restored before the IMP rows.
	    		         if(impsetting!=null){
	    		        	 for(int i=0;i<impsetting.length;i++){
	    			        		 db_2 = this.openDataBase();
	    			        		 DBHelper.updateIMPSetting(impsetting[i].getUsername(), impsetting[i].getcompany(), impsetting[i].getGrp(), impsetting[i].getSource(), impsetting[i].getBooking(), db_2);
	        		    		     this.closeDataBase(db_2);
	        		          	}
	        		         
	            		}
							         
			    	 }
			    	 catch (IOException e) {
			    		 throw new Error("Error copying database");
			    	 }
			    	 
				     
		    	 }
          }
	}
	
	/**
	 * Opens and closes its own connection; the result comes straight from DBHelper.getSettings.
	 */
	private Settings getServerSettings(){
		SQLiteDatabase db = this.openDataBase();
		com.wellevel.message.Settings setting = DBHelper.getSettings("settings", new String[]{"serverIP", "resync", "useSSL", "connectMode", "version"} , null, db);
		this.closeDataBase(db);
		return setting;
	}
		
	/**
	 * Treats the database as existing when it opens read-write at DB_PATH + DB_NAME; a
	 * SQLiteException is printed and yields false, and a successful probe is closed at once.
	 */
	private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath,null, SQLiteDatabase.OPEN_READWRITE);
    	}
    	catch (SQLiteException e){
    		System.out.print("SQLiteException   "+e.toString());
    	}
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }

	/**
	 * Streams the bundled asset over the database file in 1024-byte chunks, replacing any existing
	 * content; read returns -1 at end of stream, which ends the loop.
	 */
	private void copyDataBase() throws IOException{
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = DB_PATH + DB_NAME;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
	
	/**
	 * Static and synchronized on the class, so opens and closes from all threads are serialized;
	 * each call opens a new read-write connection that the caller passes to closeDataBase. Any
	 * failure, including a null myContext, is printed and returns null.
	 */
	public static synchronized SQLiteDatabase openDataBase(){
		SQLiteDatabase db =null;
		try{
			String myPath = myContext.getDatabasePath(DB_NAME).getPath();
			db = SQLiteDatabase.openDatabase(myPath,null, SQLiteDatabase.OPEN_READWRITE);
			// A connection that reports not open posts message 0, which shows the not-open alert
			// whose OK button exits the app.
			if(!db.isOpen()){
		       	  progressHandler1.sendEmptyMessage(0);
			}
		}
		catch(Exception e){
			System.out.println("Data Base Open Exception:  "+e.getMessage());
			db=null;
		}
		return db;
	}
	
	/**
	 * Closes only a non-null, open connection and swallows any exception, so null or repeated
	 * closes are tolerated.
	 */
	public static synchronized void closeDataBase(SQLiteDatabase db) throws SQLException  {
		try{
			if(db!=null &&(db.isOpen()))
		        db.close();
		}
		catch(Exception e){
			System.out.println("no database connected to close");
		}
	}
		
	@Override
	public synchronized void close() {
	    super.close();
	}

	/**
	 * Empty because the tables come from the copied asset rather than from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	


}
