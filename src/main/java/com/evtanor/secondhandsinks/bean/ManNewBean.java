/*
 * Bean form of a paged reply: fastjson fills the four fields through the setters, with data left
 * as raw JSON text for the caller to parse again.
 */
package com.evtanor.secondhandsinks.bean;

/**
 * A paged server reply: like ManBean, plus the page count the server sends.
 */
public class ManNewBean {
	private boolean success;
	private String message;
	private String data;
	/**
	 * Kept as text; a caller must parse it before using it as a number.
	 */
	private String pageSize;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
