/*
 * Realm transaction that writes a whole list of PatternInfo in one call. Each pattern replaces a
 * stored one with the same primary key, and an empty list writes nothing.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo;

import io.realm.Realm;
import io.realm.RealmList;

public final class InsertPatternInfosTransaction implements Realm.Transaction {

    public final SignatureRealmStore store;
    public final RealmList<PatternInfo> patterns;

    public InsertPatternInfosTransaction(SignatureRealmStore store, RealmList<PatternInfo> patterns) {
        this.store = store;
        this.patterns = patterns;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(patterns);
    }
}
