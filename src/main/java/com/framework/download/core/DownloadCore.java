/*
 * Lazily creates one shared pair of executors: a fixed pool of daemon threads whose waiting queue
 * is a PriorityBlockingQueue, so queued tasks are taken in their natural order, and an executor
 * that posts callbacks to the main looper. shutDown stops the pool and drops the instance, so the
 * next getInstance builds fresh executors.
 */
package com.framework.download.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executors downloads run on: a pool that starts queued tasks by priority, and the main
 * thread for callbacks.
 */
public class DownloadCore {

    /**
     * Volatile, so that the double-checked creation publishes a fully built instance to other
     * threads.
     */
    private static volatile DownloadCore instance;
    private final Executors executors = new Executors();

    public static DownloadCore getInstance() {
        if (instance == null) {
            synchronized (DownloadCore.class) {
                if (instance == null) {
                    instance = new DownloadCore();
                }
            }
        }
        return instance;
    }

    public Executors getExecutors() {
        return executors;
    }

    public static synchronized void shutDown() {
        if (instance != null) {
            // shutdownNow interrupts running downloads and drops the queued ones.
            instance.executors.forDownloadTasks().shutdownNow();
            instance = null;
        }
    }

    public static class Executors {
        private final ExecutorService downloadExecutor;
        private final Executor mainThreadExecutor;

        Executors() {
            // Uses at least two threads, and otherwise one per processor, so an eight-core device
            // gets eight.
            int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
            final AtomicInteger count = new AtomicInteger();
            downloadExecutor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(), r -> {
                        Thread thread = new Thread(r, "download-" + count.incrementAndGet());
                        // Daemon threads do not keep the process alive.
                        thread.setDaemon(true);
                        return thread;
                    });
            final Handler handler = new Handler(Looper.getMainLooper());
            // Each callback is posted to a handler on the main thread.
            mainThreadExecutor = handler::post;
        }

        public ExecutorService forDownloadTasks() {
            return downloadExecutor;
        }

        public Executor callbackExecutor() {
            return mainThreadExecutor;
        }
    }
}
