/*
 * Writes a multipart/form-data body straight to a connection's output stream. The private
 * constructor chooses a time-based boundary and a charset, and sets the Content-Type header.
 * writeMultipart then emits one text part for each form value, one binary part for each file, and
 * the closing boundary. Text goes through a PrintWriter while file bytes go straight to the raw
 * stream, so the two are flushed in turn to keep the bytes in order.
 */
package com.dranoto.smartlife.sdk.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

public final class MultipartWriter {
    /**
     * Fallback charset for when the requested charset is not available on this runtime.
     */
    private final static Charset UTF8 = Charset.forName("UTF-8");

    private RequestParams params;
    private String boundary;
    private OutputStream output;
    private PrintWriter writer;
    private String charsetName;

    public static void writeMultipart(HttpURLConnection connection, RequestParams params) throws IOException {
        // The writer only lives for this call. Its constructor has already obtained the output
        // stream and set the header.
        MultipartWriter mw = new MultipartWriter(connection, params);


        // Form values
        Iterator<Map.Entry<String, String>> i = mw.params.params.entrySet().iterator();
        Map.Entry<String, String> pair;
        String name, value;
        while (i.hasNext()) {
            pair = i.next();
            name = pair.getKey();
            value = pair.getValue();

            mw.writer.append("--").append(mw.boundary).append("\r\n");
            mw.writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append("\r\n");
            mw.writer.append("Content-Type: text/plain; charset=").append(mw.charsetName).append("\r\n");
            mw.writer.append("\r\n");
            mw.writer.append(value).append("\r\n");
            // The writer is flushed after every part. PrintWriter's autoflush only covers println,
            // printf and format, and this code uses append.
            mw.writer.flush();
        }

        // Files
        Iterator<Map.Entry<String, File>> j = mw.params.files.entrySet().iterator();
        Map.Entry<String, File> files;
        File file;
        String filename;
        while (j.hasNext()) {
            files = j.next();
            name = files.getKey();
            file = files.getValue();
            // Only the file's base name is sent as the filename, not its full path.
            filename = file.getName();

            mw.writer.append("--").append(mw.boundary).append("\r\n");
            mw.writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"").append(filename).append("\"").append("\r\n");
            mw.writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(filename)).append("\r\n");
            mw.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            mw.writer.append("\r\n");
            // The part headers must be flushed before any file bytes go to the raw stream.
            // Otherwise the buffered headers would land after the data.
            mw.writer.flush();

            InputStream input = null;
            try {
                input = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int read;

                // Copies the file in blocks of up to 8192 bytes until read returns -1.
                while ((read = input.read(buffer)) > 0) {
                    mw.output.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // A read error is printed and passed to the caller; no further parts are written.
                e.printStackTrace();
                throw new IOException(e);
            } finally {
                try {
                    // A failure while closing the file is ignored so that it cannot hide the
                    // result of the copy.
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
            }

            mw.output.flush(); // Important before continuing with writer!
            // After the raw bytes, a CRLF ends the file part before the next boundary line.
            mw.writer.append("\r\n");
            mw.writer.flush();


        }

        mw.writer.flush();
        // The final boundary carries the extra trailing "--" that marks the end of the body.
        mw.writer.append("--").append(mw.boundary).append("--").append("\r\n");
        // Closing the writer also closes the connection's output stream, so nothing more can be
        // added to the request body.
        mw.writer.close();
    }

    private MultipartWriter(HttpURLConnection connection, RequestParams params) throws IOException {
        this.params = params;

        this.output = connection.getOutputStream();

        // The boundary is built from the current time in milliseconds: a time of 1000 gives
        // "===1000===".
        this.boundary = "===" + java.lang.System.currentTimeMillis() + "===";
        String charsetName = params.charset.name();
        // If the params' charset is not available, both the part headers and the writer use UTF-8.
        if (Charset.availableCharsets().keySet().contains(charsetName)) {
            this.charsetName = charsetName;
        } else {
            this.charsetName = UTF8.name();
        }

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        try {
            // The writer wraps the same stream that file bytes go to directly. That is why the
            // flushes above keep the two writers in step.
            this.writer = new PrintWriter(new OutputStreamWriter(output, this.charsetName), true);
        } catch (UnsupportedEncodingException ignored) {
        }
    }
}
