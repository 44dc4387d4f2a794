/*
 * Plain holder for one download row: user name, integer content id, and name, images, summary and
 * files strings, read and set through getters and setters with no checks.
 */
package com.solletra.gmbw.db;

public class DownloadRecord {
	
	private  String userName;
	/**
	 * Defaults to 0 until set; findByUserAndContentId returns it as 0 when no row matched.
	 */
	private int contentId;
	private  String name;
	private  String images;
	private  String summary;
	private  String files;
	public  String getUserName() {
		return userName;
	}
	public void setUserName( String userName) {
		this.userName = userName;
	}
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public  String getName() {
		return name;
	}
	public void setName( String name) {
		this.name = name;
	}
	public  String getImages() {
		return images;
	}
	public void setImages( String images) {
		this.images = images;
	}
	public  String getSummary() {
		return summary;
	}
	public void setSummary( String summary) {
		this.summary = summary;
	}
	public  String getFiles() {
		return files;
	}
	public void setFiles( String files) {
		this.files = files;
	}

	
}
