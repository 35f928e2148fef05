package app.scan;

import android.content.Context;

import app.dialog.NormalDialog;

/**
 * On accept, starts a scan through the same path as tapping the spinner.
 */
public class StartScanDialog extends NormalDialog {

	public final MainScanFragment fragment;

	public StartScanDialog(MainScanFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onAccept() {
		// start the scan only if it is not already running
		if (!fragment.spinner.isSpinning()) {
			// callOnClick runs the spinner's own click listener.
			fragment.spinner.callOnClick();
		}
	}
}
