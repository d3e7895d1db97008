/*
 * Plain holder that pairs an attachment's bytes and file name with its ids.
 */
package com.wellevel.message;

public class Attachmentdata {
	
	public String AttachMentId;
	public String PostId;		
	public byte[] data;
	public String FileName;
}
