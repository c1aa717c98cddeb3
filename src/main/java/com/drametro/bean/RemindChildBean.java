/*
 * Plain holder for one interaction item, with every field an empty string by default. commentid,
 * contentid, type and ctime have setters only, so they are kept but cannot be read through this
 * class. The remaining fields can be read back.
 */
package com.drametro.bean;

/**
 * 家长互动信息项
 */
public class RemindChildBean {

    private String commentid = ""; // 评论ID
    private String contentid = ""; // 内容ID
    /**
     * Write-only, so code reading an item through this class can only branch on typeName.
     */
    private String type = ""; // 类型
    private String typeName = ""; // 类型名称
    private String avatar = ""; // 头像地址
    private String name = ""; // 家长姓名
    private String ctime = ""; // 内容发布时间
    private String title = ""; // 内容标题（图片时为图片地址）
    private String url = ""; // 内容地址
    private String ztime = ""; // 评论时间
    private String ztititle = ""; // 评论内容

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZtime() {
        return ztime;
    }

    public void setZtime(String ztime) {
        this.ztime = ztime;
    }

    public String getZtititle() {
        return ztititle;
    }

    public void setZtititle(String ztititle) {
        this.ztititle = ztititle;
    }

}
