package com.quatezo.enterprisemobilesecurity.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.log.FileLogger;

/**
 * Only writes a "boot" entry to the file log; no other work happens when this broadcast arrives.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.logInfo("boot");
    }
}
