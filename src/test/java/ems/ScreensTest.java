package ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.client.core.ui.scan.ScanDiaryFragment;
import app.database.HistoryRealmHolder;
import app.database.InsertScanHistoryTransaction;
import app.database.MalwareRealmStore;
import app.dialog.SvpSetupDialog;
import app.scan.HistoryFragment;
import app.scan.MessageHistoryFragment;
import app.scan.MainScanFragment;
import app.scan.WarningFragment;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.model.MessageItem;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import data.local.Prefs;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test builds its own MainActivity. Only what a test writes to prefs or realms before or
 * after setup shapes what that test sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity activity;

    private MainScanFragment openMain() {
        TestHost.signIn();
        TestHost.bindScanService();
        // Sign-in and the service binding come first because the activity reads both while it is
        // being created in setup().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MainScanFragment) top();
    }

    private Object top() {
        // Fragment transactions from a click are posted, not run at once. Idling commits them so
        // the lookup returns the new screen and not the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Needs openMain() first, since the activity is passed in. The store is closed on return, so
     * the issue is committed before the next screen reads it.
     */
    private void storeIssue(String path, int type, int detail, Issue.Mode mode) {
        Issue.Builder b = Issue.issueBuilder();
        b.path = path;
        b.type = type;
        b.typeDetail = detail;
        b.virusName = "Trojan.X";
        b.riskLevel = mode;
        MalwareRealmStore store = new MalwareRealmStore();
        store.openRealm();
        store.insertIssue(b.build(), activity);
        store.closeRealm();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String row(ListAdapter adapter, int i) {
        // A null convertView makes the adapter inflate a fresh row each time, so no recycled row
        // can leak text from another index.
        View row = adapter.getView(i, null, null);
        return text(row, R.id.title) + " | " + text(row, R.id.content);
    }

    @Test
    public void warningsListStoredIssuesColouredByRisk() {
        MainScanFragment main = openMain();
        storeIssue("/sdcard/bad.apk", 0, 11, Issue.Mode.SECONDARY);
        storeIssue("wifi", 2, 3, Issue.Mode.PRIMARY);
        main.notifyButton.performClick();
        WarningFragment warnings = (WarningFragment) top();
        ListAdapter adapter = warnings.listView.getAdapter();
        assertEquals(2, adapter.getCount());
        // The row order of the two issues is not asserted. Each expected text and circle is
        // derived from the item's own type: 0 gives the file text and red, anything else the Wi-Fi
        // text and yellow.
        for (int i = 0; i < 2; i++) {
            Issue issue = (Issue) adapter.getItem(i);
            int circle = issue.getType() == 0 ? R.drawable.circle_red : R.drawable.circle_yellow;
            String expected = issue.getType() == 0 ? "bad.apk | The file bad.apk is malware (Trojan.X)"
                    : "Wi-Fi security | The Wi-Fi network in use is not secured with WPA2.";
            assertEquals(expected, row(adapter, i));
            View dot = adapter.getView(i, null, null).findViewById(R.id.bt_solve);
            assertEquals(circle, shadowOf(dot.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void historyListsScansNewestFirstAndUnexpiredMessages() {
        MainScanFragment main = openMain();
        // The scans are placed relative to now: the one 60000 ms older must be listed second.
        long now = System.currentTimeMillis();
        HistoryRealmHolder holder = new HistoryRealmHolder();
        holder.openRealm();
        holder.realm.executeTransaction(new InsertScanHistoryTransaction(holder, new HistoryScan(now - 60000, 0, 40)));
        holder.realm.executeTransaction(new InsertScanHistoryTransaction(holder, new HistoryScan(now, 2, 120)));
        holder.realm.close();
        // deleteRealmIfMigrationNeeded drops the file on a schema mismatch instead of failing the
        // open.
        Realm messages = Realm.getInstance(new RealmConfiguration.Builder(BaseRealm.applicationContext)
                .name("messages").schemaVersion(1L).deleteRealmIfMigrationNeeded().build());
        messages.beginTransaction();
        // One message expires a minute from now and one expired 1 ms ago, so only the first may be
        // listed. Ids are built from the expiry, so insertOrUpdate keeps both.
        for (long expire : new long[] {now + 60000, now - 1}) {
            MessageItem m = new MessageItem();
            m.setId("m" + expire);
            m.setTitle(expire > now ? "Policy update" : "Old news");
            m.setContent("<b>read me</b>");
            m.setTime(now);
            m.setExpireTime(expire);
            messages.insertOrUpdate(m);
        }
        messages.commitTransaction();
        messages.close();

        main.historyButton.performClick();
        HistoryFragment history = (HistoryFragment) top();
        ListAdapter scans = ((ScanDiaryFragment) history.pagerAdapter.getItem(0)).listView.getAdapter();
        assertEquals(2, scans.getCount());
        // Newest first: row 0 is the scan taken at now, with 2 problems and 120 items.
        assertEquals("2 problems detected | 120 items scanned", row(scans, 0));
        assertEquals("0 problems detected | 40 items scanned", row(scans, 1));
        ListAdapter msgs = ((MessageHistoryFragment) history.pagerAdapter.getItem(1)).listView.getAdapter();
        assertEquals(1, msgs.getCount());
        // The stored HTML is shown as its text, so "<b>read me</b>" reads "read me".
        assertEquals("Policy update | read me", row(msgs, 0));
    }

    /** Clicks connect; returns the content of the dialog it opened (then closed), or null if none. */
    private String clickConnect(MainScanFragment main) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.connectButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a stale one from an earlier click. Only a different object
        // counts as newly opened.
        if (d == before) {
            return null;
        }
        // Dismissed so the next click starts with no dialog showing.
        d.dismiss();
        return ((TextView) d.findViewById(R.id.content)).getText().toString();
    }

    private void installAgent(int versionCode, String signer) {
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.visc.svpagent";
        agent.versionCode = versionCode;
        agent.signatures = new Signature[] {new Signature(signer)};
        agent.applicationInfo = new ApplicationInfo();
        agent.applicationInfo.packageName = agent.packageName;
        shadowOf(activity.getPackageManager()).installPackage(agent);
    }

    @Test
    public void connectButtonBranches() {
        MainScanFragment main = openMain();
        main.connectButton.performClick(); // agent missing
        Dialog setup = ShadowDialog.getLatestDialog();
        assertTrue(setup instanceof SvpSetupDialog);
        assertEquals(activity.getString(R.string.setup_svp_content), ((SvpSetupDialog) setup).content);
        setup.findViewById(R.id.ok2).performClick(); // the install button
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.quatezo.enterprisemobilesecurity.provider/ems_data/svp.apk",
                install.getData().toString());
        // The APK is written under the app's internal files dir and handed to the installer
        // through the content URI above, never through external storage.
        assertTrue(new File(activity.getFilesDir(), "EMSData/svp.apk").exists()); // not on shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "EMSData/svp.apk").exists());

        // The app itself is given signer 0a0b. An agent signed 0a0b then matches, while 0c0d below
        // does not.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        installAgent(5, "0a0b"); // older than ReportConfig.minAgentVersion
        assertEquals(activity.getString(R.string.upgrade_svp_content), clickConnect(main));
        installAgent(10, "0a0b");
        assertEquals(activity.getString(R.string.scan_before_connect), clickConnect(main));
        // Marks a full scan as done, which the connect button requires once the agent is current.
        Prefs.put("full_scan", 1);
        installAgent(10, "0c0d"); // another signer's app under the agent's name gets no token
        assertEquals(activity.getString(R.string.setup_svp_content), clickConnect(main));
        // The foreign-signed agent must not be started either.
        assertNull(shadowOf(activity).getNextStartedActivity());
        installAgent(10, "0a0b");
        // All conditions hold: no dialog opens and the agent's activity is started.
        assertEquals(null, clickConnect(main));
        Intent agent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.visc.svpagent.Views.Activities.ViewActivity", agent.getComponent().getClassName());
        // An open PRIMARY issue blocks connecting, even with a current agent.
        storeIssue("wifi", 2, 3, Issue.Mode.PRIMARY);
        assertEquals(activity.getString(R.string.issue_must_be_solved), clickConnect(main));
    }
}
