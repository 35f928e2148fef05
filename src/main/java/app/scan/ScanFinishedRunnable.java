package app.scan;

import b.w.ea;

public class ScanFinishedRunnable implements Runnable {

	public final ScanCallback callback;

	public ScanFinishedRunnable(ScanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!MainScanFragment.getScanFinished(callback.fragment)) {
			ea.c("full_scan", 1);
		}

		if (MainScanFragment.getSpinner(callback.fragment).isRunning()) {
			MainScanFragment.getSpinner(callback.fragment).callOnClick();
		} else {
			MainScanFragment.triggerFinishScan(callback.fragment);
		}
	}
}
