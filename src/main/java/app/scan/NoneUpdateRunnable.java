/*
 * Reports that no update was found with a long toast. It then brings back the idle update controls
 * and the sign-out button and rereads the last-update time.
 */
package app.scan;

import android.view.View;
import android.widget.Toast;

import com.quatezo.enterprisemobilesecurity.R;

public class NoneUpdateRunnable implements Runnable {
    public final UpdateTask task;
    public NoneUpdateRunnable(UpdateTask updateTask) {
        this.task=updateTask;
    }

    @Override
    public void run() {
        // Every step touches the fragment's views, so this must run on the main thread.
        Toast.makeText(task.settingsFragment.getContext(), task.settingsFragment.getString(R.string.none_update), Toast.LENGTH_LONG).show();
        task.settingsFragment.updateLayout.setVisibility(View.VISIBLE);
        task.settingsFragment.updatingLayout.setVisibility(View.GONE);
        task.settingsFragment.signOutButton.setVisibility(View.VISIBLE);
        task.settingsFragment.showLastUpdateTime();
    }
}
