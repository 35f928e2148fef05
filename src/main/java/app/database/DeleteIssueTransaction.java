/*
 * Realm transaction that deletes every Issue with the same path as the given issue. Only when
 * something was deleted does it broadcast an IssueChange intent through LocalBroadcastManager to
 * listeners in this process.
 */
package app.database;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;

import io.realm.Realm;

public final class DeleteIssueTransaction implements Realm.Transaction {

    public final MalwareRealmStore store;
    public final Issue issue;
    public final Context context;

    public DeleteIssueTransaction(MalwareRealmStore store, Issue issue, Context context) {
        this.store = store;
        this.issue = issue;
        this.context = context;
    }

    @Override
    public void execute(Realm realm) {
        // deleteAllFromRealm gives false when no issue matched, so an issue that is already gone
        // sends no broadcast.
        if (realm.where(Issue.class).equalTo("PATH", issue.getPath()).findAll().deleteAllFromRealm()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.visc.mobilesecurity.ems.antimalware.IssueChange"));
        }
    }
}
