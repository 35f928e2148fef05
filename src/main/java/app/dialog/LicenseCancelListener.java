/*
 * Closes the license dialog it was built with on click, without calling onAccept.
 */
package app.dialog;

import android.view.View;

public class LicenseCancelListener implements View.OnClickListener {
	public final LicenseDialog dialog;

	public LicenseCancelListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
