/*
 * Carries one history entry as plain strings (call number, status, description, location, DB and
 * call description id), set and read through paired accessors with no checks.
 */
package com.wellevel.message;

public class GuestHistoryDetail
{
	private String callno,status,desc,loc, DB, callDescID;
		
	public void setstatus(String val){
		status = val;
	}
	public void setcallno(String val){
		callno = val;
	}
	public void setdesc(String val){
		desc = val;
	}
	public void setloc(String val){
		loc  = val;
	}
	public void setDB(String val){
		 DB  = val;
	}
	public String getstatus(){
		return status;
	}
	public String getcallno(){
		return callno;
	}public String getdesc(){
		return desc;
	}public String getloc(){
		return loc;
	}public String getDB(){
		return DB;
	}
	/**
	 * callDescID is null until set.
	 */
	public void setCallDescID(String id){
		callDescID  = id;
	}
	public String getCallDescID(){
		return callDescID;
	}

		
	
	
	
	
}
