package com.briralin.base.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * json缓存: a response body stored by DBManager, keyed by its request URL.
 */
public class JsonCache extends RealmObject {

    @PrimaryKey
    private String key;

    private String json;

    public JsonCache() {
    }

    public JsonCache(String key, String json) {
        this.key = key;
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
