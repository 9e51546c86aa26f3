/*
 * Performs one HTTP download into a temp file on the calling thread and reports the outcome in a
 * DownloadResponse instead of throwing. run checks for cancellation and opens the connection with
 * the task's timeouts and headers. It then uses the status code to decide where writing starts,
 * streams the body into the file while posting throttled progress through the callback executor,
 * and renames the file only when the byte count matches. Cancellation is read from the task's
 * status between chunks, so another thread stops a running download by setting it.
 */
package com.framework.download.internal;

import com.framework.download.DownloadError;
import com.framework.download.DownloadResponse;
import com.framework.download.Progress;
import com.framework.download.Status;
import com.framework.download.core.DownloadCore;
import com.framework.download.io.FileSink;
import com.framework.download.io.RandomFileSink;
import com.framework.download.task.DownloadTask;
import com.framework.download.util.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Runs one download: writes into "&lt;name&gt;.temp" in the task's folder and renames it when
 * complete. When resuming is on and a partial temp file exists, only the remaining range is asked
 * for; a server that answers the whole file (200) restarts it from the beginning.
 */
final class DownloadRunner {

    private static final int BUFFER_SIZE = 8192;
    /**
     * Progress is posted at most once per this many milliseconds, plus once when the last byte
     * arrives.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final DownloadTask task;

    DownloadRunner(DownloadTask task) {
        this.task = task;
    }

    DownloadResponse run() {
        DownloadResponse response = new DownloadResponse();
        // A task cancelled before it started returns at once without touching the file or the
        // network.
        if (task.getStatus() == Status.CANCELLED) {
            response.setCancelled(true);
            return response;
        }
        task.setStatus(Status.RUNNING);
        String tempPath = DownloadUtils.getTempPath(task.getDirectory(), task.getFileName());
        File tempFile = new File(tempPath);
        HttpURLConnection connection = null;
        FileSink sink = null;
        try {
            File dir = new File(task.getDirectory());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Bytes already in the temp file are reused only when resuming is on; otherwise no
            // Range header is sent and the whole file is requested.
            long existing = DownloadConfig.getInstance().isResumable() && tempFile.exists() ? tempFile.length() : 0;
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(task.getConnectTimeout());
            connection.setReadTimeout(task.getReadTimeout());
            connection.setRequestProperty("User-Agent", task.getUserAgent());
            if (task.getHeaders() != null) {
                for (Map.Entry<String, List<String>> header : task.getHeaders().entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            // Any answer outside 2xx ends the run as a server error and leaves the temp file as it
            // was.
            if (code < 200 || code >= 300) {
                response.setError(DownloadError.server(code, connection.getResponseMessage()));
                return response;
            }
            // Example: a 1000-byte temp file sends "bytes=1000-". A 206 with length 500 gives
            // start 1000 and total 1500, while a 200 with length 1500 gives start 0 and total
            // 1500. An unknown length gives total -1.
            boolean partial = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            long start = partial ? existing : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : start + length;
            task.setRangeStart(start);
            task.setRangeEnd(total);

            task.notifyStarted();
            sink = RandomFileSink.open(tempFile);
            // With start 0 the earlier partial bytes are dropped, and writing always begins at
            // start.
            sink.truncate(start);
            sink.seek(start);
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = start;
            // lastReport starts at 0, so the first chunk is always reported.
            long lastReport = 0;
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel takes effect once the next chunk
                    // arrives; the flush keeps what was written so a later run can resume from it.
                    if (task.getStatus() == Status.CANCELLED || Thread.currentThread().isInterrupted()) {
                        sink.flush();
                        response.setCancelled(true);
                        return response;
                    }
                    sink.write(buffer, 0, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS || written == total) {
                        lastReport = now;
                        postProgress(written, total);
                    }
                }
            }
            sink.flush();
            sink.close();
            // Cleared so the finally block does not close the sink a second time.
            sink = null;
            // Only checked when the length was known; the partial temp file stays in place for a
            // later resume.
            if (total >= 0 && written != total) {
                response.setError(DownloadError.connection(new IOException("incomplete: " + written + "/" + total)));
                return response;
            }
            String path = DownloadUtils.getPath(task.getDirectory(), task.getFileName());
            if (!DownloadUtils.renameFileName(tempPath, path)) {
                response.setError(DownloadError.connection(new IOException("cannot rename " + tempPath)));
                return response;
            }
            response.setSuccessful(true);
        } catch (InterruptedIOException e) {
            // A blocking read stopped by interruption counts as a cancel only when the task's
            // status says so; otherwise it is a connection error.
            if (task.getStatus() == Status.CANCELLED) {
                response.setCancelled(true);
            } else {
                response.setError(DownloadError.connection(e));
            }
        } catch (IOException | IllegalAccessException | RuntimeException e) {
            response.setError(DownloadError.connection(e));
        } finally {
            // Runs on every path, including the early returns, so the file and the connection are
            // always released.
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private void postProgress(long current, long total) {
        if (task.getProgressCallback() == null) {
            return;
        }
        final Progress progress = new Progress(current, total);
        // The Progress is built here and delivered on the callback executor, where the callback is
        // read again because it may have been cleared in between.
        DownloadCore.getInstance().getExecutors().callbackExecutor().execute(() -> {
            if (task.getProgressCallback() != null) {
                task.getProgressCallback().onProgress(progress);
            }
        });
    }
}
