package com.quatezo.enterprisemobilesecurity.net.log;

import android.content.Context;

import app.sync.device.DeviceIdentity;

import data.local.Prefs;

import com.google.gson.annotations.SerializedName;

public class LogParam {
    public String user;
    public String session;
    public String log;

    @SerializedName("device_id")
    public String deviceId;

    /**
     * Copies user, session and device id when constructed, so later pref changes do not reach an
     * existing instance.
     */
    public LogParam(Context context, String log) {
        user = Prefs.getUser();
        session = Prefs.getSession();
        deviceId = DeviceIdentity.getImei(context);
        this.log = log;
    }
}
