// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A React instance: its bundle, packages and the host's life state. The JS runtime is native:
 * on the JVM no React context is ever made, so its listeners are never told one is ready.
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final String jsBundleFile;
    private final String bundleAssetName;
    private final List<ReactPackage> packages;
    private final NativeModuleCallExceptionHandler exceptionHandler;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private LifecycleState lifecycleState;
    private boolean startedCreatingContext;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        jsBundleFile = builder.jsBundleFile;
        bundleAssetName = builder.bundleAssetName;
        packages = new ArrayList<>(builder.packages);
        exceptionHandler = builder.nativeModuleCallExceptionHandler;
        lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    /** Null: no context is made without the JS runtime. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    public void createReactContextInBackground() {
        startedCreatingContext = true;
    }

    public boolean hasStartedCreatingInitialContext() {
        return startedCreatingContext;
    }

    public void attachRootView(ReactRootView rootView) {
        attachedRootViews.add(rootView);
    }

    public void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity) {
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public void moveReactContextToCurrentLifecycleState() {
    }

    public void destroy() {
        attachedRootViews.clear();
        listeners.clear();
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    /** The bundle file that the instance runs (null: the asset bundle). */
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return exceptionHandler;
    }
}
