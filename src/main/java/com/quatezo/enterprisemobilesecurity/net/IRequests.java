/*
 * Retrofit API of the report server. Each method POSTs its argument as the body to a path relative
 * to the base URL, so log under a base ending in ems/ becomes ems/log, and returns a Call that has
 * not yet run.
 */
package com.quatezo.enterprisemobilesecurity.net;

import com.quatezo.enterprisemobilesecurity.net.log.LogParam;
import com.quatezo.enterprisemobilesecurity.net.login.SVPLoginParam;
import com.quatezo.enterprisemobilesecurity.net.login.SVPLoginResponse;
import com.quatezo.enterprisemobilesecurity.net.updatetoken.TokenParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IRequests {
    @POST("login")
    Call<SVPLoginResponse> svpLogin(@Body SVPLoginParam param);

    @POST("update_token")
    Call<DefaultResponse> updateToken(@Body TokenParam param);

    @POST("log")
    Call<DefaultResponse> sendLog(@Body LogParam param);
}
