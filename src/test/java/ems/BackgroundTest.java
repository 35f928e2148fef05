package ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.Settings;

import app.client.core.BaseActivity;
import app.database.MalwareRealmStore;
import app.report.ReportConfig;
import app.scan.engine.FileMonitor;
import app.scan.engine.ScanApplication;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.ScanService;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import data.local.Prefs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ScanApplication.monitorThread = null;
        ScanApplication.watchers = null;
        ScanApplication.monitors.clear();
        // a locked phone, so that only the settings a test turns on are config issues
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    }

    private static List<String> issuePaths() {
        MalwareRealmStore store = new MalwareRealmStore();
        store.openRealm();
        List<String> paths = store.getAllIssues().stream().map(Issue::getPath).collect(Collectors.toList());
        store.closeRealm();
        return paths;
    }

    @Test
    public void monitoredFileIsScannedAndItsIssueDroppedOnDelete() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File exe = new File(root, "setup.exe");
        File inf = new File(root, "autorun.inf");
        Files.write(exe.toPath(), "MZ fake".getBytes());
        Files.write(inf.toPath(), "[autorun]\nshellexecute=setup.exe\n".getBytes());
        TestHost.bindScanService();
        TestHost.waitFor(() -> ScanApplication.watchers != null && !ScanApplication.watchers.isEmpty(), 5000);
        FileMonitor.SubFileMonitor watcher = ScanApplication.watchers.stream()
                .filter(w -> w.path.equals(root.getPath())).findFirst().get();

        // Android's inotify reports CLOSE_WRITE, which Robolectric's FileObserver doesn't: deliver it as Android does
        watcher.onEvent(FileObserver.CLOSE_WRITE, "autorun.inf");
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(ScanService.class.getName(), scan.getComponent().getClassName());
        assertEquals(inf.getPath(), scan.getStringExtra("INFO"));
        Robolectric.buildService(ScanService.class, scan).create().startCommand(0, 1);
        TestHost.waitFor(() -> issuePaths().containsAll(List.of(inf.getPath(), exe.getPath())), 10000);

        assertTrue(inf.delete());
        TestHost.waitFor(() -> !issuePaths().contains(inf.getPath()), 10000);
        assertTrue(issuePaths().contains(exe.getPath()));
    }

    @Test
    public void workerAlarmChecksConfigAndTellsTheAgent() throws Exception {
        TestHost.bindScanService();
        AlarmManager am = app.getSystemService(AlarmManager.class);
        PendingIntent alarm = shadowOf(am).getNextScheduledAlarm().operation;
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(issuePaths().isEmpty());
        assertFalse(agentTold());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ISSUE_ADB_ENABLE"), issuePaths());
        assertTrue(agentTold());
    }

    private boolean agentTold() {
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.quatezo.svpagent.SECURITY_ISSUE".equals(i.getAction()));
    }

    @Test
    public void networkChangeChecksConfig() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.waitFor(() -> issuePaths().contains("ISSUE_ADB_ENABLE"), 10000);
    }

    @Test
    public void mainScreenStartSendsTheToken() throws Exception {
        MockWebServer server = new MockWebServer();
        String serverUrl = ReportConfig.serverUrl;
        ReportConfig.serverUrl = server.url("/ems/").toString();
        try {
            TestHost.signIn(); // signing in needed the permissions
            shadowOf(app).grantPermissions(BaseActivity.permissions);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3"); // as on a phone
            Prefs.put("token", "push-1");
            TestHost.bindScanService();
            Robolectric.buildActivity(MainActivity.class).setup();
            RecordedRequest request;
            do {
                request = server.takeRequest(10, TimeUnit.SECONDS);
            } while (!"/ems/update_token".equals(request.getPath()));
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("\"token\":\"push-1\"") && body.contains("\"device_id\":\""));
        } finally {
            ReportConfig.serverUrl = serverUrl;
            server.shutdown();
        }
    }
}
