package com.tuya.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The store's one worker thread: reads and writes run there in the order they were handed in. */
public class DBExecutor {
    private static final DBExecutor INSTANCE = new DBExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DBExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
