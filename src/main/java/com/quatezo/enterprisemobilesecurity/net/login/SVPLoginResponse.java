package com.quatezo.enterprisemobilesecurity.net.login;

import com.google.gson.annotations.SerializedName;

/**
 * Auth reply. The token sits one level down, inside Data.
 */
public class SVPLoginResponse {
    @SerializedName("Message")
    public String message;

    @SerializedName("ErrorCode")
    public int errorCode;

    @SerializedName("Data")
    public SVPTokenData data;
}
