package com.quatezo.enterprisemobilesecurity.net.login;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the Token field from the auth reply's Data object.
 */
public class SVPTokenData {
    @SerializedName("Token")
    public String token;
}
