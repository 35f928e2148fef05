/*
 * Negative action of the logout dialog: it only dismisses the dialog and leaves the session and
 * the current screen untouched.
 */
package app.scan;

public class CancelLogoutListener extends ScanDialogFragment.Callback {
    public final ScanDialogFragment dialog;
    public CancelLogoutListener(SettingsFragment settingsFragment, ScanDialogFragment scanDialogFragment) {
        dialog=scanDialogFragment;
    }

    @Override
    public void onAction() {
        dialog.dismiss();
    }
}
