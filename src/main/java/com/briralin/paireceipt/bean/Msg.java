/*
 * Read-only message bean with a title, content text and creation time, all strings exposed only
 * through getters.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 系统消息
 */
public class Msg extends BaseBean<Msg> {

    private String title, contentText, crTime;

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCrTime() {
        return crTime;
    }
}
