/*
 * Host for split mode, where panels share a preloaded base bundle. With a UI path, the bundle file
 * is storage base path, then UI path, then versionName followed by "base.jsbundle". It starts at
 * PRE_LOAD so the runtime manager can create the context ahead of use. Developer support is always
 * off, so the base class installs the exception reporting handler, and the camera package is added
 * whenever its service exists.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.SdkConfig;

/**
 * 基础包分离模式
 */
public class SplitPanelReactNativeHost extends BasePanelReactNativeHost {

    public SplitPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Nullable
    @Override
    public String getJSBundleFile() {
        if (!TextUtils.isEmpty(getBuilder().getUIPath())) {
            // versionName is joined directly to "base.jsbundle" with no separator. For host id 3,
            // the path is storage base, then "3", then versionName + "base.jsbundle", which is the
            // directory the runtime manager links the base bundle into.
            return SplitBundleFileUtil.storageBasePath() + File.separator + getBuilder().getUIPath() + File.separator + SdkConfig.versionName + "base.jsbundle";
        } else {
            return super.getJSBundleFile();
        }
    }

    @Override
    public LifecycleState getInitialState() {
        return LifecycleState.PRE_LOAD;
    }

    @Override
    public List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());
        // 添加摄像机 package
        CameraRCTPackageCallerService cameraRCTPackage = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (cameraRCTPackage != null) {
            packages.add(cameraRCTPackage.createCameraRCTPackage());
        }
        return packages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Ignores the builder's debug flag and the preference, so split hosts never use developer
        // support and always get the reporting handler.
        return false;
    }
}
