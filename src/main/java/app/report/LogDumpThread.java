/*
 * Background thread that reports the stored issues. run reads every Issue from the malware realm
 * into a JSON array of path and virus_name entries, wraps it with the has_issue flag given to the
 * constructor, and posts the text synchronously to the server's log endpoint. Start it with start
 * so that the blocking call stays off the calling thread.
 */
package app.report;

import android.content.Context;

import app.database.MalwareRealmStore;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.net.ConnectUtils;
import com.quatezo.enterprisemobilesecurity.net.IRequests;
import com.quatezo.enterprisemobilesecurity.net.log.LogParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogDumpThread extends Thread {
    public Context context;
    public boolean hasIssue;

    public LogDumpThread(Context context, boolean hasIssue) {
        this.context = context;
        this.hasIssue = hasIssue;
    }

    @Override
    public void run() {
        MalwareRealmStore store = new MalwareRealmStore();
        store.openRealm();
        try {
            JSONArray issues = new JSONArray();
            for (Issue issue : store.getAllIssues()) {
                JSONObject item = new JSONObject();
                item.put("path", issue.getPath());
                item.put("virus_name", issue.getVirusName());
                issues.put(item);
            }
            JSONObject log = new JSONObject();
            log.put("has_issue", hasIssue);
            log.put("issues", issues);
            // The realm is closed before the network call, since the JSON already holds copies of
            // the values it needs.
            store.closeRealm();
            ConnectUtils.getRetrofit(ReportConfig.serverUrl).create(IRequests.class)
                    .sendLog(new LogParam(context, log.toString())).execute();
        } catch (Exception e) {
            store.closeRealm();
            FileLogger.logWarning(e);
        }
    }
}
