/*
 * Plain holder of an album's id and name; both start as empty strings, and the setters do no
 * checking.
 */
package com.drametro.bean;

public class PhotoAlbumBean {

    private String id = ""; // 相册ID
    private String name = ""; // 相册名称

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
