package com.quatezo.enterprisemobilesecurity.net.login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every outcome ends in exactly one call, either loginSuccess or loginFail.
 */
public abstract class LoginResponse implements Callback<LoginData> {

    public abstract void loginSuccess(LoginData loginData);

    public abstract void loginFail();

    @Override
    public void onResponse(Call<LoginData> call, Response<LoginData> response) {
        if (response.isSuccessful()) {
            LoginData data = response.body();
            // Needs HTTP success, a body, code 2000 and a non-empty session. Anything else,
            // including a null body, falls through to loginFail.
            if (data != null && data.code == 2000 && data.session != null && data.session.length() > 0) {
                loginSuccess(data);
                return;
            }
        }
        loginFail();
    }

    @Override
    public void onFailure(Call<LoginData> call, Throwable t) {
        loginFail();
    }
}
