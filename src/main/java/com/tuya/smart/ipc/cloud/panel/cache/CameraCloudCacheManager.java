/*
 * Fetches and holds a camera's cloud-storage state: whether a service exists, which days hold
 * recordings, the decryption key, an authority token and one day's time ranges. A lazily built
 * singleton keeps the results in fields that RxJava subscribers fill and getters read back, while
 * the day and time-range lists are static and outlive any one instance until onDestroy clears
 * them. Each query reports through ICloudCacheManagerCallback, usually with a code from 10001 to
 * 10006. resolveErrorCode derives that code from servedStatus, which only initCameraCloud sets;
 * before that call, servedStatus is null and the code falls to 10001.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class CameraCloudCacheManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built manager.
     */
    private static volatile CameraCloudCacheManager instance;

    /**
     * Static, so a list loaded through one instance is still visible after onDestroy drops that
     * instance, until it is cleared. Each load replaces this reference with a freshly parsed list
     * rather than filling the old one.
     */
    private static List<CloudDayBean> dayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> timeRangeList = new ArrayList<>();

    /**
     * Holds the server's served status, for example "running" or "expire". It is set to "unServed"
     * for an empty service reply and to "" by onDestroy, and resolveErrorCode reads it.
     */
    private String servedStatus;
    private CameraCloudBusiness cameraCloudBusiness;
    /**
     * Starts as "" and stays so until a secret query returns a key. The loaders treat an empty key
     * as a failed query.
     */
    private String encryptKey = "";
    private String authorityJson;

    /**
     * Shared by every query on this instance, so concurrent queries can overwrite each other's
     * code before their callbacks read it.
     */
    private int errorCode;

    /**
     * Server error strings compared against exception messages. "100001" becomes code 10001 and
     * "100006" becomes code 10006.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";

    /**
     * Caches the resolved domain with a scheme prefix, so later calls to getCloudStorageUrl answer
     * at once without a request.
     */
    private String cloudStorageUrl;
    private HBusiness cloudStorageBusiness;

    /**
     * 全局处理 RxJava 无法投递的异常（UndeliverableException），忽略 IO 和中断异常
     */
    public static CameraCloudCacheManager getInstance() {
        if (instance == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (instance == null) {
                    instance = new CameraCloudCacheManager();
                }
            }
        }
        // Runs on every getInstance call and replaces the process-wide RxJava error handler each
        // time, not only when the instance is first built.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                handleUncaughtError(e);
            }

            public void handleUncaughtError(Throwable e) {
                if (e instanceof UndeliverableException) {
                    // Unwraps the original exception so the type checks below see the real cause
                    // rather than the wrapper.
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                // NullPointerException, IllegalArgumentException and IllegalStateException go to
                // the current thread's uncaught handler. Any other type reaching this point is
                // dropped silently.
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
        return instance;
    }

    private CameraCloudCacheManager() {
        cameraCloudBusiness = new CameraCloudBusiness();
    }

    /**
     * Returns the last day of the most recently loaded, sorted list, or null when no days are
     * loaded.
     */
    public CloudDayBean getLastCloudDay() {
        if (dayBeanList.size() > 0) {
            return dayBeanList.get(dayBeanList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Uses the mesh id as a parent device id and looks that parent up in the SDK's device cache.
     * It answers true only when the parent exists and its product category is exactly "nvr" or
     * "dvr".
     */
    private boolean isNvrOrDvr(DeviceBean deviceBean) {
        String parentId = deviceBean.getMeshId();
        if (parentId == null) {
            return false;
        }
        DeviceBean nvrDvrDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (nvrDvrDeviceBean == null) {
            return false;
        }
        String category = nvrDvrDeviceBean.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            return true;
        }
        return false;
    }

    public void initCameraCloud(DeviceBean item, ICloudCacheManagerCallback callback) {
        if (item == null) {
            return;
        }
        String uuid = item.getUuid();
        // A camera behind a recorder is checked for service under the recorder's uuid. The
        // media-count and secret queries below still use the camera's own devId.
        if (isNvrOrDvr(item)) {
            String parentId = item.getMeshId();
            DeviceBean nvrDvrDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
            uuid = nvrDvrDeviceBean.getUuid();
        }
        String productId = item.getProductId();
        Observable<JSONObject> queryCloudStorageService = cameraCloudBusiness.queryCloudStorageServiced(uuid, productId);
        String id = TimeZone.getDefault().getID();
        // The default zone id is converted to the form the media-count query expects, so days are
        // split in the phone's local time.
        Observable<JSONArray> cloudMediaCount = cameraCloudBusiness.queryCloudMediaCount(item.getDevId(), TimeZoneUtils.getTimezoneGCMById(id));
        Observable<JSONObject> cloudSecret = cameraCloudBusiness.getCloudSecret(item.getDevId());
        // Preset so that a failure before the combiner assigns a code still reports a query error
        // (10006).
        errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
        // zip waits until all three requests have each emitted one item, then checks them in
        // order: service, then recording days, then key. In RxJava 2 a null from the combiner
        // fails the stream, so each null return below ends in the error consumer with the
        // errorCode set just before it.
        Observable.zip(queryCloudStorageService, cloudMediaCount, cloudSecret,
                new Function3<JSONObject, JSONArray, JSONObject, String>() {
                    @Override
                    public String apply(JSONObject o, JSONArray jsonArray, JSONObject jsonObject) {
                        L.d("CameraCloudCacheManager", " o " + o);
                        if (o == null) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES;
                            return null;
                        }
                        // An empty service object means no subscription. servedStatus is marked so
                        // that later getServedStatus calls see it.
                        if (o.size() == 0) {
                            servedStatus = "unServed";
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES;
                            return null;
                        } else {
                            servedStatus = o.getString("servedStatus");
                        }
                        if (jsonArray == null) {
                            // Resolves with code 0, so a "running" service maps to 10002, "expire"
                            // to 10005, and any other status to 10001.
                            errorCode = resolveErrorCode(0);
                            return null;
                        } else {
                            // The clear empties the old list object, which callers may still hold
                            // from getDayBeanList, before the reference is swapped for the parsed
                            // one.
                            dayBeanList.clear();
                            dayBeanList = JSONArray.parseArray(jsonArray.toJSONString(), CloudDayBean.class);
                            if (dayBeanList != null && dayBeanList.size() > 0) {
                                // Sorts by CloudDayBean's own ordering; getLastCloudDay relies on
                                // this for its "last" day.
                                Collections.sort(dayBeanList);
                                if (jsonObject == null) {
                                    errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                                    return null;
                                } else {
                                    encryptKey = jsonObject.getString("encryptKey");
                                    if (TextUtils.isEmpty(encryptKey)) {
                                        errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                                        return null;
                                    }
                                    // A non-null value is the only way the subscriber's success
                                    // branch runs; all stored state has already been set by this
                                    // point.
                                    return "";
                                }
                            } else {
                                errorCode = resolveErrorCode(0);
                                return null;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        L.d("CameraCloudCacheManager", " o " + o);
                        // Success still resolves a code: a "running" service gives 10003, "expire"
                        // gives 10004, and any other status gives 10001. The callback can
                        // therefore tell a live service from an expired one.
                        errorCode = resolveErrorCode(1);
                        callback.onSuccess(errorCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleSubscribeError(throwable);
                    }

                    public void handleSubscribeError(Throwable e) {
                        L.d("CameraCloudCacheManager", " o " + e.getMessage());
                        // errorCode keeps the value set by the combiner, or 10006 when the
                        // combiner set none, unless the message is one of the two server codes.
                        // "100006" maps to 10006 and "100001" maps to 10001.
                        if (ERROR_QUERY.equals(e.getMessage())) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                        } else if (ERROR_NO_SERVES.equals(e.getMessage())) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES;
                        }
                        callback.onError(errorCode);
                    }
                });
    }


    /**
     * Requests the authority token on an IO thread and delivers the result on the main thread.
     */
    public void queryAuthTokenByTags(String localKey, String deviceId, ICloudCacheManagerCallback callback) {
        // The default code for failures that carry neither known server message.
        errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
        cameraCloudBusiness.getAuthorityGet(localKey, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String authority) throws Exception {
                        handleAuthorityResult(authority);
                    }

                    public void handleAuthorityResult(String authority) {
                        L.d("CameraCloudCacheManager", " o " + (authority == null ? "null" : "received"));
                        if (authority == null) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                            callback.onError(errorCode);
                        } else {
                            // Cached for getAuthorityJson before the callback is told, so a caller
                            // reading the getter from inside the callback sees the new value.
                            authorityJson = authority;
                            callback.getAuthorityGet(authorityJson);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleAuthorityError(throwable);
                    }

                    public void handleAuthorityError(Throwable e) {
                        L.d("CameraCloudCacheManager", " o " + e.getMessage());
                        if (ERROR_QUERY.equals(e.getMessage())) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                        } else if (ERROR_NO_SERVES.equals(e.getMessage())) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES;
                        }
                        callback.onError(errorCode);
                    }
                });
    }

    public String getServedStatus() {
        return servedStatus;
    }


    /**
     * 依次查询云存储日期列表和密钥
     *
     * @param devId
     * @param timeZoneId
     * @param callback
     */
    public void queryCloudMediaCount(String devId, String timeZoneId, ICloudCacheManagerCallback callback) {
        // Runs as a chain: the day list must be non-empty before the secret is requested. Every
        // outcome ends in completion, because onErrorReturn swallows errors, so the completion
        // action reports onSuccess with whatever errorCode is current.
        cameraCloudBusiness.queryCloudMediaCount(devId, TimeZoneUtils.getTimezoneGCMById(timeZoneId))
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function<JSONArray, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> apply(@NonNull JSONArray o) {
                        // The same clear-then-replace as in initCameraCloud; an earlier holder of
                        // the old list sees it emptied.
                        dayBeanList.clear();
                        dayBeanList = JSONArray.parseArray(o.toJSONString(), CloudDayBean.class);
                        if (dayBeanList != null && dayBeanList.size() > 0) {
                            Collections.sort(dayBeanList);
                            // The callback gets the sorted days before the key is fetched, so the
                            // UI can show dates even if the secret step then fails.
                            callback.getCloudDayList(dayBeanList);
                            return cameraCloudBusiness.getCloudSecret(devId);
                        } else {
                            errorCode = resolveErrorCode(0);
                            // No days: the stream completes without a secret request, and the
                            // completion action reports the code resolved from servedStatus, for
                            // example 10005 when expired.
                            return Observable.empty();
                        }
                    }
                })
                .concatMap(new Function<JSONObject, Observable<String>>() {
                    @Override
                    public Observable<String> apply(@NonNull JSONObject o) {
                        L.d("CameraCloudCacheManager", "o  flatMap +++++");
                        encryptKey = o.getString("encryptKey");
                        if (TextUtils.isEmpty(encryptKey)) {
                            errorCode = ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                            // A null inner Observable fails concatMap in RxJava 2; onErrorReturn
                            // below then turns that failure into a code.
                            return null;
                        }
                        callback.getCloudSecret(encryptKey);
                        // Empty, because the key is delivered through the callback; nothing flows
                        // on to the subscriber's onNext from this step.
                        return Observable.empty();

                    }
                })
                //出错时发出 "Error Return" 代替错误
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(@NonNull Throwable throwable) {
                        L.d("CameraCloudCacheManager", "o  onErrorReturn +++++" + throwable);
                        // Overwrites any code set earlier in the chain. Only the message "100001"
                        // yields 10001; every other error, including the empty-key case, yields
                        // 10006.
                        errorCode = ERROR_NO_SERVES.equals(throwable.getMessage()) ? ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES : ICloudCacheManagerCallback.ERROR_CODE_QUERY;
                        return "Error Return";
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        handleMediaResult((String) object);
                    }

                    public void handleMediaResult(String object) {
                        L.d("CameraCloudCacheManager", "o  +++++" + object);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleMediaError(throwable);
                    }

                    public void handleMediaError(Throwable throwable) {
                        L.d("CameraCloudCacheManager", "  Throwable   ++ ++++" + throwable);
                        callback.onError(errorCode);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Also runs after the error fallback, since onErrorReturn completes the
                        // stream after emitting its value.
                        callback.onSuccess(errorCode);
                    }
                });
    }

    /**
     * Queries recordings between the day's start and end times with paging by offset and limit.
     * observeOn(Schedulers.io()) means the callback runs on an IO thread, not the main thread.
     */
    public void getTimeRange(CloudDayBean bean, String devId, int offSet, int limit, ICloudCacheManagerCallback callback) {
        cameraCloudBusiness.getTimeRange(devId,
                String.valueOf(bean.getCurrentStartDayTime()),
                String.valueOf(bean.getCurrentDayEndTime()), offSet, limit)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(@NonNull JSONObject object) throws Exception {
                        handleTimeRangeResult(object);
                    }

                    public void handleTimeRangeResult(JSONObject o) {
                        L.d("CameraCloudCacheManager", "o  getTimeRange +++++ " + o);
                        // Unboxes totalCount, so the reply must carry that field.
                        if (o.getInteger("totalCount") > 0) {
                            timeRangeList.clear();
                            // Replaces the static list with only this page's entries.
                            timeRangeList = JSONArray.parseArray(o.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                            callback.getTimeRange(timeRangeList);
                        } else {
                            // With no results, the callback gets the list still held from the
                            // previous query, or the empty initial list; it is not cleared here.
                            callback.getTimeRange(timeRangeList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        callback.onError(ICloudCacheManagerCallback.ERROR_CODE_QUERY);
                    }
                });
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return timeRangeList;
    }

    /**
     * After this, the next getInstance call builds a new manager with a fresh business object. The
     * static lists are cleared here because they would otherwise carry over into it.
     */
    public void onDestroy() {
        cameraCloudBusiness.onDestroy();
        dayBeanList.clear();
        timeRangeList.clear();
        instance = null;
        servedStatus = "";
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getAuthorityJson() {
        return authorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return dayBeanList;
    }

    /**
     * Pass 1 for "query succeeded" and anything else for "no days found". For example, "expire"
     * with 0 gives 10005, and an unknown or null status gives 10001 either way.
     */
    private int resolveErrorCode(int code) {
        if ("running".equals(servedStatus)) {
            if (code == 1) {
                return ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_DATA;
            } else {
                return ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_SERVICE;
            }
        } else if ("expire".equals(servedStatus)) {
            if (code == 1) {
                return ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_DATA_OVERDUE;
            } else {
                return ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_SERVICE_OVERDUE;
            }
        }
        return ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES;
    }

    /**
     * Codes passed to onSuccess and onError. 10001 means no service, 10006 means a failed query,
     * and 10002 to 10005 distinguish a live service from an expired one.
     */
    public interface ICloudCacheManagerCallback {
        int ERROR_CODE_NO_CLOUD_SERVICE = 10002;
        int ERROR_CODE_NO_SERVES = 10001;
        int ERROR_CODE_NO_CLOUD_SERVICE_OVERDUE = 10005;
        int ERROR_CODE_NO_CLOUD_DATA_OVERDUE = 10004;
        int ERROR_CODE_NO_CLOUD_DATA = 10003;
        int ERROR_CODE_QUERY = 10006;

        void getAuthorityGet(String authorityJson);

        void getCloudSecret(String encryptKey);

        void getCloudServiced(String servedStatus);

        void onSuccess(int errorCode);

        void onError(int errorCode);

        void getCloudDayList(List<CloudDayBean> cloudDayBeanList);

        void getTimeRange(List<TimeRangeBean> timeRangeList);
    }

    public interface ICloudStorageUrlCallback {
        void onSuccess(String url);

        void onFailure(String msg);
    }

    /**
     * Resolves the domain of the entry whose key is "ipc" and caches it, so only the first
     * successful call makes a request.
     */
    public void getCloudStorageUrl(final ICloudStorageUrlCallback callback) {
        if (!TextUtils.isEmpty(cloudStorageUrl)) {
            callback.onSuccess(cloudStorageUrl);
            return;
        }
        // The business object is built lazily and reused across calls.
        if (cloudStorageBusiness == null) {
            cloudStorageBusiness = new HBusiness();
        }
        cloudStorageBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudUrlBean> cloudUrlBeans, String responseURL) {
                if (cloudUrlBeans == null) {
                    callback.onFailure(responseURL);
                } else {
                    for (CloudUrlBean bean : cloudUrlBeans) {
                        if ("ipc".equals(bean.getKey())) {
                            // Each entry keyed "ipc" overwrites the cache and triggers onSuccess,
                            // so several such entries would call the callback several times.
                            cloudStorageUrl = "https://" + bean.getAppDomain();
                            callback.onSuccess(cloudStorageUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudUrlBean> cloudUrlBeans, String responseURL) {
                // Only the response URL string is passed on; the response object is not inspected.
                callback.onFailure(responseURL);
            }
        });
    }
}
