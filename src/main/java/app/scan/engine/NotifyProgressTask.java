/*
 * Passes one item and its progress code to the registered scan listener; the call is skipped when
 * no listener is set, and a RemoteException is logged instead of rethrown.
 */
package app.scan.engine;

import android.os.RemoteException;

import app.util.log.FileLogger;

public final class NotifyProgressTask implements Runnable {

	public final String item;
	public final int progress;

	public NotifyProgressTask(String item, int progress) {
		this.item = item;
		this.progress = progress;
	}

	@Override
	public void run()  {
		if (ScanThread.listener != null) {
			try {
				ScanThread.listener.onProgress(item, progress);
			} catch (RemoteException e) {
                FileLogger.logWarning(e);
			}
		}
	}
}
