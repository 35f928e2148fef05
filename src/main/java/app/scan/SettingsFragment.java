/*
 * Runs the settings screen: a toolbar with an Up button, an update control, and a sign-out entry.
 * Tapping update swaps the idle layout for a progress layout and starts an UpdateTask. The update
 * runnables or the cancel button swap the layouts back. Sign-out pushes a ScanDialogFragment whose
 * two callbacks either just close the dialog or end the session.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleButton;
import com.quatezo.enterprisemobilesecurity.ui.special.SpinningCircle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    public Toolbar toolbar;
    public TextView titleText;
    public Button updateButton;
    public InvisibleButton signOutButton;
    public LinearLayout updateLayout;
    public TextView updateTimeText;
    public InvisibleButton cancelUpdateButton;
    public LinearLayout updatingLayout;
    public SpinningCircle spinner;
    public UpdateTask updateTask;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's action bar, so its Up icon arrives in
        // onOptionsItemSelected as android.R.id.home. The host must therefore be an
        // AppCompatActivity.
        toolbar.setNavigationIcon(R.drawable.ic_return);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleText = view.findViewById(R.id.title);
        titleText.setText(getString(R.string.settings));
        updateButton = view.findViewById(R.id.update);
        updateTimeText = view.findViewById(R.id.update_time);
        updateButton.setOnClickListener(this);
        cancelUpdateButton = view.findViewById(R.id.cancel_update);
        cancelUpdateButton.setOnClickListener(this);
        signOutButton = view.findViewById(R.id.sign_out);
        signOutButton.setOnClickListener(this);
        spinner = view.findViewById(R.id.spinning);
        // The spinner only serves as a progress indicator: its touch listener is removed and it
        // starts spinning immediately.
        spinner.setOnTouchListener(null);
        spinner.start();
        updateLayout = view.findViewById(R.id.update_layout);
        updatingLayout = view.findViewById(R.id.updating_layout);
        Prefs.setMainBackground((MainActivity) getActivity(), R.drawable.main_background);
        showLastUpdateTime();
        return view;
    }

    /**
     * Reads the last update time in epoch milliseconds from the Prefs key aa. A value of 0, which
     * is the default when nothing is stored, shows the never-updated text. Any other value is
     * formatted as hours:minutes | day/month/year in the US locale.
     */
    public final void showLastUpdateTime() {
        long updateDate = (Long) Prefs.get("aa", 0L);
        if (updateDate == 0) {
            updateTimeText.setText(getString(R.string.never_update));
        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm | dd/MM/yyyy", Locale.US);
            updateTimeText.setText(getString(R.string.last_update_time, format.format(new Date(updateDate))));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is handled as a back press. Every other item returns false so that other
                // handlers can take it.
                getActivity().onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_update:
                // Cancel restores the idle layout and clears the updateTask field; nothing is
                // called on the task itself.
                updateLayout.setVisibility(View.VISIBLE);
                updatingLayout.setVisibility(View.GONE);
                signOutButton.setVisibility(View.VISIBLE);
                updateTask = null;
                break;
            case R.id.sign_out:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                String title = getString(R.string.logout);
                String message = getString(R.string.are_you_sure_want_to_logout);
                String negative = getString(R.string.no);
                String positive = getString(R.string.logout);
                ScanDialogFragment scanDialogFragment = new ScanDialogFragment();
                scanDialogFragment.titleText = title;
                scanDialogFragment.contentText = message;
                scanDialogFragment.negativeText = negative;
                scanDialogFragment.positiveText = positive;
                scanDialogFragment.backgroundRes = R.drawable.main_background;
                // Both callbacks receive the dialog so they can dismiss it. The positive callback
                // also uses this fragment to reach the hosting activity.
                scanDialogFragment.negativeCallback = new CancelLogoutListener(this, scanDialogFragment);
                scanDialogFragment.positiveCallback = new LogoutConfirmListener(this, scanDialogFragment);
                // The dialog is added into the activity's content container and recorded on the
                // back stack as logout, so a back press removes it.
                ft.add(R.id.content, scanDialogFragment);
                ft.addToBackStack("logout");
                ft.commit();
                break;
            case R.id.update:
                updateLayout.setVisibility(View.GONE);
                updatingLayout.setVisibility(View.VISIBLE);
                // The sign-out button stays hidden while updating; each update runnable shows it
                // again together with the idle layout.
                signOutButton.setVisibility(View.GONE);
                updateTask = new UpdateTask(this, getActivity());
                updateTask.start();
                break;
        }
    }
}
