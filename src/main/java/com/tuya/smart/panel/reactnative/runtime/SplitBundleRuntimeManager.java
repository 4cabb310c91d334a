/*
 * Keeps a queue of preloaded split-mode hosts. createBaseReactContext runs on one background
 * queue: it copies the base bundle into storage once, allocates an id (reusing released ids
 * first), and links the current base bundle into that id's directory. It then queues a host item
 * and starts its React context on the UI thread. linkCurrentPanel links a panel's cached files
 * into the head host's directory, which is the host attachNativeHost removes next, so linking must
 * come before attaching. checkEnableRunSpiltServer answers at once if a host is queued, or holds
 * the callback until a context finishes initializing.
 */
package com.tuya.smart.panel.reactnative.runtime;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.split.SymlinkManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SplitBundleRuntimeManager {

    private static volatile SplitBundleRuntimeManager instance;
    /**
     * A single background queue that keeps bundle copying, linking and host creation in order with
     * each other.
     */
    private MessageQueueThread bundleThread;
    /**
     * Set only from the copy's return value, so a failed copy is tried again on the next host
     * creation.
     */
    private boolean baseBundleCopied;
    /**
     * Hosts that are created and waiting to be attached, taken in creation order.
     */
    private ConcurrentLinkedQueue<NativeHostItem> readyHosts;
    /**
     * Ids returned through detachNativeHostById; allocateHostId reuses them before issuing new
     * ones.
     */
    private ConcurrentLinkedQueue<Integer> releasedHostIds;
    private AtomicInteger nextHostId;
    private String storagePath;
    /**
     * Pending callback, called by the next context initialization and then cleared, so it fires
     * once.
     */
    private EnableSplitCallback enableSplitCallback;
    /**
     * Stays null if SoLoader or SymlinkManager setup throws, in which case linking reports failure
     * and no hosts are created.
     */
    private SymlinkManager symlinkManager;
    /**
     * Passed to link callbacks when no symlink manager could be created or no host is queued.
     */
    private static int failureCode = -666;

    private SplitBundleRuntimeManager() {
        bundleThread = MessageQueueThreadImpl.create(
                MessageQueueThreadSpec.newBackgroundThreadSpec("BaseBundleThread"),
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                    }
                });
        readyHosts = new ConcurrentLinkedQueue<>();
        releasedHostIds = new ConcurrentLinkedQueue<>();
        nextHostId = new AtomicInteger();
        storagePath = SplitBundleFileUtil.storageBasePath();
        try {
            // SoLoader is initialized inside the same try as the manager, so a failure in either
            // leaves symlinkManager null.
            SoLoader.init(MicroContext.getApplication(), false);
            symlinkManager = new SymlinkManager(storagePath);
        }catch (Exception e){

        }
    }

    /**
     * Double-checked locking; instance is volatile so a fully built manager is visible to threads
     * that skip the lock.
     */
    public static SplitBundleRuntimeManager getInstance() {
        if (null == instance) {
            synchronized (SplitBundleRuntimeManager.class) {
                if (null == instance) {
                    instance = new SplitBundleRuntimeManager();
                }
            }
        }
        return instance;
    }

    public NativeHostItem attachNativeHost() {
        // Removes and returns the oldest ready host, or null when none is queued. A removed host's
        // id comes back only through detachNativeHostById.
        return readyHosts.poll();
    }

    /**
     * 将缓存目录中的文件链接到当前宿主目录
     *
     * @param cacheDir 缓存目录
     */
    public void linkCurrentPanel(final String cacheDir, final SymlinkCallback callback) {

        // Runs on the bundle queue, so it cannot interleave with a host being linked or created.
        bundleThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                if (null == symlinkManager) {
                    // These early failures call back on the bundle thread, while link results
                    // below are delivered on the UI thread.
                    callback.onFailed(failureCode);
                    return;
                }
                // Peeks without removing, so the linked host stays queued and is the one the next
                // attachNativeHost returns.
                final NativeHostItem head = readyHosts.peek();
                if (null == head) {
                    callback.onFailed(failureCode);
                    return;
                }
                // Links every file in cacheDir into the directory named by the head host's id. 0
                // means success; any other value is passed to onFailed as the code.
                final int symlinkFilesInsideDir = symlinkManager.symlinkFilesInsideDir(cacheDir,
                        head.hostId + "");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (symlinkFilesInsideDir == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(symlinkFilesInsideDir);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Only records the id for reuse; the caller must have already taken the host out of the ready
     * queue.
     */
    public void detachNativeHostById(int hostid) {
        releasedHostIds.add(hostid);
    }

    /**
     * 基础包移动到沙盒
     */
    private void prepareBaseBundle() {
        // Copies at most once per manager after success; the storage directory is created first so
        // the copy has somewhere to go.
        if (!baseBundleCopied) {
            SplitBundleFileUtil.createStorageBasePathIfNeed();
            baseBundleCopied = SplitBundleFileUtil.copyBaseBundleIfNeed();
        }
    }

    /**
     * Prepares one host directory by removing its old links and linking the current-version base
     * bundle into it. It returns true only when both symlink calls return 0, and false at once
     * without a SymlinkManager.
     */
    private boolean relinkHostDir(String hostDir, int hostId) {
        if (null == symlinkManager) {
            return false;
        }
        File hostDirFile = new File(hostDir);
        if (!hostDirFile.exists()) {
            hostDirFile.mkdir();
        }
        int i = symlinkManager.unlinkFiles(hostId + "");
        int symlinkInsideDir = symlinkManager.createSymlink(SplitBundleFileUtil.currentVersionBaseBundlePath(), hostId + "");
        if (i == 0 && symlinkInsideDir == 0) {
            return true;
        }
        return false;
    }


    public void createBaseReactContext() {
        // 当前宿主是否已经创建， 同《时刻有一个宿主创建中》不考虑
        if (readyHosts.size() > 0) {
            return;
        }
        bundleThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                // 将基础包放在沙盒
                prepareBaseBundle();
                // 是否有空闲的宿主 hostId
                final int hostId = allocateHostId();
                // Same layout the split host uses for its bundle path, since the host is built
                // below with the id as its UI path.
                String hostDir = storagePath + File.separator + hostId;
                // If relinking fails, no host is created for this attempt.
                if (relinkHostDir(hostDir, hostId)) {
                    // 创建宿主
                    final SplitPanelReactNativeHost host = new SplitPanelReactNativeHost(MicroContext.getApplication(),
                            NativeHostBuilder.build().setUIPath(hostId + ""));
                    final NativeHostItem item = new NativeHostItem(hostId, host);
                    // 添加到缓存中
                    readyHosts.add(item);
                    // Registered before the context is created so the initialization event cannot
                    // be missed.
                    host.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext context) {
                            item.setContextInit(true);
                            // Releases a caller waiting in checkEnableRunSpiltServer; clearing the
                            // field keeps later initializations from calling it again.
                            if (enableSplitCallback != null) {
                                enableSplitCallback.onSuccess();
                                enableSplitCallback = null;
                            }
                        }
                    });
                    // React Native's instance manager expects context creation to start on the UI
                    // thread.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 创建宿主的 ReactContext
                            host.getReactInstanceManager().createReactContextInBackground();
                        }
                    });

                }
            }
        });
    }

    public void checkEnableRunSpiltServer(EnableSplitCallback callBack) {
        // A queued host counts as ready even if its context has not finished initializing.
        // Otherwise the callback waits, replacing any callback already waiting.
        if (readyHosts.size() > 0) {
            callBack.onSuccess();
        } else {
            enableSplitCallback = callBack;
        }
    }

    private int allocateHostId() {
        // Released ids come first; for example, after hosts 0 and 1 are created and 0 is detached,
        // the next host gets 0 and the one after that gets 2.
        if (releasedHostIds.isEmpty()) {
            return nextHostId.getAndIncrement();
        } else {
            return releasedHostIds.poll();
        }
    }
}
