/*
 * Wraps a Context to hold one hybrid page's runtime state: weak references to the host activity
 * and interceptors, listener sets, the native and JS component managers, and the page's
 * ContainerInstance. The host forwards its lifecycle and activity-result callbacks here, and they
 * are fanned out to the registered listeners. initWithContainerInstance must run once the activity
 * is known: it registers the container as a listener, sets up its views, registers components, and
 * only then loads content, so the webview component exists when loading dispatches actions to it.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {

    /**
     * Weak references keep the activity and interceptors from outliving the page; getters return
     * null once they are collected or before they are set.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<PermissionAwareInterceptor> permissionInterceptorRef;
    private WeakReference<ActivityLaunchInterceptor> launchInterceptorRef;
    /**
     * Copy-on-write sets let listeners add or remove themselves during dispatch, which iterates a
     * snapshot; duplicates are ignored.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
    /**
     * ON_LOAD until the first resume; resume sets ON_SHOW and stop sets ON_HIDE, while pause
     * leaves it unchanged.
     */
    private PageStatus pageStatus = PageStatus.ON_LOAD;
    private NativeComponentManager componentManager;
    private ContainerInstance containerInstance;
    private JSComponentManager jsComponentManager;
    private String pageTag;

    public HybridContext(Context base) {
        super(base);
        componentManager = new NativeComponentManager(this);
        jsComponentManager = new JSComponentManager(this);
    }

    public void onHostCreate(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor interceptor) {
        permissionInterceptorRef = new WeakReference<>(interceptor);
    }

    public void onHostResume(Activity activity) {
        // The activity is captured again on every resume, so it is current even without
        // onHostCreate.
        activityRef = new WeakReference<>(activity);
        pageStatus = PageStatus.ON_SHOW;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        pageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        // After destroy, getCurrentActivity returns null and runOnUiThread drops its runnables.
        this.activityRef = null;
    }

    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (ActivityEventListener activityEventListener : activityListeners) {
            activityEventListener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            lifecycleListeners.remove(listener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            activityListeners.add(listener);
        }
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            activityListeners.remove(listener);
        }
    }

    public Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        return permissionInterceptorRef != null ? permissionInterceptorRef.get() : null;
    }

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        launchInterceptorRef = new WeakReference<>(interceptor);
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        return launchInterceptorRef != null ? launchInterceptorRef.get() : null;
    }

    public NativeComponentManager getComponentManager() {
        return componentManager;
    }

    public void initWithContainerInstance(ContainerInstance containerInstance) {
        this.containerInstance = containerInstance;
        addLifecycleEventListener(this.containerInstance);
        this.containerInstance.setupViews();
        registerComponents();
        this.containerInstance.loadContent(this);
    }

    private void registerComponents() {
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();
        // Native components are registered before JS components, and both before loadContent runs.
        for (INativeComponent nativeComponent : nativeComponentRegister.getNativeComponent()) {
            componentManager.registryComponent(nativeComponent);
        }
        for (JSComponent nativeComponent : jsComponentRegister.getJSComponents(this)) {
            jsComponentManager.registerJSComponent(nativeComponent);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return jsComponentManager;
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        // The runnable is silently dropped when there is no activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return containerInstance;
    }

    public PageStatus getPageStatus() {
        return pageStatus;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }
}
