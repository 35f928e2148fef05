/*
 * Decides whether files, installed apps and device settings pose a threat, and records each
 * verdict as an Issue in a Realm-backed MalwareRealmStore. scanFile and scanPackage run their
 * checks in a fixed order: the local issue database by hash, then rule patterns from the signature
 * store, then the remote hash service through queryHashes when isMonitor is set. Each later source
 * is consulted only while no earlier one has marked the issue as a virus. checkConfigIssues runs
 * the device checks, whose int results are compared with ScanStatus, and inserts or deletes one
 * stored issue per check. The pattern list is loaded once into a static field and shared by every
 * later pattern match. Results reach the rest of the app through ScanThread notifications and the
 * local and system broadcasts built by sendIssueBroadcast.
 */
package app.scan.engine;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.database.DeleteIssueTransaction;
import app.database.InsertAppInfoTransaction;
import app.database.MalwareRealmStore;
import app.database.SignatureRealmStore;
import app.database.UpdateHashStatusTransaction;
import app.network.SecureHttpClient;
import app.sync.device.DeviceIdentity;
import data.local.Prefs;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.AppInfo;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.RuleInfo;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans files, installed apps and device settings for threats.
 */
public class ThreatScanner {

    /** Three-state verdict used throughout all scan methods. */
    public static class ScanStatus {
        /**
         * Compared with == against the ints that the check methods return. checkConfigIssues
         * inserts an issue on THREAT and deletes it on CLEAN. On ERROR it changes nothing, so a
         * previously stored issue for that check stays in place.
         */
        public static int CLEAN   =  1;
        public static int ERROR   =  0;
        public static int THREAT  = -1;
    }

    /**
     * Stays null until findMatchingPattern first calls loadPatterns; after that, every pattern
     * check in the process reuses the same list. Entries are detached copies made with
     * copyFromRealm, and their rule lists are rebuilt as plain RuleInfo objects.
     */
    public static List<PatternInfo> patterns;

    /**
     * Lower-case key prefixes tested with startsWith against each lower-cased, trimmed line in
     * parseAutorun. Each backslash here is a single character, so a line beginning
     * shell\open\command matches the fifth entry. The entries are tried in order on every line,
     * and the first one whose value names an existing file ends the parse.
     */
    public static String[] AUTORUN_COMMANDS = new String[] {
            "open",
            "shell\\install\\command",
            "shell\\configure\\command",
            "shell\\autorun\\command",
            "shell\\open\\command",
            "shell\\explore\\command",
            "shellexecute"
    };

    // -------------------------------------------------------------------------
    // Public scan entry points
    // -------------------------------------------------------------------------

    /**
     * Scan a single file: autorun.inf targets, executable headers, the local
     * hash database, the pattern database and, when monitoring, the server.
     */
    public static Issue scanFile(MalwareRealmStore malwareRealmStore,
                                 SignatureRealmStore signatureRealmStore,
                                 Context c,
                                 String filePath, boolean isMonitor) {
        // Used only for the size and header checks; the autorun branch works on path strings
        // alone.
        File file = new File(filePath);
        try {
            // The base issue starts as a non-virus file issue keyed by the content hash. The
            // database lookup and the server query both use that hash, and later steps flip
            // isVirus and fill in the name and risk level.
            Issue.Builder builder = Issue.issueBuilder();
            builder.path = filePath;
            builder.hash = Prefs.fileHash(filePath);
            builder.type = 0;
            builder.typeDetail = 11;
            builder.isVirus = false;
            Issue issue = new Issue(builder);

            // An autorun.inf that points at an existing file is reported without the other checks.
            // Two issues are stored: one for the autorun.inf (index 0) and one for its target
            // (index 1). Only the target's issue is returned.
            String[] autorunFiles = parseAutorun(filePath);
            if (autorunFiles != null) {
                Issue.Builder autorunBuilder = Issue.issueBuilder();
                autorunBuilder.type = 0;
                autorunBuilder.typeDetail = 11;
                autorunBuilder.path = autorunFiles[0];
                autorunBuilder.virusName = "Heur.Autorun.W32";
                autorunBuilder.hash = Prefs.fileHash(autorunFiles[0]);
                autorunBuilder.timeDetected = Calendar.getInstance().getTimeInMillis();
                autorunBuilder.riskLevel = Issue.Mode.PRIMARY;
                autorunBuilder.isVirus = true;
                Issue autorunIssue = new Issue(autorunBuilder);

                issue.setType(0);
                issue.setTypeDetail(11);
                issue.setPath(autorunFiles[1]);
                issue.setVirusName("Heur.Autorun.W32");
                issue.setHash(Prefs.fileHash(autorunFiles[1]));
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                issue.setRiskLevel(Issue.Mode.PRIMARY);
                issue.setIsVirus(true);
                // Only the autorun.inf issue is checked for an earlier record and notified. The
                // target's issue is stored without a notification here, and both inserts run
                // either way.
                if (!malwareRealmStore.hasIssueForPath(autorunIssue.getPath())) {
                    ScanThread.notifyIssue(autorunIssue, c);
                }
                malwareRealmStore.insertIssue(autorunIssue, c);
                malwareRealmStore.insertIssue(issue, c);
                return issue;
            }

            // Files under 100 bytes return null before any header, hash-database or pattern check.
            if (file.length() < 100) return null;

            // Only files whose first bytes match one of the executable or archive headers in
            // isExecutable go on to the database checks.
            if (!isExecutable(file)) {
                FileLogger.logInfo("Not executable file");
                return null;
            }

            Issue issueInDb = malwareRealmStore.findIssueByHash(issue.getHash());
            // A stored issue with the same hash marks this file as infected unless that issue's
            // typeDetail is 1. scanPackage uses 1 for apps flagged only for their installer, so
            // such a record does not make a file with the same hash count as infected.
            if (issueInDb != null && issueInDb.getTypeDetail() != 1) {
				// Infected file
				issue.setVirusName(issueInDb.getVirusName());
                issue.setTimeDetected(issueInDb.getTimeDetected());
                issue.setRiskLevel(issueInDb.getRiskLevel());
                issue.setIsVirus(true);
			}

            // Patterns are evaluated by parsing the file as an APK, so they can only match files
            // the package manager can read as an archive.
            if (!issue.isVirus()) {
                // Check in pattern data
                PatternInfo patternInfo = findMatchingPattern(signatureRealmStore, c, filePath);

                if (patternInfo != null) {
                    issue.setVirusName(patternInfo.getName());
                    issue.setRiskLevel(patternInfo.getRiskLevel());
                    issue.setIsVirus(true);
                }
            }

            // The hash is stored with ScanStatus.ERROR as its status and type 0 for files,
            // whatever the local checks found. queryHashes writes the server's verdict for the
            // same hash later through UpdateHashStatusTransaction.
            malwareRealmStore.insertHash(issue.getHash(), filePath, 0, ScanStatus.ERROR);

            // Ask the server
            if (!issue.isVirus() && isMonitor) {
				// The server is asked only when no local source matched and the scan runs in
				// monitor mode. A non-null result whose status is not CLEAN marks the file
				// infected with SECONDARY risk. A null result, from an empty or failed response,
				// leaves the file clean.
				ArrayList<String> hashes = new ArrayList<>();
				hashes.add(issue.getHash());
                Hash hash = queryHashes(c, hashes, true);
                if (hash != null && hash.getIsSafe() != ScanStatus.CLEAN) {
					// Infected file
					issue.setTypeDetail(11);
                    issue.setVirusName(hash.getVirusName());
                    issue.setRiskLevel(Issue.Mode.SECONDARY);
                    issue.setIsVirus(true);
				}
			}

            // For a virus, the detection time is reset to now, overwriting the older time copied
            // from a database hit above.
            if (issue.isVirus()) {
                issue.setType(0);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                if (!malwareRealmStore.hasIssueForPath(issue.getPath())) {
                    ScanThread.notifyIssue(issue, c);
                }
                malwareRealmStore.insertIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.DetectVirus");
                }

                return issue;
            } else {
                // Clean files still send IssueChange locally. The ScanItemCompleted broadcast
                // below is reached only by clean files, because the virus branch has already
                // returned.
                LocalBroadcastManager.getInstance(c).sendBroadcast(
                        new Intent("com.visc.mobilesecurity.ems.antimalware.IssueChange"));
            }
            if (isMonitor) {
                sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ScanItemCompleted");
            }
        } catch (Exception e) {
            // Any exception during the scan is logged and the method returns null, the same result
            // as a skipped or clean file.
            FileLogger.logWarning(e);
        }
        return null;
    }

    /**
     * Scan a single installed app: signature whitelist, cached or computed APK hash,
     * the local hash database, the pattern database, the server (when monitoring)
     * and the installer source.
     */
    public static Issue scanPackage(MalwareRealmStore malwareRealmStore,
                                SignatureRealmStore signatureRealmStore, Context c,
                                PackageInfo info, boolean isMonitor) {
        FileLogger.logInfo("Scan " + info.packageName);
        ApplicationInfo item = info.applicationInfo;

        Issue.Builder builder = Issue.issueBuilder();
        // App issues use the package name as their path and type 1; the hash is added once it is
        // known.
        builder.path = item.packageName;
        builder.isVirus = false;
        builder.type = 1;
        Issue issue = builder.build();

        boolean whitelist = false;
        // The app is whitelisted when any of its signing certificates has a Prefs.digest value
        // listed in the signature store. A failure while reading signatures is logged and leaves
        // whitelist false, so the scan continues.
        try {
            PackageInfo signedInfo = c.getPackageManager().getPackageInfo(item.packageName,
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : signedInfo.signatures) {
                if (signatureRealmStore.isWhiteListed(Prefs.digest(signature.toByteArray()))) {
                    whitelist = true;
                    break;
                }
            }
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
        if (whitelist) {
            FileLogger.logInfo("WhiteList " + info.packageName);
            // A whitelisted app skips hashing and every other check. Its issue, carrying only the
            // package name and type, is handed to DeleteIssueTransaction to remove the stored
            // record, and the method returns null.
            malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));
            if (isMonitor) {
                sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ScanItemCompleted");
            }
            return null;
        }
        try {
            // Check hash of package
            String hash = null;
            String packageName = info.packageName;
            // APK hashes are cached in AppInfo rows keyed by PACKAGE. The cached value is reused
            // unless the row is flagged as needing an update, which avoids rehashing the whole APK
            // on every scan.
            AppInfo result = malwareRealmStore.realm.where(AppInfo.class).equalTo("PACKAGE",
                    packageName).findFirst();
            AppInfo appInfo = null;
            if (result != null) {
                // copyFromRealm returns a detached copy, which can be read and modified outside a
                // write transaction.
                appInfo = malwareRealmStore.realm.copyFromRealm(result);
            }
            if (appInfo != null && !appInfo.isNeedUpdate()) {
                hash = appInfo.getHash();
            } else {
                // Without a usable cached hash, the APK at publicSourceDir is hashed. A new
                // AppInfo row, with its update flag false, is inserted only for a package that has
                // no row yet.
                hash = Prefs.fileHash(item.publicSourceDir);
                if (appInfo == null) {
                    result = new AppInfo(info.packageName, hash, false);
                    malwareRealmStore.realm.executeTransaction(new InsertAppInfoTransaction(malwareRealmStore, result));
                } else {
                    appInfo.setNeedUpdate(false);
                }
            }

            issue.setHash(hash);

            // Check the local hash database
            Issue knownIssue = malwareRealmStore.findIssueByHash(issue.getHash());
            // Same rule as in scanFile: a stored issue with this hash counts unless its typeDetail
            // is 1. typeDetail 10 marks a malware app, and sendIssueBroadcast uses that value to
            // pick the malware message.
            if (knownIssue != null && knownIssue.getTypeDetail() != 1) {
                FileLogger.logInfo(info.packageName + " Virus in database");
                issue.setTypeDetail(10);
                issue.setRiskLevel(knownIssue.getRiskLevel());
                issue.setVirusName(knownIssue.getVirusName());
                issue.setIsVirus(true);
            }

            if (!issue.isVirus()) {
                // Check in pattern data
                PatternInfo patternInfo = findMatchingPattern(signatureRealmStore, c,
                        info.applicationInfo.publicSourceDir);

                // Unlike scanFile, a pattern hit here always gets SECONDARY risk instead of the
                // pattern's own risk level.
                if (patternInfo != null) {
                    FileLogger.logInfo(info.packageName + " Virus in pattern");
                    issue.setTypeDetail(10);
                    issue.setVirusName(patternInfo.getName());
                    issue.setRiskLevel(Issue.Mode.SECONDARY);
                    issue.setIsVirus(true);
                }
            }

            // Type 1 marks an app, and the package name is stored in place of a file path.
            malwareRealmStore.insertHash(hash, item.packageName, 1, ScanStatus.ERROR);

            // Server lookup, with the same rules as in scanFile: only in monitor mode, only when
            // nothing local matched, and any status other than CLEAN counts as a virus.
            if (!issue.isVirus() && isMonitor) {
                ArrayList<String> hashes = new ArrayList<>();
                hashes.add(hash);
                Hash cloudHash = queryHashes(c, hashes, true);
                if (cloudHash != null && cloudHash.getIsSafe() != ScanStatus.CLEAN) {
                    // Virus found
                    issue.setTypeDetail(10);
                    issue.setVirusName(cloudHash.getVirusName());
                    issue.setRiskLevel(Issue.Mode.SECONDARY);
                    issue.setIsVirus(true);
                }
            }
            if (!issue.isVirus()) {
                String installerPackageName = c.getPackageManager().getInstallerPackageName(item.packageName);
                FileLogger.logInfo("installer: " + info.packageName + ": " + installerPackageName);
                // As a last check, an app that no other source flagged counts as a threat when its
                // installer is null or is not in SuperScanService.MARKET_PACKAGES. Such issues get
                // typeDetail 1, which the hash lookups above ignore and which sendIssueBroadcast
                // turns into the unknown-source message.
                if (installerPackageName == null || !SuperScanService.MARKET_PACKAGES.contains(installerPackageName)) {
                    // Virus
                    FileLogger.logInfo(info.packageName + " Virus in unknown source");
                    issue.setTypeDetail(1);
                    issue.setRiskLevel(Issue.Mode.PRIMARY);
                    issue.setVirusName(c.getString(R.string.unknown_source_app_title));
                    issue.setIsVirus(true);
                }
            }
            if (issue.isVirus()) {
                // Whatever set isVirus, the issue is stored as type 1 with the current time, and a
                // notification is sent only if no issue is stored yet for this package name.
                issue.setType(1);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                if (!malwareRealmStore.hasIssueForPath(issue.getPath())) {
                    ScanThread.notifyIssue(issue, c);
                }
                malwareRealmStore.insertIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.DetectVirus");
                }
                return issue;
            } else {
                LocalBroadcastManager.getInstance(c).sendBroadcast(
                        new Intent("com.visc.mobilesecurity.ems.antimalware.IssueChange"));
            }
            if (isMonitor) {
                // Only reached for apps found clean, since the virus branch has returned.
                sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ScanItemCompleted");
            }
        } catch (Exception e) {
            // Any exception after the whitelist step is logged and yields null, the same as a
            // clean app.
            FileLogger.logWarning(e);
        }
        return null;
    }


    /**
     * Run all device configuration checks, storing or clearing one issue per check.
     *
     * @return The paths of the configuration issues that were found.
     */
    public static HashSet<String> checkConfigIssues(Context c, boolean isMonitor) {
        FileLogger.logInfo("Start scan config, Monitor: " + isMonitor);
        HashSet<String> threats = new HashSet<>();
        // Opens its own store for the whole run and closes it before returning.
        MalwareRealmStore malwareRealmStore = new MalwareRealmStore();
        malwareRealmStore.openRealm();
        // One Issue object is reused for every check. Only the path, typeDetail, hash, risk level
        // and time are changed between checks, so each field keeps its earlier value until the
        // current check overwrites it.
        Issue.Builder builder = Issue.issueBuilder();
        builder.type = 2;
        builder.isVirus = true;
        Issue issue = builder.build();
        // Check Config
        // Check unknown sources
        try {
            int res;
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_unknown_source), 1);
            // Each check follows the same steps: report progress, run the check, and set the path
            // to the check's fixed key. On THREAT it notifies only if no issue is stored for that
            // key, broadcasts ConfigProblem in monitor mode, fills in the details and inserts. On
            // CLEAN it deletes the stored issue, and on ERROR it does nothing.
            res = checkUnknownSources(c);
            issue.setPath("ISSUE_UNKNOWN_SOURCE_ENABLE");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(2);
                // Path and hash both hold the fixed key, so a stored config issue can be found by
                // either one.
                issue.setHash("ISSUE_UNKNOWN_SOURCE_ENABLE");
                issue.setRiskLevel(Issue.Mode.PRIMARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                // threats collects the keys of the checks that returned THREAT in this run, not
                // every issue already stored.
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check debugging
            ScanThread.notifyProgress(c.getString(R.string.issue_config_detail_usb_debugging), 1);
            // ADB debugging uses typeDetail 7 with PRIMARY risk.
            res = checkAdbEnabled(c);
            issue.setPath("ISSUE_ADB_ENABLE");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
				issue.setTypeDetail(7);
                issue.setHash("ISSUE_ADB_ENABLE");
                issue.setRiskLevel(Issue.Mode.PRIMARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check rooted
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_rooted), 1);
            // checkRoot never returns ERROR, so this check always either inserts or deletes its
            // issue.
            res = checkRoot();
            issue.setPath("ISSUE_ROOTED");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(6);
                issue.setHash("ISSUE_ROOTED");
                issue.setRiskLevel(Issue.Mode.SECONDARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check wifi secure
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_wifi), 1);
            // checkWifiSecurity returns ERROR when there is no Wi-Fi link or no matching scan
            // result, and that leaves any earlier Wi-Fi issue stored.
            res = checkWifiSecurity(c);
            issue.setPath("ISSUE_WIFI_UNSAFE");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(3);
                issue.setHash("ISSUE_WIFI_UNSAFE");
                issue.setRiskLevel(Issue.Mode.PRIMARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check Mitm
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_mitm), 1);
            // The verdict comes from SecureHttpClient.checkConnectivity and is stored with
            // typeDetail 5 and SECONDARY risk.
            res = checkMitm();
            issue.setPath("ISSUE_MITM");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(5);
                issue.setHash("ISSUE_MITM");
                issue.setRiskLevel(Issue.Mode.SECONDARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check user certificates
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_mitm), 1);
            // Reuses the MITM progress label, but its result is stored under its own key,
            // ISSUE_USER_CERT, with typeDetail 9.
            res = checkUserCertificate();
            issue.setPath("ISSUE_USER_CERT");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(9);
                issue.setHash("ISSUE_USER_CERT");
                issue.setRiskLevel(Issue.Mode.SECONDARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));

            // Check Keyguard
            ScanThread.notifyProgress(c.getString(R.string.issue_config_title_keyguard), 1);
            // A device without a secure screen lock is stored with typeDetail 4 and PRIMARY risk.
            res = checkKeyguard(c);
            issue.setPath("ISSUE_KEYGUARD_NOT_SET");
            if (res == ScanStatus.THREAT) {
                if (!malwareRealmStore.hasIssueForPath(issue.getPath()))
                    ScanThread.notifyIssue(issue, c);
                if (isMonitor) {
                    sendIssueBroadcast(issue, c, "com.visc.mobilesecurity.ems.antimalware.ConfigProblem");
                }
                issue.setTypeDetail(4);
                issue.setHash("ISSUE_KEYGUARD_NOT_SET");
                issue.setRiskLevel(Issue.Mode.PRIMARY);
                issue.setTimeDetected(Calendar.getInstance().getTimeInMillis());
                malwareRealmStore.insertIssue(issue, c);
                threats.add(issue.getPath());
            } else if (res == ScanStatus.CLEAN)
                malwareRealmStore.realm.executeTransaction(new DeleteIssueTransaction(malwareRealmStore, issue, c));
        } catch (Exception e) {
            // An exception ends the run early, so the remaining checks do not run and threats
            // holds only the keys found before the failure.
            malwareRealmStore.closeRealm();
            FileLogger.logWarning(e);
        }
        malwareRealmStore.closeRealm();
        return threats;
    }

    // -------------------------------------------------------------------------
    // Hash-based cloud lookup
    // -------------------------------------------------------------------------

    /**
     * Send a list of file hashes to the scan server and update the local cache
     * with the result.
     *
     * @param hashList      One or more MD5 hashes to look up.
     * @param isInstantScan If true, returns the result for the first entry of the
     *                      response instead of processing the whole response.
     * @return The first result when isInstantScan is set, otherwise null.
     */
    public static Hash queryHashes(final Context c, ArrayList<String> hashList,
                                    boolean isInstantScan) {
        // The request body carries the credentials from SuperScanService.ServerConfig, the device
        // IMEI and the hashes as a JSON array under hash.
        JSONObject jsonData = new JSONObject();
        MalwareRealmStore malwareRealmStore = new MalwareRealmStore();
        try {
            jsonData.put("number", SuperScanService.ServerConfig.username);
            jsonData.put("imei", DeviceIdentity.getImei(c));
            jsonData.put("token", SuperScanService.ServerConfig.password);
            JSONArray hashArray = new JSONArray();
            for (String hash : hashList) {
                hashArray.put(hash);
            }
            jsonData.put("hash", hashArray);

            // Send request
            malwareRealmStore.openRealm();
            // Posts to the scan endpoint with 10000 as the timeout argument. The store is opened
            // just before the call, because every entry in the response is written back.
            String response = SecureHttpClient.postJson(SuperScanService.ServerConfig.buildUrl() + "/scan", 10000, jsonData);
            // Read response

            if (!TextUtils.isEmpty(response)) {
                // Each entry in data has md5, is_virus and virus_name. An is_virus of False or
                // NoInfo maps to CLEAN, and any other string, including unexpected values, maps to
                // THREAT.
                JSONObject responseObj = new JSONObject(response);
                JSONArray data = responseObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    String hash = item.getString("md5");
                    String is_virus_string = item.getString("is_virus");
                    int is_virus = (is_virus_string.equals("False") || is_virus_string.equals
                            ("NoInfo")) ? ScanStatus.CLEAN : ScanStatus.THREAT;
                    String virus_name = item.getString("virus_name");
                    // A threat with an empty name is given the fixed default name below; a clean
                    // entry keeps its empty name.
                    if (virus_name.equals("") && is_virus != ScanStatus.CLEAN)
                        virus_name = "MB.Generisk";
                    // Update infos
                    malwareRealmStore.realm.executeTransaction(new UpdateHashStatusTransaction(
                            malwareRealmStore, hash, is_virus, virus_name));
                    // In instant mode only the first entry is written and returned, whichever hash
                    // it belongs to. The callers in this class pass a single hash, so that entry
                    // is its answer.
                    if (isInstantScan) {
                        malwareRealmStore.closeRealm();
                        return new Hash(hash, virus_name, "", 0, is_virus);
                    }
                }
            }
            // With an empty response, or after writing every entry in batch mode, the method
            // returns null.
            malwareRealmStore.closeRealm();
        } catch (JSONException e) {
            // Only JSONException is caught here, and the store is closed on that path too before
            // null is returned.
            malwareRealmStore.closeRealm();
            FileLogger.logWarning(e);
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // File-type heuristics
    // -------------------------------------------------------------------------

    /**
     * Parse an "autorun.inf" file and try to locate the file it points to.
     *
     * @param filePath Path to the autorun.inf to inspect.
     * @return A two-element array: [0] = autorun.inf path, [1] = target file path,
     *         or null if the file is not an autorun.inf, is larger than 1 MB,
     *         points to no existing file or cannot be read.
     */
    public static String[] parseAutorun(String filePath) {
        File file = new File(filePath);
        // The name test ignores case, so AUTORUN.INF also qualifies. Files over 1024 * 1024 =
        // 1048576 bytes are not read.
        if (!file.getName().toLowerCase().equals("autorun.inf")
                || file.length() > 1024 * 1024) return null;
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            boolean isValid = false;
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                line = line.trim();
                // Lines before an [autorun] header are ignored. Once the header is seen, isValid
                // stays true for the rest of the file, including later sections.
                if (line.toLowerCase().equals("[autorun]")) isValid = true;
                if (!isValid) continue;
                for (String command : AUTORUN_COMMANDS) {
                    // Example: the line open=setup.exe matches the prefix open, which leaves
                    // =setup.exe. Dropping the = gives setup.exe, which is returned if it exists
                    // next to the autorun.inf. Spaces before the = are trimmed, but a space after
                    // it stays in the path.
                    if (line.toLowerCase().startsWith(command)) {
                        line = line.substring(command.length()).trim();
                        if (line.startsWith("=")) {
                            line = line.substring(1);
                            if (line.length() > 0) {
                                // The value keeps its original letter case, because the
                                // lower-cased copy is used only for the prefix test, and it is
                                // joined to the parent directory with /.
                                String path = file.getParent() + "/" + line;
                                if ((new File(path)).exists())
                                    return new String[]{filePath, path};
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
        return null;
    }

    /**
     * Determine whether a {@link File} is likely an executable by matching its
     * magic bytes against known signatures (ELF, MZ/ZM, ZIP, DEX).
     *
     * @param file The file to inspect.
     * @return true if the file starts with a known magic byte sequence.
     */
    public static boolean isExecutable(File file) {
        // Up to 100 bytes are read, but only the first four at most are examined.
        final int BUFFER_SIZE = 100;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buff = new byte[BUFFER_SIZE];
            // read may fill fewer bytes than requested. Unfilled positions stay 0, and no
            // signature below begins with 0, so a short file cannot match by accident.
            in.read(buff);
            if (buff[0] == 0x7f && buff[1] == 0x45 && buff[2] == 0x4c && buff[3] == 0x46) // ELF
                return true;
            if (buff[0] == 0x4d && buff[1] == 0x5a) // MZ
                return true;
            if (buff[0] == 0x5a && buff[1] == 0x4d) // ZM
                return true;
            if (buff[0] == 0x50 && buff[1] == 0x4b) // PK(zip)
                return true;
            if (buff[0] == 0x64 && buff[1] == 0x65 && buff[2] == 0x78) // DEX
                return true;
        } catch (Exception e) {
            // A read error is logged and the method returns false, so the file is treated as not
            // executable.
            FileLogger.logWarning(e);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                FileLogger.logWarning(e);
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Signature / pattern matching
    // -------------------------------------------------------------------------

    /**
     * Check whether an APK file matches a known malware pattern extracted from
     * the local signature database.
     *
     * @param store      Realm store used to load the signature patterns.
     * @param c     Android application context.
     * @param apkFile    Path to the APK to evaluate.
     * @return The first matching {@link PatternInfo}, or null if no pattern
     *         matches or an error occurs during analysis.
     */
    public static PatternInfo findMatchingPattern(SignatureRealmStore store, Context c,
                                                   String apkFile) {
        try {
            // Patterns are loaded only while the static list is null. Later calls reuse that list
            // even if the signature store has changed since.
            if (patterns == null) loadPatterns(store);

            // The archive is parsed with activities, services, receivers, signatures and
            // permissions, which is the data the rule types in matchesPattern read.
            PackageInfo pkg = c.getPackageManager().getPackageArchiveInfo(apkFile,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES |
                            PackageManager.GET_RECEIVERS | PackageManager.GET_SIGNATURES |
                            PackageManager.GET_PERMISSIONS);
            // The first pattern in stored order that matches wins. An exception from any pattern
            // ends the search, and the method returns null.
            for (PatternInfo p : patterns) {
                if (matchesPattern(c, pkg, p)) {
                    return p;
                }
            }
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
        return null;
    }

    /**
     * Load malware signature patterns from the Realm database for later comparison.
     *
     * @param store Realm store providing access to the pattern table.
     */
    public static void loadPatterns(SignatureRealmStore store) {
        RealmResults<PatternInfo> p = store.realm.where(PatternInfo.class).findAll();
        // Shallow copy; the rule lists are copied by hand below
        List<PatternInfo> list = store.realm.copyFromRealm(p, 0);

        // Index i of the detached list corresponds to index i of the managed results p, so each
        // copied pattern receives the rules of its own managed row.
        for (int i = 0; i < list.size(); i++) {
            PatternInfo pattern = list.get(i);

            RealmList<RuleInfo> rules = p.get(i).getRuleInfoList();
            RealmList<RuleInfo> copyRules = new RealmList<>();
            for (RuleInfo rule : rules) {
                // Each rule is rebuilt as a new RuleInfo from its type and data, so the static
                // list holds no rule objects tied to the store.
                copyRules.add(new RuleInfo(rule.getType(), rule.getData()));
            }

            pattern.setRuleInfoList(copyRules);
        }

        // The static field is set only once every pattern has its rules; an exception in the loop
        // leaves the previous value in place.
        patterns = list;
    }

    /**
     * Determine whether an APK satisfies ALL rules defined in a pattern.
     *
     * <p>The pattern type bitmask is compared against the mask accumulated during
     * rule evaluation; the pattern matches only when all rules pass AND the
     * cumulative mask equals the pattern type value.</p>
     *
     * @param c     Android application context.
     * @param pkg        Parsed package information of the APK.
     * @param pattern    The pattern whose rules must all be satisfied.
     * @return true if all rules pass and the type bitmask matches.
     */
    public static boolean matchesPattern(Context c, PackageInfo pkg, PatternInfo pattern) {
        // All rules in the pattern must match before "pkg" is considered a threat.
        List<RuleInfo> rules = pattern.getRuleInfoList();
        // type is a bitmask of the rule kinds the pattern must contain, and each passing rule ORs
        // its ruleType into matchedTypes. Example: a pattern of type 9 with a package-name rule
        // (1) and a permissions rule (8) matches only if both pass, giving 1 | 8 = 9.
        int type = pattern.getType(), matchedTypes = 0;
        for (RuleInfo rule : rules) {
            int ruleType = rule.getType();
            String ruleData = rule.getData();

            // A rule type not listed in the switch leaves matches true and still adds its value to
            // matchedTypes.
            boolean matches = true;
            switch (ruleType) {
                case 1: // package name, "*" allowed as wildcard in a list
                    String pkgName = pkg.packageName;
                    // With a | list, one name is enough. An entry containing * matches when the
                    // package name contains that entry with every * removed; other entries must be
                    // equal. Example: com.example.*|org.demo matches com.example.app, because
                    // com.example.app contains com.example. Without a |, the value must equal the
                    // name exactly, and * is taken literally.
                    if (ruleData.contains("|")) {
                        matches = false;
                        for (String name : ruleData.split("\\|")) {
                            if (name.contains("*") ? pkgName.contains(name.replace("*", ""))
                                    : pkgName.equals(name)) {
                                matches = true;
                                break;
                            }
                        }
                    } else {
                        matches = ruleData.equals(pkgName);
                    }
                    break;

                case 2: // app name
                    String appName = null;
                    // The label is loaded through the package manager and must equal the value or
                    // one entry of a | list. Failing to load the label makes the rule fail instead
                    // of aborting the whole match.
                    try {
                        appName = pkg
                                .applicationInfo.loadLabel(c.getPackageManager()).toString();
                        matches = ruleData.contains("|") ? Arrays.asList(ruleData.split("\\|"))
                                .contains(appName) : ruleData.equals(appName);
                    } catch (Exception e) {
                        FileLogger.logWarning(e);
                        matches = false;
                    }
                    break;

                case 4: // signing certificate
                    // Certificates are compared by the Prefs.digest of each signature's bytes. The
                    // rule passes when any signature's digest equals the single value or appears
                    // in the | list, and any exception makes it fail.
                    try {
                        // Get signature
                        if (ruleData.contains("|")) {
                            List<String> listCerts = Arrays.asList(ruleData.split("\\|"));
                            matches = false;
                            for (Signature signature : pkg.signatures) {
                                if (listCerts.contains(Prefs.digest(signature
                                        .toByteArray()))) {
                                    matches = true;
                                    break;
                                }
                            }
                        } else {
                            matches = false;
                            for (Signature signature : pkg.signatures) {
                                if (ruleData.equals(Prefs.digest(signature.toByteArray()))) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        FileLogger.logWarning(e);
                        matches = false;
                    }
                    break;

                case 16: // activities
                    // Activities and receivers go through matchesComponents, which requires every
                    // listed name to be present, unlike the one-of-the-list rules for package
                    // name, label and certificate.
                    matches = matchesComponents(pkg.activities, ruleData, "|", "\\|");
                    break;

                case 32: // services
					// Same rule as matchesComponents: every name in a | list must be declared. A
					// package with no services fails the rule.
					if (pkg.services == null){
						matches = false;
						break;
					}
                    List<String> listStr = new ArrayList<>();
                    for (ServiceInfo service : pkg.services) {
                        listStr.add(service.name);
                    }
                    matches = ruleData.contains("|") ? listStr
                            .containsAll(Arrays.asList(ruleData.split("\\|"))) : listStr
                            .contains(ruleData);
                    break;

                case 8: // requested permissions
                    // Every listed permission must be requested; a package that requests none
                    // fails the rule.
                    if (pkg.requestedPermissions == null) {
                        matches = false;
                        break;
                    }
                    List<String> listPer = Arrays.asList(pkg.requestedPermissions);
                    matches = ruleData.contains("|") ? listPer
                            .containsAll(Arrays.asList(ruleData.split("\\|"))) : listPer
                            .contains(ruleData);
                    break;

                case 64: // receivers
                    matches = matchesComponents(pkg.receivers, ruleData, "|", "\\|");
                    break;
            }

            // The first failing rule rejects the pattern without evaluating the remaining rules.
            if (!matches) return false;
            matchedTypes |= ruleType;
        }
        // A pattern whose rules passed but do not cover every bit of type does not match. Example:
        // type 9 with only a package-name rule gives matchedTypes 1, which is not 9.
        return type == matchedTypes;
    }

    // -------------------------------------------------------------------------
    // Component matching helper (activities & receivers)
    // -------------------------------------------------------------------------

    /**
     * Generic helper that checks whether a set of Android components (activities
     * or broadcast receivers) satisfies a rule's data — which may contain one or
     * more names separated by a configurable delimiter.
     *
     * @param components    Array of {@link ActivityInfo} objects to match against.
     * @param ruleData      Single name or delimited list of component names to check.
     * @param delimiterChar The literal string used as the delimiter between names
     *                      (e.g. "|").  Used for {@code String.contains()}.
     * @param delimiterRegex A regex-escaped version of {@code delimiterChar},
     *                      safe to pass to {@code String.split()}.
     * @return true if the component array contains ALL names in ruleData when
     *         multiple names are present, or the single name otherwise.
     */
    public static boolean matchesComponents(ActivityInfo[] components, String ruleData,
                                             String delimiterChar, String delimiterRegex) {
        // A null component array fails the rule.
        if (components == null) return false;
        List<String> names = new ArrayList<>();
        for (ActivityInfo activity : components) {
            names.add(activity.name);
        }
        // Names are compared by exact, case-sensitive equality. Example: a.Main|a.Pay passes only
        // if both a.Main and a.Pay are declared, while a.Main alone needs just that one name.
        return ruleData.contains(delimiterChar)
                ? names.containsAll(Arrays.asList(ruleData.split(delimiterRegex)))
                : names.contains(ruleData);
    }

    // -------------------------------------------------------------------------
    // Device / system security checks
    // -------------------------------------------------------------------------

    /**
     * Status of the setting that allows apps from unknown sources; only
     * checked below API 26.
     *
     * @return {@link ScanStatus#THREAT} if the setting is enabled,
     *         {@link ScanStatus#CLEAN}
     *         if disabled, or {@link ScanStatus#ERROR} if the check fails.
     */
    public static int checkUnknownSources(Context c) {
        // Settings.Secure.getInt without a default throws when the setting is missing, and that
        // path returns ERROR. On API 26 and above the setting is not read, and CLEAN is returned.
        int result = ScanStatus.CLEAN;
        try {
            ContentResolver resolver = c.getContentResolver();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    && Settings.Secure.getInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1) {
                result = ScanStatus.THREAT;
            }
        } catch (Exception e) {
            result = ScanStatus.ERROR;
        }
        return result;
    }

    /**
     * Lock-down status of keyguard screen lock.
     *
     * @return {@link ScanStatus#THREAT} or
     *         {@link ScanStatus#CLEAN} or
     *         {@link ScanStatus#ERROR} if the check fails.
     */
    public static int checkKeyguard(Context c) {
        int result = ScanStatus.CLEAN;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
            // A device without a secure lock gives THREAT. A null service throws
            // NullPointerException, which is caught and returned as ERROR.
            if (keyguardManager.isDeviceSecure()) {
                result = ScanStatus.CLEAN;
            } else {
                result = ScanStatus.THREAT;
            }
        } catch (Exception e) {
            result = ScanStatus.ERROR;
        }
        return result;
    }

    /**
     * Check whether a "user" CA certificate is installed, which
     * could indicate a TLS man-in-the-middle proxy.
     *
     * @return {@link ScanStatus#THREAT} if a user CA cert is found,
     *         {@link ScanStatus#CLEAN}
     *         if none are present, or {@link ScanStatus#ERROR} on failure.
     */
    public static int checkUserCertificate() {
        try {
            // AndroidCAStore lists both system and user-installed CA certificates, and the check
            // tells them apart only by whether the alias begins with user.
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (null != keyStore) {
                // A KeyStore must be loaded before its aliases can be read, and this store type
                // needs no stream or password.
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    if (alias.startsWith("user")) {  // It's a user certificate
                        return ScanStatus.THREAT;
                    }
                }
                return ScanStatus.CLEAN;
            }
        } catch (IOException e) {
            return ScanStatus.ERROR;
        } catch (KeyStoreException e) {
            return ScanStatus.ERROR;
        } catch (NoSuchAlgorithmException e) {
            return ScanStatus.ERROR;
        } catch (CertificateException e) {
            return ScanStatus.ERROR;
        }
        // Returned when getInstance yields null, the only path that skips the loop.
        return ScanStatus.ERROR;
    }

    /**
     * Check whether USB / ADB debugging is enabled, which would allow a
     * connected host to interact with the device in developer mode.
     *
     * @return {@link ScanStatus#THREAT} if ADB is enabled,
     *         {@link ScanStatus#CLEAN}   if disabled, or
     *         {@link ScanStatus#ERROR}   on failure.
     */
    public static int checkAdbEnabled(Context c) {
        try {
            // A missing setting defaults to 0 and counts as disabled; only the value 1 counts as
            // THREAT.
            if (Settings.Global.getInt(c.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) == 1) {
                return ScanStatus.THREAT;
            }
        } catch (Exception e) {
            return ScanStatus.ERROR;
        }
        return ScanStatus.CLEAN;
    }

    /**
     * Check whether the device is rooted, using the build tags, known
     * {@code su} binary paths and a {@code which su} lookup.
     *
     * @return {@link ScanStatus#THREAT} if root is detected,
     *         {@link ScanStatus#CLEAN}   otherwise.
     */
    public static int checkRoot() {
        // Three tests run in order, and each later one runs only if the earlier ones found
        // nothing. No step returns ERROR, because failures count as not rooted.
        boolean result = false;

        // A build tagged test-keys counts as rooted on its own.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
            result = true;

        if (!result) {
            String[] paths = {
                    "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                    "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                    "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
            };
            // Any listed su or Superuser path that exists counts as rooted; the first one found
            // stops the loop.
            for (String path : paths) {
                if ((new File(path)).exists()) {
                    result = true;
                    break;
                }
            }
        }

        if (!result) {
            // Finally, some searches using Runtime
            Process process = null;
            try {
                // Runs which su. Any line of output means su was found and counts as rooted. A
                // missing which binary or any other failure is caught as a Throwable and counts as
                // not rooted.
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                BufferedReader in = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
                if (in.readLine() != null) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable t) {
                result = false;
            } finally {
                // The child process is destroyed whether or not its output was read.
                if (process != null) {
                    process.destroy();
                }
            }
        }

        return result ? ScanStatus.THREAT : ScanStatus.CLEAN;
    }

    // -------------------------------------------------------------------------
    // Network security checks
    // -------------------------------------------------------------------------

    /**
     * Check for a man-in-the-middle connection through the network client.
     */
    public static int checkMitm() {
        // Whatever checkConnectivity returns is passed through unchanged, and checkConfigIssues
        // compares it with the ScanStatus values.
        return SecureHttpClient.checkConnectivity();
    }

    /**
     * Evaluate the security of the device's current Wi-Fi connection by
     * inspecting the capabilities of the matching scan result.
     *
     * @param c Android application context.
     * @return {@link ScanStatus#THREAT} if the network does not use WPA2,
     *         {@link ScanStatus#CLEAN}   if it uses WPA2 or Wi-Fi is disabled,
     *         or {@link ScanStatus#ERROR} if there is no Wi-Fi connection, no scan
     *         results or no matching network.
     */
    public static int checkWifiSecurity(Context c) {
        ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo wifiInfo = null;
        String ssid = null;
        String bssid = null;

        // From API 28 the transports of the active network decide, and a VPN transport also leads
        // to a Wi-Fi lookup. No capabilities, meaning no active network, gives ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Network network = connManager.getActiveNetwork();
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
            if (capabilities == null) return ScanStatus.ERROR;
            boolean isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            boolean isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            if (isWifi || isVpn) {
                FileLogger.logInfo("NetworkCapabilities\t WIFI: " + isWifi + " VPN: " + isVpn);
                WifiManager wifiMgr = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi turned off returns CLEAN, as there is no Wi-Fi link to judge.
                if (!wifiMgr.isWifiEnabled()) {
                    // Wifi is disabled
                    return ScanStatus.CLEAN;
                }
                wifiInfo = wifiMgr.getConnectionInfo();
                bssid = wifiInfo.getBSSID();
                // getSSID wraps UTF-8 names in quotes. The quotes are stripped so the name can be
                // compared with ScanResult.SSID, which has none.
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        } else {
            // Below API 28 the TYPE_WIFI NetworkInfo is used, and a Wi-Fi that is not connected
            // leaves ssid null.
            NetworkInfo wifiOn = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiOn != null && wifiOn.isConnected()) {
                WifiManager wifiMgr = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiMgr.isWifiEnabled()) {
                    // Wifi is disabled
                    return ScanStatus.CLEAN;
                }
                wifiInfo = wifiMgr.getConnectionInfo();
                ssid = wifiInfo.getSSID().replace("\"", "");
                bssid = wifiInfo.getBSSID();
            }
        }

        // ssid is still null when the active network is neither Wi-Fi nor VPN, or when Wi-Fi is
        // not connected on older APIs.
        if (ssid == null) return ScanStatus.ERROR;
        WifiManager wifiMgr = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiMgr.getScanResults();
        if (scanResults == null) return ScanStatus.ERROR;
        for (ScanResult result : scanResults) {
            // The connected network is found in the last scan results by both SSID and BSSID, with
            // BSSID compared case-insensitively. No match gives ERROR after the loop.
            if (ssid.equals(result.SSID) && bssid.equalsIgnoreCase(result.BSSID)) {
                String capabilities = result.capabilities;
                String security = "OPEN";
                // WEP is tested first, then WPA2, then WPA, so a capabilities string such as
                // [WPA-PSK-CCMP][WPA2-PSK-CCMP] is classed as WPA2. Only WPA2 gives CLEAN; OPEN,
                // WEP and plain WPA give THREAT.
                if (capabilities.toLowerCase().contains("WEP".toLowerCase()))
                    security = "WEP";
                else if (capabilities.toLowerCase().contains("WPA2".toLowerCase()))
                    security = "WPA2";
                else if (capabilities.toLowerCase().contains("WPA".toLowerCase()))
                    security = "WPA";
                if (!security.contains("WPA2"))
                    return ScanStatus.THREAT;
                else
                    return ScanStatus.CLEAN;
            }
        }
        return ScanStatus.ERROR;
    }

    /**
     * Broadcast an issue locally and globally, with a notification message for
     * malware apps and files.
     */
    public static void sendIssueBroadcast(Issue issue, Context c, String intentName) {
		// The same intent goes to LocalBroadcastManager and to the system through sendBroadcast.
		// Name, VirusName and Type are always set, and Message only in the cases below.
		Intent broadcast = new Intent();
		broadcast.setAction(intentName);
		broadcast.putExtra("Name", issue.getPath());
		broadcast.putExtra("VirusName", issue.getVirusName());
		broadcast.putExtra("Type", issue.getType());
		// For app issues (type 1), the label from Prefs.getAppName is cut to its first 40
		// characters plus " ...". typeDetail 1 gets the unknown-source text, 10 gets the malware
		// text, and any other typeDetail gets no Message.
		if (issue.getType() == 1) {
			String name = Prefs.getAppName(c, issue.getPath());
			if (name.length() > 40) name = name.substring(0, 40) + " ...";

			if (issue.getTypeDetail() == 1) {
				name = String.format(c.getString(R.string.unknown_source_app_title_notification), name);
				broadcast.putExtra("Message", name);
			} else if (issue.getTypeDetail() == 10) {
				name = String.format(c.getString(R.string.malware_app_title_notification), name,
						issue.getVirusName());
				broadcast.putExtra("Message", name);
			}
		} else if (issue.getType() == 0) {
			// For file issues (type 0), only the name after the last / is shown, and config issues
			// (type 2) get no Message. A name longer than 40 characters keeps its first and last
			// 14 characters around ..., so a 50-character name becomes 14 + 3 + 14 = 31
			// characters.
			String path = issue.getPath();
			String name = path;
			path = path.substring(path.lastIndexOf("/") + 1);
			if (path.length() > 40)
				path = path.substring(0, 14) + "..." + path.substring(path.length() - 14);
			name = String.format(c.getString(R.string.malware_file_detail_notification), path,
					issue.getVirusName());
			broadcast.putExtra("Message", name);
		}
		LocalBroadcastManager.getInstance(c).sendBroadcast(broadcast);
		c.sendBroadcast(broadcast);
	}
}
