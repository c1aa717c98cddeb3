/*
 * Plain holder of a member's id and name; both start as empty strings and are replaced only
 * through the setters.
 */
package com.drametro.bean;

public class MembersBean {

    private String strId = ""; // 成员ID
    private String strName = ""; // 成员姓名

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

}
