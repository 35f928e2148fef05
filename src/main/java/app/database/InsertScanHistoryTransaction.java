/*
 * Realm transaction that saves one HistoryScan record. It overwrites a stored record with the same
 * primary key or adds a new one, and ScanDiaryFragment later reads these records back sorted by
 * TIME.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan;

import io.realm.Realm;

public final class InsertScanHistoryTransaction implements Realm.Transaction {

    public final HistoryRealmHolder holder;
    public final HistoryScan history;

    public InsertScanHistoryTransaction(HistoryRealmHolder holder, HistoryScan history) {
        this.holder = holder;
        this.history = history;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(history);
    }
}
