/*
 * Holds the application object and the file monitor state in static fields. onCreate stores the
 * application and initializes Realm, so getContext and any Realm use depend on onCreate having run
 * first.
 */
package app.scan.engine;

import android.app.Application;
import android.content.Context;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ScanApplication extends Application {
	
	public static Application app;

	public static SuperScanService.MonitorThread monitorThread;
    public static List<FileMonitor.SubFileMonitor> watchers;
    public static ArrayList<FileMonitor> monitors = new ArrayList<>();

    public static Context getContext() {
        return app.getApplicationContext();
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.app = this;
		Realm.init(this);
	}

}
