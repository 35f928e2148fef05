/*
 * Binder interface through which a scan reports back: progress per item, each threat found, and
 * the end of the scan. Stub is the receiving side and turns incoming transaction codes into calls
 * on the three methods. Proxy is the sending side: it packs arguments into a Parcel and transacts
 * on a remote binder. asInterface chooses between them, and both sides must agree on DESCRIPTOR,
 * the transaction codes and the order in which arguments are written and read.
 */
package app.scan.engine;

public interface IScanListener extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IScanListener {
		/**
		 * Proxy writes this token first and onTransact checks it with enforceInterface; a mismatch
		 * makes the call fail.
		 */
		private static final java.lang.String DESCRIPTOR = "com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.IScanListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IScanListener interface, generating a
		 * proxy if needed.
		 */
		public static IScanListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the binder is the Stub itself, so calls reach it directly
			// without parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IScanListener))) {
				return ((IScanListener) iin);
			}
			return new IScanListener.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// INTERFACE_TRANSACTION answers with the descriptor. Each of the three call codes
			// checks the token, reads its arguments, invokes the method and writes an empty reply,
			// and any other code is left to Binder.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onScanComplete: {
				data.enforceInterface(DESCRIPTOR);
				this.onScanComplete();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// Arguments are read in the order Proxy.onProgress writes them: the file string,
				// then the int.
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
                this.onProgress(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onThreat: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
                this.onThreat(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each call obtains two Parcels, sends them synchronously with flags 0, and recycles both
		 * in finally even when transact or readException throws.
		 */
		private static class Proxy implements IScanListener {
			public android.os.IBinder mRemote;

			public Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onScanComplete() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onScanComplete, _data, _reply, 0);
					// Rethrows any exception the receiving side wrote into the reply; after
					// writeNoException it does nothing.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProgress(java.lang.String file, int scanType) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(file);
					_data.writeInt(scanType);
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onThreat(java.lang.String file) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(file);
					mRemote.transact(Stub.TRANSACTION_onThreat, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order and both sides use
		 * these constants, so renumbering them must happen on both ends at once.
		 */
		static final int TRANSACTION_onScanComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onThreat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void onScanComplete() throws android.os.RemoteException;

	public void onProgress(java.lang.String file, int scanType) throws android.os.RemoteException;

	public void onThreat(java.lang.String file) throws android.os.RemoteException;
}
