package app.scan;

public class CancelLogoutListener extends ScanDialogFragment.Callback2 {
    public final ScanDialogFragment dialog;
    public CancelLogoutListener(SettingsFragment tSettingsFragment, ScanDialogFragment scanDialogFragment) {
        dialog=scanDialogFragment;
    }

    @Override
    public void onAction() {
        dialog.dismiss();
    }
}
