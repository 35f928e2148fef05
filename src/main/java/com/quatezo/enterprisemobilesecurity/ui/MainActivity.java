package com.quatezo.enterprisemobilesecurity.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.client.core.BaseActivity;
import app.report.ReportConfig;
import app.scan.engine.IScanListener;
import app.scan.engine.ScanServiceImpl;
import app.util.log.FileLogger;
import app.ui.login.MainServiceConnection;
import app.scan.HistoryFragment;
import app.scan.MessageHistoryFragment;
import app.scan.MainScanFragment;
import app.scan.SettingsFragment;
import app.scan.WarningFragment;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.model.WarningItem;
import com.quatezo.enterprisemobilesecurity.net.ConnectUtils;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Hosts the scan fragments, binds the scan service and routes notification taps to the history tab
 * or the warning screen.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    public ServiceConnection serviceConnection = new MainServiceConnection(this);
    public ScanServiceImpl scanner;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = this.getWindow();
        Drawable drawable = this.getResources().getDrawable(R.drawable.main_background, this.getTheme());
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent, this.getTheme()));
        window.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent, this.getTheme()));
        window.setBackgroundDrawable(drawable);
        this.setContentView(R.layout.activity_main);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Replace without a back stack entry makes MainScanFragment the base, so a back stack
        // count of 0 means it is on top.
        transaction.replace(R.id.content, new MainScanFragment(), null);
        transaction.commit();
        // Bound for the activity's lifetime. onDestroy unbinds with the same connection object.
        this.bindService(new Intent(this, SuperScanService.class), this.serviceConnection, BIND_AUTO_CREATE);
        // Schema version 1 with deleteRealmIfMigrationNeeded means any schema change wipes stored
        // messages and warnings instead of migrating them.
        RealmConfiguration config = new RealmConfiguration.Builder(BaseRealm.applicationContext)
                                           .name("ems.realm")
                                           .schemaVersion(1L)
                                           .deleteRealmIfMigrationNeeded()
                                           .build();
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        WarningItem itemWarning = new WarningItem();
        itemWarning.setTime(System.currentTimeMillis());
        itemWarning.setContent("B\u1ea1n \u0111ang b\u1eadt c\u1ea5u h\u00ecnh cho ph\u00e9p c\u00e0i \u0111\u1eb7t t\u1eeb ngu\u1ed3n kh\u00f4ng cho ph\u00e9p");
        itemWarning.setTitle("C\u1ea5u h\u00ecnh kh\u00f4ng an to\u00e0n");
        // A fixed id with insertOrUpdate rewrites the same row on each launch. It refreshes the
        // time and resets read to false, and it never adds a second warning.
        itemWarning.setId("2");
        realm.insertOrUpdate(itemWarning);
        realm.commitTransaction();
        realm.close();
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Runs in the background and does nothing without a stored token.
        ConnectUtils.updateToken(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Expects a document tree URI back from request code 4421; other codes are ignored here.
        if (requestCode == 4421) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri u = intent.getData();
                    if (u != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String idtree = DocumentsContract.getTreeDocumentId(u);
                            u = DocumentsContract.buildDocumentUriUsingTree(u, idtree);
                            String s = u.toString();
                            // keep only the volume id that follows the tree uri prefix
                            s = s.substring(53);
                            // Cuts the id at the encoded colon. Example: a remainder of
                            // "1234-ABCD%3A/document/..." leaves "1234-ABCD". If there is no
                            // "%3A", j is -1 and the throw is caught and logged below.
                            int j = s.indexOf("%3A");
                            s = s.substring(0, j);
                            // "ac" holds the bare volume id, and "ab" holds the tree document URI
                            // rebuilt for that volume's root.
                            Prefs.put("ac", s);
                            Prefs.put("ab", "content://com.android.externalstorage.documents/tree/" + s + "%3A" + "/document/" + s + "%3A");
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logWarning(e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty session sends the user to the login screen and closes this one.
        if (Prefs.getSession().length() == 0) {
            this.startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            int idOpen = intent.getExtras().getInt("from_notify", -1);
            // Removed so the same notification is not handled again on the next resume.
            intent.removeExtra("from_notify");
            FileLogger.logInfo("xxxxx-notifyId: " + idOpen);
            // 3000 opens history page 1. 2000 and a missing extra (-1) do nothing. Any other
            // non-negative value opens the warning screen.
            if (idOpen == 3000) {
                showTab(1);
            } else if (idOpen != 2000) {
                if (idOpen < 0) {
                    return;
                }
                showWarning();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            // Same routing as onResume, but it reads the new intent, and the extra is not removed
            // from it.
            int idFromNotify = intent.getExtras().getInt("from_notify", -1);
            FileLogger.logInfo("xxxxx-notifyId: " + idFromNotify);
            if (idFromNotify == 3000) {
                this.showTab(1);
            } else if (idFromNotify != 2000) {
                if (idFromNotify < 0) {
                    return;
                }

                this.showWarning();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            FragmentManager fm = this.getSupportFragmentManager();
            int backEntryCount = fm.getBackStackEntryCount();
            // The fragment at the back stack count is the topmost one, because every stacked
            // transaction adds exactly one fragment above the base. Example: history open gives
            // count 1 and get(1). A bad index is swallowed.
            Fragment fragment = (fm.getFragments()).get(backEntryCount);
            if (fragment instanceof MainScanFragment) {
                fragment.onResume();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unbindService(this.serviceConnection);
    }

    public void startScan(IScanListener iScanListener) {
        try {
            if (this.scanner != null) {

                // start scan
                int scanMode = (int) Prefs.get(ReportConfig.scanModeKey, 7);
                // Mode 7, the default, is passed through. Any other stored mode runs as 3.
                if (scanMode == 7) {
                    this.scanner.startScan(7, 1, iScanListener);
                } else {
                    this.scanner.startScan(3, 1, iScanListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing scanner or thread, or any exception while reading the state, counts as not
     * scanning.
     */
    public boolean isScanRunning() {
        if (this.scanner != null) {
            if (this.scanner.scanThread != null) {
                try {
                    return this.scanner.scanThread.isScanning();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return false;
    }


    public void stopScan() {
        try {
            if (this.scanner == null)
                return;
            if (this.scanner.scanThread == null)
                return;
            try {
                this.scanner.scanThread.stopScan();
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = this.getSupportFragmentManager().getBackStackEntryCount();
        // With stacked fragments, back pops one. At the base, a second press within 3 seconds
        // sends the task to the background instead of finishing it.
        if (backStackEntryCount > 0) {
            this.getOnBackPressedDispatcher().onBackPressed();
        } else {
            long lastBackPress = (long) Prefs.get("back_press", 0L);
            if ((System.currentTimeMillis() - lastBackPress) < 3000) {
                this.moveTaskToBack(true);
            } else {
                // Example: a press at t and another at t+2500 ms moves the task back. A second
                // press at t+3500 ms only restarts the window.
                Prefs.put("back_press", System.currentTimeMillis());
                Toast.makeText(this, this.getString(R.string.press_back_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showTab(int page) {
        try {
            FragmentManager fm = this.getSupportFragmentManager();
            int backEntryCount = fm.getBackStackEntryCount();
            // If history is already on top, only its page changes. Otherwise a new HistoryFragment
            // is stacked and opens at initialPage.
            Fragment fragment = (fm.getFragments()).get(backEntryCount);
            if (fragment instanceof HistoryFragment) {
                HistoryFragment historyFragment = (HistoryFragment) fragment;
                historyFragment.viewPager.setCurrentItem(page);
                // Page 1 is cast to MessageHistoryFragment and reloaded each time it is selected
                // this way.
                if (historyFragment.viewPager.getCurrentItem() == 1)
                    ((MessageHistoryFragment) historyFragment.pagerAdapter.getItem(1)).loadMessages();
                return;
            }
        } catch (Exception e) {
            //ignore
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.initialPage = page;
        ft.add(R.id.content, historyFragment);
        ft.addToBackStack("history");
        ft.commit();
    }

    public void showWarning() {

        try {
            FragmentManager fm = this.getSupportFragmentManager();
            int backEntryCount = fm.getBackStackEntryCount();
            // Keeps a second warning screen from stacking when one is already on top.
            Fragment fragment = (fm.getFragments()).get(backEntryCount);
            if (fragment instanceof WarningFragment) {
                return;
            }
        } catch (Exception e) {

        }

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        WarningFragment warningFragment = new WarningFragment();
        ft.add(R.id.content, warningFragment);
        ft.addToBackStack("warning");
        ft.commit();
    }

    /**
     * There is no top check here, so each call stacks another settings screen and another back
     * stack entry.
     */
    public void showSettings() {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        ft.add(R.id.content, settingsFragment);
        ft.addToBackStack("settings");
        ft.commit();
    }
}
