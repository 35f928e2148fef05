/*
 * Shows scan history as tabbed pages. The toolbar is installed as the activity's action bar, and
 * its up arrow acts as back. Pages come from ScanPagerAdapter on the child fragment manager, and
 * the tabs mirror the pager. Set initialPage before the view is created, because it is applied
 * only once, in onCreateView.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.history.ScanPagerAdapter;

import data.local.Prefs;

import com.google.android.material.tabs.TabLayout;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

public class HistoryFragment extends Fragment {

	public Toolbar toolbar;
	public TextView titleView;
	public ViewPager viewPager;
	public ScanPagerAdapter pagerAdapter;
	public int initialPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onOptionsItemSelected receives the toolbar's home button press.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_history_main, container, false);

		toolbar = root.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_return);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

		titleView = root.findViewById(R.id.title);
		titleView.setText(getString(R.string.scan_history));

		Prefs.setMainBackground((MainActivity) getActivity(), R.drawable.main_background);

		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
		// state.
		pagerAdapter = new ScanPagerAdapter(getActivity(), getChildFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		viewPager = root.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		TabLayout tabs = root.findViewById(R.id.tabs);
		// setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
		// be attached first.
		tabs.setupWithViewPager(viewPager);

		// Selecting the page after the tabs are linked moves the selected tab along with it.
		viewPager.setCurrentItem(initialPage);

		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The up arrow arrives as android.R.id.home and is handled as a back press.
			case android.R.id.home:
				getActivity().onBackPressed();
				return true;

			default:
				return false;
		}

	}

}
