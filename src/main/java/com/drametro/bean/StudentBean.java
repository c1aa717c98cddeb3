/*
 * Plain holder for one child's attendance record, serving both a day's sign-in and a monthly
 * count. All text fields default to empty strings and the numbers to zero, and the setters store
 * values without checks.
 */
package com.drametro.bean;

/**
 * 学生考勤信息
 */
public class StudentBean {

    private String id = ""; // 考勤记录ID
    private String uid = ""; // 学生ID
    private String name = ""; // 学生姓名
    private String date = ""; // 考勤日期
    private String time = ""; // 签到时间
    /**
     * Text rather than a number; Student_Count_Adapter shows it as received, with a suffix.
     */
    private String days = ""; // 本月出勤天数
    /**
     * An int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int is_mac = 0; // 1:考勤机刷卡 0:手机签到
    /**
     * Stays 0 until a value is set.
     */
    private long serverTime = 0; // 服务器时间
    /**
     * Empty by default, so an empty string means no error was stored.
     */
    private String errorMsg = ""; // 错误信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getIs_mac() {
        return is_mac;
    }

    public void setIs_mac(int is_mac) {
        this.is_mac = is_mac;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
