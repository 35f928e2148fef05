/*
 * Sends one threat message to the registered scan listener on whatever thread runs it;
 * ScanThread.notifyIssue gives each task a new thread.
 */
package app.scan.engine;

import android.content.Context;
import android.os.RemoteException;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;

import app.util.log.FileLogger;

public final class NotifyIssueTask implements Runnable {

	public final Context context;
	public final Issue issue;

	public NotifyIssueTask(Issue issue, Context context) {
		this.issue = issue;
		this.context = context;
	}

	@Override
	public void run()  {
		// Nothing is sent when there is no listener or the issue is null, as when ScanThread.run
		// passes null after the cloud step. A RemoteException is logged, not rethrown.
		if (ScanThread.listener != null) {
            if (this.issue!=null){
                try {
                    ScanThread.listener.onThreat(this.issue.getMessage(context));
                } catch (RemoteException e) {
                    FileLogger.logWarning(e);
                }
            }
		}
	}
}
