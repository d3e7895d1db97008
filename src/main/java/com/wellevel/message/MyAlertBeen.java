/*
 * Holds one alert message's id, text, subject, sent time and type as strings. HKList reads the
 * type, message and subject to draw a row.
 */
package com.wellevel.message;

public  class MyAlertBeen
{
	/**
	 * All five stay null until set. HKList calls equalsIgnoreCase on sub, so a bean shown there
	 * needs a non-null subject.
	 */
	private String msgid,msg,sub,senttime,msgtype;
	
	
	public void setmsgtype(String val) {
		this.msgtype = val;
	}
	public void setsub(String val){
		this.sub = val;
	}
	public void setmsg(String val){
		this.msg =val;
	}
	public void setmsgid(String val){
		this.msgid = val;
	}
	public void setsenttime(String val){
		this.senttime = val;
	}
	
	public String getmsgtype() {
		return msgtype;
	}
	public String getsub() {
		return sub;
	}
	public String getmsg() {
		return msg;
	}
	public String getmsgid() {
		return msgid;
	}
	public String getsenttime() {
		return senttime;
	}
}
