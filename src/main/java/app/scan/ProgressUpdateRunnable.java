/*
 * Runs on the UI thread to turn a scan progress report into the text of the fragment's scanning
 * label.
 */
package app.scan;

import com.quatezo.enterprisemobilesecurity.R;

public class ProgressUpdateRunnable implements Runnable {

	public final int state;
	public final String text;
	public final ScanCallback callback;

	public ProgressUpdateRunnable(ScanCallback callback, String text, int state) {
		this.callback = callback;
		this.text = text;
		this.state = state;
	}

	@Override
	public void run() {
		try {
			String file = text;
			// Keeps only the part after the last slash, for example /sdcard/a/b.apk becomes b.apk.
			if (text.contains("/")) {
				file = text.substring(text.lastIndexOf("/") + 1);
			}
			String message;
			// States 0 and 4 use fixed strings, and 1 to 3 insert the file name. Any other value
			// returns and leaves the label as it was.
			if (state == 0) {
				message = callback.fragment.getString(R.string.update_db);
			} else if (state == 2) {
				message = callback.fragment.getString(R.string.scanning_app, file);
			} else if (state == 3) {
				message = callback.fragment.getString(R.string.scanning_file, file);
			} else if (state == 1) {
				message = callback.fragment.getString(R.string.scanning_config, file);
			} else if (state == 4) {
				message = callback.fragment.getString(R.string.scanning_cloud);
			} else {
				return;
			}
			callback.fragment.scanningText.setText(message);
		} catch (Exception e) {
			//ignore
		}

	}
}
