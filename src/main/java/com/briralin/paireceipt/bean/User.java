/*
 * Shop user model with int fields usGender, isBussiness and isVer, money and commission totals as
 * doubles, and ticket counters held as strings; user and userOther nest further User objects, and
 * every field is read through getters only.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 商城用户
 */

public class User extends BaseBean<User> {

    /**
     * These ints are codes not interpreted here; 0 is both the default and possibly a real value,
     * so callers cannot detect an unset field from the int alone.
     */
    private int usGender, isBussiness, isVer;
    private double pastBackMoney, backMoney;
    private double freezecommission, allCommission, canCommission;
    private String usUsername, usPhone, usPicUrl, usEmail, usNickName, ticketAudtiNum, ticketNum, comTicketNum;
    /**
     * Both default to null, and nothing in this class links them to this instance.
     */
    private User user, userOther;

    public User getUser() {
        return user;
    }

    public String getUsUsername() {
        return usUsername;
    }

    public int getUsGender() {
        return usGender;
    }

    public String getUsPhone() {
        return usPhone;
    }

    public String getUsPicUrl() {
        return usPicUrl;
    }

    public User getUserOther() {
        return userOther;
    }

    public String getUsEmail() {
        return usEmail;
    }

    public String getUsNickName() {
        return usNickName;
    }

    public double getBackMoney() {
        return backMoney;
    }

    public double getPastBackMoney() {
        return pastBackMoney;
    }

    public double getFreezecommission() {
        return freezecommission;
    }

    public double getAllCommission() {
        return allCommission;
    }

    public double getCanCommission() {
        return canCommission;
    }

    public String getTicketAudtiNum() {
        return ticketAudtiNum;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getComTicketNum() {
        return comTicketNum;
    }

    public int getIsBussiness() {
        return isBussiness;
    }

    public int getIsVer() {
        return isVer;
    }
}
