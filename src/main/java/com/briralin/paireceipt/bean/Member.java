/*
 * Member record of strings plus a double commission, exposed only through getters; nextNum is held
 * as a String, so any numeric use needs parsing by the caller.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 会员
 */

public class Member extends BaseBean<Member> {

    private String id, usUsername, usPic, createDate, nextNum;
    private double commission;

    public String getId() {
        return id;
    }

    public String getUsPic() {
        return usPic;
    }

    public String getUsUsername() {
        return usUsername;
    }

    public double getCommission() {
        return commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNextNum() {
        return nextNum;
    }
}
