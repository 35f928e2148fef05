package app.scan;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
	public final ScanDialogFragment dialog;

	public NegativeClickListener(ScanDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (ScanDialogFragment.getNegativeCallback(dialog) != null)
			ScanDialogFragment.getNegativeCallback(dialog).onAction();
	}
}
