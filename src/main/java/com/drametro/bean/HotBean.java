/*
 * Holds one page of HotChildBean items together with the page and allpage values, both kept as
 * strings; it has getters and setters only.
 */
package com.drametro.bean;

import java.util.List;

public class HotBean {
    private List<HotChildBean> bean;
    private String page;
    private String allpage;

    public List<HotChildBean> getBean() {
        return bean;
    }

    public void setBean(List<HotChildBean> bean) {
        this.bean = bean;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAllpage() {
        return allpage;
    }

    public void setAllpage(String allpage) {
        this.allpage = allpage;
    }
}
