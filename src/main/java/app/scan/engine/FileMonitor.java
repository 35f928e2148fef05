/*
 * Watches a folder tree for file changes and acts on them. A walk from the root path attaches one
 * SubFileMonitor per folder, and each forwards its events with the full path to the outer onEvent.
 * New folders get monitors for themselves and their subfolders, deleted paths lose their stored
 * issue and their monitor, and written or moved-in files go to ScanService to be scanned. All
 * monitors live in the static ScanApplication.watchers list, which startWatching fills only while
 * it is null and which stopWatching stops, empties and sets back to null.
 */
package app.scan.engine;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.ScanService;

import app.database.DeleteIssueByPathTransaction;
import app.database.MalwareRealmStore;
import app.util.log.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class FileMonitor extends FileObserver {

    /**
     * Static, so every FileMonitor shares the path given to the most recently constructed
     * instance; startWatching walks from it.
     */
    public static String rootPath;
    /**
     * Handed to each SubFileMonitor so sub folders report the same four event kinds as the root.
     */
    public static int eventMask;
    public Context context;

    public FileMonitor(String path) {
        super(path, CREATE | DELETE | MOVED_TO | CLOSE_WRITE);
        FileMonitor.rootPath = path;
        FileMonitor.eventMask = CREATE | DELETE | MOVED_TO | CLOSE_WRITE;
        // Taken from the application object, so ScanApplication.onCreate must have run before a
        // monitor is built.
        this.context = ScanApplication.getContext();
    }

    /**
     * Receives full paths, since SubFileMonitor prefixes its folder. Only one branch runs per
     * event, checked in the order create, delete, then close-write or moved-to.
     */
    public void onEvent(int event, String path) {
        // Events on paths ending with this suffix are dropped before any logging or handling.
        if(path.endsWith("mslog.txt"))
            return;

        Thread.currentThread().setName("MonitorThread: " + Thread.currentThread().getId());

        FileLogger.logInfo(event + " : " + path );
        if ((event & FileObserver.CREATE) > 0) {
            // A newly created folder and its sub folders get their own monitors.
            File sourceFile = new File(path);
            if(sourceFile.isDirectory())
            {
                // Depth-first walk with an explicit stack, so deep trees do not recurse; each
                // popped folder gets its monitor before its children are pushed.
                Stack<String> folders = new Stack<String>();
                folders.push(path);
                while (!folders.empty()) {
                    try {
                        String currentFolder = folders.pop();

                        // Create a sub monitor to respond to the current folder.
                        SubFileMonitor sub = new SubFileMonitor(currentFolder, FileMonitor.eventMask);
                        //Start watching the new folder.
                        ScanApplication.watchers.add(0, sub);
                        // The new monitor is inserted at index 0 and started at once, so get(0) is
                        // the monitor just added; startWatching instead starts all monitors after
                        // its walk.
                        ScanApplication.watchers.get(0).startWatching();

                        // file monitor for all folders under the current folder.
                        File currentFile = new File(currentFolder);
                        if (currentFile.isDirectory()) {
                            // Iterate through the files and folders in the current folder.
                            File children[] = currentFile.listFiles();
                            // listFiles gives null when the folder cannot be read or is gone; its
                            // own monitor is already running, and only the descent into it is
                            // skipped.
                            if (children == null) {
                                continue;
                            }
                            for (File child : children) {
                                if (child.isDirectory()) {
                                    if (!child.getName().equals(".") && !child.getName().equals("..")) {
                                        folders.push(child.getPath());
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A failure in one folder is logged and the walk goes on with the rest of
                        // the stack.
                        FileLogger.logWarning(e);
                    }
                }
            }
        } else if ((event & FileObserver.DELETE) > 0) {
            // Drop the stored issue and the monitor of the deleted path.
            MalwareRealmStore dbHelper = new MalwareRealmStore();
            // The realm is opened just for this delete and closed right after, so each delete
            // event does its own open, transaction and close.
            dbHelper.openRealm();
            dbHelper.realm.executeTransaction(new DeleteIssueByPathTransaction(dbHelper, path));
            dbHelper.closeRealm();
            // Only the first monitor whose folder equals the deleted path is removed; a deleted
            // path with no monitor leaves the list as it is.
            for (int i = 0; i < ScanApplication.watchers.size(); i++)
                if (ScanApplication.watchers.get(i).path.equals(path)){
                    ScanApplication.watchers.remove(i);
                    break;
                }
        } else if ((event & FileObserver.CLOSE_WRITE) > 0 || (event & FileObserver.MOVED_TO) > 0) {
            // Scan a written or moved-in file.
            FileLogger.logInfo("Monitor File: Scan " + path);
            // The extras tell ScanService what to scan: TYPE 2, the path in INFO, and the Monitor
            // flag set true.
            Intent i = new Intent(context, ScanService.class);
            i.putExtra("TYPE", 2);
            i.putExtra("INFO", path);
            i.putExtra("Monitor", true);
            context.startService(i);
        }
    }

    /**
     * Builds the monitor list only once: while ScanApplication.watchers is non-null the call
     * returns at once, until stopWatching resets it. This object never watches anything itself,
     * because super.startWatching is not called; the root is watched through a SubFileMonitor made
     * for it.
     */
    public void startWatching() {
        Thread.currentThread().setName("startWatching: " + Thread.currentThread().getId());
        if (ScanApplication.watchers != null)
            return;

        // Stack of folders still to visit.
        Stack<String> directories = new Stack<String>();
        directories.push(FileMonitor.rootPath);


        // Created before the walk so the adds below have a list; a non-null list also marks
        // watching as on for the next call.
        ScanApplication.watchers = new ArrayList<SubFileMonitor>();

        while (!directories.empty()) {
            try {
                String currentFolder = directories.pop();
                // Create a sub monitor to respond to the current folder.
                SubFileMonitor sub = new SubFileMonitor(currentFolder, FileMonitor.eventMask);
                // Add to the watcher list
                ScanApplication.watchers.add(sub);
                // file monitor for all folders under the current folder.
                File currentFile = new File(currentFolder);
                if (currentFile.isDirectory()) {
                    // Iterate through the files and folders in the current folder.
                    File children[] = currentFile.listFiles();
                    // Unreadable folders keep the monitor just added but are not descended into.
                    if (children == null) {
                        continue;
                    }
                    for (File child : children) {
                        if (child.isDirectory()) {
                            if (!child.getName().equals(".") && !child.getName().equals("..")) {
                                directories.push(child.getPath());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                FileLogger.logWarning(e);
            }
        }
        // No monitor starts until the whole tree has been walked, so changes made during the walk
        // are not reported.
        for (int i = 0; i < ScanApplication.watchers.size(); i++) {
            ScanApplication.watchers.get(i).startWatching();
        }
    }


    /**
     * Stops every monitor, then clears and nulls the list so a later startWatching rebuilds it
     * from rootPath.
     */
    public void stopWatching() {
        if (ScanApplication.watchers == null)
            return;
        for (int i = 0; i < ScanApplication.watchers.size(); i++)
            ScanApplication.watchers.get(i).stopWatching();
        ScanApplication.watchers.clear();
        ScanApplication.watchers = null;
    }

    /**
     * Watches one folder; as an inner class it forwards its events to the FileMonitor that created
     * it.
     */
    public class SubFileMonitor extends FileObserver {

        public String path;

        public SubFileMonitor(String path, int eventMask) {
            super(path, eventMask);
            this.path = path;
        }

        public void onEvent(int event, String file) {
            // FileObserver reports names relative to the watched folder, so the folder is
            // prefixed: a monitor on /sdcard/Download that gets a.apk passes on
            // /sdcard/Download/a.apk.
            String newPath = path + "/" + file;
            FileMonitor.this.onEvent(event, newPath);
        }
    }
}
