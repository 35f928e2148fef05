/*
 * Sends requests to the report server through the OkHttp client that ConnectUtils builds for
 * ReportConfig.serverUrl, rebuilt with one timeout for connect, read and write. postJson returns
 * the body of a successful JSON POST or null. checkConnectivity turns a plain GET into a
 * ThreatScanner.ScanStatus code. Both methods log failures through FileLogger instead of throwing.
 */
package app.network;

import app.report.ReportConfig;
import app.scan.engine.ThreatScanner;
import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.net.ConnectUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SecureHttpClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // the client of ConnectUtils, with its certificate pinning
    public static OkHttpClient getClient(int timeoutMillis) {
        // newBuilder keeps the base client's settings, and the three timeouts apply only to the
        // returned client; for example, 10000 gives ten seconds for each phase.
        return ((OkHttpClient) ConnectUtils.getRetrofit(ReportConfig.serverUrl).callFactory()).newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    public static String postJson(String url, int timeoutMillis, JSONObject body) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            Response response = getClient(timeoutMillis).newCall(request).execute();
            // A non-2xx status gives null just as a network error does, so callers cannot tell the
            // two apart.
            String result = response.isSuccessful() ? response.body().string() : null;
            response.close();
            return result;
        } catch (Exception e) {
            FileLogger.logWarning(e);
            return null;
        }
    }

    public static int checkConnectivity() {
        try {
            Request request = new Request.Builder().url(ReportConfig.serverUrl).build();
            getClient(10000).newCall(request).execute().close();
            return ThreatScanner.ScanStatus.CLEAN;
        } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
            FileLogger.logWarning(e);
            return ThreatScanner.ScanStatus.THREAT;
        } catch (Exception e) {
            FileLogger.logWarning(e);
            return ThreatScanner.ScanStatus.ERROR;
        }
    }
}
