/*
 * A plain mutable record for one second-hand machine listing. It carries the machine's specs, its
 * asking and guide prices, location, status codes with their display labels, and seller, publisher
 * and contact details. Data moves only through the private fields and their public get/set pairs,
 * each reading or replacing one field. Nothing is validated, derived or cross-checked, and no call
 * order is required. Any field never set keeps its Java default: 0 for int fields, false for the
 * boolean, and null for every String and for the Double price.
 */
package com.evtanor.secondhandsinks.bean;

/**
 * The get/set pairs follow JavaBeans naming, so each field surfaces as a property of the same
 * name. The one exception is isCollect, whose accessors isCollect()/setCollect make the property
 * name "collect".
 */
public class BuyConsignmentBean {
    private int id;
    /**
     * The product id is held as text here, while brandId and modelId further down are ints.
     * Compare it with equals rather than ==.
     */
    private String fkpro_productId;
    private String brandName;
    private String modelName;
    /**
     * The guide price is kept as a String, so callers must parse it before any arithmetic. It may
     * be null or empty, and must be checked before parsing.
     */
    private String modelPrice;//挖机指导价
    private String year;
    /**
     * Defaults to 0, so a listing whose hours were never set reads the same as a machine with zero
     * hours.
     */
    private int  hours;
    private String serNum;
    private String machineGrade;
    /**
     * The price is boxed, so it is null until setPrice is called. Unboxing it into a double in
     * that state throws NullPointerException.
     */
    private Double price;
    private String places;
    private String createTime;

    private String clientUrl;
    /**
     * firstImageUrl and firstImgUrl are two separate fields with their own accessors. Setting one
     * leaves the other unchanged.
     */
    private String firstImageUrl;
    private String placeName;
    private String isHaveHammer;

    /**
     * The state code and its label (nowStateName) are stored side by side, and nothing here
     * derives one from the other. A caller that changes nowState must also set nowStateName
     * itself.
     */
    private String nowState;
    private String nowStateName;
    private String clientImages;
    private String isQuality;
    /**
     * isUrgentSale uses String codes 1/2, while urgentSaleState below uses int codes 0/1. This
     * class never converts or syncs between them, so each must be set on its own.
     */
    private String isUrgentSale; // 是否急售  1急售  2不急售
    private String isAcceptPrice; // 是否接受议价  1接受  2不接受
    private String provinceCode;
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * These int fields default to 0 when unset. For example, a record built with the no-arg
     * constructor reports ton 0 and kilometers 0.
     */
    private int ton;
    private int isEnter;
    private int fkpro_productTypeId;
    private int kilometers;
    private String machineGradeClass;
    private int createUser;
    /**
     * Defaults to false, so an unset record reads as not collected.
     */
    private boolean isCollect;

    /**
     * Ordering values are kept as strings. Any string comparison would place "10" before "9", so
     * parse them to numbers before sorting numerically.
     */
    private String stateOrder;
    private String isDetected;
    /**
     * Held as text, like modelPrice, so it needs parsing before any comparison with the Double
     * price.
     */
    private String upPrice;
    private String salerTel;

    private String contactPer;
    private String contactTel;
    private String publisher;
    private String publisherTel;

    private String equipmentNo;// 设备编号

    private String productTypeName;
    private String walkWay;
    private String chassisType;
    private String loadCapacity;
    private String breakerMode;
    private String horsepower;
    private int userId;
    private String isTrack;

    /**
     * These String brand and model ids are independent of the int brandId and modelId fields
     * further down. Setting one pair does not update the other.
     */
    private String fKPro_BrandId; // 品牌
    private String fKPro_ModelId; // 机型
    private String bullTypeName; // 斗型
    private String chassisTypeName; // 底盘类型

    /**
     * Coordinates are strings, so they need parsing (for example with Double.parseDouble) before
     * use. Null or empty values make that parse throw.
     */
    private String longitude; // 经纬度
    private String latitude;
    private String isWarranty; // 是否有质保

    private String consignSaleAddress;//委托发布地址
    private String isGoodEqu;// 是否推荐为好机 1是 2否

    private String firstImgUrl;

    /**
     * Any string is accepted and stored unchanged, including codes outside the listed set. The
     * class keeps no link between saleType and saleTypeName.
     */
    private String saleType;//销售类型  1.整机委托   4.寄卖  5.二手设备  8.库存车
    private String saleTypeName;

    /**
     * 0 until set, so an unset shop id reads as 0.
     */
    private int shopId;//店铺id

    /**
     * Stored separately from urgentSaleStateName and urgentSaleTime. Setting the state here does
     * not fill in its label or its time.
     */
    private int urgentSaleState;//急售状态 0不急售 1急售
    private String urgentSaleStateName;//急售状态名称 不急售 急售中
    private String urgentSaleTime;//急售时间

    /**
     * This sort key is a string too, so string ordering puts "10" ahead of "2".
     */
    private String nowStateSort;// 当前状态排序
    private String userName;
    private String userTel;

    /**
     * Int counterparts of fKPro_BrandId and fKPro_ModelId. They default to 0 and are never filled
     * from those String fields.
     */
    private int brandId;
    private int modelId;

    private String sellerName;
    private String sellerTel;

    public String getBullTypeName() {
        return bullTypeName;
    }

    public void setBullTypeName(String bullTypeName) {
        this.bullTypeName = bullTypeName;
    }

    public String getChassisTypeName() {
        return chassisTypeName;
    }

    public void setChassisTypeName(String chassisTypeName) {
        this.chassisTypeName = chassisTypeName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsWarranty() {
        return isWarranty;
    }

    public void setIsWarranty(String isWarranty) {
        this.isWarranty = isWarranty;
    }

    public String getConsignSaleAddress() {
        return consignSaleAddress;
    }

    public void setConsignSaleAddress(String consignSaleAddress) {
        this.consignSaleAddress = consignSaleAddress;
    }

    public String getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice(String modelPrice) {
        this.modelPrice = modelPrice;
    }

    public String getIsGoodEqu() {
        return isGoodEqu;
    }

    public void setIsGoodEqu(String isGoodEqu) {
        this.isGoodEqu = isGoodEqu;
    }

    public BuyConsignmentBean(int id, int fkpro_productId, String brandName, String modelName, String year, int hours, String serNum, String machineGrade, Double price, String places, String createTime, String clientUrl, String firstImageUrl, String placeName, String isHaveHammer, String nowState, String nowStateName, String clientImages, String isQuality, String isUrgentSale, String isAcceptPrice, String provinceCode, String provinceName, String cityName, String countyName, int ton, int isEnter, int fkpro_productTypeId, int kilometers, String machineGradeClass, int createUser, boolean isCollect, String stateOrder, String isDetected, String upPrice, String salerTel, String contactPer, String contactTel, String publisher, String publisherTel, String equipmentNo, String productTypeName, String walkWay, String chassisType, String loadCapacity, String breakerMode, String horsepower, int userId, String isTrack, String fKPro_BrandId, String fKPro_ModelId, String firstImgUrl, String saleType, String saleTypeName, int shopId, int urgentSaleState, String urgentSaleStateName, String urgentSaleTime, String nowStateSort, String userName, String userTel, int brandId, int modelId, String sellerName, String sellerTel) {

    }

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

    public Double getPrice() {
        return price;
    }

    /**
     * Accepts null, which getPrice then returns as is.
     */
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

    /**
     * Boolean getters use the "is" prefix, so this reads the isCollect field under the property
     * name "collect".
     */
    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The parameter is named collect, so the plain assignment writes the isCollect field without
     * needing "this".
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
     * The lowercase "f" after get/set is kept, so JavaBeans introspection names the property
     * fKPro_BrandId, matching the field.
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

    /**
     * Creates an empty record: every field holds its Java default until a setter replaces it.
     */
    public BuyConsignmentBean() {
    }

    /**
     * Delegates to Object.toString, so the result is the class name and an identity hash code, not
     * any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
