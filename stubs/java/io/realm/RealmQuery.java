// Stand-in for Realm's RealmQuery (stubs/, not the real library): equality filters over the
// stored records of one class.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new String[]{fieldName, value});
        return this;
    }

    /**
     * The first matching record as a managed object, or null when none matches.
     */
    public E findFirst() {
        for (Map.Entry<String, JsonElement> entry : realm.table(clazz).entrySet()) {
            JsonObject record = entry.getValue().getAsJsonObject();
            if (matches(record)) {
                return realm.manage(clazz, record);
            }
        }
        return null;
    }

    private boolean matches(JsonObject record) {
        for (String[] condition : conditions) {
            JsonElement field = record.get(condition[0]);
            String stored = field == null || field.isJsonNull() ? null : field.getAsString();
            if (stored == null ? condition[1] != null : !stored.equals(condition[1])) {
                return false;
            }
        }
        return true;
    }
}
