/*
 * Opens History.db into the public realm field, and callers query it and close it themselves.
 * BaseRealm.applicationContext must already be set.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.RealModule;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The scan history ("History.db"). */
public class HistoryRealmHolder {
    public Realm realm;

    public void openRealm() {
        // A schema change deletes the file instead of migrating it.
        realm = Realm.getInstance(new RealmConfiguration.Builder(BaseRealm.applicationContext)
                .name("History.db").schemaVersion(1).deleteRealmIfMigrationNeeded()
                .modules(new RealModule()).build());
    }
}
