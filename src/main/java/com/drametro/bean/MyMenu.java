/*
 * Menu item that pairs a display name with an int image value, both set in the constructor and
 * changeable through setters.
 */
package com.drametro.bean;

/**
 * 我的菜单项
 */
public class MyMenu {
    private String menu_name; // 菜单名称
    /**
     * Any int is accepted; nothing here checks what it refers to.
     */
    private int img; // 菜单背景图片

    // 构造方法，用于初使化对象
    public MyMenu(String menu_name, int img) {
        this.menu_name = menu_name;
        this.img = img;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

}
