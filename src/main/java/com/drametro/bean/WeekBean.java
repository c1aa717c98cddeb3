/*
 * Describes one cell in a date strip: the weekday text, the day-of-month text, the full date text,
 * a tag saying whether the cell shows a week or a month, and whether that day is marked finished.
 * The strings start empty, the tag starts at 0 and the flag starts false.
 */
package com.drametro.bean;

public class WeekBean {

    private String strDayOfWeek = ""; // 星期几 一，二，三 ...

    private String strDayOfMonth = ""; // 本月中的某一天 如8月6日

    private String strDayAll = ""; // 当前月当前显示日期得某一天 如：2013/8/6

    /**
     * Nothing limits this to 0 or 1; setiTag stores any int.
     */
    private int iTag = 0; // 标注 是星期还是月 0:星期 1：月

    private boolean isFinish = false; // 该天是否上完课 false:标识未上完 true：标识已上完课 左下角有钩标注

    public int getiTag() {
        return iTag;
    }

    public void setiTag(int iTag) {
        this.iTag = iTag;
    }

    public String getStrDayOfWeek() {
        return strDayOfWeek;
    }

    public void setStrDayOfWeek(String strDayOfWeek) {
        this.strDayOfWeek = strDayOfWeek;
    }

    public String getStrDayOfMonth() {
        return strDayOfMonth;
    }

    public void setStrDayOfMonth(String strDayOfMonth) {
        this.strDayOfMonth = strDayOfMonth;
    }

    /**
     * The boolean getter uses the isX form, so the value is read with isFinish() and written with
     * setFinish().
     */
    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getStrDayAll() {
        return strDayAll;
    }

    public void setStrDayAll(String strDayAll) {
        this.strDayAll = strDayAll;
    }

}
