/*
 * Realm transaction that writes a batch of WhiteList entries, each replacing a stored entry with
 * the same primary key. SignatureRealmStore.isWhiteListed later matches these entries by their SIG
 * field.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.WhiteList;

import io.realm.Realm;
import io.realm.RealmList;

public final class InsertWhiteListTransaction implements Realm.Transaction {

    public final SignatureRealmStore store;
    public final RealmList<WhiteList> whiteList;

    public InsertWhiteListTransaction(SignatureRealmStore store, RealmList<WhiteList> whiteList) {
        this.store = store;
        this.whiteList = whiteList;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(whiteList);
    }
}
