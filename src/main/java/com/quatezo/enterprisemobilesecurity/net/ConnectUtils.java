package com.quatezo.enterprisemobilesecurity.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.report.ReportConfig;
import app.sync.device.DeviceIdentity;

import data.local.Prefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatezo.enterprisemobilesecurity.net.updatetoken.TokenParam;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds pinned Retrofit clients and pushes the stored token to the server.
 */
public class ConnectUtils {

    /**
     * Seconds, applied to the read, connect and write timeouts. It is static and mutable, so a
     * change only affects clients built afterwards.
     */
    public static int TIME_OUT = 10;

    public static Retrofit getRetrofit(String baseUrl) {
        // Lenient parsing accepts slightly malformed JSON from the server instead of failing the
        // call.
        Gson gson = new GsonBuilder().setLenient().create();
        // Pins are keyed to the hosts of the configured server and auth URLs, not to baseUrl. A
        // baseUrl on another host is not pinned. A certificate that does not match its pin fails
        // the request.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(HttpUrl.get(ReportConfig.serverUrl).host(), "sha256/IQyDJfUdSa9U1VjBVZ963vTmC0nn78fDfJHpfhKjD+c=")
                .add(HttpUrl.get(ReportConfig.authUrl).host(), "sha256/Z8O5dvzsQeIAcfpyvPCrFeKiQa6KWx+4rdnyiD52vXo=")
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .certificatePinner(certificatePinner)
                .build();

        // Callbacks are posted to the main looper, so response handlers can touch views directly.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static void updateToken(Context context) {
        Log.d("xxxxx", "updateToken");
        // Skips silently when there is no network or the token is empty. A null token stops the
        // check before length() is called.
        if (Prefs.isNetworkAvailable(context) && Prefs.getToken() != null && Prefs.getToken().length() != 0)
            new Thread() {
                @Override
                public void run() {
                    try {
                        IRequests service = getRetrofit(ReportConfig.serverUrl).create(IRequests.class);
                        TokenParam tokenParam = new TokenParam();
                        tokenParam.setSession(Prefs.getSession());
                        tokenParam.setToken(Prefs.getToken());
                        tokenParam.setDeviceId(DeviceIdentity.getImei(context));
                        tokenParam.setUser(Prefs.getUser());
                        // Both outcomes are ignored, so the update is best effort and never
                        // retried here.
                        service.updateToken(tokenParam).enqueue(new Callback<DefaultResponse>() {
                            @Override
                            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                            }

                            @Override
                            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
    }
}
