/*
 * Runs one blocking HTTP POST to the given URL and reports the result through ResponseCallback. A
 * 2xx status passes the response body to onResponse; any other status, or an I/O failure, calls
 * onError. The body is multipart when the params hold files, raw octet-stream bytes when data is
 * given, and a form-encoded query string otherwise. Timeouts, redirect handling and extra headers
 * come from the instance fields, and the connection is always disconnected at the end.
 */
package com.dranoto.smartlife.sdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class HttpRequest {
    /**
     * HttpURLConnection reads both timeouts as milliseconds, so 20000 means 20 seconds.
     */
    private int connectTimeout = 20000;

    private int readTimeout = 20000;

    private boolean followRedirects = true;

    /**
     * A synchronized LinkedHashMap, so headers are applied in the order they were added.
     */
    private final Map<String, String> headers = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    // ------------------------------------------------------------------------------------------

    public void execute(String url, byte[] data, final ResponseCallback callback) {
        HttpMethod method = HttpMethod.POST;

        final RequestParams params = new RequestParams();
        // method is fixed to POST, so postOrPut is true. The URL is used unchanged and the
        // parameters go into the body.
        final boolean postOrPut = method == HttpMethod.POST || method == HttpMethod.PUT;
        if (!postOrPut) {
            if (params.params.size() + params.files.size() > 0) {
                url += "?" + params.toQueryString();
            }
        }
        URL url_;
        HttpURLConnection connection = null;
        try {
            url_ = new URL(url);

            connection = (HttpURLConnection) url_.openConnection();
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(this.followRedirects);
            connection.setRequestMethod(method.toString());
            connection.setDoInput(true);

            // Custom headers are set first. Content-Type and Content-Length set below replace any
            // custom headers with the same names.
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            if (postOrPut) {
                connection.setDoOutput(true);
                if (params.files.size() > 0) {
                    // Chunked mode lets the multipart body stream without knowing its total length
                    // in advance.
                    connection.setChunkedStreamingMode(32768); // Set chunk size to 32K
                    MultipartWriter.writeMultipart(connection, params);
                } else if (data != null) {
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setRequestProperty("Content-Length", java.lang.Long.toString(data.length));
                    // The fixed length must match the bytes written. A 10-byte array declares and
                    // writes exactly 10.
                    connection.setFixedLengthStreamingMode(data.length);
                    try {
                        connection.getOutputStream().write(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    byte[] outBytes = params.toQueryString().getBytes();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + params.charset.name());
                    connection.setRequestProperty("Content-Length", java.lang.Long.toString(outBytes.length));
                    connection.setFixedLengthStreamingMode(outBytes.length);
                    try {
                        connection.getOutputStream().write(outBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                int code = connection.getResponseCode();
                connection.getContentLength();
                connection.getHeaderFields();
                // Only 200 to 299 count as success. For example, 204 reaches onResponse, while 304
                // or 404 call onError.
                if (code < 200 || code >= 300) {
                    // The error body is read to drain the stream and then discarded.
                    ResponseCallback.readStream(connection.getErrorStream());
                    callback.onError();
                    return;
                }

                // Get response body
                byte[] responseBody = ResponseCallback.readStream(connection.getInputStream());
                callback.onResponse(responseBody);
            } catch (IOException e) {
                callback.onError();
            }
        } catch (IOException e) {
            // Covers a malformed URL and failures while opening or configuring the connection.
            callback.onError();
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return after an error status.
                connection.disconnect();
            }
        }
    }

}
