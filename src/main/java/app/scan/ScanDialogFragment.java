/*
 * Full-screen fragment used as a dialog. Its title, body, two button labels, background and
 * callbacks are set on public fields before it is shown, then copied into the views in
 * onCreateView. The button listeners call positiveCallback and negativeCallback, and dismiss
 * closes it by pressing back on the host activity. The toolbar becomes the activity's action bar
 * with an empty title, and its up arrow also acts as back.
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

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleButton;

public class ScanDialogFragment extends Fragment {

	/**
	 * Drawable resource used both for this view and for the activity's main background. It must be
	 * set before onCreateView.
	 */
	public int backgroundRes;
	public Toolbar toolbar;
	public TextView titleView, contentView;
	public InvisibleButton positiveButton, negativeButton;
	public String titleText, contentText, positiveText, negativeText;
	public Callback positiveCallback, negativeCallback;

	public void dismiss() {
		getActivity().onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_dialog, container, false);
		root.setBackgroundResource(backgroundRes);

		// With no callbacks supplied, the positive button simply dismisses. If only the negative
		// one is set, the positive callback stays null.
		if (positiveCallback == null && negativeCallback == null) {
			positiveCallback = new DismissCallback(this);
		}

		titleView = root.findViewById(R.id.title);
		contentView = root.findViewById(R.id.content);
		negativeButton = root.findViewById(R.id.bt_negative);
		positiveButton = root.findViewById(R.id.bt_positive);

		titleView.setText(titleText);
		contentView.setText(contentText);
		negativeButton.setText(negativeText);
		positiveButton.setText(positiveText);

		positiveButton.setOnClickListener(new PositiveClickListener(this));
		negativeButton.setOnClickListener(new NegativeClickListener(this));

		toolbar = root.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_return);
		toolbar.setTitle("");
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		Prefs.setMainBackground((MainActivity) getActivity(), backgroundRes);
		return root;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				return true;

			default:
				return false;
		}

	}

	/**
	 * Action run for a button press. DismissCallback is the stock implementation.
	 */
	public abstract static class Callback {
		public abstract void onAction();
	}
}
