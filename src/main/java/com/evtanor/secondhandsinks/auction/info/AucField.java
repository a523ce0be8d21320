/*
 * Holds one auction field record as twenty plain string properties. It can be filled in three
 * ways: from JSON text, through the positional constructor, or field by field with the setters. No
 * value is parsed, converted or checked, so times, prices and counts stay exactly as received.
 * Each getter returns what was last stored, which may be null.
 */
package com.evtanor.secondhandsinks.auction.info;

import org.json.JSONException;
import org.json.JSONObject;

public class AucField {
	/**
	 * All twenty fields are declared in the same order as the positional constructor's parameters
	 * and the JSON reads. Keep these orders aligned when adding a field.
	 */
	private String isShow;
	private String fieldType;
	private String sortNo;
	private String explainUrl;
	private String auctionIds;
	private String isEnd;
	private String fieldPro;
	private String name;
	private String isDel;
	private String tenderEndTime;
	private String createUser;
	private String filedTypeEnum;
	private String maxPrice;
	private String beginTime;
	private String tenderBeginTime;
	private String image;
	private String createTime;
	private String aucCount;
	private String endTime;
	private String id;

	/**
	 * The getters and setters pass values straight through. A setter accepts null or an empty
	 * string, and a later getter returns that same reference.
	 */
	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	public String getExplainUrl() {
		return explainUrl;
	}

	public void setExplainUrl(String explainUrl) {
		this.explainUrl = explainUrl;
	}

	public String getAuctionIds() {
		return auctionIds;
	}

	public void setAuctionIds(String auctionIds) {
		this.auctionIds = auctionIds;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public String getFieldPro() {
		return fieldPro;
	}

	public void setFieldPro(String fieldPro) {
		this.fieldPro = fieldPro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getTenderEndTime() {
		return tenderEndTime;
	}

	public void setTenderEndTime(String tenderEndTime) {
		this.tenderEndTime = tenderEndTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getFiledTypeEnum() {
		return filedTypeEnum;
	}

	public void setFiledTypeEnum(String filedTypeEnum) {
		this.filedTypeEnum = filedTypeEnum;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getTenderBeginTime() {
		return tenderBeginTime;
	}

	public void setTenderBeginTime(String tenderBeginTime) {
		this.tenderBeginTime = tenderBeginTime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAucCount() {
		return aucCount;
	}

	public void setAucCount(String aucCount) {
		this.aucCount = aucCount;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}



	/**
	 * Every field stays null until a setter assigns it, so callers must null-check before using
	 * any value.
	 */
	public AucField() {

	}

	/**
	 * Parses the text into a JSONObject and copies each key into its field. The JSON key is the
	 * field name with a capital first letter, so "IsShow" fills isShow. Parsing stops at the first
	 * missing key with a JSONException, and no partially filled object reaches the caller.
	 */
	public AucField(String jsonObjString) throws JSONException {
		JSONObject jo = new JSONObject(jsonObjString);
		isShow = jo.getString("IsShow");
		fieldType = jo.getString("FieldType");
		sortNo = jo.getString("SortNo");
		explainUrl = jo.getString("ExplainUrl");
		auctionIds = jo.getString("AuctionIds");
		isEnd = jo.getString("IsEnd");
		fieldPro = jo.getString("FieldPro");
		name = jo.getString("Name");
		isDel = jo.getString("IsDel");
		tenderEndTime = jo.getString("TenderEndTime");
		createUser = jo.getString("CreateUser");
		// The key is read as "FiledTypeEnum", matching the field name. JSON that spells it any
		// other way fails here.
		filedTypeEnum = jo.getString("FiledTypeEnum");
		maxPrice = jo.getString("MaxPrice");
		beginTime = jo.getString("BeginTime");
		tenderBeginTime = jo.getString("TenderBeginTime");
		image = jo.getString("Image");
		createTime = jo.getString("CreateTime");
		aucCount = jo.getString("AucCount");
		endTime = jo.getString("EndTime");
		// "Id" is read last. Its absence still fails the whole construction, even though every
		// other key has already been read.
		id = jo.getString("Id");
	}

	/**
	 * All twenty parameters are Strings. Arguments passed in the wrong order still compile and
	 * silently land in the wrong fields, so callers must follow this exact sequence.
	 */
	public AucField(String isShow, String fieldType, String sortNo,
					String explainUrl, String auctionIds, String isEnd,
					String fieldPro, String name, String isDel, String tenderEndTime,
					String createUser, String filedTypeEnum, String maxPrice,
					String beginTime, String tenderBeginTime, String image, String createTime,
					String aucCount, String endTime, String id) {
		// Each argument is stored as given, with no trimming or null checks, so this matches what
		// the setters would produce.
		this.isShow = isShow;
		this.fieldType = fieldType;
		this.sortNo = sortNo;
		this.explainUrl = explainUrl;
		this.auctionIds = auctionIds;
		this.isEnd = isEnd;
		this.fieldPro = fieldPro;
		this.name = name;
		this.isDel = isDel;
		this.tenderEndTime = tenderEndTime;
		this.createUser = createUser;
		this.filedTypeEnum = filedTypeEnum;
		this.maxPrice = maxPrice;
		this.beginTime = beginTime;
		this.tenderBeginTime = tenderBeginTime;
		this.image = image;
		this.createTime = createTime;
		this.aucCount = aucCount;
		this.endTime = endTime;
		this.id = id;
	}
}
