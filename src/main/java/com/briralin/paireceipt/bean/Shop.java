/*
 * Merchant model in which one class covers the merchant itself, its nested objects and its list
 * entries: getShop and getVer return Shop, and the image, contact and royalty lists are lists of
 * Shop. Almost every field is read-only; isSingleLine alone has a setter, which lets callers
 * change that flag on one instance without touching the other data.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

/**
 * 商家
 */
public class Shop extends BaseBean<Shop> {

    /**
     * Numeric-looking values such as distance, views, rate, ssLat and ssLng are held as strings,
     * so sorting by distance or any arithmetic needs parsing and must handle null or non-numeric
     * text.
     */
    private String id, name, remark, shopName, shopArea, distance, ssUrlRoot, videoUrl, mbId,
            qrCodeUrl, imgUrl, imgUrlAb, fsCode, promotion, fsName, area, address, legalName, phone,
            idCard1, idCard1Url, idCard2, idCard2Url, mbName, ssName, ssId, ssAddress, ssStarordercount,
            ssLng, ssLat, views, rate;
    /**
     * Both ints default to 0 when unset, so a 0 from getIsCol or getSsAuthstate cannot be told
     * apart from an absent value.
     */
    private int isCol, ssAuthstate;
    /**
     * Nested Shop references default to null; code reading getShop().getName() must check the
     * outer result first.
     */
    private Shop shop, ver;
    /**
     * These lists are never created in this class, so each getter may return null rather than an
     * empty list.
     */
    private List<Shop> imgList, shopImgs, royaltieList;
    private List<Shop> contact;
    /**
     * Initialised to true, so a new instance reports true until setIsSingleLine changes it.
     */
    private boolean isSingleLine = true;

    public String getSsAddress() {
        return ssAddress;
    }

    public String getSsStarordercount() {
        return ssStarordercount;
    }

    public String getMbId() {
        return mbId;
    }

    public String getDistance() {
        return distance;
    }

    public String getSsUrlRoot() {
        return ssUrlRoot;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public int getIsCol() {
        return isCol;
    }

    public Shop getShop() {
        return shop;
    }

    public List<Shop> getImgList() {
        return imgList;
    }

    public String getViews() {
        return views;
    }

    public String getImgUrlAb() {
        return imgUrlAb;
    }

    public List<Shop> getShopImgs() {
        return shopImgs;
    }

    public String getId() {
        return id;
    }

    public String getShopArea() {
        return shopArea;
    }

    public String getImgUrl() {
        return imgUrl;
    }


    public String getShopName() {
        return shopName;
    }

    public List<Shop> getContact() {
        return contact;
    }

    public String getFsCode() {
        return fsCode;
    }

    public String getFsName() {
        return fsName;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getIdCard1() {
        return idCard1;
    }

    public String getIdCard1Url() {
        return idCard1Url;
    }

    public String getIdCard2() {
        return idCard2;
    }

    public String getIdCard2Url() {
        return idCard2Url;
    }

    public String getMbName() {
        return mbName;
    }

    public String getSsId() {
        return ssId;
    }

    public int getSsAuthstate() {
        return ssAuthstate;
    }

    public Shop getVer() {
        return ver;
    }

    public String getSsName() {
        return ssName;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getSsLat() {
        return ssLat;
    }

    public String getSsLng() {
        return ssLng;
    }

    public List<Shop> getRoyaltieList() {
        return royaltieList;
    }

    public String getRate() {
        return rate;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public void setIsSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
    }

    public String getName() {
        return name;
    }
}
