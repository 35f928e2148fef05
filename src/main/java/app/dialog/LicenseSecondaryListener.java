/*
 * Gives the secondary button the same effect as ok: onAccept runs first, then the dialog is
 * dismissed.
 */
package app.dialog;

import android.view.View;

public class LicenseSecondaryListener implements View.OnClickListener {
	public final LicenseDialog dialog;

	public LicenseSecondaryListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.onAccept();
		dialog.dismiss();
	}
}
