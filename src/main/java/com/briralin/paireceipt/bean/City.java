/*
 * Read-only region bean with an id and a name. Unlike Agreement, its BaseBean type argument is a
 * List of City.
 */
package com.briralin.paireceipt.bean;

import com.briralin.base.http.BaseBean;

import java.util.List;

/**
 * 省 / 市 / 区县，findProvince、findCity、findDistrict 的 data 为列表
 */
public class City extends BaseBean<List<City>> {

    private String id, name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
