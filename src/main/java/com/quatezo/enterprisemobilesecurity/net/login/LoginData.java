package com.quatezo.enterprisemobilesecurity.net.login;

import com.google.gson.annotations.SerializedName;

/**
 * Login reply. LoginResponse counts it as success only when code is 2000 and session is non-empty.
 */
public class LoginData {

    @SerializedName("session")
    public String session;
    @SerializedName("code")
    public int code;
}
