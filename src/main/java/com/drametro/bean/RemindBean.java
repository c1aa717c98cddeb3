/*
 * Plain holder for one page of items; unlike the item class, its fields start null. page has a
 * setter but no getter, and number is kept as text.
 */
package com.drametro.bean;

import java.util.List;

/**
 * 家长互动信息一页
 */
public class RemindBean {
    private List<RemindChildBean> datas;
    private String number;
    private String page;

    public List<RemindChildBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RemindChildBean> datas) {
        this.datas = datas;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
