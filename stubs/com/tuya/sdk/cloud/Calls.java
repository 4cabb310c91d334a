// Stand-in for the vendor's SDK plumbing: runs one call against the in-memory cloud and delivers its answer on the main looper.
package com.tuya.sdk.cloud;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Calls {
    private Calls() {
    }

    /** Runs op now against the store; ok gets its value, or err the store's error code and message, on the main looper. */
    public static <T> void answer(Supplier<T> op, Consumer<T> ok, BiConsumer<String, String> err) {
        TuyaCloud cloud = TuyaCloud.get();
        T value;
        try {
            value = op.get();
        } catch (TuyaCloud.CloudException e) {
            if (TuyaCloud.ERR_NOT_LOGIN.equals(e.code)) cloud.expireSession("sessionInvalid");
            if (err != null) cloud.post(() -> err.accept(e.code, e.getMessage()));
            return;
        }
        if (ok != null) cloud.post(() -> ok.accept(value));
    }

    public static void run(Runnable op, Runnable ok, BiConsumer<String, String> err) {
        answer(() -> {
            op.run();
            return Boolean.TRUE;
        }, v -> {
            if (ok != null) ok.run();
        }, err);
    }

    /** For an IResultCallback-style listener that may be null. */
    public static void run(Runnable op, com.tuya.smart.sdk.api.IResultCallback cb) {
        run(op, cb == null ? null : cb::onSuccess, cb == null ? null : cb::onError);
    }

    public static <T> void data(Supplier<T> op, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<T> cb) {
        answer(op, cb == null ? null : cb::onSuccess, cb == null ? null : cb::onError);
    }
}
