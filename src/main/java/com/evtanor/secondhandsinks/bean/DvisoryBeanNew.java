/*
 * A mutable record for one article entry: its id, title, column, description, like and read
 * counts, cover picture, creation time and top flag. Each field is reached only through its own
 * getter and setter. Nothing is parsed or checked, and there is no explicit constructor, so Java's
 * default one leaves every field null until it is set.
 */
package com.evtanor.secondhandsinks.bean;

public class DvisoryBeanNew {
    private String id;
    private String title;
    private String columnName;
    private String decription;
    /**
     * Counts are kept as strings, so they need parsing before arithmetic or numeric sorting.
     * Compared as strings, "100" sorts before "99".
     */
    private String praisCount;  // 点赞数
    private String readCount;  // 阅读量
    private String coverPicUrl; // 图片地址
    private String createdTime;  // 创建时间
    /**
     * Stored as free text. No value is enforced or interpreted here.
     */
    private String top;     // 推荐  置顶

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

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public String getPraisCount() {
        return praisCount;
    }

    public void setPraisCount(String praisCount) {
        this.praisCount = praisCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
