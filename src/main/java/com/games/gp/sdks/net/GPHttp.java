/*
 * Sends a JSON body by HTTP POST and reads the reply as a UTF-8 string. It blocks the calling
 * thread for as long as the connect and read timeouts allow.
 */
package com.games.gp.sdks.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class GPHttp {

    /**
     * POSTs the params as JSON to url followed by path and returns the body. Throws on a network
     * error or a status other than 200.
     */
    public static String postString(String url, String path, JSONObject params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url + path).openConnection();
        try {
            // Five seconds to connect and ten per blocking read, so a dead server fails the call
            // instead of hanging the worker.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, is thrown as an IOException whose
            // message names the base url only.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; each chunk is appended in
                // order.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, so the connection is released either way.
            conn.disconnect();
        }
    }
}
