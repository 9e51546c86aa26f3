/*
 * Hands every caller the same cached thread pool, created when the class loads.
 */
package com.raltero.door.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs (door sockets, image saving, sharing).
 */
public final class ThreadPoolHelper {
    /**
     * Threads start on demand, are reused when idle and have no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
