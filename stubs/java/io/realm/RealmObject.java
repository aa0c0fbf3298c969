// Stand-in for Realm's RealmObject (stubs/, not the real library): a plain object that remembers
// the Realm it was read from or copied into, so changes are written at commit and
// removeFromRealm deletes its record.
package io.realm;

public abstract class RealmObject {

    /**
     * The Realm managing this object; null for an object made with new. Transient so Gson leaves
     * it out of the stored record.
     */
    transient Realm realm;

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm");
        }
        realm.remove(this);
    }
}
