/*
 * Data holder for one whiteboard post: post, author and department ids, text, date string, read
 * flag and author image bytes. Setters store values as given and getters return them, the byte
 * array included, without copying.
 */
package com.wellevel.message;

public class WhiteboardPost {

	private String postId; 
	private String createdById;
	private String deptId;
	private String desText;
	private String postDate;
	private Boolean isRead;
	/**
	 * Raw encoded picture bytes; WBPostListAdapter decodes them with BitmapFactory and shows a
	 * blank user picture when they are null or cannot be decoded.
	 */
	private byte[] staffImage;
	
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	public String getCreatedById() {
		return createdById;
	}
	public void setCreatedById(String createdById) {
		this.createdById = createdById;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getDesText() {
		return desText;
	}
	public void setDesText(String desText) {
		this.desText = desText;
	}
	public String getPostDate() {
		return postDate;
	}
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	public Boolean getIsRead() {
		return isRead;
	}
	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}
	public byte[] getStaffImage() {
		return staffImage;
	}
	public void setStaffImage(byte[] staffImage) {
		this.staffImage = staffImage;
	}
	
	
}
