// Stand-in for the vendor's SDK: the event bus behind TuyaSdk.getEventBus() and TuyaSmartSdk.getEventBus() (one bus; onEvent / onEventMainThread subscribers).
package com.tuya.smart.android.base.event;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.NetworkUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaEventBus {
    private static final TuyaEventBus DEFAULT = new TuyaEventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<>();

    public static TuyaEventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
        if (subscriber instanceof NetWorkStatusEvent) {
            // the SDK's network monitor tells a new network subscriber, once it is in, that the phone is online
            new Handler(Looper.getMainLooper()).post(() -> {
                Application app = TuyaSmartSdk.getApplication();
                if (app != null && isRegistered(subscriber) && NetworkUtil.isNetworkAvailable(app)) deliver(subscriber, new NetWorkStatusEventModel(true));
            });
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> sticky;
        synchronized (this) {
            sticky = new ArrayList<>(stickyEvents.values());
        }
        for (Object event : sticky) deliver(subscriber, event);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) deliver(subscriber, event);
    }

    public void postSticky(Object event) {
        synchronized (this) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    private void deliver(Object subscriber, Object event) {
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
            if (m.getName().equals("onEvent")) {
                invoke(subscriber, m, event);
            } else if (m.getName().equals("onEventMainThread")) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invoke(subscriber, m, event);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (subscribers.contains(subscriber)) invoke(subscriber, m, event);
                    });
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
