/*
 * Help dialog whose accept stores show_full_scan_help as 1 only when the checkbox is ticked. The
 * fragment argument is not kept.
 */
package app.scan;

import android.content.Context;

import data.local.Prefs;

import app.dialog.NormalDialog;

public class FullScanHelpDialog extends NormalDialog {

	public FullScanHelpDialog(MainScanFragment fragment, Context context) {
		super(context);

	}

	@Override
	public void onAccept() {
		if (checkBox.isChecked()) {
			Prefs.put("show_full_scan_help", 1);
		}
	}
}
