/*
 * Holds five plain strings (group, company, source, booking, username) set and read through paired
 * accessors with no checks; each stays null until set.
 */
package com.wellevel.message;

public class IMPSetting
{

	String group;
	String company;
	String src;
	String booking;
	String username;
	
	/**
	 * The parameter name does not match the field; the value goes into company.
	 */
	public void setcompany(String status){
		company = status;
	}
	
	public void setGrp(String status){
		group = status;
	}
	public void setSource(String status){
		src = status;
	}
	
	public void setBooking(String temppriority){
		booking = temppriority;
	}
	
	public void setUsername(String un){
		username = un;
	}
	
	// setter endd
	
	public String getcompany(){
		return company;
	}
	
	public String getGrp(){
		return group;
	}
	public String getSource(){
		return src;
	}
	
	public String getBooking(){
		return booking;
	}
	
	
	public String getUsername(){
		return username;
	}
	

	
	//get end
	
}
