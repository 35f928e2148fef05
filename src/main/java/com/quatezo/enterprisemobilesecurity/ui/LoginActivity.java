package com.quatezo.enterprisemobilesecurity.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.client.core.BaseActivity;
import app.report.ReportConfig;
import app.sync.device.DeviceIdentity;
import app.util.log.FileLogger;
import app.ui.login.KeyboardVisibilityListener;
import app.ui.login.LoginActivityRef;
import app.ui.login.LoginCallback;
import app.ui.login.PrivacyPolicyDialog;
import app.dialog.LicenseDialog;

import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.net.ConnectUtils;
import com.quatezo.enterprisemobilesecurity.net.IRequests;
import com.quatezo.enterprisemobilesecurity.net.login.SVPLoginParam;
import com.quatezo.enterprisemobilesecurity.ui.special.ImageViewMonitorSize;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleButton;

/**
 * Login screen. It validates input, requires all permissions and enforces a failure lockout before
 * posting credentials to the auth URL.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public InvisibleButton signInButton;
    public InvisibleButton forgotPasswordButton;
    public ImageViewMonitorSize logoImage;
    public RelativeLayout rootView;
    public RelativeLayout logoLayout;
    public ProgressDialog progressDialog;
    public LicenseDialog privacyDialog;
    public EditText serverEdit, accountEdit, passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.login_status_bar));
        setContentView(R.layout.activity_login);
        rootView = findViewById(R.id.root_login_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        logoImage = findViewById(R.id.img_logo);
        logoLayout = findViewById(R.id.logo);
        logoImage.setSmallSizeListener(new LoginActivityRef(this));

        // Signin button
        signInButton = findViewById(R.id.bt_sign_in);
        // Forgot password button
        forgotPasswordButton = findViewById(R.id.bt_forgot_password);
        forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // create typeface object for the font used by the forgot password button
        Typeface typefaceBoldAVO = Typeface.createFromAsset(getAssets(), "fonts/avo.ttf");

        // Apply font to forgot password button
        forgotPasswordButton.setTypeface(typefaceBoldAVO, Typeface.NORMAL);

        signInButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        serverEdit = findViewById(R.id.edt_server);
        accountEdit = findViewById(R.id.edt_account);
        passwordEdit = findViewById(R.id.edt_password);
        serverEdit.setText(ReportConfig.serverUrl);
        // Only displays the configured server URL. It is disabled, and login always goes to
        // ReportConfig.authUrl whatever this field shows.
        serverEdit.setEnabled(false);
        // Prefills the last stored user, which lets onResume move focus straight to the password
        // field.
        accountEdit.setText(Prefs.getUser());
        progressDialog = new ProgressDialog(this);
        checkPermissions();
        privacyDialog = new PrivacyPolicyDialog(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the password field when an account is already filled, otherwise the account
        // field.
        EditText editText = accountEdit.getText().toString().length() > 0 ? passwordEdit : accountEdit;
        editText.requestFocus();
        // Shows the policy until the "show_policy" pref equals 1. The isShowing check stops
        // repeated resumes from reopening it.
        if (((int) Prefs.get("show_policy", 0) != 1) && !privacyDialog.isShowing()) {
            privacyDialog.htmlEnabled = false;
            privacyDialog.title = "Privacy policy";
            privacyDialog.content = getString(R.string.privacy_policy);
            privacyDialog.show();
        }
    }

    @Override
    public void onClick(final View v) {
        int mess = 0;
        switch (v.getId()) {
            case R.id.bt_sign_in:
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Account must be 1 to 100 characters and password 6 to 1000. The first rule that
                // fails picks the toast.
                if (account.length() == 0 || account.length() > 100) {
                    mess = R.string.account_invalid;
                } else if (password.length() < 6 || password.length() > 1000) {
                    mess = R.string.password_invalid;
                } else {
                    // Any missing permission re-triggers the request and ends this click with no
                    // toast. The user has to tap sign in again after granting.
                    for (String per : BaseActivity.permissions) {
                        if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                            checkPermissions();
                            return;
                        }
                    }
                    login(account, password, DeviceIdentity.getImei(this));
                }
                break;
            case R.id.bt_forgot_password:
                mess = R.string.contact_admin;
                break;
        }
        if (mess != 0) {
            Toast.makeText(this, getString(mess), Toast.LENGTH_LONG).show();
        }
    }

    public void login(String account, String password, String imei) {
        int loginFailCount = (int) Prefs.get("login_failed_count", 0);
        long loginFailed = (long) Prefs.get("login_failed", 0L);
        // After 3 or more failures, login is blocked for 30 seconds from the last failure.
        // Example: a failure 12.7 s ago gives 12 s after integer division, so the toast shows 30 -
        // 12 = 18.
        if (loginFailCount >= 3 && System.currentTimeMillis() - loginFailed < 30000) {
            Toast.makeText(this, getString(R.string.relogin, (30 - (System.currentTimeMillis() - loginFailed) / 1000)), Toast.LENGTH_LONG).show();
            return;
        }
        if (Prefs.isNetworkAvailable(this)) {
            FileLogger.logInfo("start login");
            progressDialog.setMessage(getString(R.string.logining));
            // Not cancelable, so once the request is out the dialog stays until code dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Uses the auth URL, whose host is pinned in ConnectUtils. Only account and password
            // go into this request.
            ConnectUtils.getRetrofit(ReportConfig.authUrl).create(IRequests.class)
                    .svpLogin(new SVPLoginParam(account, password))
                    .enqueue(new LoginCallback(this, account));
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }
}
