/*
 * Registers the device for push through the vivo push client and, when that fails, falls back to
 * the Umeng and XG channels. checkVivoChannelIsOk validates the manifest, initializes the client
 * and turns push on. On success, the vivo registration id becomes the alias bound by
 * registerDevice, which saves it in preferences and reports it to the Tuya cloud under "vivo".
 * unRegister later unbinds the saved alias and unregisters the fallback channels. Results arrive
 * through asynchronous listeners, where state 0 means success.
 */
package com.tuya.smart.push.vivo;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VivoManager {

    /**
     * Lazily created under the class lock; the manager holds no per-instance state.
     */
    private static VivoManager instance;
    public static synchronized VivoManager getInstance() {
        if (instance == null) {
            instance = new VivoManager();
        }
        return instance;
    }

    /**
     * 检查VIVO通道是否可用
     */
    public void checkVivoChannelIsOk(final Context context) {
        try {
            // PushClient.getInstance()checkManifest：检查AndroidManifest中的配置是否正确。
            PushClient.getInstance(context).checkManifest();
            L.i("VivoManager", "checkManifest ok");
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        // 打开push失败
                        L.e("VivoManager", "open vivo push error [" + state + "]");
                        // 处理失败
                        fallbackToOtherChannels();
                    } else {
                        //打开开关成功
                        L.i("VivoManager", "open vivo push success " + state);
                        String regId = PushClient.getInstance(context).getRegId();
                        L.d("VivoManager", "regid : " + regId);
                        // The registration id itself serves as the alias, so the alias saved later
                        // equals this regId.
                        registerDevice(context, regId);
                    }
                }
            });
        } catch (VivoPushException e) {
            L.e("VivoManager", e.getMessage());
        }
    }

    private void fallbackToOtherChannels(){
        boolean umExist = CheckPackageExistUtils.umengPackageExist();
        boolean xgExist = CheckPackageExistUtils.xgPackageExist();
        // Each fallback registers independently when its key is set and its package is present, so
        // Umeng and XG may both become active.
        if (!CheckPackageExistUtils.umengKeyEmpty() && umExist) {
            L.i("VivoManager", "------------Downgrade select umeng ---------");
            RegisterChannels.registUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
            L.i("VivoManager", "------------Downgrade select xg ---------");
            RegisterChannels.registXG();
        }
    }

    /**
     * Mirrors fallbackToOtherChannels with the same checks, undoing whichever registrations those
     * checks allow.
     */
    private void unregisterFallbackChannels() {
        boolean umExist = CheckPackageExistUtils.umengPackageExist();
        boolean xgExist = CheckPackageExistUtils.xgPackageExist();
        if (!CheckPackageExistUtils.umengKeyEmpty() && umExist) {
            L.i("VivoManager", "------------Downgrade select unRegistUmeng ---------");
            RegisterChannels.unRegistUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
            L.i("VivoManager", "------------Downgrade select unRegistXG ---------");
            RegisterChannels.unRegistXG();
        }
    }

    /**
     * 注册接口
     */
    public void registerDevice(Context context, final String alias) {

        // 调用接口注册别名

        PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {
                // A failed bind is only logged: nothing is saved, the cloud is not told, and no
                // fallback starts.
                if (state != 0) {
                    L.d("VivoManager", "set alias error [" + state + "]");
                } else {
                    // 保存alias
                    saveAlias(alias);
                    // Runs after the alias is saved, so unRegister can still unbind it even if
                    // this cloud call fails.
                    registerPushDevice(alias);

                    L.i("VivoManager", "set alias success");
                }
            }
        });
    }

    /**
     * APi注册
     */
    private void registerPushDevice(String alias) {
        // Registers the alias with the Tuya cloud under the vivo channel name; an error here
        // triggers the fallback channels.
        TuyaHomeSdk.getPushInstance().registerDevice(alias, "vivo", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("VivoManager", "register device failed" + code + "   " + error);
                L.e("VivoManager", "registerDevice error, use other channel");
                fallbackToOtherChannels();
            }

            @Override
            public void onSuccess() {
                L.d("VivoManager", "register device success");
            }
        });
    }



    /**
     * Stored under push_vivo_alias_id; unRegister writes an empty string here once the unbind
     * succeeds.
     */
    private void saveAlias(String alias) {
        PreferencesUtil.set("push_vivo_alias_id", alias);
    }

    private String getSavedAlias() {
        return PreferencesUtil.getString("push_vivo_alias_id");
    }

    /**
     * 注销使用
     *
     */
    public void unRegister(Context context) {
        // Unbinds the last alias saved by saveAlias.
        PushClient.getInstance(context).unBindAlias(getSavedAlias(), new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    L.d("VivoManager", "unRegister error [" + state + "]");
                } else {
                    L.i("VivoManager", "unRegister success");
                    saveAlias("");
                }
            }

        });
        // Runs right after the unbind request, without waiting for its result; any exception from
        // the fallback clients is printed and swallowed, so it does not escape unRegister.
        try {
            unregisterFallbackChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
