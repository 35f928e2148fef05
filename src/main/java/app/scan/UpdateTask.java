/*
 * An UpdateThread that also keeps the SettingsFragment, which the update runnables use to reach
 * its views.
 */
package app.scan;

import android.content.Context;

import app.scan.engine.UpdateThread;

public class UpdateTask extends UpdateThread {
    public final SettingsFragment settingsFragment;

    public UpdateTask(SettingsFragment settingsFragment, Context context) {
        super(context);
        this.settingsFragment=settingsFragment;

    }
}
