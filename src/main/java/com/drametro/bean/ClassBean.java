/*
 * Plain holder for one class, every field with a getter and setter. sel marks the current class,
 * and ClassesPopAdapter reads it only in its constructor, so changing it afterwards does not move
 * the highlight in an adapter that already exists.
 */
package com.drametro.bean;

public class ClassBean {

    private String cId = ""; // 班级ID
    private String cName = ""; // 班级名称
    private String cLeader = ""; // 班主任
    private int cMembers = 0; // 班级人数
    private boolean sel = false; // 是否为当前选中的班级

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcLeader() {
        return cLeader;
    }

    public void setcLeader(String cLeader) {
        this.cLeader = cLeader;
    }

    public int getcMembers() {
        return cMembers;
    }

    public void setcMembers(int cMembers) {
        this.cMembers = cMembers;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

}
