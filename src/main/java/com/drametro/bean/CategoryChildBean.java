/*
 * Plain holder of a child category's id and name; both start as empty strings and are replaced
 * only through the setters.
 */
package com.drametro.bean;

/**
 * 育儿知识子分类
 */
public class CategoryChildBean {

    private String id = ""; // 子分类ID
    private String name = ""; // 子分类名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
