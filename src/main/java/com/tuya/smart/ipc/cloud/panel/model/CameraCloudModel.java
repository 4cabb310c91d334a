/*
 * Drives cloud-storage playback for one device: it fetches day ranges and time-line pieces from
 * the business layer, configures the cloud player with media tags and auth data, then plays,
 * pauses, resumes, stops, records, snapshots and mutes through cloudCamera. Results reach the UI
 * only as handler messages, and playState records the last step reached. The usual path is
 * getTimeLineInfo, which picks the first piece and requests prefix tags, then configCloudDataTags,
 * queryAuthToken and the cache manager's callbacks. After that, playCloudDataWithStartTime can
 * read the stored authority and key. Server requests run only between onResume and onPause.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import unnamed.MessageFactory;

public class CameraCloudModel extends BaseCloudModel implements ICameraCloudModel, CameraCloudCacheManager.ICloudCacheManagerCallback {

    /**
     * These lists are static, so the time ranges, pieces and prefixes are shared by every instance
     * and outlive a single screen. The fetch callbacks replace them on background threads.
     */
    private static List<TimeRangeBean> timeRangeList = new ArrayList<>();
    private static List<TimePieceBean> timePieceList = new ArrayList<>();
    private static List<Integer> prefixList = new ArrayList<>();
    private CameraCloudCacheManager cacheManager;
    /**
     * Passed to business.getTimeRange as the day index. setSelectDay takes a parameter of the same
     * name and does not write this field.
     */
    private int selectedDay = 0;
    /**
     * Frame flag of the latest decoded frame. setCurrentPlayTimestamp can overwrite it, and
     * clearCache resets it to 0.
     */
    private long currentPlayTimestamp;
    /**
     * Last mute value confirmed by the player. setPauseMute forces 1 without changing it, and
     * setResumeMute sends it back to the player.
     */
    private int muteValue = 1;
    private CloudDayBean currentCloudBean;
    /**
     * Piece that playback starts from when no start time is given. getTimeLineInfo sets it to the
     * first piece of the fetched time line.
     */
    private TimePieceBean waitingTimePiece;
    /**
     * Values set in this class: 0 at first and after destroy, and 1 while a play, pause, resume or
     * stop call is in flight. It becomes 2 after tags are configured, 3 after play or resume
     * succeeds, 4 after pause, 5 from stop or the second play callback, and -1 on failure.
     */
    private int playState = 0;
    private boolean recording;
    /**
     * 描述：该状态变量用来描述是不是点击暂停时调用的pausePlayCloudVideo
     */
    private boolean clickPause;


    public CameraCloudModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        cacheManager = CameraCloudCacheManager.getInstance();
        // An empty served status in the cache manager leads to initCameraCloud, with this model as
        // the callback. Any other value goes straight to checkCameraCloudInit.
        if (TextUtils.isEmpty(cacheManager.getServedStatus())) {
            initCameraCloud();
        } else {
            checkCameraCloudInit();
        }
    }

    private void initCameraCloud() {
        cacheManager.initCameraCloud(deviceBean, this);
    }

    /**
     * 初始化
     */
    @Override
    public void checkCameraCloudInit() {
        if (cloudCamera == null) {
            return;
        }
        // The cloud device is created under the app's cache directory.
        String dir = MicroContext.getApplication().getCacheDir().getPath();
        cloudCamera.createCloudDevice(dir, deviceBean.getDevId());
        // Without a cached encryption key, the media count is queried using the default time zone
        // id, and results come back through this model's callbacks. With a key, the handler gets
        // 2088 at once.
        if (cacheManager.getEncryptKey() == null) {
            String timeZoneId = TimeZone.getDefault().getID();
            cacheManager.queryCloudMediaCount(getDevId(), timeZoneId, this);
        } else {
            mHandler.sendEmptyMessage(2088);
        }
    }

    /**
     * 对应sdk的类型
     */
    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    /**
     * 点击日期选择
     *
     * @param selectedDay
     */
    @Override
    public void setSelectDay(int selectedDay) {
        // Exactly one day is marked SELECT and the rest UN_SELECT. An index below 0 or past the
        // end of the list leaves every status as it was. For 3 days and index 1, the statuses
        // become UN_SELECT, SELECT, UN_SELECT.
        List<CloudDayBean> cloudStorageDays = getCloudStorageDays();
        if (selectedDay >= 0 && selectedDay < cloudStorageDays.size()) {

            for (int i = 0; i < cloudStorageDays.size(); i++) {
                CloudDayBean cloudDayBean = cloudStorageDays.get(i);
                if (i == selectedDay) {
                    cloudDayBean.setStatus(CloudDayBean.STATUS.SELECT);
                } else {
                    cloudDayBean.setStatus(CloudDayBean.STATUS.UN_SELECT);
                }
            }
        }
    }

    /**
     * 获取云存储天数
     *
     * @param dayList
     */
    @Override
    public void getCloudDayList(List<CloudDayBean> dayList) {
        // The list argument is ignored. The handler is only notified with 2072, and the days are
        // read later through getCloudStorageDays.
        mHandler.sendEmptyMessage(2072);
    }

    @Override
    public void getCloudServiced(String serviced) {
    }


    /**
     * 获取授权
     *
     * @param jsonString
     */
    @Override
    public void getAuthorityGet(String jsonString) {
        // The JSON argument is not used here. playCloudDataWithStartTime reads the authority from
        // the cache manager instead.
        mHandler.sendMessage(MessageFactory.createMessage(2075, 0));
    }

    /**
     * 获取加密密钥
     *
     * @param key
     */
    @Override
    public void getCloudSecret(String key) {
    }

    @Override
    public void onError(int errCode) {
        // arg1 is 1 with the error code here, and 0 with the error code in onSuccess.
        mHandler.sendMessage(MessageFactory.createMessage(2100, 1, errCode));
    }

    @Override
    public void onSuccess(int errorCode) {
        mHandler.sendMessage(MessageFactory.createMessage(2100, 0, errorCode));
    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return timePieceList;
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return timeRangeList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return currentCloudBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean currentCloudBean) {
        this.currentCloudBean = currentCloudBean;
    }

    /**
     * 从业务获取一天的timerange
     *
     * @param selectDay
     */
    @Override
    public void getTimeRange(CloudDayBean selectDay) {
        // Skipped while paused. The day's start and end times go out as strings, together with the
        // selectedDay field and -1.
        if (resumed) {
            business.getTimeRange(deviceBean.getDevId(),
                    String.valueOf(selectDay.getCurrentStartDayTime()),
                    String.valueOf(selectDay.getCurrentDayEndTime()),
                    selectedDay, -1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject o) throws Exception {
                            L.d("CameraCloudModel", "o  getTimeRange +++++ " + o);
                            // getInteger returns an Integer, so a missing totalCount fails on
                            // unboxing, and the error consumer then sends 2073 with 1.
                            int totalCount = o.getInteger("totalCount");
                            if (totalCount > 0) {
                                // clear empties the list object that callers got earlier from
                                // getmTimeRangeList. The field is then pointed at a new list
                                // parsed from datas.
                                timeRangeList.clear();
                                timeRangeList = JSONArray.parseArray(o.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                                mHandler.sendEmptyMessage(2073);
                            } else {
                                // With no ranges the handler gets 2073 with -1. A request error
                                // sends 2073 with 1, and success with ranges sends 2073 with no
                                // argument.
                                mHandler.sendMessage(MessageFactory.createMessage(2073, -1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mHandler.sendMessage(MessageFactory.createMessage(2073, 1));
                        }
                    });
        }
    }

    /**
     * 查询到的timerange条数
     */
    @Override
    public void getTimeRange(List<TimeRangeBean> timeRangeBeans) {
    }

    @Override
    public void getTimeLineInfo(String startTime, String endTime) {
        if (resumed) {
            // The concatMap step runs on an io thread. It parses the returned array into time
            // pieces and chains the prefix request only when pieces exist.
            business.getCloudTimeLine(deviceBean.getDevId(), startTime, endTime)
                    .observeOn(Schedulers.io())
                    .concatMap(new Function<Object, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(Object o) {
                            JSONArray ja = (JSONArray) o;
                            // Same replace pattern as the time ranges: the old list object is
                            // emptied, then the field refers to the newly parsed list.
                            timePieceList.clear();
                            timePieceList = JSONArray.parseArray(ja.toJSONString(), TimePieceBean.class);
                            L.d("CameraCloudModel", "o  getTimeLineInfo +++++ " + o);
                            if (timePieceList != null && timePieceList.size() > 0) {
                                // One prefix per piece, in the same order as the pieces. The JSON
                                // of this list is what getMediaPrefixs sends here and again in
                                // getPrefixsInfo.
                                prefixList.clear();
                                for (int i = 0; i < timePieceList.size(); i++) {
                                    prefixList.add(timePieceList.get(i).getPrefix());
                                }
                                // The first piece becomes the default start point for
                                // playCloudDataWithStartTime and is also sent to the UI with 2074.
                                waitingTimePiece = timePieceList.get(0);
                                mHandler.sendMessage(MessageFactory.createMessage(2074, 0, timePieceList.get(0)));
                                return business.getMediaPrefixs(deviceBean.getDevId(), JSON.toJSONString(prefixList));
                            }
                            // With no pieces the handler gets 2074 with a null object. The empty
                            // observable then ends the chain, so no tags are configured.
                            mHandler.sendMessage(MessageFactory.createMessage(2074, 0, null));
                            return Observable.empty();
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String tags) throws Exception {
                    L.d("CameraCloudModel", "o  configCloudDataTags +++++ " + tags);
                    // Each tag string from the prefix request goes to the player, and
                    // configCloudDataTags continues on to the auth token query.
                    configCloudDataTags(tags);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error in either the time-line request or the prefix request ends here,
                    // with 2074 and 1.
                    mHandler.sendMessage(MessageFactory.createMessage(2074, 1));
                }
            });
        }
    }

    /**
     * 请求媒体前缀信息
     */
    @Override
    public void getPrefixsInfo(String s) {
        // Re-sends the prefixes collected by the last getTimeLineInfo, and the argument is not
        // used. With no prefixes the request carries an empty JSON array, and errors are only
        // logged.
        if (resumed) {
            Observable<String> authTokenObservable = business.getMediaPrefixs(deviceBean.getDevId(), JSON.toJSONString(prefixList));
            authTokenObservable.observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String tags) throws Exception {
                    configCloudDataTags(tags);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    L.d("CameraCloudModel", "getPrefixsInfo error " + throwable);
                }
            });
        }
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return waitingTimePiece;
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean waitingTimePiece) {
        this.waitingTimePiece = waitingTimePiece;
    }


    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        return cacheManager.getDayBeanList();
    }

    @Override
    public void generateMonitor(Object object) {
        if (cloudCamera == null) {
            return;
        }
        // A camera view is generated only for an IRegistorIOTCListener. Any other object, or null,
        // is ignored.
        if (object instanceof IRegistorIOTCListener) {
            IRegistorIOTCListener listener = (IRegistorIOTCListener) object;
            cloudCamera.generateCloudCameraView(listener);
        }
    }

    /**
     * 将云的服务类型，媒体前缀及 相关秘钥信息 配置到Camera对象中
     *
     * @param tags
     */
    private void configCloudDataTags(String tags) {
        if (cloudCamera == null) {
            return;
        }
        // Success moves playState to 2 and requests auth tokens for the returned data. Failure
        // sets playState to -1 and sends 2076 with 1.
        cloudCamera.configCloudDataTags(tags, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState = 2;
                // The auth query uses the data string returned by the player, not the original
                // tags, and reports back to this model as the cache manager callback.
                queryAuthToken(deviceBean.getDevId(), data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playState = -1;
                mHandler.sendMessage(MessageFactory.createMessage(2076, 1));
            }
        });
    }

    /**
     * 根据tags查询授权信息
     *
     * @param devId
     * @param tags
     */
    private void queryAuthToken(String devId, String tags) {
        cacheManager.queryAuthTokenByTags(devId, tags, this);
    }

    /**
     * 点播
     *
     * @param startTime 秒
     * @param endTime   秒
     */
    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean muteStatus) {
        if (resumed) {
            //检查条件
            if (waitingTimePiece == null) {
                playState = -1;
                mHandler.sendMessage(MessageFactory.createMessage(2076, 1));
                return;
            }
            // When both arguments are -1, playback starts from the waiting piece. For example, a
            // piece starting at 3600 s plays from 3600.
            if (startTime == -1 && endTime == -1) {
                startTime = waitingTimePiece.getStartTime();
            }
            // The end is always one second before the end of the start's day. Seconds are
            // converted to milliseconds for CalendarUtils.getTodayEnd and back again, so a day end
            // of 86400000 ms gives dayEnd 86400 and end 86399. endTime matters only in the -1
            // check above.
            long dayEnd = CalendarUtils.getTodayEnd((long) startTime * 1000) / 1000;
            final int start = startTime;
            final int end = (int) (dayEnd - 1);
            if (cloudCamera == null) {
                return;
            }
            // Playback needs the authority stored by the cache manager. Without it the method
            // returns silently and playState is left unchanged.
            String authority = cacheManager.getAuthorityJson();
            if (TextUtils.isEmpty(authority)) {
                return;
            }


            // The player call runs on a new thread. The first callback reports the start result: 3
            // and 2076 with 0 on success, or -1 and 2076 with 1 on failure. The second callback
            // sets 5 either way and sends 2079 with 0 on success or 1 on failure.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    playState = 1;
                    cloudCamera.playCloudDataWithStartTime(start, end, muteStatus,
                            cacheManager.getAuthorityJson(), cacheManager.getEncryptKey(), new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    playState = 3;
                                    mHandler.sendMessage(MessageFactory.createMessage(2076, 0));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    playState = -1;
                                    mHandler.sendMessage(MessageFactory.createMessage(2076, 1));
                                }
                            }, new OperationCallBack() {
                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    playState = 5;
                                    mHandler.sendMessage(MessageFactory.createMessage(2079, 1));
                                }

                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    playState = 5;
                                    mHandler.sendMessage(MessageFactory.createMessage(2079, 0));
                                }
                            });
                }
            }).subscribeOn(Schedulers.newThread())
                    .subscribe();
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void resumePlayCloudVideo() {
        if (cloudCamera == null) {
            return;
        }
        // Runs on a new thread, and playState stays 1 until the player answers.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                cloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState = 3;
                        // Success sends 2078 after a 1500 ms delay. Failure only sets -1 and sends
                        // no message.
                        mHandler.sendEmptyMessageDelayed(2078, 1500);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = -1;
                    }
                });

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayCloudVideo(final boolean isClick) {
        if (cloudCamera == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                cloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // clickPause is recorded only when the pause succeeds, so isClickPause
                        // keeps its earlier value after a failed pause.
                        clickPause = isClick;
                        playState = 4;
                        // The player's data string is sent with 2077. A failure sets -1 without
                        // notifying the handler.
                        mHandler.sendMessage(MessageFactory.createMessage(2077, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = -1;
                    }
                });

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayCloudVideo() {
        if (cloudCamera == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                cloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Stop ends in playState 5 whether it succeeds or fails. The 0 or 1 sent
                        // with 2079 tells the two cases apart.
                        playState = 5;
                        mHandler.sendMessage(MessageFactory.createMessage(2079, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = 5;
                        mHandler.sendMessage(MessageFactory.createMessage(2079, 1));
                    }
                });

            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (cloudCamera == null) {
            return;
        }
        // Passes the device's record path and the current time in milliseconds as a string.
        // Success sets recording and sends 2019; failure clears it and sends 2018.
        cloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (cloudCamera == null) {
            return;
        }
        // recording is cleared on both outcomes. Success sends 2020 with 0 and the player's data,
        // and failure sends 2020 with 1.
        cloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                recording = false;
                mHandler.sendMessage(MessageFactory.createMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recording = false;
                mHandler.sendMessage(MessageFactory.createMessage(2020, 1));
            }
        });
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isClickPause() {
        return clickPause;
    }

    @Override
    public void onResume() {
        // Gated requests are accepted from here on, and the player calls this model again as its
        // frame listener.
        resumed = true;
        if (cloudCamera != null) {
            cloudCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void snapshot() {
        if (cloudCamera == null) {
            return;
        }
        // The snapshot is stored under the device's snapshot path. Success sends 2017 with 0 and
        // the player's data, and failure sends 2017 with 1.
        cloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 1));
            }
        });
    }

    @Override
    public void setMuteValue() {
        if (cloudCamera == null) {
            return;
        }

        // The requested value flips 1 to 0 and anything else to 1. The stored value changes only
        // when the player succeeds, and it takes the number the player returns. For example,
        // stored 1, request 0 and data "0" store 0 and send 2024 with 0.
        int muteValue = this.muteValue == 1 ? 0 : 1;
        cloudCamera.setCloudMute(muteValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                CameraCloudModel.this.muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2024, 0, CameraCloudModel.this.muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2024, 1));
            }
        });
    }

    @Override
    public void setPauseMute() {
        if (cloudCamera != null) {
            // Forces mute value 1 with no callback and leaves muteValue untouched, so
            // setResumeMute can restore the previous setting.
            cloudCamera.setCloudMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (cloudCamera != null) {
            cloudCamera.setCloudMute(muteValue, null);
        }
    }

    @Override
    public void getMuteValue() {
        if (cloudCamera == null) {
            return;
        }
        // Reads the value straight from the player, stores it and echoes it with 2024 and 0.
        muteValue = cloudCamera.getCloudMute();
        mHandler.sendMessage(MessageFactory.createMessage(2024, 0, muteValue));
    }

    @Override
    public void onPause() {
        // Gated requests stop here, and the player's listener registration is removed.
        resumed = false;
        if (cloudCamera != null) {
            cloudCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onDestroy() {
        // The base call clears deviceBean first, so device-id lookups return null afterwards. Then
        // playState resets to 0 and the player is deinitialised.
        super.onDestroy();
        playState = 0;
        if (cloudCamera != null) {
            cloudCamera.deinitCloudCamera();
        }
    }

    @Override
    public void clearCache() {
        // Calls onDestroy on the instance obtained from CameraCloudCacheManager.getInstance, then
        // resets the play timestamp.
        if (cacheManager != null) {
            cacheManager.onDestroy();
        }
        currentPlayTimestamp = 0L;
    }

    @Override
    public void getCloudStorageUrl() {
        cacheManager.getCloudStorageUrl(new CameraCloudCacheManager.ICloudStorageUrlCallback() {
            @Override
            public void onSuccess(String url) {
                StringBuilder sb = new StringBuilder();

                // Both instanceId and deviceId carry getUUID, which is the gateway's uuid for an
                // NVR or DVR child. The result looks like
                // url?instanceId=U&deviceId=U&lang=en&serveType=cloud_storage&homeId=H and goes
                // out with 2092 and 0.
                sb.append("?").append("instanceId").append("=").append(getUUID());
                sb.append("&").append("deviceId").append("=").append(getUUID());
                sb.append("&").append("lang").append("=").append(Locale.getDefault().getLanguage());
                sb.append("&").append("serveType").append("=").append("cloud_storage");
                sb.append("&").append("homeId").append("=").append(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());

                mHandler.sendMessage(MessageFactory.createMessage(2092, 0, url + sb.toString()));
            }

            @Override
            public void onFailure(String errString) {
                // The error string is dropped, and the handler only gets 2092 with 1.
                mHandler.sendMessage(MessageFactory.createMessage(2092, 1));
            }
        });
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer buffer1, ByteBuffer buffer2, ByteBuffer buffer3, int width,
                                      int height, int sersorFrame, int frameTime, long frameFlag, long stamp, long displayBase, Object camera) {
        super.onReceiveFrameYUVData(sessionId, buffer1, buffer2, buffer3, width, height, sersorFrame, frameTime, frameFlag, stamp, displayBase, camera);
        // After the base class posts 2080, the frame's flag is kept as the current play timestamp.
        currentPlayTimestamp = frameFlag;
    }

    @Override
    public void setCurrentPlayTimestamp(long timestamp) {
        this.currentPlayTimestamp = timestamp;
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return currentPlayTimestamp;
    }

    @Override
    public void onReceiveAudioBufferData(int type, int clientStatus, int tzoo, long audioBuffer, long nUTCms, long samples) {
    }
}
