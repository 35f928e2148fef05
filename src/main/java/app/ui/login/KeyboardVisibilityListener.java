/*
 * Watches layout changes on the login screen and makes the hidden logo visible again once the soft
 * keyboard looks closed.
 */
package app.ui.login;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final LoginActivity activity;

	public KeyboardVisibilityListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		Rect r = new Rect();
		activity.rootView.getWindowVisibleDisplayFrame(r);
		int screenHeight = activity.rootView.getRootView().getHeight();

		// The height below the visible frame is taken as the keyboard. For example, a screen of
		// 2000 with a frame bottom of 1200 gives 800, which is above the 300 threshold (15%), so
		// the logo stays hidden.
		int keypadHeight = screenHeight - r.bottom;

		// Show the logo again once the keyboard is hidden
		if (!(keypadHeight > screenHeight * 0.15)
				&& activity.logoLayout.getVisibility() == View.GONE)
		{
			activity.logoLayout.setVisibility(View.VISIBLE);
		}
	}

}
