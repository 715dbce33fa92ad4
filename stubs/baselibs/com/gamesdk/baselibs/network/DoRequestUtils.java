// Stand-in for the maker's base library: POSTs a request off the main thread with HttpURLConnection,
// then hands the JSON answer, or the failure, to the callback on the main thread.
package com.gamesdk.baselibs.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gamesdk.baselibs.network.model.RequestModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DoRequestUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void doRequest(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : model.getParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        post(callback, model.getUrl(), "application/x-www-form-urlencoded", form.toString());
    }

    public static void doPostJsonRequest(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        post(callback, model.getUrl(), "application/json", model.getJson());
    }

    private static void post(DataCallback<JSONObject> callback, String url, String type, String body) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type + "; charset=utf-8");
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                int status = connection.getResponseCode();
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " from " + url);
                }
                JSONObject result = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                main.post(() -> callback.callbackSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.callbackError(String.valueOf(e.getMessage()), e));
            }
        });
    }
}
