/*
 * Declares the scan service's Binder interface. A caller turns a binder into this interface with
 * Stub.asInterface, starts a scan with startScan and a listener for callbacks, and then reads
 * progress and counts through the getters. asInterface only finds an object that was registered in
 * this same process under DESCRIPTOR.
 */
package app;

import app.scan.engine.IScanListener;

public interface ISuperScanService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements ISuperScanService {
		private static final java.lang.String DESCRIPTOR = "com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.ISuperScanService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering under the descriptor lets queryLocalInterface on this binder return this
			// object, and asInterface relies on that.
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object of this process into an ISuperScanService interface. */
		public static ISuperScanService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISuperScanService))) {
				return ((ISuperScanService) iin);
			}
			// No proxy is built, so a binder whose interface lives in another process gives null
			// here.
			return null;
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	public void startScan(int type, int scope, IScanListener callback) throws android.os.RemoteException;

	public void stopScan() throws android.os.RemoteException;

	public boolean isScanning() throws android.os.RemoteException;

	public int getCount(int what) throws android.os.RemoteException;

	public int getAppCount() throws android.os.RemoteException;

	public int getFileCount() throws android.os.RemoteException;

	public java.lang.String getCurrentItem() throws android.os.RemoteException;

	public int getThreatCount() throws android.os.RemoteException;

	public void refreshThreats() throws android.os.RemoteException;
}
