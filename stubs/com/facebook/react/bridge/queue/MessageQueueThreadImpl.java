// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;

/** A queue thread on its own looper; an exception of its work goes to the handler. */
public class MessageQueueThreadImpl implements MessageQueueThread {
    private final Handler handler;
    private final QueueThreadExceptionHandler exceptionHandler;

    private MessageQueueThreadImpl(Handler handler, QueueThreadExceptionHandler exceptionHandler) {
        this.handler = handler;
        this.exceptionHandler = exceptionHandler;
    }

    public static MessageQueueThreadImpl create(MessageQueueThreadSpec spec, QueueThreadExceptionHandler exceptionHandler) {
        HandlerThread thread = new HandlerThread(spec.getName());
        thread.start();
        return new MessageQueueThreadImpl(new Handler(thread.getLooper()), exceptionHandler);
    }

    @Override
    public void runOnQueue(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                }
            }
        });
    }
}
