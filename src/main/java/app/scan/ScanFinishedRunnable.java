package app.scan;

import data.local.Prefs;

public class ScanFinishedRunnable implements Runnable {

	public final ScanCallback callback;

	public ScanFinishedRunnable(ScanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!MainScanFragment.getScanFinished(callback.fragment)) {
			Prefs.put("full_scan", 1);
		}

		if (MainScanFragment.getSpinner(callback.fragment).isSpinning()) {
			MainScanFragment.triggerFinishScan(callback.fragment);
		} else {
			MainScanFragment.triggerFinishScan(callback.fragment);
		}
	}
}
