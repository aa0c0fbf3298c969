/*
 * Receipt record carrying money amounts as doubles, a status code and a list of Goods for the
 * items involved; every field is read-only through getters.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

public class Receipt extends BaseBean<Receipt> {

    private String id, crTime, commTm, tUsPic, tUsUsername, orderItemId, mindCodeUrl;
    /**
     * Amounts are doubles, so sums such as payMoney plus discut can carry floating-point rounding;
     * callers comparing them should allow a small tolerance.
     */
    private double commAmt, discut, totalMoney, payMoney, backUserMoney;
    private int status;

    /**
     * Null until filled, since nothing in this class builds the list.
     */
    private List<Goods> list;//商品信息

    public String getId() {
        return id;
    }

    public String getCrTime() {
        return crTime;
    }

    public String getCommTm() {
        return commTm;
    }

    public double getCommAmt() {
        return commAmt;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String gettUsUsername() {
        return tUsUsername;
    }

    public String gettUsPic() {
        return tUsPic;
    }

    public List<Goods> getList() {
        return list;
    }

    public String getMindCodeUrl() {
        return mindCodeUrl;
    }

    public double getDiscut() {
        return discut;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public double getBackUserMoney() {
        return backUserMoney;
    }
}
