/*
 * Runs one scan on its own thread, from waking the CPU to reporting completion. run updates the
 * signature data when online and loads config issues in parallel. It then scans apps, files or
 * both according to scanType and sends the collected hashes to the cloud if the scan is still on
 * and the device is online. Next it turns hashes marked as threats into issues, re-verifies all
 * issues and stores a history record. The static scanning flag, threatPaths set and listener are
 * shared with the service, the notify tasks and LoadThreatsTask, and stopScan ends the scan loops
 * early through the flag.
 */
package app.scan.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.RemoteException;

import app.database.ClearUnsafeRecordsTransaction;
import app.database.DeleteIssueTransaction;
import app.database.HistoryRealmHolder;
import app.database.InsertScanHistoryTransaction;
import app.database.MalwareRealmStore;
import app.database.SignatureRealmStore;
import data.local.Prefs;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.RealModule;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Hash;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.HistoryScan;
import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.R;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class ScanThread extends Thread {
	/**
	 * Opened at the start of run and closed at its end; the scan methods pass it to ThreatScanner,
	 * so they rely on run having it open.
	 */
	public MalwareRealmStore dbHelper;
	public Context context;
	/**
	 * Same lifetime as dbHelper: opened and closed by run.
	 */
	public SignatureRealmStore signatureStore;
	/**
	 * Counts the non-system apps scanned; reset at the start of run and read by ScanServiceImpl
	 * while the scan runs.
	 */
	public int appCount;
	/**
	 * Counts the regular files scanned, threats included; added to appCount for the history total.
	 */
	public int fileCount;
	/**
	 * Static and volatile so a stop from the binder thread is seen by the scan loops, which check
	 * it once per app or file. It is shared by all instances, and each new ScanThread resets it to
	 * false.
	 */
	public static volatile boolean scanning;
	public String currentItem;
	/**
	 * File paths and app package names still counted as threats. removeSafeIssues rebuilds it, and
	 * the scan loops and LoadThreatsTask add to it from their own threads.
	 */
	public static HashSet<String> threatPaths = new HashSet<>();
	/**
	 * Static, so setListener on any instance redirects the notifications of every scan.
	 */
	public static IScanListener listener = null;
	/**
	 * Set only at the end of run from removeSafeIssues; getThreatCount reads threatPaths instead.
	 */
	public int threatCount;
	public int scanType;

	public ScanThread(int type) {
		this.context = ScanApplication.getContext();
		scanType = type;
		scanning = false;
		// Rebuilds threatPaths from the stored issues before the scan starts.
		removeSafeIssues();
	}

	/**
	 * Adds the scan listener for receiving callback notifications
	 *
	 * @param cb
	 *            The {@link IScanListener} to use
	 */
	public void setListener(IScanListener cb) {
		ScanThread.listener = cb;
	}

	/**
	 * Re-checks every stored issue: those that now verify clean are deleted, and the paths of the
	 * rest go back into the emptied threatPaths set. It returns the number of distinct paths left,
	 * so two issues on one path count once.
	 */
	public static int removeSafeIssues() {
		Context ctx = ScanApplication.getContext();
        threatPaths.clear();

		MalwareRealmStore store = new MalwareRealmStore();
		store.openRealm();
		try {
			for (Issue issue : store.getAllIssues()) {
                if (issue.verify(ctx) == ThreatScanner.ScanStatus.CLEAN) {
					FileLogger.logInfo("Verify safe, delete: " + issue.getPath());
                    store.realm.executeTransaction(new DeleteIssueTransaction(store, issue, ctx));
				} else {
					FileLogger.logInfo(issue.getPath());
					threatPaths.add(issue.getPath());
				}
			}
		} catch (Exception e) {
			store.closeRealm();
            FileLogger.logWarning(e);
		}
        store.closeRealm();

		return threatPaths.size();
	}

	/**
	 * Each notification runs on a new thread so the caller does not block on the binder call; two
	 * notifications can therefore reach the listener in either order.
	 */
	public static void notifyIssue(Issue issue, Context context) {
	    NotifyIssueTask task = new NotifyIssueTask(issue, context);
        new Thread(task).start();
    }

    public static void notifyProgress(String item, int progress) {
	    NotifyProgressTask task = new NotifyProgressTask(item, progress);
        new Thread(task).start();
	}

	@Override
	public void run() {

        // keep the CPU awake while scanning
        int timeout = 60000 * 30;
        PowerManager power = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EMSScan::Scan Thread");
        lock.acquire(timeout);
        dbHelper = new MalwareRealmStore();
        dbHelper.openRealm();

        signatureStore = new SignatureRealmStore();
        signatureStore.openRealm();
        // Set before the database sync and the scans, so the loops run and isScanning reports true
        // throughout.
        scanning = true;
        fileCount = 0;
        appCount = 0;
        currentItem = "";

        // Update DB
        if (Prefs.isNetworkAvailable(context)) {
            // Progress code 0 is sent while the database syncs; the scan loops later send 2 per
            // app and 3 per file, and the cloud step sends 4.
            notifyProgress("", 0);
            FileLogger.logInfo("Update Virus DB: Start");
            UpdateThread.syncDatabase(context);
            FileLogger.logInfo("Update Virus DB: Finish");
        } else {
            FileLogger.logInfo("Update Virus DB: Offline");
        }

        // Runs alongside the scans and adds its paths to threatPaths from its own thread; run
        // never waits for it.
        new Thread(new LoadThreatsTask(this)).start();

        long time = System.currentTimeMillis();

        FileLogger.logInfo("Scan Thread Start");

        // A scanType other than 3, 4 or 7 scans nothing but still runs the cloud, issue and
        // history steps below.
        switch (scanType) {
            case 3: // apps only
                scanApps();
                break;
            case 4: // files only
                scanFiles();
                break;
            case 7: // apps and files
                scanApps();
                scanFiles();
                break;
        }

        // Skipped when stopScan cleared the flag during the scans, so a stopped scan sends no
        // hashes to the cloud.
        if (scanning){
            // Use cloud scanning
            // if has internet
            boolean isOnline = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // Only a connected mobile or Wi-Fi network counts as online; any other network
                // type leaves isOnline false.
                if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)){
                    if (activeNetwork.isConnected())
                        isOnline = true;
                }
            } catch (Exception e) {
                FileLogger.logWarning(e);
            }
            	
            if (isOnline) {
                FileLogger.logInfo("ScanCloud: start");
                this.currentItem = this.context.getString(R.string.through_cloud);
                notifyProgress("", 4);
                // Opens the Malware.db realm directly with its own configuration; the hash of
                // every Hash row is copied into a list, and the realm is closed before the network
                // query runs.
                Realm realm = Realm.getInstance(new RealmConfiguration.Builder(BaseRealm.applicationContext)
                        .name("Malware.db").schemaVersion(1).deleteRealmIfMigrationNeeded()
                        .modules(new RealModule()).build());
                ArrayList<String> hashes = new ArrayList<String>();
                RealmResults<Hash> result = realm.where(Hash.class).findAll();
                for (Hash hash : result) {
                    hashes.add(hash.getHash());
                }
                FileLogger.logInfo("result Length: " + hashes.size());
                if (!realm.isClosed())
                    realm.close();
                ThreatScanner.queryHashes(context,hashes,false);
                FileLogger.logInfo("ScanCloud: finish");
            }
        }

        // turn hashes marked as threats into issues
        MalwareRealmStore dbCloudInsert = new MalwareRealmStore();
        dbCloudInsert.openRealm();

		Realm realm = dbCloudInsert.realm;
        // Only hashes whose IS_SAFE field equals THREAT become issues. copyFromRealm with depth 0
        // gives detached copies that stay readable whatever later writes do to the realm, and it
        // copies no linked objects.
        RealmResults<Hash> hashes = realm.where(Hash.class).equalTo("IS_SAFE", ThreatScanner.ScanStatus.THREAT).findAll();
        Issue issue;   
        List<Hash> issuesUnmanaged = realm.copyFromRealm(hashes, 0);
        for (Hash hash : issuesUnmanaged) {
            Issue.Builder builder = Issue.issueBuilder();
            builder.path = hash.getPath();
            builder.timeDetected = Calendar.getInstance().getTimeInMillis();
            builder.virusName = hash.getVirusName();
            builder.riskLevel = Issue.Mode.SECONDARY;
            builder.hash = hash.getHash();
            builder.isVirus = true;
            issue = new Issue(builder);
            
            // Hash type 0 maps to issue type 0 with detail 11, and type 1 to issue type 1 with
            // detail 10; any other type keeps the issue's defaults.
            if (hash.getType() == 0) {
                issue.setType(0);
                issue.setTypeDetail(11);
            } else if (hash.getType() == 1) {
                issue.setType(1);
                issue.setTypeDetail(10);
            }

            dbCloudInsert.insertIssue(issue, context);
        }
		
        // With a null issue, NotifyIssueTask sends nothing.
        ScanThread.notifyIssue(null, this.context);

        // delete cloud issues
        dbCloudInsert.realm.executeTransaction(new ClearUnsafeRecordsTransaction(dbCloudInsert));
        dbCloudInsert.closeRealm();

        // end scan
        scanning = false;

        // The distinct path count left after clean issues are removed: issues on paths A, A and B,
        // with B now clean, give 1.
        this.threatCount = ScanThread.removeSafeIssues();
    	
        long finishTime = Calendar.getInstance().getTimeInMillis();
        // Total items scanned for the history record: 12 apps and 300 files give 312.
        int fileCountTotal = appCount + fileCount;
        HistoryScan history = new HistoryScan(finishTime,threatCount,fileCountTotal);
        HistoryRealmHolder holder = new HistoryRealmHolder();
        holder.openRealm();
        try {
            holder.realm.executeTransaction(new InsertScanHistoryTransaction(holder, history));
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
        if (holder.realm != null && !holder.realm.isClosed()) {
			holder.realm.close();
		}

		

        // Completion is sent directly on this thread after the history is stored, unlike progress
        // and threat notices, which get their own threads.
        if (ScanThread.listener != null) {
            try {
                ScanThread.listener.onScanComplete();
            } catch (RemoteException e) {
                FileLogger.logWarning(e);
            }
        }
        // The stores the scan methods used are closed only after completion has been reported.
        dbHelper.closeRealm();
        signatureStore.closeRealm();
        FileLogger.logInfo("Total File: " + (this.fileCount + this.appCount));
        FileLogger.logInfo("Total Time: " + (Calendar.getInstance().getTimeInMillis() - time) + "ms");
        // clear wake lock
        lock.release();

    }

	/**
	 * Stops at the next package once scanning is false. Flagged apps go into threatPaths by
	 * package name, not by path.
	 */
	public final void scanApps() {
		PackageManager manager = this.context.getPackageManager();
		List<PackageInfo> installedPackages = manager.getInstalledPackages(PackageManager.GET_META_DATA);

        for (PackageInfo packageInfo : installedPackages) {
            if (!scanning) {
                break;
            }

            // system apps and their updates are skipped
            if ((packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0){
			    FileLogger.logInfo("System App: " + packageInfo.packageName);
			    continue;
            }

            appCount ++;
            this.currentItem = Prefs.getAppName(context, packageInfo.packageName);
			notifyProgress(this.currentItem, 2);

            Issue i = ThreatScanner.scanPackage(dbHelper,signatureStore,context, packageInfo,false);
			if(i != null)
			{
			    this.addThreat(packageInfo.packageName);
			}
		}
	}
	
	
	
	/**
	 * Walks each storage root breadth first, using the list as a queue: the head is removed and
	 * its subfolders are appended at the end.
	 */
	public final void scanFiles() {
        for (File drive : Prefs.getStorageRoots()) {
            try {
                String path = drive.getPath();
                ArrayList<String> alFile = new ArrayList<String>();
                alFile.add(path);
                while (alFile.size() > 0) {
                    String currentFolder = alFile.get(0);
                    alFile.remove(0);
                    // Iterate through the files and folders in the current folder.
                    File folder = new File(currentFolder);

                    File children[] = folder.listFiles();
                    // null for folders that cannot be listed; they are skipped.
                    if (children == null) {
                        continue;
                    }
                    for (int i = 0; i < children.length; i++) {
						// On stop the queue is emptied too, so the while loop ends. Any later
						// storage root is still entered, but this check ends it at its first
						// child.
						if (!scanning) {
							alFile.clear();
							break;
						}
                        try {
							File child = children[i];
							if (!child.getName().equals(".") && !child.getName().equals("..")) {
								if (child.isFile()) {
									this.currentItem = child.getPath();
									notifyProgress(this.currentItem, 3);

									Issue issue = ThreatScanner.scanFile(dbHelper, signatureStore, context,
											child.getPath(), false);
									if (issue != null) {
										this.addThreat(child.getPath());
									}
									// Counted after the scan whether or not a threat was found.
									fileCount++;
								} else if (child.isDirectory()) {
									// A folder whose canonical path differs from its absolute
									// path, as for a symbolic link, is not queued, so a link back
									// to a parent cannot make the walk loop.
									final boolean symlinked = !child.getCanonicalFile().equals(child.getAbsoluteFile());
									if (!symlinked) {
										alFile.add(child.getPath());
									}
								}
							}

                        } catch (Exception e) {
                            // A failure on one entry is logged and the loop goes on with the next
                            // child.
                            FileLogger.logWarning(e);
                        }
                    }

                }
            } catch (Exception e) {
                // A failure outside the per-entry handling ends only the current storage root.
                FileLogger.logWarning(e);
            }

        }
    }

    /**
     * Rebuilds threatPaths from the stored issues, as the constructor does.
     */
    public void refreshThreats(){
        ScanThread.removeSafeIssues();
    }

    /**
     * Counts the shared static set, so it includes paths added by any scan and by LoadThreatsTask.
     */
    public int getThreatCount(){
        return threatPaths.size();
    }

	public boolean isScanning() {
		return scanning;
	}

	public final void addThreat(String path) {
		ScanThread.threatPaths.add(path);
	}


	/**
	 * Only sets the flag and interrupts: the loops notice it at their next item, and run still
	 * creates issues, stores history and reports completion.
	 */
	public void stopScan() {
		scanning = false;
		try {
			this.interrupt();
		} catch (Exception e) {
			FileLogger.logWarning(e);
		}

	}
}
