package app.ui.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ISuperScanService;
import app.scan.engine.ScanServiceImpl;

import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

/**
 * Theo dõi kết nối tới service chạy nền
 */
public class MainServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * asInterface returns the local object only when the service runs in this process. For a
     * remote binder the cast to ScanServiceImpl throws.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Lấy interface của service từ binder và giao cho MainActivity
        activity.scanner = (ScanServiceImpl) ISuperScanService.Stub.asInterface(iBinder);
        // Báo rằng service đã kết nối
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("SUPERSERVICE_CONNECTED"));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Callers must expect null after the service disconnects.
        activity.scanner = null;
    }
}
