/*
 * Plain data holder for one post, with a getter and a setter per field so fastjson can fill it.
 * All eight fields are strings, counts included, and nothing is parsed or checked.
 */
package com.evtanor.secondhandsinks.bean;

/**
 * One news/info post of a list, as fastjson reads it from the server.
 */
public class DvisoryBean {
	private String id;
	private String title;
	private String image;
	private String depict;
	private String otherType;
	/**
	 * Kept as the text received; a caller needing a number must parse it.
	 */
	private String browseTimes;
	private String comments;
	/**
	 * The property name follows the getter and setter names, so renaming them changes which reply
	 * key fills this field.
	 */
	private String fksys_categoryid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDepict() {
		return depict;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public String getOtherType() {
		return otherType;
	}

	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}

	public String getBrowseTimes() {
		return browseTimes;
	}

	public void setBrowseTimes(String browseTimes) {
		this.browseTimes = browseTimes;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFksys_categoryid() {
		return fksys_categoryid;
	}

	public void setFksys_categoryid(String fksys_categoryid) {
		this.fksys_categoryid = fksys_categoryid;
	}
}
