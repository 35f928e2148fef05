/*
 * Runs ThreatScanner.checkConfigIssues with the owner's context and false, adding every returned
 * path to the shared static ScanThread.threatPaths set.
 */
package app.scan.engine;

import java.util.HashSet;

public class LoadThreatsTask implements Runnable {
	
	public final ScanThread owner;

	public LoadThreatsTask(ScanThread scanThread) {
		this.owner = scanThread;
	}
	
	@Override
	public void run() {
		HashSet<String> issueResult = ThreatScanner.checkConfigIssues(owner.context,false);
		ScanThread.threatPaths.addAll(issueResult);
	}	

}
