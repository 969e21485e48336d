/*
 * Builds the request URL from a configured base plus a path, sends the request on a new thread,
 * and posts the parsed answer back to the main looper. The player's identity headers are added
 * when a login is set. readAll drains and closes a response stream into bytes.
 */
package net.garrimex.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import net.garrimex.config.LoginConfig;
import net.garrimex.init.GarriMexSupport;

/**
 * Calls the support backend (string garrimex_backend_url) off the main thread as the logged-in
 * player; the callback gets the JSON answer, or null on any failure, on the main thread.
 */
public class BackendClient {

    public interface Callback {
        void onResult(JSONObject result);
    }

    public static void call(final String method, final String path, final byte[] body, final Callback callback) {
        // The base URL is read on the calling thread, so ResResolver must already be initialized.
        // The path is appended as it is.
        final String url = ResResolver.getString("garrimex_backend_url") + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // The login is read when the request runs, not when call is made. Without a
                    // login, no identity headers are sent.
                    LoginConfig login = GarriMexSupport.getLoginConfig();
                    if (login != null) {
                        conn.setRequestProperty("User-Id", login.getUserId());
                        conn.setRequestProperty("User-Name", login.getUserConfig().getUserName());
                        conn.setRequestProperty("Server-Id", login.getUserConfig().getServerId());
                        conn.setRequestProperty("Custom-Data", login.getUserConfig().getCustomData());
                    }
                    if (body != null) {
                        // The output stream is opened only when there is a body, so calls without
                        // one send no payload.
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    // Error statuses make getInputStream throw, and a body that is not JSON throws
                    // too, so both cases end with a null result.
                    result = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
                } catch (Exception e) {
                    // Exceptions are logged and swallowed. The callback still runs, with null.
                    Log.e("BackendClient", method + " " + url + " failed", e);
                }
                // Copied into a final local so the inner Runnable can capture it.
                final JSONObject answer = result;
                // Posting to the main looper lets the callback touch views safely on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResult(answer);
                    }
                });
            }
        }).start();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the stream passed in, even though the caller opened it.
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192
            // bytes is appended in order.
            for (int n; (n = input.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        }
    }
}
