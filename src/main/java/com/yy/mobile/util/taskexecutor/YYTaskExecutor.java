/*
 * Runs each task once on a two-thread daemon pool after its delay, logging anything it throws, and
 * keeps a map from each task to its scheduled future so that removeTask can cancel a task that has
 * not started. The priority and type arguments take no part in scheduling. The map's lock is held
 * both while a task is scheduled and when it begins, so a starting task always finds its own
 * future already recorded.
 */
package com.yy.mobile.util.taskexecutor;

import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on background threads after a delay; a task not yet run can be removed.
 * All task types and priorities share one pool.
 */
public class YYTaskExecutor {

    private static final String TAG = "YYTaskExecutor";

    public enum TaskType {
        IO
    }

    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, runnable -> {
        Thread thread = new Thread(runnable, "YYTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Runnable, Future<?>> pending = new HashMap<>();

    static {
        // Cancelled futures leave the pool's queue at once instead of staying there until their
        // delay runs out.
        executor.setRemoveOnCancelPolicy(true);
    }

    public static void execute(final Runnable task, long delayMillis, int priority, TaskType type) {
        // A one-element array lets the lambda reach the future that schedule returns.
        final Future<?>[] scheduled = new Future<?>[1];
        synchronized (pending) {
            scheduled[0] = executor.schedule(() -> {
                synchronized (pending) {
                    // Removes the entry only if it still maps to this run's future, so a later
                    // execute of the same Runnable keeps its own entry.
                    pending.remove(task, scheduled[0]);
                }
                try {
                    task.run();
                } catch (Throwable t) {
                    MLog.error(TAG, "task failed", t);
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
            // Scheduling the same Runnable again replaces its entry, so removeTask then cancels
            // only the latest scheduling.
            pending.put(task, scheduled[0]);
        }
    }

    public static void removeTask(Runnable task) {
        Future<?> future;
        synchronized (pending) {
            future = pending.remove(task);
        }
        if (future != null) {
            // cancel(false) never interrupts a running task; a task that has begun has already
            // removed its entry, so future is then usually null.
            future.cancel(false);
        }
    }
}
