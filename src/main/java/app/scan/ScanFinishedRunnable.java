/*
 * On scan completion, records full_scan as 1 if the fragment has not yet flagged the scan as
 * finished, then calls finishScan.
 */
package app.scan;

import data.local.Prefs;

public class ScanFinishedRunnable implements Runnable {

	public final ScanCallback callback;

	public ScanFinishedRunnable(ScanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!callback.fragment.scanFinished) {
			Prefs.put("full_scan", 1);
		}

		callback.fragment.finishScan();
	}
}
