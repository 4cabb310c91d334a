/*
 * Host for integrated build mode. When the builder has a UI path, the bundle file comes from
 * RnBundleUtil for that path; otherwise the base lookup is used. The camera package is appended
 * after the base packages only when the builder asks for it.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;

import java.util.ArrayList;
import java.util.List;

import unnamed.RnBundleUtil;

/**
 * 集成构建模式
 */
public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost {

    public IntegratedPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Override
    public String getJSBundleFile() {
        String uiPath = getBuilder().getUIPath();
        // 如果集成构建模式下有uiPath参数，则使用uiPath对应的jsbundle文件,
        // 否则使用父类的jsbundle文件
        if (!TextUtils.isEmpty(uiPath)) {
            // Any non-empty UI path takes priority over the base bundle file, and an empty string
            // counts as absent.
            return RnBundleUtil.getJsBundlePath(uiPath);
        }
        return super.getJSBundleFile();
    }

    @Override
    public List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());
        // 需要摄像机时添加摄像机 package
        if (getBuilder().isNeedCamera()){
            // If no camera service is registered, the camera package is silently left out even
            // though it was requested.
            CameraRCTPackageCallerService cameraRCTPackage = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
            if (cameraRCTPackage != null) {
                packages.add(cameraRCTPackage.createCameraRCTPackage());
            }
        }
        return packages;
    }
}
