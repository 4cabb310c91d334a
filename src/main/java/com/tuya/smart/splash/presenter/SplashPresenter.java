/*
 * Drives the splash screen: it asks SplashModel for the account's experience status and the ad
 * list, and receives both answers as handler messages. The experience flags go to static setters
 * on SplashServiceImpl. The ad list is cached, stale local images are deleted, and on Wi-Fi the
 * missing images are fetched on a background executor. A static flag stops a second download pass
 * while one runs, and getPrivacy and getService open a configured link in the view.
 */
package com.tuya.smart.splash.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.R;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.model.SplashModel;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.util.Downloader;
import com.tuya.smart.splash.util.FileUtils;
import com.tuya.smart.splash.util.IDownLoaderListener;
import com.tuya.smart.splash.util.NetWorkUtils;
import com.tuya.smart.splash.view.IViewSplash;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class SplashPresenter extends BasePresenter {
    private IViewSplash view;

    private SplashModel model;

    private Context context;
    /**
     * Static, so one flag covers every presenter instance. It becomes true when a download task is
     * started and false on a finish, an error or when nothing was queued.
     */
    private static volatile boolean downloading = false;

    public SplashPresenter(Context context, IViewSplash view) {
        this.view = view;
        // The model posts its results to mHandler; the codes it uses are the cases handled in
        // handleMessage.
        model = new SplashModel(context, mHandler);
        this.context = context;
    }

    public void checkIsPerience() {
        if (null != model) {
            model.checkIsPerience();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != model) {
            model.onDestroy();
        }
    }

    public void getAdSplashs(int width, int height) {
        if (null != model) {
            model.getAdSplashs(width, height);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SplashModel.RESULT_CHECK_IS_PERIENCE_SUCCESS: {
                // msg.obj is a Result whose obj field holds the bean passed to resultSuccess; the
                // model posts this code only for a non-null bean.
                ExperienceBean bean = (ExperienceBean) (((Result) msg.obj).obj);
                boolean isPerience = bean.isExperience();
                boolean isExpire = bean.isExpire();
                SplashServiceImpl.setIsExperience(isPerience);
                SplashServiceImpl.setIsExpire(isExpire);
                L.i("SplashPresenter", "checkIsPerience onSuccess");
                break;
            }

            case SplashModel.RESULT_GET_AD_SPLASH_SUCCESS: {
                ArrayList<SplashAdBean> result = (ArrayList<SplashAdBean>) (((Result) msg.obj).obj);
                cacheAndDownloadAds(result);
                break;
            }

        }
        // Both handled cases fall through to the superclass, so its own handling still runs for
        // these codes.
        return super.handleMessage(msg);
    }

    /**
     * Saves the list first, then prunes the image folder, then downloads, so the cached list and
     * the files on disk describe the same ads. A null list changes nothing.
     */
    private void cacheAndDownloadAds(ArrayList<SplashAdBean> adSplashs) {
        if (null == adSplashs) return;
        // 保存缓存
        AdCacheProxy.saveData(adSplashs);
        // 检查本地是否有需要删除的图片
        Vector<String> localFiles = FileUtils.getFileName(AdCacheProxy.AD_DOWNLOAD_PATH);
        // If the server returns an empty list, the cache becomes an empty array and every local
        // image is removed, so showAd finds nothing to display.
        if (adSplashs.size() == 0) {
            for (String fileName : localFiles) {
                FileUtils.deleteFile(AdCacheProxy.AD_DOWNLOAD_PATH + "/" + fileName);
            }
        } else {
            // Local names are the URL hashes from FileUtils.getNameFromUrl, the same names
            // Downloader writes, so both sides must use that method. Local files that the server
            // no longer lists are removed.
            Vector<String> adNames = new Vector<>();
            for (SplashAdBean bean : adSplashs) {
                adNames.add(FileUtils.getNameFromUrl(bean.getUri()));
            }
            for (String name : localFiles) {
                // With local files A and B and a server list hashing to B and C, A is deleted, B
                // is kept, and C is fetched by the download step.
                if (!adNames.contains(name)) {
                    FileUtils.deleteFile(AdCacheProxy.AD_DOWNLOAD_PATH + "/" + name);
                } else {
                    L.i("Splash-SplashPresenter", "the file：" + name + "  has cache ,don't delete");
                }
            }
        }

        // 下载图片
        if (NetWorkUtils.isWifi(context)) {
            // The flag is checked and set before the task is submitted, so an ad result that
            // arrives during a download returns here instead of starting another pass.
            if (downloading) {
                L.e("Splash-SplashPresenter", "DOWNLOAD_STATUS_DOWNLOADING ");
                return;
            }
            L.i("Splash-SplashPresenter", "Wi-Fi");
            downloading = true;
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {

                    Downloader downloader = new Downloader();
                    downloader.setmListener(new IDownLoaderListener() {
                        @Override
                        public void onDownloadProgress(int progress) {
                            // Progress keeps the flag set; only a finish, an error or the
                            // empty-queue check below clear it.
                            downloading = true;
                        }

                        @Override
                        public void onDownloadError(int errorCode, String errorMsg) {
                            L.i("Splash-SplashPresenter", "onDownloadError:" + errorCode + "   errorMsg:" + errorMsg);
                            downloading = false;
                        }

                        @Override
                        public void onDownloadFinish() {
                            L.i("Splash-SplashPresenter", "onDownloadFinish");
                            downloading = false;
                        }
                    });
                    // An image already in the folder is skipped without a callback, so the flag is
                    // cleared here when nothing was queued.
                    boolean queued = false;
                    for (SplashAdBean bean : adSplashs) {
                        // Existence is tested before startDownLoad with the same hash name
                        // Downloader uses, so queued is true when at least one image was missing.
                        // For example, two ads already on disk leave queued false, and the flag is
                        // cleared at once.
                        queued |= !Downloader.isFileExists(new File(AdCacheProxy.AD_DOWNLOAD_PATH), FileUtils.getNameFromUrl(bean.getUri()));
                        downloader.startDownLoad(bean.getUri(), AdCacheProxy.AD_DOWNLOAD_PATH);
                    }
                    if (!queued) {
                        downloading = false;
                    }

                }
            });
        } else {
            L.i("Splash-SplashPresenter", "network is not Wi-Fi，don't download");
        }
    }


    public void getPrivacy() {
        // The loading indicator is hidden on both success and error; an empty privacy link closes
        // it without navigating.
        view.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                view.hideLoading();
                String privacy = bean.getPrivacy();
                if (!TextUtils.isEmpty(privacy)) {
                    String title = context.getString(R.string.privacy);
                    view.gotoWeb(privacy, title);
                }
            }

            @Override
            public void onError(String code, String error) {
                view.hideLoading();
            }
        });
    }

    /**
     * Same flow as getPrivacy, but it reads the service agreement link and uses its own title
     * string.
     */
    public void getService() {
        view.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                view.hideLoading();
                String service = bean.getService_url();
                if (!TextUtils.isEmpty(service)) {
                    String title = context.getString(R.string.service_agreement);
                    view.gotoWeb(service, title);
                }
            }

            @Override
            public void onError(String code, String error) {
                view.hideLoading();
            }
        });
    }
}
