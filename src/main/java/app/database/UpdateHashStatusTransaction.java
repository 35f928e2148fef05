/*
 * Realm transaction that finds the first Hash whose HASH equals the given string and overwrites
 * its status and virus name in place. Because the writes happen inside the transaction, they are
 * saved when it commits.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash;

import io.realm.Realm;

/** Sets the verdict (IS_SAFE) and virus name the scan server gave for a stored hash. */
public final class UpdateHashStatusTransaction implements Realm.Transaction {

    public final MalwareRealmStore store;
    public final String hash;
    public final int status;
    public final String virusName;

    public UpdateHashStatusTransaction(MalwareRealmStore store, String hash, int status, String virusName) {
        this.store = store;
        this.hash = hash;
        this.status = status;
        this.virusName = virusName;
    }

    @Override
    public void execute(Realm realm) {
        Hash record = realm.where(Hash.class).equalTo("HASH", hash).findFirst();
        // An unknown hash is skipped silently, and no record is created for it.
        if (record != null) {
            record.setIsSafe(status);
            record.setVirusName(virusName);
        }
    }
}
