/*
 * Read-only menu entry bean with an id, a name and an image URL. Like City, its BaseBean type
 * argument is a List.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

/**
 * 首页菜单（findIndexMenu 的 data 为列表）：id 为主营类别 id，BizLstActivity 按它查店铺
 */
public class MenuLst extends BaseBean<List<MenuLst>> {

    private String id, name, imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
