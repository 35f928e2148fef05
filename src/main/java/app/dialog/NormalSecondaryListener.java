/*
 * Gives the secondary button the same effect as ok: onAccept runs, then the dialog is dismissed.
 */
package app.dialog;

import android.view.View;

public class NormalSecondaryListener implements View.OnClickListener {
	public final NormalDialog dialog;

	public NormalSecondaryListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.onAccept();
		dialog.dismiss();
	}
}
