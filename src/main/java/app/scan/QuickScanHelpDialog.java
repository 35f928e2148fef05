/*
 * Help dialog whose accept saves show_quick_scan_help as 1 only if the checkbox is ticked. The
 * fragment argument is unused.
 */
package app.scan;

import android.content.Context;

import data.local.Prefs;

import app.dialog.NormalDialog;

public class QuickScanHelpDialog extends NormalDialog {

	public QuickScanHelpDialog(MainScanFragment fragment, Context context) {
		super(context);

	}

	@Override
	public void onAccept() {
		if (checkBox.isChecked()) {
			Prefs.put("show_quick_scan_help", 1);
		}
	}
}
