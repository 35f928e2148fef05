/*
 * Reports a successful update with a long toast. It then restores the idle update controls and the
 * sign-out button and refreshes the shown last-update time.
 */
package app.scan;

import android.view.View;
import android.widget.Toast;

import com.quatezo.enterprisemobilesecurity.R;

public class UpdateSuccessRunnable implements Runnable {
    public final UpdateTask task;
    public UpdateSuccessRunnable(UpdateTask updateTask) {
        this.task=updateTask;
    }

    @Override
    public void run() {
        Toast.makeText(task.settingsFragment.getContext(), task.settingsFragment.getString(R.string.update_success), Toast.LENGTH_LONG).show();
        task.settingsFragment.updateLayout.setVisibility(View.VISIBLE);
        task.settingsFragment.updatingLayout.setVisibility(View.GONE);
        task.settingsFragment.signOutButton.setVisibility(View.VISIBLE);
        // Rereading the time shows the value Prefs now holds, rather than the one shown before the
        // update started.
        task.settingsFragment.showLastUpdateTime();
    }
}
