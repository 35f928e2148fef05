/*
 * Calls onAccept before dismiss, so the subclass can still read dialog state such as the checkbox.
 */
package app.dialog;

import android.view.View;

public class NormalOkListener implements View.OnClickListener {
	public final NormalDialog dialog;

	public NormalOkListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.onAccept();
		dialog.dismiss();
	}
}
