/*
 * Realm transaction that deletes every stored Hash whose IS_SAFE equals
 * ThreatScanner.ScanStatus.THREAT. Hashes with any other status stay in place.
 */
package app.database;

import app.scan.engine.ThreatScanner;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash;

import io.realm.Realm;

/** Drops the hashes marked as threats (they have become issues). */
public final class ClearUnsafeRecordsTransaction implements Realm.Transaction {

    public final MalwareRealmStore store;

    public ClearUnsafeRecordsTransaction(MalwareRealmStore store) {
        this.store = store;
    }

    @Override
    public void execute(Realm realm) {
        realm.where(Hash.class).equalTo("IS_SAFE", ThreatScanner.ScanStatus.THREAT).findAll().deleteAllFromRealm();
    }
}
