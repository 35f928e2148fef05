/*
 * Drives the main scan screen. It paints a safe or unsafe state from SuperScanService's issue
 * count, starts and stops scans through the hosting MainActivity, and stores the quick or full
 * scan mode in Prefs. Taps are routed to settings, warnings, history, or an external agent app. A
 * StatusReceiver, registered only between onStart and onStop, listens for local broadcasts and
 * either resyncs the spinner with the activity's scan state or repaints the status. The host must
 * be a MainActivity, because every navigation and scan call casts getActivity() to it.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.NormalDialog;
import app.dialog.SvpSetupDialog;
import app.report.LogDumpThread;
import app.report.ReportConfig;
import app.util.log.FileLogger;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleButton;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleCheck;
import com.quatezo.enterprisemobilesecurity.ui.special.SpinningCircle;

public class MainScanFragment extends Fragment implements View.OnClickListener {

    public SpinningCircle spinner;
    public TextView statusText;
    public TextView notifyNumber;
    public Button connectButton;
    public InvisibleButton solveButton;
    public InvisibleCheck fullScanCheck;
    public InvisibleCheck quickScanCheck;
    public LinearLayout rootLayout;
    public TextView scanningText;
    /**
     * A new instance is created in every onStart and registered with LocalBroadcastManager; onStop
     * unregisters that same instance.
     */
    public StatusReceiver statusReceiver;
    public RelativeLayout notifyButton;
    public RelativeLayout historyButton;
    public RelativeLayout settingButton;
    /**
     * Time in epoch milliseconds of the last accepted spinner tap, which onClick uses to drop taps
     * that come within 300 ms of it.
     */
    public long lastClickTime;
    /**
     * Set to true by finishScan and reset to false each time the spinner starts a scan.
     */
    public boolean scanFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        rootLayout = view.findViewById(R.id.root);
        statusText = view.findViewById(R.id.tv_device_status);
        scanningText = view.findViewById(R.id.tv_scanning);
        solveButton = view.findViewById(R.id.tv_solve);
        notifyNumber = view.findViewById(R.id.notify_number);
        connectButton = view.findViewById(R.id.connect);
        spinner = view.findViewById(R.id.scan_button);
        quickScanCheck = view.findViewById(R.id.bt_quickscan);
        fullScanCheck = view.findViewById(R.id.bt_fullscan);
        notifyButton = view.findViewById(R.id.bt_notify);
        historyButton = view.findViewById(R.id.bt_history);
        settingButton = view.findViewById(R.id.bt_setting);
        connectButton.setOnClickListener(this);
        spinner.setOnClickListener(this);
        quickScanCheck.setOnClickListener(this);
        fullScanCheck.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        solveButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
        // The scanning caption stays hidden until the spinner starts a scan.
        scanningText.setVisibility(View.GONE);
        // The initial status comes from the service's current issue count: a count above zero
        // paints the warning state, and zero or less paints the safe one.
        int issueCount = SuperScanService.getIssueCount();
        if (issueCount>0) showUnsafeStatus(issueCount);
        else showSafeStatus();
        // The stored scan mode defaults to 7. Exactly 7 checks full scan, and any other stored
        // value, such as the 3 written by the quick-scan tap, checks quick scan. In both branches
        // the two checks end up opposite each other.
        int scanMode = (Integer) Prefs.get(ReportConfig.scanModeKey, 7);
        if (scanMode == 7) {
            fullScanCheck.setChecked(true);
            // Each custom check is invalidated after setChecked so that it redraws with its new
            // state.
            fullScanCheck.invalidate();
            quickScanCheck.setChecked(false);
        } else {
            fullScanCheck.setChecked(false);
            fullScanCheck.invalidate();
            quickScanCheck.setChecked(true);
        }
        quickScanCheck.invalidate();
        return view;
    }


    /**
     * Paints the warning state. The count fills both the device_unsafe format string and the
     * badge, so 3 issues shows 3 on the badge and in the status line. The badge and solve button
     * are made visible here and hidden again by showSafeStatus.
     */
    public final void showUnsafeStatus(int issueCount) {
        statusText.setText(String.format(getString(R.string.device_unsafe), issueCount));
        rootLayout.setBackgroundResource(R.drawable.main_background_warning);
        // The same drawable is passed to Prefs.setMainBackground along with the host cast to
        // MainActivity, so any other host activity makes this cast throw.
        Prefs.setMainBackground((MainActivity) getActivity(), R.drawable.main_background_warning);
        spinner.setAlertColor();
        statusText.setTextColor(getResources().getColor(R.color.warning, getActivity().getTheme()));
        notifyNumber.setText(String.valueOf(issueCount));
        notifyNumber.setVisibility(View.VISIBLE);
        solveButton.setVisibility(View.VISIBLE);
        connectButton.setBackgroundResource(R.drawable.connect_button_red);
    }

    /**
     * Reverse of showUnsafeStatus: it sets the safe background, the normal spinner colour and the
     * fixed safe text, and hides the badge and solve button.
     */
    public final void showSafeStatus() {
        rootLayout.setBackgroundResource(R.drawable.main_background);
        Prefs.setMainBackground((MainActivity) getActivity(), R.drawable.main_background);
        spinner.setNormalColor();
        statusText.setTextColor(getResources().getColor(R.color.safe));
        statusText.setText(getString(R.string.device_safe));
        solveButton.setVisibility(View.GONE);
        notifyNumber.setVisibility(View.GONE);
        connectButton.setBackgroundResource(R.drawable.connect_button);
    }
    /**
     * Repaints the status only when the fragment at the index equal to the back stack depth is a
     * MainScanFragment. With an empty back stack that is index 0, and with one pushed entry it is
     * index 1. Any other fragment there leaves the views alone. Any exception, such as an index
     * past the end of the fragment list, is caught and logged as a warning.
     */
    public final void refreshStatus() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            Fragment f = fm.getFragments().get(count);
            if (f instanceof MainScanFragment) {
                int issueCount = SuperScanService.getIssueCount();
                if (issueCount>0) showUnsafeStatus(issueCount);
                else showSafeStatus();
            }
        } catch (Exception e) {
            FileLogger.logWarning(e);
        }
    }

    /**
     * Receives the three actions registered in onStart and reacts on the fragment's views.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connect notice resyncs the spinner with MainActivity.isScanRunning(). When exactly
            // one of the two reports a running scan, a simulated spinner tap toggles the spinner,
            // either starting a scan or running finishScan. That simulated tap still passes
            // through the 300 ms guard in onClick.
            if (intent.getAction()!=null && intent.getAction().equals("SUPERSERVICE_CONNECTED")) {
                if ((((MainActivity) getActivity()).isScanRunning() && !spinner.isSpinning())
                        || (!((MainActivity) getActivity()).isScanRunning() && spinner.isSpinning())) {
                    spinner.callOnClick();
                }
            } else {
                // Any other action, including a null one and both issue-change actions, repaints
                // the status through refreshStatus.
                refreshStatus();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        statusReceiver = new StatusReceiver();
        // The filter covers the connect notice and two issue-change actions; only broadcasts sent
        // through LocalBroadcastManager reach this receiver.
        IntentFilter statusIntentFilter = new IntentFilter("SUPERSERVICE_CONNECTED");
        statusIntentFilter.addAction("IssueChangeNotify");
        statusIntentFilter.addAction("com.visc.mobilesecurity.ems.antimalware.IssueChange");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, statusIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Same lookup as refreshStatus, except that failures here are dropped silently instead of
        // being logged.
        try {
            // The first fragment added will be on the back stack at index 0.
            Fragment f = fm.getFragments().get(count);
            if (f instanceof MainScanFragment) {
                int issueCount = SuperScanService.getIssueCount();
                if (issueCount>0) showUnsafeStatus(issueCount);
                else showSafeStatus();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that build a dialog leave it here for the single show() at the end. Navigation
        // cases leave it null, and the connect case shows its own dialog and returns.
        NormalDialog dialog = null;
        switch (v.getId()) {
            case R.id.bt_setting:
                ((MainActivity) getActivity()).showSettings();
                break;

            case R.id.bt_notify:
            case R.id.tv_device_status:
            case R.id.tv_solve:
                ((MainActivity) getActivity()).showWarning();
                break;

            case R.id.bt_history:
                ((MainActivity) getActivity()).showTab(0);
                break;

            case R.id.scan_button:
                // Taps within 300 ms of the last accepted tap are ignored. For example, a tap at
                // 1000 ms stamps lastClickTime, and a second tap at 1200 ms (200 ms later) returns
                // here with no effect.
                if (System.currentTimeMillis() - lastClickTime < 300) return;
                lastClickTime = System.currentTimeMillis();
                // A tap while the spinner is spinning acts as stop, so finishScan runs instead of
                // a new scan.
                if (spinner.isSpinning()) {
                    finishScan();
                    return;
                }
                spinner.start();
                spinner.setText(getString(R.string.stop_scan));
                scanningText.setVisibility(View.VISIBLE);
                scanningText.setText(getString(R.string.scanning_app, ""));
                // The scanning caption is filled with an empty name here. The scan itself is
                // started through MainActivity with a ScanCallback bound to this fragment.
                scanFinished = false;
                ((MainActivity) getActivity()).startScan(new ScanCallback(this));
                break;

            case R.id.bt_quickscan:
                // The mode only changes while no scan is spinning, so a running scan keeps its
                // mode. The help dialog below is still offered in either case as long as its Prefs
                // flag is 0.
                if (!spinner.isSpinning()) {
                    Prefs.put(ReportConfig.scanModeKey, 3);
                    fullScanCheck.setChecked(false);
                    fullScanCheck.invalidate();
                    quickScanCheck.setChecked(true);
                    quickScanCheck.invalidate();
                }
                if ((Integer) Prefs.get("show_quick_scan_help", 0) == 0) {
                    dialog = new QuickScanHelpDialog(this, getActivity());
                    dialog.showCheckBox = true;
                    dialog.title = getString(R.string.quick_scan);
                    dialog.content = getString(R.string.quick_scan_descript);
                }
                break;
            case R.id.bt_fullscan:
                // Mirror of the quick-scan case: it stores mode 7 and uses its own help flag.
                if (!spinner.isSpinning()) {
                    Prefs.put(ReportConfig.scanModeKey, 7);
                    fullScanCheck.setChecked(true);
                    fullScanCheck.invalidate();
                    quickScanCheck.setChecked(false);
                    quickScanCheck.invalidate();
                }
                if ((Integer) Prefs.get("show_full_scan_help", 0) == 0) {
                    dialog = new FullScanHelpDialog(this, getActivity());
                    dialog.showCheckBox = true;
                    dialog.title = getString(R.string.full_scan);
                    dialog.content = getString(R.string.full_scan_descript);
                }
                break;

            case R.id.connect:
                try {

                    // getPackageInfo throws NameNotFoundException when the agent package is not
                    // installed, which lands in the catch below and offers the setup dialog.
                    PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.visc.svpagent", PackageManager.GET_META_DATA);
                    // The checks run in order. An agent below ReportConfig.minAgentVersion gets an
                    // upgrade prompt, open issues block connecting, a full_scan flag other than 1
                    // asks for a scan first, and a signature mismatch with this app offers setup.
                    // Only when all checks pass is the agent's activity launched.
                    if (packageInfo != null) {
                        if (packageInfo.versionCode < ReportConfig.minAgentVersion) {
                            dialog = new SvpSetupDialog(getActivity());
                            dialog.content = getString(R.string.upgrade_svp_content);
                        } else if (SuperScanService.getIssueCount() > 0) {
                            dialog = new ActivityActionDialog(this, getActivity());
                            dialog.title = getString(R.string.connect_private_network);
                            dialog.content = getString(R.string.issue_must_be_solved);
                        } else {
                            if ((Integer) Prefs.get("full_scan", 0) != 1) {
                                dialog = new StartScanDialog(this, getActivity());
                                dialog.title = getString(R.string.connect_private_network);
                                dialog.content = getString(R.string.scan_before_connect);
                            } else if (getActivity().getPackageManager().checkSignatures(getActivity().getPackageName(),
                                    "com.visc.svpagent") != PackageManager.SIGNATURE_MATCH) {
                                dialog = new SvpSetupDialog(getActivity());
                            } else {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.visc.svpagent", "com.visc.svpagent.Views.Activities.ViewActivity"));
                                // The session token from Prefs goes in the token extra. Returning
                                // right after the launch skips any dialog, since dialog is still
                                // null on this path.
                                intent.putExtra("token", Prefs.getToken());
                                startActivity(intent, null);
                                return;
                            }
                        }
                        dialog.show();
                    }
                } catch (final Exception ex) {
                    dialog = new SvpSetupDialog(getActivity());
                    dialog.show();
                }
                // Returning here stops the shared show() at the end from showing the connect
                // dialog a second time.
                return;
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Stops the spinner and the activity's scan, then reports the result. With issues, it posts a
     * high-priority notification carrying the count, starts a LogDumpThread on the application
     * context, and sends SECURITY_ISSUE with sendBroadcast rather than the local manager, so
     * receivers outside this app can get it. With no issues, it posts a default-priority safe
     * notification. It ends with refreshStatus so the screen matches the final issue count.
     */
    public final void finishScan() {
        scanFinished = true;
        spinner.stop();
        spinner.setText(getString(R.string.scan));
        scanningText.setVisibility(View.GONE);
        ((MainActivity) getActivity()).stopScan();
        int amount = SuperScanService.getIssueCount();
        if (amount > 0) {
            Prefs.showNotification(getActivity(),
                    "detect_malware", getString(R.string.device_unsafe, amount),
                    0, false,
                    NotificationCompat.PRIORITY_HIGH);
            new LogDumpThread(getActivity().getApplicationContext(), true).start();
            Intent broadcastIntent = new Intent("com.quatezo.svpagent.SECURITY_ISSUE");
            getActivity().sendBroadcast(broadcastIntent);
        } else {
            Prefs.showNotification(getActivity(),
                    "detect_malware", getString(R.string.device_safe),
                    2000, false, NotificationCompat.PRIORITY_DEFAULT);
        }
        refreshStatus();
    }

}
