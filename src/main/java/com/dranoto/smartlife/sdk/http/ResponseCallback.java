/*
 * Defines a callback for one HTTP call with three outcomes, plus a helper that drains a response
 * stream into bytes.
 */
package com.dranoto.smartlife.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Result of one HTTP call: the body of a 2xx answer, or an error (connection, I/O or a non-2xx
 * status).
 */
public abstract class ResponseCallback {
    public abstract void onResponse(byte[] response);

    public abstract void onError();

    public abstract void onTimeout();

    /** The whole stream (closed afterwards); null for no stream. */
    public static byte[] readStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        // Reads in 4096-byte chunks until the end of the stream; an empty stream gives an empty
        // array, not null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws, and that exception still propagates.
            in.close();
        }
        return out.toByteArray();
    }
}
