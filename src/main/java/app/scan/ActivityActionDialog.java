/*
 * Dialog whose accept casts the fragment's activity to MainActivity and calls showWarning, so the
 * fragment must still be attached when a button is pressed.
 */
package app.scan;

import android.content.Context;

import app.dialog.NormalDialog;

import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

public class ActivityActionDialog extends NormalDialog {
	public final MainScanFragment fragment;

	public ActivityActionDialog(MainScanFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onAccept() {
		((MainActivity) fragment.getActivity()).showWarning();
	}
}
