/*
 * Callback that closes the scan dialog fragment. It serves as the default positive action.
 */
package app.scan;

public class DismissCallback extends ScanDialogFragment.Callback {
	public final ScanDialogFragment dialog;

	public DismissCallback(ScanDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAction() {
		dialog.dismiss();
	}
}
