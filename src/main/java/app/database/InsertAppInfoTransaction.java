/*
 * Realm transaction that writes one AppInfo. It replaces a stored object with the same primary
 * key, or adds the object when no key matches.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo;

import io.realm.Realm;

public final class InsertAppInfoTransaction implements Realm.Transaction {

    public final MalwareRealmStore store;
    public final AppInfo appInfo;

    public InsertAppInfoTransaction(MalwareRealmStore store, AppInfo appInfo) {
        this.store = store;
        this.appInfo = appInfo;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(appInfo);
    }
}
