/*
 * Runs ThreatScanner.checkConfigIssues on the stored context with true and discards the result;
 * LoadThreatsTask passes false and keeps the paths.
 */
package app.scan.engine;

import android.content.Context;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.NetWorkReceiver;

public class NetworkUpdateTask implements Runnable {
    public final Context context;

	public NetworkUpdateTask(NetWorkReceiver receiver,Context context) {
        this.context = context;
	}
	
	@Override
	public void run (){
	    ThreatScanner.checkConfigIssues(context,true);
	}
}
