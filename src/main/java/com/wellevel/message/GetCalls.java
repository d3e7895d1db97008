/*
 * Holds one call record as plain string fields that callers fill through setters and read back
 * through the matching getters. No method checks, trims or converts a value. Every field starts as
 * null except staff, which starts as an empty string.
 */
package com.wellevel.message;

public class GetCalls
{
	/**
	 * Each of these stays null until its setter runs, so a getter called on a partly filled record
	 * returns null.
	 */
	private String callno,status,desc,esclvl,staffID,loc,calltype,audit,locID,calldescID;
	/**
	 * Because staff starts as "", getstaff returns a non-null string until setstaff is given null.
	 */
	private String staff = "", DBName, reopen, complainID;
	
	public void setcallno(String val){
		callno = val;
	}
	public void setstatus(String val){
		status = val;
	}
	public void setdesc(String val){
		desc = val;
	}
	public void setesclvl(String val){
		esclvl  = val;
	}
	public void setstaffID(String val){
		staffID  = val;
	}
	public void setloc(String val){
		loc  = val;
	}
	public void setcalltype(String val){
	calltype = val;
	}
	public void setstaff(String val){
		staff  = val;
	}
	public void setLocID(String val){
		locID  = val;
	}
	public void setCallDescID(String val){
		calldescID  = val;
	}
	public void setAudit(String val){
		audit  = val;
	}
	public String getAudit(){
		return audit;
	}
	public String getlocID(){
		return locID;
	}
	
	public String getcalldescID(){
		return calldescID;
	}
	public String getcallno(){
		return callno;
	}
	public String getstatus(){
		return status;
	}public String getdesc(){
		return desc;
	}public String getesclvl(){
		return esclvl;
	}public String getstaffID(){
		return staffID;
	}public String getloc(){
		return loc;
	}
	public String getcalltype(){
		return calltype;
	}
	public String getstaff(){
		return staff;
	}

	public String getDBName() {
		return DBName;
	}

	public void setDBName(String val) {
		this.DBName = val;
	}

	public String getReopen() {
		return reopen;
	}

	public void setReopen(String val) {
		this.reopen = val;
	}

	public String getcomplainID() {
		return complainID;
	}

	public void setcomplainID(String val) {
		this.complainID = val;
	}

}
