/*
 * Product category holder typed on itself through BaseBean; its string fields are read-only here,
 * and the selection flag alone has a setter so callers can toggle it.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 產品分類顯示
 */
public class Classify extends BaseBean<Classify> {

    private String name;
    /**
     * Defaults to false, and setIsSelect is its only writer, so a fresh instance starts
     * unselected.
     */
    private boolean isSelect;
    private String cdcId, cdcName, id, cdcSsId;

    public String getCdcId() {
        return cdcId;
    }

    public String getCdcSsId() {
        return cdcSsId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCdcName() {
        return cdcName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
