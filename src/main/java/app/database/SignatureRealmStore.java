/*
 * Wraps Signature.db. openRealm must run before any query method, because they all read the realm
 * field, and closeRealm ends the session. The two max-ID helpers give the highest stored ID of
 * whitelist or pattern entries, and isWhiteListed looks a digest up among the stored SIG values.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.RealModule;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/** The signature database from the scan server: whitelist and patterns ("Signature.db"). */
public class SignatureRealmStore {
    public Realm realm;

    public void openRealm() {
        realm = Realm.getInstance(new RealmConfiguration.Builder(BaseRealm.applicationContext)
                .name("Signature.db").schemaVersion(1).deleteRealmIfMigrationNeeded()
                .modules(new RealModule()).build());
    }

    public void closeRealm() {
        // The guard makes closing twice, or closing before openRealm, do nothing.
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    public int getMaxWhiteListId() {
        Number max = realm.where(WhiteList.class).max("ID");
        // max gives null for an empty table, so no entries yields 0, while stored IDs 3 and 7
        // yield 7.
        return max == null ? 0 : max.intValue();
    }

    public int getMaxPatternId() {
        Number max = realm.where(PatternInfo.class).max("ID");
        return max == null ? 0 : max.intValue();
    }

    public boolean isWhiteListed(String digest) {
        // This is an exact string match, and any one matching entry is enough, so duplicate
        // entries do no harm.
        return realm.where(WhiteList.class).equalTo("SIG", digest).findFirst() != null;
    }
}
