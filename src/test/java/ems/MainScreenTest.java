package ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.MalwareRealmStore;
import app.report.ReportConfig;
import app.scan.FullScanHelpDialog;
import app.scan.HistoryFragment;
import app.scan.MainScanFragment;
import app.scan.QuickScanHelpDialog;
import app.scan.WarningFragment;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import data.local.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;

    private MainActivity open(Intent intent) {
        TestHost.signIn();
        TestHost.bindScanService();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment top(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void mainScreenShowsSafeThenUnsafeWhenAnIssueIsStored() {
        MainActivity activity = open(null);
        MainScanFragment main = (MainScanFragment) top(activity);
        assertEquals("Your device is safe", main.statusText.getText().toString());

        Issue issue = Issue.issueBuilder().build();
        issue.setPath("/sdcard/bad.apk");
        MalwareRealmStore store = new MalwareRealmStore();
        store.openRealm();
        store.insertIssue(issue, activity);
        store.closeRealm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 issues found on your device", main.statusText.getText().toString());
        assertEquals("1", main.notifyNumber.getText().toString());
        assertEquals(View.VISIBLE, main.solveButton.getVisibility()); // hidden while the device was safe
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanModeIsStoredWithHelpDialogsUntilDismissedForGood() {
        MainActivity activity = open(null);
        MainScanFragment main = (MainScanFragment) top(activity);

        main.quickScanCheck.performClick();
        assertEquals(3, Prefs.get(ReportConfig.scanModeKey, 0));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof QuickScanHelpDialog && help.isShowing());
        ((CheckBox) help.findViewById(R.id.show_again)).setChecked(true);
        help.findViewById(R.id.ok).performClick();
        assertEquals(1, Prefs.get("show_quick_scan_help", 0));
        main.quickScanCheck.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // not shown again

        main.fullScanCheck.performClick();
        assertEquals(7, Prefs.get(ReportConfig.scanModeKey, 0));
        help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof FullScanHelpDialog && help.isShowing());
        help.findViewById(R.id.ok).performClick(); // box not ticked: shown next time
        assertEquals(0, Prefs.get("show_full_scan_help", 0));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = open(null);
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void notificationsRouteToWarningsOrMessageTab() {
        MainActivity activity = open(new Intent().putExtra("from_notify", 0)); // issue notification
        assertTrue(top(activity) instanceof WarningFragment);
        activity.onBackPressed();
        controller.pause().resume(); // back to the app later: the notification is not opened again
        assertTrue(top(activity) instanceof MainScanFragment);

        activity = open(new Intent().putExtra("from_notify", 2000)); // "device safe" notification
        assertTrue(top(activity) instanceof MainScanFragment);
        activity.onNewIntent(new Intent().putExtra("from_notify", 3000)); // message notification
        HistoryFragment history = (HistoryFragment) top(activity);
        assertEquals(1, history.viewPager.getCurrentItem());
    }

    @Test
    public void folderAccessResultIsStored() {
        MainActivity activity = open(null);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A");
        activity.onActivityResult(4421, Activity.RESULT_CANCELED, new Intent().setData(tree));
        assertNull(Prefs.get("ac", null));
        activity.onActivityResult(4421, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals("primary", Prefs.get("ac", null));
        assertEquals(tree + "/document/primary%3A", Prefs.get("ab", null));
    }
}
