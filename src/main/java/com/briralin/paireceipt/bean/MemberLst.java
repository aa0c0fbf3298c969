/*
 * Member-list holder whose BaseBean type argument is List<MemberLst>, not the class itself as in
 * the sibling beans; all three fields are getter-only.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

/**
 * 会员列表
 */

public class MemberLst extends BaseBean<List<MemberLst>> {

    private String recommendCode, hyjs;
    private int count;


    public String getRecommendCode() {
        return recommendCode;
    }

    public int getCount() {
        return count;
    }

    public String getHyjs() {
        return hyjs;
    }
}
