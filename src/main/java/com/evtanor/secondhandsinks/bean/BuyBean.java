/*
 * Holds one equipment listing as a mutable data bean. Its getters and setters neither validate nor
 * derive anything, so each getter returns the last value set or the Java default. Fields cover the
 * machine, its price and sale state, its place from province down to county, and several people
 * and phone numbers tied to it. Related fields are stored on their own, so setting a state code or
 * a text brand id leaves the state name or the numeric brand id unchanged.
 */
package com.evtanor.secondhandsinks.bean;

/**
 * Only toString is overridden, so equals and hashCode go by object identity: two beans with the
 * same id are unequal and both stay in a HashSet.
 */
public class BuyBean {
    /**
     * This stays 0 until setId is called, and a 0 from the getter looks the same as an unset id;
     * the other int fields behave alike.
     */
    private int id;
    /**
     * The id is held as text, so compare ids with equals rather than ==.
     */
    private String fkpro_productId;//编号
    private String brandName;//品牌名称
    private String modelName;//型号名称
    private String year;//年份
    /**
     * This is an int, so only whole hours can be stored.
     */
    private int hours;//工时
    private String serNum;//出厂编号
    private String machineGrade;//设备级别
    /**
     * A boxed Double that stays null until set; unboxing a null price into a double throws
     * NullPointerException.
     */
    private Double price;//单价
    private String places;//城镇
    /**
     * Plain text, not a date type, so any parsing or time ordering is left to callers.
     */
    private String createTime;//创建时间
    private String clientUrl;//跳转路径
    /**
     * Stored apart from firstImgUrl; neither setter touches the other field.
     */
    private String firstImageUrl;//缩略图
    private String placeName;//地址
    /**
     * Like isQuality, isUrgentSale, isAcceptPrice, isDetected and isTrack, this yes/no fact is a
     * String, so checks compare text and the class fixes no accepted values.
     */
    private String isHaveHammer;//有无破碎锤
    private String nowState;//当前状态
    /**
     * Set separately from nowState, so the name can fall out of step with the state if only one is
     * updated.
     */
    private String nowStateName;//当前状态名称
    private String clientImages;//自定义返回的图片
    private String isQuality;//是不是精品车标志
    private String isUrgentSale;//是否急售
    private String isAcceptPrice;//是否接受议价
    /**
     * Independent of provinceName; nothing here maps a code to a name.
     */
    private String provinceCode;//省编码
    private String provinceName;//省
    private String cityName;//市
    private String countyName;//县
    /**
     * Tonnage is an int, so a fractional tonnage cannot be stored.
     */
    private int ton;//吨位
    /**
     * An int flag, unlike the String flags and the boolean isCollect.
     */
    private int isEnter;//是否进场
    private int fkpro_productTypeId;
    private int kilometers;//里程数
    private String machineGradeClass;//设备级别分类
    private int createUser;//创建用户
    /**
     * Primitive, so false until set; its accessors are isCollect and setCollect, which JavaBeans
     * naming reads as a property called collect.
     */
    private boolean isCollect;//是否是已经收藏
    /**
     * If compared as text, order goes by character, so "10" sorts before "9"; nowStateSort is also
     * a String.
     */
    private String stateOrder;//手动排序用的字符串
    private String isDetected;//是否已经看车
    /**
     * Text rather than a number like price, so a numeric comparison must parse it first; as text,
     * "900" compares greater than "1000".
     */
    private String upPrice;//用来存在已经有的最高出价
    /**
     * One of five phone fields, with contactTel, publisherTel, userTel and sellerTel, each set on
     * its own.
     */
    private String salerTel;//商家联系方式
    private String contactPer;//联系人
    private String contactTel;//联系电话
    private String publisher;//发布人
    private String publisherTel;//发布人电话
    private String equipmentNo;//设备编号
    private String productTypeName;//设备分类
    private String walkWay;//行走方式
    private String chassisType;//底盘型号
    /**
     * Text, like horsepower and chassisType, so any unit or number inside is not checked.
     */
    private String loadCapacity;//额定载重
    private String breakerMode;//工作装置型号: 破碎锤 型号
    private String horsepower;//马力

    /**
     * Stored apart from createUser; both are ints and neither is derived from the other.
     */
    private int userId;//用户Id
    private String isTrack;
    /**
     * Text id, held apart from the int brandId; fKPro_ModelId and modelId pair up the same way.
     */
    private String fKPro_BrandId;//品牌Id
    private String fKPro_ModelId;//型号Id
    private String firstImgUrl;//图片
    /**
     * saleType and saleTypeName are another code and name pair, set one at a time.
     */
    private String saleType;//销售类型
    private String saleTypeName;//销售类型名称

    private int shopId;
    /**
     * Numeric state kept with urgentSaleStateName and urgentSaleTime as three independent values.
     */
    private int urgentSaleState;
    private String urgentSaleStateName;
    private String urgentSaleTime;
    private String nowStateSort;
    private String userName;
    private String userTel;

    private int brandId;
    private int modelId;
    /**
     * A third name field beside contactPer and publisher; nothing copies between them.
     */
    private String sellerName;
    private String sellerTel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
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

    /**
     * Returns null if setPrice was never called or was given null.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPlaces() {
        return places;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getNowStateName() {
        return nowStateName;
    }

    public void setNowStateName(String nowStateName) {
        this.nowStateName = nowStateName;
    }

    public String getClientImages() {
        return clientImages;
    }

    public void setClientImages(String clientImages) {
        this.clientImages = clientImages;
    }

    public String getIsQuality() {
        return isQuality;
    }

    public void setIsQuality(String isQuality) {
        this.isQuality = isQuality;
    }

    public String getIsUrgentSale() {
        return isUrgentSale;
    }

    public void setIsUrgentSale(String isUrgentSale) {
        this.isUrgentSale = isUrgentSale;
    }

    public String getIsAcceptPrice() {
        return isAcceptPrice;
    }

    public void setIsAcceptPrice(String isAcceptPrice) {
        this.isAcceptPrice = isAcceptPrice;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public int getTon() {
        return ton;
    }

    public void setTon(int ton) {
        this.ton = ton;
    }

    public int getIsEnter() {
        return isEnter;
    }

    public void setIsEnter(int isEnter) {
        this.isEnter = isEnter;
    }

    public int getFkpro_productTypeId() {
        return fkpro_productTypeId;
    }

    public void setFkpro_productTypeId(int fkpro_productTypeId) {
        this.fkpro_productTypeId = fkpro_productTypeId;
    }

    public int getKilometers() {
        return kilometers;
    }

    public void setKilometers(int kilometers) {
        this.kilometers = kilometers;
    }

    public String getMachineGradeClass() {
        return machineGradeClass;
    }

    public void setMachineGradeClass(String machineGradeClass) {
        this.machineGradeClass = machineGradeClass;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The parameter is named collect, so the field isCollect is assigned without a this prefix.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getStateOrder() {
        return stateOrder;
    }

    public void setStateOrder(String stateOrder) {
        this.stateOrder = stateOrder;
    }

    public String getIsDetected() {
        return isDetected;
    }

    public void setIsDetected(String isDetected) {
        this.isDetected = isDetected;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getSalerTel() {
        return salerTel;
    }

    public void setSalerTel(String salerTel) {
        this.salerTel = salerTel;
    }

    public String getContactPer() {
        return contactPer;
    }

    public void setContactPer(String contactPer) {
        this.contactPer = contactPer;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisherTel() {
        return publisherTel;
    }

    public void setPublisherTel(String publisherTel) {
        this.publisherTel = publisherTel;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getWalkWay() {
        return walkWay;
    }

    public void setWalkWay(String walkWay) {
        this.walkWay = walkWay;
    }

    public String getChassisType() {
        return chassisType;
    }

    public void setChassisType(String chassisType) {
        this.chassisType = chassisType;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getBreakerMode() {
        return breakerMode;
    }

    public void setBreakerMode(String breakerMode) {
        this.breakerMode = breakerMode;
    }

    public String getHorsepower() {
        return horsepower;
    }

    public void setHorsepower(String horsepower) {
        this.horsepower = horsepower;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIsTrack() {
        return isTrack;
    }

    public void setIsTrack(String isTrack) {
        this.isTrack = isTrack;
    }

    /**
     * The lowercase f after get follows the field name as written; the model id accessors do the
     * same.
     */
    public String getfKPro_BrandId() {
        return fKPro_BrandId;
    }

    public void setfKPro_BrandId(String fKPro_BrandId) {
        this.fKPro_BrandId = fKPro_BrandId;
    }

    public String getfKPro_ModelId() {
        return fKPro_ModelId;
    }

    public void setfKPro_ModelId(String fKPro_ModelId) {
        this.fKPro_ModelId = fKPro_ModelId;
    }

    /**
     * Returns firstImgUrl only; it does not fall back to firstImageUrl when this is null.
     */
    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSaleTypeName() {
        return saleTypeName;
    }

    public void setSaleTypeName(String saleTypeName) {
        this.saleTypeName = saleTypeName;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getUrgentSaleState() {
        return urgentSaleState;
    }

    public void setUrgentSaleState(int urgentSaleState) {
        this.urgentSaleState = urgentSaleState;
    }

    public String getUrgentSaleStateName() {
        return urgentSaleStateName;
    }

    public void setUrgentSaleStateName(String urgentSaleStateName) {
        this.urgentSaleStateName = urgentSaleStateName;
    }

    public String getUrgentSaleTime() {
        return urgentSaleTime;
    }

    public void setUrgentSaleTime(String urgentSaleTime) {
        this.urgentSaleTime = urgentSaleTime;
    }

    public String getNowStateSort() {
        return nowStateSort;
    }

    public void setNowStateSort(String nowStateSort) {
        this.nowStateSort = nowStateSort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public BuyBean(int id, int fkpro_productId, String brandName, String modelName, String year, int hours, String serNum, String machineGrade, Double price, String places, String createTime, String clientUrl, String firstImageUrl, String placeName, String isHaveHammer, String nowState, String nowStateName, String clientImages, String isQuality, String isUrgentSale, String isAcceptPrice, String provinceCode, String provinceName, String cityName, String countyName, int ton, int isEnter, int fkpro_productTypeId, int kilometers, String machineGradeClass, int createUser, boolean isCollect, String stateOrder, String isDetected, String upPrice, String salerTel, String contactPer, String contactTel, String publisher, String publisherTel, String equipmentNo, String productTypeName, String walkWay, String chassisType, String loadCapacity, String breakerMode, String horsepower, int userId, String isTrack, String fKPro_BrandId, String fKPro_ModelId, String firstImgUrl, String saleType, String saleTypeName, int shopId, int urgentSaleState, String urgentSaleStateName, String urgentSaleTime, String nowStateSort, String userName, String userTel, int brandId, int modelId, String sellerName, String sellerTel) {
    }

    /**
     * Leaves every field at its default: 0 for the ints, false for isCollect and null for price
     * and the Strings.
     */
    public BuyBean() {
    }

    @Override
    public String toString() {
        // Gives Object's default form, class name plus hash code, with no field values, so logging
        // a bean does not show its data.
        return super.toString();
    }
}
