/*
 * Keeps a reference to the login activity as a small-size listener for an ImageViewMonitorSize,
 * adding no behaviour of its own.
 */
package app.ui.login;

import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;
import com.quatezo.enterprisemobilesecurity.ui.special.ImageViewMonitorSize;

public class LoginActivityRef extends ImageViewMonitorSize.SmallSizeListener
{
	public final LoginActivity activity;

	public LoginActivityRef(LoginActivity activity)
	{
		this.activity = activity;
	}
}
