/*
 * Request body for IRequests.updateToken, filled through the setters. Gson sends each field under
 * its own name, except deviceId, which is sent as device_id.
 */
package com.quatezo.enterprisemobilesecurity.net.updatetoken;

import com.google.gson.annotations.SerializedName;

public class TokenParam {
    public String user;
    public String session;
    public String token;

    @SerializedName("device_id")
    public String deviceId;

    public void setUser(String user) {
        this.user = user;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
