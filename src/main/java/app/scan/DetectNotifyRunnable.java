/*
 * Runs on the UI thread after a threat report. It sends a local IssueChangeNotify broadcast
 * through the fragment's activity, then has the fragment refresh its status.
 */
package app.scan;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DetectNotifyRunnable implements Runnable {

	public final ScanCallback callback;

	public DetectNotifyRunnable(ScanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		LocalBroadcastManager.getInstance(callback.fragment.getActivity()).sendBroadcast(new Intent("IssueChangeNotify"));
		callback.fragment.refreshStatus();
	}
}
