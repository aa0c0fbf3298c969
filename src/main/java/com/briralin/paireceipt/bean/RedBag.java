/*
 * Red packet record with money amounts as doubles and integer status and type codes, all read
 * through getters only.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

/**
 * 红包信息
 */

public class RedBag extends BaseBean<RedBag> {

    /**
     * count and passTime are strings, not numbers or dates, so callers parse them before
     * arithmetic or comparison.
     */
    private String id, crTime, count, passTime;
    private double money, usedPacketMoney, packetMoney;
    private int status, type;

    public String getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public String getCrTime() {
        return crTime;
    }

    public int getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public String getPassTime() {
        return passTime;
    }

    public double getUsedPacketMoney() {
        return usedPacketMoney;
    }

    public double getPacketMoney() {
        return packetMoney;
    }

    public int getType() {
        return type;
    }
}
