/*
 * Checks the cloud's list of app versions against the running SdkConfig.versionName and passes the
 * result to an UpdateCallback. On success it keeps the highest version that is strictly greater
 * than the running one and stores whether one exists under update_has_new_version in CacheStore.
 * It then reports UNDOWNLOADING with that entry, or NONEWVERSION with null. A failed request also
 * reports NONEWVERSION, and compareVersion decides the order part by part.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import java.util.ArrayList;

import unnamed.CacheStore;
import unnamed.SdkConfig;

/**
 * Checks the cloud's app versions (tuya.m.app.version.list) against the running version.
 */
public class ApkUpdateModel {

    public interface UpdateCallback {
        void onResult(UpdateDOWrapper wrapper);
    }

    private final Business business = new Business();

    public ApkUpdateModel(Context context) {
    }

    public void checkUpdate(final UpdateCallback callback) {
        business.asyncArrayList(new ApiParams("tuya.m.app.version.list", "1.0"), UpdateDOWrapper.UpdateDO.class,
                new Business.ResultListener<ArrayList<UpdateDOWrapper.UpdateDO>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<UpdateDOWrapper.UpdateDO> list, String apiName) {
                        // A failed request looks the same to the callback as having no new
                        // version, and the cached flag is left unchanged.
                        callback.onResult(new UpdateDOWrapper(UpdateDOWrapper.Status.NONEWVERSION, null));
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<UpdateDOWrapper.UpdateDO> list, String apiName) {
                        UpdateDOWrapper.UpdateDO newest = null;
                        for (UpdateDOWrapper.UpdateDO item : list) {
                            // The threshold starts at the running version and then moves to the
                            // best entry so far, so an entry is taken only if it beats both. With
                            // the running version at 1.2, the list 1.3, 1.10, 1.1 first takes 1.3,
                            // then takes 1.10, and rejects 1.1.
                            if (compareVersion(item.version, newest == null ? SdkConfig.versionName : newest.version) > 0) {
                                newest = item;
                            }
                        }
                        // Written only on success, so after failures the flag keeps its last
                        // stored value.
                        CacheStore.putBoolean("update_has_new_version", newest != null);
                        callback.onResult(new UpdateDOWrapper(newest == null ? UpdateDOWrapper.Status.NONEWVERSION
                                : UpdateDOWrapper.Status.UNDOWNLOADING, newest));
                    }
                });
    }

    /**
     * Compares dotted versions part by part ("1.10" is after "1.9").
     */
    static int compareVersion(String a, String b) {
        // A null version counts as "0".
        String[] pa = (a == null ? "0" : a).split("\\.");
        String[] pb = (b == null ? "0" : b).split("\\.");
        // A missing part counts as 0, so "1.2" and "1.2.0" compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                // The result is always -1, 0 or 1, decided at the first part that differs.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // A part that is not a plain integer after trimming, such as "2-beta", counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
