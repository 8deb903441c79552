/*
 * Static helpers with no shared state: typed reads and writes on one private preferences file, and
 * a blocking JSON POST that returns the body as text. The file name is fixed, so all keys share
 * one namespace.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Local data on the app's SharedPreferences, and HTTP.
 */
public class Util {
    private static final String PREFS = "local_data";

    /**
     * MODE_PRIVATE keeps the file to this app; it is looked up on each call, so no Context is
     * kept.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getLocalDataI(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLocalDataI(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getLocalDataB(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveLocalDataB(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** POSTs body as UTF-8 and returns the response text; throws on a failure or an error status. */
    public static String sendPost(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and each read wait at most 5000 ms, then throw SocketTimeoutException, which
            // is an IOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an HTTP error status such as 404 or 500, so the
            // caller never gets an error page as text.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    text.write(buf, 0, n);
                }
                // Bytes are gathered before decoding, so a multi-byte UTF-8 character split across
                // two reads is not broken.
                return text.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
