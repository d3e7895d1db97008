/*
 * Holds one guest's details as plain strings set and read through paired accessors; no method
 * validates or converts a value. Every field starts null except JoinersID, which starts as an
 * empty string. The VIP value and the VIP code are held in separate fields.
 */
package com.wellevel.message;

public class GuestInfo
{
	/**
	 * These stay null until their setters run, so any getter may return null on a partly filled
	 * record.
	 */
	private String booking,source,guestID,vip,rn,fn,ln,pax,companyname,groupname,cInTime, isGlitch,cOutTime;
	private String vcode;
	/**
	 * Starts as "", so getJoinersID returns a non-null string until setJoinersID is given null.
	 */
	private String JoinersID = "";
	
	public void setcOutTime(String val){
		this.cOutTime = val;
	}
	public String getcOutTime(){
		return cOutTime;
	}
 
	/**
	 * isGlitch is kept as text, not a boolean; nothing here limits its values.
	 */
	public void setisGlitch(String val){
		isGlitch  = val;
	}
	public String getisGlitch(){
		return isGlitch;
	}
	
	/**
	 * cInTime and cOutTime are stored as given, with no time format imposed.
	 */
	public void setcInTime(String val){
		this.cInTime = val;
	}
	public String getJoinersID() {
		return JoinersID;
	}
	public void setJoinersID(String val) {
		this.JoinersID = val;
	}
	public void setguestID(String val){
		guestID = val;
	}
	public void setln(String val){
		ln = val;
	}public void setfn(String val){
		fn = val;
	}public void setrn(String val){
		rn = val;
	}public void setpax(String val){
		pax = val;
	}public void setvip(String val){
		vip = val;
	}public void setcompanyname(String val){
		companyname = val;
	}public void setgroupname(String val){
		groupname = val;
	}public void setbooking(String val){
		booking = val;
	}public void setsource(String val){
		source = val;
	}
	
	/**
	 * vcode is separate from vip, so setting one leaves the other unchanged.
	 */
	public void setVipCode(String val){
		vcode = val;
	}
	public String getVipCode(){
		return vcode;
	}
	
	public String getbooking(){
		return booking;
	}public String getsource(){
		return source;
	}public String getguestID(){
		return guestID;
	}public String getvip(){
		return vip;
	}public String getln(){
		return ln;
	}public String getfn(){
		return fn;
	}public String getrn(){
		return rn;
	}public String getpax(){
		return pax;
	}public String getcompanyname(){
		return companyname;
	}
	public String  getgroupname(){
		return groupname;
	}public String getcInTime(){
		return cInTime;
	}

	
	
	
}
