/*
 * Screen that lists the stored issues. onCreate enables the options menu so that the toolbar's Up
 * button reaches onOptionsItemSelected. onCreateView makes the toolbar the activity's action bar,
 * sets the warning title and background, and fills an IssueAdapter from one read of the malware
 * realm. The host must be a MainActivity, or the casts throw ClassCastException.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.database.MalwareRealmStore;
import app.ui.history.IssueAdapter;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import java.util.ArrayList;

public class WarningFragment extends Fragment {

    public Toolbar toolbar;
    public TextView titleText;
    public ListView listView;
    public IssueAdapter issueAdapter;
    public ArrayList<Issue> issues;

    public WarningFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment receives no onOptionsItemSelected calls, and the Up
        // button would do nothing here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        // Setting the icon before setSupportActionBar makes it the icon the action bar shows for
        // Up, and its taps then arrive as android.R.id.home.
        toolbar.setNavigationIcon(R.drawable.ic_return);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleText = view.findViewById(R.id.title);
        titleText.setText(getString(R.string.warnings));
        Prefs.setMainBackground((MainActivity) getActivity(), R.drawable.main_background_warning);
        issues = new ArrayList<>();
        MalwareRealmStore store = new MalwareRealmStore();
        store.openRealm();
        issues.addAll(store.getAllIssues());
        store.closeRealm();
        listView = view.findViewById(R.id.list);
        issueAdapter = new IssueAdapter(getActivity(), issues);
        listView.setAdapter(issueAdapter);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        // Returning false lets the activity or other fragments handle any other menu item.
        return false;
    }
}
