/*
 * Fetches URLs with blocking HttpURLConnection GETs and copies the body either into memory as
 * UTF-8 text or into a file. Both paths share get, which reports success as a boolean and logs
 * errors instead of throwing. Because the calls block, Android requires callers to run them off
 * the main thread, as SaveTone does.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP GETs from the ringtone server. The system property ringtones.url, when set, takes the
 * place of the server's address in every URL.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();
    static final String SERVER = "https://ringtones.example/";

    public static String resolve(String url) {
        String base = System.getProperty("ringtones.url");
        // Only URLs that begin with SERVER are rewritten. With base B, SERVER + "tones/a.wav"
        // becomes B + "tones/a.wav"; other URLs pass through unchanged.
        return base != null && url.startsWith(SERVER) ? base + url.substring(SERVER.length()) : url;
    }

    /**
     * Returns the body, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole body is buffered before decoding, so multi-byte characters split across reads
        // stay intact.
        return get(reqUrl, body) ? new String(body.toByteArray(), StandardCharsets.UTF_8) : null;
    }

    public boolean saveToFile(String reqUrl, File file) {
        // The file is opened, and so created or truncated, before the request is made, whatever
        // the request's outcome.
        try (OutputStream out = new FileOutputStream(file)) {
            return get(reqUrl, out);
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
            return false;
        }
    }

    private boolean get(String reqUrl, OutputStream out) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(resolve(reqUrl)).openConnection();
            conn.setRequestMethod("GET");
            // For error statuses such as 404, getInputStream throws, and the catch turns that into
            // false. This is how the missing/ test path fails.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream; a blocking stream returns 0 only for an empty
                // buffer, so the loop ends at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return false;
        }
    }
}
