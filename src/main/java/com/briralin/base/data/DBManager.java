/*
 * Stores app settings as name/value Config rows and JSON strings as key/json JsonCache rows in the
 * Realm file "app.realm", through one lazily created instance. init must run first, because every
 * other operation opens its Realm from the configuration it builds. Each method opens its own
 * Realm, works inside a transaction and closes it. Reads copy values out first, so callers never
 * hold objects tied to a closed Realm. The "token" setting is mirrored in a static field that init
 * loads and that saveToken and removeToken keep in step.
 */
package com.briralin.base.data;

import android.content.Context;
import android.text.TextUtils;

import com.briralin.base.utils.LogUtils;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DBManager {
    private static final String DB_NAME = "app.realm";
    private static DBManager instance;
    /**
     * Mirrors the stored "token" setting; it is null until init finds one or after removeToken.
     */
    public static String token;

    private RealmConfiguration configuration;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private Realm newRealm() {
        if (configuration == null) {
            // Reached when any database method runs before init.
            throw new IllegalStateException("DBManager is not init！");
        }
        return Realm.getInstance(configuration);
    }

    public void init(Context context) {
        configuration = new RealmConfiguration.Builder(context).name(DB_NAME).build();
        Realm realm = newRealm();
        realm.beginTransaction();
        // Loads a token saved by an earlier run into the static mirror.
        Config config = realm.where(Config.class).equalTo("name", "token").findFirst();
        if (config != null) {
            token = config.getValue();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存用户ｔｏｋｅｎ
     */
    public void saveToken(String token) {
        // A null token is ignored, and any stored token is kept.
        if (token != null) {
            saveSetting("token", token);
            DBManager.token = token;
        }
    }

    /**
     * 移除用户token
     */
    public void removeToken() {
        removeSetting("token");
        DBManager.token = null;
    }

    public void saveSetting(String name, String value) {
        Realm realm = newRealm();
        realm.beginTransaction();
        Config config = realm.where(Config.class).equalTo("name", name).findFirst();
        // An unknown name gets a new row. A known name has its value changed in place, then both
        // cases go through copyToRealmOrUpdate.
        if (config == null) {
            config = new Config(name, value);
        } else {
            config.setValue(value);
        }
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();
        realm.close();
    }

    public void removeSetting(String name) {
        Realm realm = newRealm();
        realm.beginTransaction();
        Config config = realm.where(Config.class).equalTo("name", name).findFirst();
        // Removing a name that is not stored does nothing.
        if (config != null) config.removeFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public String getSetting(String name) {
        Realm realm = newRealm();
        realm.beginTransaction();
        Config config = realm.where(Config.class).equalTo("name", name).findFirst();
        realm.commitTransaction();
        Config temp = null;
        if (config != null) {
            temp = new Config();
            temp.setValue(config.getValue());
        }
        realm.close();
        return temp != null ? temp.getValue() : null;
    }

    public void saveOrUpdateJsonCache(String key, String json) {
        // An empty or null key or JSON is silently skipped, so nothing is written.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) return;
        Realm realm = newRealm();
        realm.beginTransaction();
        JsonCache jsonCache = realm.where(JsonCache.class).equalTo("key", key).findFirst();
        if (jsonCache == null) {
            jsonCache = new JsonCache(key, json);
        } else {
            jsonCache.setJson(json);
        }
        realm.copyToRealmOrUpdate(jsonCache);
        realm.commitTransaction();
        realm.close();
        LogUtils.Log("DBManager: save json cache, key=" + key);
    }

    public JsonCache findJsonCache(String key) {
        Realm realm = newRealm();
        realm.beginTransaction();
        JsonCache jsonCache = realm.where(JsonCache.class).equalTo("key", key).findFirst();
        realm.commitTransaction();
        JsonCache clone = null;
        if (jsonCache != null) {
            // A detached copy, so the returned cache outlives the Realm closed below.
            clone = new JsonCache(jsonCache.getKey(), jsonCache.getJson());
        }
        realm.close();
        if (clone != null) {
            LogUtils.Log("DBManager: find json cache, key=" + key);
        }
        return clone;
    }

    /**
     * Turns a cached JSON string back into an object with Gson; a missing or empty entry yields
     * null. For example, a stored "{}" yields a fresh instance of clazz with default field values.
     */
    public static <T> T getCache(String key, Class<T> clazz) {
        JsonCache jsonCache = getInstance().findJsonCache(key);
        if (jsonCache != null) {
            String jsonStr = jsonCache.getJson();
            if (jsonStr != null && jsonStr.length() != 0) {
                return new Gson().fromJson(jsonStr, clazz);
            }
        }
        return null;
    }
}
