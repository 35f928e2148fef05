package app;

import app.scan.engine.IScanListener;

public interface ISuperScanService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements ISuperScanService {
		private static final java.lang.String DESCRIPTOR = "com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.ISuperScanService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ISuperScanService interface, generating a
		 * proxy if needed.
		 */
		public static ISuperScanService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISuperScanService))) {
				return ((ISuperScanService) iin);
			}
			return new ISuperScanService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startScan: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				IScanListener _arg2;
				_arg2 = IScanListener.Stub.asInterface(data.readStrongBinder());
				this.startScan(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopScan: {
				data.enforceInterface(DESCRIPTOR);
				this.stopScan();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isScanning: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isScanning();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getCount: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.getCount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getAppCount: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getAppCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFileCount: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getFileCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCurrentItem: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getCurrentItem();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getThreatCount: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getThreatCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_refreshThreats: {
				data.enforceInterface(DESCRIPTOR);
				this.refreshThreats();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISuperScanService {
			public android.os.IBinder mRemote;

			public Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void startScan(int type, int scope, IScanListener callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(scope);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopScan() throws android.os.RemoteException {
				transactVoid(Stub.TRANSACTION_stopScan);
			}

			@Override
			public boolean isScanning() throws android.os.RemoteException {
				return transactInt(Stub.TRANSACTION_isScanning, 0, false) != 0;
			}

			@Override
			public int getCount(int what) throws android.os.RemoteException {
				return transactInt(Stub.TRANSACTION_getCount, what, true);
			}

			@Override
			public int getAppCount() throws android.os.RemoteException {
				return transactInt(Stub.TRANSACTION_getAppCount, 0, false);
			}

			@Override
			public int getFileCount() throws android.os.RemoteException {
				return transactInt(Stub.TRANSACTION_getFileCount, 0, false);
			}

			@Override
			public java.lang.String getCurrentItem() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCurrentItem, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getThreatCount() throws android.os.RemoteException {
				return transactInt(Stub.TRANSACTION_getThreatCount, 0, false);
			}

			@Override
			public void refreshThreats() throws android.os.RemoteException {
				transactVoid(Stub.TRANSACTION_refreshThreats);
			}

			private void transactVoid(int code) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			private int transactInt(int code, int arg, boolean hasArg) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (hasArg) {
						_data.writeInt(arg);
					}
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_startScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isScanning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getAppCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getFileCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getCurrentItem = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getThreatCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_refreshThreats = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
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
