/*
 * Runs the dialog's negative callback on click if one is set. With none set, the click does
 * nothing.
 */
package app.scan;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
	public final ScanDialogFragment dialog;

	public NegativeClickListener(ScanDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.negativeCallback != null)
			dialog.negativeCallback.onAction();
	}
}
