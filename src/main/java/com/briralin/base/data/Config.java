package com.briralin.base.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 配置项: one named setting (e.g. the token) stored by DBManager, keyed by name.
 */
public class Config extends RealmObject {

    @PrimaryKey
    private String name;

    private String value;

    public Config() {
    }

    public Config(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
