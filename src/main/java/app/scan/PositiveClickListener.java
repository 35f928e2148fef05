/*
 * Calls the positive callback with no null check, relying on it being set or defaulted in
 * onCreateView.
 */
package app.scan;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
	public final ScanDialogFragment dialog;

	public PositiveClickListener(ScanDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.positiveCallback.onAction();
	}
}
