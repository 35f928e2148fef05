/*
 * Positive action of the logout dialog that SettingsFragment builds. It clears the stored session,
 * opens the login screen, and then closes both the dialog and the hosting activity.
 */
package app.scan;

import android.content.Intent;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;

public class LogoutConfirmListener extends ScanDialogFragment.Callback {

    public final SettingsFragment settingsFragment;
    public final ScanDialogFragment dialog;
    public LogoutConfirmListener(SettingsFragment settingsFragment, ScanDialogFragment scanDialogFragment) {
        this.settingsFragment=settingsFragment;
        dialog=scanDialogFragment;
    }

    @Override
    public void onAction() {
        Prefs.put("session", "");
        Intent intent = new Intent(settingsFragment.getActivity(), LoginActivity.class);
        settingsFragment.startActivity(intent, null);
        dialog.dismiss();
        // Finishing comes last so that getActivity() is still usable above for building and
        // starting the login intent.
        settingsFragment.getActivity().finish();
    }
}
