/*
 * Plain holder for one school; sel marks the current one, the same way ClassBean marks the current
 * class. Fields start empty or false.
 */
package com.drametro.bean;

public class SchoolBean {

    private String sId = ""; // 学校ID
    private String sName = ""; // 学校名称
    private boolean sel = false; // 是否为当前选中的学校

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

}
