/*
 * Data holder for one published item: publisher id, content, type, date, group and a flag. Every
 * field starts as an empty string, so a getter returns null only after a setter has stored null.
 */
package com.drametro.bean;

public class TeachBean {

    private String strAid = ""; // 发布者ID
    private String strContent = ""; // 内容
    private String strType = ""; // 类型
    private String strDate = ""; // 发布日期
    private String strGroup = ""; // 属于哪个组
    /**
     * Stored as a string, so callers compare it as text, for example "1", not as a number.
     */
    private String strFlag = ""; // 标识 滚动标题 1

    /**
     * These accessors begin with lowercase "str", unlike the others, so they must be called
     * exactly as getstrFlag and setstrFlag.
     */
    public String getstrFlag() {
        return strFlag;
    }

    public void setstrFlag(String strFlag) {
        this.strFlag = strFlag;
    }

    public String getStrAid() {
        return strAid;
    }

    public void setStrAid(String strAid) {
        this.strAid = strAid;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrGroup() {
        return strGroup;
    }

    public void setStrGroup(String strGroup) {
        this.strGroup = strGroup;
    }

}
