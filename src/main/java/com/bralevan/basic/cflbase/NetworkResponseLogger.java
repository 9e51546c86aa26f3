/*
 * Writes one debug line per response with the URL, status code and the body's toString. A null
 * response is ignored.
 */
package com.bralevan.basic.cflbase;

import android.util.Log;

import retrofit2.Response;

/**
 * Logs a Retrofit response: request URL, HTTP code and body.
 */
public class NetworkResponseLogger {
    private static final String TAG = "NetworkResponse";

    public static void log(Response<?> response) {
        if (response == null) {
            return;
        }
        Log.d(TAG, response.raw().request().url() + " -> " + response.code() + " " + response.body());
    }
}
