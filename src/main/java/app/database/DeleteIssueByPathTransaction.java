/*
 * Realm transaction that removes every Issue whose PATH equals the given path. Several matches all
 * go, and a path with no match deletes nothing without error.
 */
package app.database;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;

import io.realm.Realm;

public final class DeleteIssueByPathTransaction implements Realm.Transaction {

    public final MalwareRealmStore store;
    public final String path;

    public DeleteIssueByPathTransaction(MalwareRealmStore store, String path) {
        this.store = store;
        this.path = path;
    }

    @Override
    public void execute(Realm realm) {
        realm.where(Issue.class).equalTo("PATH", path).findAll().deleteAllFromRealm();
    }
}
