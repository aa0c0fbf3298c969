/*
 * Holds five string fields for a banner entry; only getters reach them, so nothing in this class
 * ever assigns them and each starts as null.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * banner
 */
public class Banner extends BaseBean<Banner> {

    private String baboutId, bUrl, bid, bname, bPicUrl;

    public String getbUrl() {
        return bUrl;
    }

    public String getbPicUrl() {
        return bPicUrl;
    }

    public String getBid() {
        return bid;
    }

    public String getBaboutId() {
        return baboutId;
    }

    public String getBname() {
        return bname;
    }
}
