/*
 * Holds one list entry's id, names, description, status, priority and a second status value as
 * strings. It reports its description through toString, so any code that displays the object as
 * text shows that field.
 */
package com.wellevel.message;

public class ListItems
{
	String id;  
	String fn;
	String ln;
	String description;
	String HKStatus; 
	String priority;
	String hkval;
		
	public void setID(String tempid){
		id = tempid;
	}
	
	public void setDesc(String desc){
		description = desc;
	}
	public void setfn(String status){
	fn = status;
}

public void setln(String status){
	ln = status;
}

	
	public void setStatus(String status){
		HKStatus = status;
	}
	
	/**
	 * setvalue and getvalue store the priority field.
	 */
	public void setvalue(String temppriority){
		priority = temppriority;
	}
	
	/**
	 * hkval is separate from HKStatus; setStatus does not change it.
	 */
	public void sethkstatusvalue(String st){
		hkval = st;
	}
	
	public String gethkstausvalue(){
		return hkval;
	}
	
	public String getvalue(){
		return priority;
	}
	
	public String getfn(){
		return fn;
	}
	
	public String getln(){
		return ln;
	}
	
	public String getStatus(){
		return HKStatus;
	}

	
	public String getID(){
		return id;
	}
	public String getDesc(){
		return description;
	}
	 /**
	  * Returns null until setDesc is called.
	  */
	 public String toString()
     {
		 return description;
   }
}
