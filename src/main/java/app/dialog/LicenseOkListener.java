/*
 * Runs the dialog's onAccept and then dismisses it, so the action happens while the dialog is
 * still open.
 */
package app.dialog;

import android.view.View;

public class LicenseOkListener implements View.OnClickListener {
	public final LicenseDialog dialog;

	public LicenseOkListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.onAccept();
		dialog.dismiss();
	}
}
