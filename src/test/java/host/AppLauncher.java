package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app, as Android does it when a user taps its icon: SuperScanService
 * is bound on request, the manifest's launcher activity is started, and each activity it starts in turn;
 * the texts of the screen shown (and of a dialog on it) are printed. Run by build/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is bound before any activity starts, so a bind made in onCreate finds it.
        SuperScanService service = Robolectric.setupService(SuperScanService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SuperScanService.class), service.onBind(new Intent(app, SuperScanService.class)));

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity of the app's own package. This throws if the manifest
        // declares none.
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        Activity activity = null;
        // Follows the chain of explicit starts. It ends when the last activity built starts
        // nothing, and activity is then always non-null.
        while (intent != null) {
            System.out.println("== Started " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            // Intents with no component would go to other apps or the system. They are logged and
            // skipped, not built.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("== Asked the system: " + intent.getAction());
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("== Screen of " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it is printed only while showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog on it");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so the printout is flat.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
