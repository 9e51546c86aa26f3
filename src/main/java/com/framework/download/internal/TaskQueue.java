/*
 * Keeps the map of live tasks by id and hands each new task to the download executor wrapped in a
 * PriorityFuture. add registers a task once, marks it QUEUED and submits it; finish or any cancel
 * removes it, after which the same id can be added again. The task's listeners are notified from
 * inside the future once the runner returns.
 */
package com.framework.download.internal;

import com.framework.download.DownloadResponse;
import com.framework.download.Priority;
import com.framework.download.Status;
import com.framework.download.core.DownloadCore;
import com.framework.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tasks waiting or running, by id. A task whose id is already queued is not started twice.
 */
public class TaskQueue {

    private static final TaskQueue INSTANCE = new TaskQueue();
    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Increases on each add so that tasks of equal priority keep their arrival order.
     */
    private final AtomicLong sequence = new AtomicLong();

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void add(final DownloadTask task) {
        // putIfAbsent makes the check and the insert one step, so two threads adding the same id
        // start it only once.
        if (tasks.putIfAbsent(task.getId(), task) != null) {
            return;
        }
        task.setStatus(Status.QUEUED);
        PriorityFuture future = new PriorityFuture(task, sequence.incrementAndGet());
        task.setFuture(future);
        DownloadCore.getInstance().getExecutors().forDownloadTasks().execute(future);
    }

    public void finish(DownloadTask task) {
        tasks.remove(task.getId());
    }

    /**
     * Ids never added, or already finished or cancelled, report UNKNOWN.
     */
    public Status getStatus(int id) {
        DownloadTask task = tasks.get(id);
        return task == null ? Status.UNKNOWN : task.getStatus();
    }

    /**
     * Cancels every task whose tag equals the given one (a null tag matches none).
     */
    public void cancel(Object tag) {
        // Iterates over a copy so that entries can be removed during the loop.
        for (DownloadTask task : new ArrayList<>(tasks.values())) {
            if (tag != null && tag.equals(task.getTag())) {
                tasks.remove(task.getId());
                task.cancel();
            }
        }
    }

    public void cancel(int id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    public void cancelAll() {
        List<DownloadTask> all = new ArrayList<>(tasks.values());
        tasks.clear();
        for (DownloadTask task : all) {
            task.cancel();
        }
    }

    private static final class PriorityFuture extends FutureTask<DownloadResponse> implements Comparable<PriorityFuture> {
        private final Priority priority;
        private final long sequence;

        PriorityFuture(final DownloadTask task, long sequence) {
            super(() -> {
                DownloadResponse response = new DownloadRunner(task).run();
                // A cancelled response is neither successful nor carries an error, so at most the
                // paused branch can notify for it.
                if (response.isSuccessful()) {
                    task.notifyCompleted();
                } else if (response.getError() != null) {
                    task.notifyFailed(response.getError());
                } else if (response.isPaused()) {
                    task.notifyPaused();
                }
                return response;
            });
            this.priority = task.getPriority() == null ? Priority.MEDIUM : task.getPriority();
            this.sequence = sequence;
        }

        @Override
        public int compareTo(PriorityFuture other) {
            // A larger Priority ordinal sorts first, and equal priorities fall back to the lower
            // sequence, so earlier adds come first. The ordering only matters when the executor's
            // queue orders by this comparison.
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
