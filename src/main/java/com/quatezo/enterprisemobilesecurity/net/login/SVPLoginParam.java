package com.quatezo.enterprisemobilesecurity.net.login;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SVPLoginParam {
    @SerializedName("LoginType")
    public String loginType = "UsernamePassword";

    @SerializedName("LoginRequestID")
    public String loginRequestID = "";

    @SerializedName("SessionID")
    public String sessionID = "";

    @SerializedName("Token")
    public String token = "";

    @SerializedName("Payload")
    public String payload;

    /**
     * Credentials travel as a JSON string inside Payload, so the request body holds JSON nested as
     * text. If building it throws, payload stays null.
     */
    public SVPLoginParam(String user, String pass) {
        try {
            JSONObject json = new JSONObject();
            json.put("UserName", user);
            json.put("Password", pass);
            payload = json.toString();
        } catch (Exception e) {

        }
    }
}
