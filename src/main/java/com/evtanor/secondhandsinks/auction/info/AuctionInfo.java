/*
 * Holds one auction record as a flat set of text values, with auc_Field as the only nested object.
 * Instances come from three constructors. The empty one leaves every field null. The positional
 * one copies each argument into the field of the same name. The third parses a JSON object string,
 * reading one key per field and building the nested AucField from the "Auc_Field" value. Getters
 * and setters read and write a single field with no checks or conversion, so prices, counts, times
 * and flags all stay strings that callers must parse themselves.
 */
package com.evtanor.secondhandsinks.auction.info;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionInfo {
    /**
     * Filled from the "TimeDiff" key, and kept separate from timeDifference and startTimeDiff,
     * which are read from their own keys and never derived from this one.
     */
    private String timeDiff;// 已开启时间
    private String shortcutAdd;// 捷加
    /**
     * The only field that is not a String. The JSON constructor builds it by passing the text of
     * the "Auc_Field" value to AucField's String constructor. auc_fieldName and fKAuc_FieldId are
     * unrelated text fields that nothing here keeps in step with it.
     */
    private AucField auc_Field;// 拍卖会场地
    /**
     * One of three similarly named price fields (maxbprice, maxtprice, maxBidPrice), each read
     * from its own JSON key; nothing in this class compares or combines them.
     */
    private String maxbprice;
    private String aucName;
    /**
     * Stored independently of tempNowPrice; setting one never updates the other.
     */
    private String nowPrice;// 最新竞拍
    /**
     * Held as text like every flag-like field in this class; the accessors pass it through
     * unchanged.
     */
    private String havaKeepPrice;// 模式
    private String addPrice;
    private String userTenderPrice;
    private String serNum;
    /**
     * Read from "AucNo" and kept apart from auctionNo, which comes from "AuctionNo"; the two may
     * hold different values.
     */
    private String aucNo;
    private String pro_productName;// 拍品名称
    /**
     * A text value, not a boolean, so callers must compare it as a string.
     */
    private String isKeepPrice;// 是否保价
    /**
     * The field name keeps its lowercase t, so its accessors are gettKeepPrice and settKeepPrice,
     * while its JSON key is "TKeepPrice".
     */
    private String tKeepPrice;// 保价
    private String orderRemark;
    /**
     * Read from "FKAuc_FieldId" as plain text. It is not checked against the id inside auc_Field.
     */
    private String fKAuc_FieldId;
    private String addType;// 加价模式
    private String addLadder;
    private String machineType;
    /**
     * Despite the name, it is a single String: the whole "BidList" value is kept as text and is
     * never split into items here.
     */
    private String bidList;
    private String sortNo;
    private String deferred;
    /**
     * Read from "FKPro_ProductId" and independent of id, which is read from "Id".
     */
    private String fKPro_ProductId;
    private String startTimeDiff;
    /**
     * Filled from "TempNowPrice". No method here copies it into nowPrice or back.
     */
    private String tempNowPrice;
    private String beginTime;
    private String userTel;
    private String orderCreateUser;
    private String price;
    /**
     * One of three count fields (bidCount, bidingCount, tenderCount), each taken from its own key
     * and stored as text.
     */
    private String bidCount;
    private String maxtprice;
    private String id;
    private String isTenderPrice;
    private String timeDifference;
    private String tenderPrice;
    private String orderLosTime;
    private String userCount;
    private String year;
    /**
     * Deletion flag kept as text; this class never filters on it.
     */
    private String isDel;
    private String createUser;
    private String attenType;
    private String image;
    private String tenderUser;
    private String bidingCount;
    /**
     * Separate from endTime: finalTime comes from "FinalTime" and endTime from "EndTime".
     */
    private String finalTime;// 结束时间
    private String turnoverTime;
    private String machineGrade;
    private String auctionNo;
    private String place;
    private String tenderCount;
    private String turnoverUser;
    private String hours;
    /**
     * Read from "Auc_fieldName", a different key from "Auc_Field" because JSON keys are matched
     * with their exact case and spelling.
     */
    private String auc_fieldName;// 拍卖会场地
    /**
     * Independent of startPrice, which carries the same trailing comment but is read from
     * "StartPrice" rather than "HavaStartPrice".
     */
    private String havaStartPrice;// 起拍价
    private String maxBidPrice;
    private String maxBidUser;
    private String stateName;
    private String stepTime;
    private String state;
    private String modelName;
    private String createTime;
    private String aucType;
    private String endTime;
    private String sessionUserId;
    private String startPrice;// 起拍价
    /**
     * Third keep-price-related field beside havaKeepPrice and tKeepPrice, read from "KeepPrice".
     */
    private String keepPrice;
    private String updatedNum;
    private String tendered;// 拍卖会上一次出价
    private String bailMoney;// 保证金
    private String kilometer;
    private String onlookersNum;// 围观
    private String attentionNum;// 关注
    /**
     * Read from "HaveBailMoney", while bailMoney is read from "BailMoney"; they are stored and
     * returned separately.
     */
    private String haveBailMoney;
    private String isWarranty;// 保证书
    /**
     * Filled from "FinalTimeText", while endtimeText is filled from "EndtimeText"; each has its
     * own getter.
     */
    private String finalTimeText;
    private String endtimeText;// 结束时间文本
    private String firstImgUrl;
    private String isDetected;// 捷检是否存在
    /**
     * Stored as text, so a check for the new state must be a string comparison, not a boolean
     * test.
     */
    private String isNewAdd;// ture为新的，false为已读

    /**
     * 获取结束时间文本
     *
     * @return
     */
    public String getEndtimeText() {
        // Returns endtimeText only; finalTimeText is a different field with its own accessors.
        return endtimeText;
    }

    /**
     * 设置结束时间文本
     *
     * @param endtimeText
     */
    public void setEndtimeText(String endtimeText) {
        this.endtimeText = endtimeText;
    }

    /**
     * 获取结束时间文本
     *
     * @return
     */
    public String getFinalTimeText() {
        // Reads finalTimeText, not endtimeText, although both getters carry the same description.
        return finalTimeText;
    }

    /**
     * 设置结束时间文本
     *
     * @param finalTimeText
     */
    public void setFinalTimeText(String finalTimeText) {
        // Overwrites only finalTimeText; endtimeText keeps whatever it held.
        this.finalTimeText = finalTimeText;
    }

    /**
     * 获取保证书
     *
     * @return
     */
    public String getIsWarranty() {
        return isWarranty;
    }

    /**
     * 设置保证书
     *
     * @param isWarranty
     */
    public void setIsWarranty(String isWarranty) {
        this.isWarranty = isWarranty;
    }

    /**
     * 获取保证金
     *
     * @return
     */
    public String getHaveBailMoney() {
        // Returns haveBailMoney; the deposit amount read from "BailMoney" is held in bailMoney
        // instead.
        return haveBailMoney;
    }

    /**
     * 设置保证金
     *
     * @param haveBailMoney
     */
    public void setHaveBailMoney(String haveBailMoney) {
        // Replaces only haveBailMoney; bailMoney is untouched.
        this.haveBailMoney = haveBailMoney;
    }

    /**
     * 获取围观人数
     *
     * @return
     */
    public String getOnlookersNum() {
        return onlookersNum;
    }

    /**
     * 设置围观人数
     *
     * @param onlookersNum
     */
    public void setOnlookersNum(String onlookersNum) {
        this.onlookersNum = onlookersNum;
    }

    /**
     * 获取关注人数
     *
     * @return
     */
    public String getAttentionNum() {
        return attentionNum;
    }

    /**
     * 设置关注人数
     *
     * @param attentionNum
     */
    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    /**
     * 获取公里数
     *
     * @return
     */
    public String getKilometer() {
        return kilometer;
    }

    /**
     * 设置公里数
     *
     * @param kilometer
     */
    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    /**
     * 获取保证金
     *
     * @return
     */
    public String getBailMoney() {
        // Returns the bailMoney text as stored; any number inside it must be parsed by the caller.
        return bailMoney;
    }

    /**
     * 设置保证金
     *
     * @param bailMoney
     */
    public void setBailMoney(String bailMoney) {
        // No validation: null or any text is accepted and replaces the value read from JSON.
        this.bailMoney = bailMoney;
    }

    /**
     * 获取上一次出价
     *
     * @return
     */
    public String getTendered() {
        return tendered;
    }

    /**
     * 设置上一次出价
     *
     * @param tendered
     */
    public void setTendered(String tendered) {
        this.tendered = tendered;
    }

    /**
     * 获取更新次数
     *
     * @return
     */
    public String getUpdatedNum() {
        return updatedNum;
    }

    /**
     * 设置更新次数
     *
     * @param updatedNum
     */
    public void setUpdatedNum(String updatedNum) {
        this.updatedNum = updatedNum;
    }

    /**
     * 获取已开始时间
     *
     * @return
     */
    public String getTimeDiff() {
        // Returns timeDiff as stored; it is not recomputed from beginTime or any clock.
        return timeDiff;
    }

    /**
     * 设置已开始时间
     *
     * @param timeDiff
     */
    public void setTimeDiff(String timeDiff) {
        // Stored as given and not re-derived later, so the caller is responsible for keeping it
        // current.
        this.timeDiff = timeDiff;
    }

    /**
     * 获取捷加
     *
     * @return
     */
    public String getShortcutAdd() {
        return shortcutAdd;
    }

    /**
     * 设置捷加
     *
     * @param shortcutAdd
     */
    public void setShortcutAdd(String shortcutAdd) {
        this.shortcutAdd = shortcutAdd;
    }


    /**
     * 获取拍卖会场地
     *
     * @return
     */
    public AucField getAuc_Field() {
        // Returns the stored reference itself, not a copy, so changes made through it change this
        // record's AucField.
        return auc_Field;
    }

    /**
     * 设置拍卖会场地
     *
     * @param auc_Field
     */
    public void setAuc_Field(AucField auc_Field) {
        // Keeps the caller's reference; null is accepted, and later getAuc_Field calls then return
        // null.
        this.auc_Field = auc_Field;
    }

    /**
     * 获取maxbprice
     *
     * @return
     */
    public String getMaxbprice() {
        return maxbprice;
    }

    /**
     * 设置maxbprice
     *
     * @param maxbprice
     */
    public void setMaxbprice(String maxbprice) {
        this.maxbprice = maxbprice;
    }

    /**
     * 获取拍卖名称
     *
     * @return
     */
    public String getAucName() {
        return aucName;
    }

    /**
     * 设置拍卖名称
     *
     * @param aucName
     */
    public void setAucName(String aucName) {
        this.aucName = aucName;
    }

    /**
     * 获取最新竞拍
     *
     * @return
     */
    public String getNowPrice() {
        // Returns nowPrice only; tempNowPrice is kept separately.
        return nowPrice;
    }

    /**
     * 设置最新竞拍
     *
     * @param nowPrice
     */
    public void setNowPrice(String nowPrice) {
        // Does not touch tempNowPrice, price or tenderPrice; each price field changes only through
        // its own setter.
        this.nowPrice = nowPrice;
    }

    /**
     * 获取模式
     *
     * @return
     */
    public String getHavaKeepPrice() {
        // Returns the raw text; no mapping to a mode value happens here.
        return havaKeepPrice;
    }

    /**
     * 设置模式
     *
     * @param havaKeepPrice
     */
    public void setHavaKeepPrice(String havaKeepPrice) {
        this.havaKeepPrice = havaKeepPrice;
    }

    /**
     * 获取加价
     *
     * @return
     */
    public String getAddPrice() {
        return addPrice;
    }

    /**
     * 设置加价
     *
     * @param addPrice
     */
    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    /**
     * 获取userTenderPrice
     *
     * @return
     */
    public String getUserTenderPrice() {
        return userTenderPrice;
    }

    /**
     * 设置userTenderPrice
     *
     * @param userTenderPrice
     */
    public void setUserTenderPrice(String userTenderPrice) {
        this.userTenderPrice = userTenderPrice;
    }

    /**
     * 获取序列号
     *
     * @return
     */
    public String getSerNum() {
        return serNum;
    }

    /**
     * 设置序列号
     *
     * @param serNum
     */
    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    /**
     * 获取aucNo
     *
     * @return
     */
    public String getAucNo() {
        return aucNo;
    }

    /**
     * 设置aucNo
     *
     * @param aucNo
     */
    public void setAucNo(String aucNo) {
        this.aucNo = aucNo;
    }

    /**
     * 获取拍品名称
     *
     * @return
     */
    public String getPro_productName() {
        return pro_productName;
    }

    /**
     * 设置拍品名称
     *
     * @param pro_productName
     */
    public void setPro_productName(String pro_productName) {
        this.pro_productName = pro_productName;
    }

    /**
     * 获取是否保价
     *
     * @return
     */
    public String getIsKeepPrice() {
        // Returns the flag text as stored; empty text and null pass through unchanged.
        return isKeepPrice;
    }

    /**
     * 设置是否保价
     *
     * @param isKeepPrice
     */
    public void setIsKeepPrice(String isKeepPrice) {
        this.isKeepPrice = isKeepPrice;
    }

    /**
     * 获取保价
     *
     * @return
     */
    public String gettKeepPrice() {
        // Accessor name follows the field spelling tKeepPrice, which is why it reads
        // gettKeepPrice.
        return tKeepPrice;
    }

    /**
     * 设置保价
     *
     * @param tKeepPrice
     */
    public void settKeepPrice(String tKeepPrice) {
        // Replaces only tKeepPrice; keepPrice and havaKeepPrice are unaffected.
        this.tKeepPrice = tKeepPrice;
    }

    /**
     * 获取订单备注
     *
     * @return
     */
    public String getOrderRemark() {
        return orderRemark;
    }

    /**
     * 设置订单备注
     *
     * @param orderRemark
     */
    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    /**
     * 获取拍卖会场地ID
     *
     * @return
     */
    public String getfKAuc_FieldId() {
        // Returns the stored id text; it is not read from auc_Field.
        return fKAuc_FieldId;
    }

    /**
     * 设置拍卖会场地ID
     *
     * @param fKAuc_FieldId
     */
    public void setfKAuc_FieldId(String fKAuc_FieldId) {
        this.fKAuc_FieldId = fKAuc_FieldId;
    }

    /**
     * 获取加价类型
     *
     * @return
     */
    public String getAddType() {
        return addType;
    }

    /**
     * 设置加价类型
     *
     * @param addType
     */
    public void setAddType(String addType) {
        this.addType = addType;
    }

    /**
     * 获取addLadder
     *
     * @return
     */
    public String getAddLadder() {
        return addLadder;
    }

    /**
     * 设置addLadder
     *
     * @param addLadder
     */
    public void setAddLadder(String addLadder) {
        this.addLadder = addLadder;
    }

    /**
     * 获取机器类型
     *
     * @return
     */
    public String getMachineType() {
        return machineType;
    }

    /**
     * 设置机器类型
     *
     * @param machineType
     */
    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    /**
     * 获取出价列表
     *
     * @return
     */
    public String getBidList() {
        // Returns the whole bid list as one string, with no parsing into entries.
        return bidList;
    }

    /**
     * 设置出价列表
     *
     * @param bidList
     */
    public void setBidList(String bidList) {
        // Accepts any text; nothing here checks that it is a list in any format.
        this.bidList = bidList;
    }

    /**
     * 获取sortNo
     *
     * @return
     */
    public String getSortNo() {
        return sortNo;
    }

    /**
     * 设置sortNo
     *
     * @param sortNo
     */
    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * 获取是否延时
     *
     * @return
     */
    public String getDeferred() {
        return deferred;
    }

    /**
     * 设置是否延时
     *
     * @param deferred
     */
    public void setDeferred(String deferred) {
        this.deferred = deferred;
    }

    /**
     * 获取产品ID
     *
     * @return
     */
    public String getfKPro_ProductId() {
        // Returns fKPro_ProductId, which is separate from getId.
        return fKPro_ProductId;
    }

    /**
     * 设置产品ID
     *
     * @param fKPro_ProductId
     */
    public void setfKPro_ProductId(String fKPro_ProductId) {
        this.fKPro_ProductId = fKPro_ProductId;
    }

    /**
     * 获取开始时间差
     *
     * @return
     */
    public String getStartTimeDiff() {
        return startTimeDiff;
    }

    /**
     * 设置开始时间差
     *
     * @param startTimeDiff
     */
    public void setStartTimeDiff(String startTimeDiff) {
        this.startTimeDiff = startTimeDiff;
    }

    /**
     * 获取tempNowPrice
     *
     * @return
     */
    public String getTempNowPrice() {
        // Returns tempNowPrice only; nowPrice is kept separately.
        return tempNowPrice;
    }

    /**
     * 设置tempNowPrice
     *
     * @param tempNowPrice
     */
    public void setTempNowPrice(String tempNowPrice) {
        this.tempNowPrice = tempNowPrice;
    }

    /**
     * 获取开始时间
     *
     * @return
     */
    public String getBeginTime() {
        return beginTime;
    }

    /**
     * 设置开始时间
     *
     * @param beginTime
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * 获取用户电话
     *
     * @return
     */
    public String getUserTel() {
        return userTel;
    }

    /**
     * 设置用户电话
     *
     * @param userTel
     */
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public String getOrderCreateUser() {
        return orderCreateUser;
    }

    /**
     * 设置用户名称
     *
     * @param orderCreateUser
     */
    public void setOrderCreateUser(String orderCreateUser) {
        this.orderCreateUser = orderCreateUser;
    }

    /**
     * 获取价格
     *
     * @return
     */
    public String getPrice() {
        return price;
    }

    /**
     * 设置价格
     *
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 获取出价次数
     *
     * @return
     */
    public String getBidCount() {
        return bidCount;
    }

    /**
     * 设置出价次数
     *
     * @param bidCount
     */
    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }

    /**
     * 获取maxtprice
     *
     * @return
     */
    public String getMaxtprice() {
        return maxtprice;
    }

    /**
     * 设置maxtprice
     *
     * @param maxtprice
     */
    public void setMaxtprice(String maxtprice) {
        this.maxtprice = maxtprice;
    }

    /**
     * 获取拍品id
     *
     * @return
     */
    public String getId() {
        // Returns the text read from the "Id" key; it is never converted to a number.
        return id;
    }

    /**
     * 设置拍品id
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取是否拍品竞拍
     *
     * @return
     */
    public String getIsTenderPrice() {
        return isTenderPrice;
    }

    /**
     * 设置是否拍品竞拍
     *
     * @param isTenderPrice
     */
    public void setIsTenderPrice(String isTenderPrice) {
        this.isTenderPrice = isTenderPrice;
    }

    /**
     * 获取时间差
     *
     * @return
     */
    public String getTimeDifference() {
        return timeDifference;
    }

    /**
     * 设置时间差
     *
     * @param timeDifference
     */
    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    /**
     * 获取拍品竞拍
     *
     * @return
     */
    public String getTenderPrice() {
        return tenderPrice;
    }

    /**
     * 设置拍品竞拍
     *
     * @param tenderPrice
     */
    public void setTenderPrice(String tenderPrice) {
        this.tenderPrice = tenderPrice;
    }

    /**
     * 获取orderLosTime
     *
     * @return
     */
    public String getOrderLosTime() {
        return orderLosTime;
    }

    /**
     * 设置orderLosTime
     *
     * @param orderLosTime
     */
    public void setOrderLosTime(String orderLosTime) {
        this.orderLosTime = orderLosTime;
    }

    /**
     * 获取用户数
     *
     * @return
     */
    public String getUserCount() {
        return userCount;
    }

    /**
     * 设置用户数
     *
     * @param userCount
     */
    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    /**
     * 获取年份
     *
     * @return
     */
    public String getYear() {
        return year;
    }

    /**
     * 设置年份
     *
     * @param year
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * 获取是否删除
     *
     * @return
     */
    public String getIsDel() {
        // Returns the flag text unchanged; filtering on it is left to callers.
        return isDel;
    }

    /**
     * 设置是否删除
     *
     * @param isDel
     */
    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    /**
     * 获取创建用户
     *
     * @return
     */
    public String getCreateUser() {
        return createUser;
    }

    /**
     * 设置创建用户
     *
     * @param createUser
     */
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * 获取attenType
     *
     * @return
     */
    public String getAttenType() {
        return attenType;
    }

    /**
     * 设置attenType
     *
     * @param attenType
     */
    public void setAttenType(String attenType) {
        this.attenType = attenType;
    }

    /**
     * 获取图片
     *
     * @return
     */
    public String getImage() {
        return image;
    }

    /**
     * 设置图片
     *
     * @param image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 获取tenderUser
     *
     * @return
     */
    public String getTenderUser() {
        return tenderUser;
    }

    /**
     * 设置tenderUser
     *
     * @param tenderUser
     */
    public void setTenderUser(String tenderUser) {
        this.tenderUser = tenderUser;
    }

    /**
     * 获取bidingCount
     *
     * @return
     */
    public String getBidingCount() {
        return bidingCount;
    }

    /**
     * 设置bidingCount
     *
     * @param bidingCount
     */
    public void setBidingCount(String bidingCount) {
        this.bidingCount = bidingCount;
    }

    /**
     * 获取截标时间
     *
     * @return
     */
    public String getFinalTime() {
        // Returns finalTime, which is stored separately from endTime.
        return finalTime;
    }

    /**
     * 设置截标时间
     *
     * @param finalTime
     */
    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    /**
     * 获取turnoverTime
     *
     * @return
     */
    public String getTurnoverTime() {
        return turnoverTime;
    }

    /**
     * 设置turnoverTime
     *
     * @param turnoverTime
     */
    public void setTurnoverTime(String turnoverTime) {
        this.turnoverTime = turnoverTime;
    }

    /**
     * 获取机械等级
     *
     * @return
     */
    public String getMachineGrade() {
        return machineGrade;
    }

    /**
     * 设置机械等级
     *
     * @param machineGrade
     */
    public void setMachineGrade(String machineGrade) {
        this.machineGrade = machineGrade;
    }

    /**
     * 获取拍卖会号
     *
     * @return
     */
    public String getAuctionNo() {
        // Returns auctionNo, which is stored separately from aucNo.
        return auctionNo;
    }

    /**
     * 设置拍卖会号
     *
     * @param auctionNo
     */
    public void setAuctionNo(String auctionNo) {
        this.auctionNo = auctionNo;
    }

    /**
     * 获取地址
     *
     * @return
     */
    public String getPlace() {
        return place;
    }

    /**
     * 设置地址
     *
     * @param place
     */
    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * 获取竞拍次数
     *
     * @return
     */
    public String getTenderCount() {
        return tenderCount;
    }

    /**
     * 设置竞拍次数
     *
     * @param tenderCount
     */
    public void setTenderCount(String tenderCount) {
        this.tenderCount = tenderCount;
    }

    /**
     * 获取turnoverUser
     *
     * @return
     */
    public String getTurnoverUser() {
        return turnoverUser;
    }

    /**
     * 设置turnoverUser
     *
     * @param turnoverUser
     */
    public void setTurnoverUser(String turnoverUser) {
        this.turnoverUser = turnoverUser;
    }

    /**
     * 获取小时
     *
     * @return
     */
    public String getHours() {
        return hours;
    }

    /**
     * 设置小时
     *
     * @param hours
     */
    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * 获取拍卖会场地
     *
     * @return
     */
    public String getAuc_fieldName() {
        // Returns the text from "Auc_fieldName"; it is not taken from the auc_Field object.
        return auc_fieldName;
    }

    /**
     * 设置拍卖会场地
     *
     * @param auc_fieldName
     */
    public void setAuc_fieldName(String auc_fieldName) {
        this.auc_fieldName = auc_fieldName;
    }

    /**
     * 获取起拍价
     *
     * @return
     */
    public String getHavaStartPrice() {
        // Returns havaStartPrice, which is separate from getStartPrice.
        return havaStartPrice;
    }

    /**
     * 设置起拍价
     *
     * @param havaStartPrice
     */
    public void setHavaStartPrice(String havaStartPrice) {
        this.havaStartPrice = havaStartPrice;
    }

    /**
     * 获取maxBidPrice
     *
     * @return
     */
    public String getMaxBidPrice() {
        return maxBidPrice;
    }

    /**
     * 设置maxBidPrice
     *
     * @param maxBidPrice
     */
    public void setMaxBidPrice(String maxBidPrice) {
        this.maxBidPrice = maxBidPrice;
    }

    /**
     * 获取maxBidUser
     *
     * @return
     */
    public String getMaxBidUser() {
        return maxBidUser;
    }

    /**
     * 设置maxBidUser
     *
     * @param maxBidUser
     */
    public void setMaxBidUser(String maxBidUser) {
        this.maxBidUser = maxBidUser;
    }

    /**
     * 获取状态名称
     *
     * @return
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * 设置状态名称
     *
     * @param stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * 获取步骤时间
     *
     * @return
     */
    public String getStepTime() {
        return stepTime;
    }

    /**
     * 设置步骤时间
     *
     * @param stepTime
     */
    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    /**
     * 获取状态
     *
     * @return
     */
    public String getState() {
        // Returns the raw state text; stateName is a separate field and is not derived from it.
        return state;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(String state) {
        // Changes only state; stateName keeps its old value unless it is set too.
        this.state = state;
    }

    /**
     * 获取模型名称
     *
     * @return
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * 设置模型名称
     *
     * @param modelName
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * 获取创建时间
     *
     * @return
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间
     *
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取拍卖类型
     *
     * @return
     */
    public String getAucType() {
        return aucType;
    }

    /**
     * 设置拍卖类型
     *
     * @param aucType
     */
    public void setAucType(String aucType) {
        this.aucType = aucType;
    }

    /**
     * 获取结束时间
     *
     * @return
     */
    public String getEndTime() {
        // Returns endTime, which is separate from finalTime and from endtimeText.
        return endTime;
    }

    /**
     * 设置结束时间
     *
     * @param endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取会话用户id
     *
     * @return
     */
    public String getSessionUserId() {
        return sessionUserId;
    }

    /**
     * 设置会话用户id
     *
     * @param sessionUserId
     */
    public void setSessionUserId(String sessionUserId) {
        this.sessionUserId = sessionUserId;
    }

    /**
     * 获取起拍价
     *
     * @return
     */
    public String getStartPrice() {
        // Returns startPrice, read from "StartPrice", not havaStartPrice.
        return startPrice;
    }

    /**
     * 设置起拍价
     *
     * @param startPrice
     */
    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    /**
     * 获取保价
     *
     * @return
     */
    public String getKeepPrice() {
        // Returns keepPrice, the field read from "KeepPrice"; tKeepPrice and havaKeepPrice have
        // their own getters.
        return keepPrice;
    }

    /**
     * 设置保价
     *
     * @param keepPrice
     */
    public void setKeepPrice(String keepPrice) {
        this.keepPrice = keepPrice;
    }


    /**
     * 获取图片url
     *
     * @return
     */
    public String getFirstImgUrl() {
        // Returns firstImgUrl, kept separately from image.
        return firstImgUrl;
    }

    /**
     * 获取是否检测
     *
     * @return
     */
    public String getIsDetected() {
        return isDetected;
    }

    /**
     * 设置是否检测
     *
     * @param isDetected
     */
    public void setIsDetected(String isDetected) {
        this.isDetected = isDetected;
    }

    /**
     * 设置图片url
     *
     * @param firstImgUrl
     */
    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    /**
     * 获取是否为新增消息
     *
     * @return
     */
    public String getIsNewAdd() {
        // Returns the stored text; callers comparing it with a flag value must use string
        // equality.
        return isNewAdd;
    }

    /**
     * 设置是否为新增消息
     *
     * @param isNewAdd
     */
    public void setIsNewAdd(String isNewAdd) {
        // Stored as given; nothing resets it after it has been read.
        this.isNewAdd = isNewAdd;
    }

    /**
     * Takes one parameter per field, in field declaration order. Every parameter except the third
     * is a String, so swapping two arguments still compiles and silently puts values into the
     * wrong fields. Check the position against the parameter list when adding or removing a field.
     */
    public AuctionInfo(String timeDiff, String shortcutAdd, AucField auc_Field, String maxbprice, String aucName,
                       String nowPrice, String havaKeepPrice, String addPrice, String userTenderPrice, String serNum, String aucNo,
                       String pro_productName, String isKeepPrice, String tKeepPrice, String orderRemark, String fKAuc_FieldId,
                       String addType, String addLadder, String machineType, String bidList, String sortNo, String deferred,
                       String fKPro_ProductId, String startTimeDiff, String tempNowPrice, String beginTime, String userTel,
                       String orderCreateUser, String price, String bidCount, String maxtprice, String id, String isTenderPrice,
                       String timeDifference, String tenderPrice, String orderLosTime, String userCount, String year, String isDel,
                       String createUser, String attenType, String image, String tenderUser, String bidingCount, String finalTime,
                       String turnoverTime, String machineGrade, String auctionNo, String place, String tenderCount, String turnoverUser,
                       String hours, String auc_fieldName, String havaStartPrice, String maxBidPrice, String maxBidUser,
                       String stateName, String stepTime, String state, String modelName, String createTime, String aucType,
                       String endTime, String sessionUserId, String startPrice, String keepPrice, String updatedNum, String tendered,
                       String bailMoney, String kilometer, String onlookersNum, String attentionNum, String haveBailMoney,
                       String isWarranty, String finalTimeText, String endtimeText, String firstImgUrl,String isDetected,String isNewAdd) {
        super();
        this.timeDiff = timeDiff;
        this.shortcutAdd = shortcutAdd;
        // Stores the caller's AucField reference itself, so later changes to that object show
        // through getAuc_Field.
        this.auc_Field = auc_Field;
        this.maxbprice = maxbprice;
        this.aucName = aucName;
        this.nowPrice = nowPrice;
        this.havaKeepPrice = havaKeepPrice;
        this.addPrice = addPrice;
        this.userTenderPrice = userTenderPrice;
        this.serNum = serNum;
        this.aucNo = aucNo;
        this.pro_productName = pro_productName;
        this.isKeepPrice = isKeepPrice;
        this.tKeepPrice = tKeepPrice;
        this.orderRemark = orderRemark;
        this.fKAuc_FieldId = fKAuc_FieldId;
        this.addType = addType;
        this.addLadder = addLadder;
        this.machineType = machineType;
        this.bidList = bidList;
        this.sortNo = sortNo;
        this.deferred = deferred;
        this.fKPro_ProductId = fKPro_ProductId;
        this.startTimeDiff = startTimeDiff;
        this.tempNowPrice = tempNowPrice;
        this.beginTime = beginTime;
        this.userTel = userTel;
        this.orderCreateUser = orderCreateUser;
        this.price = price;
        this.bidCount = bidCount;
        this.maxtprice = maxtprice;
        this.id = id;
        this.isTenderPrice = isTenderPrice;
        this.timeDifference = timeDifference;
        this.tenderPrice = tenderPrice;
        this.orderLosTime = orderLosTime;
        this.userCount = userCount;
        this.year = year;
        this.isDel = isDel;
        this.createUser = createUser;
        this.attenType = attenType;
        this.image = image;
        this.tenderUser = tenderUser;
        this.bidingCount = bidingCount;
        this.finalTime = finalTime;
        this.turnoverTime = turnoverTime;
        this.machineGrade = machineGrade;
        this.auctionNo = auctionNo;
        this.place = place;
        this.tenderCount = tenderCount;
        this.turnoverUser = turnoverUser;
        this.hours = hours;
        this.auc_fieldName = auc_fieldName;
        this.havaStartPrice = havaStartPrice;
        this.maxBidPrice = maxBidPrice;
        this.maxBidUser = maxBidUser;
        this.stateName = stateName;
        this.stepTime = stepTime;
        this.state = state;
        this.modelName = modelName;
        this.createTime = createTime;
        this.aucType = aucType;
        this.endTime = endTime;
        this.sessionUserId = sessionUserId;
        this.startPrice = startPrice;
        this.keepPrice = keepPrice;
        this.updatedNum = updatedNum;
        this.tendered = tendered;
        this.bailMoney = bailMoney;
        this.kilometer = kilometer;
        this.onlookersNum = onlookersNum;
        this.attentionNum = attentionNum;
        this.haveBailMoney = haveBailMoney;
        this.isWarranty = isWarranty;
        this.finalTimeText = finalTimeText;
        this.endtimeText = endtimeText;
        this.firstImgUrl = firstImgUrl;
        this.isDetected = isDetected;
        // Every field is assigned exactly once and no argument is checked, so null arguments leave
        // null fields.
        this.isNewAdd = isNewAdd;
    }

    /**
     * Leaves every field null, including auc_Field; callers fill it through setters, and any
     * getter not yet set returns null.
     */
    public AuctionInfo() {
    }

    /**
     * Builds a record from a JSON object string, reading 79 keys that are the field names with
     * their first letter capitalized. Any malformed text or missing key throws JSONException from
     * the constructor, so no partly filled instance reaches the caller.
     */
    public AuctionInfo(String jsonStr) throws JSONException {

        // Parsing happens before any field is assigned, so text that is not a valid JSON object
        // fails here and no field is assigned.
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Each getString throws JSONException when its key is absent, so one missing key among all
        // of them stops construction at that point. Keys are matched with exact case.
        this.timeDiff = jsonObject.getString("TimeDiff");
        this.shortcutAdd = jsonObject.getString("ShortcutAdd");
        // The "Auc_Field" value is read as text and handed to AucField's String constructor. Any
        // exception that constructor throws also ends this constructor.
        this.auc_Field = new AucField(jsonObject.getString("Auc_Field"));
        this.maxbprice = jsonObject.getString("Maxbprice");
        this.aucName = jsonObject.getString("AucName");
        this.nowPrice = jsonObject.getString("NowPrice");
        this.havaKeepPrice = jsonObject.getString("HavaKeepPrice");
        this.addPrice = jsonObject.getString("AddPrice");
        this.userTenderPrice = jsonObject.getString("UserTenderPrice");
        this.serNum = jsonObject.getString("SerNum");
        this.aucNo = jsonObject.getString("AucNo");
        this.pro_productName = jsonObject.getString("Pro_productName");
        this.isKeepPrice = jsonObject.getString("IsKeepPrice");
        // The key "TKeepPrice" fills tKeepPrice; only the first letter's case differs between key
        // and field.
        this.tKeepPrice = jsonObject.getString("TKeepPrice");
        this.orderRemark = jsonObject.getString("OrderRemark");
        // The key "FKAuc_FieldId" fills fKAuc_FieldId, keeping the underscore exactly as written.
        this.fKAuc_FieldId = jsonObject.getString("FKAuc_FieldId");
        this.addType = jsonObject.getString("AddType");
        this.addLadder = jsonObject.getString("AddLadder");
        this.machineType = jsonObject.getString("MachineType");
        // The whole "BidList" value is stored as one string; no per-bid parsing happens.
        this.bidList = jsonObject.getString("BidList");
        this.sortNo = jsonObject.getString("SortNo");
        this.deferred = jsonObject.getString("Deferred");
        // The key "FKPro_ProductId" fills fKPro_ProductId, spelled exactly as in the key.
        this.fKPro_ProductId = jsonObject.getString("FKPro_ProductId");
        this.startTimeDiff = jsonObject.getString("StartTimeDiff");
        this.tempNowPrice = jsonObject.getString("TempNowPrice");
        this.beginTime = jsonObject.getString("BeginTime");
        this.userTel = jsonObject.getString("UserTel");
        this.orderCreateUser = jsonObject.getString("OrderCreateUser");
        this.price = jsonObject.getString("Price");
        this.bidCount = jsonObject.getString("BidCount");
        this.maxtprice = jsonObject.getString("Maxtprice");
        // "Id" is read with getString, so the id is stored as text and not converted to a number.
        this.id = jsonObject.getString("Id");
        this.isTenderPrice = jsonObject.getString("IsTenderPrice");
        this.timeDifference = jsonObject.getString("TimeDifference");
        this.tenderPrice = jsonObject.getString("TenderPrice");
        this.orderLosTime = jsonObject.getString("OrderLosTime");
        this.userCount = jsonObject.getString("UserCount");
        this.year = jsonObject.getString("Year");
        this.isDel = jsonObject.getString("IsDel");
        this.createUser = jsonObject.getString("CreateUser");
        this.attenType = jsonObject.getString("AttenType");
        this.image = jsonObject.getString("Image");
        this.tenderUser = jsonObject.getString("TenderUser");
        this.bidingCount = jsonObject.getString("BidingCount");
        this.finalTime = jsonObject.getString("FinalTime");
        this.turnoverTime = jsonObject.getString("TurnoverTime");
        this.machineGrade = jsonObject.getString("MachineGrade");
        this.auctionNo = jsonObject.getString("AuctionNo");
        this.place = jsonObject.getString("Place");
        this.tenderCount = jsonObject.getString("TenderCount");
        this.turnoverUser = jsonObject.getString("TurnoverUser");
        this.hours = jsonObject.getString("Hours");
        // "Auc_fieldName" is a different key from the "Auc_Field" read above, and both must be
        // present.
        this.auc_fieldName = jsonObject.getString("Auc_fieldName");
        this.havaStartPrice = jsonObject.getString("HavaStartPrice");
        this.maxBidPrice = jsonObject.getString("MaxBidPrice");
        this.maxBidUser = jsonObject.getString("MaxBidUser");
        this.stateName = jsonObject.getString("StateName");
        this.stepTime = jsonObject.getString("StepTime");
        this.state = jsonObject.getString("State");
        this.modelName = jsonObject.getString("ModelName");
        this.createTime = jsonObject.getString("CreateTime");
        this.aucType = jsonObject.getString("AucType");
        this.endTime = jsonObject.getString("EndTime");
        this.sessionUserId = jsonObject.getString("SessionUserId");
        this.startPrice = jsonObject.getString("StartPrice");
        this.keepPrice = jsonObject.getString("KeepPrice");
        this.updatedNum = jsonObject.getString("UpdatedNum");
        // "Tendered" fills tendered as text, separate from tenderPrice and userTenderPrice.
        this.tendered = jsonObject.getString("Tendered");
        this.bailMoney = jsonObject.getString("BailMoney");
        this.kilometer = jsonObject.getString("Kilometer");
        this.onlookersNum = jsonObject.getString("OnlookersNum");
        this.attentionNum = jsonObject.getString("AttentionNum");
        // "HaveBailMoney" and "BailMoney" are both required keys and fill two separate fields.
        this.haveBailMoney = jsonObject.getString("HaveBailMoney");
        this.isWarranty = jsonObject.getString("IsWarranty");
        this.finalTimeText = jsonObject.getString("FinalTimeText");
        // "EndtimeText" has a lowercase t in "time", unlike "FinalTimeText"; the key must match
        // that spelling.
        this.endtimeText = jsonObject.getString("EndtimeText");
        this.firstImgUrl = jsonObject.getString("FirstImgUrl");
        this.isDetected = jsonObject.getString("IsDetected");
        // Reaching this line means every key was present. Because getString either returns text or
        // throws, none of the String fields is left null.
        this.isNewAdd = jsonObject.getString("IsNewAdd");
    }


}
