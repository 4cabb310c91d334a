// Stand-in for the vendor's SDK: com.tuya.smart.android.common.task.TuyaExecutor (the SDK's task pool; here tasks run on the main looper, so no thread outlives a call).
package com.tuya.smart.android.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    private final ExecutorService executor = new MainLooperExecutor();

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    public void excutorCallerRunsPolicy(Runnable r) {
        executor.execute(r);
    }

    public void excutorDiscardPolicy(Runnable r) {
        executor.execute(r);
    }

    public Future<?> submitCallerRunsPolicy(Runnable r) {
        return executor.submit(r);
    }

    /** Runs each task as a main-looper message, in order. */
    private static final class MainLooperExecutor extends AbstractExecutorService {
        private Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean shutdown;

        private Handler handler() {
            if (handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
            return handler;
        }

        @Override
        public void execute(Runnable command) {
            if (shutdown) throw new java.util.concurrent.RejectedExecutionException("shut down");
            handler().post(command);
        }

        @Override
        public void shutdown() {
            shutdown = true;
        }

        @Override
        public List<Runnable> shutdownNow() {
            shutdown = true;
            handler().removeCallbacksAndMessages(null);
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return shutdown;
        }

        @Override
        public boolean isTerminated() {
            return shutdown;
        }

        /**
         * Returns the shutdown flag at once, as isTerminated does, so both report true while
         * posted tasks may still be queued, unlike ExecutorService, where awaitTermination blocks
         * until all tasks finish or the timeout passes.
         */
        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return shutdown;
        }
    }
}
