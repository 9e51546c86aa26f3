/*
 * Describes a failed download as one of two kinds, created only through server or connection; the
 * fields of the other kind keep their defaults.
 */
package com.framework.download;

/**
 * Why a download failed: an HTTP answer other than 2xx (server error) or an I/O failure
 * (connection error).
 */
public class DownloadError {

    private boolean serverError;
    private boolean connectionError;
    private int responseCode;
    private String serverErrorMessage;
    private Throwable connectionException;

    /**
     * A server failure keeps the HTTP code and message, and connectionException stays null.
     */
    public static DownloadError server(int responseCode, String message) {
        DownloadError error = new DownloadError();
        error.serverError = true;
        error.responseCode = responseCode;
        error.serverErrorMessage = message;
        return error;
    }

    /**
     * A connection failure keeps the throwable, and responseCode stays 0.
     */
    public static DownloadError connection(Throwable throwable) {
        DownloadError error = new DownloadError();
        error.connectionError = true;
        error.connectionException = throwable;
        return error;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Throwable getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        // A server error reads like "server error 404: Not Found"; otherwise the text of the
        // exception follows.
        return serverError ? "server error " + responseCode + ": " + serverErrorMessage
                : "connection error: " + connectionException;
    }
}
