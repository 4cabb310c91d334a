/*
 * Supplies the executors the tracker runs its work on: a lazily created one-thread pool, a lazily
 * created three-thread pool, and an executor that posts to the main looper. Both pools queue tasks
 * in unbounded LinkedBlockingQueues and get their threads from NamedThreadFactory, which names
 * them per pool and makes them non-daemon with normal priority. The pools are created once and
 * then reused by every caller.
 */
package com.tuya.android.tracker.core;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackExecutors {
    private static Executor singlePool;
    private static Executor fixedPool;

    private static NamedThreadFactory createThreadFactory() {
        return new NamedThreadFactory();
    }

    /**
     * Synchronized so concurrent first callers share one pool; core and maximum are both 3, so up
     * to three tasks run at once and the rest wait in the queue.
     */
    public static synchronized Executor fixedThreads() {
        if (fixedPool == null) {
            fixedPool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    createThreadFactory());
        }
        return fixedPool;
    }

    /**
     * Returns a new executor on each call, each holding its own Handler bound to the main looper.
     */
    public static Executor mainThread() {
        return new MainThreadExecutor();
    }

    /**
     * One worker thread, so tasks run one at a time in submission order; the version-change clear
     * and the dialog and list-item tracking all share this queue.
     */
    public static synchronized Executor singleThread() {
        if (singlePool == null) {
            singlePool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    createThreadFactory());
        }
        return singlePool;
    }

    static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

    /**
     * A default implementation of {@link ThreadFactory}.
     */
    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by every factory, so each factory gets its own pool number, e.g. the second
         * factory built names threads tracker-pool-2-thread-1, tracker-pool-2-thread-2 and so on.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread creating the factory.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "tracker-pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the platform pick its default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }


}
