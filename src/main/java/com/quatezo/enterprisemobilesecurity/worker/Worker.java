/*
 * Runs a repeating configuration check. scheduleRepeatingAlarm must be called first to register an
 * alarm that sends broadcasts back to this receiver. On each delivery, onReceive holds a wake lock
 * while ThreatScanner checks for configuration issues, then alerts the agent if SuperScanService
 * reports any issues.
 */
package com.quatezo.enterprisemobilesecurity.worker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import app.util.log.FileLogger;
import app.scan.engine.ThreatScanner;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.SuperScanService;

public class Worker extends BroadcastReceiver {



    public void scheduleRepeatingAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("ems.START_ALARM");
        intent.setClass(context, Worker.class);
        // With request code 0 and flags 0, repeated calls match the same PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // First fires immediately, then every 15 s (15 * 1000 ms), waking the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                15 * 1000,
                pendingIntent);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        PowerManager.WakeLock wl = null;
        try {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

            // The partial wake lock keeps the CPU running until the check finishes.
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EMS:wakeup");
            wl.acquire();

             FileLogger.logInfo("xxxx-Check config");
            Log.i("xxxx", "Check config");

            ThreatScanner.checkConfigIssues(ctx, true);
            // notify the agent when the scan service reports issues
            if (SuperScanService.getIssueCount() > 0) {
                 ctx.sendBroadcast(new Intent("com.quatezo.svpagent.SECURITY_ISSUE"));
            }


        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // The null test covers failures before the lock is created.
            if (wl != null) wl.release();
        }
    }
}
