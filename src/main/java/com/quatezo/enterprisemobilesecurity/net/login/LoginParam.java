package com.quatezo.enterprisemobilesecurity.net.login;

import com.google.gson.annotations.SerializedName;

public class LoginParam {
    public String user;
    public String password;
    /**
     * Sent as "device_id" to match the server field. The other fields keep their Java names.
     */
    @SerializedName("device_id")
    public String deviceId;

    public LoginParam() {
    }

    public LoginParam(String user, String password, String deviceId) {
        this.user = user;
        this.password = password;
        this.deviceId = deviceId;
    }
}
