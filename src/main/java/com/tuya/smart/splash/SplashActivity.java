/*
 * onCreate wires the privacy and service links to the presenter, then starts the
 * experience-account check. When ads are supported, it asks for the ad list for this screen size
 * and tries to show a cached ad. It then posts the RouterHelper hand-off on a main-thread handler.
 * The delay is 3000 ms if an ad is shown, otherwise 0. onDestroy drops any pending hand-off before
 * releasing the presenter. The presenter reports back through showLoading, hideLoading and
 * gotoWeb.
 */
package com.tuya.smart.splash;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.presenter.SplashPresenter;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.util.FileUtils;
import com.tuya.smart.splash.util.RouterHelper;
import com.tuya.smart.splash.util.config.SplashConfig;
import com.tuya.smart.splash.view.IViewSplash;

import java.io.File;

/**
 * The launcher: checks the experience account, refreshes the ad list, shows a cached ad for a
 * moment if one matches, then leaves through RouterHelper (login, a push or deep link, or home).
 */
public class SplashActivity extends Activity implements IViewSplash {
    /**
     * Milliseconds the routing waits once an ad image is on screen.
     */
    private static final long AD_SHOW_TIME = 3000;

    private SplashPresenter presenter;
    private ProgressBar loading;
    /**
     * Bound to the main looper so the posted routing runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        setTitle(R.string.app_name);
        loading = findViewById(R.id.splash_loading);
        findViewById(R.id.splash_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPrivacy();
            }
        });
        findViewById(R.id.splash_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getService();
            }
        });

        presenter = new SplashPresenter(this, this);
        presenter.checkIsPerience();
        // Stays 0 unless an ad is shown. For example, no matching ad means routing is posted with
        // delay 0; a shown ad gives 3000.
        long delay = 0;
        if (SplashConfig.isSupportAd()) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            presenter.getAdSplashs(metrics.widthPixels, metrics.heightPixels);
            // Runs right after the request above, without waiting on any callback, so it shows
            // whatever AdCacheProxy holds at this moment.
            if (showAd()) {
                delay = AD_SHOW_TIME;
            }
        }
        // Posted even with delay 0, so routing runs only after onCreate returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new RouterHelper(getIntent()).route(SplashActivity.this);
            }
        }, delay);
    }

    /** Shows a matching ad whose image is downloaded already. */
    private boolean showAd() {
        // No matching cached ad means no ad, and routing is not delayed.
        SplashAdBean ad = AdCacheProxy.showAd();
        if (ad == null) {
            return false;
        }
        // The image's file name comes from the ad's URI inside the download folder. If that file
        // does not exist yet, no ad is shown.
        File image = new File(AdCacheProxy.AD_DOWNLOAD_PATH, FileUtils.getNameFromUrl(ad.getUri()));
        if (!image.exists()) {
            return false;
        }
        ImageView adView = findViewById(R.id.splash_ad);
        adView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        adView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending routing, so a splash destroyed within the delay does not route
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void gotoWeb(String url, String title) {
        // Opens the "tuyaweb" route with the page's URL under "Uri" and its title under "Title".
        UrlRouter.execute(new UrlBuilder(this, "tuyaweb").putString("Uri", url).putString("Title", title));
    }
}
