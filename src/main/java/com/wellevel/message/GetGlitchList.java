/*
 * Holds one glitch row as string fields, and GlitchConsoleAdapter reads them back to draw a
 * console line. That adapter calls string methods on most getters and parses recCount and incCount
 * as integers. So a record passed to it needs non-null attachment, lastActionTime, status, source,
 * vip, incidentloc, desc, dept and editB values, and integer text in both counts.
 */
package com.wellevel.message;

public class GetGlitchList
{
	private String gno,status,desc,source,vip,incidentloc,dept,attachment,editB,lastActionTime;
	/**
	 * Only GDT starts as ""; the rest, including name behind getGName and setGName, stay null
	 * until set.
	 */
	private String GDT = "", GlitchID, recCount, incCount,name;
	
	public void setgno(String val){
		gno = val;
	}
	public void setstatus(String val){
		status = val;
	}
	public void setdesc(String val){
		desc = val;
	}
	public void setsource(String val){
		source  = val;
	}
	public void setvip(String val){
		vip  = val;
	}
	public void setincidentloc(String val){
		incidentloc  = val;
	}
	public void setdept(String val){
		dept  = val;
	}
	public void setGDT(String val){
		GDT  = val;
	}
	public void setattachment(String val){
		attachment = val;
	}
	public void seteditB(String val){
		editB  = val;
	}
	/**
	 * GlitchConsoleAdapter keeps characters 12 to 16 of a non-empty value, so such a value needs
	 * at least 17 characters.
	 */
	public void setlastActionTime(String val){
		this.lastActionTime  = val;
	}
	public String getlastActionTime(){
		return lastActionTime;
	}
	
	
	public String getattachment(){
		return attachment;
	}
	public String geteditB(){
		return editB;
	}
	public String getgno(){
		return gno;
	}
	public String getstatus(){
		return status;
	}public String getdesc(){
		return desc;
	}public String getsource(){
		return source;
	}public String getvip(){
		return vip;
	}public String getincidentloc(){
		return incidentloc;
	}
	public String getdept(){
		return dept;
	}
	public String getGDT(){
		return GDT;
	}
	public String getGlitchID() {
		return GlitchID;
	}
	public void setGlitchID(String val) {
		GlitchID = val;
	}
	/**
	 * The adapter passes this to Integer.parseInt, so it must be digit text such as "0" or "3",
	 * not "" or null.
	 */
	public void setrecCount(String val){
		recCount = val;
	}
	public String getrecCount(){
		return recCount;
	}
	public String getincCount(){
		return incCount;
	}
	public void setincCount(String val){
		 incCount = val;
	}
	public String getGName(){
		return name;
	}
	public void setGName(String val){
		name = val;
	}
}
