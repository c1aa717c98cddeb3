/*
 * Plain holder filled from parsed data. id has only a setter, and data stays null until it is set,
 * unlike the name fields, which start empty.
 */
package com.drametro.bean;

import java.util.List;

/**
 * 育儿知识分类及其子分类
 */
public class CategoryBean {

    private String id = ""; // 分类ID
    private String name = ""; // 分类名称
    private List<CategoryChildBean> data; // 子分类

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryChildBean> getData() {
        return data;
    }

    public void setData(List<CategoryChildBean> data) {
        this.data = data;
    }

}
