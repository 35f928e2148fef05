package ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.client.core.BaseActivity;
import app.report.ReportConfig;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import data.local.Prefs;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final String authUrl = ReportConfig.authUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        ReportConfig.authUrl = server.url("/svp/").toString();
    }

    @After
    public void tearDown() throws Exception {
        ReportConfig.authUrl = authUrl;
        server.shutdown();
    }

    private LoginActivity start(boolean grant) {
        if (grant) shadowOf(app).grantPermissions(BaseActivity.permissions);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password and taps "sign in"; waits for a server call to finish. */
    private String signIn(LoginActivity a, String account, String password) {
        a.accountEdit.setText(account);
        a.passwordEdit.setText(password);
        a.signInButton.performClick();
        TestHost.waitFor(() -> !a.progressDialog.isShowing(), 15000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void policyAcceptedThenSignInSavesTokenAndOpensMain() throws Exception {
        LoginActivity a = start(true);
        assertTrue(a.privacyDialog.isShowing());
        a.privacyDialog.okButton.performClick();
        assertEquals(1, Prefs.get("show_policy", 0));
        assertFalse(start(true).privacyDialog.isShowing());

        server.enqueue(new MockResponse().setBody("{\"ErrorCode\":0,\"Data\":{\"Token\":\"tok-1\"}}"));
        signIn(a, "alice", "secret1");
        assertEquals("/svp/login", server.takeRequest().getPath());
        assertEquals("tok-1", Prefs.getSession());
        assertEquals("alice", Prefs.getUser());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputChecksForgotPasswordAndMissingPermission() {
        LoginActivity a = start(false);
        String longText = new String(new char[1001]).replace('\0', 'x');
        assertEquals(a.getString(R.string.account_invalid), signIn(a, "", "secret1"));
        assertEquals(a.getString(R.string.account_invalid), signIn(a, longText.substring(0, 101), "secret1"));
        assertEquals(a.getString(R.string.password_invalid), signIn(a, "alice", "12345"));
        assertEquals(a.getString(R.string.password_invalid), signIn(a, "alice", longText));
        a.forgotPasswordButton.performClick();
        assertEquals(a.getString(R.string.contact_admin), ShadowToast.getTextOfLatestToast());
        signIn(a, "alice", "secret1");
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void threeWrongPasswordsLockOut() {
        LoginActivity a = start(true);
        for (int i = 1; i <= 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"ErrorCode\":1,\"Message\":\"wrong\"}"));
            String toast = signIn(a, "alice", "wrong-pass");
            assertEquals(i, Prefs.get("login_failed_count", 0));
            assertEquals(a.getString(i < 3 ? R.string.login_failed_msg : R.string.login_failed_over_3), toast);
        }
        assertTrue(signIn(a, "alice", "secret1").startsWith("Too many failed sign-ins"));
        assertEquals(3, server.getRequestCount());
        assertEquals("", Prefs.getSession());
    }

    @Test
    public void noNetworkAndUnreachableServer() {
        LoginActivity a = start(true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.network_error), signIn(a, "alice", "secret1"));
        assertEquals(0, server.getRequestCount());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ReportConfig.authUrl = "http://127.0.0.1:1/svp/";
        assertEquals(a.getString(R.string.cannot_connect_server), signIn(a, "alice", "secret1"));
    }
}
