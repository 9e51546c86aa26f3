package com.ke.gson.sdk;

public final class R {
    private R() {
    }
}
