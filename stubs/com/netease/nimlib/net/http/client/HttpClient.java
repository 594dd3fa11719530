/*
 * Sends the params as a URL-encoded form POST on the worker handler and reports only the status
 * code. Any exception yields code 0 together with the error.
 */
package com.netease.nimlib.net.http.client;

import android.content.Context;

import com.netease.nimlib.thread.handler.WorkerHandlers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Stand-in for the IM SDK's HTTP client: form POSTs on the worker thread, answering with the status code. */
public class HttpClient {
    public interface Callback {
        void onResponse(String url, int code, Throwable e);
    }

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void execute(String url, Map<String, String> params, Callback callback) {
        WorkerHandlers.getInstance().getHandler().post(() -> {
            int code = 0;
            Throwable error = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                code = connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                error = e;
            }
            callback.onResponse(url, code, error);
        });
    }
}
