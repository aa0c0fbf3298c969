/*
 * Feedback record of strings and an integer status, all exposed only through getters; no method
 * here writes a field, so the strings start null and status starts at 0.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 意見反饋
 */
public class Feedback extends BaseBean<Feedback> {

    private String id, phone, crTime, name, contentText, ssName, ssId;
    /**
     * Its codes are not interpreted in this class, and 0 is also what an unset instance reports.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getCrTime() {
        return crTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getContentText() {
        return contentText;
    }

    public String getSsName() {
        return ssName;
    }

    public String getSsId() {
        return ssId;
    }

    public int getStatus() {
        return status;
    }
}
