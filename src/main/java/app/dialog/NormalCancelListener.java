/*
 * Dismisses the normal dialog it holds on click. onAccept is not called, so no subclass action
 * runs.
 */
package app.dialog;

import android.view.View;

public class NormalCancelListener implements View.OnClickListener {
	public final NormalDialog dialog;

	public NormalCancelListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
