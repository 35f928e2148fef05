/*
 * Binder listener for scan events. Each method posts a runnable to the fragment activity's UI
 * thread, because binder calls arrive on other threads. Failures, such as a detached fragment with
 * no activity, are caught and dropped, so the scanning side never sees an exception from these
 * calls.
 */
package app.scan;

import android.os.RemoteException;

import app.scan.engine.IScanListener;
import app.util.log.FileLogger;

public class ScanCallback extends IScanListener.Stub {
	public final MainScanFragment fragment;

	public ScanCallback(MainScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScanComplete() throws RemoteException {
		try {
			fragment.getActivity().runOnUiThread(new ScanFinishedRunnable(this));
		} catch (Exception e) {
			//ignore
		}
	}

	@Override
	public void onThreat(String file) throws RemoteException {
		try {
			FileLogger.logInfo("New Detect: " + file);
			fragment.getActivity().runOnUiThread(new DetectNotifyRunnable(this));
		} catch (Exception e) {
			//ignore
		}
	}

	@Override
	public void onProgress(final String text, final int state) throws RemoteException {
		try {
			fragment.getActivity().runOnUiThread(new ProgressUpdateRunnable(this, text, state));
		} catch (Exception e) {
			//ignore
		}

	}
}
