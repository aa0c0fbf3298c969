// Stand-in for the Realm database (stubs/, not the real library, which needs native libraries):
// a small store of objects kept as one JSON file under the app's files dir, records grouped by
// class name and keyed by the @PrimaryKey field. Fields are read and written by reflection
// (Gson). The file is read when a Realm is opened and at beginTransaction, and written at
// commitTransaction, so stored values survive an app restart.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    /**
     * Transactions of all Realm instances in the process are serialised on this lock.
     */
    private static final Object LOCK = new Object();

    private final File file;
    private final Gson gson = new Gson();
    private JsonObject store;
    /**
     * Objects read or copied in during this transaction; their state is stored again at commit.
     */
    private final List<RealmObject> managed = new ArrayList<>();
    private boolean inTransaction;
    private boolean closed;

    private Realm(File file) {
        this.file = file;
        this.store = load();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (LOCK) {
            return new Realm(configuration.getFile());
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (LOCK) {
            store = load();
            inTransaction = true;
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (LOCK) {
            for (RealmObject object : managed) {
                put(object);
            }
            save();
            inTransaction = false;
        }
    }

    /**
     * Inserts the object, or replaces the record with the same primary key, and returns it as a
     * managed object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        put(object);
        if (object.realm != this) {
            object.realm = this;
            managed.add(object);
        }
        return object;
    }

    public void close() {
        for (RealmObject object : managed) {
            object.realm = null;
        }
        managed.clear();
        closed = true;
    }

    void remove(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(primaryKeyOf(object));
        managed.remove(object);
        object.realm = null;
    }

    JsonObject table(Class<?> clazz) {
        JsonObject table = store.getAsJsonObject(clazz.getName());
        if (table == null) {
            table = new JsonObject();
            store.add(clazz.getName(), table);
        }
        return table;
    }

    <E extends RealmObject> E manage(Class<E> clazz, JsonObject record) {
        E object = gson.fromJson(record, clazz);
        object.realm = this;
        managed.add(object);
        return object;
    }

    private void put(RealmObject object) {
        table(object.getClass()).add(primaryKeyOf(object), gson.toJsonTree(object));
    }

    private static String primaryKeyOf(RealmObject object) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        field.setAccessible(true);
                        return String.valueOf(field.get(object));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
    }

    private JsonObject load() {
        if (!file.exists()) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonElement root = JsonParser.parseReader(reader);
            return root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /**
     * Written to a temporary file first and renamed over the store, so a failed write leaves the
     * previous contents in place.
     */
    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
            gson.toJson(store, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Cannot write " + file);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }
}
