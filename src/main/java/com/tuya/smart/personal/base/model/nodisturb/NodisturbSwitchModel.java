/*
 * Mirrors the server's global push switch and its per-type push switches (alarm, family, notify,
 * marketing) into local preferences, keeps a do-not-disturb schedule summary, and builds menu rows
 * from those cached values. init, which runs from the constructor, fires several independent
 * requests. Each reply that updates the cache or the schedule text posts code 100, or 101 for the
 * global push status, so the caller can rebuild the list with getNodisturbSwitchList. The switch
 * methods write to the server first and update the cache only on success; on failure they post
 * -100 with the server error. Every cached switch read defaults to true when nothing has been
 * stored.
 */
package com.tuya.smart.personal.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.business.NoDisturbBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceCache;

public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {

    /**
     * Created in the constructor before init runs, because init's schedule request needs it.
     */
    private NoDisturbBusiness noDisturbBusiness = null;

    /**
     * Subtitle for the do-not-disturb row. It starts as the "none" text, and init's schedule
     * replies replace it. Field initializers run after super(context, handler) returns, so
     * mContext can be read here.
     */
    private String scheduleText = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);

    public NodisturbSwitchModel(Context context, SafeHandler handler) {
        super(context, handler);
        noDisturbBusiness = new NoDisturbBusiness();
        init();
    }

    /**
     * Reads only the cached alarm switch, defaulting to true, and makes no server request.
     */
    @Override
    public boolean getAlarm() {
        return PreferenceCache.getBoolean("nodisturb_switch_alarm", true);
    }

    /**
     * The four requests below run concurrently with no fixed reply order. Their onError handlers
     * do nothing, so a failed read leaves the cached values and scheduleText as they were.
     */
    @Override
    public void init() {
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // A null bean or an empty flag is skipped, since Integer.parseInt throws on an
                // empty string. The flag is stored as an int, the same form saveLocalPushStatus
                // writes (1 for open), and 101 is posted.
                if (result != null && !result.getIsPushEnable().isEmpty()) {
                    PushStatusUtils.updateLocalPushStatus(Integer.parseInt(result.getIsPushEnable()));
                    resultSuccess(101, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                // The cache is written and 100 is posted only when the server value differs from
                // it. For example, with nothing cached (read as true) and a server reply of false,
                // the alarm key becomes false and 100 is posted; a matching reply posts nothing.
                if (result != PreferenceCache.getBoolean("nodisturb_switch_alarm", true)) {
                    savePushTypeStatus(PushType.PUSH_ALARM, result);
                    resultSuccess(100, null);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });


        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_FAMILY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Same compare-then-save step as the alarm read, using the family key.
                if (result != PreferenceCache.getBoolean("nodisturb_switch_family", true)) {
                    savePushTypeStatus(PushType.PUSH_FAMILY, result);
                    resultSuccess(100, null);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_NOTIFY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != PreferenceCache.getBoolean("nodisturb_switch_notify", true)) {
                    savePushTypeStatus(PushType.PUSH_NOTIFY, result);
                    resultSuccess(100, null);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        if (noDisturbBusiness != null) {
            noDisturbBusiness.getNodisturbList(new Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> list, String errorMsg) {

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> list, String errorMsg) {
                    // An empty list means there is no schedule, so the "none" text is set without
                    // a status request. Otherwise a second request picks "on" or "off" from the
                    // global do-not-disturb switch, and only after that reply is 100 posted.
                    int size = list.size();
                    if (size == 0) {
                        scheduleText = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
                        resultSuccess(100, null);
                    } else {

                        noDisturbBusiness.noDisturbStatus(new Business.ResultListener<Boolean>() {

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {
                                if (isSuccess) {
                                    scheduleText = mContext.getString(R.string.ty_message_alarm_dnd_schedule_on);
                                } else {
                                    scheduleText = mContext.getString(R.string.ty_message_alarm_dnd_schedule_off);
                                }

                                resultSuccess(100, null);
                            }

                            @Override
                            public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {

                            }
                        });
                    }

                }

            });
        }
    }


    /**
     * Changes the global push switch. Only after the server accepts does saveLocalPushStatus store
     * 1 or 0 and post 909 with the new value. An error posts -100 and leaves the local flag
     * unchanged.
     */
    @Override
    public void switchPushStatus(final boolean open) {

        TuyaHomeSdk.getPushInstance().setPushStatus(open, new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object result) {
                saveLocalPushStatus(open);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    private void saveLocalPushStatus(boolean open) {
        PushStatusUtils.updateLocalPushStatus(open ? 1 : 0);
        resultSuccess(909, open);
    }

    /**
     * Releases the business requests and also calls onDestroy on the push instance obtained from
     * TuyaHomeSdk.
     */
    @Override
    public void onDestroy() {
        noDisturbBusiness.onDestroy();
        TuyaHomeSdk.getPushInstance().onDestroy();
    }

    /**
     * Returns with no request when the cached value for one of the four keyed types already equals
     * open; for example, alarm cached true with open=true does nothing. && binds tighter than ||,
     * so each line is a separate type test. Any other type always goes to the server.
     */
    @Override
    public void switchPushStatusByType(final PushType pushType, final boolean open) {
        if (pushType == PushType.PUSH_ALARM && open == PreferenceCache.getBoolean("nodisturb_switch_alarm", true) ||
                pushType == PushType.PUSH_FAMILY && open == PreferenceCache.getBoolean("nodisturb_switch_family", true) ||
                pushType == PushType.PUSH_NOTIFY && open == PreferenceCache.getBoolean("nodisturb_switch_notify", true) ||
                pushType == PushType.PUSH_MARKETING && open == PreferenceCache.getBoolean("nodisturb_switch_other", true)) {
            return;
        }

        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, open, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Caches the requested value rather than the reply Boolean. 100 is posted even for
                // a type that savePushTypeStatus does not store.
                savePushTypeStatus(pushType, open);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    /**
     * Alarm, family, notify and marketing have keys here; any other type leaves the cache unchanged.
     */
    private void savePushTypeStatus(PushType pushType, boolean value) {
        if (pushType == PushType.PUSH_ALARM) {
            PreferenceCache.set("nodisturb_switch_alarm", value);
        } else if (pushType == PushType.PUSH_FAMILY) {
            PreferenceCache.set("nodisturb_switch_family", value);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            PreferenceCache.set("nodisturb_switch_notify", value);
        } else if (pushType == PushType.PUSH_MARKETING) {
            PreferenceCache.set("nodisturb_switch_other", value);
        }
    }

    /**
     * Builds one section from cached values only. If the local global push flag is not 1, no
     * section is added and an empty menu results. Switch rows use mode 1 for on and 2 for off.
     */
    @Override
    public List<MenuBean> getNodisturbSwitchList() {
        List<List<IMenuBean>> list = new ArrayList<>();
        boolean boolAlarm = PreferenceCache.getBoolean("nodisturb_switch_alarm", true);
        boolean boolFamily = PreferenceCache.getBoolean("nodisturb_switch_family", true);
        boolean boolNotify = PreferenceCache.getBoolean("nodisturb_switch_notify", true);

        int pushStatus = PushStatusUtils.getLocalPushStatus();
        if (pushStatus == 1) {
            List<IMenuBean> alarm = new ArrayList<>();
            {
                IMenuBean iMenuBean = new IMenuBean();
                iMenuBean.setTag("TAG_ALARM");
                iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_alarm_enable));
                if (boolAlarm) {
                    iMenuBean.setSwitchMode(1);
                } else {
                    iMenuBean.setSwitchMode(2);
                }
                iMenuBean.setTarget("");
                alarm.add(iMenuBean);
            }
            // The schedule row appears only while alarms are on. The family and notify switches
            // always follow, so alarm on with notify off gives four rows: alarm, schedule, family,
            // notify.
            if (boolAlarm) {

                {
                    IMenuBean iMenuBean = new IMenuBean();
                    iMenuBean.setTag("TAG_ALARM_DND");
                    iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_alarm_dnd_title));
                    iMenuBean.setClick("1");
                    // Shows whatever init's schedule replies last set, which is the "none" text
                    // until one of them arrives.
                    iMenuBean.setSubTitle(scheduleText);
                    iMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_message_no_disturbing));
                    iMenuBean.setTitleSize(MicroContext.getApplication().getResources().getDimensionPixelSize(R.dimen.ts_14));
                    iMenuBean.setTitleColor(R.color.personal_text_gray);
                    iMenuBean.setTarget("");
                    alarm.add(iMenuBean);
                }
            }
            {
                IMenuBean iMenuBean = new IMenuBean();
                iMenuBean.setTag("TAG_FAMILY");
                iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_family_enable));
                if (boolFamily) {
                    iMenuBean.setSwitchMode(1);
                } else {
                    iMenuBean.setSwitchMode(2);
                }
                iMenuBean.setTarget("");
                alarm.add(iMenuBean);
            }
            {
                IMenuBean iMenuBean = new IMenuBean();
                iMenuBean.setTag("TAG_NOTIFY");
                iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_notice_enable));
                if (boolNotify) {
                    iMenuBean.setSwitchMode(1);
                } else {
                    iMenuBean.setSwitchMode(2);
                }
                iMenuBean.setTarget("");
                alarm.add(iMenuBean);
            }

            // The "more" row is added only while notify is on, as the section's last row.
            if (boolNotify) {
                IMenuBean iMenuBean = new IMenuBean();
                iMenuBean.setTag("TAG_MORE");
                iMenuBean.setTitleSize(MicroContext.getApplication().getResources().getDimensionPixelSize(R.dimen.ts_14));
                iMenuBean.setTitleColor(R.color.personal_text_gray);
                iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_message_more));
                iMenuBean.setClick("1");
                iMenuBean.setTarget("");
                alarm.add(iMenuBean);
            }
            list.add(alarm);


        }


        // Converts the nested IMenuBean sections into the MenuBean list returned to the caller.
        return MenuUtils.IMenuBeansChangeToMenuBeans(list);
    }
}
