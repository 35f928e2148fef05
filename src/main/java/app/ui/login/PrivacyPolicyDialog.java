/*
 * A license dialog whose acceptance stores the show_policy preference as 1; the activity argument
 * is not kept.
 */
package app.ui.login;

import android.content.Context;

import data.local.Prefs;

import app.dialog.LicenseDialog;

import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;

public class PrivacyPolicyDialog extends LicenseDialog
{

	public PrivacyPolicyDialog(LoginActivity activity, Context context)
	{
		super(context);
	}

	@Override
	public void onAccept()
	{
		Prefs.put("show_policy", 1);
	}

}
