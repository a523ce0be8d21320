/*
 * Holds one listing as plain string fields with getters and setters and no checks or conversions.
 * ToBuyHallSuccessActivity fills one per JSON element and its adapter reads them back when drawing
 * rows and opening details.
 */
package com.evtanor.secondhandsinks.tobuy;

public class Recommended {
    /**
     * Every value stays a string as read from JSON, numbers and flags included; the adapter
     * compares them as text, e.g. hours "-1" shows an unknown label and createTime is cut between
     * its first '-' and 'T'.
     */
    private String id, brandName, modelName, year, hours, serNum, machineGrade, price, places, createTime, browserNumber,
            clientUrl, firstImageUrl, placeName, isHaveHammer, nowState;
    /**
     * Read and written only through its accessors here.
     */
    private String[] clientImages;
    private String isQuality;//是否通过质检
    private String isUrgentSale;//是否急售
    private String isAcceptPrice;//是否可议价
    /**
     * Sent as the "proId" extra when a listing is tapped, while id is stored but not sent.
     */
    private String fkpro_productId;

    public String getId() {
        return id;
    }

    /**
     * Plain setter: no trimming, validation or null check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFkpro_productId() {
        return fkpro_productId;
    }

    public void setFkpro_productId(String fkpro_productId) {
        this.fkpro_productId = fkpro_productId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Compared against the literal "-1" when drawn, so another spelling of minus one shows as a
     * number of hours.
     */
    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getMachineGrade() {
        return machineGrade;
    }

    public void setMachineGrade(String machineGrade) {
        this.machineGrade = machineGrade;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlaces() {
        return places;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    /**
     * The adapter needs both a '-' and a 'T' in this value to cut out the short date it shows.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBrowserNumber() {
        return browserNumber;
    }

    public void setBrowserNumber(String browserNumber) {
        this.browserNumber = browserNumber;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public String getPlaceName() {
        return placeName;
    }

    /**
     * Filled from the JSON key "provinceName", not "placeName".
     */
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getIsHaveHammer() {
        return isHaveHammer;
    }

    public void setIsHaveHammer(String isHaveHammer) {
        this.isHaveHammer = isHaveHammer;
    }

    public String getNowState() {
        return nowState;
    }

    public void setNowState(String nowState) {
        this.nowState = nowState;
    }

    public String[] getClientImages() {
        return clientImages;
    }

    public void setClientImages(String[] clientImages) {
        this.clientImages = clientImages;
    }

    public String getIsQuality() {
        return isQuality;
    }

    public void setIsQuality(String isQuality) {
        this.isQuality = isQuality;
    }

    /**
     * Only the exact string "1" shows the urgent badge in the list.
     */
    public String getIsUrgentSale() {
        return isUrgentSale;
    }

    public void setIsUrgentSale(String isUrgentSale) {
        this.isUrgentSale = isUrgentSale;
    }

    /**
     * Only the exact string "0" shows the related badge in the list.
     */
    public String getIsAcceptPrice() {
        return isAcceptPrice;
    }

    public void setIsAcceptPrice(String isAcceptPrice) {
        this.isAcceptPrice = isAcceptPrice;
    }
}
