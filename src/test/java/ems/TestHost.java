package ems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;

import data.local.Prefs;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part that Android does for the app under Robolectric, shared by the tests. */
public final class TestHost {

    private TestHost() {
    }

    /** Creates SuperScanService and has bindService hand its binder over, as Android does. */
    public static SuperScanService bindScanService() {
        Application app = RuntimeEnvironment.getApplication();
        SuperScanService service = Robolectric.setupService(SuperScanService.class);
        // The binder from onBind is registered, so a bindService call by the app connects to this
        // very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SuperScanService.class), service.onBind(new Intent(app, SuperScanService.class)));
        return service;
    }

    /** A signed-in user, as a successful sign-in leaves it. */
    public static void signIn() {
        Prefs.put("session", "test-session");
        Prefs.put("user", "demo");
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idling each pass runs main-thread callbacks posted by background work, which the
            // condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a fresh idle and check, so a condition met at the
            // last moment still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            try {
                // The short sleep gives other threads time to progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
