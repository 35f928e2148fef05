// Stand-in for Realm: the result of a query, a snapshot of the stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    private final RealmStore store;

    RealmResults(RealmStore store) {
        this.store = store;
    }

    /**
     * No transaction check here.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E object : this) {
            store.remove(object);
        }
        clear();
        return deleted;
    }
}
