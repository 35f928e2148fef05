package ems;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.client.core.BaseActivity;
import app.database.SignatureRealmStore;
import app.report.ReportConfig;
import app.scan.ScanDialogFragment;
import app.scan.SettingsFragment;
import app.sync.device.DeviceIdentity;
import data.local.Prefs;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.PatternInfo;
import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Whitelist entries served are SIG followed by their id, so SIG1 and SIG2.
     */
    private static final String SIG = "1520243f86fc033ad733fdeb221a9434d9e6bb8";
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on the server's thread while the test reads, hence a thread-safe list.
     */
    private final List<JSONObject> updates = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        // /update as stubs/server/server.py answers it, from two whitelist entries and two patterns
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                try {
                    JSONObject req = new JSONObject(r.getBody().readUtf8());
                    updates.add(req);
                    JSONArray items = new JSONArray();
                    boolean white = req.getString("type").equals("whiteList");
                    // Only ids above the requested one are served, up to 2. A request from id 0
                    // gets items 1 and 2, and a request from id 2 gets none.
                    for (int id = req.getInt("id") + 1; id <= 2; id++) {
                        items.put(white ? new JSONObject().put("_id", id).put("sig", SIG + id)
                                : new JSONObject().put("_id", id).put("type", 8).put("name", "P" + id).put("description", "")
                                        .put("rules", new JSONArray().put(new JSONObject().put("type", 8).put("data", "android.permission.SEND_SMS"))));
                    }
                    // The WhiteList array is sent as a string inside a stringified object, while
                    // pattern is a plain array. The two types answer in different shapes.
                    Object data = white ? new JSONObject().put("WhiteList", items.toString()).toString() : new JSONObject().put("pattern", items);
                    return new MockResponse().setBody(new JSONObject().put("status", "SUCCESS").put("data", data).toString());
                } catch (JSONException e) {
                    // A body that is not the expected JSON fails the test instead of being
                    // answered.
                    throw new AssertionError(e);
                }
            }
        });
        server.start();
        // The URL is static and outlives the test, so tearDown restores it.
        ReportConfig.serverUrl = server.url("/ems/").toString();
        TestHost.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.permissions); // as sign-in requires
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bt_setting).performClick();
        // The settings screen appears asynchronously, so the test waits up to 5 s.
        TestHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment, 5000);
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ReportConfig.serverUrl = ReportConfig.baseUrl + "ems/";
    }

    private void update(int text) {
        settings.updateButton.performClick();
        // The updating state must show at once, before the background work finishes.
        assertEquals(View.VISIBLE, settings.updatingLayout.getVisibility());
        String expected = activity.getString(text);
        // The update runs off the main thread and ends in a toast. Waiting up to 20 s covers both
        // request rounds.
        TestHost.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(View.VISIBLE, settings.updateLayout.getVisibility());
        assertEquals(View.GONE, settings.updatingLayout.getVisibility());
    }

    @Test
    public void updateSignaturesThenNothingNewThenServerDown() throws Exception {
        // phone-state permission taken back after sign-in: the Android id names the device
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With the IMEI cleared, the Android id set above is what the request sends as "imei".
        DeviceIdentity.imei = "";
        assertEquals(activity.getString(R.string.never_update), settings.updateTimeText.getText().toString());
        update(R.string.update_success);
        SignatureRealmStore store = new SignatureRealmStore();
        store.openRealm();
        assertEquals(2, store.getMaxWhiteListId());
        assertTrue(store.isWhiteListed(SIG + 1) && store.isWhiteListed(SIG + 2));
        List<PatternInfo> patterns = store.realm.where(PatternInfo.class).findAll();
        assertEquals(2, patterns.size());
        assertEquals("android.permission.SEND_SMS", patterns.get(0).getRuleInfoList().get(0).getData());
        store.closeRealm();
        // A successful update sets the value under "aa". It must stay unchanged after a no-op or a
        // failed update.
        long updated = (Long) Prefs.get("aa", 0L);
        assertTrue(updated > 0);
        assertNotEquals(activity.getString(R.string.never_update), settings.updateTimeText.getText().toString());
        // First round: both whitelist and pattern are asked from id 0.
        assertEquals(0, updates.get(0).getInt("id"));
        assertEquals("a1b2c3", updates.get(0).getString("imei"));
        assertEquals(0, updates.get(1).getInt("id"));

        update(R.string.none_update);
        assertEquals("whiteList", updates.get(2).getString("type"));
        // Second round: each type asks from 2, the highest id now stored, so nothing new comes
        // back.
        assertEquals(2, updates.get(2).getInt("id"));
        assertEquals("pattern", updates.get(3).getString("type"));
        assertEquals(2, updates.get(3).getInt("id"));
        assertEquals(updated, (long) (Long) Prefs.get("aa", 0L));

        // With the server gone the update must end in update_error.
        server.shutdown();
        update(R.string.update_error);
        assertEquals(updated, (long) (Long) Prefs.get("aa", 0L));
    }

    @Test
    public void signOutAfterConfirmation() {
        settings.signOutButton.performClick();
        // Idling attaches the confirmation dialog fragment before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ScanDialogFragment dialog = (ScanDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(activity.getString(R.string.are_you_sure_want_to_logout), dialog.contentView.getText().toString());
        assertEquals("test-session", Prefs.getSession());
        dialog.positiveButton.performClick();
        // Confirming clears the session, opens LoginActivity and finishes this activity.
        assertEquals("", Prefs.getSession());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
