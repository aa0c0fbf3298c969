/*
 * Read-only bean: title and contentText have getters but no setters, and BaseBean's type argument
 * is Agreement itself.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 协议（htmlText/findOne）：标题和 HTML 正文
 */
public class Agreement extends BaseBean<Agreement> {

    private String title, contentText;

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }
}
