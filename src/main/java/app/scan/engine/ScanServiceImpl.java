/*
 * Binder service object that starts scans and answers status queries about the most recent
 * ScanThread. Each startScan replaces scanThread, so counts, the current item and the scanning
 * state come from the last scan started. Before any scan the getters return zero, an empty string
 * or false, and getThreatCount re-verifies the stored issues instead.
 */
package app.scan.engine;

import android.os.RemoteException;

import app.ISuperScanService;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;

public class ScanServiceImpl extends ISuperScanService.Stub {
	public SuperScanService service;
	public ScanThread scanThread;

	/**
	 * A what of 3 gives the app count, 4 the file count, and anything else their sum: with 12 apps
	 * and 300 files, getCount(7) returns 312.
	 */
	public int getCount(int what) throws RemoteException {
		if (what == 3)
			return getAppCount();
		else if (what == 4) {
			if (scanThread != null)
				try {
					return scanThread.fileCount;
				} catch (Exception e) {
				}
			return 0;
		} else
			return getAppCount() + getFileCount();
	}

	public int getAppCount() throws RemoteException {
		if (scanThread != null) {
			try {
				return scanThread.appCount;
			} catch (Exception e) {
				if (service.binder.scanThread != null)
					try {
						service.binder.scanThread.isScanning();
					} catch (Exception x) {
					}
				return 0;
			}
		}
		return 0;
	}

	public int getFileCount() throws RemoteException {
		if (scanThread != null) {
			try {
				return scanThread.fileCount;
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	public String getCurrentItem() throws RemoteException {
		if (scanThread != null) {
			try {
				return scanThread.currentItem;
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	public ScanServiceImpl(SuperScanService service) {
		this.service = service;

	}

	/**
	 * The callback goes into ScanThread's static listener, so it also replaces the listener of any
	 * scan already running.
	 */
	public void startScan(int type, int scope, IScanListener callback) throws RemoteException {
		scanThread = new ScanThread(type);
		scanThread.setListener(callback);
		scanThread.start();
	}

	public int getThreatCount() throws RemoteException {
		if (scanThread != null) {
			return scanThread.getThreatCount();
		}
		return ScanThread.removeSafeIssues();
	}

	public boolean isScanning() {
		boolean result = false;
		if (scanThread != null) {
			try {
				result = scanThread.isScanning();
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void refreshThreats() throws RemoteException {
		if (scanThread != null) {
			scanThread.refreshThreats();
		}
	}

	/**
	 * Only sets the stop flag and interrupts; the scan thread still runs its closing steps.
	 */
	public void stopScan() throws RemoteException {
		if (scanThread != null) {
			try {
				scanThread.stopScan();
			} catch (Exception e) {
			}
			return;
		}

	}

	@Override
	public String toString() {
		return "ISuperScanService.Stub" + super.toString();
	}

}
