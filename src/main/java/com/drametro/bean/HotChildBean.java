/*
 * Plain holder for one article, every field starting as an empty string. m_uid has only a setter,
 * so it can be stored but never read back through this class. The other fields have plain getters
 * and setters with no checks.
 */
package com.drametro.bean;

/**
 * 育儿知识文章
 */
public class HotChildBean {

    private String id = ""; // 文章ID
    private String title = ""; // 标题
    private String m_uid = ""; // 发布者ID
    private String message = ""; // 内容
    private String description = ""; // 摘要

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
