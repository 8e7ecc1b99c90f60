/*
 * Fluent builder for a plain HTTP GET. url and callback store state, and each start runs execute
 * on a new kg-request thread. execute opens the connection and reads the body from the input or
 * the error stream, depending on the status. It wraps the body and the code in a KGResponse and
 * routes it to onResponse or onError by KGResponse.isSuccessful.
 */
package com.lorlabex.tools.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class KGRequest {
    private String url;
    private Callback callback;

    /** A GET request, the only kind that the SDK makes. */
    public KGRequest get() {
        return this;
    }

    public KGRequest url(String url) {
        this.url = url;
        return this;
    }

    public KGRequest callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Runs the request off the calling thread; the callback is called on that thread. */
    public void start() {
        new Thread(this::execute, "kg-request").start();
    }

    private void execute() {
        KGResponse response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode is what sends the request and waits for the status line.
            int code = connection.getResponseCode();
            // For a code of 400 or more getInputStream throws, so those bodies come from the error
            // stream instead.
            response = new KGResponse(code, read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
            connection.disconnect();
        } catch (IOException e) {
            // A transport failure becomes code -1, with the exception text as its body, which
            // isSuccessful rejects.
            response = new KGResponse(-1, e.toString());
        }
        // Without a callback the response is simply dropped.
        if (callback == null) {
            return;
        }
        // The callback runs on the kg-request thread. A 3xx such as 304 keeps its body but goes to
        // onError.
        if (response.isSuccessful()) {
            callback.onResponse(response);
        } else {
            callback.onError(response);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can give null when there is no body, which reads as empty text.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            // Bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
