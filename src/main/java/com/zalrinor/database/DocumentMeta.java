/*
 * Mutable record of a document's title, extension, location, author, summary, page number, version
 * and total count. It has no explicit constructor, so the strings start as null and the numbers as
 * 0 until their setters run, and the getters return stored values unchanged.
 */
package com.zalrinor.database;

public class DocumentMeta {

	private String title;
	private String extension;
	private String location;
	private String author;
	private String summary;
	private int pageNo;
	private int version;
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setSummary(String text) {
		this.summary = text;
	}

	public String getSummary() {
		return summary;
	}

	public void setVersion(int version) {
		this.version = version;

	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}

	/**
	 * Stored in pageNo with no range check, so 0 or negative values are kept as given.
	 */
	public void setPageNo(int pageno) {
		this.pageNo = pageno;
	}

	public void setExtension(String ext) {
		this.extension = ext;
	}

	public int getVersion() {
		return this.version;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExtension() {
		return this.extension;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return this.title;
	}

	public String getAuthor() {
		return this.author;
	}

	public int getPageNo() {
		return this.pageNo;
	}
}
