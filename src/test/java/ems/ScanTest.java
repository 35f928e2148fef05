package ems;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.client.core.BaseActivity;
import app.database.*;
import app.report.ReportConfig;
import app.scan.MainScanFragment;
import app.scan.engine.IScanListener;
import app.scan.engine.ScanThread;
import app.scan.engine.ThreatScanner;
import app.scan.engine.ThreatScanner.ScanStatus;
import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.*;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import io.realm.RealmList;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> requests = new CopyOnWriteArrayList<>(); // "path body"
    private final Map<String, String> cloud = new ConcurrentHashMap<>(); // md5 -> "is_virus|virus_name"
    private volatile long updateDelay;
    private Context ctx;
    private MalwareRealmStore mal;
    private SignatureRealmStore sig;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.permissions); // as sign-in requires
        ThreatScanner.patterns = null;
        ScanThread.listener = null;
        // answers as stubs/server/server.py: an empty signature update, the cloud verdicts, log accepted
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                String body = r.getBody().readUtf8();
                requests.add(r.getPath() + " " + body);
                try {
                    if (r.getPath().equals("/ems/update")) {
                        Thread.sleep(updateDelay);
                        boolean white = new JSONObject(body).getString("type").equals("whiteList");
                        return json(new JSONObject().put("status", "SUCCESS").put("data", white
                                ? new JSONObject().put("WhiteList", "[]").toString() : new JSONObject().put("pattern", new JSONArray())));
                    }
                    if (r.getPath().equals("/ems/scan")) {
                        JSONArray hashes = new JSONObject(body).getJSONArray("hash"), data = new JSONArray();
                        for (int i = 0; i < hashes.length(); i++) {
                            String[] v = cloud.getOrDefault(hashes.getString(i), "NoInfo|").split("\\|", -1);
                            data.put(new JSONObject().put("md5", hashes.getString(i)).put("is_virus", v[0]).put("virus_name", v[1]));
                        }
                        return json(new JSONObject().put("status", "SUCCESS").put("data", data));
                    }
                    return json(new JSONObject().put("code", 2000));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        ReportConfig.serverUrl = server.url("/ems/").toString();
        mal = new MalwareRealmStore();
        mal.openRealm();
        sig = new SignatureRealmStore();
        sig.openRealm();
    }

    @After
    public void tearDown() throws Exception {
        mal.closeRealm();
        sig.closeRealm();
        server.shutdown();
        ReportConfig.serverUrl = ReportConfig.baseUrl + "ems/";
    }

    private static MockResponse json(JSONObject o) {
        return new MockResponse().setBody(o.toString());
    }

    private static File write(File dir, String name, String content) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    private static PatternInfo pattern(int type, Object... rules) {
        RealmList<RuleInfo> list = new RealmList<>();
        for (int i = 0; i < rules.length; i += 2) list.add(new RuleInfo((Integer) rules[i], (String) rules[i + 1]));
        return new PatternInfo(1, "Test.Pattern", type, "", list);
    }

    private void storePattern(PatternInfo p) {
        RealmList<PatternInfo> list = new RealmList<>();
        list.add(p);
        sig.realm.executeTransaction(new InsertPatternInfosTransaction(sig, list));
    }

    private static Issue issue(String path, String hash, String virus) {
        Issue.Builder b = Issue.issueBuilder();
        b.path = path; b.hash = hash; b.virusName = virus; b.typeDetail = 11; b.isVirus = true;
        return b.build();
    }

    private Issue stored(String path) {
        return mal.realm.where(Issue.class).equalTo("PATH", path).findFirst();
    }

    private Hash hash(String md5) {
        return mal.realm.where(Hash.class).equalTo("HASH", md5).findFirst();
    }

    private PackageInfo app(String name, Signature signature, String installer) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.signatures = new Signature[] {signature};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        p.applicationInfo.publicSourceDir = write(ctx.getFilesDir(), name + ".apk", "PK apk of " + name).getPath();
        shadowOf(ctx.getPackageManager()).installPackage(p);
        if (installer != null) ctx.getPackageManager().setInstallerPackageName(name, installer);
        return p;
    }

    @Test
    public void scanFromMainScreenFindsCloudMalwareStoresAndReports() throws Exception {
        TestHost.signIn();
        TestHost.bindScanService();
        File bad = write(Environment.getExternalStorageDirectory(), "Download/bad.exe", "MZ" + "x".repeat(200));
        cloud.put(Prefs.fileHash(bad.getPath()), "True|Android.Test.Cloud");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitFor(() -> activity.scanner != null, 5000);
        MainScanFragment f = (MainScanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> texts = new ArrayList<>();
        f.scanningText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });

        f.spinner.performClick();
        assertTrue(f.spinner.isSpinning());
        TestHost.waitFor(() -> f.scanFinished, 30000);
        TestHost.waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/ems/log ")), 10000);

        Issue found = stored(bad.getPath());
        assertEquals("Android.Test.Cloud", found.getVirusName());
        assertEquals(Issue.Mode.SECONDARY, found.getRiskLevel());
        assertTrue(mal.realm.where(Hash.class).equalTo("IS_SAFE", ScanStatus.THREAT).findAll().isEmpty());
        HistoryRealmHolder holder = new HistoryRealmHolder();
        holder.openRealm();
        List<HistoryScan> history = holder.realm.where(HistoryScan.class).findAll();
        holder.realm.close();
        assertEquals(1, history.size());
        assertTrue(history.get(0).getTotalProblem() >= 1 && history.get(0).getTotalItemScanned() >= 1);
        assertTrue(texts.containsAll(Arrays.asList(ctx.getString(R.string.update_db),
                ctx.getString(R.string.scanning_file, "bad.exe"), ctx.getString(R.string.scanning_cloud))));
        assertFalse(f.spinner.isSpinning());
        assertEquals(View.GONE, f.scanningText.getVisibility());
        String unsafe = ctx.getString(R.string.device_unsafe, SuperScanService.getIssueCount());
        assertEquals(unsafe, f.statusText.getText().toString());
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(unsafe, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, (int) (Integer) Prefs.get("full_scan", 0));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/ems/log ") && r.contains("Android.Test.Cloud")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("com.quatezo.svpagent.SECURITY_ISSUE"::equals));
    }

    @Test
    public void matchesPatternRuleTypesAndTypeMask() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.free.game";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.nonLocalizedLabel = "Free Game";
        p.requestedPermissions = new String[] {"android.permission.SEND_SMS", "android.permission.INTERNET"};
        p.activities = new ActivityInfo[] {new ActivityInfo()};
        p.receivers = new ActivityInfo[] {new ActivityInfo()};
        p.services = new ServiceInfo[] {new ServiceInfo()};
        p.activities[0].name = "a.Main";
        p.receivers[0].name = "a.Boot";
        p.services[0].name = "a.Spy";
        p.signatures = new Signature[] {new Signature("0a0b0c")};
        String cert = Prefs.digest(p.signatures[0].toByteArray());

        assertTrue(ThreatScanner.matchesPattern(ctx, p, pattern(127, 1, "com.sms.sender|com.free.*", 2, "Other|Free Game",
                4, "00|" + cert, 8, "android.permission.SEND_SMS|android.permission.INTERNET", 16, "a.Main", 32, "a.Spy", 64, "a.Boot")));
        assertTrue(ThreatScanner.matchesPattern(ctx, p, pattern(4, 4, cert)));
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(1, 1, "com.free.*")));  // a wildcard only inside a list
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(1, 1, "com.sms.sender|com.free")));
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(8, 8, "android.permission.SEND_SMS|android.permission.CAMERA")));
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(9, 1, "com.free.game", 8, "android.permission.CAMERA")));
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(3, 1, "com.free.game")));  // mask differs from the rules
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(32, 32, "a.Other")));
        p.receivers = null;
        assertFalse(ThreatScanner.matchesPattern(ctx, p, pattern(64, 64, "a.Boot")));
    }

    @Test
    public void parseAutorunAndIsExecutable() throws Exception {
        File dir = ctx.getFilesDir();
        File target = write(dir, "evil.exe", "MZ");
        File inf = write(dir, "AUTORUN.INF", "[autorun]\r\nopen=evil.exe\r\n");
        assertArrayEquals(new String[] {inf.getPath(), target.getPath()}, ThreatScanner.parseAutorun(inf.getPath()));
        write(dir, "AUTORUN.INF", "shellexecute=evil.exe\n");  // no [autorun] section
        assertNull(ThreatScanner.parseAutorun(inf.getPath()));
        write(dir, "AUTORUN.INF", "[autorun]\nshell\\install\\command=missing.exe\n");
        assertNull(ThreatScanner.parseAutorun(inf.getPath()));
        assertNull(ThreatScanner.parseAutorun(write(dir, "setup.inf", "[autorun]\nshellexecute=evil.exe\n").getPath()));

        for (String magic : new String[] {"\u007fELF", "MZ", "ZM", "PK", "dex"}) {
            assertTrue(magic, ThreatScanner.isExecutable(write(dir, "f", magic + "rest")));
        }
        assertFalse(ThreatScanner.isExecutable(write(dir, "f", "#!/bin/sh")));
        assertFalse(ThreatScanner.isExecutable(new File(dir, "none")));
    }

    @Test
    public void scanFileVerdicts() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        String exe = "MZ" + "x".repeat(200);
        storePattern(pattern(1, 1, "com.sms.sender"));
        // local hash database: a stored issue with the same hash names the copy
        File known = write(dir, "a.exe", exe), copy = write(dir, "b.exe", exe);
        mal.insertIssue(issue(known.getPath(), Prefs.fileHash(known.getPath()), "Db.Virus"), ctx);
        assertEquals("Db.Virus", ThreatScanner.scanFile(mal, sig, ctx, copy.getPath(), false).getVirusName());
        assertEquals("Db.Virus", stored(copy.getPath()).getVirusName());
        // unknown executable: clean for now, its hash kept for the cloud check; short or plain files are skipped
        File other = write(dir, "c.exe", exe + "y");
        assertNull(ThreatScanner.scanFile(mal, sig, ctx, other.getPath(), false));
        assertNull(stored(other.getPath()));
        assertEquals(ScanStatus.ERROR, hash(Prefs.fileHash(other.getPath())).getIsSafe());
        assertNull(ThreatScanner.scanFile(mal, sig, ctx, write(dir, "d.exe", "MZ").getPath(), false));
        assertNull(ThreatScanner.scanFile(mal, sig, ctx, write(dir, "e.txt", "x".repeat(200)).getPath(), false));
        // pattern: the archive's package matches a stored pattern
        File apk = write(dir, "f.apk", "PK" + "z".repeat(200));
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.sms.sender";
        shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        assertEquals("Test.Pattern", ThreatScanner.scanFile(mal, sig, ctx, apk.getPath(), false).getVirusName());
        // autorun.inf: the inf and its target become low-risk issues
        File target = write(dir, "usb/run.exe", "MZ");
        File inf = write(dir, "usb/autorun.inf", "[autorun]\nshellexecute=run.exe\n");
        assertEquals(target.getPath(), ThreatScanner.scanFile(mal, sig, ctx, inf.getPath(), false).getPath());
        for (File f : new File[] {inf, target}) {
            assertEquals("Heur.Autorun.W32", stored(f.getPath()).getVirusName());
            assertEquals(Issue.Mode.PRIMARY, stored(f.getPath()).getRiskLevel());
        }
    }

    @Test
    public void scanPackageVerdicts() throws Exception {
        Signature trusted = new Signature("0a0b"), unknown = new Signature("0c0d");
        RealmList<WhiteList> white = new RealmList<>();
        white.add(new WhiteList(Prefs.digest(trusted.toByteArray()), 1));
        sig.realm.executeTransaction(new InsertWhiteListTransaction(sig, white));
        storePattern(pattern(1, 1, "com.sms.sender"));
        String market = SuperScanService.MARKET_PACKAGES.get(0);

        PackageInfo whitelisted = app("com.trusted", trusted, null);
        mal.insertIssue(issue("com.trusted", "h", "Old"), ctx);
        assertNull(ThreatScanner.scanPackage(mal, sig, ctx, whitelisted, false));
        assertNull(stored("com.trusted"));

        PackageInfo known = app("com.known", unknown, market);
        mal.insertIssue(issue("/sdcard/x.apk", Prefs.fileHash(known.applicationInfo.publicSourceDir), "Db.Virus"), ctx);
        Issue i = ThreatScanner.scanPackage(mal, sig, ctx, known, false);
        assertEquals("Db.Virus", i.getVirusName());
        assertEquals(10, i.getTypeDetail());

        PackageInfo matching = app("com.sms.sender", unknown, market);
        shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(matching.applicationInfo.publicSourceDir, matching);
        i = ThreatScanner.scanPackage(mal, sig, ctx, matching, false);
        assertEquals("Test.Pattern", i.getVirusName());
        assertEquals(Issue.Mode.SECONDARY, stored("com.sms.sender").getRiskLevel());

        i = ThreatScanner.scanPackage(mal, sig, ctx, app("com.side.loaded", unknown, null), false);
        assertEquals(1, i.getTypeDetail());
        assertEquals(Issue.Mode.PRIMARY, i.getRiskLevel());
        assertEquals(ctx.getString(R.string.unknown_source_app_title), stored("com.side.loaded").getVirusName());

        assertNull(ThreatScanner.scanPackage(mal, sig, ctx, app("com.from.market", unknown, market), false));
        assertNull(stored("com.from.market"));
    }

    @Test
    public void configChecksStoreAndClearTheirIssues() {
        Settings.Global.putInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(ThreatScanner.checkConfigIssues(ctx, false).containsAll(Arrays.asList("ISSUE_ADB_ENABLE", "ISSUE_KEYGUARD_NOT_SET")));
        Issue adb = stored("ISSUE_ADB_ENABLE");
        assertEquals(7, adb.getTypeDetail());
        assertEquals(ScanStatus.THREAT, adb.verify(ctx));
        assertEquals(4, stored("ISSUE_KEYGUARD_NOT_SET").getTypeDetail());

        Settings.Global.putInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertEquals(ScanStatus.CLEAN, adb.verify(ctx));
        ScanThread.removeSafeIssues();
        assertNull(stored("ISSUE_ADB_ENABLE"));
        assertNotNull(stored("ISSUE_KEYGUARD_NOT_SET"));
        shadowOf(ctx.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        assertFalse(ThreatScanner.checkConfigIssues(ctx, false).contains("ISSUE_KEYGUARD_NOT_SET"));
        assertNull(stored("ISSUE_KEYGUARD_NOT_SET"));
    }

    @Test
    public void queryHashesParsesTheScanAnswer() {
        for (String h : new String[] {"h1", "h2", "h3"}) mal.insertHash(h, "/p/" + h, 0, ScanStatus.ERROR);
        cloud.put("h1", "True|");
        cloud.put("h2", "False|");
        assertNull(ThreatScanner.queryHashes(ctx, new ArrayList<>(Arrays.asList("h1", "h2", "h3")), false));
        assertTrue(requests.get(requests.size() - 1).contains("\"hash\":[\"h1\",\"h2\",\"h3\"]"));
        assertEquals(ScanStatus.THREAT, hash("h1").getIsSafe());
        assertEquals("MB.Generisk", hash("h1").getVirusName());  // a threat without a name
        assertEquals(ScanStatus.CLEAN, hash("h2").getIsSafe());
        assertEquals(ScanStatus.CLEAN, hash("h3").getIsSafe());
        cloud.put("h3", "True|Cloud.Name");
        Hash instant = ThreatScanner.queryHashes(ctx, new ArrayList<>(Arrays.asList("h3")), true);
        assertEquals("Cloud.Name", instant.getVirusName());
        assertEquals(ScanStatus.THREAT, instant.getIsSafe());
    }

    @Test
    public void stopScanEndsTheScanEarly() throws Exception {
        TestHost.signIn();
        SuperScanService service = TestHost.bindScanService();
        write(Environment.getExternalStorageDirectory(), "a.exe", "MZ" + "x".repeat(200));
        updateDelay = 500;
        boolean[] done = {false};
        service.binder.startScan(7, 1, new IScanListener.Stub() {
            public void onScanComplete() { done[0] = true; }
            public void onThreat(String file) { }
            public void onProgress(String text, int state) throws android.os.RemoteException {
                if (state == 0) service.binder.stopScan();
            }
        });
        TestHost.waitFor(() -> done[0], 20000);
        assertFalse(service.binder.isScanning());
        assertEquals(0, service.binder.getCount(7));
        assertFalse(requests.stream().anyMatch(r -> r.startsWith("/ems/scan ")));
    }
}
