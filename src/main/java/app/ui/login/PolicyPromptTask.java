package app.ui.login;

import android.content.Context;

import b.w.ea;

import app.dialog.LicenseDialog;

import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;

public class PolicyPromptTask extends LicenseDialog
{

	public PolicyPromptTask(LoginActivity activity, Context context)
	{
		super(context);
	}

	@Override
	public void onAccept()
	{
		ea.c("show_policy", 1);
	}

}
