/*
 * Product model that nests further Goods objects: getInfo, getCommodityInfo and getSsCommodityInfo
 * each return a Goods, and getImageList returns a list of Goods, so one class describes a product,
 * the items nested in it and the entries of its image list. Most fields are read-only; only
 * cdCount, num and the selection flag have setters, which lets callers track quantity and
 * selection on an instance.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

/**
 * 商城 產品(商城︰list)
 */

public class Goods extends BaseBean<Goods> {

    private String cdName, cdId, cdSales, cdPutaway, cdCdcId, cdCdcIdName, contentText, cdcName, sort, cdDetails,
            cookId, cookIdName;
    private double cdPracticalPrice;
    /**
     * star defaults to 5 rather than 0, so an instance nobody fills reports 5 from getStar; the
     * other ints start at 0.
     */
    private int cdCount, star = 5, cdStock, myCountNum, num;
    private boolean isSelect;
    /**
     * May be null, since nothing in this class creates the list; callers iterating it should check
     * first.
     */
    private List<Goods> imageList;
    private String ciId, ciPicUrl, ciPic, cdPicUrl;
    /**
     * These Goods references default to null, so following info or commodityInfo through several
     * levels needs a null check at each step.
     */
    private Goods commodityInfo, info;
    private Goods ssCommodityInfo;


    public String getCdcName() {
        return cdcName;
    }

    public Goods getInfo() {
        return info;
    }

    public String getCdId() {
        return cdId;
    }

    public int getCdStock() {
        return cdStock;
    }

    public String getCdName() {
        return cdName;
    }

    public String getCdDetails() {
        return cdDetails;
    }

    public double getCdPracticalPrice() {
        return cdPracticalPrice;
    }

    public String getCookId() {
        return cookId;
    }

    public String getCookIdName() {
        return cookIdName;
    }

    public String getCdPutaway() {
        return cdPutaway;
    }

    public String getCdSales() {
        return cdSales;
    }

    public int getNum() {
        return num;
    }

    public List<Goods> getImageList() {
        return imageList;
    }

    public String getCiId() {
        return ciId;
    }

    public String getCiPic() {
        return ciPic;
    }

    public String getCiPicUrl() {
        return ciPicUrl;
    }

    public String getSort() {
        return sort;
    }

    public Goods getCommodityInfo() {
        return commodityInfo;
    }

    public int getStar() {
        return star;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCdCdcIdName() {
        return cdCdcIdName;
    }

    public String getCdCdcId() {
        return cdCdcId;
    }

    public Goods getSsCommodityInfo() {
        return ssCommodityInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getCdCount() {
        return cdCount;
    }

    /**
     * Overwrites the count with no range check; zero or negative values are stored as given.
     */
    public void setCdCount(int cdCount) {
        this.cdCount = cdCount;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCdPicUrl() {
        return cdPicUrl;
    }
}
