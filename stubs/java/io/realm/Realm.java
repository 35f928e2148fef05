// Stand-in for Realm: a realm instance over the shared store of its file (see RealmStore).
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm extends BaseRealm {

    public interface Transaction {
        void execute(Realm realm);
    }

    final RealmStore store;
    private boolean closed;

    Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(configuration.file));
    }

    /**
     * Empty, unlike Realm, which starts a write transaction here.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        store.save();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
            store.save();
        }
    }

    /**
     * No transaction check, unlike Realm.
     */
    public void insertOrUpdate(RealmModel object) {
        store.put(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store.put(object);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(store, clazz);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return RealmStore.copy(object);
    }

    /**
     * maxDepth is ignored, unlike Realm.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects, int maxDepth) {
        ArrayList<E> copies = new ArrayList<E>();
        for (E object : objects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (!closed) {
            closed = true;
            RealmStore.release(store);
        }
    }
}
